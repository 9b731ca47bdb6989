/*
 * Drives the whole LockPick plug-in through the fixture's server and checks what players, files
 * and logs see afterwards. It covers config defaults after enable, the per-player stats files, the
 * xp command, lock and pocket picks, damage and death on failure, and block protection saved to
 * locations.lkpk. Each test calls enable first, with config text or null, and sets the roll before
 * each pick so that the test chooses success or failure. Points are read and written straight in
 * the stats files, one int each, so a test can put a player at any level before picking.
 */
package com.teldevia.LockPick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import standin.PartFixture;

/**
 * The full plug-in, run in the stand-in server.
 */
public class LockPickTest extends PartFixture<LockPick> {
	/**
	 * Folder names of the lock and pocket stats files under plugins/LockPick, also passed as the
	 * skill argument.
	 */
	static final String LOCKS = "LockPicklevelingStats";
	static final String POCKETS = "PickPocketlevelingStats";

	/**
	 * Reads a player's stored points through the plug-in's own FileMaker, so the test sees what
	 * the plug-in would read.
	 */
	int points(Player p, String skill) {
		return plugin.fileMakerClass().readFromFile(p, skill, 1);
	}

	/**
	 * Overwrites the stats file with a single int, bypassing the plug-in, which gives the same
	 * four-byte layout a join writes.
	 */
	void setPoints(Player p, String skill, int points) throws Exception {
		try (DataOutputStream o = new DataOutputStream(new FileOutputStream(plugin.fileMakerClass().PlayerPath(p, skill)))) {
			o.writeInt(points);
		}
	}

	@Test
	public void enableFillsMissingDefaultsKeepsValuesAndHandsOnThePlugin() throws Exception {
		enable("Chest: 99\n");
		String config = savedConfig();
		assertTrue(config.contains("Chest: 99"));
		assertTrue(config.contains("PickIs: 266"));
		assertTrue(config.contains("HowMuchXpIsLost: 10"));
		assertTrue(config.contains("ToggleDamage: false"));
		assertEquals(99, plugin.ChestId);
		// The log names the picked ids, the door's 64 and then the configured chest 99.
		assertTrue(logged.contains("The items to be picked are 64 99"));
		// Enable hands the plug-in to the static helpers and creates the SerializeBlock that saves
		// protected locations.
		assertSame(plugin, LockPickPlayerData.lockPickClass());
		assertSame(plugin, DataToFile.lockPickClass());
		assertTrue(LockPickPlayerData.serializeBlocks() != null);
	}

	@Test
	public void disableLogs() throws Exception {
		enable(null);
		server.stop();
		assertTrue(logged.contains("LockPick disabled"));
	}

	@Test
	public void joinCreatesBothStatsFilesAtOne() throws Exception {
		enable(null);
		for (String skill : new String[] { LOCKS, POCKETS }) {
			// Four bytes is one int, and a join stores the value one.
			assertEquals(4, new File(plugin.fileMakerClass().PlayerPath(bob, skill)).length());
			assertEquals(1, points(bob, skill));
		}
	}

	@Test
	public void xpEchoesTheWordsAndReportsTheLevelOnlyWithPermission() throws Exception {
		enable(null);
		// The words after xp come back lower-cased between stars, with 9 on the next line.
		assertTrue(server.command(alice, "xp Lock Pick"));
		assertTrue(said().contains("[to Alice] *lock pick*\n[to Alice] 9\n"));
		// One experience point shows as level 0 and 6.857142; Bob's command answers false, so the
		// server prints the usage.
		alice.giveExp(1);
		assertTrue(server.command(alice, "xp enchanting"));
		assertTrue(said().contains("You have 0 Levels, and you are 6.857142"));
		assertFalse(server.command(bob, "xp enchanting"));
	}

	@Test
	public void chestPickOpensTheChestAndRaisesTheLevelOrUsesAPick() throws Exception {
		enable(null);
		Block b = block(1, Material.CHEST, 0);
		container(b).addItem(new ItemStack(264, 3));
		// At one point a roll of 5 succeeds, so the click is cancelled, the chest's contents are
		// shown and lock points go from 1 to 2.
		roll(5);
		assertTrue(server.click(alice, b).isCancelled());
		assertTrue(said().contains("[Alice sees an inventory] 0:264x3"));
		assertTrue(alice.getExp() > 0);
		assertEquals(2, points(alice, LOCKS));
		assertTrue(warned("Bob") && warned("Carol") && !warned("Dave"));
		out.reset();
		// A roll of 6 misses, so no inventory opens and one pick is used; with ToggleDamage false
		// by default, health stays at 20.
		roll(6);
		server.click(alice, b);
		assertFalse(said().contains("sees an inventory"));
		assertEquals(2, alice.getItemInHand().getAmount());
		assertEquals(20, alice.getHealth());
		assertTrue(warned("Carol"));
	}

	@Test
	public void doorPickLetsTheDoorOpenAndClosesItAfter60TicksOrCancels() throws Exception {
		enable(null);
		Block lower = block(1, Material.WOODEN_DOOR, 0);
		Block upper = block(1, Material.WOODEN_DOOR, 8);
		// The upper half, data 8, is clicked, and the uncancelled event lets the server toggle the
		// lower half open.
		roll(4);
		assertFalse(server.click(alice, upper).isCancelled());
		assertEquals(2, points(alice, LOCKS));
		assertTrue(alice.getExp() > 0);
		assertOpenFor(lower, 60);
		// On the door a roll of 5 fails, so the click is cancelled and the lower half stays shut
		// at data 0.
		roll(5);
		assertTrue(server.click(alice, lower).isCancelled());
		assertEquals(0, lower.getData());
		assertEquals(2, alice.getItemInHand().getAmount());
		assertTrue(warned("Bob") && !warned("Carol"));
	}

	@Test
	public void pickpocketNeedsPermissionOpensTheVictimsInventoryOrUsesAPick() throws Exception {
		enable(null);
		bob.getInventory().addItem(new ItemStack(266, 1));
		// Bob is refused with a message, and Alice is neither told nor robbed.
		roll(0);
		server.clickPlayer(bob, alice);
		assertTrue(said().contains("[to Bob] You do not have permission to pick locks."));
		assertFalse(said().contains("Picked your pocket"));
		bob.getInventory().addItem(new ItemStack(264, 2));
		// At one pocket point a roll of 22 succeeds and 23 fails; success shows Bob's whole
		// inventory to Alice and tells Bob.
		roll(22);
		server.clickPlayer(alice, bob);
		assertTrue(said().contains("[Alice sees an inventory] 0:266x1 1:264x2"));
		assertTrue(said().contains("[to Bob] Alice Picked your pocket :O"));
		assertEquals(2, points(alice, POCKETS));
		roll(23);
		server.clickPlayer(alice, bob);
		assertEquals(2, alice.getItemInHand().getAmount());
	}

	@Test
	public void takeOneItemMovesOneRandomStackFromChestAndPocket() throws Exception {
		enable("TakeOneItemLockPick: true\nTakeOneItemPickPocket: true\n");
		Block b = block(1, Material.CHEST, 0);
		for (int i = 0; i < 36; i++) {
			if (i < 27) {
				container(b).addItem(new ItemStack(i + 1, 1));
			}
			bob.getInventory().addItem(new ItemStack(i + 100, 1));
		}
		roll(0);
		server.click(alice, b);
		server.clickPlayer(alice, bob);
		// Each inventory's text splits on spaces into one entry per stack, so the chest drops from
		// 27 stacks to 26, Bob drops from 36 to 35 and Alice ends with three.
		assertEquals(3, alice.getInventory().toString().split(" ").length);
		assertEquals(26, container(b).toString().split(" ").length);
		assertEquals(35, bob.getInventory().toString().split(" ").length);
		assertEquals(2, points(alice, LOCKS));
	}

	@Test
	public void withoutLevelingNoFilesAreMadeAndPicksRollAtLevelOne() throws Exception {
		// With leveling off no stats file is made, yet the bounds match one point: a roll of 5
		// succeeds and 6 fails.
		enable("AllowLeveling: false\n");
		assertFalse(new File("plugins/LockPick/" + LOCKS + "/Alice.lkpk").exists());
		Block b = block(1, Material.CHEST, 0);
		roll(5);
		server.click(alice, b);
		assertTrue(said().contains("[Alice sees an inventory]"));
		roll(6);
		server.click(alice, b);
		assertEquals(2, alice.getItemInHand().getAmount());
	}

	@Test
	public void levelsTurnPointsIntoPercentAndFilesNeverGoUnderOne() throws Exception {
		enable(null);
		// Each row is stored points and the success percent reported, for example 120 points give
		// 25 and 121 give 30.
		int[][] pointsToPercent = { { 1, 5 }, { 9, 7 }, { 120, 25 }, { 121, 30 } };
		for (int[] row : pointsToPercent) {
			setPoints(alice, LOCKS, row[0]);
			assertEquals(row[1], plugin.LockPickLevelingClass(alice, 1, 22).GetSucceedPercent());
		}
		FileMaker files = plugin.fileMakerClass();
		// From 5 points, IncrementLevel by 1 returns 6, and DecrementLevel with 10 returns 1
		// rather than a negative count, which is then stored.
		setPoints(alice, LOCKS, 5);
		assertEquals(6, files.IncrementLevel(alice, LOCKS, 1));
		assertEquals(1, files.DecrementLevel(alice, LOCKS, 1, 10));
		assertEquals(1, points(alice, LOCKS));
		// With the file at 0 and a last argument of 0, the call returns 5 and the stored 0 is left
		// as it was.
		setPoints(alice, LOCKS, 0);
		assertEquals(5, files.DecrementLevel(alice, LOCKS, 5, 0));
		try (DataInputStream in = new DataInputStream(new FileInputStream(files.PlayerPath(alice, LOCKS)))) {
			assertEquals(0, in.readInt());
		}
	}

	@Test
	public void withDamageAFailedPickHurtsAndUnderThreeAndAHalfKillsAndTakesTenPoints() throws Exception {
		// A roll of 99 fails, and with damage on it costs 3 health, from 20 to 17.
		enable("ToggleDamage: true\n");
		roll(99);
		server.click(alice, block(1, Material.CHEST, 0));
		assertEquals(17, alice.getHealth());
		// A failed pick at health 3 kills Alice and takes 10 points, from 15 to 5, and a failed
		// pocket pick takes the same amount.
		alice.setHealth(3);
		setPoints(alice, LOCKS, 15);
		out.reset();
		server.click(alice, block(2, Material.WOODEN_DOOR, 0));
		assertEquals(0, alice.getHealth());
		assertEquals(5, points(alice, LOCKS));
		assertFalse(warned("Bob"));
		setPoints(alice, POCKETS, 15);
		server.clickPlayer(alice, bob);
		assertEquals(5, points(alice, POCKETS));
	}

	/**
	 * Keeps only each location's x, because locations read back have no world and would not equal
	 * the originals.
	 */
	List<String> saved() throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("locations.lkpk"))) {
			List<String> xs = new ArrayList<String>();
			for (Object loc : (List<?>) in.readObject()) {
				xs.add("" + ((Location) loc).getX());
			}
			return xs;
		}
	}

	@Test
	public void protectedBlocksAreOpenOnlyToTheirListAndSavedWhileProtected() throws Exception {
		enable(null);
		Block b = block(1, Material.CHEST, 0), c = block(2, Material.CHEST, 0);
		Location loc = b.getLocation(), other = c.getLocation();
		// Each permission change saves the file in the order blocks were first protected, giving x
		// values 1.0 then 2.0.
		LockPickPlayerData.AddBlockPermission(loc, "Alice");
		LockPickPlayerData.AddBlockPermission(other, "Carol");
		assertFalse(LockPickPlayerData.PlayerCanUseBlock("Bob", loc));
		assertTrue(LockPickPlayerData.PlayerCanUseBlock("Alice", loc));
		assertEquals(Arrays.asList("1.0", "2.0"), saved());
		assertTrue(server.click(bob, b).isCancelled());
		assertFalse(server.click(carol, c).isCancelled());
		// Removing the only allowed name ends protection, so Bob may use the block and it drops
		// from the file.
		LockPickPlayerData.RemoveBlockPermission(loc, "Alice");
		assertTrue(LockPickPlayerData.PlayerCanUseBlock("Bob", loc));
		assertEquals(Arrays.asList("2.0"), saved());
		LockPickPlayerData.ClearBlockProtection(other);
		assertTrue(LockPickPlayerData.PlayerCanUseBlock("Bob", other));
		assertEquals(Arrays.asList(), saved());
		LockPickPlayerData.AddBlockPermission(loc, "Alice");
		// With the file deleted, SaveAllData writes it again from the blocks that are still
		// protected.
		new File("locations.lkpk").delete();
		LockPickPlayerData.SaveAllData();
		assertEquals(Arrays.asList("1.0"), saved());
		// LoadPlayer registers the data object that Get then returns for the same player.
		LockPickPlayerData data = LockPickPlayerData.LoadPlayer(bob);
		assertSame(data, LockPickPlayerData.Get(bob));
	}

	@Test
	public void dataToFileWritesTheListAndPrintsItBack() throws Exception {
		enable(null);
		// Locations without a world print as world=null, and each location read back is printed
		// with this prefix.
		DataToFile.main(Arrays.asList(new Location(null, 1, 2, 3), new Location(null, 4, 5, 6)));
		assertTrue(said().contains("Recovered Quark: Location{world=null,x=1.0,y=2.0,z=3.0}\n"
				+ "Recovered Quark: Location{world=null,x=4.0,y=5.0,z=6.0}\n"));
	}

	@Test
	public void blockNearbyCheckCountsADoubleChest() throws Exception {
		enable(null);
		Block b = block(1, Material.CHEST, 0);
		PlayerInteractEvent e = new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, b);
		// A lone chest has 27 slots, and a chest placed beside it makes a double chest of 54.
		assertEquals(27, plugin.BlockNearbyCheckClass(e).slotsInChest());
		block(2, Material.CHEST, 0);
		assertEquals(54, plugin.BlockNearbyCheckClass(e).slotsInChest());
	}
}
