// Stand-in for the Bukkit API (stubs/): only what the LockPick parts and the stand-in server call.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends Container {

	public Chest(Block block, Inventory inventory) {
		super(block, inventory);
	}
}
