// Stand-in for the Bukkit API (stubs/): only what the LockPick parts and the stand-in server call.
package org.bukkit;

/**
 * The materials the stand-in world knows, by their old numeric ids. Blocks never set are AIR.
 */
public enum Material {
	AIR(0), DISPENSER(23), CHEST(54), WOODEN_DOOR(64), TRAP_DOOR(96), WOOD_DOOR(324);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** Null for an id the stand-in does not know. */
	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
