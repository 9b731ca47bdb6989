// Stand-in for the Bukkit API (stubs/): only what the LockPick parts and the stand-in server call.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.Door;
import org.bukkit.material.MaterialData;

/**
 * A copy of a block's data, taken when getState is called; update() writes it back to the block.
 */
public class BlockState {
	private final Block block;
	private final MaterialData data;

	public BlockState(Block block) {
		this.block = block;
		data = block.getType() == Material.WOODEN_DOOR ? new Door(block.getData())
				: new MaterialData(block.getData());
	}

	public MaterialData getData() {
		return data;
	}

	public boolean update() {
		block.setData(data.getData(), true);
		return true;
	}
}
