// Stand-in for the Bukkit API and a game server (stubs/): not a real server. It holds one world, the
// players who joined, the plug-in it loaded, that plug-in's listeners and the clock, and offers the
// server's own calls that the console (standin.Console) and the tests drive.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private JavaPlugin plugin;
	private Map<?, ?> commands;

	/** Prints a line on standard output as a player would read it, without colour codes. */
	public static void report(String line) {
		System.out.println(line.replaceAll("\u00A7.", ""));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld() {
		return world;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	/**
	 * Creates the main class that plugin.yml on the classpath names, gives it the data folder
	 * plugins/<name> and enables it.
	 */
	public JavaPlugin load() throws Exception {
		Map<?, ?> yml;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			if (in == null) {
				throw new IllegalStateException("no plugin.yml on the classpath");
			}
			yml = new Yaml().load(in);
		}
		String name = String.valueOf(yml.get("name"));
		commands = yml.get("commands") instanceof Map ? (Map<?, ?>) yml.get("commands") : Map.of();
		plugin = (JavaPlugin) Class.forName(String.valueOf(yml.get("main"))).getDeclaredConstructor()
				.newInstance();
		plugin.init(this, name, String.valueOf(yml.get("version")), new File("plugins", name));
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		plugin.onDisable();
	}

	public Player join(String name, int x, int y, int z) {
		Player p = new Player(this, name, new Location(world, x, y, z));
		players.put(name, p);
		pluginManager.callEvent(new PlayerJoinEvent(p));
		return p;
	}

	/**
	 * The player right-clicks the block. Left uncancelled on a door, the click toggles the open bit
	 * of the door's lower half, as the game does.
	 */
	public PlayerInteractEvent click(Player p, Block b) {
		PlayerInteractEvent e = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, b);
		pluginManager.callEvent(e);
		if (!e.isCancelled() && b.getType() == Material.WOODEN_DOOR) {
			Block lower = (b.getData() & 0x8) == 0x8 ? b.getRelative(BlockFace.DOWN) : b;
			lower.setData((byte) (lower.getData() ^ 0x4), true);
		}
		return e;
	}

	public void clickPlayer(Player p, Player other) {
		pluginManager.callEvent(new PlayerInteractEntityEvent(p, other));
	}

	/**
	 * The player sends a command line such as "xp enchanting". It reaches onCommand only when
	 * plugin.yml declares the command; a false answer shows the player the command's usage.
	 */
	public boolean command(Player p, String line) {
		String[] words = line.trim().split("\\s+");
		String label = words[0];
		if (!commands.containsKey(label.toLowerCase())) {
			p.sendMessage("Unknown command: " + label);
			return false;
		}
		boolean done = plugin.onCommand(p, new Command(label.toLowerCase()), label,
				Arrays.copyOfRange(words, 1, words.length));
		if (!done) {
			p.sendMessage("Usage: /" + label.toLowerCase());
		}
		return done;
	}

	public void tick(long ticks) {
		scheduler.advance(ticks);
	}
}
