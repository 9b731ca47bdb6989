/*
 * Bukkit plugin that lets a player right-click a chest, dispenser or wooden door while holding a
 * configured item to try picking its lock. onEnable registers the class as its own listener and
 * loads the item id into the shared static config, which the interact handler reads on every
 * event, so the handler depends on onEnable having run first. Each attempt rolls the time-seeded
 * Random: success opens the container or door and grants 1 experience, while failure costs health,
 * and nearby players are warned either way. A successful door pick also schedules a task that runs
 * 40 ticks later to close it.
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
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Door;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class LockPick extends JavaPlugin implements Listener {
    /**
     * Seeded once with the current time; all lock-pick rolls draw from this single generator.
     */
    private Random r = new Random(System.currentTimeMillis());
	Permission LockettePick = new Permission("Lockette.Pick");
    public static int maxLevel;
    /**
     * Static and assigned in onEnable; lockpick reads it on each event, so it is null until the
     * plugin is enabled.
     */
    public static FileConfiguration cfg;
    /**
     * Holds the most recent nearby player sent a warning; every warning loop overwrites it.
     */
    public Player s;
	
	@Override
	public void onEnable(){
        Logger log  = this.getLogger();


		getServer().getPluginManager().registerEvents(this, this);

        cfg = getConfig();
        // These calls create empty sections whose keys are the banner lines, so saveConfig writes
        // them into the config file next to the pick setting.
        cfg.createSection("__________________________________________________________________________");
        cfg.createSection("| ====================================================================== |");
        cfg.createSection("| ###################################################################### |");
        cfg.createSection("| ###################################################################### |");
        cfg.createSection("| ###############     To change the item that the pick   ############### |");
        cfg.createSection("| ###############      is, change the int to the data    ############### |");
        cfg.createSection("| ###############            value of the item           ############### |");
        cfg.createSection("| ###################################################################### |");
        cfg.createSection("| ###################################################################### |");
        cfg.createSection("| ====================================================================== |");
        cfg.createSection("|-------------------------------------------------------------------------");
        cfg.addDefault("LockPick.PickIs", 266);
        // With copyDefaults on, saveConfig writes LockPick.PickIs with 266 when the file lacks it,
        // while an existing value is kept.
        cfg.options().copyDefaults(true);
        saveConfig();
        String LockPickIs = cfg.getString("LockPick.PickIs");
        log.info("===================================================");
        log.info("The LockPick is: " + LockPickIs );
        log.info("===================================================");

    }
	
	@Override
	public void onDisable(){
		Logger log = this.getLogger();
		log.info("Stopping " + this + ". I hope you enjoyed using " + this);
	}
	
	@EventHandler
	public void lockpick(PlayerInteractEvent e){
		// Re-read on every interaction, so a changed config value takes effect without a restart
		// once it is reloaded.
		int LockPickIs = cfg.getInt("LockPick.PickIs");
		Block b = e.getClickedBlock();
		// Clicks on air report no block, and the handler stops here before using it.
		if (b == null) {
			return;
		}
		Player p = e.getPlayer();
		Material bT = b.getType();
		ItemStack inHand = p.getItemInHand();
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK){
			if(LockPickIs == inHand.getTypeId()){
				if(bT == Material.CHEST || bT == Material.DISPENSER) {
		            // nextInt(100) returns 0 to 99, so values 0 to 17 succeed, an 18 in 100
		            // chance.
		            if (r.nextInt(100) < 18) {
                        e.setCancelled(false);
                        p.giveExp(1);
                        p.sendMessage("Congrats, you have picked a lock, thus earning you so much valued xp.");
                        // Chest and dispenser states hold inventories, which is what allows this
                        // cast for the two types checked above.
                        InventoryHolder holder = (InventoryHolder) b.getState();
                        Inventory inv = holder.getInventory();
                        InventoryView view = p.openInventory(inv);
                        Inventory upperInv = view.getTopInventory();
                        p.openInventory(upperInv);


		                
		            } else {
						// Health is an int here, so h >= 3.5 means h >= 4: at 4 the player drops
						// to 1, and at 3 or less the player is set to 0 and dies.
						int h = p.getHealth();
						if(h >= 3.5){
							p.setHealth(h - 3);
                        }else {
							p.setHealth(0);
							p.sendMessage("Well, it appears that while trying to break the lock, you died.");
							Bukkit.broadcastMessage(p.getName() + " died of mysterious reasons.");
						}
                    }

                    // Runs after both success and failure and warns every player within 10 blocks
                    // on each axis.
                    List<Entity> around = p.getNearbyEntities(10, 10, 10);
                    for (Entity en : around) {
                        if (en instanceof Player) {
                            s = (Player) en;
                            s.sendMessage(ChatColor.GOLD + p.getName() + " is attemping to break a lock! Go stop them!");
                        }
                    }
                    e.setCancelled(true);
		        }
				
		        if (e.getAction() == Action.RIGHT_CLICK_BLOCK && LockPickIs == inHand.getTypeId() && bT == Material.WOODEN_DOOR) {
    		        // This warning goes out before the roll, to players within 16 blocks, and
    		        // includes the picker's exact location.
    		        for (Entity entity : p.getNearbyEntities( 16, 16, 16 )){
                        if(entity instanceof Player)
                            ((Player) entity).sendMessage(ChatColor.RED + p.getName() + " Is picking a lock at " + p.getLocation().toString() );
                	}
                	int h = p.getHealth();
		            Block block = e.getClickedBlock();
                    Door door = (Door)block.getState().getData();

		            // Values 0 to 21 succeed, a 22 in 100 chance for doors.
		            if (r.nextInt(100) < 22) {
			                // The top half of a door steps down to the lower half before the door
			                // is set open.
			                if(door.isTopHalf()) {
				                block = block.getRelative(BlockFace.DOWN);
                        }
                        door.setOpen(true);
                        p.giveExp(1);
                            // Closes the door again after 40 ticks
                            getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable()
                            {
                public void run() {
                    // Reads the block again through the captured event, so it checks whatever is
                    // at that spot when the task runs.
                    Block block = e.getClickedBlock();
                    if(block.getType() == Material.TRAP_DOOR || block.getType() == Material.WOOD_DOOR)
                    {
                        BlockState state = block.getState();
                        Door door = (Door) state.getData();

                        door.setOpen(false);
                        state.update();
                            }
                            else
                            {
                                byte data = block.getData();
                                // When bit 0x8 is set, the code steps down one block and reads
                                // that block's data instead.
                                if((data & 0x8) == 0x8) {
                                    block = block.getRelative(BlockFace.DOWN);
                                    data = block.getData();
                                }
                                Door door = new Door();
                                if (!door.isOpen()) {
                                    // Masking with 0xb clears only bit 0x4 and keeps the rest, so
                                    // data 0x6 becomes 0x2.
                                    data &= 0xb;
                                    block.setData(data, true);
                                    block.getWorld().playEffect(block.getLocation(), Effect.DOOR_TOGGLE, 0);
                                }
                            }
                }
                            }, 40L);

					}else{
        			
						// Same penalty as for chests: 4 health drops to 1, and 3 or less kills the
						// player.
						if(h >= 3.5){
							p.setHealth(h - 3);
						}else{
							p.setHealth(0);
							p.sendMessage("Well, it appears that while trying to break the lock, you died.");
							Bukkit.broadcastMessage(p.getName() + " died of mysterious reasons.");
						}
						e.setCancelled(true);
        			
						// Each nearby player gets the warning and also adds one server log line,
						// so the log holds one line per player within 10 blocks.
						List<Entity> around = p.getNearbyEntities(10, 10, 10);
        				for(Entity en : around){
	        				if(en instanceof Player){
                                s = (Player) en;
	                            s.sendMessage(ChatColor.GOLD + p.getName() + " is attemping to break a lock! Go stop them!");
                                Logger log  = this.getLogger();
                                log.info("[LockPick] " + p.getName() + " tried to break into a lock at " + p.getLocation());
        				}
        			}
				}
			}
		}
	}
	}
}
