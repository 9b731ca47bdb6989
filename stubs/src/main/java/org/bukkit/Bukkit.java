// Stand-in for the Bukkit API (stubs/): only what the LockPick parts and the stand-in server call.
package org.bukkit;

public final class Bukkit {

	private Bukkit() {
	}

	public static void broadcastMessage(String message) {
		Server.report("[broadcast] " + message);
	}
}
