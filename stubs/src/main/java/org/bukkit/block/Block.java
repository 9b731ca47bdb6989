// Stand-in for the Bukkit API (stubs/): only what the LockPick parts and the stand-in server call.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

/**
 * A block of the stand-in world: a material and a data byte. A chest keeps a 27-slot inventory and
 * a dispenser a 9-slot one for as long as the block stays what it is.
 */
public class Block {
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;
	private byte data = 0;
	private Inventory inventory;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Set by the server. */
	public void setType(Material type, byte data) {
		this.type = type;
		this.data = data;
		inventory = type == Material.CHEST ? new Inventory(27)
				: type == Material.DISPENSER ? new Inventory(9) : null;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data, boolean applyPhysics) {
		this.data = data;
	}

	public World getWorld() {
		return world;
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
	}

	public BlockState getState() {
		if (type == Material.CHEST) {
			return new Chest(this, inventory);
		}
		return inventory != null ? new Container(this, inventory) : new BlockState(this);
	}
}
