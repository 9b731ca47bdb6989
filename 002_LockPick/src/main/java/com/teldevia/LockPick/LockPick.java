/*
 * Lets players holding a configured item right-click a configured chest or door block to try to
 * force it open, with a random chance of success. onEnable registers the class as its own event
 * listener and writes default item and block type ids to the config, and lockpick reads those ids
 * back on every interact event. A successful chest pick opens the chest's inventory, and a
 * successful door pick schedules a task that writes the door shut 40 ticks later. A failed pick
 * uses up one item and costs health, and nearby players are told about the attempt.
 */
package com.teldevia.LockPick;

import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.material.Door;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class LockPick extends JavaPlugin implements Listener {
	
	/**
	 * Seeded from the clock; this one generator drives both the chest roll and the door roll.
	 */
	private Random r = new Random(System.currentTimeMillis());
	
	/**
	 * Checked before either pick attempt; a player without it gets a message and the interaction
	 * is cancelled.
	 */
	Permission LockettePick = new Permission("Lockette.Pick");
	
	@Override
	public void onEnable(){

		// Retrieve a Logger and register this class as the event listener
		Logger log = this.getLogger();
		
		getServer().getPluginManager().registerEvents(this, this);
			
		// Write the default item and block ids to the config.
		FileConfiguration cfg = this.getConfig();
		
		cfg.addDefault("LockPick.PickIs", 266);
		cfg.addDefault("Chest", 54);
		cfg.addDefault("Doors", 64);


		// copyDefaults makes the three defaults part of the config, so saveConfig writes them out
		// when the keys are absent.
		cfg.options().copyDefaults(true);


		this.saveConfig();
		
		// Read back as strings only for logging; lockpick reads the same keys with getInt.
		String LockPickId = cfg.getString("LockPick.PickIs");

		String Doors = cfg.getString("Doors");
		
		String Chests = cfg.getString("Chest");
		
		log.info("===================================================");

		log.info(("The LockPick is: ")+LockPickId);

		log.info(("The items to be picked are ")+Doors+" "+Chests);

		log.info("===================================================");



		
	}

	@Override
	public void onDisable(){
		Logger log = this.getLogger();

		log.info("Stopping "+this+". I hope you enjoyed using "+this);


	}
	
	@EventHandler
	public void lockpick(PlayerInteractEvent e){
		Player p = e.getPlayer();
		
		FileConfiguration cfg = this.getConfig();
		
		int LockPickId = cfg.getInt("LockPick.PickIs");
		
	    int PickableChestId = cfg.getInt("Chest");
	    
	    int PickableDoorId = cfg.getInt("Doors");
	    
		Block b = e.getClickedBlock();
		
		// A click on air gives no block, so there is nothing to pick.
		if(b == null){
			
			return;
			
		}

		int bT = b.getTypeId();
		
		ItemStack inHand = p.getItemInHand();

		PlayerInventory inventory = p.getInventory();
			
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK){
				
			if(LockPickId == inHand.getTypeId() && bT == PickableChestId){
					
				if (!p.hasPermission(LockettePick)){
						
					p.sendMessage("I am sorry, "+p.getDisplayName()+" , you do not have permission to pick locks!");
						
					e.setCancelled(true);
					
					return;
					
				}
				
				
				// nextInt(100) returns 0 to 99, so the values 0 to 22 succeed, which is 23
				// outcomes out of 100.
				if (r.nextInt(100) <= 22){


                    e.setCancelled(false);
					p.giveExp(1);
					
					Chest chest = (Chest) b.getState();
					
					Inventory inv = chest.getInventory();

					InventoryView view = p.openInventory(inv);

					p.openInventory(view.getTopInventory());
					
					
				}else{

					// Failure uses up one pick: a stack of 5 drops to 4, and a single item is
					// removed from the inventory.
					int pickAmount = inHand.getAmount();

					if (pickAmount > 1) {

						pickAmount -= 1;

						inHand.setAmount(pickAmount);

					}else{

						inventory.removeItem(inHand);


					}
					
					// h is an int, so the test passes for 4 and up: at 10 health the player drops
					// to 7, and at 3 or less health is set to 0 and the death is broadcast.
					int h = p.getHealth();
					
					if (h >= 3.5){
						p.setHealth(h-3);
					}else{
						p.setHealth(0);
						
						p.sendMessage(ChatColor.GRAY+"Well, it appears that while trying to break the lock, you died.");
						Bukkit.broadcastMessage(p.getName()+ChatColor.DARK_RED+" died of mysterious reasons.");
					}
				}

				// Runs after both success and failure, so players within 10 blocks hear of every
				// chest attempt that passed the permission check.
				List<Entity> around = p.getNearbyEntities(10, 10, 10);

				for (Entity en : around) {
					 
					if (en instanceof Player) {
						Player s = (Player) en;

						s.sendMessage(ChatColor.GOLD+p.getName()+" is attemping to break a lock! Go stop them!");
					}
					
				}

				e.setCancelled(true);
			}
	
			// Tested separately from the chest branch; with the default ids the chest and door
			// types differ, so at most one branch matches.
			if(e.getAction() == Action.RIGHT_CLICK_BLOCK && LockPickId == inHand.getTypeId() && bT == PickableDoorId){
				
				if (!p.hasPermission(LockettePick)){
					
					p.sendMessage("I am sorry, "+p.getDisplayName()+" , you do not have permission to pick locks!");
					
					e.setCancelled(true);
					
					return;
					
				}

					// Warns players within 16 blocks, giving the picker's location, before the
					// roll is made.
					for (Entity entity : p.getNearbyEntities(16, 16, 16)) {

						if (entity instanceof  Player){

							((Player) entity).sendMessage(ChatColor.RED+p.getName()+" Is picking a lock at "+p.getLocation().toString());
						}
					}

					int h = p.getHealth();
					
					Block block = e.getClickedBlock();
					
					Door door = (Door) block.getState().getData();

					// Values 0 to 21 succeed, which is 22 outcomes out of 100.
					if (r.nextInt(100) < 22){
					
						// For a top-half door the block reference moves to the lower half.
						if(door.isTopHalf()){

                            block = block.getRelative(BlockFace.DOWN);

                        }

						door.setOpen(true);
						p.giveExp(1);

						// Close the door again after 40 ticks
						getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

							public void run(){

								// Re-reads the clicked block from the event when the task runs, 40
								// ticks after the pick.
								Block block = e.getClickedBlock();

								if(block.getType() == Material.TRAP_DOOR || block.getType() == Material.WOOD_DOOR){

									BlockState state = block.getState();

									Door door = (Door) state.getData();

									door.setOpen(false);

									state.update();

								} else {

									// When bit 0x8 is set in the data, the code moves to the block
									// below and reads that block's data instead.
									byte data = block.getData();

									if((data & 0x8) == 0x8){

										block = block.getRelative(BlockFace.DOWN);

										data = block.getData();

									}

									Door door = new Door();

									if(!door.isOpen()){

										// Masking with 0xb clears bit 0x4 and keeps the other
										// bits; setData with true applies physics, and the toggle
										// effect plays at the block.
										data = (byte) (data & 0xb);

										block.setData(data, true);

										block.getWorld().playEffect(block.getLocation(), Effect.DOOR_TOGGLE, 0);

									}

								}

							}

						}, 40L);
						
						// Returning here skips the failure handling and the nearby warning below.
						return;
						
					}else{
						
						int pickAmount = inHand.getAmount();

						if (pickAmount > 1) {

							pickAmount -= 1;

							inHand.setAmount(pickAmount);

						}else{

							inventory.removeItem(inHand);

						}
						if (h >= 3.5){
							
							p.setHealth(h-3);
							
						}else{
							
							p.setHealth(0);
							
							p.sendMessage(ChatColor.BLUE+"Well, it appears that while trying to break the lock, you died.");
							Bukkit.broadcastMessage(p.getName()+" died of mysterious reasons.");
							
						}						

												
						e.setCancelled(true);

						List<Entity> around = p.getNearbyEntities(10, 10, 10);

						for (Entity en : around) {
							 
							if (en instanceof Player) {

								Player s = (Player) en;

								s.sendMessage(ChatColor.GOLD+p.getName()+" is attemping to break a lock! Go stop them!");
								
								 // Logged once per nearby player found, so nothing is logged when
								 // no player is within 10 blocks.
								 Logger log = this.getLogger();
								 
								 log.info("[LockPick] "+p.getName()+" tried to break into a lock at " +p.getLocation());
								
							}
							
						}
				}
				
			}
		}		

	}
	
}
