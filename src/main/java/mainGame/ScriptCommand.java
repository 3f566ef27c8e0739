package mainGame;

/**
 * Plain data record. label starts empty rather than null; values starts null.
 */
public class ScriptCommand {
    short code;
    String label = "";
    int extra;
    int[] values;
    int offset;
    int width;
    int height;
}
