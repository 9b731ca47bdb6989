// Stand-in for the Bukkit API (stubs/): only what the LockPick parts and the stand-in server call.
package org.bukkit.permissions;

/** A permission by name; in the stand-in, ops have every one and other players none. */
public class Permission {
	private final String name;

	public Permission(String name) {
		this.name = name;
	}
}
