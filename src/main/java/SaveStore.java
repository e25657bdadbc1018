/*
 * Keeps one text string in the record store "__FBstore": saveText adds a record when the store is
 * empty, else overwrites record 1; loadText reads record 1.
 */
import javax.microedition.rms.RecordStore;

public final class SaveStore {
  public static void saveText(String text, int slot) {
    RecordStore store = RmsUtil.openStore("__FBstore");
    if (RmsUtil.getRecordCount(store) == 0) {
      RmsUtil.addRecord(store, text);
    } else {
      RmsUtil.setRecord(store, text, 1);
    } 
    RmsUtil.closeStore(store);
  }
  
  public static String loadText(int slot) {
    RecordStore store = RmsUtil.openStore("__FBstore");
    String text = RmsUtil.readRecord(store, 1);
    RmsUtil.closeStore(store);
    return text;
  }
  
  public static void clearSaveData() {
    RmsUtil.deleteStore("__FBstore");
  }
}
