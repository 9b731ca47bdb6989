// Stand-in for the Bukkit API (stubs/): only what the LockPick parts and the stand-in server call.
package org.bukkit.inventory;

/**
 * Slots of item stacks; an empty slot is null. Stacks have no size limit here.
 */
public class Inventory {
	private final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	public int getSize() {
		return slots.length;
	}

	public ItemStack getItem(int index) {
		return slots[index];
	}

	/**
	 * Adds a copy of each stack to the first stack of its type, or else to the first empty slot;
	 * what finds no room is lost. A null is passed over.
	 */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			if (item == null) {
				continue;
			}
			int empty = -1;
			int same = -1;
			for (int s = slots.length - 1; s >= 0; s--) {
				if (slots[s] == null) {
					empty = s;
				} else if (slots[s].getTypeId() == item.getTypeId()) {
					same = s;
				}
			}
			if (same >= 0) {
				slots[same].setAmount(slots[same].getAmount() + item.getAmount());
			} else if (empty >= 0) {
				slots[empty] = new ItemStack(item.getTypeId(), item.getAmount());
			}
		}
	}

	/** Takes each stack's amount of its type, from the first slots that hold it. */
	public void removeItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.getAmount();
			for (int s = 0; s < slots.length && left > 0; s++) {
				if (slots[s] != null && slots[s].getTypeId() == item.getTypeId()) {
					int taken = Math.min(left, slots[s].getAmount());
					left -= taken;
					slots[s].setAmount(slots[s].getAmount() - taken);
					if (slots[s].getAmount() == 0) {
						slots[s] = null;
					}
				}
			}
		}
	}

	/** Empties every slot that holds a stack of the same type and amount. A null is passed over. */
	public void remove(ItemStack item) {
		for (int s = 0; s < slots.length; s++) {
			if (item != null && slots[s] != null && slots[s].getTypeId() == item.getTypeId()
					&& slots[s].getAmount() == item.getAmount()) {
				slots[s] = null;
			}
		}
	}

	/** The stacks by slot, such as "0:266x3 4:264x1", or "empty". */
	@Override
	public String toString() {
		StringBuilder shown = new StringBuilder();
		for (int s = 0; s < slots.length; s++) {
			if (slots[s] != null) {
				shown.append(shown.length() > 0 ? " " : "").append(s).append(':').append(slots[s]);
			}
		}
		return shown.length() > 0 ? shown.toString() : "empty";
	}
}
