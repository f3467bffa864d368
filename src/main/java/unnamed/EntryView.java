/*
 * Pairs a ListItem2 with the handler's normal and large fonts, and caches the pixel width of the
 * item's label. The name, the description and the item itself are all read through from the
 * wrapped entry.
 */
package unnamed;

import com.mi.gameonline.main.GameScreen;

public final class EntryView {

	private TextRenderer textTable;
	private TextRenderer entryTable;
	
	private int nameId;
	private ListItem2 entry;

    public EntryView(ListItem2 entry, int portraitId) {
        this.entry = entry;

        this.textTable = GameScreen.getInstance().handler.getNormalFont();
        this.entryTable = GameScreen.getInstance().handler.getLargeFont();
        
        // nameId holds the label's width in pixels in the normal font, measured once here, so
        // later label changes are not reflected; getNameHash returns this width.
        this.nameId = this.textTable.getStringWidth(entry.getLabel());
    }

    public final ListItem2 getEntry() {
        return this.entry;
    }
    
    public final String getName() {
    	return this.entry.getLabel();
    }

    public final String getDescription() {
        return this.entry.getSubLabel();
    }

    public final TextRenderer getStringTable() {
        return this.textTable;
    }
    
    public final TextRenderer getImageTable() {
    	return this.entryTable;
    }

    public final int getNameHash() {
        return this.nameId;        
    }

    public final ListItem2 getItem() {
        // Returns the same object as getEntry.
        return this.entry;
    }
}
