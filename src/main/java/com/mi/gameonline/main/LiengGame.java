/*
 * Runs the client side of one Liêng card table: it keeps up to six seated hands and a list of
 * watchers, builds the table menus, and paints each seat, card row, bet bubble, turn bar and the
 * pot on every frame. Calls such as addPlayer, removeUser, beginRound, setActivePlayer,
 * setupRound, showBetRange, receiveCards and revealCards change shared fields like state, result,
 * okShown and betAnimating, and drawTable reads those fields to decide what each seat shows.
 * updateTimers advances the slide, countdown and blink counters that drawTable and the deferred
 * bet dialog depend on. initGame must run before drawing, because it loads fonts and images and
 * sets slideDistance. resetRoom must run before seat positions are read.
 */
package com.mi.gameonline.main;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.CardTable;
import unnamed.GameEvent;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.PlayerInfo;
import unnamed.TextInputField;
import unnamed.TextRenderer;
import unnamed.TextUtil;
import unnamed.TreeNode;

//game liêng
public final class LiengGame extends GameEvent {
	/**
	 * Application context that supplies menus, dialogs, the network sender, the table's minimum
	 * bet and the status callback.
	 */
	private AppContext host;
	
	/**
	 * Seat hands in seating order. Entries 0..userCount-1 are filled and the rest are null. After
	 * rotateToUser runs, index 0 holds the local player, and seatSlot maps each index to one of
	 * six screen positions.
	 */
	private CardTable players[] = new CardTable[6];
	/**
	 * Watchers of the table, filled from index 0 up to numObserver-1. Action 56 in handleMessage
	 * seats them with addPlayer.
	 */
	private PlayerInfo observers[] = new PlayerInfo[6];
	private int numObserver = 0;
	
	/**
	 * Id at players[0] when prepareGame ran, taken before the seats are rotated to the local
	 * player. Action 56 rotates back to this id before the next round is built.
	 */
	private long turnUserId;

	private TextRenderer nameFont;
	
	private TextRenderer textFont;
	private TextRenderer labelFont;

	/**
	 * Number of filled entries at the front of players. Every seat loop uses it as its bound.
	 */
	int userCount = 0;

	// 4: chờ bắt đầu ván, 2: đang chơi
	public static int state = 4;
	/**
	 * Distance of the side seats from the centre in the layout drawn when GameScreen.ready is
	 * false. The other layout uses sideOffset.
	 */
	private int smallXOffset;

	/**
	 * Guards the one-time font and image loading in initGame.
	 */
	private boolean initialized = false;
	
	
	private Image[] cardImages;
	// Ảnh nền bài mặt (mặc định)
	private Image frontCardSheet;//có 2 loai bài
	// Ảnh mặt sau lá bài
	private Image backCardImage;	
	// Ảnh sẵn sàng
	private Image readyImage;
	private Image coinImage;
	
	/**
	 * When true, initGame builds the host menu, which has start and kick entries, instead of the
	 * player menu.
	 */
	public boolean hostMode = false;
	/**
	 * Set when the local user joins as a watcher. It makes rotateToUser do nothing, and the bottom
	 * seat then draws through drawCardsRow instead of always showing face-up cards.
	 */
	private boolean isObserver = false;
	/**
	 * True after revealCards. While it is set, hands are drawn face up, drawStatus and
	 * drawSeatMarker paint results, and the turn bar and pot are hidden.
	 */
	private boolean result = false;
	/**
	 * Set by action 55. Seats then show each player's message instead of cards, and the menus
	 * offer OK ahead of Continue.
	 */
	private boolean okShown = false;
	// đang chạy hiệu ứng thông báo tố
	private boolean betAnimating = false;
	/**
	 * Pixels the bet text still has to slide. setupRound starts it at slideDistance, and
	 * updateTimers lowers it by 4 per step until it reaches 0.
	 */
	private int slideCounter = 0;
	/**
	 * Milliseconds between slide steps, equal to 1000 / slideDistance. For example, a distance of
	 * 126 gives 7 ms per step over 32 steps, so the slide lasts roughly a quarter second when
	 * frames come fast enough.
	 */
	private long slideInterval = 0;
	/**
	 * Time gathered since the last slide step. setupRound starts it at 200 so that the first step
	 * fires on the next update.
	 */
	private long slideDelta = 0;
	/**
	 * Time gathered toward the next countDown decrement. resetCountdown starts it equal to
	 * tickInterval so the first decrement is immediate.
	 */
	private long tickDelta = 0;
	private long tickInterval = 0;
	
	/**
	 * Pixel offset of the result labels drawn by drawStatus. It falls from 30 to 0 while result is
	 * set, and the labels disappear at 0.
	 */
	private int countDown = 0;

	/**
	 * Distance of the side seats from centre in the layout drawn when GameScreen.ready is true.
	 */
	private int sideOffset = 90;
	/**
	 * Amount shown in the bet bubble. It is left out of the text when it is 0 or below.
	 */
	private long betAmount = 0;
	/**
	 * Only the seat whose owner id equals this value draws the bet bubble.
	 */
	private long betOwnerId = 0;
	/**
	 * Bet label that selects the bubble sprite in drawSeatBubble.
	 */
	private String betMessage = "";
	/**
	 * Static, so every instance shares it. initGame sets it to half the screen height minus the
	 * title height and the name font height. It is the full slide length of the bet text.
	 */
	private static int slideDistance;
	
	//thời gian chờ 1 người action trong lieng
	public long idleNs = 0;
	//khoảng cách hai con bài
	private int cardGap = 13;
	/**
	 * Canvas width and height. drawTable refreshes them from the clip on each frame, and resetRoom
	 * takes them from the canvas when it lays out seats.
	 */
	private int clipRight = 0;
	private int clipBottom = 0;
	//khoảng cách hai con bài úp
	private int backCardGap = 10;
	
	
	/**
	 * Three 10x10 tiles cut side by side from roomStateSheet.
	 */
	private Image[] roomStateImages;
	private Image roomStateSheet;
	/**
	 * Seventeen sprites loaded from /lieng/0.png to /lieng/16.png. drawSeatMarker uses index 13
	 * and each hand's lastIndex. Bet bubbles use indexes 14 to 16.
	 */
	private Image[] handRankImages;
	/**
	 * Chips on the table, drawn at screen centre while a round is being played. prepareGame sets
	 * it to minBet times the seat count, and it is cleared when the result countdown ends.
	 */
	public long pot = 0;
	/**
	 * Bet range saved by showBetRange while a bubble is still sliding. updateTimers replays it
	 * once the slide finishes.
	 */
	private long betMin = 0;
	private long betMax = 0;
	private ListMenuScreen dlg;

	/**
	 * One x,y pair for each of the six slots, built by resetRoom and read by getSeatPosition.
	 */
	private int[][] usersPosition;
	
	/**
	 * While true, key presses go to chatBox and drawTable paints its overlay last.
	 */
	private boolean chatInputActive = false;
	public TextInputField chatBox;
	/**
	 * Toggles blinkVisible each time more than 100 ms have gathered.
	 */
	private long blinkElapsed = 0;
	private boolean blinkVisible = false;
	/**
	 * Counts down by elapsed time in updateTimers while it is above zero.
	 */
	private long cooldownMs = 0;
	/**
	 * Drives the blinking "chat..." badge. It toggles every 400 ms, and only while host.active2 is
	 * set.
	 */
	private long chatBlinkElapsed = 0;
	private boolean chatBlinkVisible = false;

	/**
	 * Starts the slide of one seat's bet bubble. slideDistance must already be nonzero, which
	 * initGame ensures, because 1000 is divided by it. The bubble clears itself once updateTimers
	 * has stepped slideCounter down to 0.
	 */
	public final void setupRound(long userId, long value, String state) {
		System.out.println("setup!");
		betAmount = value;
		betMessage = state;
		betOwnerId = userId;
		slideCounter = slideDistance;
		betAnimating = true;
		slideInterval = 1000 / slideCounter;
		slideDelta = 200;
	}

	public LiengGame(final String gameName, final AppContext host) {
		super(gameName, 8);
		new Vector();
		setBounds(0, 0, GameScreen.getInstance().handler.getScreenWidth(),
				GameScreen.getInstance().handler.getScreenHeight());
		this.host = host;
		this.chatBox = new TextInputField("txtBox", null);
		this.chatBox.setFocused(true);
		// The y position is contentHeight - 25 - titleHeight / 2, because the division binds
		// first. With titleHeight 20 the field sits 35 px above the content bottom.
		this.chatBox.layout(5, GameScreen.getInstance().handler.getContentHeight()
				- 25 - GameScreen.titleHeight
				/ 2, GameScreen.getInstance().handler.getScreenWidth() - 9, 30);
		this.chatBox.setTheme(GameScreen.getInstance().handler);
	}

	/**
	 * Vẽ bong bóng hiện thông báo.
	 */
	private void drawSeatBubble(Graphics g, int x, int y, boolean isRight, CardTable ht) {
		// Draws nothing unless a bet slide is running and this seat made the bet.
		if (!betAnimating)
			return;

		if (ht.owner.id != betOwnerId)
			return;
		int oldY = y;
		String message = "";
		// Sprite 14 is the default. "Theo" selects 16, "Thêm" selects 14 and "Tố hết" selects 15.
		int spriteIndex = 14;
		if (betMessage.equals("Theo")) {
			spriteIndex = 16;
		} else if (betMessage.equals("Thêm")) {
			spriteIndex = 14;
		} else if (betMessage.equals("Tố hết")) {
			spriteIndex = 15;
		}

		// With no positive amount the text stays empty, so only the sprite appears.
		if (betAmount > 0)
			message = TextUtil.formatNumber(betAmount) + GameScreen.extraValue;

		int bubbleY;
		// The text offset grows as slideCounter falls. With slideDistance 126 and a counter of 86,
		// the text sits 40 px below y for top seats, which pass isRight true, or 40 px above y for
		// bottom seats.
		if (isRight) {
			bubbleY = y + (slideDistance - slideCounter);
		} else {
			bubbleY = y - (slideDistance - slideCounter);
			System.out.println(" h Down = " + bubbleY);
		}

		// The bubble vanishes when the counter reaches zero, which happens on the same update that
		// ends the animation.
		if (slideCounter == 0)
			return;

		g.getClipHeight();
		if (isRight) {
			labelFont.drawText(g, message, x, bubbleY, Graphics.BOTTOM
					| Graphics.LEFT);
			// Only the amount text slides. The sprite stays at the seat's y, offset by half of
			// getInfoOffset.
			g.drawImage(handRankImages[spriteIndex], x, oldY + getInfoOffset() / 2,
					Graphics.TOP | Graphics.HCENTER);
		} else {
			labelFont.drawText(g, message, x, bubbleY, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(handRankImages[spriteIndex], x, oldY - getInfoOffset() / 2,
					Graphics.TOP | Graphics.HCENTER);
		}

	}

	/**
	 * Thêm người chơi vào game.
	 */
	public final void addPlayer(final PlayerInfo player) {
		System.out.println("match waiting = " + state);
		// While a round is in progress (state is not 4), a newcomer becomes a watcher instead of
		// getting a seat.
		if (state != 4) {
			// tro thanh khan gia
			System.out.println("add obser  ");
			observers[numObserver] = player;
			numObserver++;
			return;
		}
		
		// A player whose id is already seated is ignored, so a repeated join does not add a second
		// seat.
		for(int i=0;i<userCount;i++) {
			if (players[i]!=null && players[i].owner.id == player.id) {
				//da ban roi
				return;
			}
		}

		// lên bàn và sẵn sàng
		players[userCount] = new PlayerHand(this, player);
		// Every seat holds three cards. drawCardsRow, drawFoldMark and the card loops in drawTable
		// all take their width from rankCount.
		players[userCount].rankCount = 3;
		userCount++;
		for (int i = 0; i < userCount; i++) {
			System.out.println(" user [" + i + "] = " + players[i].owner.name);
		}

	}

	public final void addObserver(final PlayerInfo player) {
		observers[numObserver] = player;
		numObserver++;
		if (player.id == LocalPlayer.self.id)
			isObserver = true;
	}

	public final void removeUser(final long userId) {
		// remove from obser
		for (int i = 0; i < numObserver; i++) {
			if (observers[i].id == userId) {
				observers[i] = null;
				for (int j = i; j < numObserver - 1; j++) {
					observers[j] = observers[j + 1];
				}
				numObserver--;
				return;
			}
		}
		// remove from players,
		for (int i = 0; i < userCount; i++) {
			// Mid-round, the seat is kept and flagged enabled. Action 56 later drops flagged seats
			// when the next round is built.
			if (players[i].owner.id == userId) {
				// đang chơi thì chỉ đánh dấu đã rời bàn
				if (state != 4) {
					players[i].enabled = true;
					System.out.println(players[i].owner.name
							+ "set has left!");
					return;
				}
				players[i] = null;
				for (int j = i; j < userCount-1; j++) {
					players[j] = players[j + 1];
				}
				userCount--;
				break;
			}
		}
		// A watcher whose table has emptied gets a dialog that sends it back to the table list.
		if (isObserver) {
			if (userCount == 0) {
				host
						.showDialog(new RefreshListCommand(this, 8, host, "Bàn chơi đã bị hủy!"));
			}
		}
	}

	private void rotateToUser(final long userId) {
		if (isObserver)
			return;
		PlayerInfo aPlayer;
		CardTable tempPlayers;
		// xoay vong
		if (players[0].owner.id != userId) {
			aPlayer = players[0].owner;
			while (aPlayer.id != userId) {
				tempPlayers = players[0];
				for (int j = 0; j < userCount - 1; j++) {
					players[j] = players[j + 1];
				}
				players[userCount - 1] = tempPlayers;
				aPlayer = players[0].owner;
			}
		}
		for (int i = 0; i < userCount; i++) {
			System.out.println(" after rotate user[" + i + "] = "
					+ players[i].owner.name);
		}
	}

	public final void prepareGame() {
		PlayerInfo localPlayer;
		System.out.println("Lieng : Prepare start the game : " + userCount);
		// Takes the first seat id before rotation. After rotation, seat 0 is the local player, who
		// is drawn at the bottom centre.
		turnUserId = players[0].owner.id;
		rotateToUser((localPlayer = LocalPlayer.self).id);
		for (int i = 0; i < userCount; i++) {
			System.out.println(" user["+i+"] = "+players[i].owner.name);
		}
		// The opening pot is one minimum bet per seat. For example, a minimum of 100 with four
		// players gives 400.
		pot = host.minBet * userCount;
		state = 2;

	}

	//bắt đầu ván bài mới.
	public final void beginRound() {
		try {
			result = false;
			okShown = false;
			System.out.println("numUser : " + userCount);
			prepareGame();
			// Each hand is ticked and un-readied before initGame rebuilds the menu for the running
			// round.
			for (int i = 0; i < userCount; i++) {
				getPlayerAt(i).tick();
				getPlayerAt(i).owner.ready = false;
			}
			initGame();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showBetRange(long minBet, long maxBet) {
		System.out.println(" ani = " + betAnimating);
		// While a bubble is sliding, the range is stored and the dialog is put off. updateTimers
		// calls this method again once the slide ends, provided result is not set.
		if (betAnimating) {
			rangeAfterRound = true;
			betMin = minBet;
			betMax = maxBet;
			return;
		} else {
			rangeAfterRound = false;
		}
		String betLevel;
		Vector levels = new Vector();

		// Counts how many minimum-bet steps fit between minBet and maxBet, capped at 10. Each
		// entry string starts with its numeric value, followed by "-" and a label.
		int numlevel = (int) ((maxBet - minBet) / host.minBet);
		System.out.println("numlevel: " + numlevel);

		if (numlevel > 10)
			numlevel = 10;
		if (numlevel > 0) {
			// A minimum of 0 means the player may pass ("Bỏ qua"). Otherwise the first choice
			// matches the current bet ("Theo").
			if (minBet == 0) {
				betLevel = minBet + "-Bỏ qua: " + TextUtil.formatNumber(minBet)
						+ GameScreen.extraValue;
			} else {
				betLevel = minBet + "-Theo: " + TextUtil.formatNumber(minBet)
						+ GameScreen.extraValue;
			}
			levels.addElement(betLevel);

			// Adds raises one step apart, and the first value above maxBet is replaced by maxBet
			// itself. For example, min 100, max 450 and step 100 give numlevel 3 and the entries
			// 100, 200, 300, 400 and 450.
			for (int i = 0; i <= numlevel; i++) {
				long betValue = minBet + (i + 1) * host.minBet;
				if (betValue > maxBet) {
					betLevel = maxBet + "-Thêm: " + TextUtil.formatNumber(maxBet)
							+ GameScreen.extraValue;
					levels.addElement(betLevel);
					break;
				}
				betLevel = betValue + "-Thêm: " + TextUtil.formatNumber(betValue)
						+ GameScreen.extraValue;
				levels.addElement(betLevel);
			}

		} else {
			// When the range holds less than one step, the only entry offers minBet as all-in
			// ("Hết").
			betLevel = minBet + "-Hết: " + TextUtil.formatNumber(minBet)
					+ GameScreen.extraValue;
			levels.addElement(betLevel);
		}

		dlg = null;
		// The dialog receives the level list and the bounds. Its choice comes back through
		// sendBetDecision.
		dlg = new SelectEntryCommand(this, 8, host, "Tố hết", "Úp bỏ", "Tố", levels, minBet, maxBet);
		host.showDialog(dlg);
		
		
	}

	public final void sendBetDecision(final long betValue, final boolean fold) {
		// Closes the bet dialog and shows a wait screen before sending the decision. The reply
		// arrives later through the server calls.
		host.closeMenu();
		host.showPleaseWait();
		Packet request = MessageFactory.buildFold(LocalPlayer.self.id, AppContext.matchId, betValue, fold);
		host.network.sender.send(request);

	}

	public final void setActivePlayer(final long userId) {
		// Marks the one seat whose turn it is. drawTurnBar draws only for a seat with won set.
		// userId must be seated, because indexOfUser returns -1 otherwise.
		getPlayerById(userId).won = true;
		for (int i = 0; i < userCount; i++) {
			if (players[i].owner.id != userId) {
				players[i].won = false;
			}
		}
	}

	private void showPlayerList() {
		TreeNode playerList = host
				.addItem("Thông tin người chơi", 101);
		for (int i = 0; i < userCount; i++) {
			if (players[i] == null) {
				System.out.println("User null : " + i);
			}
			// Child ids are 1200 plus the seat index. handleMessage maps them back to show that
			// player's info.
			playerList.addChild(players[i].owner.name, 1200 + i);
		}
	}

	private void buildHostMenu() {// menu cho chủ bàn
		if (state == 4) {
			host.addItem("Bắt đầu", 9);
		}
		host.addItem("Mời người chơi", 33);
		TreeNode kicks = host.addItem("Đuổi", 102);
		// Kick entries start at index 1, so seat 0 is not listed. Ids 1101 to 1105 are handled in
		// handleMessage.
		for (int i = 1; i < userCount; i++) {
			kicks.addChild(players[i].owner.name, 1100 + i);
		}
		showPlayerList();
		host.addFixedItem("Chat", 6);
		
		host.addItem("Rời bàn", 5);
		// OK takes precedence, and Continue is offered only when results are shown and OK is not.
		if (okShown) {
			host.addOption("OK", 56);
			return;
		}
		if (result) {
			host.addOption("Tiếp tục", 55);
		}
	}

	//build menu thông thường
	private void buildPlayerMenu() {
		showPlayerList();
		// The ready option disappears once setUserReady has marked the local player.
		if (!LocalPlayer.self.ready) {
			host.addOption("Sẵn sàng", 45);
		}
		if (okShown) {
			host.addOption("OK", 56);
		}else if (result) {
			host.addOption("Tiếp tục", 55);
		}
		
		host.addFixedItem("Chat", 6);
		host.addItem("Rời bàn", 5);
		
	}
	
	public final void showChatMenu() {
		chatInputActive = true;
		host.buildRoomItems();
		host.buildPlayerItems();
		host.buildTableItems();

		// final menu
		//giống chat nhanh trong game
		host.addOption("Gửi", 40);		
		host.addItem("Cảm xúc", 65);
		host.addItem("Ẩn", 41);
		host.addFixedItem("Xóa", 43);

		// Rebuilds the menu around chat actions. closeChat or a sent message restores the table
		// menu through initGame.
		super.show();
	}

	
	public final int[] getSeatPosition(final long userId) {
		// usersPosition must already exist, because resetRoom builds it. For example, with three
		// seats, index 2 maps through seatSlot to slot 4, the top left.
		int index = indexOfUser(userId);
		index = seatSlot(index);
		int[] pos = new int[2];
		pos[0] = usersPosition[index][0];
		pos[1] = usersPosition[index][1];
		return pos;
	}
	public final void receiveCards(final String cardString) {
		System.out.println("receiveCards : " + cardString);
		// Only the local player's hand receives dealt cards. Other seats keep their backs until
		// the results are revealed.
		PlayerInfo localPlayer;
		(getPlayerAt(indexOfUser((localPlayer = LocalPlayer.self).id)))
				.dealHand(cardString);
	}

	private PlayerHand getPlayerAt(final int index) {
		return (PlayerHand) players[index];
	}

	public final PlayerHand getPlayerById(final long userId) {
		return getPlayerAt(indexOfUser(userId));
	}

	private int indexOfUser(final long userId) {
		for (int i = 0; i < userCount; i++) {
			if (players[i].owner.id == userId) {
				return i;
			}
		}
		// Callers that index players with this result need the user to be seated.
		return -1;
	}

	public final boolean allOthersReady() {
		// Seat 0 is skipped, so a table with one or no players counts as all ready.
		for (int i = 1; i < userCount; i++) {
			if (!players[i].owner.ready) {
				return false;
			}
		}
		return true;
	}
	
	public final void closeChat() {
		chatInputActive = false;
		// Leaving chat input rebuilds the normal table menu.
		initGame();
	}
	//vẽ màn hình game
	public final void initGame() {
		// Fonts and images load once. On later calls only the menu is rebuilt and the table is
		// shown.
		if (!initialized) {
			try {
				System.out.println("init game ");
				System.out.println("Init for game lieng!");
				smallXOffset = 60;
				GameScreen.titleHeight = 20;
				nameFont = GameScreen.getInstance().handler.getNameFont();
				textFont = GameScreen.getInstance().handler.getLabelFont();
				labelFont = this.textFont;
				// Example: a 320 px screen, a 20 px title and a 14 px name font give a slide
				// distance of 160 - 20 - 14 = 126 px.
				slideDistance = GameScreen.getInstance().handler.getScreenHeight()
						/ 2 - GameScreen.titleHeight - nameFont.getHeight();
				clipRight = GameScreen.getInstance().canvas.getWidth();
				clipBottom = GameScreen.getInstance().canvas
						.getHeight();
				try {
					coinImage = Image.createImage("/coin.png");
					roomStateSheet = Image.createImage("/room_state.png");
					roomStateImages = new Image[3];
					// Cuts three 10x10 tiles from the sheet at x = 0, 10 and 20.
					for (int i = 0; i < 3; i++) {
						roomStateImages[i] = Image.createImage(roomStateSheet,
								i * 10, 0, 10, 10, 0);
					}
					handRankImages = new Image[17];
					for (int i = 0; i < 17; i++) {
						handRankImages[i] = Image.createImage("/lieng/" + i
								+ ".png");
					}
					readyImage = Image.createImage("/ready.png");
					backCardImage = Image.createImage("/card/back_card.png");
					int cardNum = 1;
					cardWidth = 35;
					cardHeight = 50;

					// Slot 0 stays empty. Card values 1 to 52 index this array directly in
					// drawCardImage.
					if (cardImages == null)
						cardImages = new Image[53];

					// Each of the two sheets adds 26 faces. The first sheet fills indexes 1 to 26
					// and the second fills 27 to 52.
					for (int n = 0; n < 2; n++) {
						if (n == 0) {
							frontCardSheet = Image
									.createImage("/card/front_card_1.png");
						} else {
							frontCardSheet = Image
									.createImage("/card/front_card_2.png");
						}

						// Cai dat kich thuoc 1 card
						cardWidth = 20;
						cardHeight = 28;

						int h_space = 12;
						cardGap = h_space;
						// Scale lai anh quan bai mat sau
						backCardImage = CardTable.scaleImage(
								Image.createImage("/card/back_card.png"),
								cardWidth, cardHeight);

						// Cat cac la bai tu anh mat bai
						for (int o = 0; o < 2; o++) {
							// For each block o, 8 faces come from row 2*o and 5 faces from row
							// 2*o+1. For example, o = 1 and i = 3 cuts x = 60 and y = 56 in the
							// first loop, or y = 84 in the second loop.
							for (int i = 0; i < 8; i++)// cắt lá bài
							{
								cardImages[cardNum] = Image.createImage(
										frontCardSheet, i * cardWidth, 2
												* cardHeight * o, cardWidth,
										cardHeight, 0);
								cardNum++;
							}

							for (int i = 0; i < 5; i++)// cắt lá bài
							{
								cardImages[cardNum] = Image.createImage(
										frontCardSheet, i * cardWidth, 2
												* cardHeight * o + cardHeight,
										cardWidth, cardHeight, 0);
								cardNum++;
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					CardTable.scaleImage(Image.createImage("/card/back_card.png"),35, 50);
				} catch (IOException e) {
					e.printStackTrace();
				}
				initialized = true;
			} catch (Exception e) {
				System.out.println("Lỗi init lieng!");
				e.printStackTrace();
			}

		}
		System.out.println("Game lieng Show!");
		System.out.println("i am a obser = " + isObserver);
		// The menu is rebuilt from scratch on each call. The host, watcher or player entries
		// follow the shared room, player and table items.
		host.resetMenu();
		host.buildTableItems();
		host.buildRoomItems();
		host.buildPlayerItems();

		if (hostMode) {
			buildHostMenu();
		} else if (isObserver) {
			
			host.buildPlayerListMenu();
			host.addFixedItem("Chat", 6);
			host.addItem("Rời bàn", 5);

			if (okShown) {
				host.addOption("OK", 56);
			}else if (result) {
				host.addOption("Tiếp tục", 55);
			}
		} else {
			buildPlayerMenu();
		}

		super.show();
		
		// When the previous screen was the table list, that list is refreshed before this table
		// becomes the current callback.
		if(host.getStatusCallback().getName().equals("all.tablelist")){
			host.roomListPanel.onItemAction();//update
		}
		host.setStatusCallback(this);//set last game
	}

	public final void setUserReady(final long userId) {
		for (int i = 0; i < userCount; i++) {
			if (players[i].owner.id == userId) {
				players[i].owner.ready = true;
			}
		}
		// The local flag is set separately because buildPlayerMenu reads LocalPlayer.self.ready.
		if (userId == LocalPlayer.self.id) {
			LocalPlayer.self.ready = true;
		}
	}

	public final void resetCountdown(final int turnDuration,
			final long initialTimeMs) {
		// The result labels start 30 px away, and one pixel is removed about every 100 ms in
		// updateTimers, so they fade out after roughly 3 s.
		tickInterval = 100;
		countDown = 30;
		tickDelta = 100;
	}

	/**
	 * Show result board and card contents.
	 */
	public final void revealCards() {
		result = true;
		initGame();
	}

	private static int getInfoOffset() {
		// Vertical space used for the avatar or marker: 34 px while waiting and 23 px while
		// playing.
		if (state == 4) {
			return 34;
		}
		return 23;
	}

	private void drawCardsRow(Graphics g, int x, int y, CardTable hand) {
		if (!result) {
			// Centres the row on x. For example, three backs 20 px wide with a gap of 10 give
			// totalW = 40, starting at x - 20. The anchor 20 is TOP | LEFT.
			int totalW = backCardGap * (hand.rankCount - 1) + cardWidth;
			int drawX = x - totalW / 2;
			for (int i = 0; i < hand.rankCount; i++) {
				g.drawImage(backCardImage, drawX + i * backCardGap, y, 20);
			}
		} else {
			int totalW = cardGap * (hand.rankCount - 1) + cardWidth;
			int drawX = x - totalW / 2;
			for (int i = 0; i < hand.rankCount; i++) {
				drawCardImage(g, drawX + i * cardGap, y,
						hand.cards[i]);
			}
		}
	}
	private void drawFoldMark(Graphics g, int x, int y, CardTable ht) {
		// Draws only for a hand flagged finished. Its width matches the row that drawCardsRow
		// draws for the same result state.
		if(!ht.finished)
			return;
		int totalW = 0;
		int startX = 0;
		if (!result) {
			// ve chua mo
			totalW = backCardGap * (ht.rankCount - 1) + cardWidth;
			startX = x - totalW / 2;
		} else {
			totalW = cardGap * (ht.rankCount - 1) + cardWidth;
			startX = x - totalW / 2;
		}

		// A red cross spans the row's width and the height of one back card.
		g.setColor(255, 0, 0);
		g.drawLine(startX, y, startX + totalW, y + backCardImage.getHeight());
		g.drawLine(startX + totalW, y, startX, y + backCardImage.getHeight());
	}
	private void drawTurnBar(Graphics g, int x, int y, CardTable hand) {
		if(result || okShown)
			return;
		long idleSecs;
		// idleNs grows by elapsed milliseconds and wraps after 20000, so the turn time is counted
		// in whole seconds and capped at 20.
		if((idleSecs = idleNs/1000) > 20 ){
			idleSecs = 20;
		}
		long countdown = 20 - idleSecs;
		long fullWidth = 100;
		// The bar empties over 20 s. For example, idleNs 7500 gives 7 s used and 13 s left, so
		// turnWidth is 65 and the fill is 32 px inside the 52 px outline.
		long turnWidth = (countdown * fullWidth)/ 20;
		g.setColor(0xFF9500);
		// Only the seat marked by setActivePlayer gets a bar.
		if (hand.won) {			
			g.fillRect(x - 26, y, (int) turnWidth / 2, 6);			
			g.drawRect(x - 26, y, 52, 6);
		}
	}
	/**
	 * Draws the table: hands, seats, timers, avatars, etc.
	 */
	public final void drawTable(Graphics g) {
		// Seat geometry in this frame follows the current clip. clipRight is also kept for the
		// card centring below.
		clipRight = g.getClipWidth();
		clipBottom = g.getClipHeight();
		g.drawImage(GameScreen.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		String line;
		Image avatarImage;
		for (int i = 0; i < userCount; i++) {
			int slot = seatSlot(i);
			int drawY = 0;
			int drawX = 0;
			// There are two layouts. When GameScreen.ready is true, cards replace the avatar
			// during a round and side seats sit sideOffset from centre. Otherwise the avatar
			// always shows, cards go beside it, and side seats sit smallXOffset from centre.
			if (GameScreen.ready) {
				String coinStr = TextUtil.formatNumber(players[i].owner.money);
				
				if (state == 4) {
					coinStr = coinStr + GameScreen.extraValue;
				}

				// If an avatar lookup fails, the first stock avatar is used so the seat still
				// draws.
				try {
					avatarImage = GameScreen.getAvatar(players[i].owner.avatarId);
				} catch (Exception exx) {
					avatarImage = GameScreen.avatarImages[0];
				}
				
				// The bottom seats (slots 0, 1 and 5) stack upward from the bottom: coin text,
				// then cards or avatar, then name.
				if (slot == 0) {
					drawY = g.getClipHeight() - GameScreen.titleHeight
							- nameFont.getHeight();
					drawX = g.getClipWidth() / 2;
				
					labelFont.drawText(g, coinStr, drawX, drawY,
							Graphics.TOP | Graphics.HCENTER);
					// Cards are shown only mid-round and before OK. After OK, each seat goes back
					// to its avatar.
					if (state != 4 && !okShown) {
						drawY -= cardHeight - 2;
						// A watcher sees the bottom seat as backs until the reveal. The local
						// player always sees their own faces, read straight from cards.
						if (isObserver) {
							drawCardsRow(g, drawX, drawY, players[i]);
							drawFoldMark(g, drawX, drawY, players[i]);
						} else {
							// draw card
							int totalW = (players[i].rankCount - 1)
									* cardGap + cardWidth;
							int startX = clipRight / 2 - totalW / 2;
							for (int k = 0; k < players[i].rankCount; k++) {
								drawCardImage(g, startX + k * cardGap, drawY,
										players[i].cards[k]);
							}
						}
						drawTurnBar(g, drawX, drawY + backCardImage.getHeight()/2, players[i]);
					} else {
						// Outside a round the avatar takes the cards' place, lifted by the info
						// offset, which is 34 px while waiting.
						drawY -= getInfoOffset() - 2;
						
						g.drawImage(avatarImage, drawX, drawY, Graphics.TOP
								| Graphics.HCENTER);
					}
					
					// draw name
					drawY -= labelFont.getHeight() - 3;
					nameFont.drawText(g, players[i].owner.name, drawX, drawY,
							Graphics.TOP | Graphics.HCENTER);
					if (state == 4) {
						if (players[i].owner.ready) {
							g.drawImage(readyImage, drawX + 20, drawY + getInfoOffset() / 2, Graphics.TOP | Graphics.HCENTER);
						}
					} else {
						if (okShown) {
							drawY -= labelFont.getHeight() - 3;
							labelFont.drawText(g,
									players[i].message, drawX,
									drawY, Graphics.TOP
											| Graphics.HCENTER);
						} else {
							// The marker, result label and bet bubble share the same seat x. The
							// label and bubble use the coin line's y, with isRight false so they
							// move upward.
							drawY -= 7;
							drawSeatMarker(g, drawX, drawY + backCardImage.getHeight(), players[i]);
							drawStatus(g, drawX,
									g.getClipHeight()- GameScreen.titleHeight
											- nameFont.getHeight(),
									players[i].message, false);
							drawSeatBubble(g,
									drawX,
									g.getClipHeight()- GameScreen.titleHeight
											- nameFont.getHeight(),
									false, players[i]);
						}
					}
				} else if (slot == 1) {
					// Slot 1, the bottom right, follows slot 0 but always draws its cards through
					// drawCardsRow.
					drawY = g.getClipHeight() - GameScreen.titleHeight
							- nameFont.getHeight();
					drawX = g.getClipWidth() / 2 + sideOffset;
					
					labelFont.drawText(g, coinStr, drawX, drawY,
							Graphics.TOP | Graphics.HCENTER);
					if (state != 4 && !okShown) {
						drawY -= cardHeight - 2;
						// draw card
						drawCardsRow(g, drawX, drawY, players[i]);
					} else {
						drawY -= getInfoOffset() - 2;
						g.drawImage(avatarImage, drawX, drawY, Graphics.TOP
								| Graphics.HCENTER);
					}
					// draw name
					drawY -= labelFont.getHeight() - 3;
					nameFont.drawText(g, players[i].owner.name, drawX, drawY,
							Graphics.TOP | Graphics.HCENTER);
					if (state == 4) {
						if (players[i].owner.ready) {
							g.drawImage(readyImage, drawX + 20, drawY + getInfoOffset() / 2, Graphics.TOP | Graphics.HCENTER);
						}
					} else {
						if (okShown) {
							drawY -= labelFont.getHeight() - 3;
							labelFont.drawText(g,
									players[i].message, drawX,
									drawY, Graphics.TOP
											| Graphics.HCENTER);
						} else {
							drawY -= 7;
							// draw info
							drawFoldMark(g, drawX, drawY, players[i]);
							drawTurnBar(g, drawX, drawY, players[i]);
							drawSeatMarker(g, drawX, drawY, players[i]);
							drawStatus(
									g,
									drawX,
									g.getClipHeight()
											- GameScreen.titleHeight
											- nameFont.getHeight(),
									players[i].message, false);
							drawSeatBubble(g,
									drawX,
									g.getClipHeight()
											- GameScreen.titleHeight
											- nameFont.getHeight(),
									false, players[i]);
						}
					}
				} else if (slot == 5) {
					drawY = g.getClipHeight() - GameScreen.titleHeight
							- nameFont.getHeight();
					drawX = clipRight / 2 - sideOffset;
					
					labelFont.drawText(g, coinStr, drawX, drawY,
							Graphics.TOP | Graphics.HCENTER);
					if (state != 4 && !okShown) {
						// draw card
						drawY -= cardHeight - 2;
						drawCardsRow(g, drawX, drawY, players[i]);
					} else {
						drawY -= getInfoOffset() - 2;
						g.drawImage(avatarImage, drawX, drawY, Graphics.TOP
								| Graphics.HCENTER);
					}
					// draw name
					drawY -= labelFont.getHeight() - 3;
					nameFont.drawText(g, players[i].owner.name, drawX, drawY,
							Graphics.TOP | Graphics.HCENTER);
					if (state == 4) {
						if (players[i].owner.ready) {
							g.drawImage(readyImage, drawX + 20, drawY + getInfoOffset() / 2, Graphics.TOP | Graphics.HCENTER);
						}
					} else {
						if (okShown) {
							drawY -= labelFont.getHeight() - 3;
							labelFont.drawText(g,
									players[i].message, drawX,
									drawY, Graphics.TOP
											| Graphics.HCENTER);
						} else {
							drawY -= 7;
							// draw info
							drawFoldMark(g, drawX, drawY, players[i]);
							drawTurnBar(g, drawX, drawY, players[i]);
							drawSeatMarker(g, drawX, drawY, players[i]);
							drawStatus(
									g,
									drawX,
									g.getClipHeight()
											- GameScreen.titleHeight
											- nameFont.getHeight(),
									players[i].message, false);
							drawSeatBubble(g,
									drawX,
									g.getClipHeight()
											- GameScreen.titleHeight
											- nameFont.getHeight(),
									false, players[i]);
						}
					}
				} else if (slot == 2) {
					// The top seats (slots 2, 3 and 4) stack downward from just below the title.
					// The label and bubble use isRight true so they move down, away from the
					// title.
					drawY = GameScreen.titleHeight + 1;
					drawX = clipRight / 2 + sideOffset;
					
					labelFont.drawText(g, coinStr, drawX, drawY, Graphics.TOP
							| Graphics.HCENTER);
					// drawY moves past the coin text before the cards or avatar are drawn.
					drawY += labelFont.getHeight() - 3;
					if (state != 4 && !okShown) {
						// draw card
						drawCardsRow(g, drawX, drawY, players[i]);
						drawY += cardHeight + 2;
					} else {
						g.drawImage(avatarImage, drawX, drawY, Graphics.TOP
								| Graphics.HCENTER);
						drawY += getInfoOffset();
					}
					// draw name
					nameFont.drawText(g, players[i].owner.name, drawX, drawY - 4,
							Graphics.TOP | Graphics.HCENTER);
					if (state == 4) {
						if (players[i].owner.ready) {
							g.drawImage(readyImage, drawX + 20, (drawY - getInfoOffset()), Graphics.TOP
									| Graphics.HCENTER);
						}
					} else {
						if (okShown) {
							drawY += labelFont.getHeight() + 3;
							labelFont.drawText(g,
									players[i].message, drawX,
									drawY, Graphics.TOP
											| Graphics.HCENTER);
						} else {
							// Steps back up by the info offset so the fold mark and marker overlap
							// the row just drawn.
							drawY -= getInfoOffset();
							// draw info
							drawFoldMark(g, drawX, drawY, players[i]);
							// In this one seat the turn bar's y is half of drawY.
							drawTurnBar(g, drawX, drawY / 2, players[i]);
							drawSeatMarker(g, drawX,
									drawY, players[i]);
							drawStatus(g, drawX,
									GameScreen.titleHeight + 1,
									players[i].message, true);
							drawSeatBubble(g, drawX,
									GameScreen.titleHeight + 1,
									true, players[i]);
						}
					}
				} else if (slot == 3) {
					drawY = GameScreen.titleHeight + 1;

					drawX = clipRight / 2;
					// draw coin
					labelFont.drawText(g, coinStr, drawX, drawY, Graphics.TOP
							| Graphics.HCENTER);
					drawY += labelFont.getHeight() - 3;
					if (state != 4 && !okShown) {
						// draw card
						drawCardsRow(g, drawX, drawY, players[i]);
						drawY += cardHeight + 2;
					} else {
						// draw avatar
						g.drawImage(avatarImage, drawX, drawY, Graphics.TOP
								| Graphics.HCENTER);
						drawY += getInfoOffset();
					}
					// draw name
					nameFont.drawText(g, players[i].owner.name, drawX, drawY - 4,
							Graphics.TOP | Graphics.HCENTER);
					if (state == 4) {
						if (players[i].owner.ready) {
							g.drawImage(readyImage, drawX + 20, (drawY - getInfoOffset()), Graphics.TOP
									| Graphics.HCENTER);
						}
					} else {
						if (okShown) {
							drawY += labelFont.getHeight() + 3;
							labelFont.drawText(g,
									players[i].message, drawX,
									drawY, Graphics.TOP
											| Graphics.HCENTER);
						} else {
							drawY -= getInfoOffset();
							// draw info
							drawFoldMark(g, drawX, drawY, players[i]);
							drawTurnBar(g, drawX, drawY, players[i]);
							drawSeatMarker(g, drawX,
									drawY, players[i]);

							drawStatus(g, drawX,
									GameScreen.titleHeight + 1,
									players[i].message, true);
							drawSeatBubble(g, drawX,
									GameScreen.titleHeight + 1,
									true, players[i]);
						}
					}
				} else if (slot == 4) {
					drawY = GameScreen.titleHeight + 1;

					drawX = clipRight / 2 - sideOffset;
					// draw coin
					labelFont.drawText(g, coinStr, drawX, drawY, Graphics.TOP
							| Graphics.HCENTER);
					drawY += labelFont.getHeight() - 3;
					if (state != 4 && !okShown) {
						// draw card
						drawCardsRow(g, drawX, drawY, players[i]);
						drawY += cardHeight + 2;
					} else {
						// draw avatar
						g.drawImage(avatarImage, drawX, drawY, Graphics.TOP
								| Graphics.HCENTER);
						drawY += getInfoOffset();
					}
					// draw name
					nameFont.drawText(g, players[i].owner.name, drawX, drawY - 4,
							Graphics.TOP | Graphics.HCENTER);
					if (state == 4) {
						if (players[i].owner.ready) {
							g.drawImage(readyImage, drawX + 20, (drawY - getInfoOffset()), Graphics.TOP
									| Graphics.HCENTER);
						}
					} else {
						if (okShown) {
							drawY += labelFont.getHeight() + 3;
							labelFont.drawText(g,
									players[i].message, drawX,
									drawY, Graphics.TOP
											| Graphics.HCENTER);
						} else {
							drawY -= getInfoOffset();
							// draw info
							drawFoldMark(g, drawX, drawY, players[i]);
							drawTurnBar(g, drawX, drawY, players[i]);
							drawSeatMarker(g, drawX,
									drawY, players[i]);
							drawStatus(g, drawX,
									GameScreen.titleHeight + 1,
									players[i].message, true);
							drawSeatBubble(g, drawX,
									GameScreen.titleHeight + 1,
									true, players[i]);
						}
					}
				}
				
			} else {
				
				// In this layout the avatar is always drawn, and the cards go below the name for
				// bottom seats or below the avatar for top seats.
				line = TextUtil.formatNumber(players[i].owner.money);
				if (state == 4)
					line = line + GameScreen.extraValue;
				
				try {
					avatarImage = GameScreen.getAvatar(players[i].owner.avatarId);
				} catch (Exception exx) {
					avatarImage = GameScreen.avatarImages[0];
				}
				// draw avatar
				if (slot == 0) {
					drawY = g.getClipHeight() - GameScreen.titleHeight
							- nameFont.getHeight();
					drawX = g.getClipWidth() / 2;
					
					labelFont.drawText(g, line, drawX, drawY, Graphics.TOP
							| Graphics.HCENTER);
					// Unlike the ready layout, the avatar stays during the round, and the card row
					// is placed separately further down.
					drawY -= getInfoOffset() - 2;
					g.drawImage(avatarImage, drawX, drawY, Graphics.TOP
							| Graphics.HCENTER);
					// draw name
					drawY -= labelFont.getHeight() - 3;
					nameFont.drawText(g, players[i].owner.name, drawX, drawY,
							Graphics.TOP | Graphics.HCENTER);
					if (state == 4) {
						if (players[i].owner.ready) {
							g.drawImage(readyImage, drawX + 20, drawY+getInfoOffset()/2, Graphics.TOP
									| Graphics.HCENTER);
						}
					} else {
						if (okShown) {
							drawY -= labelFont.getHeight() - 3;
							labelFont.drawText(g,
									players[i].message, drawX,
									drawY, Graphics.TOP
											| Graphics.HCENTER);
						} else {
							// The card row sits one back-card height, minus 3, above the name.
							drawY -= backCardImage.getHeight() - 3;
							if (isObserver) {
								drawCardsRow(g, drawX, drawY, players[i]);
								drawFoldMark(g, drawX, drawY, players[i]);
							} else {
								// draw card
								int startX = (clipRight - cardGap
										* (players[i].rankCount - 1) - cardWidth) / 2;
								for (int k = 0; k < players[i].rankCount; k++) {
									drawCardImage(g, startX + k * cardGap, drawY,
											players[i].cards[k]);
								}
							}							
							drawTurnBar(g, g.getClipWidth()/2, drawY + backCardImage.getHeight()/2, players[i]);
							
							drawSeatMarker(g, g.getClipWidth()/2, 
									g.getClipHeight() - GameScreen.titleHeight
									- nameFont.getHeight() - getInfoOffset()/2, players[i]);
							drawStatus(
									g,
									g.getClipWidth() / 2,
									g.getClipHeight()
											- GameScreen.titleHeight
											- nameFont.getHeight(),
									players[i].message, false);
							drawSeatBubble(g, g.getClipWidth() / 2, g.getClipHeight()
									- GameScreen.titleHeight
									- nameFont.getHeight(), false, players[i]);
						}
					}
				} else if (slot == 1) {
					drawY = g.getClipHeight() - GameScreen.titleHeight
							- nameFont.getHeight();
					drawX = g.getClipWidth() / 2 + smallXOffset;
					
					labelFont.drawText(g, line, drawX, drawY, Graphics.TOP
							| Graphics.HCENTER);
					drawY -= getInfoOffset() - 2;
					g.drawImage(avatarImage, drawX, drawY, Graphics.TOP
							| Graphics.HCENTER);
					// draw name
					drawY -= labelFont.getHeight() - 3;
					nameFont.drawText(g, players[i].owner.name, drawX, drawY,
							Graphics.TOP | Graphics.HCENTER);
					if (state == 4) {
						if (players[i].owner.ready) {
							g.drawImage(readyImage, drawX + 20, drawY + getInfoOffset() / 2, Graphics.TOP | Graphics.HCENTER);
						}
					} else {
						if (okShown) {
							drawY -= labelFont.getHeight() - 3;
							labelFont.drawText(g,
									players[i].message, drawX,
									drawY, Graphics.TOP
											| Graphics.HCENTER);
						} else {
							drawY -= backCardImage.getHeight() - 3;
							drawCardsRow(g, drawX, drawY, players[i]);
							drawFoldMark(g, drawX, drawY, players[i]);
							
							drawTurnBar(g, drawX, drawY + backCardImage.getHeight()/2, players[i]);
							
							// Markers for the side seats go at one sixth and five sixths of the
							// width, away from the seat's x.
							drawSeatMarker(g, g.getClipWidth()*5/6, 
									g.getClipHeight() - GameScreen.titleHeight
									- nameFont.getHeight() - getInfoOffset()/2, players[i]);
							drawStatus(
									g,
									drawX,
									g.getClipHeight()
											- GameScreen.titleHeight
											- nameFont.getHeight(),
									players[i].message, false);
							drawSeatBubble(g,
									drawX,
									g.getClipHeight()
											- GameScreen.titleHeight
											- nameFont.getHeight(),
									false, players[i]);
						}
					}
				} else if (slot == 5) {
					drawY = g.getClipHeight() - GameScreen.titleHeight
							- nameFont.getHeight();
					drawX = g.getClipWidth() / 2 - smallXOffset;
					
					labelFont.drawText(g, line, drawX, drawY, Graphics.TOP
							| Graphics.HCENTER);
					drawY -= getInfoOffset() - 2;
					g.drawImage(avatarImage, drawX, drawY, Graphics.TOP
							| Graphics.HCENTER);
					// draw name
					drawY -= labelFont.getHeight() - 3;
					nameFont.drawText(g, players[i].owner.name, drawX, drawY,
							Graphics.TOP | Graphics.HCENTER);
					if (state == 4) {
						if (players[i].owner.ready) {
							g.drawImage(readyImage, drawX + 20, drawY + getInfoOffset() / 2, Graphics.TOP | Graphics.HCENTER);
						}
					} else {
						if (okShown) {
							drawY -= labelFont.getHeight() - 3;
							labelFont.drawText(g,
									players[i].message, drawX,
									drawY, Graphics.TOP
											| Graphics.HCENTER);
						} else {
							// draw info
							drawY -= backCardImage.getHeight() - 3;
							drawCardsRow(g, drawX, drawY, players[i]);
							drawFoldMark(g, drawX, drawY, players[i]);
							
							drawTurnBar(g, drawX, drawY + backCardImage.getHeight()/2, players[i]);
							
							drawSeatMarker(g, g.getClipWidth()/6, 
									g.getClipHeight() - GameScreen.titleHeight
									- nameFont.getHeight() - getInfoOffset()/2, players[i]);
														
							drawStatus(
									g,
									drawX,
									g.getClipHeight()
											- GameScreen.titleHeight
											- nameFont.getHeight(),
									players[i].message, false);
							drawSeatBubble(g,
									drawX,
									g.getClipHeight()
											- GameScreen.titleHeight
											- nameFont.getHeight(),
									false, players[i]);
						}
					}
				} else if (slot == 2) {
					// The top seats draw coin text, then avatar, then name, and put the card row
					// after that.
					drawY = GameScreen.titleHeight + 1;

					g.getClipWidth();
					drawX = clipRight / 2 + smallXOffset;
					// draw coin
					labelFont.drawText(g, line, drawX, drawY, Graphics.TOP
							| Graphics.HCENTER);
					drawY += labelFont.getHeight() - 3;
					g.drawImage(avatarImage, drawX, drawY, Graphics.TOP
							| Graphics.HCENTER);
					drawY += getInfoOffset() + 2;
					// draw name
					nameFont.drawText(g, players[i].owner.name, drawX, drawY - 4,
							Graphics.TOP | Graphics.HCENTER);
					if (state == 4) {
						if (players[i].owner.ready) {
							g.drawImage(readyImage, drawX + 20, (drawY - getInfoOffset()), Graphics.TOP
									| Graphics.HCENTER);
						}
					} else {
						if (okShown) {
							drawY += labelFont.getHeight() + 3;
							labelFont.drawText(g,
									players[i].message, drawX,
									drawY, Graphics.TOP
											| Graphics.HCENTER);
						} else {
							// The card row starts one name-font height below the name, minus 3.
							drawY += nameFont.getHeight() - 3;
							
							// draw card
							drawCardsRow(g, drawX, drawY, players[i]);
							drawFoldMark(g, drawX, drawY, players[i]);
							drawTurnBar(g, drawX, drawY + backCardImage.getHeight()/2, players[i]);
														
							drawSeatMarker(g, g.getClipWidth() * 5 / 6,
									GameScreen.titleHeight + 1+ getInfoOffset() / 2,
									players[i]);
							
							drawStatus(g, drawX, GameScreen.titleHeight+1,
									players[i].message, true);
							drawSeatBubble(g, drawX,
									GameScreen.titleHeight+1, true,
									players[i]);
						}
					}
				} else if (slot == 3) {
					drawY = GameScreen.titleHeight + 1;

					drawX = clipRight / 2;
					// draw coin
					labelFont.drawText(g, line, drawX, drawY, Graphics.TOP
							| Graphics.HCENTER);
					drawY += labelFont.getHeight() - 3;
					// draw avatar
					g.drawImage(avatarImage, drawX, drawY, Graphics.TOP
							| Graphics.HCENTER);
					drawY += getInfoOffset() + 2;
					// draw name
					nameFont.drawText(g, players[i].owner.name, drawX, drawY - 4,
							Graphics.TOP | Graphics.HCENTER);
					if (state == 4) {
						if (players[i].owner.ready) {
							g.drawImage(readyImage, drawX + 20, (drawY - getInfoOffset()), Graphics.TOP
									| Graphics.HCENTER);
						}
					} else {
						if (okShown) {
							drawY += labelFont.getHeight() + 3;
							labelFont.drawText(g,
									players[i].message, drawX,
									drawY, Graphics.TOP
											| Graphics.HCENTER);
						} else {
							drawY += nameFont.getHeight() - 3;
							
							// draw card
							drawCardsRow(g, drawX, drawY, players[i]);
							drawFoldMark(g, drawX, drawY, players[i]);
							drawTurnBar(g, g.getClipWidth()/2, drawY + backCardImage.getHeight()/2, players[i]);													
							drawSeatMarker(g, g.getClipWidth()/2, GameScreen.titleHeight+1+getInfoOffset()/2, players[i]);
							drawStatus(g, g.getClipWidth()/2, GameScreen.titleHeight+1,
									players[i].message, true);
							drawSeatBubble(g, g.getClipWidth()/2, GameScreen.titleHeight+1,
									true, players[i]);
						}
					}

				} else if (slot == 4) {
					drawY = GameScreen.titleHeight + 1;

					g.getClipWidth();
					drawX = clipRight / 2 - smallXOffset;
					// draw coin
					labelFont.drawText(g, line, drawX, drawY, Graphics.TOP
							| Graphics.HCENTER);
					drawY += labelFont.getHeight() - 3;
					// draw avatar
					g.drawImage(avatarImage, drawX, drawY, Graphics.TOP
							| Graphics.HCENTER);
					drawY += getInfoOffset() + 2;
					// draw name
					nameFont.drawText(g, players[i].owner.name, drawX, drawY - 4,
							Graphics.TOP | Graphics.HCENTER);
					if (state == 4) {
						if (players[i].owner.ready) {
							g.drawImage(readyImage, drawX + 20, (drawY - getInfoOffset()), Graphics.TOP
									| Graphics.HCENTER);
						}
					} else {
						if (okShown) {
							drawY += labelFont.getHeight() + 3;
							labelFont.drawText(g,
									players[i].message, drawX,
									drawY, Graphics.TOP
											| Graphics.HCENTER);
						} else {
							drawY += nameFont.getHeight() - 3;
							
							// draw card
							drawCardsRow(g, drawX, drawY, players[i]);
							drawFoldMark(g, drawX, drawY, players[i]);
							
							drawTurnBar(g, drawX, drawY + backCardImage.getHeight()/2, players[i]);
														
							drawSeatMarker(g, g.getClipWidth() / 6, GameScreen.titleHeight+1 + backCardImage.getHeight()/2, players[i]);
							
							drawStatus(g, drawX,
									GameScreen.titleHeight+1, players[i].message,
									true);
							drawSeatBubble(g, drawX,
									GameScreen.titleHeight+1, true,
									players[i]);
						}
					}

				}
			}
		}

			
		// The title bar goes on after the seats so it covers anything that reaches into it. The
		// table label is then centred inside it.
		g.drawImage(GameScreen.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		// draw info
		int infoY;
		int infoX;
		infoX = g.getClipWidth() / 2;
		infoY = GameScreen.titleHeight / 2 - textFont.getHeight() / 2;
		GameScreen.getInstance().handler.getNameFont().drawText(g, "Bàn: "+AppContext.roomMatchId+"-"+AppContext.matchNum+" [Cược: "
				+
				TextUtil.formatNumber(host.minBet) + GameScreen.extraValue + "]", infoX, infoY,
				Graphics.TOP | Graphics.HCENTER);
	
		// A yellow "chat..." badge blinks in the top-left corner while host.active2 is set.
		if(host.active2 && chatBlinkVisible){
			g.setColor(0xf8eb1a);
			g.fillRoundRect(0, 5, 40, 15, 10, 10);
			GameScreen.getInstance().handler.getChatFont().drawText(g,"chat...", 0, 5, Graphics.TOP|Graphics.LEFT);
		}
		int bx = g.getClipWidth() / 2;
		int by = g.getClipHeight() / 2;

		// The pot shows only during a round, before results or OK. The anchor 0x14 is TOP | LEFT.
		if (state == 2 && !result && !okShown) {//draw pot
			g.drawImage(coinImage, bx, by, 0x14);
			String xx = TextUtil.formatNumber(pot);
			xx = xx + GameScreen.extraValue;
			xx = "(" + xx + ")";
			labelFont.drawText(g, xx, bx - 10, by, Graphics.BOTTOM
					| Graphics.LEFT);
		}
		
		host.paintNotice(g);
		//chat tin nhan
		host.paintBubble(g);
		
		// The chat overlay is painted last so it lies over the table, the notices and the bubbles.
		if(chatInputActive) chatBox.paintOverlay(g);

	}

	public final void handleMessage(final int actionId) {
		// Ids 1101 to 1105 are the kick entries. Each one sends a leave request for that seat and
		// removes the seat locally.
		if (actionId > 1100 && actionId <= 1105) {
			Packet request = MessageFactory.buildMatchLeave(players[actionId - 1100].owner.id, AppContext.matchId);
			host.network.sender.send(request);
			removeUser(players[actionId - 1100].owner.id);
		}
		// Ids 1200 to 1204 open the info of an existing seat. The userCount check skips indexes
		// that are not filled.
		if (actionId >= 1200 && actionId < 1205 && (actionId - 1200) < userCount) {
			host.refreshUserInfo(players[actionId - 1200].owner, false);
		}
		switch (actionId) {
		// Continue (55) switches the seats to the message view and offers OK.
		case 55:
			okShown = true;
			initGame();
			return;
		case 56:
			// OK (56) ends the shown round, goes back to waiting and builds the next table.
			LocalPlayer.self.ready = false;

			state = 4;

			result = false;
			okShown = false;

			// If seat 0 has left the round and this user is not watching, the room list is shown
			// instead of the table.
			if (players[0].enabled && !isObserver) {
				host.roomListPanel.show();
				return;
			}
			// The seats return to the order held at round start before the players who left are
			// filtered out.
			rotateToUser(turnUserId);
			// Only seats not flagged enabled carry over. Seats that left mid-round are dropped
			// here.
			Vector nextGamePlayers = new Vector();
			for (int i = 0; i < userCount; i++) {
				if (!players[i].enabled) {
					nextGamePlayers.addElement(players[i]);
				}
			}

			userCount = nextGamePlayers.size();

			// remove not enbaled users

			players = new PlayerHand[6];

			// The new array is filled in order, and every entry from userCount upward stays null.
			for (int i = 0; i < userCount; i++) {				
				players[i] = (PlayerHand) nextGamePlayers.elementAt(i);
			}

			for (int i = 0; i < userCount; i++) {	
				getPlayerAt(i).tick();
			}
			// add obs
			for (int i = 0; i < numObserver; i++) {
				// state is already 4, so addPlayer gives each watcher a seat, skipping anyone
				// already seated.
				addPlayer(observers[i]);
			}
			numObserver = 0;

			// resetRoom sets userCount to 0, so the count is saved around it and restored to keep
			// the rebuilt seats.
			int tmp_userCount = userCount;
			resetRoom();
			userCount = tmp_userCount;

			initGame();
			break;
			
		default:
			break;
		}
	}

	

	public final void resetRoom() {
		System.out.println("reset room lieng!");
		// Clears the seat and watcher counts and the watcher flag. The arrays themselves are not
		// cleared, so later adds overwrite them from index 0.
		userCount = 0;
		numObserver = 0;
		isObserver = false;
		clipRight = GameScreen.getInstance().canvas.getWidth();
		clipBottom = GameScreen.getInstance().canvas.getHeight();
		// Slots 0, 1 and 5 form the bottom row at the centre, centre + 50 and centre - 50. Slots
		// 2, 3 and 4 form the top row at centre + 50, the centre and centre - 50. The bottom y
		// uses getInfoOffset while state still holds its value from before the assignment below.
		usersPosition = new int[][] {
				{
						clipRight / 2,
						clipBottom - GameScreen.titleHeight
								- GameScreen.getInstance().handler.getSmallFont().getHeight()
								- getInfoOffset() + 2 },

				{
						clipRight / 2 + 50,
						clipBottom - GameScreen.titleHeight
								- GameScreen.getInstance().handler.getSmallFont().getHeight()
								- getInfoOffset() + 2 },

				{
						clipRight / 2 + 50,
						GameScreen.titleHeight+ 1 + GameScreen.getInstance().handler.getSmallFont()
								.getHeight() - 3 },

				{
						clipRight / 2, GameScreen.titleHeight+ 1
								+ GameScreen.getInstance().handler.getSmallFont().getHeight() - 3 },

				{
						clipRight / 2 - 50, GameScreen.titleHeight+ 1
								+ GameScreen.getInstance().handler.getSmallFont().getHeight() - 3 },

				{
						clipRight / 2 - 50,
						clipBottom - GameScreen.titleHeight
								- GameScreen.getInstance().handler.getSmallFont().getHeight()
								- getInfoOffset() + 2 }
		};
		// Returning to waiting also stops any bet slide and cancels a deferred bet dialog.
		state = 4;
		result = false;
		okShown = false;
		betAnimating = false;
		rangeAfterRound = false;
		state = 4;
		LocalPlayer.self.note = "";
	}

	private boolean rangeAfterRound;

	/**
	 * Draws the message status indicator (rank name) for a card hand location.
	 */
	private void drawStatus(Graphics g, int x, int y, String message,
			boolean isRight) {
		// Result text appears only after revealCards. It is drawn countDown pixels away, downward
		// for top seats and upward for bottom seats.
		if (!result) {
			return;
		}
		if (isRight) {
			y += countDown;
		} else {
			y -= countDown;
		}

		// Once countDown reaches zero the label is no longer drawn.
		if (countDown == 0)
			return;
		labelFont.drawText(g, message, x, y, Graphics.TOP
				| Graphics.HCENTER);
	}

	private void drawSeatMarker(Graphics g, int x, int y, CardTable hand) {
		// A hand flagged lost shows sprite 13 even before the results are revealed.
		if (hand.lost) {// out game
			g.drawImage(handRankImages[13], x, y, Graphics.TOP
					| Graphics.HCENTER);
			return;
		}
		
		// A negative lastIndex means the hand has no rank sprite to show.
		if (hand.lastIndex < 0) {
			return;
		}
		if (result) {
			g.drawImage(handRankImages[hand.lastIndex], x, y,
					Graphics.TOP | Graphics.HCENTER);
		}
	}

	private void drawCardImage(Graphics g, int x, int y, int cardValue) {
		// cardValue must be in 1 to 52, which initGame filled. The anchor 20 is TOP | LEFT.
		g.drawImage(cardImages[cardValue], x, y, 20);
	}

	private int cardHeight = 40;

	private int cardWidth = 30;

	private int seatSlot(final int playerIndex) {
		// Maps a seat index to a screen slot for the current seat count. For example, with three
		// seats, 0 goes to 0 (bottom centre), 1 to 2 (top right) and 2 to 4 (top left). Counts
		// outside 2 to 6 put every index in slot 0.
		switch (userCount) {
		default:
			return 0;
		case 2:
			if (playerIndex == 1) {
				return 3;
			}
			return 0;
		case 3:
			if (playerIndex == 1) {
				return 2;
			} else if (playerIndex == 2) {
				return 4;
			}
			return 0;
		case 4:
			if (playerIndex == 1) {
				return 1;
			} else if (playerIndex == 2) {
				return 2;
			} else if (playerIndex == 3) {
				return 4;
			}
			return 0;
		case 5:
			if (playerIndex == 1) {
				return 1;
			} else if (playerIndex == 2) {
				return 2;
			} else if (playerIndex == 3) {
				return 3;
			} else if (playerIndex == 4) {
				return 4;
			}
			return 0;
		case 6:
			return playerIndex;
		
		}
	}

	

	public final String getUserName(long userId) {
		for (int i = 0; i < userCount; i++) {			
			if (players[i].owner.id == userId) {
				return players[i].owner.name;
			}

		}
		// Returns null when the id is not seated.
		return null;

	}

	public final void clearReady() {
		for (int i = 0; i < userCount; i++) {
			players[i].owner.ready = false;
		}
	}

	public final boolean onKeyPressed(int keyCode) {		
		if(chatInputActive){
			// While chat is open, every key goes to the text field first. Key code -5 then sends
			// the text.
			chatBox.handleKey(keyCode);
			if(keyCode == -5){
				//send
				LiengGame self = this;
				final String cmgString;
				// Empty text leaves chat open. Otherwise a request with mid 1300, the room id and
				// the text is sent.
				if ((cmgString = self.chatBox.getText()).length() > 0) {
					try {
						Packet request = new Packet();
						request.put("mid", 1300);
						request.put("room_id", AppContext.matchId);
						request.put("message", cmgString);
						self.host.network.sender.send(request);
					} catch (Throwable thr) 
					{
					}
					// Any Throwable from sending is ignored. The field is still cleared and chat
					// closed, and the table menu rebuilt.
					self.chatBox.setText("");
					self.chatInputActive = false;
					self.initGame();
				}
			}
			return true;
		}
		System.out.println("keyCode: "+keyCode);
		// Every key counts as handled, with or without chat.
		return true;
	}

	public final boolean onPointerPressed(int keyX, int keyY) {
		// Pointer input is never handled here. All three pointer handlers return false.
		return false;
	}

	public final boolean onPointerDragged(int X, int Y) {
		return false;
	}

	public final boolean onPointerReleased(int X, int Y) {
		return false;
	}

	public final void updateTimers(long timeDelta) {
		if (chatInputActive) {
			chatBox.tick(timeDelta);
		}
		host.menuHandler.updateTimers(timeDelta);
		
		// idleNs counts milliseconds and resets after passing 20000, so the turn bar refills every
		// 20 s.
		idleNs += timeDelta;
		if(idleNs > 20000) idleNs = 0;
		// The toggle fires on the update after more than 100 ms have gathered, and that update's
		// time is not counted.
		if (blinkElapsed > 100) {
			blinkElapsed = 0;
			blinkVisible = !blinkVisible;
		} else {
			blinkElapsed += timeDelta;
		}
		
		// The chat badge blinks only while host.active2 is set.
		if(host.active2){
			if (chatBlinkElapsed > 400) {
				chatBlinkElapsed = 0;
				chatBlinkVisible = !chatBlinkVisible;
			} else {
				chatBlinkElapsed += timeDelta;
			}
		}
		if (cooldownMs > 0) {
			cooldownMs -= timeDelta;
		}
		
		// While results show, countDown drops by one each tickInterval. When it reaches zero, the
		// pot is cleared.
		if (result) {
			if (countDown <= 0) {
				countDown = 0;
				pot = 0;
			} else if (tickDelta >= tickInterval) {
				countDown--;
				tickDelta = 0;
			} else {
				tickDelta += timeDelta;
			}
		}
		// Each slide step takes 4 px once slideInterval has passed. The update after the counter
		// reaches zero ends the animation.
		if (betAnimating) {
			if (slideCounter <= 0) {
				slideCounter = 0;
				betAnimating = false;
				// A bet dialog put off by showBetRange opens now, unless results are already
				// showing.
				if(rangeAfterRound && !this.result){
					this.showBetRange(betMin, betMax);
					return;
				}
			} else if (slideDelta >= slideInterval) {
				slideCounter -= 4;
				slideDelta = 0;
				return;
			} else {
				slideDelta += timeDelta;
			}
		}
		
	}

	static AppContext getHost(LiengGame game) {
		// Gives code in the same package access to the table's application context.
		return game.host;
	}

	// GameEvent hooks, under the names this table uses.
	public final void paint(Graphics g) {
		// Each frame draws the whole table. Input hooks forward to the key and pointer handlers,
		// and update forwards to updateTimers.
		drawTable(g);
	}

	public final boolean handleKey(int key) {
		return onKeyPressed(key);
	}

	public final boolean handlePress(int x, int y) {
		return onPointerPressed(x, y);
	}

	public final boolean handleDrag(int x, int y) {
		return onPointerDragged(x, y);
	}

	public final boolean handleRelease(int x, int y) {
		return onPointerReleased(x, y);
	}

	public final void update(long time) {
		updateTimers(time);
	}

	// The names AppContext uses for this table.
	public final void show() {
		// show and onShow both rebuild the menu through initGame, so showing the table again
		// refreshes its options.
		initGame();
	}

	public final void onShow() {
		initGame();
	}

	public final boolean isActive() {
		// Both activity checks report whether the table is visible.
		return isVisible();
	}

	public final boolean isShowing() {
		return isVisible();
	}

	public final void closeChatMenu() {
		closeChat();
	}

	public final void addUser(PlayerInfo player) {
		addPlayer(player);
	}

	public final void reset() {
		// reset clears the room, and resetTable starts a new round through beginRound.
		resetRoom();
	}

	public final void resetTable() {
		beginRound();
	}

	public final PlayerHand getSeatById(long userId) {
		return getPlayerById(userId);
	}

	public final void setNextPlayer(long userId) {
		setActivePlayer(userId);
	}

	public final void animateBet(long userId, long value, String state) {
		setupRound(userId, value, state);
	}

	public final void showBetOptions(long minBet, long maxBet) {
		showBetRange(minBet, maxBet);
	}

	public final void dealCards(String cards) {
		receiveCards(cards);
	}

	public final void onPlayerJoined(long userId) {
		setUserReady(userId);
	}

	public final boolean isAllReady() {
		return allOthersReady();
	}

	public final void updateOwner() {
		clearReady();
	}

	public final String getPlayerName(long userId) {
		return getUserName(userId);
	}

	public final int[] getAvatarPosition(long userId) {
		return getSeatPosition(userId);
	}
}
