package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Reads per-level flags from "WorldCitiesQuiz". RMS names are case-sensitive, so this store is
 * separate from "worldCitiesQuiz".
 */
public final class LevelProgressStore {
	RecordStore recordStore;
	String storeName = "WorldCitiesQuiz";
	public static int[] recordIds;
	public static boolean[] startedFlags;
	public static boolean[] completedFlags;
	public static boolean[] hintFlags;
	public static boolean[] skippedFlags;
	public static boolean[] reviewedFlags;

	public LevelProgressStore() {
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Exception in Open RecordStore.");
		}
	}

	/**
	 * Each record must hold five booleans in this order: started, completed, hint, skipped,
	 * reviewed. A shorter record throws EOFException, which ends the loop with later entries left
	 * false.
	 */
	public final void loadRecords() {
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			RecordEnumeration enumeration = recordStore.enumerateRecords(null,
					null, true);
			int size = countRecords();
			startedFlags = null;
			completedFlags = null;
			hintFlags = null;
			skippedFlags = null;
			reviewedFlags = null;
			recordIds = null;
			recordIds = new int[size];
			startedFlags = new boolean[size];
			completedFlags = new boolean[size];
			hintFlags = new boolean[size];
			skippedFlags = new boolean[size];
			reviewedFlags = new boolean[size];
			int a = 0;
			while (enumeration.hasNextElement()) {
				int recordId = enumeration.nextRecordId();
				byte[] b = recordStore.getRecord(recordId);
				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				DataInputStream dis = new DataInputStream(bais);

				recordIds[a] = recordId;
				startedFlags[a] = dis.readBoolean();
				completedFlags[a] = dis.readBoolean();
				hintFlags[a] = dis.readBoolean();
				skippedFlags[a] = dis.readBoolean();
				reviewedFlags[a] = dis.readBoolean();
				a++;

			}
			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Exception in reading record into RMS." + e);
		}
	}

	/**
	 * Deletes only the record whose id matches; an unknown id deletes nothing, and the store is
	 * closed either way.
	 */
	public final void deleteRecord(int id) {
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			RecordEnumeration enumeration = recordStore.enumerateRecords(
					null, null, true);
			if (enumeration.numRecords() > 0) {
				while (enumeration.hasNextElement()) {
					int recordId = enumeration.nextRecordId();
					if (id == recordId) {
						recordStore.deleteRecord(recordId);
					}
				}
			}
			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Exception in deleting record into RMS.");
		}

	}

	private int countRecords() {
		int records = 0;
		try {

			recordStore = RecordStore.openRecordStore(storeName, true);

			records = recordStore.getNumRecords();

		} catch (Exception e) {
		}
		return records;
	}
}
