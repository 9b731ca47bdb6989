// Stand-in for the Bukkit API (stubs/): only what the LockPick parts and the stand-in server call.
package org.bukkit.inventory;

public interface InventoryHolder {

	Inventory getInventory();
}
