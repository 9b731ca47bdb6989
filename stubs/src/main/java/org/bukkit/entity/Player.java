// Stand-in for the Bukkit API (stubs/): only what the LockPick parts and the stand-in server call.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;

/**
 * A player of the stand-in server. An op has every permission, anyone else none. Slot 0 of the
 * inventory is the item in hand. What the player is shown is printed on standard output.
 */
public class Player extends HumanEntity implements CommandSender {
	private final Server server;
	private final String name;
	private final Location location;
	private boolean op = false;
	private int health = 20;
	private int level = 0;
	private float exp = 0;

	public Player(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public boolean hasPermission(Permission permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		Server.report("[to " + name + "] " + message);
	}

	/** An empty hand is an item of type 0. */
	public ItemStack getItemInHand() {
		ItemStack item = getInventory().getItem(0);
		return item != null ? item : new ItemStack(0, 0);
	}

	public int getHealth() {
		return health;
	}

	/** 0 is dead. */
	public void setHealth(double health) {
		this.health = (int) health;
	}

	/** Fills the exp bar, which raises the level each time it is full. */
	public void giveExp(int amount) {
		exp += (float) amount / getExpToLevel();
		while (exp >= 1) {
			exp = (exp - 1) * getExpToLevel();
			level++;
			exp /= getExpToLevel();
		}
	}

	/** The exp bar, from 0 to 1. */
	public float getExp() {
		return exp;
	}

	public int getLevel() {
		return level;
	}

	/** The exp points that fill the bar at this level. */
	public int getExpToLevel() {
		return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
	}

	public InventoryView openInventory(Inventory inventory) {
		Server.report("[" + name + " sees an inventory] " + inventory);
		return new InventoryView(inventory);
	}

	public void updateInventory() {
	}

	public Location getLocation() {
		return location;
	}

	/** The other players inside the box that reaches x, y and z blocks from this one. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<Entity>();
		for (Player other : server.getOnlinePlayers()) {
			Location l = other.location;
			if (other != this && Math.abs(l.getX() - location.getX()) <= x
					&& Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z) {
				near.add(other);
			}
		}
		return near;
	}
}
