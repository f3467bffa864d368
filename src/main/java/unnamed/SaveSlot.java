/*
 * Wraps a SaveInfo together with three text renderers for display, and measures the saved player's
 * name once in the constructor.
 */
package unnamed;

public final class SaveSlot {

        private SaveInfo info;
        
        private TextRenderer rootTable;
        private TextRenderer iconTable;
        private TextRenderer labelTable;
        
        private int slotIndex;

        public SaveSlot(SaveInfo info, int slotIndex, TextRenderer rootTable, TextRenderer iconTable, TextRenderer labelTable) {
                this.info = info;
                this.rootTable = rootTable;
                this.iconTable = iconTable;
                this.labelTable = labelTable;

                final PlayerInfo info2 = info.getPayload();
                
                // slotIndex is the pixel width of the payload's name in the root renderer, not a
                // position; the payload must be non-null.
                this.slotIndex = this.rootTable.getStringWidth(info2.name);
        }

        public final SaveInfo getInfo() {
                return info;
        }

        public final TextRenderer getRootTable() {
                return rootTable;
        }
        
        public final TextRenderer getIconTable() {
        	// Returns the renderer passed as labelTable.
        	return labelTable;
        }
        
        public final TextRenderer getLabelTable() {
        	// Returns the renderer passed as iconTable.
        	return iconTable;
        }
        
        public final int getSlotIndex() {
                return slotIndex;        
        }
}
