/*
 * Shows the games as a grid of icons over a background, with the selected game's name centred in
 * the title bar, and turns the choice into a game id. show loads the icons once into
 * GameContext.gameImages and sets up the owner's commands. paint draws the grid, while handleKey,
 * handlePress and handleDrag move the selection held in selectedRow and selectedColumn. The
 * selection index, selectedColumn + selectedRow * columnCount, indexes gameNames, the icon array
 * and the cases of selectGame alike.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameEvent;

public final class GameListScreen extends GameEvent {
	/**
	 * Vertical pixel shift of the whole grid. paint eases it toward 0 while the first row is
	 * selected and toward cellSize + columnGap - 15 while the last row is.
	 */
	private int scrollOffset = 0;

	private int selectedColumn = 0;

	private int selectedRow = 0;

	private int gridLeft = 0;

	private int gridTop = 0;

	private int columnGap = 0;

	private int rowGap = 0;

	/**
	 * Number of grid columns. It is 3 by default and becomes 4 when GameContext.ready is set at
	 * construction.
	 */
	private int columnCount = 3;

	private int cellSize = 0;

	private int iconSize = 0;

	/** Where the touch was last taken as reference; a drag moves the selection that way. */
	private int lastX;

	private int lastY;

	private AppContext owner;

	/**
	 * Position in this array is the selection index. It must stay in the same order as the icon
	 * files /gameavt/gameN.png and the cases in selectGame.
	 */
	private String[] gameNames = { "Phỏm", "Tiến Lên(đếm lá)", "Tiến Lên",
			"Tiến Lên MB", "Xì Tố", "Poker", "Liêng", "Chắn", "Bầu Cua",
			"Cờ tướng", "Caro", "Sâm", "Mậu Binh", "Xì Dzách" };
	/**
	 * Static, so the last title shown carries over to new instances. paint refreshes it from the
	 * selection.
	 */
	private static String currentTitle="Trò chơi";
	public GameListScreen(String sTitle, AppContext parent) {
		super(sTitle, 8);
		this.setBounds(0, 0, GameContext.getInstance().handler.getWidth(),
				GameContext.getInstance().handler.getHeight());
		this.owner = parent;
		this.selectedColumn = 0;
		this.selectedRow = 0;
		cellSize = 35;
		iconSize = 40;
		columnGap = 25;
		rowGap = 10;
		gridTop = 20;
		// This is the wider layout: four columns, larger gaps, and the grid starts lower.
		if(GameContext.ready) {
			columnCount = 4;
			columnGap = 40;
			rowGap = 25;
			gridTop = 30;
		}
		// Centres the grid horizontally by halving the leftover width. For example, a 240-pixel
		// canvas with 3 columns gives 240 - 105 - 50 = 85, halved to 42.
		gridLeft = (GameContext.getInstance().canvas.getWidth()) -(columnCount * cellSize)- ((columnCount-1) * columnGap);
		gridLeft = gridLeft/2;
	}

	private int getRowCount() {
		// Ceiling division. For example, 14 games in 4 columns gives 3 full rows plus a partial
		// one, so 4 rows.
		if ((GameContext.gameImageCount % columnCount) > 0) {
			return GameContext.gameImageCount / columnCount + 1;
		} else {
			return GameContext.gameImageCount / columnCount;
		}
	}

	public final void paint(Graphics g) {
		try {
			// The scroll moves a tenth of the full step on each paint. With the default sizes the
			// step is 35 + 25 - 15 = 45, so it moves 4 pixels per frame. Middle rows leave the
			// offset where it is.
			if (selectedRow == 0) {
				if (scrollOffset > 0) {
					scrollOffset -= (cellSize + columnGap - 15) / 10;
				} else {
					scrollOffset = 0;
				}
			}
			if (selectedRow == getRowCount() - 1) {
				if (scrollOffset < (cellSize + columnGap - 15)) {
					scrollOffset += (cellSize + columnGap - 15) / 10;
				} else {
					scrollOffset = (cellSize + columnGap - 15);
				}
			}

			g.drawImage(GameContext.backgroundImage, 0, 0, Graphics.TOP	| Graphics.LEFT);
			int index = -1;
			for (int i = 0; i < getRowCount(); i++) {
				for (int j = 0; j < columnCount; j++) {
					// index counts cells row by row. The break only leaves the inner loop, so each
					// later row breaks at its first cell.
					index++;
					if (index > GameContext.gameImageCount - 1)
						break;
					currentTitle=gameNames[getSelectedIndex()];
					// The selected cell gets a rounded rectangle behind its icon, 2 pixels larger
					// on each side. Both the rectangle and the icon are shifted by (iconSize -
					// cellSize) / 2, which is 2 pixels, so the 40-pixel icon stays centred on its
					// 35-pixel cell.
					if (selectedColumn + selectedRow * columnCount == index) {
						g.setColor(0x72837A);
						g.fillRoundRect(gridLeft + -2+j
								* (cellSize + columnGap)
								- (iconSize - cellSize) / 2, -2+gridTop + i * (cellSize + rowGap)
								- (iconSize - cellSize) / 2 - scrollOffset,
								iconSize + 4, iconSize + 4, 10, 10);
						if (GameContext.gameImages[index] != null)
							g.drawImage(GameContext.gameImages[index], gridLeft + j
									* (cellSize + columnGap) - (iconSize - cellSize)
									/ 2,
									gridTop + i * (cellSize + rowGap)
											- (iconSize - cellSize) / 2
											- scrollOffset, Graphics.LEFT
											| Graphics.TOP);
					} else {
						if (GameContext.gameImages[index] != null)
							g.drawImage(GameContext.gameImages[index], gridLeft + j
									* (cellSize + columnGap) - (iconSize - cellSize)
									/ 2,
									gridTop + i * (cellSize + rowGap)
											- (iconSize - cellSize) / 2
											- scrollOffset, Graphics.LEFT
											| Graphics.TOP);
					}
				}
			}
			g.drawImage(GameContext.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			int x = g.getClipWidth() / 2;
			// Centres the text vertically within the title bar height, using the height of the
			// title font.
			int y = GameContext.titleHeight/2 - GameContext.getInstance().handler.getTitleFont().getHeight()/2;
			GameContext.getInstance().handler.getLargeFont().drawText(g, currentTitle, x, y, Graphics.HCENTER | Graphics.TOP);
			// The owner's notice is painted last, so it sits on top of the grid and the title.
			this.owner.paintNotice(g);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void update(long time) {
	}

	public final void selectGame() {
		GameContext context = GameContext.getInstance();
		System.out.println("getGameIndex(): "+getSelectedIndex());
		// Maps the grid position to the gameId in GameContext. Any index outside 0 to 13 falls to
		// 0.
		switch (getSelectedIndex()) {
		case 0:
			context.gameId =4;
			break;
		case 1:
			context.gameId =7;
			break;
		case 2:
			context.gameId =5;
			break;
		case 3:
			context.gameId =8;
			break;
		case 4:
			context.gameId =2;
			break;
		case 5:
			context.gameId =3;
			break;
		case 6:
			context.gameId =13;
			break;
		case 7:
			context.gameId =11;
			break;
		case 8:
			context.gameId =10;
			break;
		case 9:
			context.gameId =6;
			break;
		case 10:
			context.gameId =9;
			break;
		case 11:
			context.gameId =12;
			break;
		case 12:
			context.gameId =14;
			break;
		case 13:
			context.gameId =16;
			break;

		default:
			context.gameId =0;
		}
		GameContext.setGameType(context.gameId);
		System.out.println("gameSelected :" + context.gameId);
	}

	private int getSelectedIndex() {

		return selectedColumn + selectedRow * columnCount;
	}


	public final void releaseResources() {
		// Icons are freed only when the version string contains "2.1". Otherwise resourcesLoaded
		// stays true and show does not reload them.
		if (owner.app.version.indexOf("2.1") >= 0) {
			System.out.println("Clear res GameList!");
			try {
				Thread.sleep(200L);
			} catch (Exception e) {
			}
			GameContext.gameImages = null;
			System.gc();
			// Clearing the flag makes the next show reload every icon.
			resourcesLoaded = false;
		}
	}

	/** The channel list of the chosen game has arrived: the grid's images are no longer needed. */
	public final void onChannelsLoaded() {
		releaseResources();
	}

	private boolean resourcesLoaded = false;

	public final void show() {
		// Icons load once, or again after releaseResources. An image that fails to load leaves a
		// null slot, and paint skips null slots.
		if (!this.resourcesLoaded) {
			try {
				System.out.println("Init GameList!");
				GameContext.gameImages = new Image[GameContext.gameImageCount];
				for (int i = 0; i < GameContext.gameImageCount; i++) {
					try {
						GameContext.gameImages[i] = Image.createImage("/gameavt/game"+i+".png");									
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				this.resourcesLoaded = true;
			} catch (Exception e) {
				System.out.println("Error init GameList res!");
			}
		}
		
		
		// Rebuilds the owner's menu and commands: "Chọn" with code 39 and the back command "Quay
		// lại" with code 38. This screen is registered as current last.
		this.owner.resetMenu();
		this.owner.refreshMenu();
		this.owner.clearCommands();
		this.owner.clearScreen();
		this.owner.addCommand("Chọn", 39);
		this.owner.addBackCommand("Quay lại", 38);

		super.show();
		this.owner.setCurrentScreen(this);
	}

	/**
	 * -1 and -2 move the row up and down, and -3 and -4 move the column left and right, all
	 * wrapping around the grid. -5 and 42 are consumed with no change, and any other code returns
	 * false.
	 */
	public final boolean handleKey(int keyCode) {
		switch (keyCode) {
		case -5:
			return true;

		case -3: {
			selectedColumn--;
			if (selectedColumn < 0) {
				selectedColumn = columnCount - 1;
				selectedRow--;
				if (selectedRow < 0) {
					selectedRow = getRowCount() - 1;
				}
				// Wrapping into a partly filled last row snaps to its last game. For example, 14
				// games in 4 columns gives 14 % 4 - 1 = 1.
				if (selectedColumn + selectedRow * columnCount >= GameContext.gameImageCount) {
					selectedColumn = GameContext.gameImageCount
							% columnCount - 1;
				}
			}
			return true;
		}
		case -4: {
			selectedColumn++;
			if (selectedColumn > columnCount - 1) {
				selectedColumn = 0;
				selectedRow++;
				if (selectedRow > getRowCount() - 1) {
					selectedRow = 0;
				}
			}
			// Moving right past the last game wraps to the first cell.
			if (selectedColumn + selectedRow * columnCount >= GameContext.gameImageCount) {
				selectedColumn = 0;
				selectedRow = 0;
			}
			return true;
		}
		case -1: {
			selectedRow--;
			if (selectedRow < 0) {
				selectedRow = getRowCount() - 1;
			}
			if (selectedColumn + selectedRow * columnCount >= GameContext.gameImageCount) {
				selectedColumn = GameContext.gameImageCount
						% columnCount - 1;
			}
			return true;
		}
		case -2: {
			selectedRow++;
			if (selectedRow > getRowCount() - 1) {
				selectedRow = 0;
			}
			if (selectedColumn + selectedRow * columnCount >= GameContext.gameImageCount) {
				selectedColumn = GameContext.gameImageCount
						% columnCount - 1;
			}
			return true;
		}
		case 42:
			return true;
		default:
			break;
		}
		return false;
	}

	private boolean keyPressed(int keyCode) {
		return handleKey(keyCode);
	}

	public final boolean handlePress(int x, int y) {
		lastX = x;
		lastY = y;
		int mNewHighlightLine = -1;

		// top edge of the first row, including the highlight border
		int mBottom = -3+gridTop
				- (iconSize - cellSize) / 2 - scrollOffset;
		int mLineSpacing = cellSize + rowGap;
		// Total pixel height of all rows; a touch is taken as a hit only inside it.
		int MAX_DISPLAYED_LINES = getRowCount()*mLineSpacing;

		if ((y >= mBottom)
				&& (y <= MAX_DISPLAYED_LINES + mBottom)) {

			// For example, with gridTop 20 and no scroll, mBottom = -3 + 20 - 2 = 15. A touch at y
			// = 70 then gives (70 - 15) / 45 = row 1.
			mNewHighlightLine = (y - mBottom) / mLineSpacing;
		}
			System.out.println("mNewHighlightLine: "+mNewHighlightLine);
		if (mNewHighlightLine >= 0) {
			int mOldHighlight = selectedRow;
			int mCurrentj = selectedColumn;
			selectedRow = mNewHighlightLine;
			// The column comes from equal slices of the full screen width, not from the cell
			// positions. For example, a 240-pixel width with 3 columns gives 80-pixel slices, so x
			// = 100 means column 1.
			selectedColumn = x / (GameContext.getInstance().handler.getWidth() / columnCount);
	

			// keep the old selection when the touched cell holds no game
			if(getSelectedIndex()>=GameContext.gameImageCount ) {
				selectedRow = mOldHighlight;
				selectedColumn = mCurrentj;
			}
			System.out.println("mCurrentj: "+ selectedRow);
		}
		
		return true;
	}

	public final boolean handleDrag(int x, int y) {
		int dX = x - lastX;
		int dY = y - lastY;
		// Drags shorter than one cell step on both axes are ignored, and lastX and lastY stay
		// where they were. Small moves therefore add up until one of them crosses a cell.
		if(Math.abs(dX) < cellSize + columnGap && Math.abs(dY) < cellSize + rowGap) {
			return true;
		}
		lastX = x;
		lastY = y;
		// The larger axis decides the move; a tie counts as horizontal.
		if(Math.abs(dY)>Math.abs(dX)) {
			if(dY>0) {
				keyPressed(-2);
			} else {
				keyPressed(-1);
			}
		} else {
			if(dX>0) {
				keyPressed(-4);
			} else {
				keyPressed(-3);
			}
		}
		return true;
	}
	/**
	 * Release is never consumed here.
	 */
	public final boolean handleRelease(int x, int y) {
		return false;
	}
}
