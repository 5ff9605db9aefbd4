/*
 * Keeps integer scores in an RMS record store, each record holding one int. saveScore first calls
 * deleteRecords, which reloads the record IDs through loadScores and deletes each one, then adds
 * the new record, so after a successful save the store holds a single score. loadScores fills the
 * public static scores array and sorts it from high to low.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class WordQuizScoreStore {
	private RecordStore recordStore;
	private String storeName = "WordQuizBolliwood";
	private static int[] recordIds;
	/**
	 * After loadScores, scores is in descending order, so index k no longer lines up with
	 * recordIds[k], which stays in enumeration order.
	 */
	public static int[] scores;

	public WordQuizScoreStore() {
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Exception in Open RecordStore.");
		}
	}

	public final void saveScore(int i) {
		try {
			ByteArrayOutputStream baos = null;
			DataOutputStream dos = null;
			deleteRecords();
			recordStore = RecordStore.openRecordStore(storeName, true);
			byte[] data = null;
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			// writeInt stores the score as four big-endian bytes, which readInt in loadScores
			// reads back.
			dos.writeInt(i);
			dos.flush();
			data = baos.toByteArray();
			recordStore.addRecord(data, 0, data.length);

			baos.reset();
			baos.close();
			dos.close();

			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Exception in saving record into RMS.");
		}
	}

	public final void loadScores() {
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			RecordEnumeration enumeration = recordStore.enumerateRecords(null,
					null, true);
			int size = countRecords();

			scores = null;
			recordIds = null;
			recordIds = new int[size];
			scores = new int[size];
			int a = 0;
			while (enumeration.hasNextElement()) {
				int recordId = enumeration.nextRecordId();
				byte[] b = recordStore.getRecord(recordId);
				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				DataInputStream dis = new DataInputStream(bais);

				recordIds[a] = recordId;
				scores[a] = dis.readInt();
				a++;

			}
			recordStore.closeRecordStore();
			sortScores();
		} catch (Exception e) {
			System.out.println("Exception in reading record into RMS." + e);
		}
	}

	/**
	 * Exchange sort into descending order with O(n²) comparisons: [3, 7, 5] becomes [7, 3, 5]
	 * after i = 0 and [7, 5, 3] after i = 1.
	 */
	private static void sortScores() {
		for (int i = 0; i < scores.length; i++) {
			for(int j = i+1; j < scores.length; j++) {
				if (scores[j] > scores[i]) {
					int temp = scores[j];
					scores[j] = scores[i];
					scores[i] = temp;
				}
			}
		}
	}

	public final void deleteRecords() {
		// Refreshes recordIds first; each ID is then looked up and deleted in its own open,
		// enumerate and close pass.
		loadScores();
		for (int i = 0; i < recordIds.length; i++) {
			int id = recordIds[i];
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
	}

	/**
	 * Returns 0 and prints a message if the store cannot be opened.
	 */
	private int countRecords() {
		int records = 0;
		try {

			recordStore = RecordStore.openRecordStore(storeName, true);

			records = recordStore.getNumRecords();

		} catch (Exception e) {
			System.out.println("Exception in deleting record into RMS.");
		}
		return records;
	}
}
