// Stand-in for the Bukkit API (stubs/): only what the LockPick parts and the stand-in server call.
package org.bukkit.material;

/** A door's data byte: bit 0x8 marks the top half, bit 0x4 an open door. */
public class Door extends MaterialData {

	public Door() {
		super((byte) 0);
	}

	public Door(byte data) {
		super(data);
	}

	public boolean isTopHalf() {
		return (getData() & 0x8) == 0x8;
	}

	public boolean isOpen() {
		return (getData() & 0x4) == 0x4;
	}

	public void setOpen(boolean open) {
		setData((byte) (open ? getData() | 0x4 : getData() & ~0x4));
	}
}
