/*
 * Keeps string settings in one static Hashtable that getValues fills on its first call, and every
 * accessor goes through it. put changes the table and at once rewrites the stored record through
 * save. setInt changes only memory, so several setInt calls followed by one save cost a single
 * write. save writes the whole table in the same count-then-pairs layout that getValues reads.
 * Store errors are printed and swallowed, so callers never see them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * Persistent key/value settings. All pairs live in record 1 of one record store, as a count and
 * then UTF key/value pairs; they are read on first use.
 */
public final class Preferences
{

    private static final String STORE_NAME = "preferences";
    /**
     * Null only before the first getValues; it is never reset, so the store is read at most once
     * per run.
     */
    private static Hashtable values;

    private static Hashtable getValues()
    {
        if (values == null) {
            values = new Hashtable();
            try {
                RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
                if (store.getNumRecords() > 0) {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                    // A truncated record makes readUTF throw; the pairs read before that stay in
                    // the table and the load is not retried.
                    int count = in.readInt();
                    for (int i = 0; i < count; i++) {
                        String key = in.readUTF();
                        values.put(key, in.readUTF());
                    }
                }
                store.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    // -1 when the key was never stored
    public static int getInt(String key)
    {
        String value = (String) getValues().get(key);
        if (value == null) {
            return -1;
        }
        // Throws NumberFormatException when the stored text is not a number, such as one written
        // by put(key, "abc").
        return Integer.parseInt(value);
    }

    // null when the key was never stored
    public static String getString(String key)
    {
        return (String) getValues().get(key);
    }

    public static void put(String key, String value)
    {
        getValues().put(key, value);
        save();
    }

    public static void put(String key, int value)
    {
        // Stored as decimal text, so put("lvl", 42) keeps "42" and getInt("lvl") parses 42 back.
        put(key, Integer.toString(value));
    }

    // Kept in memory until save()
    public static void setInt(String key, int value)
    {
        getValues().put(key, Integer.toString(value));
    }

    public static void save()
    {
        try {
            Hashtable table = getValues();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(table.size());
            for (Enumeration keys = table.keys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                out.writeUTF(key);
                // Hashtable refuses null values, so each value reached here is a String to write.
                out.writeUTF((String) table.get(key));
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            // Record 1 is replaced whole; an empty store gets the record added instead.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
