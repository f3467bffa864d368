/*
 * Lays out and paints one chat-style row: a title, then the message text held in the record's url
 * field. The text is split on spaces into words and emoticon codes and wrapped against the host
 * list's width. computeHeight walks the same word stream to size the row and caches the result.
 * paint calls computeHeight for its background and wraps with similar rules, so a change to one
 * walk should be mirrored in the other.
 */
package unnamed;

import com.mi.gameonline.main.DialogHost;
import com.mi.gameonline.main.GameScreen;

import javax.microedition.lcdui.Graphics;

final public class MessageRow2 {
    private DialogHost list;
    /**
     * Height of the text lines above the final line, measured once by computeHeight. A value of 0
     * means not yet measured, so a row whose measure comes out 0 is measured again on each call,
     * with the same result.
     */
    private int wrappedHeight;
    private Record data;


    public final String getName() {
        return this.data.title;
    }

    public MessageRow2( DialogHost list, Record info ) {
        wrappedHeight = 0;
		this.data = info;
        this.list = list;
    }

	
/**
 * Returns the wrapped height plus 4 pixels of padding plus one line step, where a step is max(font
 * line height, 16). A line breaks when the running width would reach the list width minus 23.
 * Emoticon codes are measured with Emoticons.getHeight2, and words with the small font plus a
 * trailing space.
 */
public final int computeHeight() {
        TextRenderer font = GameScreen.getInstance().handler.getFont();
        TextRenderer smallFont = GameScreen.getInstance().handler.getSmallFont();
        int avatarHeight = GameScreen.avatarImages[0].getHeight();

        // Checked rows get a minimum height 6 pixels taller than the avatar.
        if ( data.checked ) {
        	avatarHeight = GameScreen.avatarImages[0].getHeight() + 6;
		}

        if ( wrappedHeight == 0 ) {
			// The first line starts already filled by the title, measured with two spaces on
			// either side.
			int currentWidth = font.getStringWidth( "  " + data.title + "  " );
			StringBuffer word = new StringBuffer();
			StringBuffer row = new StringBuffer();

            for ( int i = 0; i < data.url.length(); ++i ) {
                word.setLength( 0 );
                // Collects one space-delimited word and leaves i on the space, which the outer ++i
                // then skips; runs of spaces yield empty words, which are ignored.
                for ( ; i < data.url.length() && data.url.charAt( i ) != ' ' && i < data.url.length(); ++i ) {
                    word.append( data.url.charAt( i ) );
                }

                if (word.length() > 0) {
                    if (Emoticons.isCode(word.toString())) {
                        if (currentWidth + Emoticons.getHeight2(word.toString()) < this.list.getWidth() - 23) {
                            currentWidth += Emoticons.getHeight2(word.toString());
                            // After an emoticon the pending row becomes a single space, so it is
                            // not empty and the final line is counted below.
                            row.setLength(0);
                            currentWidth += smallFont.getStringWidth(" ");
                            row.append(" ");
                        } else {
                            currentWidth = 0;
                            currentWidth += Emoticons.getHeight2(word.toString());
                            row.setLength(0);
                            wrappedHeight += Math.max(font.getLineHeight(), 16);
                            currentWidth += smallFont.getStringWidth(" ");
                            row.append(" ");
                        }
                    } else if (currentWidth + smallFont.getStringWidth(word.toString() + " ") < this.list.getWidth() - 23) {
                        currentWidth += Emoticons.isCode(word.toString() + " ") ? Emoticons.getHeight2(word.toString() + " ") : smallFont.getStringWidth(word.toString() + " ");
                        row.append(word.toString() + " ");
                    } else {
                        wrappedHeight += Math.max(font.getLineHeight(), 16);
                        row.setLength(0);
                        currentWidth = 0;
                        currentWidth += smallFont.getStringWidth(word.toString() + " ");
                        row.append(word.toString() + " ");
                    }
                }
            }

            // Counts the last, partly filled line.
            if ( row.length() > 0 ) {
                wrappedHeight += Math.max( font.getLineHeight(), 16 );
                row.setLength( 0 );
            }

            word.setLength( 0 );

			// never shorter than the avatar
			if ( wrappedHeight + Math.max( font.getLineHeight(), 16 ) < avatarHeight ) {
				// Example: a line height of 12 gives a step of 16. One line of text makes
				// wrappedHeight 16; with a 40-pixel avatar, 16+16 < 40, so wrappedHeight becomes
				// 24 and the method returns 24+4+16 = 44.
				wrappedHeight = avatarHeight - Math.max( font.getLineHeight(), 16 );
			}
			return wrappedHeight + 4 + Math.max( font.getLineHeight(), 16 );
        }

        // Cached path: the same formula without walking the text again.
        return wrappedHeight + 4 + Math.max( font.getLineHeight(), 16 );
    }	

	
    /**
     * Draws the row with its top at y. Unchecked rows are inset 5 pixels and get a two-tone
     * rounded background: an outer border colour, then an inner fill one pixel smaller on each
     * side, both sized from computeHeight.
     */
    public final void paint( Graphics g, int y ) {
        TextRenderer font = GameScreen.getInstance().handler.getFont();
        TextRenderer smallFont = GameScreen.getInstance().handler.getSmallFont();
        int posX = this.list.getX();
        int posY = y;
        int height = font.getLineHeight();

        if ( !this.data.checked ) {
			int offset = 5;
            posX += offset;
            g.setColor( 169, 200, 220 );
            g.fillRoundRect( this.list.getX(), posY - 1, this.list.getWidth(), computeHeight() - 2, 5, 5 );
            g.setColor( 225, 234, 241 );
            g.fillRoundRect( this.list.getX() + 1, posY, this.list.getWidth() - 2, computeHeight() - 4, 5, 5 );
        }

		int extraX = 2;

        // Anchor 6 is LEFT|VCENTER, and the renderer's VCENTER subtracts half the line height, so
        // passing posY plus half the height puts the text's top at posY. Every draw below uses the
        // same pattern.
        GameScreen.getInstance().blackStore.drawString( g, this.data.title + ": ", posX + extraX, posY + ( height >> 1 ), 6 );

        posX += font.getStringWidth( this.data.title + ": " );
        // idx tracks how full the current line is, for wrap decisions. width is the x at which the
        // pending row of plain words will be drawn. Words collect in row until an emoticon or an
        // overflow flushes them.
        int idx = posX;
		StringBuffer word = new StringBuffer();
		StringBuffer row = new StringBuffer();

        row.setLength( 0 );
        int width = posX;

        for ( int i = 0; i < this.data.url.length(); ++i ) {
            word.setLength( 0 );

            for ( ; i < this.data.url.length() && this.data.url.charAt( i ) != ' '; ++i ) {
                word.append( this.data.url.charAt( i ) );
            }

			if ( word.length() > 0 ) {
                // An emoticon first flushes the pending words and is then drawn right after them;
                // if it does not fit, it moves to a new line instead.
                if ( Emoticons.isCode( word.toString() ) ) {
                    if ( idx + Emoticons.getHeight2( word.toString() ) < this.list.getWidth() - 25 ) {
                		smallFont.drawString( g, row.toString(), width, posY + ( height >> 1 ), 6 );

                        width += smallFont.getStringWidth( row.toString() );

                        Emoticons.draw( g, word.toString(), width, posY + ( height >> 1 ), 6 );

                        row = new StringBuffer( " " );
                        idx += Emoticons.getHeight2( word.toString() );
                        idx += smallFont.getStringWidth( " " );

                        width += Emoticons.getHeight2( word.toString() ) + smallFont.getStringWidth( " " );
                    }
                    else {
                		smallFont.drawString( g, row.toString(), width, posY + ( height >> 1 ), 6 );
                        posY += Math.max( font.getLineHeight(), 16 );

                        // Wrapped lines start after the avatar width plus 15 pixels for unchecked
                        // rows, or plus 18 for checked rows.
                        width = this.list.getX() + GameScreen.getAvatar( this.data.count ).getWidth(); 
                        if ( !this.data.checked ) {
                        	width += 15;
                        }
                        else {
						    width += 18;
						}
										
                        Emoticons.draw( g, word.toString(), width, posY + ( height >> 1 ), 6 );

                        row = new StringBuffer( " " );

                        idx = 0;
                        idx += Emoticons.getHeight2( word.toString() );
                        idx += smallFont.getStringWidth( " " );

                        width += idx;
                    }
                }
                else if ( idx + smallFont.getStringWidth( word.toString() + " " ) < this.list.getWidth() - 25 ) {
                    idx += smallFont.getStringWidth( word.toString() + " " );
                    row.append( word.toString() + " " );
                }
                else {
					// Overflow: the queued words are drawn on the current line, and the word that
					// did not fit starts the next row.
					smallFont.drawString( g, row.toString(), width, posY + ( height >> 1 ), 6 );
                    posY += Math.max( font.getLineHeight(), 16 );
					
                    width = this.list.getX() + GameScreen.getAvatar( this.data.count ).getWidth();
                    if ( !this.data.checked ) {
                        width += 15;
                    }
					else {
						width += 18;
					}						

                    row.setLength( 0 );
                    row.append( word.toString() + " " );
                    idx = smallFont.getStringWidth( word.toString() + " " );
                }
            }
        }

		// remaining text goes on the next line
		{
			int x = this.list.getX();
			int lastY = posY + Math.max( font.getLineHeight(), 16 );
			TextRenderer t = GameScreen.getInstance().handler.getSmallFont();
			// The last queued words land one step below posY at the list's x plus 7, not at the
			// wrap inset used above.
			t.drawString( g, row.toString(), x + 7, lastY + ( height >> 1 ), 6 );
		}

        word.setLength( 0 );
    }	
}
