/*
 * Draws and drives a table for a three-hand card game in which every player's cards sit in three
 * piles: items (the five-card bottom row), entries (the five-card middle row) and history (the
 * three-card top row). loadResources cuts the card images, and resetRoom builds the seat layout
 * tables and the per-pile selection flags; refreshScreen calls loadResources lazily and must run
 * before any drawing. The local player rearranges cards by keys or pointer through handleKeyPress,
 * which swaps cards between piles, and command 101 sends the three piles to the server.
 * updateTimers advances the countdown and progress values that drawTable reads, and processMessage
 * handles menu codes such as kick (1100+seat), "Tiếp tục" (55) and "OK" (56), which rebuilds the
 * seat list for the next round.
 */
package com.mi.gameonline.main;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.CardTable;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.PlayerInfo;
import unnamed.TextUtil;
import unnamed.TreeNode;

/**
 * Reuses the seat array, room status codes, fonts, layout tables and hand hit-box fields of
 * PhomRoom; status 4 is waiting, 2 is arranging, 9 draws the eaten summary.
 */
public final class BinhLungTable extends PhomRoom {
	
	/**
	 * Milliseconds since blinkOn last flipped; updateTimers flips it once this passes 100.
	 */
	private long blinkElapsed;
	private boolean blinkOn;
	/**
	 * Vertical base of the local player's rows, set by drawMyHand; the row highlight rectangles
	 * are placed from it rather than from their y argument.
	 */
	private int tableBaseY;
	/**
	 * Passed to setCountdown at the start of a new round: 90000 ms shows as 01:30.
	 */
	private int turnTimeLimit;
	/**
	 * Pile under the cursor: 1 bottom (items), 2 middle (entries), 3 top (history).
	 */
	private int selectedPileType;
	/**
	 * One flag per top-pile card (3), set when that card is marked for a swap; the middle and
	 * bottom arrays below hold 5 each.
	 */
	private boolean[] topPileChosen;
	private boolean[] middlePileChosen;
	private boolean[] bottomPileChosen;
	/**
	 * True between the first fire press, which marks a card, and the second, which completes or
	 * cancels the swap.
	 */
	private boolean dragging;
	/**
	 * Pile type of the marked card, compared with selectedPileType to choose a swap within one
	 * pile or across two.
	 */
	private int pendingPileType;
	public boolean revealed;
	public boolean frontHandShown;
	public boolean middleHandShown;
	public boolean backHandShown;
	/**
	 * Countdown is kept as whole minutes plus the milliseconds left in the current minute, so
	 * setCountdown and updateTimers must keep countdownMillis within 0..60000.
	 */
	private long countdownMinutes;
	private long countdownMillis;
	/**
	 * Layout of the 20-second progress bar in drawTable, 0 to 4; -1 (set by autoPlayCard) draws no
	 * bar.
	 */
	private int progressType;
	/**
	 * Row of namePositions and players that the progress bar is anchored to; only read when
	 * progressType is 0 to 4.
	 */
	private int selectedIndex;
	/**
	 * Three 10x10 icons cut side by side from stateSheet.
	 */
	private Image[] stateIcons;
	private Image stateSheet;
	private boolean ready;
	private String statusMessage;
	/**
	 * Drives the 20-second progress bar; updateTimers wraps it to 0 after 20000.
	 */
	private long elapsedMillis;
	/**
	 * Badge images indexed by a player's lastIndex; index 18 marks a visible player next to the
	 * avatar.
	 */
	private Image[] cardImages2;
	/**
	 * Card step in pixels, recomputed by every row drawer from the clip size and card count;
	 * pointer hit testing and the drag threshold read the last value drawn.
	 */
	private int cardSpacing4;
	boolean ownHandShown;
	/** After "Tiếp tục": the players' chi totals are shown until "OK". */
	boolean okShown;
	private Image frontSheet;
	/**
	 * Seat-0 owner saved by prepareTurn before the seats are rotated, so command 56 can rotate
	 * them back.
	 */
	private long roomOwnerId;
	/**
	 * Milliseconds toward the 400 ms toggle of the parent's blinkOn while table.active2 is set.
	 */
	private long flashElapsed;
	/**
	 * Last pointer position that produced a step; onPointerDragged measures movement from it.
	 */
	private int lastX;
	private int lastY;
	/**
	 * Flipped by key 48.
	 */
	private boolean toggleView;

	private static Image scaleImage(Image image, int width, int height) {
		return unnamed.CardTable.scaleImage(image, width, height);
	}

	private static String bytesToString(byte[] cards) {
		return unnamed.CardTable.bytesToString(cards);
	}

	private int getScreenWidth() {
		return this.screenWidth;
	}

	private int getScreenHeight() {
		return this.screenHeight;
	}

	public final void init() {
		loadResources();
	}

	public final void show() {
		refreshScreen();
	}

	public final void reset() {
		resetRoom();
	}

	public final void addPlayer(String name, int capacity) {
		configure(name, capacity, false, false);
	}

	/**
	 * Returns null when no seated player has that id, as findPlayerById does.
	 */
	public final CardGroupState getSeatById(long userId) {
		return findPlayerById(userId);
	}

	public final CardGroupState getSeat(int index) {
		return getPlayerAt(index);
	}

	public final int getIndex(long userId) {
		return indexOfUser(userId);
	}

	/**
	 * Same result as getIndex; both go to indexOfUser.
	 */
	public final int indexOfPlayer(long userId) {
		return indexOfUser(userId);
	}

	public final void startArrange() {
		beginMatch();
	}

	public final void updateResult() {
		showEndResult();
	}

	public final void refreshRanking() {
		refreshScreen();
	}

	public final int[] getChatPosition(long userId) {
		return findChatPosition(userId);
	}

	private void moveRoomOwnerFirst(long userId) {
		rotateToUser(userId);
	}

	/**
	 * Each seat holds a CardGroupState, which getPlayerAt and findPlayerById cast back to.
	 */
	public final CardTable createPlayer(PlayerInfo info) {
		return new CardGroupState(this, info);
	}

	/**
	 * Loads fonts, screen size, icon strips and the 52 card faces, then sets initialized so
	 * refreshScreen skips it next time.
	 */
	public final void loadResources() {
		account = LocalPlayer.instance;
		System.out.println("Init for game mau binh!");
		GameContext.titleHeight = 20;
		this.largeFont = GameContext.getInstance().handler.getLargeFont();
		this.smallFont = GameContext.getInstance().handler.getSmallFont();
		this.mediumFont = smallFont;
		this.boldFont = GameContext.getInstance().handler.getBoldFont();
		this.screenWidth = GameContext.getInstance().canvas.getWidth();
		this.screenHeight = GameContext.getInstance().canvas.getHeight();

		try {
			Image.createImage("/homeavt/owner.png");
			this.stateSheet = Image.createImage("/room_state.png");
			// The state strip holds three 10-pixel-wide icons left to right, so icon i starts at x
			// = i*10.
			this.stateIcons = new Image[3];

			int i;
			for(i = 0; i < 3; ++i) {
				this.stateIcons[i] = Image.createImage(this.stateSheet, i * 10, 0, 10, 10, 0);
			}
			// Badges 0..9 load from p1..p10 and badges 10..18 from m11..m19, since the file number
			// is always i+1.
			cardImages2 = new Image[19];
			for (i = 0; i < 19; ++i) {
				if (i < 10) {
					cardImages2[i] = Image.createImage("/poker/p" + (i + 1) + ".png");
				} else {
					cardImages2[i] = Image.createImage("/poker/m" + (i + 1) + ".png");
				}
			}
			readyImage = Image.createImage("/ready.png");
			selectorImage = Image.createImage("/point.png");
			cardBackImage = Image.createImage("/card/back_card.png");
			i = 0;
			// These sizes are overwritten inside the loop below, so after loading cards are 20x28
			// with a spacing of 12.
			cardWidth = 35;
			cardHeight = 50;
			if (cardImages == null) {
				cardImages = new Image[52];
			}
			// Two face sheets of 26 cards each fill cardImages 0..51 in order; i keeps counting
			// across both sheets.
			for (int j = 0; j < 2; ++j) {
				if (j == 0) {
					frontSheet = Image.createImage("/card/front_card_1.png");
				} else {
					frontSheet = Image.createImage("/card/front_card_2.png");
				}
				cardWidth = 20;
				cardHeight = 28;
				cardSpacing = 12;
				cardBackImage = this.scaleImage(Image.createImage("/card/back_card.png"), cardWidth, cardHeight);
				// Each sheet has two bands of two lines: 8 cards on the first line and 5 on the
				// line one card height below, and bands sit two card heights apart.
				for (int k = 0; k < 2; ++k) {
					for (int l = 0; l < 8; ++l) {
						// Card index is j*26 + k*13 + l: for j=1, k=1, l=4 that is 43, cut from
						// x=80, y=56+28=84 of the second sheet.
						cardImages[i] = Image.createImage(frontSheet, l * cardWidth, (cardHeight << 1) * k, cardWidth, cardHeight, 0);
						++i;
					}
					for (int l = 0; l < 5; ++l) {
						cardImages[i] = Image.createImage(frontSheet, l * cardWidth, (cardHeight << 1) * k + cardHeight, cardWidth, cardHeight, 0);
						++i;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		new Random(19580427L);
		Image image;
		try {
			image = Image.createImage("/card/back_card.png");
			this.scaleImage(image, 35, 50);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Set even after an IOException, so refreshScreen will not retry the load; drawCard
		// tolerates missing faces by catching the exception.
		initialized = true;
	}

	/**
	 * Clears the cursor, progress bar and status text for a fresh view; refreshScreen calls it
	 * after a lazy load and resetRoom calls it at the end.
	 */
	private void autoPlayCard() {
		this.selectedCard = 0;
		this.currentTurn = 0;
		new Vector();
		this.statusMessage = "";
		this.dragging = false;
		this.progressType = -1;
		this.selectedIndex = -1;
		this.elapsedMillis = 0L;
	}

	/**
	 * Frees fonts and images only when the app version string contains "2.1", and clears
	 * initialized so the next refreshScreen reloads everything.
	 */
	public final void clearResources() {
		if (table.app.version.indexOf("2.1") >= 0) {
			System.out.println("mau binh clear Res!");
			try {
				Thread.sleep(100L);
			} catch (Exception e) {
			}

			this.largeFont = null;
			this.smallFont = null;
			this.mediumFont = null;
			this.boldFont = null;
			this.readyImage = null;
			this.selectorImage = null;
			this.cardBackImage = null;
			this.frontSheet = null;
			this.cardImages = null;
			this.stateIcons = null;
			this.stateSheet = null;
			System.gc();
			initialized = false;
		}
	}

	/**
	 * Sets the per-round defaults and a four-seat array sized to the whole screen; card sizes and
	 * faces come later from loadResources.
	 */
	public BinhLungTable(String title, AppContext table) {
		super(title, table);
		new Vector();
		this.statusMessage = "";
		this.elapsedMillis = 0L;
		this.progressType = -1;
		this.selectedIndex = -1;
		this.ready = false;
		int[] initialSlots = new int[]{-1, -1, -1};
		this.cardSpacing4 = 0;
		this.blinkElapsed = 0L;
		this.blinkOn = false;
		// 90 seconds for arranging, applied through setCountdown in command 56.
		this.turnTimeLimit = 90000;
		this.selectedPileType = 1;
		this.dragging = false;
		this.pendingPileType = 0;
		this.revealed = false;
		this.frontHandShown = false;
		this.middleHandShown = false;
		this.backHandShown = false;
		this.ownHandShown = false;
		this.countdownMillis = 0L;
		this.countdownMinutes = 0L;
		System.out.println("Init Sam players!");
		this.players = new CardTable[4];
		this.setBounds(0, 0, GameContext.getInstance().handler.getScreenWidth(),
				GameContext.getInstance().handler.getScreenHeight());
		this.table = table;
		// Replaced by 12 when loadResources runs.
		cardSpacing = 15;
		this.offsetY = 7;
		this.selectedCard = 0;
		this.hoverCard = 0;
	}

	/**
	 * Rebuilds the menu for the current state, hands drawing to the parent refresh, then makes
	 * this the visible screen.
	 */
	public final void refreshScreen() {
		this.account = LocalPlayer.instance;
		// Loading here means every entry point that refreshes also has the images drawTable needs.
		if (!this.initialized) {
			this.loadResources();
			this.autoPlayCard();
		}

		this.table.refreshMenu();
		this.table.showMenu();
		this.table.hideMenu();
		// Marks the running game type for the shared context.
		GameContext.gameId = 14;
		// After a reset the command set follows the status: 2 arranging gives ready commands, 1
		// waiting commands, 4 start commands; any other status adds none here.
		if (this.roomReset) {
			if (this.roomStatus == 2) {
				this.addReadyCommands();
			}

			if (this.roomStatus == 1) {
				this.addWaitingCommands();
			}

			if (this.roomStatus == 4) {
				this.addStartCommands();
			}
		} else {
			this.addReadyCommands();
		}

		super.refreshScreen();
		// The room list panel is refreshed only when the status callback is the table list.
		if (this.table.getStatusCallback().getName().equals("all.tablelist")) {
			this.table.roomListPanel.refresh();
		}

		this.table.setScreen(this);
	}

	/**
	 * Menu for a waiting room: start, a Kick submenu, game commands, invite, player list, chat and
	 * leave.
	 */
	public final void addStartCommands() {
		if (this.roomStatus != 2) {
			if (this.startNextGame) {
				this.table.addOption("Bắt đầu", 9);
			} else {
				this.table.addOption("Bắt đầu", 9);
			}
		}

		if (this.roomStatus == 4) {
			// Kick entries carry 1100 plus the seat index, starting at seat 1 so the local seat
			// cannot be kicked; processMessage accepts 1101..1104.
			TreeNode kickMenu = this.table.addItem("Kick", -1);

			for (int i = 1; i < this.playerCount; ++i) {
				kickMenu.addChild(this.players[i].owner.name, i + 1100);
			}
		}

		this.addGameCommands();
		this.table.addItem("Mời người chơi", 33);
		this.addPlayerListCommand();
		this.table.addFixedItem("Chat", 6);
		this.table.addItem("Rời bàn", 5);
	}

	/**
	 * "Sẵn sàng" (45) appears only when the local player is not ready, the room is not arranging
	 * and the user is not spectating.
	 */
	public final void addReadyCommands() {
		if (!LocalPlayer.instance.ready && this.roomStatus != 2 && !this.spectating) {
			this.table.addOption("Sẵn sàng", 45);
		}

		this.addGameCommands();
		this.addPlayerListCommand();
		this.table.addItem("Rời bàn", 5);
	}

	/**
	 * Paints one frame; the clip size becomes the screen size used by the layout helpers.
	 */
	public final void drawTable(Graphics g) {
		this.screenWidth = g.getClipWidth();
		this.screenHeight = g.getClipHeight();
		// Zero-pads both parts: 1 minute and 30000 ms give "01:30", 0 minutes and 5000 ms give
		// "00:05".
		String funNameMin = this.countdownMinutes + "";
		if (this.countdownMinutes < 10L) {
			funNameMin = "0" + funNameMin;
		}

		String funNameSec = this.countdownMillis / 1000L + "";
		if (this.countdownMillis < 10000L) {
			funNameSec = "0" + funNameSec;
		}

		g.drawImage(GameContext.backgroundImage, 0, 0, 20);
		// The branches are ordered: totals after "Tiếp tục" first, then waiting, then the eaten
		// summary, then the result, and otherwise the arranging view.
		if (this.okShown) {
			this.drawPlayers(g, false);
		} else if (this.roomStatus == 4) {
			this.drawPlayers(g);
		} else if (this.roomStatus == 9) {
			this.drawEatenSummary(g);
		} else if (this.resultShown) {
			this.smallFont.drawString(g, this.statusMessage, g.getClipWidth() / 2, g.getClipHeight() / 2 + 10,
					Graphics.HCENTER | Graphics.VCENTER);
			this.drawPlayers(g, true);
			this.drawMyHand(g);
		} else {
			this.drawPlayers(g, false);
			if (!this.spectating) {
				this.drawMyHand(g);
				this.drawTurnMarker(g);
			}

			// Seconds are capped at 20, so the bar counts down from full to empty over 20 seconds
			// of elapsedMillis.
			long seconds;
			if ((seconds = this.elapsedMillis / 1000L) > 20L) {
				seconds = 20L;
			}

			long remaining = 20L - seconds;
			// Width is percent/2 inside a 52-pixel outline: after 5000 ms, remaining 15 s gives 75
			// percent and a 37-pixel fill.
			long percent = remaining * 100L / 20L;
			g.setColor(16749824);
			// Each layout anchors the bar to the name position of selectedIndex; layouts 1 and 4
			// also centre it on that player's card column of rankCount cards.
			switch (this.progressType) {
				case 0 : {
					int barX = this.namePositions[this.selectedIndex][0];
					int barY = g.getClipHeight() - GameContext.titleHeight
							- this.cardBackImage.getHeight() / 2 + 10;
					if (this.spectating) {
						g.fillRect(barX - 26, barY + 5, (int) percent / 2, 6);
						g.drawRect(barX - 26, barY + 5, 52, 6);
					} else {
						g.fillRect(barX - 26, barY + 5, (int) percent / 2, 6);
						g.drawRect(barX - 26, barY + 5, 52, 6);
					}
					break;
				}
				case 1 : {
					int columnHeight = (this.players[this.selectedIndex].rankCount - 1) * this.offsetY
							+ this.cardBackImage.getHeight();
					int barX = this.namePositions[this.selectedIndex][0] - 28;
					int barY = this.namePositions[this.selectedIndex][1] - 20;
					g.fillRect(barX, barY + columnHeight / 2 - 17, (int) percent / 2, 6);
					g.drawRect(barX, barY + columnHeight / 2 - 17, 52, 6);
					break;
				}
				case 2 : {
					int barX = this.namePositions[this.selectedIndex][0] - 20;
					int barY = this.namePositions[this.selectedIndex][1];
					g.fillRect(barX, barY, (int) percent / 2, 6);
					g.drawRect(barX, barY, 52, 6);
					break;
				}
				case 3 : {
					int barX = this.namePositions[this.selectedIndex][0] - 25;
					int barY = this.namePositions[this.selectedIndex][1];
					g.fillRect(barX, barY, (int) percent / 2, 6);
					g.drawRect(barX, barY, 52, 6);
					break;
				}
				case 4 : {
					int columnHeight = (this.players[this.selectedIndex].rankCount - 1) * this.offsetY
							+ this.cardBackImage.getHeight();
					int barX = this.namePositions[this.selectedIndex][0] - 20;
					int barY = this.namePositions[this.selectedIndex][1] - 20;
					g.fillRect(barX, barY + columnHeight / 2 - 17, (int) percent / 2, 6);
					g.drawRect(barX, barY + columnHeight / 2 - 17, 52, 6);
					break;
				}
				default :
					break;
			}
		}

		g.drawImage(GameContext.titleImage, 0, 0, 20);
		GameContext.getInstance().handler.getLargeFont().drawString(g,
				"Bàn: " + AppContext.roomMatchId + "-" + AppContext.matchNum + " [Cược: "
						+ TextUtil.formatNumber(this.table.minBet) + GameContext.extraValue + "]",
				g.getClipWidth() / 2, GameContext.titleHeight / 2 - smallFont.getHeight() / 2,
				Graphics.HCENTER | Graphics.TOP);
		// The countdown is shown only while arranging and before any reveal, result or totals.
		if (this.roomStatus == 2 && !this.revealed && !this.resultShown && !this.okShown) {
			GameContext.getInstance().handler.getLargeFont().drawString(g, funNameMin + ":" + funNameSec,
					this.getScreenWidth() / 2, this.getScreenHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		}

		this.drawChatButton(g);
		this.table.paintNotice(g);
		this.table.paintBubble(g);
		this.drawChat(g);
	}

	/**
	 * "Gửi Bài" (101) is offered only while arranging, seated, and before reveal, result or
	 * totals; "OK" (56) takes priority over "Tiếp tục" (55).
	 */
	public final void addGameCommands() {
		if (!this.resultShown && this.roomStatus == 2 && !this.spectating && !this.revealed && !this.okShown) {
			this.table.addItem("Gửi Bài", 101);
		}

		if (this.okShown) {
			this.table.addOption("OK", 56);
		} else if (this.resultShown) {
			this.table.addOption("Tiếp tục", 55);
		}

		this.table.addFixedItem("Chat", 6);
	}

	/**
	 * Ignores both arguments and only sets the extra status to 4.
	 */
	public final void setWaitStatus(String message, int code) {
		this.roomStatusExtra = 4;
	}

	public final CardGroupState getPlayerAt(int index) {
		return (CardGroupState) this.players[index];
	}

	/**
	 * Linear search over the seated players; returns null when no id matches.
	 */
	public final CardGroupState findPlayerById(long userId) {
		System.out.println(" user leng = " + this.playerCount);

		for (int i = 0; i < this.playerCount; ++i) {
			if (this.players[i].owner.id == userId) {
				return (CardGroupState) this.players[i];
			}
		}

		return null;
	}

	/**
	 * Maps a pile type to its vector in the local player's seat: 1 items, 2 entries, 3 history;
	 * any other value returns null.
	 */
	private Vector getPileByType(int type) {
		if (type == 1) {
			return players[0].items;
		} else if (type == 2) {
			return players[0].entries;
		} else {
			return (type == 3) ? players[0].history : null;
		}
	}

	/**
	 * Same mapping as getPileByType, applied to the pile under the cursor.
	 */
	private Vector getSelectedPile() {
		if (selectedPileType == 1) {
			return players[0].items;
		} else if (selectedPileType == 2) {
			return players[0].entries;
		} else {
			return (selectedPileType == 3) ? players[0].history : null;
		}
	}

	/**
	 * Flag array for a pile type with the same mapping: 1 bottom, 2 middle, 3 top; others give
	 * null.
	 */
	private boolean[] getSelectionFlags(int type) {
		if (type == 1) {
			return bottomPileChosen;
		} else if (type == 2) {
			return middlePileChosen;
		} else {
			return (type == 3) ? topPileChosen : null;
		}
	}

	/**
	 * Clears every swap mark. The first loop clears bottom and middle together by the bottom
	 * length, so both arrays must stay the same size; resetRoom must have allocated them first.
	 */
	private void updateTurnCounts() {
		for (int i = 0; i < this.bottomPileChosen.length; ++i) {
			this.bottomPileChosen[i] = false;
			this.middlePileChosen[i] = false;
		}

		for (int i = 0; i < this.topPileChosen.length; ++i) {
			this.topPileChosen[i] = false;
		}

	}

	/**
	 * Starts a new waiting round: new swap flags, cleared reveal flags, empty seat count and fresh
	 * layout tables built from the current screen and card size.
	 */
	public final void resetRoom() {
		System.out.println("mau binh reset");
		this.bottomPileChosen = new boolean[5];
		this.middlePileChosen = new boolean[5];
		this.topPileChosen = new boolean[3];
		this.ownHandShown = false;
		this.revealed = false;
		this.frontHandShown = false;
		this.middleHandShown = false;
		this.backHandShown = false;
		updateTurnCounts();
		this.schemaIndex = 0;
		// Callers that keep their players must restore playerCount afterwards, as command 56 does.
		this.playerCount = 0;
		this.pendingCount = 0;
		this.spectating = false;
		this.screenWidth = GameContext.getInstance().canvas.getWidth();
		this.screenHeight = GameContext.getInstance().canvas.getHeight();
		// Per-seat step between cards: horizontal for seats 0 and 2, vertical for 1 and 3.
		this.handOffsets = new int[][] { { 14, 0 }, { 0, 15 }, { 14, 0 }, { 0, 15 } };
		this.handPositions = new int[][] { { this.screenWidth / 2 - this.cardWidth / 2, this.screenHeight - 100 },
				{ this.screenWidth - (this.cardWidth << 1) + 15, this.screenHeight / 2 - this.cardHeight / 2 },
				{ this.screenWidth / 2 - this.cardWidth / 2, 43 },
				{ 20, this.screenHeight / 2 - this.cardHeight / 2 } };
		// The bottom hand is anchored 85 pixels above the screen bottom, and 20 more on screens
		// taller than 240: a 320-pixel screen gives 215.
		this.handPositions[0][1] = this.screenHeight - 85;
		if (this.screenHeight > 240) {
			this.handPositions[0][1] -= 20;
		}

		this.discardPositions = new int[][] { { this.screenWidth + 5, this.screenHeight / 2 },
				{ this.screenWidth / 2, -10 }, { -10, this.screenHeight / 2 } };
		this.namePositions = new int[][] { { this.screenWidth / 2, this.screenHeight - 120 - 13 },
				{ this.screenWidth - this.cardWidth, this.screenHeight / 2 - this.cardHeight / 2 },
				{ this.screenWidth / 2, 43 }, { 40, this.screenHeight / 2 - this.cardHeight / 2 } };
		// Screens 240 or shorter use tighter name anchors: at height 240 the bottom name sits at y
		// = 162.
		if (this.screenHeight <= 240) {
			this.namePositions = new int[][] { { this.screenWidth / 2, this.screenHeight - 65 - 13 },
					{ this.screenWidth - this.cardWidth - 5, this.screenHeight / 2 - this.cardHeight / 2 },
					{ this.screenWidth / 2, 43 }, { 30, this.screenHeight / 2 - this.cardHeight / 2 } };
		}

		this.resultPositions = new int[][] { { this.screenWidth / 2, this.screenHeight - this.cardHeight - 25 },
				{ this.screenWidth - this.cardWidth - 7, this.screenHeight / 2 - this.cardHeight / 2 },
				{ this.screenWidth / 2, 25 }, { 5, this.screenHeight / 2 - this.cardHeight / 2 } };
		int[][] labelPositions = new int[][] { { this.handPositions[0][0], this.handPositions[0][1] - 10 },
				{ this.handPositions[1][0] - 15, this.handPositions[1][1] },
				{ this.handPositions[2][0], this.handPositions[2][1] - 15 },
				{ this.handPositions[3][0] - 15, this.handPositions[3][1] } };
		// Status 4 makes addUser seat new players at once instead of queuing them.
		this.roomStatus = 4;
		this.resultShown = false;
		this.okShown = false;
		this.autoPlayCard();
		System.out.println("match wating : " + this.roomStatus);
	}

	/**
	 * Handles menu codes: kick, player info, totals (55), next round (56) and sending the
	 * arrangement (101).
	 */
	public final void processMessage(int command) {
		// Kick codes 1101..1104 send a leave packet for that seat and then remove the player
		// locally.
		if (command > 1100 && command < 1105) {
			Packet leavePacket = MessageFactory.buildMatchLeave(this.players[command - 1100].owner.id, AppContext.matchId);
			this.table.app.network.send(leavePacket);
			this.removeUser(this.players[command - 1100].owner.id);
		}

		// Info codes 1200..1204 act only when the seat index is below playerCount.
		if (command >= 1200 && command < 1205 && command - 1200 < this.playerCount) {
			this.table.refreshUserInfo(this.players[command - 1200].owner, false);
		}

		switch (command) {
			case 55 :
				this.okShown = true;
				break;
			// Next round: if seat 0 is still enabled and the user is seated, return to the room
			// list without refreshing; otherwise rebuild the seats.
			case 56 :
				LocalPlayer.instance.ready = false;
				this.roomStatus = 4;
				this.schemaMode = false;
				this.resultShown = false;
				this.okShown = false;
				if (this.players[0].enabled && !this.spectating) {
					this.table.roomListPanel.show();
					return;
				} else {
					// Rotating back to the saved owner restores the seat order from before
					// prepareTurn.
					this.moveRoomOwnerFirst(this.roomOwnerId);
					Vector remaining = new Vector();

					int i;
					// Only players whose enabled flag is false are kept, packed from seat 0 into a
					// new array.
					for (i = 0; i < this.playerCount; ++i) {
						if (!this.players[i].enabled) {
							remaining.addElement(this.players[i]);
						}
					}

					this.playerCount = remaining.size();
					this.players = new CardGroupState[4];

					for (i = 0; i < this.playerCount; ++i) {
						this.players[i] = (CardGroupState) remaining.elementAt(i);
					}

					for (i = 0; i < this.playerCount; ++i) {
						this.getPlayerAt(i).tick();
					}

					// roomStatus is already 4 here, so each queued user is seated directly and
					// duplicate ids are skipped.
					for (i = 0; i < this.pendingCount; ++i) {
						this.addUser(this.pendingUsers[i]);
					}

					this.setCountdown((long) this.turnTimeLimit);
					this.pendingCount = 0;
					// resetRoom zeroes playerCount, so the rebuilt count is saved and put back
					// after it.
					int savedCount = this.playerCount;
					this.resetRoom();
					this.playerCount = savedCount;
					if (this.roomReset) {
						this.startNextGame = true;
					}
				}
				break;
			case 74 :
				return;
			case 101 :
				System.out.println(" an sap xep ");

				// The three piles go out as strings in the order items, entries, history, that is
				// bottom, middle, top.
				Packet chiPacket = MessageFactory.buildChi(LocalPlayer.instance.id, AppContext.matchId,
						this.bytesToString(toByteArray(this.players[0].items)),
						this.bytesToString(toByteArray(this.players[0].entries)),
						this.bytesToString(toByteArray(this.players[0].history)));
				this.table.app.network.send(chiPacket);
				break;
		}

		// Only 55 and 56 refresh the menu here; the room-list return in 56 skips it.
		if (command == 55 || command == 56) {
			this.refreshScreen();
		}

	}

	/**
	 * Splits a time into one minute plus the rest: 90000 gives 1 and 30000, 45000 gives 0 and
	 * 45000. Values above 120000 leave more than a minute in countdownMillis.
	 */
	public final void setCountdown(long totalMillis) {
		this.countdownMinutes = 1L;
		this.countdownMillis = totalMillis - 60000L;
		if (totalMillis <= 60000L) {
			this.countdownMinutes = 0L;
			this.countdownMillis = totalMillis;
		}

	}

	/**
	 * Sorts in place by cardRank, then cardSuit, smallest first, and returns the same array; a
	 * pair swaps when the earlier card ranks higher, or ranks equal with a higher suit. Null
	 * returns null.
	 */
	public final byte[] sortCards(byte[] cards) {
		if (cards == null) {
			return null;
		} else {
			for (int i = 0; i < cards.length - 1; ++i) {
				for (int j = i + 1; j < cards.length; ++j) {
					if (this.cardRank(cards[i]) >= this.cardRank(cards[j]) && (this
							.cardRank(cards[i]) != this.cardRank(cards[j])
							|| this.cardSuit(cards[i]) > this.cardSuit(cards[j]))) {
						byte swap = cards[j];
						cards[j] = cards[i];
						cards[i] = swap;
					}
				}
			}

			return cards;
		}
	}

	/**
	 * Cards 1..52 are in four blocks of 13; blocks 0..3 map to suits 2, 1, 3, 4. Card 0 gives
	 * (0-1)/13 = 0 under Java's truncating division, so it maps to 2; card 53 gives -1.
	 */
	public final int cardSuit(int card) {
		int suitIndex = (card - 1) / 13;
		switch (suitIndex) {
			case 0 :
				return 2;
			case 1 :
				return 1;
			case 2 :
				return 3;
			case 3 :
				return 4;
			default :
				return -1;
		}
	}

	/**
	 * The first two cards of each block rank highest (11 and 12) and the rest rank 0..10: card 14
	 * gives 11, card 3 gives 0. Card 0 gives -1 % 13 = -1 and so ranks -3.
	 */
	public final int cardRank(int card) {
		int faceIndex;
		switch (faceIndex = (card - 1) % 13) {
			case 0 :
				return 11;
			case 1 :
				return 12;
			default :
				return faceIndex - 2;
		}
	}

	/**
	 * Draws every seated player at the seat that getSeatIndex picks; the local player's name and
	 * avatar appear only when spectating or showing totals, because drawMyHand covers them
	 * otherwise.
	 */
	private void drawPlayers(Graphics g, boolean showResult) {
		for (int i = 0; i < this.playerCount; ++i) {
			int seat = this.getSeatIndex(i);
			int x = this.namePositions[seat][0];
			int y = this.namePositions[seat][1];
			if (this.spectating) {
				this.largeFont.drawString(g, this.players[i].owner.name, x, y, Graphics.HCENTER | Graphics.BOTTOM);
			} else if (this.okShown) {
				this.largeFont.drawString(g, this.players[i].owner.name, x, y, Graphics.HCENTER | Graphics.BOTTOM);
			} else if (i > 0) {
				this.largeFont.drawString(g, this.players[i].owner.name, x, y, Graphics.HCENTER | Graphics.BOTTOM);
			}

			Image avatar;
			try {
				// A missing or failing avatar falls back to the first stock avatar.
				avatar = GameContext.getAvatar(this.players[i].owner.avatarId);
			} catch (Exception e) {
				avatar = GameContext.avatarImages[0];
			}

			if (this.spectating) {
				g.drawImage(avatar, x, y, Graphics.HCENTER | Graphics.TOP);
			} else if (this.okShown) {
				g.drawImage(avatar, x, y, Graphics.HCENTER | Graphics.TOP);
			} else if (i > 0) {
				g.drawImage(avatar, x, y, Graphics.HCENTER | Graphics.TOP);
			}

			// A finished player is crossed out with a red X over the avatar.
			if (this.players[i].finished) {
				g.setColor(16711680);
				g.drawLine(x - 10, y + 5, x + 10, y + 25);
				g.drawLine(x - 10, y + 25, x + 10, y + 5);
			}

			// While cards are being arranged, other players show their card count in a circle,
			// plus badge 18 when visible.
			if (this.roomStatus != 4 && !this.resultShown && this.players[i].rankCount > 0 && !this.revealed) {
				if (i != 0 || this.spectating) {
					g.setColor(16749824);
					g.drawArc(x + 5, y + avatar.getHeight(), 20, 20, 0, 360);
					this.mediumFont.drawString(g, this.players[i].rankCount + "", x + 15,
							y + avatar.getHeight() + 2, Graphics.HCENTER | Graphics.TOP);
				}

				if ((i != 0 || this.spectating) && this.players[i].visible) {
					g.drawImage(this.cardImages2[18], x + 15, y + avatar.getHeight() / 2,
							Graphics.HCENTER | Graphics.TOP);
				}
			}

			// Totals mode replaces the card rows with each player's chi total and message.
			if (!this.okShown) {
				this.drawThreePileCards(g, this.players[i], seat, showResult);
			}

			if (this.okShown) {
				GameContext.getInstance().handler.getSmallFont().drawString(g,
						this.players[i].turn + " Chi", x, y + avatar.getHeight(),
						Graphics.HCENTER | Graphics.TOP);
				GameContext.getInstance().handler.getSmallFont().drawString(g,
						this.players[i].message, x, y + avatar.getHeight() + this.mediumFont.getHeight(),
						Graphics.HCENTER | Graphics.TOP);
			}
		}

	}

	// Draws the three hands of one player at the given seat (0 bottom, 1 right, 2 top, 3 left).
	private void drawThreePileCards(Graphics g, CardTable player, int seat, boolean showResult) {
		// Seat 0 is drawn here only when spectating; a seated user's own rows come from
		// drawMyHand.
		switch (seat) {
			case 0 :
				if (this.spectating) {
					if (player.rankCount > 1) {
						// Step fits rankCount cards across the clip, capped at card width minus 3:
						// 240 px, 20 px cards and 13 cards give 220/12 = 18, capped to 17.
						this.cardSpacing4 = (g.getClipWidth() - this.cardBackImage.getWidth()) / (player.rankCount - 1);
						if (this.cardSpacing4 > this.cardBackImage.getWidth() - 3) {
							this.cardSpacing4 = this.cardBackImage.getWidth() - 3;
						}
					} else {
						this.cardSpacing4 = this.cardBackImage.getWidth() - 3;
					}
					// Five cards at 17 px give 4*17+20 = 88 px, centred at x = 76; three cards
					// give 54 px at x = 93.
					int rowWidth = (player.items.size() - 1) * this.cardSpacing4 + this.cardBackImage.getWidth();
					int rowX = (g.getClipWidth() - rowWidth) / 2;
					int shortRowWidth = (player.history.size() - 1) * this.cardSpacing4 + this.cardBackImage.getWidth();
					int shortRowX = (g.getClipWidth() - shortRowWidth) / 2;
					int baseY = g.getClipHeight() - GameContext.titleHeight - this.cardBackImage.getHeight() / 2 - 15;
					// These become the hand hit box that pointer handling reads.
					this.handWidth = rowWidth;
					this.handX = rowX;
					this.handY = baseY - 15;
					if (!showResult) {
						// In reveal, the back stage is tested before middle and front, and the
						// first match adds its badge and chi label above the rows.
						if (this.revealed && !this.okShown) {
							this.drawTopRow(g, shortRowX, baseY - 30, this.cardSpacing4, toByteArray(player.history), player.history.size());
							this.drawMiddleRow(g, rowX, baseY - 10, this.cardSpacing4, toByteArray(player.entries), player.entries.size());
							this.drawBottomRow(g, rowX, baseY + 10, this.cardSpacing4, toByteArray(player.items), player.items.size());
							if (this.backHandShown) {
								this.drawTopRow(g, shortRowX, baseY - 30, this.cardSpacing4, toByteArray(player.history), player.history.size());
								this.drawMiddleRow(g, rowX, baseY - 10, this.cardSpacing4, toByteArray(player.entries), player.entries.size());
								this.drawBottomRow(g, rowX, baseY + 10, this.cardSpacing4, toByteArray(player.items), player.items.size());
								g.drawImage(this.cardImages2[player.lastIndex], this.getScreenWidth() / 2, baseY - 40, 3);
								this.mediumFont.drawString(g, player.roundNo + " Chi", this.getScreenWidth() / 2, baseY - 60, 3);
								break;
							}
							if (this.middleHandShown) {
								this.drawMiddleRow(g, rowX, baseY - 10, this.cardSpacing4, toByteArray(player.entries), player.entries.size());
								this.drawBottomRow(g, rowX, baseY + 10, this.cardSpacing4, toByteArray(player.items), player.items.size());
								g.drawImage(this.cardImages2[player.lastIndex], this.getScreenWidth() / 2, baseY - 20, 3);
								this.mediumFont.drawString(g, player.scoreB + " Chi", this.getScreenWidth() / 2, baseY - 40, 3);
								break;
							}
							if (this.frontHandShown) {
								this.drawBottomRow(g, rowX, baseY + 10, this.cardSpacing4, toByteArray(player.items), player.items.size());
								g.drawImage(this.cardImages2[player.lastIndex], this.getScreenWidth() / 2, baseY, 3);
								this.mediumFont.drawString(g, player.scoreA + " Chi", this.getScreenWidth() / 2, baseY - 30, 3);
							}
						}
						break;
					}
					// In the result view, ownHandShown adds the chi total and draws the badge only
					// when lastIndex is above 0; otherwise the badge shows when the player has
					// started.
					if (this.resultShown) {
						if (this.ownHandShown) {
							this.mediumFont.drawString(g, player.turn + " Chi", this.getScreenWidth() / 2, baseY - 50 + this.cardHeight, 3);
							this.drawTopRow(g, shortRowX, baseY - 30, this.cardSpacing4, toByteArray(player.history), player.history.size());
							this.drawMiddleRow(g, rowX, baseY - 10, this.cardSpacing4, toByteArray(player.entries), player.entries.size());
							this.drawBottomRow(g, rowX, baseY + 10, this.cardSpacing4, toByteArray(player.items), player.items.size());
							if (player.lastIndex > 0) {
								g.drawImage(this.cardImages2[player.lastIndex], this.getScreenWidth() / 2, baseY - 20, 3);
							}
							break;
						}
						this.drawTopRow(g, shortRowX, baseY - 30, this.cardSpacing4, toByteArray(player.history), player.history.size());
						this.drawMiddleRow(g, rowX, baseY - 10, this.cardSpacing4, toByteArray(player.entries), player.entries.size());
						this.drawBottomRow(g, rowX, baseY + 10, this.cardSpacing4, toByteArray(player.items), player.items.size());
						if (player.started) {
							g.drawImage(this.cardImages2[player.lastIndex], this.getScreenWidth() / 2, baseY + 30, 3);
						}
					}
				}
				break;
			// Right seat: vertical columns at clip width minus 65, with history at +0, entries at
			// +20 and items at +40, step fitted to the clip height.
			case 1 : {
				if (player.rankCount > 1) {
					this.cardSpacing4 = (g.getClipHeight() - this.cardBackImage.getHeight()) / (player.rankCount - 1);
					if (this.cardSpacing4 > this.cardBackImage.getHeight() - 3) {
						this.cardSpacing4 = this.cardBackImage.getHeight() - 3;
					}
				} else {
					this.cardSpacing4 = this.cardBackImage.getHeight() - 3;
				}
				int columnHeight = (player.items.size() - 1) * this.cardSpacing4 + this.cardBackImage.getHeight();
				int columnY = (g.getClipHeight() - columnHeight) / 2;
				int shortColumnHeight = (player.history.size() - 1) * this.cardSpacing4 + this.cardBackImage.getHeight();
				int shortColumnY = (g.getClipHeight() - shortColumnHeight) / 2;
				int baseX = g.getClipWidth() - 65;
				this.handWidth = columnHeight;
				this.handY = columnY;
				this.handX = baseX - 15;
				if (!showResult) {
					if (this.revealed) {
						// Side seats show one chi label, checked in front, middle, back order.
						if (this.frontHandShown) {
							this.mediumFont.drawString(g, player.scoreA + " Chi", baseX + 40 - 5, this.getScreenHeight() / 2 + 10, 10);
						} else if (this.middleHandShown) {
							this.mediumFont.drawString(g, player.scoreB + " Chi", baseX + 20 - 5, this.getScreenHeight() / 2 + 10, 10);
						} else if (this.backHandShown) {
							this.mediumFont.drawString(g, player.roundNo + " Chi", baseX - 5, this.getScreenHeight() / 2 + 10, 10);
						}
						this.drawSideRow(g, baseX, shortColumnY, this.cardSpacing4, toByteArray(player.history), player.history.size());
						this.drawSideRow(g, baseX + 20, columnY, this.cardSpacing4, toByteArray(player.entries), player.entries.size());
						this.drawSideRow(g, baseX + 40, columnY, this.cardSpacing4, toByteArray(player.items), player.items.size());
						// Anchor 24 is RIGHT|TOP, so the badge hugs the right screen edge.
						g.drawImage(this.cardImages2[player.lastIndex], this.getScreenWidth(), this.getScreenHeight() / 2 + 35, 24);
					}
					break;
				}
				if (this.resultShown) {
					if (this.ownHandShown) {
						this.mediumFont.drawString(g, player.turn + " Chi", baseX - 5, this.getScreenHeight() / 2 + 10, 10);
						this.drawSideRow(g, baseX, shortColumnY, this.cardSpacing4, toByteArray(player.history), player.history.size());
						this.drawSideRow(g, baseX + 20, columnY, this.cardSpacing4, toByteArray(player.entries), player.entries.size());
						this.drawSideRow(g, baseX + 40, columnY, this.cardSpacing4, toByteArray(player.items), player.items.size());
						if (player.lastIndex > 0) {
							g.drawImage(this.cardImages2[player.lastIndex], this.getScreenWidth(), this.getScreenHeight() / 2 + 30, 24);
						}
						break;
					}
					this.drawSideRow(g, baseX, shortColumnY, this.cardSpacing4, toByteArray(player.history), player.history.size());
					this.drawSideRow(g, baseX + 20, columnY, this.cardSpacing4, toByteArray(player.entries), player.entries.size());
					this.drawSideRow(g, baseX + 40, columnY, this.cardSpacing4, toByteArray(player.items), player.items.size());
					if (player.started) {
						g.drawImage(this.cardImages2[player.lastIndex], this.getScreenWidth(), this.getScreenHeight() / 2, 24);
					}
				}
				break;
			}
			// Top seat mirrors seat 0: the bottom row is drawn highest and history lowest, so the
			// rows face the local player.
			case 2 : {
				if (player.rankCount > 1) {
					this.cardSpacing4 = (g.getClipWidth() - this.cardBackImage.getWidth()) / (player.rankCount - 1);
					if (this.cardSpacing4 > this.cardBackImage.getWidth() - 3) {
						this.cardSpacing4 = this.cardBackImage.getWidth() - 3;
					}
				} else {
					this.cardSpacing4 = this.cardBackImage.getWidth() - 3;
				}
				int rowWidth = (player.items.size() - 1) * this.cardSpacing4 + this.cardBackImage.getWidth();
				int rowX = (g.getClipWidth() - rowWidth) / 2;
				int shortRowWidth = (player.history.size() - 1) * this.cardSpacing4 + this.cardBackImage.getWidth();
				int shortRowX = (g.getClipWidth() - shortRowWidth) / 2;
				int baseY = GameContext.titleHeight + this.cardBackImage.getHeight() / 2;
				this.handWidth = rowWidth;
				this.handX = rowX;
				this.handY = baseY - 15;
				if (!showResult) {
					if (this.revealed && !this.okShown) {
						this.drawBottomRow(g, rowX, baseY - 10, this.cardSpacing4, toByteArray(player.items), player.items.size());
						this.drawMiddleRow(g, rowX, baseY + 10, this.cardSpacing4, toByteArray(player.entries), player.entries.size());
						this.drawTopRow(g, shortRowX, baseY + 30, this.cardSpacing4, toByteArray(player.history), player.history.size());
						if (this.frontHandShown) {
							g.drawImage(this.cardImages2[player.lastIndex], this.getScreenWidth() / 2, baseY + 20, 3);
							this.mediumFont.drawString(g, player.scoreA + " Chi", this.getScreenWidth() / 2, baseY + 50, 3);
							break;
						}
						if (this.middleHandShown) {
							g.drawImage(this.cardImages2[player.lastIndex], this.getScreenWidth() / 2, baseY + 40, 3);
							this.mediumFont.drawString(g, player.scoreB + " Chi", this.getScreenWidth() / 2, baseY + 70, 3);
							break;
						}
						if (this.backHandShown) {
							g.drawImage(this.cardImages2[player.lastIndex], this.getScreenWidth() / 2, baseY + 20, 3);
							this.mediumFont.drawString(g, player.roundNo + " Chi", this.getScreenWidth() / 2, baseY + 100, 3);
						}
					}
					break;
				}
				if (this.resultShown) {
					if (this.ownHandShown) {
						this.mediumFont.drawString(g, player.turn + " Chi", this.getScreenWidth() / 2, baseY + 60 + this.cardHeight, 3);
						this.drawBottomRow(g, rowX, baseY - 10, this.cardSpacing4, toByteArray(player.items), player.items.size());
						this.drawMiddleRow(g, rowX, baseY + 10, this.cardSpacing4, toByteArray(player.entries), player.entries.size());
						this.drawTopRow(g, shortRowX, baseY + 30, this.cardSpacing4, toByteArray(player.history), player.history.size());
						if (player.lastIndex > 0) {
							g.drawImage(this.cardImages2[player.lastIndex], this.getScreenWidth() / 2, baseY + 90, 3);
						}
						break;
					}
					this.drawBottomRow(g, rowX, baseY - 10, this.cardSpacing4, toByteArray(player.items), player.items.size());
					this.drawMiddleRow(g, rowX, baseY + 10, this.cardSpacing4, toByteArray(player.entries), player.entries.size());
					this.drawTopRow(g, shortRowX, baseY + 30, this.cardSpacing4, toByteArray(player.history), player.history.size());
					if (player.started) {
						g.drawImage(this.cardImages2[player.lastIndex], this.getScreenWidth() / 2, baseY + 20, 3);
					}
				}
				break;
			}
			// Left seat mirrors seat 1: items at x 0, entries at 20, history at 40; labels use
			// anchor 6, LEFT|VCENTER.
			case 3 : {
				if (player.rankCount > 1) {
					this.cardSpacing4 = (g.getClipHeight() - this.cardBackImage.getHeight()) / (player.rankCount - 1);
					if (this.cardSpacing4 > this.cardBackImage.getHeight() - 3) {
						this.cardSpacing4 = this.cardBackImage.getHeight() - 3;
					}
				} else {
					this.cardSpacing4 = this.cardBackImage.getHeight() - 3;
				}
				int columnHeight = (player.items.size() - 1) * this.cardSpacing4 + this.cardBackImage.getHeight();
				int columnY = (g.getClipHeight() - columnHeight) / 2;
				int shortColumnHeight = (player.history.size() - 1) * this.cardSpacing4 + this.cardBackImage.getHeight();
				int shortColumnY = (g.getClipHeight() - shortColumnHeight) / 2;
				this.handWidth = columnHeight;
				this.handY = columnY;
				this.handX = -15;
				if (!showResult) {
					if (this.revealed) {
						if (this.frontHandShown) {
							this.mediumFont.drawString(g, player.scoreA + " Chi", 0 + this.cardWidth + 10, this.getScreenHeight() / 2 + 10, 6);
						} else if (this.middleHandShown) {
							this.mediumFont.drawString(g, player.scoreB + " Chi", 20 + this.cardWidth + 5, this.getScreenHeight() / 2 + 10, 6);
						} else if (this.backHandShown) {
							this.mediumFont.drawString(g, player.roundNo + " Chi", 40 + this.cardWidth + 5, this.getScreenHeight() / 2 + 10, 6);
						}
						this.drawSideRow(g, 0, columnY, this.cardSpacing4, toByteArray(player.items), player.items.size());
						this.drawSideRow(g, 20, columnY, this.cardSpacing4, toByteArray(player.entries), player.entries.size());
						this.drawSideRow(g, 40, shortColumnY, this.cardSpacing4, toByteArray(player.history), player.history.size());
						g.drawImage(this.cardImages2[player.lastIndex], 0, this.getScreenHeight() / 2 + 35, 20);
					}
					break;
				}
				if (this.resultShown) {
					if (this.ownHandShown) {
						this.mediumFont.drawString(g, player.turn + " Chi", 40 + this.cardWidth + 5, this.getScreenHeight() / 2 + 10, 6);
						this.drawSideRow(g, 0, columnY, this.cardSpacing4, toByteArray(player.items), player.items.size());
						this.drawSideRow(g, 20, columnY, this.cardSpacing4, toByteArray(player.entries), player.entries.size());
						this.drawSideRow(g, 40, shortColumnY, this.cardSpacing4, toByteArray(player.history), player.history.size());
						if (player.lastIndex > 0) {
							g.drawImage(this.cardImages2[player.lastIndex], 0, this.getScreenHeight() / 2 + 30, 20);
						}
						break;
					}
					this.drawSideRow(g, 0, columnY, this.cardSpacing4, toByteArray(player.items), player.items.size());
					this.drawSideRow(g, 20, columnY, this.cardSpacing4, toByteArray(player.entries), player.entries.size());
					this.drawSideRow(g, 40, shortColumnY, this.cardSpacing4, toByteArray(player.history), player.history.size());
					if (player.started) {
						g.drawImage(this.cardImages2[player.lastIndex], 0, this.getScreenHeight() / 2, 20);
					}
				}
				break;
			}
			default :
				break;
		}
	}

	public final void updateHandHighlight() {
	}

	public final void clearDeckCards() {
	}

	/**
	 * Expects every element to be a Byte and throws ClassCastException otherwise; an empty vector
	 * gives an empty array.
	 */
	private static byte[] toByteArray(Vector cards) {
		byte[] bytes = new byte[cards.size()];

		for (int i = 0; i < cards.size(); ++i) {
			bytes[i] = ((Byte) cards.elementAt(i)).byteValue();
		}

		return bytes;
	}

	/**
	 * Draws the seated user's own three rows and sets tableBaseY, which the row highlights rely
	 * on.
	 */
	public final void drawMyHand(Graphics g) {
		if (this.players[0].rankCount > 1) {
			this.cardSpacing4 = (g.getClipWidth() - this.cardBackImage.getWidth())
					/ (this.players[0].rankCount - 1);
			if (this.cardSpacing4 > this.cardBackImage.getWidth() - 3) {
				this.cardSpacing4 = this.cardBackImage.getWidth() - 3;
			}
		} else {
			this.cardSpacing4 = this.cardBackImage.getWidth() - 3;
		}

		int rowWidth = (this.players[0].items.size() - 1) * this.cardSpacing4 + this.cardBackImage.getWidth();
		int rowX = (g.getClipWidth() - rowWidth) / 2;
		int shortRowWidth = (this.players[0].history.size() - 1) * this.cardSpacing4
				+ this.cardBackImage.getWidth();
		int shortRowX = (g.getClipWidth() - shortRowWidth) / 2;
		this.tableBaseY = g.getClipHeight() - GameContext.titleHeight - this.cardBackImage.getHeight() / 2
				- 15;
		this.handWidth = rowWidth;
		this.handX = rowX;
		this.handY = this.tableBaseY - 15;
		// During a reveal the back stage wins over middle and front, each drawing fewer rows with
		// its badge and chi value.
		if (this.revealed && !this.resultShown) {
			if (this.backHandShown) {
				this.drawTopRow(g, shortRowX, this.tableBaseY - 30, this.cardSpacing4,
						toByteArray(this.players[0].history), this.players[0].history.size());
				this.drawMiddleRow(g, rowX, this.tableBaseY - 10, this.cardSpacing4,
						toByteArray(this.players[0].entries), this.players[0].entries.size());
				this.drawBottomRow(g, rowX, this.tableBaseY + 10, this.cardSpacing4,
						toByteArray(this.players[0].items), this.players[0].items.size());
				g.drawImage(this.cardImages2[this.players[0].lastIndex], this.getScreenWidth() / 2,
						this.tableBaseY, 3);
				this.mediumFont.drawString(g, this.players[0].roundNo + " Chi", this.getScreenWidth() / 2,
						this.tableBaseY - 50, 3);
			} else if (this.middleHandShown) {
				this.drawMiddleRow(g, rowX, this.tableBaseY - 10, this.cardSpacing4,
						toByteArray(this.players[0].entries), this.players[0].entries.size());
				this.drawBottomRow(g, rowX, this.tableBaseY + 10, this.cardSpacing4,
						toByteArray(this.players[0].items), this.players[0].items.size());
				g.drawImage(this.cardImages2[this.players[0].lastIndex], this.getScreenWidth() / 2,
						this.tableBaseY - 20, 3);
				this.mediumFont.drawString(g, this.players[0].scoreB + " Chi", this.getScreenWidth() / 2,
						this.tableBaseY - 40, 3);
			} else if (this.frontHandShown) {
				this.drawBottomRow(g, rowX, this.tableBaseY + 10, this.cardSpacing4,
						toByteArray(this.players[0].items), this.players[0].items.size());
				g.drawImage(this.cardImages2[this.players[0].lastIndex], this.getScreenWidth() / 2, this.tableBaseY,
						3);
				this.mediumFont.drawString(g, this.players[0].scoreA + " Chi", this.getScreenWidth() / 2,
						this.tableBaseY - 30, 3);
			}
		} else if (this.ownHandShown) {
			this.mediumFont.drawString(g, this.players[0].turn + " Chi", this.getScreenWidth() / 2,
					this.tableBaseY - 60, 3);
			this.drawTopRow(g, shortRowX, this.tableBaseY - 30, this.cardSpacing4, toByteArray(this.players[0].history),
					this.players[0].history.size());
			this.drawMiddleRow(g, rowX, this.tableBaseY - 10, this.cardSpacing4,
					toByteArray(this.players[0].entries), this.players[0].entries.size());
			this.drawBottomRow(g, rowX, this.tableBaseY + 10, this.cardSpacing4, toByteArray(this.players[0].items),
					this.players[0].items.size());
			if (this.players[0].lastIndex > 0) {
				g.drawImage(this.cardImages2[this.players[0].lastIndex], this.getScreenWidth() / 2,
						this.tableBaseY - 40, 3);
			}
		} else {
			this.drawTopRow(g, shortRowX, this.tableBaseY - 30, this.cardSpacing4, toByteArray(this.players[0].history),
					this.players[0].history.size());
			this.drawMiddleRow(g, rowX, this.tableBaseY - 10, this.cardSpacing4,
					toByteArray(this.players[0].entries), this.players[0].entries.size());
			this.drawBottomRow(g, rowX, this.tableBaseY + 10, this.cardSpacing4, toByteArray(this.players[0].items),
					this.players[0].items.size());
			if (this.players[0].started) {
				g.drawImage(this.cardImages2[this.players[0].lastIndex], this.getScreenWidth() / 2,
						this.tableBaseY + 30, 3);
				return;
			}
		}

	}

	/**
	 * Draws one card 15 pixels above the given point.
	 */
	public final void drawCardAt(Graphics g, int x, int y, int card) {
		this.drawCard(g, x, y - 15, card);
	}

	/**
	 * Cards are placed with the spacing argument, but the red mark and green cursor use
	 * cardSpacing4 and tableBaseY, so they line up only with drawMyHand's layout. count must not
	 * exceed 3, the size of topPileChosen.
	 */
	private void drawTopRow(Graphics g, int x, int y, int spacing, byte[] cards, int count) {
		for (int i = 0; i < count; ++i) {
			this.drawCard(g, x + i * spacing, y, cards[i]);
			// Marks and cursor are drawn only while the cards can still be moved.
			if (!this.revealed && !this.resultShown) {
				if (this.topPileChosen[i]) {
					g.setColor(255, 0, 0);
					g.drawRoundRect(x + i * this.cardSpacing4, this.tableBaseY - 30, this.cardWidth,
							this.cardHeight, 10, 10);
					g.drawRoundRect(x + i * this.cardSpacing4 - 1, this.tableBaseY - 30 - 1,
							this.cardWidth + 1, this.cardHeight + 1, 10, 10);
				}

				if (this.selectedCard == i) {
					g.setColor(0, 255, 0);
					if (this.selectedPileType == 3) {
						g.drawRoundRect(x + i * this.cardSpacing4, this.tableBaseY - 30, this.cardWidth,
								this.cardHeight, 10, 10);
						g.drawRoundRect(x + i * this.cardSpacing4 - 1, this.tableBaseY - 30 - 1,
								this.cardWidth + 1, this.cardHeight + 1, 10, 10);
					}
				}
			}
		}

	}

	/**
	 * Same as drawTopRow for the middle pile at tableBaseY-10; count must not exceed 5.
	 */
	private void drawMiddleRow(Graphics g, int x, int y, int spacing, byte[] cards, int count) {
		for (int i = 0; i < count; ++i) {
			this.drawCard(g, x + i * spacing, y, cards[i]);
			if (!this.revealed && !this.resultShown) {
				if (this.middlePileChosen[i]) {
					g.setColor(255, 0, 0);
					g.drawRoundRect(x + i * this.cardSpacing4, this.tableBaseY - 10, this.cardWidth,
							this.cardHeight, 10, 10);
					g.drawRoundRect(x + i * this.cardSpacing4 - 1, this.tableBaseY - 10 - 1,
							this.cardWidth + 1, this.cardHeight + 1, 10, 10);
				}

				if (this.selectedCard == i) {
					g.setColor(0, 255, 0);
					if (this.selectedPileType == 2) {
						g.drawRoundRect(x + i * this.cardSpacing4, this.tableBaseY - 10, this.cardWidth,
								this.cardHeight, 10, 10);
						g.drawRoundRect(x + i * this.cardSpacing4 - 1, this.tableBaseY - 10 - 1,
								this.cardWidth + 1, this.cardHeight + 1, 10, 10);
					}
				}
			}
		}

	}

	/**
	 * Same as drawTopRow for the bottom pile at tableBaseY+10; count must not exceed 5.
	 */
	private void drawBottomRow(Graphics g, int x, int y, int spacing, byte[] cards, int count) {
		for (int i = 0; i < count; ++i) {
			this.drawCard(g, x + i * spacing, y, cards[i]);
			if (!this.revealed && !this.resultShown) {
				if (this.bottomPileChosen[i]) {
					g.setColor(255, 0, 0);
					g.drawRoundRect(x + i * this.cardSpacing4, this.tableBaseY + 10, this.cardWidth,
							this.cardHeight, 10, 10);
					g.drawRoundRect(x + i * this.cardSpacing4 - 1, this.tableBaseY + 10 - 1,
							this.cardWidth + 1, this.cardHeight + 1, 10, 10);
				}

				if (this.selectedCard == i) {
					g.setColor(0, 255, 0);
					if (this.selectedPileType == 1) {
						g.drawRoundRect(x + i * this.cardSpacing4, this.tableBaseY + 10, this.cardWidth,
								this.cardHeight, 10, 10);
						g.drawRoundRect(x + i * this.cardSpacing4 - 1, this.tableBaseY + 10 - 1,
								this.cardWidth + 1, this.cardHeight + 1, 10, 10);
					}
				}
			}
		}

	}

	/**
	 * Stacks cards downward for the side seats, without marks or cursor.
	 */
	private void drawSideRow(Graphics g, int x, int y, int spacing, byte[] cards, int count) {
		for (int i = 0; i < count; ++i) {
			this.drawCard(g, x, y + i * spacing, cards[i]);
		}

	}

	/**
	 * Card values 1..52 index cardImages at value-1; 0 or less draws nothing, and a bad index or
	 * missing image is caught and printed.
	 */
	public final void drawCard(Graphics g, int x, int y, int card) {
		try {
			if (card > 0) {
				g.drawImage(this.cardImages[card - 1], x, y, 20);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Outside the waiting status new users are queued for command 56; while waiting they are
	 * seated at once unless their id is already present.
	 */
	public final void addUser(PlayerInfo info) {
		if (this.roomStatus != 4) {
			this.pendingUsers[this.pendingCount] = info;
			++this.pendingCount;
		} else {
			for (int i = 0; i < this.playerCount; ++i) {
				if (this.players[i] != null && this.players[i].owner.id == info.id) {
					return;
				}
			}

			this.players[this.playerCount] = this.createPlayer(info);
			if (this.spectating) {
				// A spectating table marks each new seat dirty.
				this.players[this.playerCount].dirty = true;
			}

			this.playerCount++;

			System.out.println("numUser:" + this.playerCount + "; users.length:" + this.players.length);
		}
	}

	public final void receiveCards(String cards) {
		String message = "receiveCards : " + cards;
		System.out.println(message);
		// Gives the dealt card string to the local player's seat.
		this.getPlayerAt(this.indexOfUser(LocalPlayer.instance.id)).setHand(cards);
	}

	/**
	 * Turns a drag into cursor keys once movement reaches cardSpacing4 on either axis; the larger
	 * axis wins: down -2, up -1, right -4, left -3. With a step of 17, dx=20, dy=5 gives -4.
	 */
	public final boolean onPointerDragged(int x, int y) {
		int dx = x - this.lastX;
		int dy = y - this.lastY;
		if (Math.abs(dx) < this.cardSpacing4 && Math.abs(dy) < this.cardSpacing4) {
			return false;
		}
		// The anchor moves only when a step fires, so small moves add up until they pass the
		// threshold.
		this.lastX = x;
		this.lastY = y;
		if (Math.abs(dy) > Math.abs(dx)) {
			if (dy > 0) {
				this.handleKeyPress(-2);
			} else {
				this.handleKeyPress(-1);
			}
		} else if (dx > 0) {
			this.handleKeyPress(-4);
		} else {
			this.handleKeyPress(-3);
		}

		return false;
	}

	/**
	 * Puts the cursor on the card under the press: handX 76, x 120 and step 17 give 44/17 = 2,
	 * clamped to the last index of the current pile.
	 */
	public final boolean onPointerPressed(int x, int y) {
		System.out.println("Tienlen: X:" + x + "; Y:" + y);
		if (this.isInsideHand(x, y)) {
			int index = (x - this.handX) / this.cardSpacing4;
			if (index > this.getSelectedPile().size() - 1) {
				index = this.getSelectedPile().size() - 1;
			}

			this.selectedCard = index;
		}

		this.lastX = x;
		this.lastY = y;
		return false;
	}

	/**
	 * A release inside the hand with the menu closed acts as key -1, moving to the next pile.
	 */
	public final boolean onPointerReleased(int x, int y) {
		if (!this.table.menuHandler.isOpen() && this.isInsideHand(x, y)) {
			this.handleKeyPress(-1);
		}

		return false;
	}

	/**
	 * An open chat box takes every key, and fire (-5) sends the message; otherwise keys move the
	 * cursor, switch piles or swap cards. Always returns true.
	 */
	public final boolean handleKeyPress(int key) {
		if (this.chatOpen) {
			this.chatBox.handleKey(key);
			if (key == -5) {
				this.sendChatMessage();
			}

			return true;
		} else {
			int selected;
			switch (key) {
				// First fire marks the card under the cursor and remembers its pile; second fire
				// swaps the marked card with the cursor card, or clears the mark when it is the
				// same card.
				case -5 :
					selected = this.selectedCard;
					if (this.dragging) {
						int i;
						// Same pile: the two positions swap, so marking bottom 1 and firing on
						// bottom 3 exchanges those two cards.
						if (this.pendingPileType == this.selectedPileType) {
							for (i = 0; i < this.getSelectionFlags(this.pendingPileType).length; ++i) {
								if (this.getSelectionFlags(this.pendingPileType)[i]) {
									if (i == this.selectedCard) {
										this.getSelectionFlags(this.pendingPileType)[i] = false;
										break;
									}

									byte pendingCard = ((Byte) this.getPileByType(this.pendingPileType).elementAt(i))
											.byteValue();
									byte selectedCard = ((Byte) this.getPileByType(this.selectedPileType).elementAt(selected))
											.byteValue();
									this.getPileByType(this.pendingPileType).removeElementAt(i);
									this.getPileByType(this.pendingPileType).insertElementAt(new Byte(selectedCard), i);
									this.getSelectedPile().removeElementAt(selected);
									this.getSelectedPile().insertElementAt(new Byte(pendingCard), selected);
									this.dragging = false;
									this.updateTurnCounts();
									break;
								}
							}

							this.dragging = false;
							this.updateTurnCounts();
						} else {
							for (i = 0; i < this.getSelectionFlags(this.pendingPileType).length; ++i) {
								if (this.getSelectionFlags(this.pendingPileType)[i]) {
									byte pendingCard = ((Byte) this.getPileByType(this.pendingPileType).elementAt(i))
											.byteValue();
									this.getPileByType(this.pendingPileType).removeElementAt(i);
									this.getPileByType(this.pendingPileType)
											.insertElementAt(this.getSelectedPile().elementAt(selected), i);
									this.getSelectedPile().removeElementAt(selected);
									this.getSelectedPile().insertElementAt(new Byte(pendingCard), selected);
									this.dragging = false;
									this.updateTurnCounts();
									break;
								}
							}

							this.dragging = false;
							this.updateTurnCounts();
						}
					} else {
						if (this.selectedPileType == 1) {
							this.bottomPileChosen[selected] = true;
							this.pendingPileType = 1;
						} else if (this.selectedPileType == 2) {
							this.middlePileChosen[selected] = true;
							this.pendingPileType = 2;
						} else {
							this.topPileChosen[selected] = true;
							this.pendingPileType = 3;
						}

						this.dragging = true;
					}
					break;
				// Right wraps within the pile size; bottom and middle both use the items count.
				case -4 :
					if (this.players[0].items.isEmpty()) {
						break;
					}
					if (this.selectedPileType != 1 && this.selectedPileType != 2) {
						this.selectedCard = (this.selectedCard + 1) % this.players[0].history.size();
					} else {
						this.selectedCard = (this.selectedCard + 1) % this.players[0].items.size();
					}
					break;
				// Left (and key 42) wraps from index 0 to the last card of the pile.
				case -3 :
				case 42 :
					--this.selectedCard;
					if (this.selectedPileType != 1 && this.selectedPileType != 2) {
						if (this.selectedCard < 0) {
							this.selectedCard = this.players[0].history.size() - 1;
						}
					} else if (this.selectedCard < 0) {
						this.selectedCard = this.players[0].items.size() - 1;
					}
					break;
				case -2 :
					if (this.selectedPileType == 1) {
						this.selectedPileType = 3;
					}

					if (this.selectedPileType == 2) {
						this.selectedPileType = 1;
					}

					if (this.selectedPileType == 3) {
						this.selectedPileType = 2;
					}
					break;
				// Cycles bottom, middle, top, bottom; entering the three-card top pile maps an
				// index of 2, 3 or 4 to 0, 1 or 2.
				case -1 :
					if (this.selectedPileType == 1) {
						this.selectedPileType = 2;
					} else if (this.selectedPileType == 2) {
						this.selectedPileType = 3;
						if (this.selectedCard > (this.selectedCard + 1)
								% this.players[0].history.size()) {
							this.selectedCard = (this.selectedCard + 1) % this.players[0].history.size();
						}
					} else if (this.selectedPileType == 3) {
						this.selectedPileType = 1;
					}
					break;
				case 48 :
					this.toggleView = !this.toggleView;
			}

			return true;
		}
	}

	/**
	 * Points at the cursor card above the active row, 0, 20 or 40 pixels above the bottom row
	 * base; hidden when the player has no cards, when maxTurns is 5, or after reveal or result.
	 */
	public final void drawTurnMarker(Graphics g) {
		if (this.players[0].rankCount > 0 && this.players[0].maxTurns != 5) {
			if (!this.revealed && !this.resultShown) {
				if (this.selectedPileType == 1) {
					g.drawImage(this.selectorImage, g.getClipWidth() / 2 - (
							(this.players[0].items.size() - 1) * this.cardSpacing4 + cardBackImage.getWidth()) / 2
							+ this.cardSpacing4 * this.selectedCard + 10,
							g.getClipHeight() - GameContext.titleHeight - this.cardBackImage.getHeight() / 2,
							Graphics.HCENTER | Graphics.BOTTOM);
				} else if (this.selectedPileType == 2) {
					g.drawImage(this.selectorImage, g.getClipWidth() / 2 - (
							(this.players[0].items.size() - 1) * this.cardSpacing4 + cardBackImage.getWidth()) / 2
							+ this.cardSpacing4 * this.selectedCard + 10,
							g.getClipHeight() - GameContext.titleHeight - this.cardBackImage.getHeight() / 2
									- 20,
							Graphics.HCENTER | Graphics.BOTTOM);
				} else {
					g.drawImage(this.selectorImage, g.getClipWidth() / 2 - (
							(this.players[0].history.size() - 1) * this.cardSpacing4 + cardBackImage.getWidth()) / 2
							+ this.cardSpacing4 * this.selectedCard + 10,
							g.getClipHeight() - GameContext.titleHeight - this.cardBackImage.getHeight() / 2
									- 40,
							Graphics.HCENTER | Graphics.BOTTOM);
				}
			}
		}
	}

	/**
	 * Saves the current seat-0 owner, rotates so the local player sits first, and enters arranging
	 * status 2.
	 */
	public final void prepareTurn() {
		System.out.println("mau binh : Prepare start the game : " + this.playerCount);
		this.roomOwnerId = this.players[0].owner.id;
		this.moveRoomOwnerFirst(LocalPlayer.instance.id);
		this.roomStatus = 2;
	}

	/**
	 * Clears the result, starts arranging, and resets every player's ready flag and the turn
	 * timer; any exception is printed and the match stays half started.
	 */
	public final void beginMatch() {
		try {
			this.resultShown = false;
			System.out.println("numUser : " + this.playerCount);
			this.prepareTurn();
			this.refreshScreen();

			for (int i = 0; i < this.playerCount; ++i) {
				this.getPlayerAt(i).owner.ready = false;
			}

			this.turnTimer = 0L;
			this.refreshScreen();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public final void showEndResult() {
		this.resultShown = true;
		this.refreshScreen();
	}

	/**
	 * While waiting the player index is used directly as the name row; otherwise it is mapped with
	 * the same seat rules as getSeatIndex.
	 */
	public final int[] findChatPosition(long userId) {
		int index = this.indexOfUser(userId);
		if (this.roomStatus != 4) {
			int seat;
			if (index != 0) {
				switch (this.playerCount) {
					case 2 :
						seat = index == 1 ? 2 : 0;
						break;
					case 3 :
						seat = index == 1 ? 1 : (index == 2 ? 2 : 0);
						break;
					case 4 :
						seat = index == 1 ? 1 : (index == 2 ? 2 : (index == 3 ? 3 : 0));
						break;
					default :
						seat = 0;
						break;
				}
			} else {
				seat = 0;
			}
			index = seat;
		}

		System.out.println("chat position : " + index);
		System.out.println("getChatPos:" + index);
		return new int[] { this.namePositions[index][0], this.namePositions[index][1] };
	}

	/**
	 * Maps player order to screen seats (0 bottom, 1 right, 2 top, 3 left): with two players the
	 * opponent sits at 2, with three or four they fill 1, 2, 3 in order; anything else falls to 0.
	 */
	private int getSeatIndex(int index) {
		switch (this.playerCount) {
			case 2 :
				if (index == 1) {
					return 2;
				}

				return 0;
			case 3 :
				if (index == 1) {
					return 1;
				} else if (index == 2) {
					return 2;
				}

				return 0;
			case 4 :
				if (index == 1) {
					return 1;
				} else if (index == 2) {
					return 2;
				} else {
					return index == 3 ? 3 : 0;
				}
			default :
				return 0;
		}
	}

	/**
	 * Advances the blink, flash, progress, animation and countdown clocks by delta milliseconds.
	 */
	public final void updateTimers(long delta) {
		if (this.chatOpen) {
			this.chatBox.tick(delta);
		}

		this.table.menuHandler.updateTimers(delta);
		this.elapsedMillis += delta;
		if (this.blinkElapsed > 100L) {
			this.blinkElapsed = 0L;
			this.blinkOn = !this.blinkOn;
		} else {
			this.blinkElapsed += delta;
		}

		if (this.table.active2) {
			if (this.flashElapsed > 400L) {
				this.flashElapsed = 0L;
				super.blinkOn = !super.blinkOn;
			} else {
				this.flashElapsed += delta;
			}
		}

		// Wrapping at 20000 restarts the 20-second progress bar drawn by drawTable.
		if (this.elapsedMillis > 20000L) {
			this.elapsedMillis = 0L;
		}

		if (this.animTimer > 0L) {
			this.animTimer -= delta;
		}

		// The countdown runs only while arranging and before reveal; a minute is borrowed when the
		// milliseconds run out, and any overshoot is dropped: 200 ms left and delta 300 give the
		// next minute a full 60000.
		if (this.roomStatus == 2 && !this.revealed) {
			this.countdownMillis -= delta;
			if (this.countdownMillis <= 0L) {
				--this.countdownMinutes;
				this.countdownMillis = 60000L;
				// Running past zero minutes holds the clock at 00:00.
				if (this.countdownMinutes < 0L) {
					this.countdownMinutes = 0L;
					this.countdownMillis = 0L;
				}
			}
		}

	}
}
