// Stand-in for the Bukkit API (stubs/): only what the LockPick parts and the stand-in server call.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * The state of a block with an inventory, such as a dispenser; the inventory is the block's own.
 */
public class Container extends BlockState implements InventoryHolder {
	private final Inventory inventory;

	public Container(Block block, Inventory inventory) {
		super(block);
		this.inventory = inventory;
	}

	@Override
	public Inventory getInventory() {
		return inventory;
	}
}
