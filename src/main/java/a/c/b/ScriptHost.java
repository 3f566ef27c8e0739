/*
 * What the script engine calls back.
 */
package a.c.b;

public interface ScriptHost {

	// Runs script command code (its arguments are read from the engine).
	// Returns true when the command is complete, false while it needs more calls.
	boolean runCommand(int code);
}
