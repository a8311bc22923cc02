// Stand-in for Forge's FMLJavaModLoadingContext: handed to a mod's constructor.
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {
}
