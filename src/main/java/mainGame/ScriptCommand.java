/*
 * Holds one script command's fields as package-visible data with no behaviour.
 */
package mainGame;

public class ScriptCommand {
    short code;
    String label = "";
    int lootTable;
    int[] values;
    int type;
    int stateGridRow;
    int valueCount;
}
