// Stand-in for the Bukkit API (stubs/): only what the LockPick parts and the stand-in server call.
package org.bukkit.inventory;

/** 36 slots; slot 0 is the item in hand. */
public class PlayerInventory extends Inventory {

	public PlayerInventory() {
		super(36);
	}
}
