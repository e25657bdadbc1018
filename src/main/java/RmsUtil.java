/*
 * RecordStore wrappers that catch every exception: opening gives null, adding or asking for the
 * next ID gives -1, reading gives an empty string, counting gives 0, and the rest do nothing.
 */
import javax.microedition.rms.RecordStore;

// RmsUtil
public final class RmsUtil
{
	public static RecordStore openStore(String storeName)
	{
		try
		{
			// true creates the store when none exists under that name.
			return RecordStore.openRecordStore(storeName, true);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static void closeStore(RecordStore store)
	{
		try
		{
			store.closeRecordStore();
		}
		catch(Exception e)
		{
			
		}
	}
	
	public static void deleteStore(String storeName)
	{
		try
		{
			RecordStore.deleteRecordStore(storeName);			
		}
		catch(Exception e)
		{
			
		}
	}
	
	private static void deleteRecord(RecordStore store, int recordID)
	{
		try
		{
			store.deleteRecord(recordID);			
		}
		catch(Exception e)
		{
			
		}
	}
	
	public static int addRecord(RecordStore store, String data)
	{
		try
		{
			return store.addRecord(data.getBytes(), 0, data.getBytes().length);			
		}
		catch(Exception e)
		{
			return -1;
		}
	}
	
	public static void setRecord(RecordStore store, String data, int recordID)
	{
		try
		{
			store.setRecord(recordID,data.getBytes(),0,data.getBytes().length);			
		}
		catch(Exception e)
		{
			
		}
	}

	private static int getNextRecordId(RecordStore store)
	{
		try
		{
			return store.getNextRecordID();			
		}
		catch(Exception e)
		{
			return -1;
		}
	}
	
	public static String readRecord(RecordStore store, int index)
	{
		try
		{
			// index is a record ID, not a position, and IDs start at 1; a record stored with no
			// data reads back as null.
			byte[] data = store.getRecord(index);
			
			if (data == null) 
			{
				return "";		
			} 
			else 
			{
				// new String uses the platform's default encoding, as getBytes does in addRecord
				// and setRecord.
				return new String(data);
			}		
		
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	public static int getRecordCount(RecordStore store)
	{
		try
		{
			return store.getNumRecords();
		
		}
		catch(Exception e)
		{
			return 0;
		}
	}
}
