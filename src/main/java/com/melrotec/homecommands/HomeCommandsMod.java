package com.melrotec.homecommands;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point of the Home Commands mod.
 *
 * <p>SERVER side. Adds {@code /sethome}, {@code /delhome}, {@code /home}, {@code /homes},
 * {@code /back}, {@code /tpa}, {@code /tpaccept} and {@code /tpdeny}. All of them work from a
 * plain Vanilla client - the mod changes no protocol and adds no packets.
 */
public final class HomeCommandsMod implements ModInitializer {
	public static final String MOD_ID = "home-commands";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		// Touch the config once so a missing file gets its defaults written straight away.
		Config config = Config.get();
		// Only queues a callback. The commands appear when the server builds its dispatcher.
		HomeCommands.register();
		// Hooks the tick, damage and death events that drive warmups and the /back death anchor.
		TeleportService.register();
		LOGGER.info("Home Commands ready (maxHomes={}, cooldown={}s, warmup={}s, crossDimension={}, tpaTimeout={}s)",
				config.maxHomes, config.cooldownSeconds, config.warmupSeconds, config.crossDimension,
				config.tpaTimeoutSeconds);
	}
}
