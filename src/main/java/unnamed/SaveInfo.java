/*
 * Holds a save slot's id, its PlayerInfo payload, a label and a timestamp. All four are set in the
 * constructor and have getters only.
 */
package unnamed;

import java.util.Date;

public final class SaveInfo {
    
    private String label;
    private int slotId;
    private PlayerInfo payload;
    private Date savedAt;
    
    /**
     * Stores the arguments as given, with no checks for null.
     */
    public SaveInfo(int slotId, PlayerInfo payload, String label, Date timeStamp) {
        this.slotId = slotId;
        this.payload = payload;
        this.label = label;
        this.savedAt = timeStamp;
    }
    
    public final String getLabel() {
        return label;
    }
    
    public final int getSlotId() {
        return slotId;
    }
    
    public final Date getSavedAt() {
        return savedAt;
    }
    
    public final PlayerInfo getPayload() {
        return this.payload;
    }  
}
