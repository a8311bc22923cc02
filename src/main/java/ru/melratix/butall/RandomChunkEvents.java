/*
 * Connects the Forge server lifecycle and a command tree to RandomChunkEngine and the settings
 * kept in RandomChunkData. The tick and stop handlers pass the server to the engine. Each command
 * handler fetches the server's RandomChunkData and then either changes a setting or calls the
 * engine. It replies with text built by ModTexts from that same data. The command parser enforces
 * argument ranges before any handler runs, so the radius order check is the only validation done
 * by hand.
 */
package ru.melratix.butall;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class RandomChunkEvents {
	/**
	 * The private constructor keeps the class non-instantiable, since it holds only static
	 * handlers.
	 */
	private RandomChunkEvents() {
	}

	/**
	 * ServerTickEvent fires at both the START and END phase of every tick. Filtering to END runs
	 * the engine once per server tick, after the tick's own work.
	 */
	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		RandomChunkEngine.tick(event.getServer());
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		RandomChunkEngine.shutdown(event.getServer());
	}

	/**
	 * Both root names get identical subtrees, so /chunkbreak and /randomchunk behave as
	 * interchangeable aliases.
	 */
	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		register(event.getDispatcher(), "chunkbreak");
		register(event.getDispatcher(), "randomchunk");
	}

	/**
	 * Builds one root literal behind the requires predicate, and running the bare root shows
	 * status. Brigadier checks the numeric bounds before execution, such as 1..86400 for seconds,
	 * 0..30000 for min and 16..30000 for max. Handlers therefore never receive values outside
	 * them.
	 */
	private static void register(CommandDispatcher<CommandSourceStack> dispatcher, String rootName) {
		dispatcher.register(Commands.m_82127_(rootName)
				.requires(source -> source.m_6761_(2))
				.executes(context -> status(context.getSource()))
				.then(Commands.m_82127_("status")
						.executes(context -> status(context.getSource())))
				.then(Commands.m_82127_("start")
						.executes(context -> setEnabled(context.getSource(), true)))
				.then(Commands.m_82127_("stop")
						.executes(context -> setEnabled(context.getSource(), false)))
				.then(Commands.m_82127_("now")
						.executes(context -> startNow(context.getSource())))
				.then(Commands.m_82127_("here")
						.executes(context -> startHere(context.getSource())))
				.then(Commands.m_82127_("cancel")
						.executes(context -> cancel(context.getSource())))
				.then(Commands.m_82127_("interval")
						.then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 86400))
								.executes(context -> setInterval(
										context.getSource(),
										IntegerArgumentType.getInteger(context, "seconds")))))
				.then(Commands.m_82127_("radius")
						.then(Commands.m_82129_("min", IntegerArgumentType.integer(0, 30000))
								.then(Commands.m_82129_("max", IntegerArgumentType.integer(16, 30000))
										.executes(context -> setRadius(
												context.getSource(),
												IntegerArgumentType.getInteger(context, "min"),
												IntegerArgumentType.getInteger(context, "max"))))))
				.then(Commands.m_82127_("speed")
						.then(Commands.m_82129_("blocksPerTick", IntegerArgumentType.integer(1, 4096))
								.executes(context -> setSpeed(
										context.getSource(),
										IntegerArgumentType.getInteger(context, "blocksPerTick")))))
				.then(Commands.m_82127_("drops")
						.then(Commands.m_82129_("enabled", BoolArgumentType.bool())
								.executes(context -> setDrops(
										context.getSource(),
										BoolArgumentType.getBool(context, "enabled")))))
				.then(Commands.m_82127_("language")
						.then(Commands.m_82127_("en")
								.executes(context -> setLanguage(context.getSource(), ServerLanguage.ENGLISH)))
						.then(Commands.m_82127_("ru")
								.executes(context -> setLanguage(context.getSource(), ServerLanguage.RUSSIAN))))
		);
	}

	/**
	 * Sends two separate replies: the settings line, then the engine's job description. It passes
	 * false for the flag that every mutating handler passes true. It always returns 1.
	 */
	private static int status(CommandSourceStack source) {
		RandomChunkData data = RandomChunkData.get(source.m_81377_());
		source.m_288197_(() -> ModTexts.text(data, "status",
				ModTexts.bool(data, data.enabled()),
				data.intervalSeconds(),
				data.minRadiusBlocks(),
				data.maxRadiusBlocks(),
				data.blocksPerTick(),
				ModTexts.bool(data, data.dropsEnabled())), false);
		source.m_288197_(() -> RandomChunkEngine.jobStatus(data), false);
		return 1;
	}

	/**
	 * Stores the flag along with a value read from the server. Turning off also cancels any
	 * running job, while turning on starts nothing here.
	 */
	private static int setEnabled(CommandSourceStack source, boolean enabled) {
		RandomChunkData data = RandomChunkData.get(source.m_81377_());
		data.setEnabled(enabled, source.m_81377_().m_129921_());
		if (!enabled) {
			RandomChunkEngine.cancel(source.m_81377_());
		}
		source.m_288197_(() -> ModTexts.text(data, enabled ? "started" : "stopped"), true);
		return 1;
	}

	/**
	 * Returns 1 when the engine accepted a new job and 0 otherwise, so the command result
	 * distinguishes a refused start from a real one.
	 */
	private static int startNow(CommandSourceStack source) {
		RandomChunkData data = RandomChunkData.get(source.m_81377_());
		boolean started = RandomChunkEngine.startRandom(source.m_81377_(), data);
		source.m_288197_(() -> ModTexts.text(data, started ? "started_now" : "cannot_start"), true);
		return started ? 1 : 0;
	}

	/**
	 * Targets the chunk that contains the caller's block position in the caller's level. For
	 * example, x=37, z=-5 lies in chunk (2, -1), because chunk coordinates are block coordinates
	 * floor-divided by 16.
	 */
	private static int startHere(CommandSourceStack source) {
		ServerLevel level = source.m_81372_();
		ChunkPos pos = new ChunkPos(BlockPos.m_274446_(source.m_81371_()));
		RandomChunkData data = RandomChunkData.get(source.m_81377_());
		boolean started = RandomChunkEngine.start(source.m_81377_(), level, pos, data);
		source.m_288197_(() -> ModTexts.text(data, started ? "started_now" : "cannot_start"), true);
		return started ? 1 : 0;
	}

	/**
	 * Returns 1 only if the engine reports that it cancelled a job. Otherwise it replies with the
	 * no_active text and returns 0.
	 */
	private static int cancel(CommandSourceStack source) {
		boolean canceled = RandomChunkEngine.cancel(source.m_81377_());
		RandomChunkData data = RandomChunkData.get(source.m_81377_());
		source.m_288197_(() -> ModTexts.text(data, canceled ? "canceled" : "no_active"), true);
		return canceled ? 1 : 0;
	}

	/**
	 * Returns the new interval as the command result, so interval 300 yields 300. Like setEnabled,
	 * it also passes a server value to the setter.
	 */
	private static int setInterval(CommandSourceStack source, int seconds) {
		RandomChunkData data = RandomChunkData.get(source.m_81377_());
		data.setIntervalSeconds(seconds, source.m_81377_().m_129921_());
		source.m_288197_(() -> ModTexts.text(data, "interval_set", seconds), true);
		return seconds;
	}

	private static int setRadius(CommandSourceStack source, int min, int max) {
		// The parser checks each bound separately, so min 500 with max 100 passes parsing and must
		// be rejected here. Equal values, such as 16 and 16, are accepted.
		if (min > max) {
			source.m_81352_(ModTexts.text(RandomChunkData.get(source.m_81377_()), "invalid_radius"));
			return 0;
		}

		RandomChunkData data = RandomChunkData.get(source.m_81377_());
		data.setRadius(min, max);
		source.m_288197_(() -> ModTexts.text(data, "radius_set", min, max), true);
		return 1;
	}

	/**
	 * Returns the speed itself as the command result, the same way setInterval does.
	 */
	private static int setSpeed(CommandSourceStack source, int speed) {
		RandomChunkData data = RandomChunkData.get(source.m_81377_());
		data.setBlocksPerTick(speed);
		source.m_288197_(() -> ModTexts.text(data, "speed_set", speed), true);
		return speed;
	}

	/**
	 * Renders the flag through ModTexts.bool, the same formatting that status uses.
	 */
	private static int setDrops(CommandSourceStack source, boolean enabled) {
		RandomChunkData data = RandomChunkData.get(source.m_81377_());
		data.setDropsEnabled(enabled);
		source.m_288197_(() -> ModTexts.text(data, "drops_set", ModTexts.bool(data, enabled)), true);
		return 1;
	}

	/**
	 * Only the literals en and ru reach this method, each mapped to its enum constant.
	 */
	private static int setLanguage(CommandSourceStack source, ServerLanguage language) {
		RandomChunkData data = RandomChunkData.get(source.m_81377_());
		data.setLanguage(language);
		source.m_288197_(() -> ModTexts.text(data, "language_set"), true);
		return 1;
	}
}
