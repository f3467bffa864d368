/*
 * Draws one row of a checkable list item: a highlight band when focused, the label in the normal
 * font, and a white box that gets a green fill when checked. Row height and box size both come
 * from the small font's height, so the layout scales with that font.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CheckBox  extends ToggleItem {
    
    public CheckBox(int id, ScrollMenu target, String name) {
        super(id, target);
        
        setLabel(name);
    }
    
    public final int getRowHeight() {
        // Small font height plus 4 px of padding; for example, a 10 px font gives 14, and this
        // value sets the band height, the label offset and the box size.
        return (com.mi.gameonline.main.GameScreen.getInstance().handler.getSmallFont().getHeight() + 4);
    }
        
    public final int getTextWidth() {
        return this.font.getWidth();
    }
    
    public final void drawCheckBox(Graphics g, int x, int y, int anchor) {
        // the given anchor is not used; the row is always laid out centred
        int layout = Graphics.HCENTER | Graphics.VCENTER;

        // Only the VCENTER (0x2) and HCENTER (0x1) branches ever run, because layout is fixed at
        // 3; with a row height of 14 and y = 100, rowY becomes 93.
        int rowY = y;

        if ((layout & 0x2) > 0)
            rowY -= this.getRowHeight() / 2;

        if ((layout & 0x20) > 0)
            rowY -= this.getRowHeight();

        if (this.isFocused()) {
            g.setColor(0x0f4305);
            // The band runs from the screen's left edge, with the handler's margin X as its width,
            // not from x.
            g.fillRect(0, rowY, (com.mi.gameonline.main.GameScreen.getInstance().handler.getMarginX()), this.getRowHeight());
        }

        int textX = x;
        int textY = y;

        if ((layout & 0x1) > 0)
            textX -= this.font.getWidth() / 2;

        if ((layout & 0x8) > 0)
            textX -= this.font.getWidth();

        if ((layout & 0x2) > 0)
            textY -= this.getRowHeight() / 2;

        if ((layout & 0x20) > 0)
            textY -= this.getRowHeight();

        // The 8 px inset is applied the same way to both the label and the box so that they stay
        // aligned.
        textX += 8;

		TextRenderer font = com.mi.gameonline.main.GameScreen.getInstance().handler.getNormalFont();

        // The clip is saved before the label is drawn and restored afterwards, so the box is drawn
        // under the same clip the caller set.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
                        
        // The label is offset right by a full row height to leave room for the box, and it is
        // centred vertically within the row.
        font.drawText(g, this.label, textX + this.getRowHeight(), textY + this.getRowHeight() / 2, Graphics.LEFT | Graphics.VCENTER);

        g.setClip(clipX, clipY, clipWidth, clipHeight);
         
        if ((layout & 0x1) > 0)
            x -= this.font.getWidth() / 2;

        if ((layout & 0x8) > 0)
            x -= this.font.getWidth();

        if ((layout & 0x2) > 0)
            y -= this.getRowHeight() / 2;

        if ((layout & 0x20) > 0)
            y -= this.getRowHeight();

        x += 8;
        
        // The box is 4 px shorter than the row, and y += 2 gives it 2 px above and below; a 14 px
        // row gives a 10 px box whose white interior is 9x9 at (x+1, y+1).
        int size = this.getRowHeight() - 4;
                
        y += 2;
        
        g.setColor(0xffffff);
        g.fillRect(x + 1, y + 1, size - 1, size - 1);
                        
        g.setColor(0x9e9e9e);
        UiUtil.drawCornerFrame(g, x, y, size, size);
        
       
        g.setColor(Theme.lighten(0x9e9e9e, 30));

        if (this.isChecked()) {
            g.setColor(0x91a15f);
            // The checked mark sits 3 px inside the box's corner; a size of 10 gives a 5x5 fill.
            g.fillRect(x + 3, y + 3, size - 5, size - 5);
        }
    }
    
    public final void update(long deltaTime) {
        // no need to implement this
    }
}
