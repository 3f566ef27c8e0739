/*
 * Stand-in for the game's missing engine library (engine.core.data.model.GoodsTable).
 * The game only declares a field of this type (GameScreen.goodsTable) and never uses it; the
 * goods table itself is read through NumFormat.
 */
package engine.core.data.model;

public class GoodsTable {
}
