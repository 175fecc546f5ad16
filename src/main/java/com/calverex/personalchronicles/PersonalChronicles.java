/*
 * Mod entry point. It reads the config and the stored player records first, so both are already in
 * memory when the commands and the player tracker are registered.
 */
package com.calverex.personalchronicles;

import com.calverex.personalchronicles.command.PersonalChroniclesCommands;
import com.calverex.personalchronicles.data.PersonalChroniclesData;
import com.calverex.personalchronicles.tracker.PersonalTracker;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersonalChronicles implements ModInitializer {
    public static final String MOD_ID = "personal-chronicles";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        PersonalChroniclesData.load();
        PersonalChroniclesCommands.register();
        PersonalTracker.register();
        LOGGER.info("Personal Chronicles loaded.");
    }
}
