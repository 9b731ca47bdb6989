/*
 * Runs the plug-in through the fixture's server and checks the default config with its explanatory
 * text, the stop message, and picks on dispensers, chests and wooden doors. A roll of 17 succeeds
 * on a dispenser and 18 fails on a chest; on a door 21 succeeds and 22 fails. Each failure costs 3
 * health and kills at health 3.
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
 * The third build, run in the stand-in server.
 */
public class LockPickTest extends PartFixture<LockPick> {

	@Test
	public void enableWritesTheBannerAndPickIdDisableSaysStopping() throws Exception {
		enable(null);
		String config = savedConfig();
		assertTrue(config.contains("To change the item that the pick"));
		assertTrue(config.contains("PickIs: 266"));
		assertTrue(logged.contains("The LockPick is: 266"));
		server.stop();
		assertTrue(logged.contains("Stopping LockPick v1.0. I hope you enjoyed using LockPick v1.0"));
	}

	@Test
	public void chestOrDispenserPickOpensItOrHurtsOrKills() throws Exception {
		enable(null);
		Block dispenser = block(2, Material.DISPENSER, 0);
		container(dispenser).addItem(new ItemStack(262, 5));
		// Bob gets a pick, id 266 by default, before picking the dispenser.
		bob.getInventory().addItem(new ItemStack(266, 1));
		roll(17);
		assertTrue(server.click(bob, dispenser).isCancelled());
		assertTrue(said().contains("[to Bob] Congrats, you have picked a lock"));
		assertTrue(said().contains("[Bob sees an inventory] 0:262x5"));
		assertTrue(bob.getExp() > 0);
		Block chest = block(1, Material.CHEST, 0);
		roll(18);
		server.click(alice, chest);
		assertEquals(17, alice.getHealth());
		assertTrue(warned("Bob") && !warned("Carol"));
		alice.setHealth(3);
		server.click(alice, chest);
		assertEquals(0, alice.getHealth());
		assertTrue(said().contains("[broadcast] Alice died of mysterious reasons."));
	}

	@Test
	public void woodenDoorPickTellsNearbyPlayersThenOpensForFortyTicksOrFails() throws Exception {
		enable(null);
		Block lower = block(1, Material.WOODEN_DOOR, 0);
		roll(21);
		// Here the lower half is clicked directly, and the uncancelled click lets the server open
		// it for 40 ticks.
		assertFalse(server.click(alice, lower).isCancelled());
		assertTrue(said().contains("[to Carol] Alice Is picking a lock at "));
		assertFalse(said().contains("[to Dave]"));
		assertOpenFor(lower, 40);
		roll(22);
		assertTrue(server.click(alice, lower).isCancelled());
		assertEquals(0, lower.getData());
		assertEquals(17, alice.getHealth());
		assertTrue(warned("Bob") && !warned("Carol"));
		assertTrue(logged.get(logged.size() - 1).startsWith("[LockPick] Alice tried to break into a lock at "));
	}
}
