// Stand-in game server's console (stubs/), not part of the Bukkit API: starts the stand-in server
// with the part on the classpath and lets a person drive it, a line at a time.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Loads the part from its plugin.yml and enables it, then reads console lines until "stop" or the
 * end of input, and disables the part.
 */
public class Console {

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		Server server = new Server();
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				run(server, line.trim().split("\\s+"));
			} catch (NumberFormatException e) {
				System.out.println("cannot read: " + line);
			} catch (IllegalArgumentException e) {
				System.out.println(e.getMessage());
			} catch (RuntimeException e) {
				System.out.println("error: " + e + (e.getCause() != null ? ", caused by " + e.getCause() : ""));
			}
		}
		server.stop();
	}

	static void run(Server server, String[] w) {
		switch (w[0]) {
		case "":
			return;
		case "join":
			need(w, 2);
			boolean at = w.length >= 5;
			server.join(w[1], at ? Integer.parseInt(w[2]) : 0, at ? Integer.parseInt(w[3]) : 64,
					at ? Integer.parseInt(w[4]) : 0);
			return;
		case "op":
			need(w, 2);
			player(server, w[1]).setOp(true);
			return;
		case "give":
			need(w, 4);
			player(server, w[1]).getInventory().addItem(new ItemStack(Integer.parseInt(w[2]), Integer.parseInt(w[3])));
			return;
		case "block":
			need(w, 5);
			Material type = Material.getMaterial(Integer.parseInt(w[4]));
			if (type == null) {
				throw new IllegalArgumentException("no block of id " + w[4] + " in the stand-in world");
			}
			block(server, w, 1).setType(type, w.length > 5 ? Byte.parseByte(w[5]) : 0);
			return;
		case "put":
			need(w, 6);
			BlockState state = block(server, w, 1).getState();
			if (!(state instanceof InventoryHolder)) {
				throw new IllegalArgumentException("no container at " + w[1] + " " + w[2] + " " + w[3]);
			}
			((InventoryHolder) state).getInventory().addItem(new ItemStack(Integer.parseInt(w[4]), Integer.parseInt(w[5])));
			return;
		case "click":
			need(w, 5);
			System.out.println(server.click(player(server, w[1]), block(server, w, 2)).isCancelled() ? "(cancelled)" : "(done)");
			return;
		case "clickplayer":
			need(w, 3);
			server.clickPlayer(player(server, w[1]), player(server, w[2]));
			return;
		case "cmd":
			need(w, 3);
			server.command(player(server, w[1]), String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
			return;
		case "tick":
			need(w, 2);
			server.tick(Long.parseLong(w[1]));
			return;
		case "show":
			need(w, 2);
			if (w.length < 4) {
				Player p = player(server, w[1]);
				System.out.println(p.getName() + ": health " + p.getHealth() + ", level " + p.getLevel() + ", exp "
						+ p.getExp() + ", stacks " + p.getInventory());
			} else {
				Block b = block(server, w, 1);
				BlockState s = b.getState();
				System.out.println(b.getType() + ", data " + b.getData() + ", stacks "
						+ (s instanceof InventoryHolder ? ((InventoryHolder) s).getInventory() : "none"));
			}
			return;
		default:
			throw new IllegalArgumentException("cannot read: " + String.join(" ", w));
		}
	}

	private static void need(String[] w, int words) {
		if (w.length < words) {
			throw new IllegalArgumentException("cannot read: " + String.join(" ", w));
		}
	}

	private static Player player(Server server, String name) {
		Player p = server.getPlayer(name);
		if (p == null) {
			throw new IllegalArgumentException(name + " has not joined");
		}
		return p;
	}

	private static Block block(Server server, String[] w, int from) {
		return server.getWorld().getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]),
				Integer.parseInt(w[from + 2]));
	}
}
