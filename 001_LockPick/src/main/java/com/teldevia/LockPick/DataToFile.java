/*
 * Saves a list of locations to one file with Java object serialization, then reads that file back
 * and prints each entry to standard output as a round-trip check. Failures on either side are
 * logged as severe through the plugin held in a static field, so that field must hold the plugin
 * before a failure can be logged.
 */
package com.teldevia.LockPick;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;

public class DataToFile {
	static LockPick lockPick;
	public static LockPick lockPickClass() {
		// Plugin instance, used for logging.
			return lockPick;
	}
	/**
	 * Starts as an empty fixed-size list from Arrays.asList, so adding to it throws
	 * UnsupportedOperationException.
	 */
	static List<Location> locations = Arrays.asList();
	
	/**
	 * Writes the given list, then reads the same file back and prints each entry. The path is
	 * relative to the working directory.
	 */
	public static void main(List<Location> locs){
		// use buffering
	    try{
			OutputStream file = new FileOutputStream("locations.lkpk");
			OutputStream buffer = new BufferedOutputStream(file);
			ObjectOutput output = new ObjectOutputStream(buffer);
			try{
				output.writeObject(locs);
			}
			finally{
				// Closing the object stream also flushes and closes the buffered and file streams
				// beneath it, so the bytes are on disk before the read below opens the same file.
				output.close();
			}
		}  
		catch(IOException ex){
			lockPickClass().Logger().severe("Cannot perform output."+ex);
		}

	    try
	      {
	        //use buffering
	        InputStream file = new FileInputStream( "locations.lkpk" );
	        InputStream buffer = new BufferedInputStream( file );
	        ObjectInput input = new ObjectInputStream ( buffer );
	        try{
	        	//deserialize the List
	          @SuppressWarnings("unchecked")
			List<Location> recoveredLocs = (List<Location>)input.readObject();
	          //display its data
	          
	          for(Location loc: recoveredLocs){
	            System.out.println("Recovered Quark: " + loc);
	          }
	        }
	        finally{
	          input.close();
	        }
	      }
			catch(ClassNotFoundException ex){
				lockPickClass().Logger().severe("Cannot perform input. Class not found."+ex);
			}
			catch(IOException ex){
				lockPickClass().Logger().severe("Cannot perform input."+ex);
		}
	}
}
