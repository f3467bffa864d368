/*
 * Treats a RecordStore as a single-record data stream. open loads the record whose id is one below
 * the next record id into an input stream for the read modes, and gives the write modes an
 * in-memory output buffer. close then saves that buffer over the same record, or adds it when the
 * store is empty, and closes the store. Calls must go open, then reads or writes, then close.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStream {
	
    private RecordStore store;
    
    private DataOutputStream output;
    private ByteArrayOutputStream bytesBuffer;
    
    private DataInputStream input;
    
    private int position;
    private int mode;
    
    // mode 0 reads, mode 2 reads and writes, modes 1 and 3 write
    public final boolean open(String recordStoreName, int mode){	
    	
    	try
    	{
    		this.mode = mode;
    		// The store is only created for the write modes; opening a missing store in mode 0
    		// throws, and open returns false.
    		this.store = RecordStore.openRecordStore(recordStoreName, (mode == 1 || mode == 2 || mode == 3));

    		if (mode == 0 || mode == 2)
    		{
    			// Reads only the most recently numbered record; on a store with no records this
    			// throws, so mode 2 on a new store returns false.
    			this.input = new DataInputStream(new ByteArrayInputStream(this.store.getRecord(this.store.getNextRecordID() - 1)));
    			this.input.available();
    		}

    		if (mode == 3 || mode == 2 || mode == 1)
    		{
    			bytesBuffer = new ByteArrayOutputStream();
    			output = new DataOutputStream(bytesBuffer);
    		}
    		

    		this.position = 0;
    		
    		return true;
    	}
    	catch(Exception e){
    		e.printStackTrace();
    		return false;
    	}
    }
       
    
	public final void writeInt(int v){
    	try {
    		this.output.writeInt(v);
    		this.position +=4;
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    public final void writeBoolean(boolean v){
    	try {
    		this.output.writeBoolean(v);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    
    /**
     * Writes a 4-byte length followed by the UTF-8 bytes, which is not the writeUTF format;
     * readString expects the same layout, so "ab" takes 6 bytes.
     */
    public final void writeString(String v){
    	try {
    		byte bs[] = v.getBytes("UTF-8");
    		this.output.writeInt(bs.length);
    		this.output.write(bs);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    public final int readInt(){
    	try {
    		this.position +=4;
			return this.input.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	// A failed read returns -1, which cannot be told apart from a stored -1.
    	return -1;
    }
    
    public final boolean readBoolean(){
    	try {
    		this.position +=1;
			return this.input.readBoolean();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return false;
    }
    public final String readString(){
    	try {
    		int length = this.input.readInt();
    		byte bs[] = new byte[length];
    		this.input.read(bs);
    		this.position += bs.length + 4;
    		return new String(bs, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    public final void close(){
    	if (this.mode == 3 || this.mode == 2 || this.mode == 1)
    	{
    		try {
    			this.output.flush();
				// The whole buffer replaces the record, so a writer must write every field on each
				// save, not only the ones that changed.
				if(this.store.getNumRecords() == 0)
					this.store.addRecord(this.bytesBuffer.toByteArray(), 0, this.bytesBuffer.size());
				else
					this.store.setRecord(this.store.getNextRecordID() - 1, this.bytesBuffer.toByteArray(), 0, this.bytesBuffer.size());
			} catch (Exception e) {
				e.printStackTrace();
			}

    	}


    	try {
			// The store is closed in every mode, including read-only.
			this.store.closeRecordStore();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
    	
    }
}
