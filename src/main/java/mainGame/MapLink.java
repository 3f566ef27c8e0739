package mainGame;

/**
 * One TileMap loot table: count triplets stored flat in values.
 */
public class MapLink {
   int count;
   int[] values;
}
