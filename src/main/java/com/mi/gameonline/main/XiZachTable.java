/*
 * Runs one client-side Xì Dzách card table on a MIDP canvas, built on PhomRoom. It loads and
 * slices card images, builds the option menus for each room state, turns menu commands into
 * network packets, and paints seats, hands and score labels. roomStatus mostly moves between
 * waiting (4, set by resetRoom) and playing (2, set by prepareTurn), while endResult and
 * awaitingConfirm add the two result screens that follow a hand. Players sit in a four-slot array,
 * and drawing treats index 0 as the local user's hand. getSeatIndex maps each index to one of six
 * namePositions slots used for painting and chat, and updateTimers advances the turn countdown and
 * the per-seat draw animations that showBubble starts.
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
import unnamed.TextRenderer;
import unnamed.TextUtil;
import unnamed.TreeNode;

public final class XiZachTable extends PhomRoom {

	/**
	 * Milliseconds left on the turn clock shown in drawTable. startGame sets it to 20000, and
	 * updateTimers counts it down while playing, restarting at 20000 when it reaches zero.
	 */
	long turnTimeMs;
	/**
	 * Y of the local hand's dealer marker and label, recomputed from the clip height on each
	 * drawMyHand call.
	 */
	private int cardBaseY;
	/**
	 * Chooses between the player-turn and dealer-turn countdown text. Together with roomReset it
	 * also decides whether draw and stop are offered; resetRoom sets it back to true.
	 */
	public boolean isPlayerTurn = true;
	/**
	 * While true, the draw and stop commands are withheld, and drawMyHand may show the Dằn Non
	 * label.
	 */
	public boolean stood = false;
	/**
	 * Sideways distance of the side seats from the centre in namePositions when GameContext.ready
	 * is set; 70 is used otherwise.
	 */
	private int seatSpacing = 90;
	/**
	 * Font for the D dealer marker drawn during live play.
	 */
	private TextRenderer markerFont;
	/**
	 * Milliseconds each seat's draw animation has run; updateTimers adds each step and clears the
	 * seat's flag once this reaches 1000.
	 */
	private int bubble0Elapsed;
	private int bubble1Elapsed;
	private int bubble2Elapsed;
	private int bubble3Elapsed;
	private int bubble4Elapsed;
	private int bubble5Elapsed;
	/**
	 * Per-seat flags set by showBubble; while a flag is set, paintPlayerCards draws a moving card
	 * back for that seat.
	 */
	private boolean showBubble0;
	private boolean showBubble1;
	private boolean showBubble2;
	private boolean showBubble3;
	private boolean showBubble4;
	private boolean showBubble5;
	/** The dealer (the table owner): marked "D". */
	public long currentUserId;
	/** After "Tiếp tục": the result lines are shown until "OK". */
	boolean awaitingConfirm;
	/**
	 * Set by showEndResult: the finished hands are painted and Tiếp tục (command 55) is offered.
	 */
	boolean endResult;
	/**
	 * Card face sheet currently being sliced; clearResources drops it.
	 */
	private Image frontSheet;
	/**
	 * Scratch anchor of the card row being painted, shared by paintPlayerCards, drawMyHand and
	 * paintCardBack. Each seat case overwrites it, so a value can carry over from the seat painted
	 * just before.
	 */
	private int rowX;
	private int rowY;
	/**
	 * Milliseconds since blinkOn last flipped; it only counts while table.active2 is set.
	 */
	private long blinkElapsed;
	/**
	 * Flipped by the 0 key in handleKeyPress.
	 */
	private boolean keyToggle;

	/**
	 * This method and the small public ones after it only forward to the table's own
	 * implementations under a second name.
	 */
	public final void init() {
		loadResources();
	}

	public final void show() {
		onShow();
	}

	public final void reset() {
		resetRoom();
	}

	public final void addPlayer(String name, int capacity) {
		configure(name, capacity, false, false);
	}

	public final ScoreField getSeatById(long userId) {
		return findPlayer(userId);
	}

	public final int getIndex(long userId) {
		return indexOfUser(userId);
	}

	public final int indexOfPlayer(long userId) {
		return indexOfUser(userId);
	}

	public final int getPosition(int index) {
		return getSeatIndex(index);
	}

	public final void showDraw(int seat) {
		showBubble(seat);
	}

	public final void setBet(long userId, long bet) {
		setPlayerMoney(userId, bet);
	}

	public final void onDealt() {
		startGame();
	}

	private void moveRoomOwnerFirst(long userId) {
		rotateToUser(userId);
	}

	public final CardTable createPlayer(PlayerInfo player) {
		return new ScoreField(this, player);
	}

	/**
	 * Fetches fonts and screen size from the shared GameContext, then cuts 52 card faces out of
	 * two sheets. On an IOException the remaining slicing is skipped, but initialized is still
	 * set, so onShow will not retry the load.
	 */
	public final void loadResources() {
		this.account = LocalPlayer.player;
		System.out.println("Init for game xi zach!");
		GameContext.titleHeight = 20;
		this.largeFont = GameContext.getInstance().handler.getLargeFont();
		this.smallFont = GameContext.getInstance().handler.getSmallFont();
		this.mediumFont = this.smallFont;
		this.boldFont = GameContext.getInstance().handler.getBoldFont();
		this.markerFont = GameContext.getInstance().handler.getMarkerFont();

		this.screenWidth = GameContext.getInstance().canvas.getWidth();
		this.screenHeight = GameContext.getInstance().canvas.getHeight();

		try {
			Image.createImage("/games/owner.png");
			this.readyImage = Image.createImage("/ready.png");
			this.cardBackImage = Image.createImage("/card/back_card.png");
			this.cardWidth = 35;
			this.cardHeight = 50;
			int t = 0;
			// The array is reused across calls, so a reload overwrites the same 52 slots.
			if (this.cardImages == null) {
				this.cardImages = new Image[52];
			}
			// t runs from 0 to 51. For sheet h, block i and column j, t = 26h + 13i + j, plus 8 in
			// the second row. Example: h = 1, i = 0, second row, j = 2 gives t = 36.
			for (int h = 0; h < 2; h++) {
				if (h == 0) {
					this.frontSheet = Image.createImage("/card/front_card_1.png");
				} else {
					this.frontSheet = Image.createImage("/card/front_card_2.png");
				}
				this.cardWidth = 20;
				this.cardHeight = 28;
				this.cardSpacing = 12;
				// card back
				this.cardBackImage = CardTable.scaleImage(Image.createImage("/card/back_card.png"), cardWidth, cardHeight);
				// each sheet holds two blocks of two rows: 8 cards, then 5 cards
				for (int i = 0; i < 2; i++) {
					for (int j = 0; j < 8; j++) {
						// Cells are cardWidth by cardHeight, and block i starts at y = i * 2 *
						// cardHeight, so with 28-pixel cards block 1's first row is at y = 56.
						this.cardImages[t] = Image.createImage(this.frontSheet, j * this.cardWidth,
								i * (this.cardHeight << 1), this.cardWidth, this.cardHeight, 0);
						t++;
					}
					for (int j = 0; j < 5; j++) {
						// The second row of a block sits one card height lower. Example: block 1,
						// j = 3 cuts the cell at x = 60, y = 84.
						this.cardImages[t] = Image.createImage(this.frontSheet, j * this.cardWidth,
								i * (this.cardHeight << 1) + this.cardHeight, this.cardWidth, this.cardHeight, 0);
						t++;
					}
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		new Random(19580427L);
		try {
			CardTable.scaleImage(Image.createImage("/card/back_card.png"), 35, 50);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.initialized = true;
	}

	public final void clearResources() {
		// Images are released only when the app version string contains "2.1"; otherwise
		// everything stays loaded and initialized stays true.
		if (this.table.app.version.indexOf("2.1") >= 0) {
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
			this.cardBackImage = null;

			this.frontSheet = null;

			this.cardImages = null;

			System.gc();
			// Clearing this flag makes the next onShow call loadResources again.
			this.initialized = false;
		}
	}

	/**
	 * Sizes the view to the handler's screen and gives the table four player slots. The
	 * cardSpacing of 15 set here is replaced by 12 once loadResources runs.
	 */
	public XiZachTable(String name, AppContext appContext) {
		super(name, appContext);
		System.out.println("Init Sam players!");
		players = new CardTable[4];

		setBounds(0, 0, GameContext.getInstance().handler.getWidth(), GameContext.getInstance().handler.getHeight());
		this.table = appContext;
		this.cardSpacing = 15;
		this.offsetY = 7;

		this.selectedCard = 0;
		this.hoverCard = 0;
	}

	/**
	 * Reloads resources if clearResources dropped them, then rebuilds the command menu for the
	 * current state. With roomReset set, the command set depends on roomStatus (2 gives ready, 1
	 * gives waiting, 4 gives start); without it, the ready set is used. startGame, showEndResult
	 * and command 55 call this to refresh the menu after they change state.
	 */
	public final void onShow() {
		System.out.println("show xizach");
		this.account = LocalPlayer.player;
		if (!this.initialized) {
			loadResources();
		}
		this.table.refreshMenu();
		this.table.showMenu();
		this.table.hideMenu();

		GameContext.getInstance().gameId = 16;
		if (this.roomReset) {
			if (roomStatus == 2) {
				addReadyCommands();
			}
			if (roomStatus == 1) {
				addWaitingCommands();
			}
			if (roomStatus == 4) {
				addStartCommands();
			}
		} else {
			addReadyCommands();
		}

		super.onShow();
		// The room list is refreshed only when arriving from the table list screen. That check
		// must come before the status callback is replaced with this table.
		if (this.table.getStatusCallback().getName().equals("all.tablelist")) {
			this.table.roomListPanel.refresh();
		}
		this.table.setStatusCallback(this);
	}

	/**
	 * Menu for the waiting state. Kick entries start at index 1, so slot 0 is never offered, and
	 * each entry carries id 1100 + index, which processMessage turns back into the player index.
	 */
	public final void addStartCommands() {
		if (this.roomStatus == 4) {
			this.table.addOption("Bắt đầu", 9);
		}
		if (this.roomStatus == 4) {
			TreeNode kickMenu = this.table.addItem("Kick", -1);
			for (int i = 1; i < this.playerCount; i++) {
				kickMenu.addChild(this.players[i].owner.name, i + 1100);
			}
		}

		addGameCommands();

		this.table.addItem("Mời người chơi", 33);
		addPlayerListCommand();
		this.table.addFixedItem("Chat", 6);
		this.table.addItem("Rời bàn", 5);
	}

	/**
	 * Ready is offered only when the local player is not ready, the room is not playing, and the
	 * user is not spectating.
	 */
	public final void addReadyCommands() {
		if ((!LocalPlayer.player.ready) && (this.roomStatus != 2) && (!this.spectating)) {
			this.table.addOption("Sẵn sàng", 45);
		}
		addGameCommands();
		addPlayerListCommand();
		this.table.addItem("Rời bàn", 5);
	}

	/**
	 * Paints one frame and stores the clip size in screenWidth and screenHeight. The layout is
	 * picked in this order: result lines when awaitingConfirm, the seated list while waiting,
	 * revealed hands after the end result, and otherwise live hands. Except on the first two
	 * screens, the local hand is drawn separately unless the user is spectating.
	 */
	public final void drawTable(Graphics g) {
		this.screenWidth = g.getClipWidth();
		this.screenHeight = g.getClipHeight();
		// Gives two-digit seconds: 7500 ms gives "7", padded to "07"; 15000 gives "15"; zero or
		// negative shows "00".
		String turnStr = "" + this.turnTimeMs / 1000L;
		if (this.turnTimeMs < 10000L) {
			turnStr = "0" + turnStr;
		}
		if (this.turnTimeMs <= 0L) {
			turnStr = "00";
		}
		GameContext.drawBackground(g);
		if (this.awaitingConfirm) {
			paintPlayers(g, false);
		} else if (this.roomStatus == 4) {
			drawPlayers(g);
		} else if (this.endResult) {
			paintPlayers(g, true);
			if (!this.spectating) {
				drawMyHand(g);
			}
		} else {
			paintPlayers(g, false);
			if (!this.spectating) {
				drawMyHand(g);
			}
		}
		g.drawImage(GameContext.titleImage, 0, 0, 20);
		int cx = g.getClipWidth() / 2;
		int cy = GameContext.titleHeight / 2 - this.smallFont.getHeight() / 2;

		GameContext.getInstance().handler.getLargeFont().drawText(g,
				"Bàn: " + AppContext.roomMatchId + " [Cược: " + TextUtil.formatNumber(this.table.minBet)
						+ GameContext.extraValue + "]",
				cx, cy, 17);

		// The turn countdown is shown only during live play, not on either result screen.
		if (roomStatus == 2 && !endResult && !awaitingConfirm) {
			if (this.isPlayerTurn)
				GameContext.getInstance().handler.getLargeFont().drawText(g, "Lượt người chơi: " + turnStr + " Giây",
						getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			else
				GameContext.getInstance().handler.getLargeFont().drawText(g, "Lượt chủ bàn: " + turnStr + " Giây",
						getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		}

		drawChatButton(g);
		this.table.paintNotice(g);
		this.table.paintBubble(g);
		drawChat(g);
	}

	/**
	 * Bet choices are offered only while waiting, before the local player is ready, and outside a
	 * reset room. The ids 1301, 1305 and 1310 become 1, 5 and 10 times minBet in processMessage.
	 */
	public final void addGameCommands() {
		if ((4 == this.roomStatus) && (!LocalPlayer.player.ready) && (!this.roomReset)) {
			TreeNode treeNode = this.table.addItem("Đặt Cược", -1);
			treeNode.addChild(this.table.minBet + GameContext.extraValue, 1301);
			treeNode.addChild(this.table.minBet * 5L + GameContext.extraValue, 1305);
			treeNode.addChild(this.table.minBet * 10L + GameContext.extraValue, 1310);
		}
		// Draw and stop appear during live play until the player stops. In a reset room they
		// appear when it is the dealer's turn and the player has not stopped.
		if (((2 == this.roomStatus) && (!this.stood) && (!this.roomReset) && (!this.spectating))
				|| ((this.roomReset) && (!this.isPlayerTurn) && (!this.stood) && (!this.spectating))) {
			this.table.addOption("Rút bài", 185);
			this.table.addItem("Dừng", 51);
		}
		// The two result steps are exclusive: OK (56) while confirming, otherwise Tiếp tục (55)
		// after the end result.
		if (this.awaitingConfirm) {
			this.table.addOption("OK", 56);
		} else if (this.endResult) {
			this.table.addOption("Tiếp tục", 55);
		}
		this.table.addFixedItem("Chat", 6);
	}

	/**
	 * Ignores both arguments and only sets roomStatusExtra to 4.
	 */
	public final void handleCommand(String text, int value) {
		this.roomStatusExtra = 4;
	}

	private ScoreField getPlayer2(int index) {
		return (ScoreField) this.players[index];
	}

	/**
	 * Searches the occupied slots in order by user id and returns null when no seated player
	 * matches.
	 */
	public final ScoreField findPlayer(long l) {
		System.out.println(" user leng = " + this.playerCount);
		for (int i = 0; i < this.playerCount; i++) {
			if (this.players[i].owner.id == l) {
				return (ScoreField) this.players[i];
			}
		}
		return null;
	}

	/**
	 * Reads roomStatus from a static context, so the field is static. The margin reflects the
	 * status current when resetRoom calls this: 34 while waiting, 23 otherwise.
	 */
	private static int getBottomMargin() {
		if (roomStatus == 4) {
			return 34;
		}
		return 23;
	}

	/**
	 * Returns the table to its waiting state: it clears the turn and seating counters, then
	 * rebuilds all layout tables from the current canvas size. playerCount and pendingCount are
	 * zeroed, so a caller that wants to keep seated players must save and restore playerCount, as
	 * command 56 does.
	 */
	public final void resetRoom() {
		System.out.println("xi zach reset");
		this.stood = false;
		this.isPlayerTurn = true;
		this.schemaIndex = 0;
		this.playerCount = 0;
		this.pendingCount = 0;
		this.spectating = false;

		this.screenWidth = GameContext.getInstance().canvas.getWidth();
		this.screenHeight = GameContext.getInstance().canvas.getHeight();
		this.handOffsets = new int[][] { { 14, 0 }, { 0, 15 }, { 14, 0 }, { 0, 15 } };

		this.handPositions = new int[][] { { this.screenWidth / 2 - this.cardWidth / 2, this.screenHeight - 100 },

				{ this.screenWidth - (this.cardWidth << 1) + 15, this.screenHeight / 2 - this.cardHeight / 2 },

				{ this.screenWidth / 2 - this.cardWidth / 2, 43 },

				{ 20, this.screenHeight / 2 - this.cardHeight / 2 } };

		// The bottom hand row sits 85 px above the screen bottom, and 20 px higher on screens
		// taller than 240. With a height of 320 it lands at y = 215.
		this.handPositions[0][1] = this.screenHeight - 85;

		if (this.screenHeight > 240) {
			this.handPositions[0][1] -= 20;
		}

		this.discardPositions = new int[][] { { this.screenWidth + 5, this.screenHeight / 2 },

				{ this.screenWidth / 2, -10 },

				{ -10, this.screenHeight / 2 } };
		// Six name slots in order: bottom centre, bottom right, top right, top centre, top left,
		// bottom left. Bottom y = height - titleHeight - bold font height - margin - 20. Example:
		// 320 - 20 - 14 - 34 - 20 = 232 while waiting with a 14 px font.
		if (GameContext.ready) {
			this.namePositions = new int[][] {

					{ this.screenWidth / 2, this.screenHeight - GameContext.titleHeight
							- GameContext.getInstance().handler.getBoldFont().getHeight() - getBottomMargin() - 20 },
					{ this.screenWidth / 2 + this.seatSpacing, this.screenHeight - GameContext.titleHeight
							- GameContext.getInstance().handler.getBoldFont().getHeight() - getBottomMargin() - 20 },
					{ this.screenWidth / 2 + this.seatSpacing, GameContext.titleHeight + 1
							+ GameContext.getInstance().handler.getBoldFont().getHeight() + 5 },
					{ this.screenWidth / 2, GameContext.titleHeight + 1
							+ GameContext.getInstance().handler.getBoldFont().getHeight() + 5 },
					{ this.screenWidth / 2 - this.seatSpacing, GameContext.titleHeight + 1
							+ GameContext.getInstance().handler.getBoldFont().getHeight() + 5 },
					{ this.screenWidth / 2 - this.seatSpacing, this.screenHeight - GameContext.titleHeight
							- GameContext.getInstance().handler.getBoldFont().getHeight() - getBottomMargin() - 20 } };
		} else {
			this.namePositions = new int[][] {

					{ this.screenWidth / 2, this.screenHeight - GameContext.titleHeight
							- GameContext.getInstance().handler.getBoldFont().getHeight() - getBottomMargin() - 20 },
					{ this.screenWidth / 2 + 70, this.screenHeight - GameContext.titleHeight
							- GameContext.getInstance().handler.getBoldFont().getHeight() - getBottomMargin() - 20 },
					{ this.screenWidth / 2 + 70,
							GameContext.titleHeight + 1 + GameContext.getInstance().handler.getBoldFont().getHeight()
									+ 5 },
					{ this.screenWidth / 2,
							GameContext.titleHeight + 1 + GameContext.getInstance().handler.getBoldFont().getHeight()
									+ 5 },
					{ this.screenWidth / 2 - 70,
							GameContext.titleHeight + 1 + GameContext.getInstance().handler.getBoldFont().getHeight()
									+ 5 },
					{ this.screenWidth / 2 - 70, this.screenHeight - GameContext.titleHeight
							- GameContext.getInstance().handler.getBoldFont().getHeight() - getBottomMargin() - 20 } };
		}
		this.resultPositions = new int[][] { { this.screenWidth / 2, this.screenHeight - this.cardHeight - 25 },

				{ this.screenWidth - this.cardWidth - 7, this.screenHeight / 2 - this.cardHeight / 2 },

				{ this.screenWidth / 2, 25 },

				{ 5, this.screenHeight / 2 - this.cardHeight / 2 } };

		int[][] labelPositions = {

				{ this.handPositions[0][0], this.handPositions[0][1] - 10 },

				{ this.handPositions[1][0] - 15, this.handPositions[1][1] },

				{ this.handPositions[2][0], this.handPositions[2][1] - 15 },

				{ this.handPositions[3][0] - 15, this.handPositions[3][1] } };

		// Set last, so the namePositions above used the margin for the status in force before this
		// reset.
		this.roomStatus = 4;
		this.endResult = false;
		this.awaitingConfirm = false;
		System.out.println("match wating : " + this.roomStatus);
	}

	/**
	 * Dispatches menu ids. Ids in a range carry a player index (1100s kick, 1200s info) or a bet
	 * multiplier (1300s) as their offset from the base, and are checked before the fixed ids in
	 * the switch.
	 */
	public final void processMessage(int command) {
		// Kick: sends a leave packet for that player's id and removes the player locally at once.
		if ((command > 1100) && (command < 1105)) {
			Packet packet = MessageFactory.buildMatchLeave(this.players[(command - 1100)].owner.id,
					AppContext.matchId);
			this.table.app.network.send(packet);
			removeUser(this.players[(command - 1100)].owner.id);
		}
		// Info ids are also bounded by playerCount, so an empty slot is never read.
		if ((command >= 1200) && (command < 1205) && (command - 1200 < this.playerCount)) {
			this.table.refreshUserInfo(this.players[(command - 1200)].owner, false);
		}
		// Bet example: id 1305 with a minBet of 100 sends a raise of 500.
		if ((command > 1300) && (command < 1311)) {
			Packet packet = MessageFactory.buildRaiseBet(this.account.id, AppContext.matchId,
					(command - 1300) * this.table.minBet);
			this.table.app.network.send(packet);
		}
		switch (command) {
		case 74:
			break;
		// Draw (185) and stop (51) only send a packet keyed by the local player and the match; no
		// local state changes here.
		case 185: {
			System.out.println("an nay");
			Packet packet = MessageFactory.buildDrawCard(LocalPlayer.player.id, AppContext.matchId);
			this.table.app.network.send(packet);
			break;
		}
		case 51: {
			Packet packet = MessageFactory.buildStopCard(LocalPlayer.player.id, AppContext.matchId);
			this.table.app.network.send(packet);
			break;
		}
		// Moves from the end result to the result lines and rebuilds the menu, so OK replaces Tiếp
		// tục.
		case 55:
			this.awaitingConfirm = true;
			onShow();
			break;

		// Leaves the result screens. If slot 0 is still enabled and the user is playing, the room
		// list is shown; otherwise the table is rebuilt for the next hand.
		case 56:
			LocalPlayer.player.ready = false;
			// Setting status 4 before the addUser calls below means queued users are seated
			// instead of being queued again.
			this.roomStatus = 4;
			this.schemaMode = false;
			this.endResult = false;
			this.awaitingConfirm = false;
			if ((this.players[0].enabled) && (!this.spectating)) {
				this.table.roomListPanel.show();
			} else {
				// The dealer id goes to rotateToUser before filtering. Only players whose enabled
				// flag is clear are kept, in the order left after rotation, in a fresh four-slot
				// array.
				moveRoomOwnerFirst(this.currentUserId);
				Vector keptPlayers = new Vector();
				for (int i = 0; i < this.playerCount; i++) {
					if (!this.players[i].enabled) {
						System.out.println(this.players[i].owner.name + "" + this.players[i].owner.money);
						keptPlayers.addElement(this.players[i]);
					}
				}
				this.playerCount = keptPlayers.size();
				this.players = new ScoreField[4];
				for (int i = 0; i < this.playerCount; i++) {
					this.players[i] = ((ScoreField) keptPlayers.elementAt(i));
				}
				for (int i = 0; i < this.playerCount; i++) {
					getPlayer2(i).tick();
				}
				for (int i = 0; i < this.pendingCount; i++) {
					addUser(this.pendingUsers[i]);
				}
				this.pendingCount = 0;
				// resetRoom zeroes playerCount, so the kept count is saved around that call and
				// restored before onShow repaints.
				int count = this.playerCount;
				resetRoom();
				this.playerCount = count;
				onShow();
			}
			break;
		}
	}

	/**
	 * Starts the one-second draw animation for seat slot 0 to 5; any other value is ignored.
	 */
	public final void showBubble(int i) {
		if (i == 0) {
			this.showBubble0 = true;
		} else if (i == 1) {
			this.showBubble1 = true;
		} else if (i == 2) {
			this.showBubble2 = true;
		} else if (i == 3) {
			this.showBubble3 = true;
		} else if (i == 4) {
			this.showBubble4 = true;
		} else if (i == 5) {
			this.showBubble5 = true;
		}
	}

	/**
	 * Waiting-room view. For each player it draws the name, avatar and ready mark, a D marker on
	 * the dealer, the bet for everyone but the dealer, and the money when not spectating. If the
	 * avatar lookup fails, the first built-in avatar is used.
	 */
	public final void drawPlayers(Graphics g) {
		for (int i = 0; i < this.playerCount; i++) {
			Image avatar;
			int seatIndex = getSeatIndex(i);
			largeFont.drawText(g, players[i].owner.name, this.namePositions[seatIndex][0],
					this.namePositions[seatIndex][1], 33);
			try {
				avatar = GameContext.getAvatar(this.players[i].owner.avatarId);
			} catch (Exception e) {
				avatar = GameContext.avatarImages[0];
			}
			g.drawImage(avatar, this.namePositions[seatIndex][0], this.namePositions[seatIndex][1], 17);
			if ((this.players[i].owner.ready) && (!this.spectating)) {
				g.drawImage(this.readyImage, this.namePositions[seatIndex][0] + 10,
						this.namePositions[seatIndex][1] - 10, 36);
			}
			if ((!this.spectating) && (this.players[i].owner.id == this.currentUserId)) {
				g.setColor(16749824);
				g.drawArc(this.namePositions[seatIndex][0] + 10 + 5,
						this.namePositions[seatIndex][1] - 10 + avatar.getHeight() - 5, 20, 20, 0, 360);
				boldFont.drawText(g, "D", this.namePositions[seatIndex][0] + 10 + 15,
						this.namePositions[seatIndex][1] - 10 + avatar.getHeight() - 3, 17);
			}

			if (this.players[i].owner.id != this.currentUserId) {
				this.mediumFont.drawText(g,
						"Cược: " + TextUtil.formatNumber(this.players[i].owner.bet) + GameContext.extraValue,
						this.namePositions[seatIndex][0],
						this.namePositions[seatIndex][1] - 10 + avatar.getHeight() - 3 + 35,
						17);
			}
			if ((!this.spectating) && (this.roomStatus == 4)) {
				this.mediumFont.drawText(g, TextUtil.formatNumber(this.players[i].owner.money) + GameContext.extraValue,
						this.namePositions[seatIndex][0],
						this.namePositions[seatIndex][1] + avatar.getHeight() + 5,
						17);
			}
		}
	}

	/**
	 * In-game view of every seat; showResult is not read here. In live play the name and avatar of
	 * index 0 are skipped because drawMyHand covers that slot, but they are drawn while spectating
	 * or on the result lines.
	 */
	private void paintPlayers(Graphics g, boolean showResult) {
		for (int i = 0; i < this.playerCount; i++) {

			int seatIndex = getSeatIndex(i);
			int midX = this.namePositions[seatIndex][0];
			int bottomMargin = this.namePositions[seatIndex][1];
			if (this.spectating) {
				largeFont.drawText(g, players[i].owner.name, midX, bottomMargin, 33);

			} else if (this.awaitingConfirm) {
				largeFont.drawText(g, players[i].owner.name, midX, bottomMargin, 33);

			} else if (i > 0)
				largeFont.drawText(g, players[i].owner.name, midX, bottomMargin, 33);
			Image avatar;

			try {
				avatar = GameContext.getAvatar(this.players[i].owner.avatarId);
			} catch (Exception e) {
				avatar = GameContext.avatarImages[0];
			}
			if (this.spectating) {
				g.drawImage(avatar, midX, bottomMargin, 17);

			} else if (this.awaitingConfirm) {
				g.drawImage(avatar, midX, bottomMargin, 17);

			} else if (i > 0) {
				g.drawImage(avatar, midX, bottomMargin, 17);
			}
			if (this.players[i].finished) {
				g.setColor(16711680);
				g.drawLine(midX - 10, bottomMargin + 5, midX + 10, bottomMargin + 25);
				g.drawLine(midX - 10, bottomMargin + 25, midX + 10, bottomMargin + 5);
			}
			// The card-count badge appears only during live play, for other players whose hand is
			// not yet shown.
			if ((this.roomStatus != 4) && (!this.endResult) && (this.players[i].rankCount > 0) && (i != 0)
					&& (!this.players[i].visible)) {
				g.setColor(16749824);
				g.drawArc(midX + 5, bottomMargin + avatar.getHeight() - 15, 20, 20, 0, 360);
				this.mediumFont.drawText(g, this.players[i].rankCount + "", midX + 15,
						bottomMargin + avatar.getHeight() + 2 - 15, 17);
			}
			if (!this.awaitingConfirm) {
				paintPlayerCards(g, this.players[i], getSeatIndex(i));
			}
			// On the result lines, each seat shows its message text in place of its cards.
			if (this.awaitingConfirm) {
				GameContext.getInstance().handler.getSmallFont().drawText(g, this.players[i].message, midX,
						bottomMargin + avatar.getHeight() + mediumFont.getHeight(), 17);
			}
			if (((this.players[i].owner.id == this.currentUserId) && (i != 0))
					|| ((this.players[i].owner.id == this.currentUserId) && (this.spectating))) {
				g.setColor(16749824);
				g.drawArc(midX + 10 + 5, bottomMargin + avatar.getHeight() - 40, 20, 20, 0, 360);
				markerFont.drawText(g, "D", midX + 10 + 15, bottomMargin - 10 + avatar.getHeight() - 28, 17);
			}
		}
	}

	/**
	 * Paints one seat's cards centred on rowX, with that seat's draw animation. yyo is the
	 * sideways offset of the side seats, wider when GameContext.ready is set. Seats 0 and 5 paint
	 * cards only when spectating, because those slots can hold the local hand, which drawMyHand
	 * paints.
	 */
	private void paintPlayerCards(Graphics g, CardTable table, int seat) {
		int yyo = 70;
		if (GameContext.ready) {
			yyo = 90;
		}
		switch (seat) {
			case 0:
				if (this.showBubble0) {
					paintCardBack(g, this.rowX, getHeight() / 2, seat, this.bubble0Elapsed);
				}
				if (this.spectating) {
					this.rowX = g.getClipWidth() / 2;
					this.rowY = g.getClipHeight() - GameContext.titleHeight - this.cardBackImage.getHeight() / 2 - 15;
					this.rowY -= 25;
					for (int s = 0; s < table.cards.length; s++) {
						// The row start centres rankCount cards. With 3 cards, spacing 12 and
						// width 20, the row is 2*12 + 20 = 44 px wide and starts at rowX - 22. The
						// loop runs over the whole cards array, while the centring uses rankCount.
						drawCard(g, this.rowX - ((table.rankCount - 1) * this.cardSpacing + this.cardWidth) / 2
								+ s * this.cardSpacing, this.rowY, table.cards[s]);
					}
				}
				break;
			case 1:
				this.rowX = g.getClipWidth() / 2;
				this.rowY = g.getClipHeight() - GameContext.titleHeight - this.cardBackImage.getHeight();
				this.rowX += yyo;
				this.rowY -= 20;
				if (this.showBubble1) {
					paintCardBack(g, this.rowX, getHeight() / 2, seat, this.bubble1Elapsed);
				}
				if (table.visible) {
					for (int s = 0; s < table.cards.length; s++) {
						drawCard(g, this.rowX - ((table.rankCount - 1) * this.cardSpacing + this.cardWidth) / 2
								+ s * this.cardSpacing, this.rowY, table.cards[s]);
					}
					this.rowY -= 10;
					// The order of the label tests matters. A total of 21 or 22 from two cards
					// reads Xì Dzách before the over-21 Quắc test; next, five or more cards at 21
					// or less is Ngũ Linh; next, under 16 with fewer than five cards is Dằn Non;
					// anything else shows the bare total.
					if (((table.lastIndex == 21) && (table.rankCount == 2))
							|| ((table.lastIndex == 22) && (table.rankCount == 2))) {
						smallFont.drawText(g, table.lastIndex + " - Xì Dzách", rowX, this.rowY + cardHeight + 10, 17);
					} else if (table.lastIndex > 21) {
						mediumFont.drawText(g, table.lastIndex + " - Quắc", rowX, this.rowY + cardHeight + 10, 17);
					} else if ((table.lastIndex <= 21) && (table.rankCount >= 5)) {
						smallFont.drawText(g, "Ngũ Linh", rowX, this.rowY + this.cardHeight + 10, 17);
					} else if ((table.lastIndex < 16) && (table.rankCount < 5) && (table.visible)) {
						smallFont.drawText(g, table.lastIndex + " - Dằn Non", rowX, this.rowY + this.cardHeight + 10,
								17);
					} else {
						smallFont.drawText(g, table.lastIndex + " ", rowX, this.rowY + this.cardHeight + 10, 17);
					}
				}
				break;
			case 2:
				this.rowX = g.getClipWidth() / 2;
				this.rowY = GameContext.titleHeight + this.cardBackImage.getHeight() / 2;
				this.rowX += yyo;
				this.rowY -= 5;
				if (this.showBubble2) {
					paintCardBack(g, this.rowX, getHeight() / 2, seat, this.bubble2Elapsed);
				}
				if (table.visible) {
					for (int s = 0; s < table.cards.length; s++) {
						drawCard(g, this.rowX - ((table.rankCount - 1) * this.cardSpacing + this.cardWidth) / 2
								+ s * this.cardSpacing, this.rowY, table.cards[s]);
					}
					// Top-row seats move the label 10 px down, placing it under the cards.
					this.rowY += 10;
					if (((table.lastIndex == 21) && (table.rankCount == 2))
							|| ((table.lastIndex == 22) && (table.rankCount == 2))) {
						smallFont.drawText(g, table.lastIndex + " - Xì Dzách", rowX, this.rowY + cardHeight, 17);
					} else if (table.lastIndex > 21) {
						mediumFont.drawText(g, table.lastIndex + " - Quắc", rowX, this.rowY + cardHeight, 17);
					} else if ((table.lastIndex <= 21) && (table.rankCount >= 5)) {
						smallFont.drawText(g, "Ngũ Linh", rowX, this.rowY + this.cardHeight, 17);
					} else if ((table.lastIndex < 16) && (table.rankCount < 5) && (table.visible)) {
						smallFont.drawText(g, table.lastIndex + " - Dằn Non", rowX, this.rowY + this.cardHeight, 17);
					} else {
						smallFont.drawText(g, table.lastIndex + " ", rowX, this.rowY + this.cardHeight, 17);
					}
				}
				break;
			case 3:
				this.rowX = g.getClipWidth() / 2;
				this.rowY = GameContext.titleHeight + this.cardBackImage.getHeight() / 2;
				this.rowY -= 5;
				if (this.showBubble3) {
					paintCardBack(g, this.rowX, getHeight() / 2, seat, this.bubble3Elapsed);
				}
				if (table.visible) {
					for (int s = 0; s < table.cards.length; s++) {
						drawCard(g, this.rowX - ((table.rankCount - 1) * this.cardSpacing + this.cardWidth) / 2
								+ s * this.cardSpacing, this.rowY, table.cards[s]);
					}
					this.rowY += 10;
					if (((table.lastIndex == 21) && (table.rankCount == 2))
							|| ((table.lastIndex == 22) && (table.rankCount == 2))) {
						smallFont.drawText(g, table.lastIndex + " - Xì Dzách", rowX, this.rowY + cardHeight, 17);

					} else if (table.lastIndex > 21) {
						mediumFont.drawText(g, table.lastIndex + " - Quắc", rowX, this.rowY + cardHeight, 17);
					} else if ((table.lastIndex <= 21) && (table.rankCount >= 5)) {
						smallFont.drawText(g, "Ngũ Linh", rowX, this.rowY + this.cardHeight, 17);
					} else if ((table.lastIndex < 16) && (table.rankCount < 5) && (table.visible)) {
						smallFont.drawText(g, table.lastIndex + " - Dằn Non", rowX, this.rowY + this.cardHeight, 17);
					} else {
						smallFont.drawText(g, table.lastIndex + " ", rowX, this.rowY + this.cardHeight, 17);
					}
				}
				break;
			case 4:
				this.rowX = g.getClipWidth() / 2;
				this.rowY = GameContext.titleHeight + this.cardBackImage.getHeight() / 2;
				this.rowX -= yyo;
				this.rowY -= 5;
				if (this.showBubble4) {
					paintCardBack(g, this.rowX, getHeight() / 2, seat, this.bubble4Elapsed);
				}
				if (table.visible) {
					for (int s = 0; s < table.cards.length; s++) {
						drawCard(g, this.rowX - ((table.rankCount - 1) * this.cardSpacing + this.cardWidth) / 2
								+ s * this.cardSpacing, this.rowY, table.cards[s]);
					}
					this.rowY += 10;
					if (((table.lastIndex == 21) && (table.rankCount == 2))
							|| ((table.lastIndex == 22) && (table.rankCount == 2))) {
						smallFont.drawText(g, table.lastIndex + " - Xì Dzách", rowX, this.rowY + cardHeight, 17);
					} else if (table.lastIndex > 21) {
						mediumFont.drawText(g, table.lastIndex + " - Quắc", rowX, this.rowY + cardHeight, 17);
					} else if ((table.lastIndex <= 21) && (table.rankCount >= 5)) {
						smallFont.drawText(g, "Ngũ Linh", rowX, this.rowY + this.cardHeight, 17);
					} else if ((table.lastIndex < 16) && (table.rankCount < 5) && (table.visible)) {
						smallFont.drawText(g, table.lastIndex + " - Dằn Non", rowX, this.rowY + this.cardHeight,
								17);
					} else {
						smallFont.drawText(g, table.lastIndex + " ", rowX, this.rowY + this.cardHeight, 17);
					}
				}
				break;
			case 5:
				if (this.showBubble5) {
					paintCardBack(g, this.rowX, getHeight() / 2, seat, this.bubble5Elapsed);
				}
				if (this.spectating) {
					this.rowX = g.getClipWidth() / 2;
					this.rowY = g.getClipHeight() - GameContext.titleHeight - this.cardBackImage.getHeight() / 2 - 15;
					this.rowX -= yyo;
					this.rowY -= 25;
					for (int s = 0; s < table.cards.length; s++) {
						drawCard(g, this.rowX - ((table.rankCount - 1) * this.cardSpacing + this.cardWidth) / 2
								+ s * this.cardSpacing, this.rowY, table.cards[s]);
					}
				}
				break;
		}
	}

	public final void updateHandHighlight() {
	}

	public final void clearDeckCards() {

	}

	/**
	 * Draws the local player's hand at the bottom centre. It is shifted left by yyo when
	 * getSeatIndex(0) is 5, which is the case at a four-player table.
	 */
	public final void drawMyHand(Graphics g) {
		this.cardBaseY = g.getClipHeight() - GameContext.titleHeight - this.cardBackImage.getHeight();
		int seatIndex = getSeatIndex(0);
		this.rowX = (g.getClipWidth() / 2);

		int yyo = 70;
		if (GameContext.ready) {
			yyo = 90;
		}
		if (seatIndex == 5) {
			this.rowX = (g.getClipWidth() / 2 - yyo);
		}
		this.rowY = (this.cardBaseY - 20);
		this.cardBaseY += 5;
		if (this.players[0].owner.id == this.currentUserId) {
			g.setColor(16749824);
			g.drawArc(this.rowX + 10 + 10, this.cardBaseY - 50, 20, 20, 0, 360);
			this.markerFont.drawText(g, "D", this.rowX + 10 + 20, this.cardBaseY - 50 + 3, 17);
		}

		for (int s = 0; s < this.players[0].cards.length; s++) {
			drawCard(g, this.rowX
					- ((this.players[0].rankCount - 1) * this.cardSpacing + this.cardWidth) / 2
					+ s * this.cardSpacing, this.rowY, this.players[0].cards[s]);
		}
		// Uses the same label order as the other seats, with two differences: a positive count
		// shows count/total before the over-21 test, and Dằn Non is shown only after the player
		// has stopped.
		if (((this.players[0].lastIndex == 21) && (this.players[0].rankCount == 2))
				|| ((this.players[0].lastIndex == 22) && (this.players[0].rankCount == 2))) {
			this.smallFont.drawText(g, this.players[0].lastIndex + " - Xì Dzách", this.rowX, this.cardBaseY + 35, 3);
		} else if (this.players[0].count > 0) {
			this.smallFont.drawText(g, this.players[0].count + "/" + this.players[0].lastIndex + "", this.rowX, this.cardBaseY + 35, 3);
		} else if (this.players[0].lastIndex > 21) {
			this.smallFont.drawText(g, this.players[0].lastIndex + " - Quắc", this.rowX, this.cardBaseY + 35, 3);
		} else if ((this.players[0].lastIndex < 22) && (this.players[0].rankCount >= 5)) {
			this.smallFont.drawText(g, "Ngũ Linh", this.rowX, this.cardBaseY + 35, 3);
		} else if ((this.players[0].lastIndex < 16) && (this.players[0].rankCount < 5) && (this.stood)) {
			this.smallFont.drawText(g, this.players[0].lastIndex + " - Dằn Non", this.rowX, this.cardBaseY + 35, 3);
		} else {
			this.smallFont.drawText(g, this.players[0].lastIndex + "", this.rowX, this.cardBaseY + 35, 3);
		}
	}

	/**
	 * Offsets the card back by elapsed/10 px, so over the 1000 ms run it travels up to 100 px:
	 * down for seats 0, 1 and 5, up for the rest. Example: 450 ms moves it 45 px.
	 */
	private void paintCardBack(Graphics g, int x, int y, int seat, int c) {

		if (seat == 5 || seat == 0 || seat == 1) {
			g.drawImage(this.cardBackImage, x, y + c / 10, 3);
		} else {
			g.drawImage(this.cardBackImage, x, y - c / 10, 3);
		}
	}

	/**
	 * Card values are 1-based: card n uses cardImages[n - 1], and 0 or a negative value draws
	 * nothing. Any exception, such as one from a bad index, is printed and swallowed.
	 */
	public final void drawCard(Graphics g, int xpos, int ypos, int card) {
		try {
			if (card > 0) {
				g.drawImage(this.cardImages[(card - 1)], xpos, ypos, 20);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the value as the bet of the player found by indexOfUser.
	 */
	public final void setPlayerMoney(long l, long i) {
		int k = indexOfUser(l);
		System.out.println("k " + k);
		this.players[k].owner.bet = i;
	}

	/**
	 * Users who arrive during a hand are queued in pendingUsers and seated after OK (command 56).
	 * While waiting, a duplicate id is ignored, and a new player fills the next slot, marked dirty
	 * when the user is spectating.
	 */
	public final void addUser(PlayerInfo user) {
		if (this.roomStatus != 4) {
			this.pendingUsers[this.pendingCount] = user;
			this.pendingCount += 1;
			return;
		}
		for (int i = 0; i < this.playerCount; i++) {
			if ((this.players[i] != null) && (this.players[i].owner.id == user.id)) {
				return;
			}
		}
		this.players[this.playerCount] = createPlayer(user);
		if (this.spectating) {
			this.players[this.playerCount].dirty = true;
		}
		this.playerCount += 1;
	}

	/**
	 * Passes the card string to the local player's slot, found by id rather than assumed to be
	 * index 0.
	 */
	public final void receiveCards(String cards) {
		getPlayer2(indexOfUser(LocalPlayer.player.id)).setCards(cards);
	}

	/**
	 * Consumes every key. With chat open, keys go to the chat box and -5 also sends the message;
	 * otherwise only 48 (Canvas.KEY_NUM0) has an effect.
	 */
	public final boolean handleKeyPress(int key) {
		if (this.chatOpen) {
			this.chatBox.handleKey(key);
			if (key == -5) {
				sendChatMessage();
			}
			return true;
		}
		switch (key) {
		case 48:
			this.keyToggle = (!this.keyToggle);

			return true;
		}
		return true;
	}

	/**
	 * The dealer id is read from slot 0 before rotateToUser reorders the slots. Then the local
	 * player's id is passed to rotateToUser and the status becomes playing.
	 */
	public final void prepareTurn() {
		this.currentUserId = this.players[0].owner.id;
		moveRoomOwnerFirst(LocalPlayer.player.id);
		this.roomStatus = 2;
	}

	/**
	 * Reached through onDealt. It sets each player to two cards and not ready, restarts the 20 s
	 * turn clock, then refreshes the menu for play. Any exception is printed and the remaining
	 * steps are skipped.
	 */
	public final void startGame() {
		try {
			this.endResult = false;
			System.out.println("numUser : " + this.playerCount);
			prepareTurn();
			for (int i = 0; i < this.playerCount; i++) {
				getPlayer2(i).owner.ready = false;
				this.players[i].rankCount = 2;
				System.out.println(this.players[i].owner.name + " : " + this.players[i].owner.money);
			}
			this.turnTimer = 0L;
			this.turnTimeMs = 20000L;

			onShow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showEndResult() {
		this.endResult = true;
		onShow();
	}

	/**
	 * While playing, maps a user index to a name slot using the same table as getSeatIndex, except
	 * that index 0 always stays 0. While waiting, the raw index is used as the slot.
	 */
	public final int[] getChatPosition(long l) {
		int chatpos = indexOfUser(l);
		// while playing, the user index is mapped to a seat; the local user stays at seat 0
		if (this.roomStatus != 4) {
			if (chatpos != 0) {
				switch (this.playerCount) {
				case 2:
					if (chatpos == 1) {
						chatpos = 3;
					} else {
						chatpos = 0;
					}
					break;
				case 3:
					if (chatpos == 1) {
						chatpos = 2;
					} else if (chatpos == 2) {
						chatpos = 4;
					} else {
						chatpos = 0;
					}
					break;
				case 4:
					if (chatpos == 1) {
						chatpos = 1;
					} else if (chatpos == 2) {
						chatpos = 2;
					} else if (chatpos == 3) {
						chatpos = 4;
					} else {
						chatpos = 5;
					}
					break;
				default:
					chatpos = 0;
					break;
				}
			}
		}
		System.out.println("chat position : " + chatpos);
		System.out.println("getChatPos:" + chatpos);
		return new int[] { this.namePositions[chatpos][0], this.namePositions[chatpos][1] };
	}

	/**
	 * Seat layout by table size: 2 players use slots 0 and 3; 3 players use 0, 2 and 4; 4 players
	 * use 5, 1, 2 and 4 for indices 0 to 3, which moves the local player to the bottom left. Any
	 * other count puts everyone at slot 0.
	 */
	public final int getSeatIndex(int index) {
		switch (this.playerCount) {
		case 2:
			if (index == 1) {
				return 3;
			}
			return 0;
		case 3:
			if (index == 1) {
				return 2;
			}
			if (index == 2) {
				return 4;
			}
			return 0;
		case 4:
			if (index == 1) {
				return 1;
			}
			if (index == 2) {
				return 2;
			}
			if (index == 3) {
				return 4;
			}
			return 5;
		}
		return 0;
	}

	/**
	 * Called with the elapsed milliseconds on each tick. It advances the chat, menu, blink,
	 * animation and turn timers, and ends each seat's draw animation after 1000 ms.
	 */
	public final void updateTimers(long timerStep) {
		if (this.chatOpen) {
			this.chatBox.tick(timerStep);
		}
		this.table.menuHandler.updateTimers(timerStep);
		if (this.table.active2) {
			// blinkOn flips once more than 400 ms have built up; the step that crosses the limit
			// resets the count instead of adding to it.
			if (this.blinkElapsed > 400L) {
				this.blinkElapsed = 0L;
				this.blinkOn = (!this.blinkOn);
			} else {
				this.blinkElapsed += timerStep;
			}
		}
		if (this.animTimer > 0L) {
			this.animTimer -= timerStep;
		}
		if (this.roomStatus == 2) {
			// On reaching zero the countdown restarts at 20 s instead of stopping.
			this.turnTimeMs -= timerStep;
			if (this.turnTimeMs <= 0L) {
				this.turnTimeMs = 20000L;
			}
		}
		if (this.showBubble1) {
			// Elapsed time is cast to int. With 50 ms steps, the flag clears on the 20th step.
			this.bubble1Elapsed = ((int) (this.bubble1Elapsed + timerStep));

			System.out.println("an1 = " + bubble1Elapsed);
			if (this.bubble1Elapsed >= 1000) {
				this.bubble1Elapsed = 0;
				this.showBubble1 = false;
			}
		}
		if (this.showBubble0) {
			this.bubble0Elapsed = ((int) (this.bubble0Elapsed + timerStep));
			if (this.bubble0Elapsed >= 1000) {
				this.bubble0Elapsed = 0;
				this.showBubble0 = false;
			}
		}
		if (this.showBubble2) {
			this.bubble2Elapsed = ((int) (this.bubble2Elapsed + timerStep));
			if (this.bubble2Elapsed >= 1000) {
				this.bubble2Elapsed = 0;
				this.showBubble2 = false;
			}
		}
		if (this.showBubble3) {
			this.bubble3Elapsed = ((int) (this.bubble3Elapsed + timerStep));
			if (this.bubble3Elapsed >= 1000) {
				this.bubble3Elapsed = 0;
				this.showBubble3 = false;
			}
		}
		if (this.showBubble4) {
			this.bubble4Elapsed = ((int) (this.bubble4Elapsed + timerStep));
			if (this.bubble4Elapsed >= 1000) {
				this.bubble4Elapsed = 0;
				this.showBubble4 = false;
			}
		}
		if (this.showBubble5) {
			this.bubble5Elapsed = ((int) (this.bubble5Elapsed + timerStep));
			if (this.bubble5Elapsed >= 1000) {
				this.bubble5Elapsed = 0;
				this.showBubble5 = false;
			}
		}
	}
}
