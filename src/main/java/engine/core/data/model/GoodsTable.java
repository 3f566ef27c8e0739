/*
 * Part of the game's engine library (engine.core.data.model.GoodsTable), rebuilt from how the game calls it.
 * The game only declares a field of this type (GameScreen.goodsTable) and never uses it; the
 * goods table itself is read through NumFormat.
 */
package engine.core.data.model;

public class GoodsTable {
}
