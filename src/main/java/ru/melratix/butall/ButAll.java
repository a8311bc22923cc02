/*
 * Registers RandomChunkEvents on the Forge event bus when the mod is constructed, so its static
 * handlers receive server events.
 */
package ru.melratix.butall;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(ButAll.MOD_ID)
public final class ButAll {
    public static final String MOD_ID = "butall";

    public ButAll(FMLJavaModLoadingContext context) {
        MinecraftForge.EVENT_BUS.register(RandomChunkEvents.class);
    }
}
