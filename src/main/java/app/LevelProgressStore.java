/*
 * Loads per-record settings flags from an RMS record store into six parallel public static arrays,
 * and deletes single records by ID. The constructor opens the store with create set to true and
 * closes it at once, so the store exists before loadRecords or deleteRecord runs. loadRecords
 * sizes every array from countRecords and fills index k from the k-th enumerated record, so
 * recordIds[k] tells which record the flags at index k came from. Each method catches Exception
 * and only prints a message, so a failure leaves the arrays filled only as far as the read got.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Reads the saved settings from "WorldCitiesQuiz". RMS names are case-sensitive, so this store is
 * separate from "worldCitiesQuiz".
 */
public final class LevelProgressStore {
	RecordStore recordStore;
	String storeName = "WorldCitiesQuiz";
	/**
	 * Shared by every instance: a call to loadRecords on any instance replaces all six arrays for
	 * all readers.
	 */
	public static int[] recordIds;
	public static boolean[] soundFlags;
	public static boolean[] vibrationFlags;
	public static boolean[] countryHintFlags;
	public static boolean[] changeHintFlags;
	public static boolean[] halfFillHintFlags;

	public LevelProgressStore() {
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Exception in Open RecordStore.");
		}
	}

	/**
	 * Each record must hold five booleans in this order: sound, vibration, Country Name hint used,
	 * Change Question hint used, Half Fill hint used. A shorter record throws EOFException, which ends the loop with later entries left
	 * false.
	 */
	public final void loadRecords() {
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			RecordEnumeration enumeration = recordStore.enumerateRecords(null,
					null, true);
			// One slot per stored record: with three records the arrays get indices 0 to 2, and a
			// counts up to match.
			int size = countRecords();
			soundFlags = null;
			vibrationFlags = null;
			countryHintFlags = null;
			changeHintFlags = null;
			halfFillHintFlags = null;
			recordIds = null;
			recordIds = new int[size];
			soundFlags = new boolean[size];
			vibrationFlags = new boolean[size];
			countryHintFlags = new boolean[size];
			changeHintFlags = new boolean[size];
			halfFillHintFlags = new boolean[size];
			int a = 0;
			while (enumeration.hasNextElement()) {
				int recordId = enumeration.nextRecordId();
				byte[] b = recordStore.getRecord(recordId);
				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				DataInputStream dis = new DataInputStream(bais);

				// Stored before the flags are read, so a record too short for all five booleans
				// still keeps its ID at this index.
				recordIds[a] = recordId;
				soundFlags[a] = dis.readBoolean();
				vibrationFlags[a] = dis.readBoolean();
				countryHintFlags[a] = dis.readBoolean();
				changeHintFlags[a] = dis.readBoolean();
				halfFillHintFlags[a] = dis.readBoolean();
				a++;

			}
			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Exception in reading record into RMS." + e);
		}
	}

	public final void deleteRecord(int id) {
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			RecordEnumeration enumeration = recordStore.enumerateRecords(
					null, null, true);
			// An ID that matches no record deletes nothing and raises no error.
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

	/**
	 * Returns 0 when the store cannot be opened, which makes loadRecords allocate empty arrays.
	 */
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
