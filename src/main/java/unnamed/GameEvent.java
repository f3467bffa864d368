/*
 * Abstract base for a named on-screen element that holds a visible flag, a focused flag and a
 * rectangle set by setBounds. Subclasses supply painting, key and pointer handling, and a per-tick
 * update; each handle method returns a boolean. isActive and isShowing both report the visible
 * flag and getCommand returns the name. fire only calls show, so an override of show changes what
 * fire does too.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class GameEvent {
	private String name;
	private boolean visible;
	private boolean focused;

	public long timestamp = 0;
	public boolean dirty = false;
	public int counter = 0;
	public int index = 0;
	
	protected int x;
	protected int y;
	protected int width;
	protected int height;


    /**
     * Both flags start true. Position and size stay zero until setBounds is called.
     */
    public GameEvent( String name, int x ) {
        this.name = name;
		visible = true;
		focused = true;
    }


	public final boolean isFocused() {
		return focused;
	}
	
	public final void setFocused( boolean b ) {
		focused = b;
	}
	
	public final String getName() {
		return name;
	}
	
	public final boolean isVisible() {
		return visible;
	}
	
	public void show() {
		visible = true;
	}

	public final void hide() {
		visible = false;
	}

	/** The names the controller uses for isVisible(), getName() and show(). */
	public boolean isActive() {
		return visible;
	}

	public boolean isShowing() {
		return visible;
	}

	public final String getCommand() {
		return name;
	}

	public void fire() {
		show();
	}

	/**
	 * Stores the rectangle as given, with no checks; subclasses may override getWidth and
	 * getHeight to report other sizes.
	 */
	public void setBounds( int x, int y, int width, int height ) {
    	this.x = x;
    	this.y = y;
    	this.width = width;
    	this.height = height;
    }

	public final int getX() {
		return x;	
	}

	public final int getY() {
		return y;	
	}
	
	public int getWidth() {
		return width;	
	}
	
	public int getHeight() {
		return height;	
	}

	
    public abstract void paint( Graphics g );
	
	public abstract boolean handleKey( int key );
	public abstract boolean handlePress( int x, int y );
	public abstract boolean handleDrag( int x, int y );
	public abstract boolean handleRelease( int x, int y );

	public abstract void update( long time );
}
