/*
 * Bitmap font drawn from a single horizontal strip image plus a binary metrics resource. The
 * constructor reads a glyph count, then each glyph's char and advance width. It works out where
 * each glyph sits in the strip and sorts the chars, with a parallel index table, so findCharIndex
 * can binary search them. Measuring sums advances plus inter-character spacing. Drawing clips to
 * one glyph cell at a time, draws the strip shifted so that cell lands at the pen, and then
 * restores the caller's clip. The one-line wrappers are aliases of these measure and draw methods.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextRenderer {
	private int[] advances;					// width
	private int[] offsets;					// offset x
	/**
	 * Width reported for chars not in the font, taken from glyph 0.
	 */
	private int defaultWidth;
	private int spacing;					// space (x)
	private int lineHeight;					// px (height)
	private Image image;					// glyph strip
	private int charCount;
	private char[] chars;
	private int[] indices;					// glyph index of each sorted char
	/**
	 * When set in the constructor, each advance widens by 2, each strip offset moves left by 1,
	 * and spacing becomes -1.
	 */
	private boolean adjusted;

	
	public int getCharWidth( char c ) {
		int l = findCharIndex( c );
		if ( l == -1 ) {
			return defaultWidth;
		}
		return advances[l];
	}

	/**
	 * Adds spacing after every char, including the last. For example, "ab" with advances 5 and 6
	 * and spacing -1 gives 9.
	 */
	public int getStringWidth( String s ) {
		int v = 0, l = s.length();

		for ( int i = 0; i < l; i++ ) {
			v += getCharWidth( s.charAt(i) ) + spacing;
		}

		return v;
	}
	
	/**
	 * Sums advances from index i up to, but not including, l, so here l is an end index. Spacing
	 * is not added. In drawSubstring, by contrast, l is a length.
	 */
	public int getSubstringWidth( String s, int i, int l ) {
		int v = 0;

		for ( int idx = i; idx < l; idx++ ) {
			v += getCharWidth( s.charAt(idx) );
		}

		return v;
	}	

	public int getAscent() {
		return 0;
	}	

	public int getLineHeight() {
		return lineHeight;	
	}

	
	/**
	 * Only HCENTER or RIGHT and VCENTER or BOTTOM shift the origin; any other anchor draws from
	 * the top left.
	 */
	public void drawString( Graphics g, String s, int x, int y, int anchor ) {
		if ( s == null ) {
			return;
		}

		if ( (anchor & Graphics.HCENTER) == Graphics.HCENTER ) {
			x -= getStringWidth( s ) >> 1;
		} else if ( ( anchor & Graphics.RIGHT ) == Graphics.RIGHT ) {
			x -= getStringWidth( s );
		}

		if ( ( anchor & Graphics.VCENTER ) == Graphics.VCENTER ) {
			y -= getLineHeight() >> 1;
		} else if ( ( anchor & Graphics.BOTTOM ) == Graphics.BOTTOM ) {
			y -= getLineHeight();
		}	

		// getClip
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int clipRight = clipX + clipW;
		int clipBottom = clipY + clipH;
		int l = s.length();

		for ( int i = 0; i < l; i++ ) {
			char c = s.charAt( i );

			// A char missing from the font is drawn as glyph 0 treated as a space: it advances the
			// pen but paints nothing.
			int idx = findCharIndex( c );
			if ( idx == -1 ) {
				c = ' ';
				idx = 0;
			}
			
			int width = advances[ idx ];
			int offsetX = offsets[ idx ];

            if ( c != ' ' ) {
                // setClip
				int glyphClipX = Math.max( clipX, x );
				int glyphClipY = Math.max( clipY, y );
				int glyphClipW = Math.min( x + width, clipRight ) - glyphClipX;
				int glyphClipH = Math.min( y + getLineHeight(), clipBottom ) - glyphClipY;
	
				g.setClip( glyphClipX, glyphClipY, glyphClipW, glyphClipH );	

                // The strip is drawn shifted left by the glyph's offset, so its cell starts at x.
                g.drawImage( image, x - offsetX, y, 0 );
            }

			x += width + spacing;
		}
 
		// Restores the caller's clip, which each glyph step changed.
		g.setClip( clipX, clipY, clipW, clipH );
	}

	
	/**
	 * Ignores anchor and always treats y as a vertical centre, with x as the left edge.
	 */
	public void drawChar( Graphics g, char c, int x, int y, int anchor ) {
		y -= getLineHeight() >> 1;
		
		// Clip
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int clipRight = clipX + clipW;
		int clipBottom = clipY + clipH;
            int idx = findCharIndex( c );
            if ( idx == -1 ) {
                c = ' ';
                idx = 0;
            }
            
            int width = advances[ idx ];
            int offsetX = offsets[ idx ];
            if ( c != ' ' ) {
                // setClip
                int glyphClipX = Math.max( clipX, x );
                int glyphClipY = Math.max( clipY, y );
                int glyphClipW = Math.min( x + width, clipRight ) - glyphClipX;
                int glyphClipH = Math.min( y + getLineHeight(), clipBottom ) - glyphClipY;
    
                g.setClip( glyphClipX, glyphClipY, glyphClipW, glyphClipH );    
    
                g.drawImage( image, x - offsetX, y, 0 );
            }
 
		g.setClip( clipX, clipY, clipW, clipH );
	}	

	
	
	/**
	 * Draws l chars starting at index i. It returns without drawing for a null string, a negative
	 * length or a range past the end. Like drawChar, it treats y as a centre and ignores anchor.
	 */
	public void drawSubstring( Graphics g, String s, int i, int l, int x, int y, int anchor ) {
		if ( s == null || l < 0 || i + l > s.length() ) {
			return;
		}

		y -= getLineHeight() >> 1;

		// getClip
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int clipRight = clipX + clipW;
		int clipBottom = clipY + clipH;
		int end = i + l;

		for ( int pos = i; pos < end; ++pos ) {
			char c = s.charAt( pos );

			int idx = findCharIndex( c );
			if ( idx == -1 ) {
				c = ' ';
				idx = 0;
			}
			
			int width = advances[ idx ];
			int offsetX = offsets[ idx ];

            if ( c != ' ' ) {
                // setClip
				int glyphClipX = Math.max( clipX, x );
				int glyphClipY = Math.max( clipY, y );
				int glyphClipW = Math.min( x + width, clipRight ) - glyphClipX;
				int glyphClipH = Math.min( y + getLineHeight(), clipBottom ) - glyphClipY;
	
				g.setClip( glyphClipX, glyphClipY, glyphClipW, glyphClipH );	

                g.drawImage( image, x - offsetX, y, 0 );
            }

			x += width + spacing;
		}

		g.setClip( clipX, clipY, clipW, clipH );
	}
	

	public int getHeight() {
		return getLineHeight();
	}

	public int getWidth( String s ) {
		return getStringWidth( s );
	}

	public int stringWidth( String s ) {
		return getStringWidth( s );
	}

	public int measureText( String s ) {
		return getStringWidth( s );
	}

	public int charWidth( char c ) {
		return getCharWidth( c );
	}

	public int substringWidth( String s, int i, int l ) {
		return getSubstringWidth( s, i, l );
	}

	public int measureRange( String s, int i, int l ) {
		return getSubstringWidth( s, i, l );
	}

	public int measureChar( char c ) {
		return getCharWidth( c );
	}

	public void drawRange( Graphics g, String s, int i, int l, int x, int y, int anchor ) {
		drawSubstring( g, s, i, l, x, y, anchor );
	}

	public void drawText( Graphics g, String s, int x, int y, int anchor ) {
		drawString( g, s, x, y, anchor );
	}

	public void draw( Graphics g, String s, int x, int y, int anchor ) {
		drawString( g, s, x, y, anchor );
	}

    /**
     * Resource layout, read with DataInputStream: a short count, then for each glyph a char and a
     * short advance.
     */
    public TextRenderer( String resImage, String resData, boolean adjusted ) {
		this();

        try {
			this.adjusted = adjusted;

			image = Image.createImage( resImage );
			InputStream in = getClass().getResourceAsStream( resData );
            DataInputStream dis = new DataInputStream( in );
		
    		this.charCount = dis.readShort();
    		this.advances = new int[ charCount ];
    		this.chars = new char[ charCount ];
    		this.offsets = new int[ charCount ];
    		this.indices = new int[ charCount ];

    		// Glyph cells sit in the strip with 4 pixels before the first cell and 4 between
    		// cells. For example, advances 5 and 6 give offsets 4 and 13 (4+5+4).
    		this.offsets[ 0 ] = 0;
    			
    		for ( int i = 0; i < charCount; i++ ) {
    			this.indices[ i ] = i;
    			
    			this.chars[ i ] = dis.readChar();
    			this.advances[ i ] = dis.readShort();

    			if ( i > 0 ) {
    				this.offsets[ i ] = this.offsets[ i - 1 ] + this.advances[ i - 1 ] + 4;
    			} else {
    				this.offsets[ i ] = 4;
    			}    			
   			}

			// Example: a glyph with advance 5 and offset 13 becomes 7 and 12, so its drawn cell
			// gains one pixel on each side. With spacing -1, the pen then moves 6 per glyph.
			if ( this.adjusted ) {
				for ( int i = 0; i < charCount; i++ ) {
					this.advances[ i ] += 2;
					--this.offsets[ i ];
				}
			}

			// The line height is the whole strip height, so the strip holds a single row of
			// glyphs.
			this.lineHeight = image.getHeight();

			// Read after the adjustment, so unknown chars measure as the adjusted glyph 0.
			this.defaultWidth = this.advances[0];
        
			if ( this.adjusted ) {
				this.spacing = -1;
			} else {
				this.spacing = 0;
			}

			// sort chars so findCharIndex can binary search them
    		for ( int i = 0; i < charCount - 1; i++ ) {
    			for ( int j = i + 1; j < charCount; j++ ) {
    				// An exchange sort, O(n²). indices is swapped in step so each char still maps
    				// to its glyph in the strip.
    				if ( this.chars[ i ] > this.chars[ j ] ) {
    					char char_var = this.chars[ i ];
    					this.chars[ i ] = this.chars[ j ];
    					this.chars[ j ] = char_var;

    					int int_var = this.indices[ i ];
    					this.indices[ i ] = this.indices[ j ];  
    					this.indices[ j ] = int_var;  
    				}
    			}
    		}

            dis.close();
        } catch( Throwable ex ) {
            // Any Throwable propagates unchanged; rethrow lets a checked exception such as
            // IOException escape without a throws clause.
            throw rethrow( ex );
        }
    }

	
	// binary search over the sorted chars; returns the glyph index or -1
	private int findCharIndex( char c ) {
		int max = charCount;
		int lo = 0;

		// Invariant: lo sits on a char no greater than c and max sits just past the range. The
		// loop ends when one candidate is left, which is checked below. With chars a, c, e:
		// searching c gives i=1, a match at once. Searching b sets max to 1, ends the loop, and
		// since 'a' is not 'b' the result is -1.
		while ( lo < max - 1 ) {
			int i = ( max + lo ) / 2;
			if ( chars[ i ] > c ) {
				max = i;
			}
			else if ( chars[ i ] >= c ) {
				return indices[i];
			}
			else {
				lo = i;
			}
		} 

		if ( chars[ lo ] == c ) {
			return indices[lo];
		}

		return -1;
	}
	

	/**
	 * Leaves every table null and the counts zero; the resource constructor calls it first and
	 * then fills them.
	 */
	public TextRenderer() {		
    }


	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
		// The cast to T is erased, so the original throwable is thrown as it is. The declared
		// RuntimeException return type only lets callers write throw rethrow(ex).
		throw (T) thrown;
	}
}
