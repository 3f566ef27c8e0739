/*
 * The list of goods ids (with a quantity each) that the bag
 * (BoardGrid) and the merchant's stock (ItemGrid) share. It is shown through a window of
 * cols x rows cells that scrolls with the cursor.
 */
package engine.core.data.model;

public class GoodsList {

	public int rows = 1;
	public int cols = 1;

	int[] ids;
	int[] counts;
	int size;

	// Index of the selected entry, and of the entry in the window's first cell.
	int cursor;
	int top;

	// The game always passes false as the third argument; what true would do is not known, so
	// it is not used.
	public void configure(int cols, int rows, boolean flag) {
		this.cols = cols;
		this.rows = rows;
		setSelection(cursor);
	}

	// Goods id in the visible cell, -1 when the cell is past the end of the list.
	public int getItem(int col, int row) {
		int i = top + row * cols + col;
		if (i >= size) {
			return -1;
		}
		return ids[i];
	}

	// Quantity in the visible cell, 0 when the cell is past the end of the list.
	public int getQuantity(int col, int row) {
		int i = top + row * cols + col;
		if (i >= size) {
			return 0;
		}
		return counts[i];
	}

	public int getCursorRow() {
		return (cursor - top) / cols;
	}

	public int getCursorCol() {
		return (cursor - top) % cols;
	}

	public int getCursorIndex() {
		return cursor;
	}

	public int getSize() {
		return size;
	}

	public void moveUp(int n) {
		setSelection(cursor - n);
	}

	public void moveDown(int n) {
		setSelection(cursor + n);
	}

	// Puts the cursor on entry index (kept inside the list) and scrolls the window to show it.
	public void setSelection(int index) {
		cursor = index;
		if (cursor >= size) {
			cursor = size - 1;
		}
		if (cursor < 0) {
			cursor = 0;
		}
		if (cursor < top) {
			top = cursor;
		}
		if (cursor >= top + rows * cols) {
			top = cursor - rows * cols + 1;
		}
		top = top - top % cols;
	}

	// Goods id under the cursor, -1 when the list is empty.
	public int getSelectedItem() {
		if (size == 0) {
			return -1;
		}
		return ids[cursor];
	}

	int indexOf(int id) {
		for (int i = 0; i < size; i++) {
			if (ids[i] == id) {
				return i;
			}
		}
		return -1;
	}
}
