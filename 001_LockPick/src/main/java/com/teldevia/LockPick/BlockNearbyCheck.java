/*
 * Decides whether a clicked chest is half of a double chest by looking at the four blocks beside
 * it on the same level, and from that gives its slot count. The event is kept from construction
 * and read on each call.
 */
package com.teldevia.LockPick;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.player.PlayerInteractEvent;

public class BlockNearbyCheck {
	PlayerInteractEvent Pie = null;
	
	public BlockNearbyCheck(PlayerInteractEvent e){
		Pie = e;
	}
	
	public boolean isChestADoubleChest(){
		Block b = Pie.getClickedBlock();
		Location loc = b.getLocation();
		double BlockX = loc.getX();
		double BlockY = loc.getY();
		double BlockZ = loc.getZ();
		World BlockWorld = loc.getWorld();
		
		// For a click at (10, 64, 5) the spots checked are (9, 64, 5), (11, 64, 5), (10, 64, 4)
		// and (10, 64, 6); blocks above and below are not looked at.
		Location BlockWest = new Location(BlockWorld, BlockX-1, BlockY,BlockZ);
		Location BlockEast = new Location(BlockWorld, BlockX+1, BlockY,BlockZ);
		Location BlockNorth = new Location(BlockWorld, BlockX, BlockY,BlockZ-1);
		Location BlockSouth = new Location(BlockWorld, BlockX, BlockY,BlockZ+1);

		if(BlockWest.getBlock().getType() == Material.CHEST || 
				BlockEast.getBlock().getType() == Material.CHEST ||
				BlockNorth.getBlock().getType() == Material.CHEST ||
				BlockSouth.getBlock().getType() == Material.CHEST){
			return true;
		}
		return false;
	}
	
	public int slotsInChest(){
		if(isChestADoubleChest()){
			return 54;
		}
		return 27;
	}
	
	
}
