package mainGame;

/**
 * TileMap's per-cell state.
 * data[0] state, data[1] facing, data[2] unused, data[3] entry index or -1;
 * stats is the cell's copy of its entry's values, valueCount their number.
 */
public class CellState {
   int[] data = new int[4];
   int valueCount;
   int[] stats;
}
