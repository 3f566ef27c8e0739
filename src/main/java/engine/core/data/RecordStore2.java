/*
 * The mission log, all static. A script accepts a mission by id
 * (findRecord, prepareMission, missionSlot, getAcceptScript, setMission); each active slot holds its type
 * (0 kill or rescue count, 1 collect goods, 2 talk to NPCs, 3 reach a place), goals (goods,
 * monster or NPC id, count needed, count done), NPC list, reward and hand-in script. The status
 * of each mission id is 3 once its goals are met. commit/restore keep the log in the MIDP record
 * store "mission.sav", record slot + 1.
 *
 * The mission file (for example /mission.dat) is UTF-8 text, one mission a line after a header
 * line, 11 cells separated by tabs: id, type, name, description, accept script, hand-in script,
 * hand-in label, reward (x100 money), goals ("id:count" separated by spaces), NPCs (ids separated
 * by spaces) and, for type 3, the place ("map area col row").
 */
package engine.core.data;

import engine.core.data.model.BoardGrid;
import engine.core.data.model.NumFormat;
import engine.core.io.DataStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStore2 {

	static final String STORE = "mission.sav";

	static class Slot {
		int id;
		int type;
		String name = "";
		String description = "";
		String scriptName = "";
		String scriptLabel = "";
		int reward;
		int goals;
		int[] itemId;
		int[] itemCount;
		int[] progress;
		int npcs;
		int[] npc;
		int[] place = new int[4];

		Slot(int maxGoals) {
			itemId = new int[maxGoals];
			itemCount = new int[maxGoals];
			progress = new int[maxGoals];
			npc = new int[maxGoals];
		}
	}

	// Status per mission id: 0 not taken, 1 taken, 3 goals met.
	static int[] status;
	static Slot[] slots;
	static int count;
	static int maxGoals;

	// Cells of the mission line read by the last findRecord.
	static String[] record;

	public static void setRange(int maxMissions, int maxActive, int maxGoals) {
		RecordStore2.maxGoals = maxGoals;
		status = new int[maxMissions];
		slots = new Slot[maxActive];
		for (int i = 0; i < maxActive; i++) {
			slots[i] = new Slot(maxGoals);
		}
		count = 0;
	}

	// Nothing stays open: commit and restore open and close the record store themselves.
	public static void close() {
	}

	// Reads mission missionId from file; returns its line number, or -1 when it is not there.
	public static int findRecord(String file, int missionId) {
		try {
			DataStream in = new DataStream(file);
			String line = in.readLine();
			line = in.readLine();
			int n = 0;
			while (line != null) {
				String[] cells = NumFormat.split(line, '\t');
				if (line.length() > 0 && Integer.parseInt(cells[0].trim()) == missionId) {
					in.close();
					record = cells;
					return n;
				}
				n++;
				line = in.readLine();
			}
			in.close();
		} catch (IOException e) {
			System.out.println("RecordStore2.findRecord: " + e);
		}
		return -1;
	}

	// Name of the accept script of the mission read by findRecord.
	public static String getAcceptScript(int handle) {
		if (handle == -1) {
			return null;
		}
		return record[4];
	}

	// Puts the mission read by findRecord into the next free slot.
	public static void prepareMission(int missionId) {
		Slot m = slots[count];
		m.id = missionId;
		m.type = Integer.parseInt(record[1].trim());
		m.name = record[2];
		m.description = record[3];
		m.scriptName = record[5];
		m.scriptLabel = record[6];
		m.reward = Integer.parseInt(record[7].trim());
		String[] list = NumFormat.split(record[8], ' ');
		m.goals = 0;
		for (int i = 0; i < list.length; i++) {
			int c = list[i].indexOf(':');
			if (c > 0) {
				m.itemId[m.goals] = Integer.parseInt(list[i].substring(0, c));
				m.itemCount[m.goals] = Integer.parseInt(list[i].substring(c + 1));
				m.progress[m.goals] = 0;
				m.goals++;
			}
		}
		list = NumFormat.split(record[9], ' ');
		m.npcs = 0;
		for (int i = 0; i < list.length; i++) {
			if (list[i].length() > 0) {
				m.npc[m.npcs] = Integer.parseInt(list[i]);
				m.npcs++;
			}
		}
		list = NumFormat.split(record[10], ' ');
		for (int i = 0; i < 4 && i < list.length; i++) {
			if (list[i].length() > 0) {
				m.place[i] = Integer.parseInt(list[i]);
			}
		}
		count++;
	}

	public static int missionSlot(int missionId) {
		for (int i = 0; i < count; i++) {
			if (slots[i].id == missionId) {
				return i;
			}
		}
		return -1;
	}

	// Marks mission missionId as taken.
	public static void setMission(int missionId) {
		if (status[missionId] == 0) {
			status[missionId] = 1;
		}
	}

	public static int getTaskCount() {
		return count;
	}

	public static int getType(int slot) {
		return slots[slot].type;
	}

	public static int getId(int slot) {
		return slots[slot].id;
	}

	public static int getStatus(int missionId) {
		return status[missionId];
	}

	public static String getTaskName(int slot) {
		return slots[slot].name;
	}

	public static String getDescription(int slot) {
		return slots[slot].description;
	}

	public static int getReward(int slot) {
		return slots[slot].reward;
	}

	public static int getItemId(int slot, int goal) {
		return slots[slot].itemId[goal];
	}

	// Count the goal needs.
	public static int getItemCount(int slot, int goal) {
		return slots[slot].itemCount[goal];
	}

	// Count the goal has reached.
	public static int getProgress(int slot, int goal) {
		return slots[slot].progress[goal];
	}

	public static String getScriptName(int slot) {
		return slots[slot].scriptName;
	}

	public static String getScriptLabel(int slot) {
		return slots[slot].scriptLabel;
	}

	// Index of npc in the slot's NPC list, searched from index from; -1 when it is not there.
	public static byte findNpc(int slot, int from, int npc) {
		Slot m = slots[slot];
		for (int i = from; i < m.npcs; i++) {
			if (m.npc[i] == npc) {
				return (byte) i;
			}
		}
		return -1;
	}

	// Slot of a type 3 mission whose place is this tile of this map, -1 when none.
	public static int findAt(int map, int area, int col, int row) {
		for (int i = 0; i < count; i++) {
			Slot m = slots[i];
			if (m.type == 3 && m.place[0] == map && m.place[1] == area && m.place[2] == col
					&& m.place[3] == row) {
				return i;
			}
		}
		return -1;
	}

	// A monster of this type was killed (or the hostage rescued).
	public static void countKill(int monsterType) {
		advance(0, monsterType);
	}

	// Goods goodsId was picked up.
	public static void countPickup(int goodsId) {
		advance(1, goodsId);
	}

	// The hero talked to npc.
	public static void countTalk(int npc) {
		advance(2, npc);
	}

	// Counts the goals of the collect missions again from the bag.
	public static void refreshProgress(BoardGrid bag) {
		for (int i = 0; i < count; i++) {
			Slot m = slots[i];
			if (m.type == 1) {
				for (int g = 0; g < m.goals; g++) {
					m.progress[g] = Math.min(bag.countAt(m.itemId[g]), m.itemCount[g]);
				}
				check(m);
			}
		}
	}

	// Empties the slot; the slots after it move down one.
	public static void finish(int slot) {
		for (int i = slot; i < count - 1; i++) {
			slots[i] = slots[i + 1];
		}
		count--;
		slots[count] = new Slot(maxGoals);
	}

	static void advance(int type, int goalId) {
		for (int i = 0; i < count; i++) {
			Slot m = slots[i];
			if (m.type == type) {
				for (int g = 0; g < m.goals; g++) {
					if (m.itemId[g] == goalId && m.progress[g] < m.itemCount[g]) {
						m.progress[g]++;
					}
				}
				check(m);
			}
		}
	}

	// Status 3 when every goal of the slot is met, 1 otherwise.
	static void check(Slot m) {
		int s = 3;
		for (int g = 0; g < m.goals; g++) {
			if (m.progress[g] < m.itemCount[g]) {
				s = 1;
			}
		}
		status[m.id] = s;
	}

	public static void commit(int slot) throws IOException, RecordStoreException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		out.writeShort(status.length);
		for (int i = 0; i < status.length; i++) {
			out.writeByte(status[i]);
		}
		out.writeByte(count);
		for (int i = 0; i < count; i++) {
			Slot m = slots[i];
			out.writeShort(m.id);
			out.writeByte(m.type);
			out.writeUTF(m.name);
			out.writeUTF(m.description);
			out.writeUTF(m.scriptName);
			out.writeUTF(m.scriptLabel);
			out.writeInt(m.reward);
			out.writeByte(m.goals);
			for (int g = 0; g < m.goals; g++) {
				out.writeShort(m.itemId[g]);
				out.writeShort(m.itemCount[g]);
				out.writeShort(m.progress[g]);
			}
			out.writeByte(m.npcs);
			for (int n = 0; n < m.npcs; n++) {
				out.writeShort(m.npc[n]);
			}
			for (int p = 0; p < 4; p++) {
				out.writeShort(m.place[p]);
			}
		}
		writeSlot(STORE, slot, b.toByteArray());
	}

	// Puts data into record slot + 1 of the named record store, adding empty records before it.
	public static void writeSlot(String store, int slot, byte[] data) throws RecordStoreException {
		RecordStore rs = RecordStore.openRecordStore(store, true);
		while (rs.getNumRecords() <= slot) {
			rs.addRecord(null, 0, 0);
		}
		rs.setRecord(slot + 1, data, 0, data.length);
		rs.closeRecordStore();
	}

	// The data of record slot + 1 of the named record store, which must exist.
	public static byte[] readSlot(String store, int slot) throws RecordStoreException {
		RecordStore rs = RecordStore.openRecordStore(store, false);
		byte[] data = rs.getRecord(slot + 1);
		rs.closeRecordStore();
		return data;
	}

	public static void restore(int slot) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(readSlot(STORE, slot)));
			int n = in.readShort();
			for (int i = 0; i < n; i++) {
				status[i] = in.readByte();
			}
			count = in.readByte();
			for (int i = 0; i < count; i++) {
				Slot m = new Slot(maxGoals);
				m.id = in.readShort();
				m.type = in.readByte();
				m.name = in.readUTF();
				m.description = in.readUTF();
				m.scriptName = in.readUTF();
				m.scriptLabel = in.readUTF();
				m.reward = in.readInt();
				m.goals = in.readByte();
				for (int g = 0; g < m.goals; g++) {
					m.itemId[g] = in.readShort();
					m.itemCount[g] = in.readShort();
					m.progress[g] = in.readShort();
				}
				m.npcs = in.readByte();
				for (int k = 0; k < m.npcs; k++) {
					m.npc[k] = in.readShort();
				}
				for (int p = 0; p < 4; p++) {
					m.place[p] = in.readShort();
				}
				slots[i] = m;
			}
		} catch (Exception e) {
			System.out.println("RecordStore2.restore: " + e);
		}
	}
}
