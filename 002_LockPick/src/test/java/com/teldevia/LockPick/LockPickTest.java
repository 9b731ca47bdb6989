/*
 * Runs the plug-in through the fixture's server and checks enable and disable messages, the
 * permission check on chests, and chest and door picks with their damage, death and warnings. Each
 * pick test sets the roll first: on a chest 22 succeeds and 23 fails, but a door already fails at
 * 22. A failure uses one pick and costs 3 health.
 */
package com.teldevia.LockPick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import standin.PartFixture;

/**
 * The second build, run in the stand-in server.
 */
public class LockPickTest extends PartFixture<LockPick> {

	@Test
	public void enableFillsMissingIdsAndLogsThemDisableSaysStopping() throws Exception {
		enable("Chest: 99\n");
		String config = savedConfig();
		// Missing ids are written next to the given Chest value, with the pick at 266 and doors at
		// 64.
		assertTrue(config.contains("Chest: 99") && config.contains("PickIs: 266") && config.contains("Doors: 64"));
		assertTrue(logged.contains("The LockPick is: 266"));
		assertTrue(logged.contains("The items to be picked are 64 99"));
		server.stop();
		assertTrue(logged.contains("Stopping LockPick v1.0. I hope you enjoyed using LockPick v1.0"));
	}

	@Test
	public void chestPickNeedsPermission() throws Exception {
		enable(null);
		bob.getInventory().addItem(new ItemStack(266, 1));
		roll(0);
		// Without permission the click is still cancelled, Bob is told, and no inventory opens.
		assertTrue(server.click(bob, block(1, Material.CHEST, 0)).isCancelled());
		assertTrue(said().contains("[to Bob] I am sorry, Bob , you do not have permission to pick locks!"));
		assertFalse(said().contains("sees an inventory"));
	}

	@Test
	public void chestPickOpensTheChestOrUsesAPickAndHurtsOrKills() throws Exception {
		enable(null);
		Block b = block(1, Material.CHEST, 0);
		container(b).addItem(new ItemStack(264, 3));
		roll(22);
		assertTrue(server.click(alice, b).isCancelled());
		assertTrue(said().contains("[Alice sees an inventory] 0:264x3"));
		assertTrue(alice.getExp() > 0);
		assertTrue(warned("Bob") && !warned("Carol"));
		roll(23);
		server.click(alice, b);
		assertEquals(2, alice.getItemInHand().getAmount());
		assertEquals(17, alice.getHealth());
		// A failure at health 3 kills, tells the player and broadcasts the death.
		alice.setHealth(3);
		server.click(alice, b);
		assertEquals(0, alice.getHealth());
		assertTrue(said().contains("[to Alice] Well, it appears that while trying to break the lock, you died."));
		assertTrue(said().contains("[broadcast] Alice died of mysterious reasons."));
	}

	@Test
	public void doorPickTellsNearbyPlayersThenOpensForFortyTicksOrFails() throws Exception {
		enable(null);
		Block lower = block(1, Material.WOODEN_DOOR, 0);
		roll(21);
		// Clicking the upper half leaves the event uncancelled, so the server opens the lower
		// half; Carol is told of the pick and Dave is not.
		assertFalse(server.click(alice, block(1, Material.WOODEN_DOOR, 8)).isCancelled());
		assertTrue(said().contains("[to Carol] Alice Is picking a lock at "));
		assertFalse(said().contains("[to Dave]"));
		assertOpenFor(lower, 40);
		roll(22);
		assertTrue(server.click(alice, lower).isCancelled());
		assertEquals(0, lower.getData());
		assertEquals(2, alice.getItemInHand().getAmount());
		assertEquals(17, alice.getHealth());
		assertTrue(warned("Bob") && !warned("Carol"));
		// The failed door pick is the last line logged.
		assertTrue(logged.get(logged.size() - 1).startsWith("[LockPick] Alice tried to break into a lock at "));
	}
}
