package mainGame;

/**
 * Stand-in for a class missing from the first commit (TileMap's link table): count triplets
 * stored flat in values.
 */
public class MapLink {
   int count;
   int[] values;
}
