/*
 * Keeps the block protection lists and per-player data objects in static maps that are built on
 * first use. Every public static entry point calls Load first, so the maps exist whichever one
 * runs first. Protection maps a block location to the names allowed to use it. Each change to a
 * list calls SaveProtection, which logs the block type and passes the location to
 * SerializeBlock.SyncLocation. The static plugin and serializer references are set by
 * LockPick.onEnable.
 */
package com.teldevia.LockPick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class LockPickPlayerData {

	/**
	 * Static, so every instance shares one Player: the one last passed to Get or LoadPlayer.
	 */
	public static Player Player = null;

	public int Experience = 0;
	public boolean TryingToProtectBlock = false;

	static SerializeBlock serializeBlock;

	public static SerializeBlock serializeBlocks() {
		return serializeBlock;
	}

	// This is for adding the plugin class as a global
	static LockPick lockPick;

	public static LockPick lockPickClass() {
		return lockPick;
	}

	public void Changed() {
	}

	public void Save() {
	}

	static HashMap<Location, List<String>> ProtectedLocations = null;
	private static HashMap<String, LockPickPlayerData> playerReferences = null;

	private static boolean isLoaded = false;

	/**
	 * Runs its body once; after the maps are built, the flag makes later calls return at once
	 * without clearing stored protections.
	 */
	private static void Load() {
		if (isLoaded) {
			return;
		}

		ProtectedLocations = new HashMap<Location, List<String>>();
		playerReferences = new HashMap<String, LockPickPlayerData>();

		isLoaded = true;
	}

	/**
	 * Logs the block at the location that changed and syncs that location.
	 */
	private static void SaveProtection(Location loc) {
		Load();
		Block block = loc.getBlock();
		String blockType = block.getType().toString();

		// Logged at severe level, so each protection change appears in the server log.
		lockPickClass().Logger().severe("loc.getBlock : " + blockType);

		serializeBlocks().SyncLocation(loc);

	}

	/**
	 * Stores the data under the player's name, where Get finds it.
	 */
	public static LockPickPlayerData LoadPlayer(Player p) {
		Load();
		LockPickPlayerData data = new LockPickPlayerData();
		Player = p;
		playerReferences.put(p.getName(), data);
		return data;
	}

	public static void SaveAllData() {
		Load();
		for (Location loc : ProtectedLocations.keySet())
			SaveProtection(loc);
	}

	public static boolean PlayerCanUseBlock(String playerName,
			Location blockLocation) {
		Load();

		// A location with no list is open to everyone; once a list exists, only its names may use
		// the block.
		if (!ProtectedLocations.containsKey(blockLocation)) {
			return true;
		}

		List<String> players = ProtectedLocations.get(blockLocation);
		if (players.contains(playerName)) {
			return true;
		}

		return false;
	}

	public static void ClearBlockProtection(Location block) {
		Load();

		if (ProtectedLocations.containsKey(block)) {
			ProtectedLocations.remove(block);

			SaveProtection(block);
		}
	}

	public static void AddBlockPermission(Location block, String playerName) {
		Load();

		boolean willSave = false;

		// The first permission on a location creates its list; a name already on the list changes
		// nothing and skips the save.
		List<String> players = ProtectedLocations.get(block);
		if (players == null) {
			players = new ArrayList<String>();
			ProtectedLocations.put(block, players);
			willSave = true;
		}

		if (!players.contains(playerName)) {
			players.add(playerName);
			willSave = true;
		}

		if (willSave)
			SaveProtection(block);
	}

	public static void RemoveBlockPermission(Location block, String playerName) {
		Load();

		List<String> players = ProtectedLocations.get(block);
		if (players == null) {
			return;
		}

		if (!players.contains(playerName)) {
			return;
		}

		players.remove(playerName);
		// If no players remain, drop the protection for this block.
		if (players.size() == 0) {
			// Removing the last name drops the entry, which opens the block to everyone again.
			ProtectedLocations.remove(block);
		}

		SaveProtection(block);
	}

	public static LockPickPlayerData Get(Player p) {
		Load();

		Player = p;

		// Only objects stored by LoadPlayer are found here; for any other player a new, unstored
		// object is returned on each call, so changes made to it are not seen by the next Get.
		if (playerReferences.containsKey(p.getName())) {
			return playerReferences.get(p.getName());
		}

		LockPickPlayerData data = new LockPickPlayerData();

		return data;
	}

}
