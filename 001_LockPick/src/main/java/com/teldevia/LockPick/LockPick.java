/*
 * Bukkit plugin that lets a player holding the configured pick item try to open chests and doors
 * and pick other players' pockets, with each success chance read from per-player stats files.
 * onEnable adds any missing config keys with the field defaults, writes config.yml and loads the
 * values back into the fields that the event handlers read. Each attempt rolls the shared Random
 * against a percent from LockPickLeveling. On success the target opens and the player's stats file
 * gains one point; on failure one pick is used up and TryToKill may hurt or kill the player. Block
 * protection goes through the static store in LockPickPlayerData, whose shared Player field each
 * handler sets by calling Get.
 */
package com.teldevia.LockPick;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Door;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class LockPick extends JavaPlugin implements Listener {

	/**
	 * Seeded with the start-up time and shared by the chest, door and pickpocket rolls.
	 */
	private Random r = new Random(System.currentTimeMillis());

	// Permissions
	Permission LockettePick = new Permission("Lockette.Pick");
	Permission PickPocket = new Permission("LockPick.PickPocket");
	Permission Protect = new Permission("LockPick.protect");

	// Items
	int LockPickId = 266;
	/**
	 * Like LockPickId above, these ids are only defaults: onEnable replaces them with config
	 * values, and the handlers compare them with getTypeId() of the held item and the clicked
	 * block.
	 */
	int DoorId = 64;
	int ChestId = 54;

	// Boolean
	boolean AllowPickPocket = true;
	boolean DoLevel = true;
	private Logger log;
	boolean Debug = false;
	boolean SendMessageOnPickPocket = true;

	/**
	 * Passed to LockPickLeveling, whose GetSucceedPercent computes its result from the stored
	 * stats and its level table.
	 */
	int BaseChestSucceedPercent = 22;
	int BaseDoorSucceedPercent = 19;
	 
	boolean PlayerOnlyGetsaRandomBlock = false;

	FileMaker fileMaker;
	LockPickLeveling lockPickLeveling;

	/**
	 * Built on first use with the data folder path and plugin logger; every later call returns the
	 * same maker.
	 */
	public FileMaker fileMakerClass() {
		if (fileMaker == null) {
			fileMaker = new FileMaker(this.getDataFolder().getAbsolutePath(),
					getLogger());
		}
		return fileMaker;
	}

	HashMap<Location, String> blockProtect = new HashMap<Location, String>();
	boolean protectNextBlock = false;

	BlockNearbyCheck BlockNearbyCheck;

	HashMap<String, Inventory> Inventories = new HashMap<String, Inventory>();

	boolean LoseXpOnDeath = true;
	int XpToLoseOnDeath = 10;

	boolean TakeOneItemPickPocket = false;
	boolean TakeOneItemLockPick = false;

	boolean ToggleDamage = false;
	
	@Override
	public void onEnable() {
		// On start-up of server

		log = getLogger();
		// SaveProtection in LockPickPlayerData reaches the plugin's logger through this static, so
		// it is set before the listener is registered and any event can arrive.
		LockPickPlayerData.lockPick = this;
		LockPickPlayerData.serializeBlock = new SerializeBlock();
		DataToFile.lockPick = this;
		getServer().getPluginManager().registerEvents(this, this);
		FileConfiguration cfg = this.getConfig();

		// A default is only added for a key the file lacks, so values already in config.yml are
		// kept.
		if (!cfg.contains("LockPick.PickIs")) {
			cfg.addDefault("LockPick.PickIs", LockPickId);
		}
		if (!cfg.contains("Chest")) {
			cfg.addDefault("Chest", ChestId);
		}
		if (!cfg.contains("Doors")) {
			cfg.addDefault("Doors", DoorId);
		}
		if (!cfg.contains("AllowLeveling")) {
			cfg.addDefault("AllowLeveling", DoLevel);
		}
		if (!cfg.contains("PickPocket")) {
			cfg.addDefault("PickPocket", AllowPickPocket);
		}
		if (!cfg.contains("SpamDebugMessages")) {
			cfg.addDefault("SpamDebugMessages", Debug);
		}
		if (!cfg.contains("SendMessageOnPickPocket")) {
			cfg.addDefault("SendMessageOnPickPocket", SendMessageOnPickPocket);
		}
		if (!cfg.contains("BaseChestSucceedPercent")) {
			cfg.addDefault("BaseChestSuceedPercent", BaseChestSucceedPercent);
		}
		if (!cfg.contains("BaseDoorSucceedPercent")) {
			cfg.addDefault("BaseDoorSuceedPercent", BaseDoorSucceedPercent);
		}
		if (!cfg.contains("LoseXpOnDeath")) {
			cfg.addDefault("LoseXpOnDeath", LoseXpOnDeath);
		}
		if (!cfg.contains("LoseXpOnDeath.HowMuchXpIsLost")) {
			cfg.addDefault("LoseXpOnDeath.HowMuchXpIsLost", XpToLoseOnDeath);
		}
		if (!cfg.contains("TakeOneItemPickPocket")) {
			cfg.addDefault("TakeOneItemPickPocket", TakeOneItemPickPocket);
		}
		if (!cfg.contains("TakeOneItemLockPick")) {
			cfg.addDefault("TakeOneItemLockPick", TakeOneItemLockPick);
		}
		if (!cfg.contains("ToggleDamage")) {
			cfg.addDefault("ToggleDamage", ToggleDamage);
		}

		// Copy the defaults to the config so that we can gen the .yml file
		cfg.options().copyDefaults(true);
		// With copyDefaults on, saveConfig writes the added defaults out, so config.yml lists
		// every setting after the first start.
		this.saveConfig();

		// Set the values from Config.yml
		// to be the used params for plugin
		LockPickId = cfg.getInt("LockPick.PickIs");
		// The fields are read back after saving, so from here on the handlers use the config
		// values rather than the initializers above.
		ChestId = cfg.getInt("Chest");
		DoorId = cfg.getInt("Doors");
		AllowPickPocket = cfg.getBoolean("PickPocket");
		DoLevel = cfg.getBoolean("AllowLeveling");
		Debug = cfg.getBoolean("SpamDebugMessages");
		SendMessageOnPickPocket = cfg.getBoolean("SendMessageOnPickPocket");
		BaseChestSucceedPercent = cfg.getInt("BaseChestSuceedPercent");
		BaseDoorSucceedPercent = cfg.getInt("BaseDoorSuceedPercent");
		LoseXpOnDeath = cfg.getBoolean("LoseXpOnDeath");
		XpToLoseOnDeath = cfg.getInt("LoseXpOnDeath.HowMuchXpIsLost");
		TakeOneItemPickPocket = cfg.getBoolean("TakeOneItemPickPocket");
		TakeOneItemLockPick = cfg.getBoolean("TakeOneItemLockPick");
		ToggleDamage = cfg.getBoolean("ToggleDamage");

		log.info("===================================================");
		log.info("The LockPick is: " + LockPickId);
		log.info("The items to be picked are " + DoorId + " " + ChestId);
		log.info("===================================================");
	}
	
	/**
	 * A new leveling object is built for every roll, so the level is re-read from the player's
	 * stats file each attempt. A skill of 1 selects the lockpicking file and 2 selects the
	 * pickpocketing file.
	 */
	public LockPickLeveling LockPickLevelingClass(Player p, int skill,
			int BaseSucceedPercent) {
		return new LockPickLeveling(p, skill, BaseSucceedPercent, log,
				this.getDataFolder().getAbsolutePath());
	}

	public BlockNearbyCheck BlockNearbyCheckClass(final PlayerInteractEvent e) {
		return new BlockNearbyCheck(e);
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();

		// Create PlayerFile Leveling.

		if (DoLevel) {
			// When leveling is on, both stats files are created on each join and then read once.
			fileMakerClass().createFile(p, "LockPicklevelingStats");
			fileMakerClass().createFile(p, "PickPocketlevelingStats");

			fileMakerClass().readFromFile(p, "LockPicklevelingStats", 1);
			fileMakerClass().readFromFile(p, "PickPocketlevelingStats", 1);
		}
	}

	@Override
	public void onDisable() {
		log = getLogger();
		log.info("LockPick disabled");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
        // data stays null for a console sender; the Xp branch below is only entered for a Player,
        // so it never uses a null data there.
        LockPickPlayerData data = null;
		if (sender instanceof Player) {
			data = LockPickPlayerData.Get((Player) sender);
		}

		// /Xp
		if (cmd.getName().equalsIgnoreCase("Xp") && sender instanceof Player
				&& sender.hasPermission(LockettePick)) {
			// Rejoins the arguments with single spaces, so "/xp lock pick" gives "lock pick",
			// which is then matched case-insensitively.
			StringBuilder message = new StringBuilder();
			if (args.length > 0) {
				message.append(args[0]);
				for (int i = 1; i < args.length; i++) {
					message.append(" ");
					message.append(args[i]);
				}
			}

			Player p = (Player) sender;
			// Assigns the static Player field, so data.Player in any instance now refers to this
			// sender.
			data.Player = p;

			// With this we can send messages back
			data.Player.sendMessage("*" + message.toString().toLowerCase()
					+ "*");
			// Echoes the joined text and its length, e.g. "lockpick" sends "*lockpick*" and then
			// "8".
			data.Player.sendMessage(message.toString().length() + "");

			if (message.toString().toLowerCase().equals("lockpick")) {
				data.Player.sendMessage(message.toString());
			} else if (message.toString().toLowerCase().equals("pickpocket")) {

				data.Player.sendMessage(message.toString());
			} else if (message.toString().toLowerCase().equals("enchanting")) {
				double Exp = data.Player.getExp();
				int Level = data.Player.getLevel();
				double ExpToNextLevel = data.Player.getExpToLevel() - Exp;

				data.Player.sendMessage("You have " + Level
						+ " Levels, and you are " + ExpToNextLevel + " away from the next Level.");

			}

			// Returns true only for /Xp from a player holding Lockette.Pick; every other case
			// returns false, which Bukkit treats as a failed command.
			return true;
		}

		return false;
	}

	/**
	 * Refreshes the cached logger before returning it; LockPickPlayerData logs from static code
	 * through this method.
	 */
	public Logger Logger() {
        log = getLogger();
		return log;
	}

	/**
	 * HIGHEST priority runs this after the lower-priority listeners, so the cancel state set here
	 * overrides theirs.
	 */
	@SuppressWarnings("unused")
	@EventHandler(priority = EventPriority.HIGHEST)
	public void lockpick(PlayerInteractEvent e) {
		// Get also sets the static Player to this event's player, and the rest of the handler
		// reads that as data.Player.
		LockPickPlayerData data = LockPickPlayerData.Get(e.getPlayer());

		Block b = e.getClickedBlock();
		// A click on air has no block, so there is nothing to protect or pick.
		if (b == null) {
			return;
		}

		// A protected location is blocked for every name not on its list; a later successful chest
		// pick sets the event back to uncancelled.
		if (!data.PlayerCanUseBlock(data.Player.getDisplayName(), b.getLocation())) {
			e.setCancelled(true);
		}

		// Protect mode lasts one click: the flag is cleared first, then this player's name is
		// added to the clicked location's list.
		if (data.TryingToProtectBlock) {
			data.TryingToProtectBlock = false;
			data.AddBlockPermission(b.getLocation(), data.Player.getName());
			data.Player.sendMessage("Block Protected");
		}

		int bT = b.getTypeId();
		ItemStack inHand = data.Player.getItemInHand();
		Inventory PlayerInv = data.Player.getInventory();

		// For lockpicking chests
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK
				&& LockPickId == inHand.getTypeId()) {
			if (bT == ChestId) {

				// Without Lockette.Pick the handler returns before any roll and keeps the cancel
				// state from the protection check.
				if (!PermCheck(data.Player, LockettePick)) {
					return;
				}
				// Success chance depends on the player's lockpicking level
				if (r.nextInt(100) <= LockPickLevelingClass(data.Player, 1,
						BaseChestSucceedPercent).GetSucceedPercent()) {
					// Player has succesfully picked this
					// lock, set event cancel to false.
					e.setCancelled(false);

					// Reached when nextInt(100), which gives 0 to 99, is at most the percent. With
					// 20 stats points, ceil(20/8)=3 selects table entry 20, halved to 10, so rolls
					// 0 to 10 pass, an 11 in 100 chance.
					data.Player.giveExp(1);

					// The block state is cast to Chest, so ChestId must name a chest block for
					// this cast to hold.
					Chest chest = (Chest) b.getState();

					Inventory inv = chest.getInventory();

					InventoryView view = data.Player.openInventory(inv);

					// Take one random item from the chest
					if (TakeOneItemLockPick) {
						Inventory targetInv = chest.getInventory();

						Random r = new Random(System.currentTimeMillis());

						// The slot index runs from 0 to size-1; an empty slot gives null and
						// nothing moves. Otherwise the stack is added to the player before
						// removeItem takes matching items out of the chest.
						int stackNum = r.nextInt(targetInv.getSize());
						ItemStack is = chest.getInventory().getItem(stackNum);
						if (is != null) {

							data.Player.getInventory().addItem(is);
							data.Player.updateInventory();

							targetInv.removeItem(is);
						} else {
							data.Player.updateInventory();
						}
					}
					// Without the one-item mode the chest's top inventory is opened again so the
					// player can browse it.
					if (!TakeOneItemLockPick) {
						data.Player.openInventory(view.getTopInventory());
					}

					if (DoLevel) {
						// Raise level by 1 for picking a lock.
						fileMakerClass().IncrementLevel(data.Player, "LockPicklevelingStats", 1);
					}

				}

				// Failed to pick the lock
				else {
					// decrease amount of items in players inventory
					int pickAmount = inHand.getAmount();
					// Each failed roll uses up one pick: a larger stack is shrunk by one, and a
					// single pick is removed from the inventory.
					if (pickAmount > 1) {
						pickAmount--;
						inHand.setAmount(pickAmount);
					} else {
						PlayerInv.removeItem(inHand);
					}

					// Its result is not used here; the warning below is sent after either outcome.
					TryToKill(data.Player, "LockPicklevelingStats");
				}
				// Goes to every other player within 16 blocks on each axis, whether the pick
				// worked or not.
				TellAllPlayersInRangeAMessage(data.Player, 16, ChatColor.GOLD
						+ data.Player.getName() + " is attemping to break a lock! Go stop them!");

				if (Debug) {
					log.info("[LockPick] " + data.Player.getName()
							+ " tried to break into a lock at "
							+ data.Player.getLocation());
				}

				// Cancelling last stops the vanilla interaction after either outcome; a successful
				// pick has already opened the chest through openInventory.
				e.setCancelled(true);
			}

			// Door Lock Pick
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK
					&& LockPickId == inHand.getTypeId() && bT == DoorId) {
				if (!PermCheck(data.Player, LockettePick)) {
					return;
				}
				Block block = e.getClickedBlock();

				// Door is the legacy material data of the clicked block; isTopHalf lets the next
				// step move to the lower half.
				Door door = (Door) block.getState().getData();

				// Uses strict less-than, so a percent of 10 passes on rolls 0 to 9, one roll fewer
				// than the chest test.
				if (r.nextInt(100) < LockPickLevelingClass(data.Player, 1,
						BaseDoorSucceedPercent).GetSucceedPercent()) {
					if (DoLevel) {

						// Raise level by 1 for picking a lock.
						fileMakerClass().IncrementLevel(data.Player, "LockPicklevelingStats", 1);
					}

					if (door.isTopHalf()) {
						block = block.getRelative(BlockFace.DOWN);
					}

					door.setOpen(true);

					data.Player.giveExp(1);

					// Will close the door after 3 seconds
					getServer().getScheduler().scheduleSyncDelayedTask(this,
							new Runnable() {
								// Runs 60 ticks later, three seconds at the normal 20 ticks per
								// second, and reads the clicked block again from the event.
								public void run() {
									Block block = e.getClickedBlock();
									// Trap doors and wooden doors are closed through their
									// BlockState, which update() writes back to the world.
									if (block.getType() == Material.TRAP_DOOR
											|| block.getType() == Material.WOOD_DOOR) {
										BlockState state = block.getState();
										Door door = (Door) state.getData();
										door.setOpen(false);
										state.update();
									} else {
										// For other blocks the raw data is used: when bit 0x8 is
										// set, the task moves to the block below and reads that
										// block's data instead.
										byte data = block.getData();
										if ((data & 0x8) == 0x8) {
											block = block
													.getRelative(BlockFace.DOWN);
											data = block.getData();
										}

										Door door = new Door();
										if (!door.isOpen()) {
											// Masking with 0xB clears only the 0x4 bit and keeps
											// the others; setData with physics applies it, and the
											// toggle effect plays at the block.
											data = (byte) (data & 0xB);
											block.setData(data, true);
											block.getWorld().playEffect(
													block.getLocation(),
													Effect.DOOR_TOGGLE, 0);
										}
									}
								}
							}, 60L);

				} else {
					// decrease amount of items in players inventory
					int pickAmount = inHand.getAmount();
					if (pickAmount > 1) {
						pickAmount--;
						inHand.setAmount(pickAmount);
					} else {
						PlayerInv.removeItem(inHand);
					}

					// Damage the player
					if (!TryToKill(data.Player, "LockPicklevelingStats")) {
						// The warning is sent only when TryToKill returns false, meaning the
						// player survived or damage is off; here the range is 10 blocks.
						TellAllPlayersInRangeAMessage(data.Player, 10,
								ChatColor.GOLD + data.Player.getName()
										+ " is attemping to break a lock! Go stop them!");
					}

					e.setCancelled(true);

					// Get the files log
					log = getLogger();

					Debug = true;
					if (Debug) {
						log.info("[LockPick] " + data.Player.getName()
								+ " tried to break into a lock at "
								+ data.Player.getLocation());
					}

				}
			}
		}
	}

	/**
	 * Returns the hasPermission result unchanged.
	 */
	public boolean PermCheck(Player p, Permission Perm) {
		if (!p.hasPermission(Perm)) {
			return false;
		}
		return true;
	}

	/**
	 * getNearbyEntities takes half-extents, so a range of 16 covers a box 32 blocks wide centred
	 * on the player, and the player is not included.
	 */
	public void TellAllPlayersInRangeAMessage(Player p, int CubeRange,
			String msg) {
		List<Entity> around = p.getNearbyEntities(CubeRange, CubeRange,
				CubeRange);
		for (Entity en : around) {
			if (en instanceof Player) {
				Player s = (Player) en;
				s.sendMessage(msg);
			}
		}
	}

	/**
	 * With ToggleDamage off, nothing happens and false is returned. With it on, health of at least
	 * 3.5 loses 3 (20 becomes 17) and false is returned; below 3.5 the player is killed,
	 * DecrementLevel is called with 10 on the given stats file, and true is returned.
	 */
	public boolean TryToKill(Player p, String pathName) {
		// Get Player Health
		double h = p.getHealth();

		if (ToggleDamage) {
			if (h >= (3.5)) {
				p.setHealth(h - (3.0));
				return false;
			} else {
				p.setHealth(0);
				LoseXpOnDeath = false;
				if (false) {
					p.sendMessage(ChatColor.GRAY
							+ "Well, it appears that while trying to break the lock, you died.");
					Bukkit.broadcastMessage(p.getName() + ChatColor.DARK_RED
							+ " died of mysterious reasons.");
				}

				LoseXpOnDeath = true;
				if (LoseXpOnDeath) {
					int XpToLose = 10;
					fileMakerClass().DecrementLevel(p, pathName, 1, XpToLose);
					p.sendMessage("You died, and thus you lost 10 Lockpicking Xp points.");
				}
				return true;
			}
		} else {
			return false;
		}
	}

	@EventHandler
	public void onPlayerInteractEntity(PlayerInteractEntityEvent e) {
		Player p = e.getPlayer();
		Entity target = e.getRightClicked();

		// Only right-clicks on another player count, and only while PickPocket is enabled in
		// config.
		if (target instanceof Player && AllowPickPocket) {
			ItemStack inHand = p.getItemInHand();
			Inventory PlayerInv = p.getInventory();

			if (LockPickId == inHand.getTypeId()) {
				// Fixed chance to pick the other player's pocket
				if (r.nextInt(100) <= 22) {

					// The roll above passes on 0 to 22, a fixed 23 in 100 chance; the permission
					// is checked only after a passing roll.
					if (!p.hasPermission(PickPocket)) {
						p.sendMessage("You do not have permission to pick locks.");

						fileMakerClass().IncrementLevel(p,
								"PickPocketlevelingStats", 1);
						return;
					}

					if (!TakeOneItemPickPocket) {
						// Open the target's inventory and move the cursor
						// item to the player who picks the pocket.

						Inventory targetInv = ((HumanEntity) target)
								.getInventory();

						// Opens the target's inventory for the picker; the item on that view's
						// cursor is given to the picker and then removed from the target.
						ItemStack item = p.openInventory(targetInv).getCursor();

						p.getInventory().addItem(item);

						targetInv.remove(item);

					}

					// Take one random item from the target's inventory
					if (TakeOneItemPickPocket) {
						Inventory targetInv = ((HumanEntity) target)
								.getInventory();

						Random r = new Random(System.currentTimeMillis());

						// Slots 0 to 35 cover the player inventory's storage slots; an empty slot
						// gives nothing and the picker is told so.
						int stackNum = r.nextInt(36);
						ItemStack is = ((Player) target).getInventory()
								.getItem(stackNum);
						if (is != null) {

							p.getInventory().addItem(is);
							p.updateInventory();

							targetInv.removeItem(is);
							((Player) target).updateInventory();
						} else {
							p.sendMessage("The random item was an empty slot, better luck next time.");
							p.updateInventory();
						}
					}

					if (DoLevel) {
						// Raise level by 1 for picking a pocket.
						fileMakerClass().IncrementLevel(p,
								"PickPocketlevelingStats", 1);
					}

					SendMessageOnPickPocket = true;
					// The target is told the picker's name after every successful pick.
					if (SendMessageOnPickPocket) {
						((Player) target).sendMessage(p.getName()
								+ " Picked your pocket :O");
					}
				}
				// Broke The lock
				else {
					// decrease amount of items in players inventory
					int pickAmount = inHand.getAmount();
					// As with locks, a failed pocket pick uses up one pick from the held stack.
					if (pickAmount > 1) {
						pickAmount--;
						inHand.setAmount(pickAmount);
					} else {
						PlayerInv.removeItem(inHand);
					}

					// Any level loss from dying here applies to the pickpocket stats file.
					TryToKill(p, "PickPocketlevelingStats");

				}
			}

		}

	}

}
