// Stand-in for the Bukkit API (stubs/): only what the LockPick parts and the stand-in server call.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), GRAY('7'), DARK_RED('4'), RED('c'), BLUE('9');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
