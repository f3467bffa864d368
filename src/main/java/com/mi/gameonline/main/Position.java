/*
 * A board piece: its grid cell, cached screen coordinates, type, side and flags. The constructor
 * and markMoved turn the grid cell into screenX/screenY through XiangqiScreen, so after x or y
 * changes, markMoved must run before drawing.
 */
package com.mi.gameonline.main;

public final class Position {
	public int x;
	public int y;
	public int screenX;
	public int screenY;
	protected boolean red;
	protected boolean visible = true;
	protected boolean captured;
	protected int type;
	private boolean locked;
	public Position(int zOrder, int gridX, int gridY, boolean isFlipped, boolean isLocked) {
		x = gridX;
		y = gridY;
		type = zOrder;
		red = isFlipped;
		locked = isLocked;
		screenX = XiangqiScreen.toScreenX(x);
		screenY = XiangqiScreen.toScreenY(y);
    }

	public Position() {
    }

	public final void markMoved() {
		screenX = XiangqiScreen.toScreenX(x);
		screenY = XiangqiScreen.toScreenY(y);
	}

	public final int getFrame() {
		if (red) {
			// Red pieces use frames offset by 7; for example, red type 3 gives frame 10.
			return type + 8 - 1;
		}
		return type;
	}

	/**
	 * Copies every field except captured.
	 */
	public final void copyFrom(Position source) {
		x = source.x;
		y = source.y;
		type = source.type;
		red = source.red;
		locked = source.locked;
		visible = source.visible;
		screenX = source.screenX;
		screenY = source.screenY;
	}
}
