/*
 * Widget holding a Vector of string options and one selected index that wraps around at both ends.
 * Keys -1 and -2 move the selection only while the disabled flag is false, and the constructor
 * sets that flag true. Keys -3 and -4 always move the selection, and -5 is consumed with no
 * change. handleAction turns a press on the left half into -3 and any other press into -4.
 */
package unnamed;

import java.util.Vector;

public abstract class OptionList extends Widget2 {
    protected Vector items;
    protected int selected;
    protected boolean disabled;
    // the menu the list sits in, and the caption shown above the value
    protected ScrollMenu bounds;
    protected String title;


    public OptionList( int priority, ScrollMenu container ) {
        super( priority, container );
		items = new Vector();
		disabled = true;
		bounds = container;
    }

	public final void setTitle( String title ) {
		this.title = title;
		setLabel( title );
	}

	
	/**
	 * The Vector is stored by reference. selected resets to 0 when the list has one item or when
	 * the old index would fall past the new end.
	 */
	public final void setItems( Vector items ) {
		this.items = items;
		if ( this.items.size() == 1 || this.selected >= this.items.size() ) {
			this.selected = 0;
		}
	}
	

	/**
	 * Example with 3 items: moving down from 2 wraps to 0, and moving up from 0 wraps to 2. An
	 * empty list leaves the index unchanged.
	 */
	private void moveSelection( boolean v ) {
		// v = true to move selection up
		if ( items.size() > 0 ) {
			if ( !v ) {
				selected++;
				if ( selected == items.size() ) {
					selected = 0;
				}
			}
			else {
				selected--;
				if ( selected < 0 ) {
					selected = items.size() - 1;
				}				
			}
		}
	}

    public final String getTypeName() {
        return (String)this.items.elementAt( selected );
    }

    public final int getSelectedIndex() {
        return selected;
    }

    public final String getSelectedText() {
        return getTypeName();
    }

    public final boolean handleKey( int key ) {
        boolean b = false;
        switch ( key ) {
			case -1:
		        if ( !this.disabled ) {
			        moveSelection( true );
            		b = true;
	        	}
	            break;

    	    case -3:
        	    moveSelection( true );
				b = true;
            	break;

			case -2:
		        if ( !this.disabled ) {
			        moveSelection( false );
	           	    b = true;
        	    }
	            break;

    	    case -4:
        	    moveSelection( false );
				b = true;
            	break;

			case -5:
				b = true;
				break;
        }

        return b;
    }


	public final boolean handleAction( int x ) {
		// a press on the left half moves back, elsewhere moves forward
        if ( x >= getPosX() && x <= getPosX() + getWidth() / 2 ) {
			handleKey( -3 );
		} else {
			handleKey( -4 );
		}

		return true;
	}	

    public final boolean isFocusable() {
        return false;
    }
}
