/*
 * Keeps fixed-size save slots in a named MIDP RecordStore and packs numbers little-endian into one
 * static byte buffer. setArchiveName must run before any store call, since every other store
 * method opens the store by that name. setArchiveAmount fills an empty store with one-byte 0xFF
 * records, or rebuilds it when the count differs and erasing is allowed. Each read, write or clear
 * opens the store, acts on one record and closes it again. The buffer methods share buffer and
 * bufferPos, and combineShort and combineInt undo the byte order that writeShort and writeInt use.
 */
package mainGame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class ArchiveStore {
	static private String archiveName = null;
	/**
	 * Holds the requested count even when a count mismatch left the store unchanged.
	 */
	static private byte archiveAmount = 0;

	// --- BUFFER STORE ---
  static private byte[] buffer;
	/**
	 * Index of the next byte the write methods store; only resetBuffer sets it back to 0.
	 */
	static private short bufferPos = 0;

	// -------------------
	// --- Archive Store ---
	// -------------------

	static public void setArchiveName(String archiveName) {
		ArchiveStore.archiveName = archiveName;
	}

	static public void setArchiveAmount(byte archiveAmount, boolean eraseIfAnotherNumber) {
		ArchiveStore.archiveAmount = archiveAmount;

		try {
			byte[] sDefaultData = {(byte)0xFF}; // make empty records
			RecordStore rsArchive = RecordStore.openRecordStore(ArchiveStore.archiveName, true);

			// RecordStore ids start at 1, so a fresh store holds records 1 to archiveAmount, and
			// callers must pass ids in that range.
			if (rsArchive.getNumRecords() == 0) { // if empty create defaults records
				for (int i = 0; i < archiveAmount; i++) {
					rsArchive.addRecord(sDefaultData, 0, sDefaultData.length);
				}

				rsArchive.closeRecordStore();
			} else if (rsArchive.getNumRecords() != archiveAmount) { // we found a initial amount different than requested
				if (eraseIfAnotherNumber) {
					rsArchive.closeRecordStore();

					// The store is closed first because deleteRecordStore fails on a store that is
					// still open.
					RecordStore.deleteRecordStore(ArchiveStore.archiveName);
					rsArchive = RecordStore.openRecordStore(ArchiveStore.archiveName, true);

					for (int i = 0; i < archiveAmount; i++) {
						rsArchive.addRecord(sDefaultData, 0, sDefaultData.length);
					}

					rsArchive.closeRecordStore();
				} else {
					System.out.println("SetArchiveAmount Error: RecordStore.getNumRecords() != " + archiveAmount);
					rsArchive.closeRecordStore();
				}
			} else {
				rsArchive.closeRecordStore();
			}
		} catch (Exception e) {
			System.out.println("SetArchiveAmount Error:" + e.toString());
		}
	}

	static public void deleteArchive() {
		try {
			RecordStore.deleteRecordStore(ArchiveStore.archiveName);
		} catch (Exception e) {
			System.out.println("DeleteArchive Error:" + e.toString());
		}
	}

	static public byte getArchiveAmount() {
		return archiveAmount;
	}

	static public String getArchiveName() {
		return archiveName;
	}

	static public boolean writeRecord(byte[] theData, byte recordId) {
		ByteArrayOutputStream bStream = null;
		DataOutputStream dStream = null;
		RecordStore rsArchive = null;

		try {
			bStream = new ByteArrayOutputStream();
			dStream = new DataOutputStream(bStream);

			// Copies byte by byte, so the stored record is the same bytes as theData.
			for (int i = 0; i < theData.length; i++) {
				dStream.writeByte(theData[i]);
			}

			byte[] data = bStream.toByteArray();
			dStream.close(); dStream = null; bStream.close(); bStream = null; // clean up

			rsArchive = RecordStore.openRecordStore(ArchiveStore.archiveName, false);

			// setRecord replaces the whole record, so its new length is data.length whatever it
			// held before.
			rsArchive.setRecord(recordId, data, 0, data.length);
			rsArchive.closeRecordStore();

			return true;
		} catch (Exception e) {
			System.out.println("SetArchiveRecordByte Error:" + e.toString() + " Index:" + recordId);
			closeAfterError(rsArchive);
			return false;
		}
	}

	static public byte[] readRecord(byte recordId, int theLength) {
		ByteArrayInputStream bStream = null;
		DataInputStream dStream = null;
		RecordStore rsArchive = null;

		try {
			rsArchive = RecordStore.openRecordStore(ArchiveStore.archiveName, false);
			byte[] aRecord = rsArchive.getRecord(recordId);

			bStream = new ByteArrayInputStream(aRecord);
			dStream = new DataInputStream(bStream);

			// Exactly theLength bytes are read, and a shorter record makes readByte throw, which
			// returns null; for example an emptied record holds 1 byte, so asking for 4 fails.
			byte[] theData = new byte[theLength];
			for (int i = 0; i < theData.length; i++) {
				theData[i] = dStream.readByte();
			}

			bStream.close(); bStream = null; // clean up
			dStream.close(); dStream = null;

			rsArchive.closeRecordStore();
			return theData;
		} catch (Exception e) {
			System.out.println("GetArchiveRecordByte Error:" + e.toString() + " Index:" + recordId + " Length:" + theLength);
			closeAfterError(rsArchive);
			return null;
		}
	}

	// A read or write that failed after the store was opened closes it again.
	static private void closeAfterError(RecordStore rsArchive) {
		try {
			if (rsArchive != null) {
				rsArchive.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}

	static public void emptyArchiveRecord(byte RecordId) {
		RecordStore rsArchive = null;
		try {
			byte[] sDefaultData = {(byte)0xFF}; // empty

			rsArchive = RecordStore.openRecordStore(ArchiveStore.archiveName, false);
			rsArchive.setRecord(RecordId, sDefaultData, 0, sDefaultData.length);

			rsArchive.closeRecordStore();
		} catch (Exception e) {
			System.out.println("EmptyArchiveRecord Error:" + e.toString());
			closeAfterError(rsArchive);
		}
	}

	static public void setRecordFromShort(byte RecordId, short theValue, byte destRecordId) {
		// theValue is used as a length: the first theValue bytes of RecordId are copied to
		// destRecordId. A failed read gives null, and writeRecord then fails inside its try and
		// returns false.
		byte[] rec = readRecord(RecordId, theValue);
		writeRecord(rec, destRecordId);
	}

	// -------------------
	// --- Buffer Store ---
	// -------------------

  static public void allocateBuffer(int theSize) {
		// Drops any earlier buffer and sets the position back to 0 before sizing the new one.
		resetBuffer();
		buffer = new byte[theSize]; // create new buffer
	}

  static public void resetBuffer() {
		if(buffer != null) {
			buffer = null;
		}

		bufferPos = 0;
	}

  static public byte[] getBuffer() {
    return buffer;
  }

  // --- Write ---

  static public void writeByte(byte theData) {
		// Writing past the end throws, and so does writing before allocateBuffer while buffer is
		// still null.
		buffer[bufferPos++] = theData;
	}

	static public void writeShort(short theData) {
		// Low byte first: 0x1234 is stored as 0x34 then 0x12.
		buffer[bufferPos++] = (byte)(theData & 0xff);
		buffer[bufferPos++] = (byte)((theData >> 8) & 0xff);
	}

	static public void writeInt(int theData) {
		buffer[bufferPos++] = (byte)(theData & 0xff);
		buffer[bufferPos++] = (byte)((theData >> 8) & 0xff);
		buffer[bufferPos++] = (byte)((theData >> 16) & 0xff);
		buffer[bufferPos++] = (byte)((theData >> 24) & 0xff);

	}

	// Shorts / Integers

	static public short combineShort(byte byte1, byte byte2) {
		// byte1 is masked so its sign does not spread into the high bits; 0x34 and 0x12 give
		// 0x1234, and 0xFF and 0xFF give -1.
		return (short)( (byte1 & 0xff) | ((byte2 << 8) & 0xff00));
	}

	static public int combineInt(byte byte1, byte byte2, byte byte3, byte byte4) {
		// Same order as writeInt: 0x78, 0x56, 0x34 and 0x12 give 0x12345678.
		return (byte1 & 0xff) | ((byte2 << 8) & 0xff00) | ((byte3 << 16) & 0xff0000) | ((byte4 << 24) & 0xff000000);
	}
}
