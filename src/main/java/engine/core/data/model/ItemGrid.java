/*
 * The merchant's stock, read from a UTF-8 text file (for example
 * /commerce0.bin) holding one goods id a line after a header line. Prices are goods column 3.
 */
package engine.core.data.model;

import engine.core.io.DataStream;
import java.io.IOException;
import java.util.Vector;

public class ItemGrid extends GoodsList {

	public ItemGrid(String path) throws IOException {
		DataStream in = new DataStream(path);
		Vector v = new Vector();
		String line = in.readLine();
		line = in.readLine();
		while (line != null) {
			if (line.trim().length() > 0) {
				v.addElement(line.trim());
			}
			line = in.readLine();
		}
		in.close();
		size = v.size();
		ids = new int[size];
		counts = new int[size];
		for (int i = 0; i < size; i++) {
			ids[i] = Integer.parseInt((String) v.elementAt(i));
		}
	}

	// Price of qty of the selected goods at pct percent of the table price.
	int price(int qty, int pct) {
		return NumFormat.getInt(getSelectedItem(), 3) * qty * pct / 100;
	}

	// Whether the bag's money pays for qty of the selected goods.
	public boolean isAvailable(int qty, int pct) {
		return BoardGrid.money >= price(qty, pct);
	}

	public boolean hasRoom(BoardGrid bag, int qty) {
		return bag.total() + qty <= bag.capacity;
	}

	public void buy(BoardGrid bag, int qty, int pct) {
		bag.setMoney(bag.getMoney() - price(qty, pct));
		bag.addItem(getSelectedItem(), qty);
	}
}
