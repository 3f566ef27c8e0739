/*
 * Runs a script, one command at a time, by
 * handing each command's code to the host once a frame until the host says
 * the command is complete.
 *
 * A script is the plain UTF-8 text file /script/<name>.txt, one entry per line:
 *   :label              an entry point (setLabel), the next command is its first
 *   code|arg0|arg1|...  a command; the arguments are numbers or text (no '|')
 * Empty lines are skipped. Argument indexes are shared by numbers and text:
 * "3|1|Hello|1|0" is command 3 with intArg(0) = 1, stringArg(1) = "Hello".
 */
package a.c.b;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import engine.core.io.DataStream;

public class ScriptEngine {

	private ScriptHost host;
	private boolean enabled;
	// The loaded script's commands (String[]: code, then arguments) and its labels (label -> Integer index).
	private Vector commands = new Vector();
	private Hashtable labels = new Hashtable();
	private int current;
	private String[] command;
	// Set when a script is loaded while a command runs, so step() starts it at its first command.
	private boolean loaded;

	// The three numbers are not used.
	public ScriptEngine(ScriptHost host, boolean enabled, int p1, int p2, int p3) {
		this.host = host;
		this.enabled = enabled;
	}

	// While enabled, step() runs the script.
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	// Drops the loaded script and stops.
	public void reset() {
		commands.removeAllElements();
		labels.clear();
		current = 0;
		enabled = false;
	}

	// Loads the script name and goes to its first command.
	public void loadScript(String name) throws IOException {
		DataStream in = new DataStream("/script/" + name + ".txt");
		commands.removeAllElements();
		labels.clear();
		String line;
		while ((line = in.readLine()) != null) {
			addLine(line);
		}
		in.close();
		current = 0;
		loaded = true;
	}

	// Goes to the command after ":label" and runs from there.
	public void setLabel(String label) {
		current = ((Integer) labels.get(label)).intValue();
		enabled = true;
	}

	// Adds one line (a command or a label) at the end of the loaded script.
	public void addLine(String line) {
		if (line.length() == 0) {
			return;
		}
		if (line.charAt(0) == ':') {
			labels.put(line.substring(1), new Integer(commands.size()));
			return;
		}
		Vector parts = new Vector();
		int start = 0;
		int end;
		while ((end = line.indexOf('|', start)) >= 0) {
			parts.addElement(line.substring(start, end));
			start = end + 1;
		}
		parts.addElement(line.substring(start));
		String[] c = new String[parts.size()];
		parts.copyInto(c);
		commands.addElement(c);
	}

	// Once a frame: runs the current command, and moves to the next one when it is complete.
	public void step() {
		if (!enabled) {
			return;
		}
		command = (String[]) commands.elementAt(current);
		loaded = false;
		if (host.runCommand(Integer.parseInt(command[0])) && !loaded) {
			current++;
		}
	}

	public int intArg(int i) {
		return Integer.parseInt(command[i + 1]);
	}

	public String stringArg(int i) {
		return command[i + 1];
	}

	// No further command is run until a script is started again.
	public void stop() {
		enabled = false;
	}

	// The host draws the script's text itself; the engine has nothing of its own to draw.
	public void draw() {
	}
}
