/*
 * The game only declares a field of this type (GameScreen.goodsTable) and never uses it; the
 * goods table itself is read through NumFormat.
 */
package engine.core.data.model;

public class GoodsTable {
}
