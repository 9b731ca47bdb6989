// Stand-in for the Bukkit API (stubs/): only what the LockPick parts and the stand-in server call.
package org.bukkit.command;

import org.bukkit.permissions.Permission;

public interface CommandSender {

	boolean hasPermission(Permission permission);

	void sendMessage(String message);
}
