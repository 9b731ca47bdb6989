// Stand-in for the Bukkit API (stubs/): only what the LockPick parts and the stand-in server call.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs each task once the server's clock has advanced its delay in ticks. */
public class BukkitScheduler {
	private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<Long, List<Runnable>>();
	private long now = 0;
	private int lastId = 0;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.computeIfAbsent(now + Math.max(delay, 0), k -> new ArrayList<Runnable>()).add(task);
		return ++lastId;
	}

	/** Called by the server: the clock advances, running the tasks that fall due in order. */
	public void advance(long ticks) {
		long end = now + ticks;
		while (!tasks.isEmpty() && tasks.firstKey() <= end) {
			Map.Entry<Long, List<Runnable>> due = tasks.pollFirstEntry();
			now = due.getKey();
			for (Runnable task : due.getValue()) {
				task.run();
			}
		}
		now = end;
	}
}
