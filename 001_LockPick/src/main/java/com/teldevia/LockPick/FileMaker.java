/*
 * Keeps one small binary file per player under a named subfolder of the data folder, each holding
 * a single int level. readFromFile falls back to a starting level when the file is empty,
 * unreadable or holds zero or less, and writeToFile stores at least 1; IncrementLevel and
 * DecrementLevel chain the two. createFile must run first, because writeToFile does nothing for a
 * missing file.
 */
package com.teldevia.LockPick;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public class FileMaker {

	String dataFolder = "";
	Logger log = null;
	public int DefaultLevel = 0;

	public FileMaker(String dataFolder, Logger log) {
		this.dataFolder = dataFolder;
		this.log = log;
	}

	public String PlayerPath(Player p, String pathName) {
		// mkdir makes only the last folder, so dataFolder itself must already exist; the result
		// looks like dataFolder/pathName/playerName.lkpk.
		String folder = dataFolder + File.separatorChar + pathName;
		File folderFile = new File(folder);
		if (folderFile.exists() == false) {
			 folderFile.mkdir();
		}
		String path = folderFile.getAbsolutePath()+File.separatorChar
				+ p.getName()+".lkpk";
		return path;
	}

	public void createFile(Player p, String FolderName) {
		File f1 = new File(PlayerPath(p,FolderName));
		if (f1.exists() == false) {
			try {
				boolean success = f1.createNewFile();
				if (success == false) {
					// File already exists
					log.severe("DID NOT CREATE FILE!!!!!!");
				}
			} catch (IOException e) {
				log.severe("IO EXCEPTION: DID NOT CREATE FILE!!!!!!");
				e.printStackTrace();
			}
		}
	}

	public void writeToFile(Player p, int XpAmnt, String pathName) {
		File f1 = new File(PlayerPath(p,pathName));
		if (f1.canWrite()) {
			try {
				
				
				if(XpAmnt <= 0){
					XpAmnt = 1;
				}
				FileOutputStream fileOut = new FileOutputStream(f1);
				DataOutputStream binOut = new DataOutputStream(fileOut);
				// DataOutputStream writes the int as four big-endian bytes, which readInt below
				// expects.
				binOut.writeInt(XpAmnt);
				binOut.close();
				fileOut.close();
			} catch (Exception e) {
				// display any errors
				log.info("Error: " + e.getMessage());
			}
		}
	}

	public int readFromFile(Player p,String pathName, int startingLevel) {
		DefaultLevel = startingLevel;
		File f1 = new File(PlayerPath(p,pathName));
		int level = 0;
		
		try (FileInputStream fstream = new FileInputStream(f1)) {
			DataInputStream in = new DataInputStream(fstream);
			level = in.readInt();
			if(level <= 0)
			{
				level = startingLevel;
			}
			in.close();
			fstream.close();

		} catch (EOFException e) {
			// An empty file ends before four bytes are read; the starting level is returned and
			// also written back, with values of zero or less stored as 1.
			log.severe("EOFException: " + e.getMessage()
					+ " The cause is found at: " + e.getCause());
			
			level = DefaultLevel;
			writeToFile(p,level,pathName);

		} catch (Exception e) {
			// Any other failure, such as a missing file, returns the starting level without
			// writing anything.
			log.severe("Exception: " + e.getMessage()
					+ " The cause is found at: " + e.getCause());
			level = DefaultLevel;

		}

		return level;
	}

	public int IncrementLevel(Player p, String pathName,int startingLevel) {
		int levels = readFromFile(p,pathName,startingLevel);
		// A stored 0 or 1 both become 2; a stored 5 becomes 6.
		if(levels <= 1){
			levels = 1;
		}
		levels++;
		writeToFile(p,levels,pathName);
		return levels;
	}
	public int DecrementLevel(Player p, String pathName,int startingLevel, int XpToLose) {
		int levels = readFromFile(p,pathName,startingLevel);
		
		
		if(XpToLose == 0){
			return levels;
		}
		levels = levels - XpToLose;
		
		// For example 5 minus 3 gives 2, while 3 minus 5 gives -2 and is raised to 1.
		if(levels <= 1){
			levels = 1;
		}
		
		writeToFile(p,levels,pathName);
		return levels;
	}
}
