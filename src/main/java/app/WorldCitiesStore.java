/*
 * Keeps integer values as decimal text in the RMS store worldCitiesQuiz, one value per record.
 * saveValue appends a record on each call without removing earlier ones. loadRecords parses every
 * record back into the public static values array in enumeration order, and deleteRecords reloads
 * the IDs and deletes each record.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class WorldCitiesStore {
	private RecordStore recordStore;
	private String storeName = "worldCitiesQuiz";
	private static int[] recordIds;
	public static int[] values;

	public WorldCitiesStore() {
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Exception in Open RecordStore.");
		}
	}

	public final void saveValue(int i) {
		try {
			ByteArrayOutputStream baos = null;
			DataOutputStream dos = null;
			recordStore = RecordStore.openRecordStore(storeName, true);
			byte[] data = null;
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			// writeUTF writes a two-byte length and then the characters, so 42 is stored as four
			// bytes holding the text 42.
			dos.writeUTF(String.valueOf(i));
			dos.flush();
			data = baos.toByteArray();
			// Appended, so the store grows by one record per call until deleteRecords runs.
			recordStore.addRecord(data, 0, data.length);

			baos.reset();
			baos.close();
			dos.close();

			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Exception in saving record into RMS.");
		}
	}

	public final void loadRecords() {
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			RecordEnumeration enumeration = recordStore.enumerateRecords(null,
					null, true);
			// The arrays get one slot per record; slots left unread stay 0.
			int size = countRecords();
			values = null;
			recordIds = null;
			recordIds = new int[size];
			values = new int[size];
			int a = 0;
			while (enumeration.hasNextElement()) {
				int recordId = enumeration.nextRecordId();
				byte[] b = recordStore.getRecord(recordId);
				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				DataInputStream dis = new DataInputStream(bais);

				recordIds[a] = recordId;
				// A record that is not a UTF string of an int throws here, ending the load and
				// leaving the later slots 0.
				values[a] = Integer.parseInt(dis.readUTF());
				a++;

			}
			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Exception in reading record into RMS." + e);
		}
	}

	public final void deleteRecords() {
		// loadRecords supplies the current IDs; each one is then deleted in a separate open and
		// close of the store.
		loadRecords();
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
