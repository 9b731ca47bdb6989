// Test support for the parts (stubs/, shipped as the stubs test jar): not part of the Bukkit API.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;

/**
 * Starts the part in a fresh stand-in server with no files left from an earlier run, and keeps
 * what it prints and logs. Alice is an op holding 3 picks (266); Bob stands within 10 blocks of
 * her, Carol within 16, Dave further off.
 */
public abstract class PartFixture<P extends JavaPlugin> {
	protected final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	protected final List<String> logged = new ArrayList<String>();
	private final Logger logger = Logger.getLogger("LockPick");
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			logged.add(record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};
	protected Server server;
	protected P plugin;
	protected Player alice, bob, carol;

	@Before
	public void clean() throws Exception {
		for (String name : new String[] { "plugins", "locations.lkpk" }) {
			if (new File(name).exists()) {
				Files.walk(new File(name).toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile)
						.forEach(File::delete);
			}
		}
		System.setOut(new PrintStream(out, true));
		logger.addHandler(handler);
	}

	@After
	public void restore() {
		System.setOut(stdout);
		logger.removeHandler(handler);
	}

	/** Writes plugins/LockPick/config.yml first when config is given. */
	@SuppressWarnings("unchecked")
	protected void enable(String config) throws Exception {
		if (config != null) {
			new File("plugins/LockPick").mkdirs();
			Files.write(new File("plugins/LockPick/config.yml").toPath(), config.getBytes());
		}
		server = new Server();
		plugin = (P) server.load();
		alice = server.join("Alice", 0, 64, 0);
		alice.setOp(true);
		alice.getInventory().addItem(new ItemStack(266, 3));
		bob = server.join("Bob", 5, 64, 0);
		carol = server.join("Carol", 14, 64, 0);
		server.join("Dave", 40, 64, 0);
	}

	/** Every roll of the plug-in's Random r gives this value. */
	protected void roll(int value) throws Exception {
		Field r = plugin.getClass().getDeclaredField("r");
		r.setAccessible(true);
		r.set(plugin, new Random() {
			@Override
			public int nextInt(int bound) {
				return value;
			}
		});
	}

	/** A block at x 64 0, or for data 8 (a door's top half) one higher. */
	protected Block block(int x, Material type, int data) {
		Block b = server.getWorld().getBlockAt(x, 64 + data / 8, 0);
		b.setType(type, (byte) data);
		return b;
	}

	/** The door's lower half stays open for ticks - 1 ticks and is closed at the last one. */
	protected void assertOpenFor(Block lower, int ticks) {
		Assert.assertEquals(4, lower.getData());
		server.tick(ticks - 1);
		Assert.assertEquals(4, lower.getData());
		server.tick(1);
		Assert.assertEquals(0, lower.getData());
	}

	protected Inventory container(Block b) {
		return ((InventoryHolder) b.getState()).getInventory();
	}

	/** The text of plugins/LockPick/config.yml as the part saved it. */
	protected String savedConfig() throws Exception {
		return new String(Files.readAllBytes(new File("plugins/LockPick/config.yml").toPath()));
	}

	protected String said() {
		return out.toString();
	}

	protected boolean warned(String name) {
		return said().contains("[to " + name + "] Alice is attemping to break a lock!");
	}
}
