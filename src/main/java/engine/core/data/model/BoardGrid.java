/*
 * The player's bag (goods ids with a quantity each, in the order
 * they were first got) and the money. save/load keep both in the MIDP record store "bag.sav",
 * record slot + 1: int money, short entries, then short id and short quantity per entry.
 */
package engine.core.data.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import engine.core.data.RecordStore2;
import javax.microedition.rms.RecordStoreException;

public class BoardGrid extends GoodsList {

	static final String STORE = "bag.sav";

	// Static, so that the merchant (ItemGrid.isAvailable) can check it too.
	static int money;

	// The most goods, all kinds together, that the bag holds (see ItemGrid.hasRoom).
	int capacity;

	public BoardGrid(int capacity, int rows) {
		this.capacity = capacity;
		this.rows = rows;
		ids = new int[capacity];
		counts = new int[capacity];
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int m) {
		money = m;
	}

	public void addItem(int id, int n) {
		int i = indexOf(id);
		if (i >= 0) {
			counts[i] += n;
		} else {
			ids[size] = id;
			counts[size] = n;
			size++;
		}
	}

	// Takes n of goods id out of the bag; an entry that reaches 0 leaves the list.
	public void removeItem(int id, int n) {
		int i = indexOf(id);
		if (i < 0) {
			return;
		}
		counts[i] -= n;
		if (counts[i] <= 0) {
			size--;
			System.arraycopy(ids, i + 1, ids, i, size - i);
			System.arraycopy(counts, i + 1, counts, i, size - i);
			setSelection(cursor);
		}
	}

	// How many of goods id the bag holds.
	public int countAt(int id) {
		int i = indexOf(id);
		if (i < 0) {
			return 0;
		}
		return counts[i];
	}

	public int selectedQuantity() {
		if (size == 0) {
			return 0;
		}
		return counts[cursor];
	}

	// Takes n of the selected goods out of the bag; the caller pays for them.
	public void sellSelected(int n) {
		removeItem(ids[cursor], n);
	}

	int total() {
		int t = 0;
		for (int i = 0; i < size; i++) {
			t += counts[i];
		}
		return t;
	}

	public void save(int slot) {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			out.writeInt(money);
			out.writeShort(size);
			for (int i = 0; i < size; i++) {
				out.writeShort(ids[i]);
				out.writeShort(counts[i]);
			}
			RecordStore2.writeSlot(STORE, slot, b.toByteArray());
		} catch (Exception e) {
			System.out.println("BoardGrid.save: " + e);
		}
	}

	public void load(int slot) throws RecordStoreException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(RecordStore2.readSlot(STORE, slot)));
		try {
			money = in.readInt();
			size = in.readShort();
			for (int i = 0; i < size; i++) {
				ids[i] = in.readShort();
				counts[i] = in.readShort();
			}
		} catch (IOException e) {
			System.out.println("BoardGrid.load: " + e);
		}
		setSelection(0);
	}
}
