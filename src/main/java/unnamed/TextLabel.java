/*
 * Caption row in a ScrollMenu that accepts any action and reports itself focusable. It spans the
 * container's width and is one body-font line plus 6 pixels tall, but it draws its label with the
 * title font.
 */
package unnamed;

import com.mi.gameonline.main.GameScreen;

import javax.microedition.lcdui.Graphics;

public final class TextLabel extends SelectItem {
    private TextRenderer font;


    public TextLabel( int flags, ScrollMenu sm, String label ) {
        super( flags, sm );

        font = GameScreen.getInstance().handler.getTitleFont();
		
		setLabel( label );
    }

	
	public final int getHeight() {
		return GameScreen.getInstance().handler.getFont().getLineHeight() + 6;
	}

	public final int getWidth() {
		return container.getWidth();
	}

	public final void paint( Graphics g, int x, int y, int anchor ) {
		// Paint this label
		int switchvar1 = 3;
		int offset = y;

		if ( (switchvar1 & Graphics.VCENTER) > 0 ) {
			this.getHeight();
		}

		if ( ( switchvar1 & Graphics.BOTTOM ) > 0 ) {
			this.getHeight();
		}

		// The fixed flags value 3 is HCENTER|VCENTER, so the given x and y are treated as the
		// centre. x moves left by half the container width and y moves up by half the row height;
		// with this value the RIGHT and BOTTOM branches never run.
		int switchvar11 = 3;
		int drawX = x;
		int drawY = y;
		Graphics pGraphics = g;
		TextLabel pThis = this;

		if ( (switchvar11 & Graphics.HCENTER) > 0 ) {
			TextLabel funPointer = pThis;
			drawX = drawX - (pThis.container.getWidth() >> 1);
		}

		if ( (switchvar11 & Graphics.RIGHT) > 0 ) {
			TextLabel funPointer = pThis;
			drawX -= pThis.container.getWidth();
		}

		if ( (switchvar11 & Graphics.VCENTER) > 0 ) {
			drawY -= pThis.getHeight() >> 1;
		}

		if ( (switchvar11 & Graphics.BOTTOM) > 0 ) {
			drawY -= pThis.getHeight();
		}

		int clipX = pGraphics.getClipX();
		int clipY = pGraphics.getClipY();
		int clipW = pGraphics.getClipWidth();
		int clipH = pGraphics.getClipHeight();
		
		// The text starts 14 pixels in from the row's left edge and is centred vertically in the
		// row through the renderer's VCENTER anchor.
		pThis.font.drawString( pGraphics, pThis.label, drawX + 10 + 4, drawY + ( pThis.getHeight() >> 1 ), 6 );
			
		pGraphics.setClip( clipX, clipY, clipW, clipH );
	}	

	
	public final boolean handleAction( int arg1 ) {
		return true;
	}
	
	public final boolean isFocusable() {
		return true;
	}	
}
