package com.teldevia.LockPick;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

/**
 * Keeps the list of protected block locations in step with LockPickPlayerData and saves it to
 * locations.lkpk through DataToFile.
 */
public class SerializeBlock {
	List<Location> locations = new ArrayList<Location>();

	/**
	 * The location is in the list while its block is protected and out once it is not; the whole
	 * list is then saved.
	 */
	public void SyncLocation(Location loc) {
		locations.remove(loc);
		if (LockPickPlayerData.ProtectedLocations.containsKey(loc)) {
			locations.add(loc);
		}
		DataToFile.main(locations);
	}
}
