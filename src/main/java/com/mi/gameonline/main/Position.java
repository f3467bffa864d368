package com.mi.gameonline.main;

public final class Position {
	public int x;
	public int y;
	public int screenX;
	public int screenY;
	protected boolean flipped;
	protected boolean visible = true;
	protected int base;
	private boolean locked;
	public Position(int zOrder, int gridX, int gridY, boolean isFlipped, boolean isLocked) {
		x = gridX;
		y = gridY;
		base = zOrder;
		flipped = isFlipped;
		locked = isLocked;
		screenX = PlayerPanel.toScreenX(x);
		screenY = PlayerPanel.toScreenY(y);
    }

	public Position() {
    }

	public final void updateScreenPosition() {
		screenX = PlayerPanel.toScreenX(x);
		screenY = PlayerPanel.toScreenY(y);
	}

	public final int getDrawOrder() {
		if (flipped) {
			return base + 8 - 1;
		}
		return base;
	}

	public final void copyFrom(Position source) {
		x = source.x;
		y = source.y;
		base = source.base;
		flipped = source.flipped;
		locked = source.locked;
		visible = source.visible;
		screenX = source.screenX;
		screenY = source.screenY;
	}
}
