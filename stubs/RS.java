// Stand-in for the runtime helper class RS (record store), which is not served anywhere.
import javax.microedition.rms.RecordStore;

public class RS {
	// deletes the record store if it exists
	public static void L(String name) {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) {
		}
	}
	public static RecordStore j(String name) throws Exception {
		return RecordStore.openRecordStore(name, true);
	}
	public static int L(RecordStore rs, String s) throws Exception {
		byte[] b = s.getBytes("UTF-8");
		return rs.addRecord(b, 0, b.length);
	}
	public static String j(RecordStore rs, int id) throws Exception {
		byte[] b = rs.getRecord(id);
		return b == null ? "" : new String(b, "UTF-8");
	}
	public static void L(RecordStore rs) throws Exception {
		rs.closeRecordStore();
	}
}
