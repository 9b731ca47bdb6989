package com.teldevia.LockPick;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

/**
 * Turns the experience stored for one skill into a success percent.
 */
public class LockPickLeveling {
	String dataFolder = "";
	Player player = null;
	Logger logging = null;

	// Levels 1 - 15
	int[] levels = new int[] { 10, 15, 20, 25, 30, 35, 37, 40, 42, 44, 45, 46,
			48, 49, 50 };

	public LockPickLeveling(Player p, int skill, int BaseSucceedPercent,
			Logger log, String dataFolder) {
		// A skill of 1 selects lockpicking and 2 selects pickpocketing; any other value leaves
		// dataFolder empty.
		if (skill == 1) {
			this.dataFolder = dataFolder + File.separatorChar
					+ "LockPicklevelingStats";
		}

		if (skill == 2) {
			this.dataFolder = dataFolder + File.separatorChar
					+ "PickPocketlevelingStats";
		}
		player = p;
		logging = log;
	}

	FileMaker fileMaker = null;

	public FileMaker fileMakerClass() {
		// Built after the constructor has set the logger. dataFolder already names the stats
		// folder, which GetLevelExP passes as the path, so the maker's own folder stays empty.
		if (fileMaker == null) {
			fileMaker = new FileMaker("", logging);
		}
		return fileMaker;
	}

	public int GetLevelExP() {
		return fileMakerClass().readFromFile(player, dataFolder, 1);
	}

	public double TotalLevel() {
		// One level per 8 points, with a minimum of 1: 0 to 8 points give level 1, 9 gives 2, and
		// 17 gives 3.
		double level = Math.ceil(GetLevelExP() / 8.0);
		if (level <= 1) {
			return 1;
		}
		return level;
	}

	public int GetSucceedPercent() {
		double LevelNum = TotalLevel();

		if (LevelNum < 1) {
			return 5;
		}

		if (LevelNum > 15) {
			return 30;
		}

		// The percent is half the table entry, so level 3 gives 20 / 2 = 10. Levels above 15
		// return 30.
		return levels[(int) (LevelNum - 1)] / 2;
	}

}
