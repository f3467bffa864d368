/*
 * Runs a six-seat poker-style table screen on top of TienLenGame. It holds the centre cards, the
 * pot, a short bet animation, the highlighted cards and an end-of-round countdown, and it draws
 * the whole table in paint. The alias methods at the end (setPot, setFocusCards, animateBet,
 * showBetOptions, setHandType and others) let outside calls change this state, and updateTimers
 * advances the counters once per tick so paint can read them. resetRoom and resetGame clear the
 * state between rounds, and processMessage handles menu commands, including 56, which compacts and
 * rebuilds the seat list. getSeatIndex maps each list index to one of six screen slots, and
 * drawSeat lays those slots out in one of two ways depending on GameContext.ready.
 */
package com.mi.gameonline.main;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.PlayerInfo;
import unnamed.TextUtil;

public class CardTable extends TienLenGame {
	/**
	 * Loaded from /coin.png in loadImages and drawn at the left edge beside the pot amount in
	 * drawHandAndPot.
	 */
	private Image coinImage;

	/**
	 * Holds the centre card numbers as decimal strings, for example byte 14 is stored as "14".
	 * setCommunityCards appends to it, and drawHandAndPot parses each entry back with
	 * Integer.parseInt. resetGame replaces it with a new empty Vector.
	 */
	private Vector handCards;
	/**
	 * Set by startGame. It is zeroed by resetGame and again by updateTimers once the result
	 * countdown reaches zero.
	 */
	public long potMoney;
	/**
	 * The raise dialog most recently built by showRaiseMenu and passed to context.showDialog.
	 */
	private ListMenuScreen popupDialog;
	
	/**
	 * True while a bet animation runs. setTimers sets it, and updateTimers clears it when
	 * countdownTicks reaches 0. While it is true, showRaiseMenu defers the menu instead of opening
	 * it.
	 */
	private boolean countdownActive;
	/**
	 * Pixel offset for the sliding result text. startCountdown sets it to 30, and updateTimers
	 * lowers it by one per step while showingResult is true. drawResultText hides the text once it
	 * is 0.
	 */
	private int countdownSeconds;
	/**
	 * Bet animation counter. It starts at countdownBase and falls by 4 per step. drawStatusText
	 * turns countdownBase minus this value into the distance the bet text has travelled.
	 */
	private int countdownTicks;
	/**
	 * Time gathered toward the next countdownSeconds step. It is compared against secondInterval.
	 */
	private long secondTimer;
	/**
	 * Time gathered toward the next countdownTicks step. It is compared against tickInterval.
	 */
	private long tickElapsed;
	private long secondInterval;
	private long tickInterval;
	/**
	 * Horizontal distance of the side seats from the screen centre in the layout where
	 * GameContext.ready is false. The constructor sets it to one third of the handler width.
	 */
	public int seatOffsetX;
	/**
	 * Fixed at 26 px. It places the side seats relative to the screen edge in the layout where
	 * GameContext.ready is true and on screens 240 px tall or shorter.
	 */
	public int cardGap;
	/**
	 * Set when showRaiseMenu arrives during a bet animation. pendingMin and pendingMax keep its
	 * bounds so that updateTimers can replay the call when the animation ends.
	 */
	private boolean pendingCountdown;
	/**
	 * Amount shown by drawStatusText during the animation. Zero shows no amount text.
	 */
	private long betAmount;
	/**
	 * Owner id of the seat whose bet is being animated. Only that seat gets the status text and
	 * icon.
	 */
	private long betOwnerId;
	/**
	 * Bet type label. drawStatusText compares it against three fixed strings to pick turn icon 11,
	 * 12 or 13, and any other value gives icon 10.
	 */
	private String betType;
	/**
	 * Static, so it is shared by every table. loadImages sets it to half the handler height minus
	 * the title height and the large font height. It is both the starting tick count and the total
	 * pixel distance the bet text travels.
	 */
	private static int countdownBase;
	private long pendingMin;
	private long pendingMax;
	/**
	 * Card numbers to outline in the centre row and in the local player's hand. resetGame sets it
	 * to an empty array, and the drawing code reads its length, so it must be non-null before a
	 * frame is painted in play.
	 */
	public byte[] selectedCards;
	/**
	 * A hand-type value shown as a badge only when it is 52 or more. The badge image is
	 * turnIcons[currentCard - 52].
	 */
	public int currentCard;
	public boolean showCurrentCard;
	/**
	 * Milliseconds since setCurrentCard. updateTimers hides the badge once this passes 3000.
	 */
	private long currentCardTimer;
	/**
	 * The constructor sets both context and menu to the same AppContext argument.
	 */
	AppContext context;
	AppContext menu;
	/**
	 * True on the end-of-round screen. While it is set, cards are drawn face up, the result text
	 * slides, hand badges appear, the timer bar is hidden and deferred raise menus are dropped.
	 */
	boolean showingResult;
	/**
	 * True on the points screen reached through command 55. It replaces the cards and pot with
	 * each seat's cardsText.
	 */
	boolean showPointScreen;
	/**
	 * Overlap, in pixels, between face-down cards in other players' stacks. Face-up cards use the
	 * wider cardSpacing instead.
	 */
	int stackSpacing;
	/**
	 * updateTimers flips blinkState about every 400 ms, but only while context.active2 is true.
	 */
	private long blinkElapsed;
	private boolean blinkState;

	public final void setSelectedCards(byte[] _selectedCards) {
		selectedCards = _selectedCards;
	}

	/**
	 * Appends without clearing, so repeated calls add to the centre row until resetGame. Each card
	 * is stored as a string.
	 */
	public final void setCommunityCards(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			handCards.addElement("" + data[i]);
		}

	}

	/**
	 * Saves the owner of list slot 0 in lastOwnerId before rotating the local user into slot 0.
	 * Command 56 later rotates back to that owner. Any roomStatus other than 4 makes paint draw
	 * the centre cards and pot.
	 */
	public final void prepareTurn() {
		lastOwnerId = players[0].owner.id;
		this.rotateToUser(LocalPlayer.instance.id);
		this.roomStatus = 2;
	}

	/**
	 * Order matters here: the seats are rotated before each one is reset, so index 0 is the local
	 * user from this point on. Every seated player's displayed money is lowered by context.minBet
	 * here, locally. No server value is read.
	 */
	public void startGame(long potMoney) {
		showingResult = false;
		System.out.println("numUser : " + playerCount);
		prepareTurn();
		enterRoom();
		
		  for(int i = 0; i < playerCount; ++i) {
		     getPlayer6(i).reset();
		      getPlayer6(i).info.ready = false;
		      this.getPlayer6(i).info.money -= this.context.minBet;
		   }
		   turnTimer = 0L;
		this.potMoney = potMoney;
		System.out.println(" this.potMoney " + this.potMoney);
		System.out.println(" showPointScreen " + showPointScreen);

	}

	/**
	 * Rebuilds namePositions, one x,y pair per screen slot (the numbers getSeatIndex returns),
	 * which getChatPosition reads. Bottom slots use y = screenHeight - titleHeight -
	 * boldFontHeight - getRowOffset() + 2; for example 320 - 20 - 14 - 23 + 2 = 265. getRowOffset
	 * still sees the old roomStatus here, because status 4 is set only afterwards.
	 */
	public final void resetRoom() {
		this.playerCount = 0;
	    this.pendingCount = 0;
	    this.spectating = false;
	    this.screenWidth = GameContext.getInstance().canvas.getWidth();
	    this.screenHeight = GameContext.getInstance().canvas.getHeight();
	    this.namePositions = new int[][] {{this.screenWidth / 2, this.screenHeight - GameContext.titleHeight - GameContext.getInstance().handler.getBoldFont().getHeight() - this.getRowOffset() + 2}, {this.screenWidth / 2 + this.seatOffsetX, this.screenHeight - GameContext.titleHeight - GameContext.getInstance().handler.getBoldFont().getHeight() - this.getRowOffset() + 2}, {this.screenWidth / 2 + this.seatOffsetX, GameContext.titleHeight + 1 + GameContext.getInstance().handler.getBoldFont().getHeight() - 3}, {this.screenWidth / 2, GameContext.titleHeight + 1 + GameContext.getInstance().handler.getBoldFont().getHeight() - 3}, {this.screenWidth / 2 - this.seatOffsetX, GameContext.titleHeight + 1 + GameContext.getInstance().handler.getBoldFont().getHeight() - 3}, {this.screenWidth / 2 - this.seatOffsetX, this.screenHeight - GameContext.titleHeight - GameContext.getInstance().handler.getBoldFont().getHeight() - this.getRowOffset() + 2}};
	    // On screens 240 px tall or shorter, the side slots are placed from cardGap instead of
	    // seatOffsetX. At width 240, slot 1 sits at x = 240 - 52 = 188 and slot 4 at x = 60 - 26 =
	    // 34.
	    if(this.screenHeight <= 240) {
	    	namePositions = new int[][] {{this.screenWidth / 2, this.screenHeight - GameContext.titleHeight - GameContext.getInstance().handler.getBoldFont().getHeight() - this.getRowOffset() + 2}, {this.screenWidth - 2 * this.cardGap, this.screenHeight - GameContext.titleHeight - GameContext.getInstance().handler.getBoldFont().getHeight() - this.getRowOffset() + 2}, {this.screenWidth - 2 * this.cardGap, GameContext.titleHeight + 1 + GameContext.getInstance().handler.getBoldFont().getHeight() - 3}, {this.screenWidth / 2, GameContext.titleHeight + 1 + GameContext.getInstance().handler.getBoldFont().getHeight() - 3}, {this.screenWidth / 4 - this.cardGap, GameContext.titleHeight + 1 + GameContext.getInstance().handler.getBoldFont().getHeight() - 3}, {this.screenWidth / 4 - this.cardGap, this.screenHeight - GameContext.titleHeight - GameContext.getInstance().handler.getBoldFont().getHeight() - this.getRowOffset() + 2}};	
	    }
	    this.roomStatus = 4;
	    this.showingResult = false;
	   this.showPointScreen = false;
	    // resetGame runs last, so the centre cards, pot, selection and animation flags are cleared
	    // after the layout is rebuilt.
	    this.resetGame();
	}

	/**
	 * Clears the per-round state only. Seats, playerCount and roomStatus are left alone.
	 */
	public void resetGame() {
		countdownActive = false;
		pendingCountdown = false;
		System.out.println("reset Poker!!!");
		currentTurn = 0;

		setMyTurn(false);
		potMoney = 0;

		handCards = new Vector();
		selectedCards = new byte[0];
	}

	/**
	 * Cards are numbered from 1. Card 1 gives suit 0, card 14 gives suit 1, and card 52 gives suit
	 * 3.
	 */
	public final int cardSuit(int cardNum) {
		return (cardNum - 1) / 13;
	}

	/**
	 * Uses the same 1-based numbering as cardSuit. Card 1 and card 14 both give rank 0, and card
	 * 52 gives rank 12.
	 */
	public final int cardRank(int cardNum) {
		return (cardNum - 1) % 13;
	}

	/**
	 * The players array always has six PokerSeat slots. The cardSpacing of 22 set here is
	 * overwritten with 12 by loadImages.
	 */
	public CardTable(String title, AppContext context) {
		super(title, context);
		handCards = new Vector();
		potMoney = 0;
		countdownActive = false;
		pendingCountdown = false;
		betAmount = 0;
		betOwnerId = 0;
		betType = "";
		currentCard = 0;
		System.out.println("Init Poker!");
		this.setBounds(0, 0, GameContext.getInstance().handler.getWidth(), GameContext.getInstance().handler.getHeight());
		this.context = context;
		this.menu = context;
		// getPlayer6 casts these slots back to PokerSeat, so only PokerSeat objects may be stored
		// in the array.
		players = new PokerSeat[6];
		cardSpacing = 22;
		stackSpacing = 8;
		selectedCard = 0;
		this.seatOffsetX = GameContext.getInstance().handler.getWidth() / 3;
		this.cardGap = 26;
	}

	/**
	 * Must run before paint. It sets the fonts, countdownBase, and the card and icon images that
	 * the drawing code reads without null checks.
	 */
	public void loadImages() {
		account = LocalPlayer.instance;
		System.out.println("Init for game Poker!");

		GameContext.titleHeight = 20;
		largeFont = GameContext.getInstance().handler.getFont();
		smallFont = GameContext.getInstance().handler.getSmallFont();
		mediumFont = smallFont;
		boldFont = GameContext.getInstance().handler.getBoldFont();
		// Used as the divisor in setTimers, so it must end up positive.
		countdownBase = GameContext.getInstance().handler.getHeight() / 2 - GameContext.titleHeight - largeFont.getHeight();
		screenWidth = GameContext.getInstance().canvas.getWidth();
		screenHeight = GameContext.getInstance().canvas.getHeight();
		try {
			coinImage = Image.createImage("/coin.png");
			roomStateImage = Image.createImage("/room_state.png");
			roomStateIcons = new Image[3];
			for (int j = 0; j < 3; ++j) {
				// Cuts room_state.png into three 10x10 icons placed side by side.
				this.roomStateIcons[j] = Image.createImage(this.roomStateImage, j * 10, 0, 10, 10, 0);
			}

			// Loads /poker/p1.png to /poker/p14.png into indexes 0 to 13. Index 9 marks a lost
			// seat, 10 to 13 are bet-type icons, and hand-type values 52 to 65 map onto 0 to 13.
			turnIcons = new Image[14];
			for (int j = 0; j < 14; j++) {
				turnIcons[j] = Image.createImage((new StringBuffer()).append("/poker/p").append(j + 1).append(".png").toString());
			}

			readyImage = Image.createImage("/ready.png");

			 cardBackImage = Image.createImage("/card/back_card.png");
			int g = 0;
			 cardWidth = 35;
			 cardHeight = 50;
			if (cardImages == null) {
				cardImages = new Image[52];
			}

			// Each of the two front sheets yields 26 cards: for each d, 8 cards from row 2d and
			// then 5 from row 2d+1, each 20x28 px. Sheet one fills indexes 0 to 25 and sheet two
			// fills 26 to 51, so g ends at exactly 52.
			for (int j = 0; j < 2; ++j) {
				if (j == 0) {
					frontCardImage = Image.createImage("/card/front_card_1.png");
				} else {
					frontCardImage = Image.createImage("/card/front_card_2.png");
				}

				// These sizes replace the 35x50 values set just above, and drawCardAt, drawCards
				// and the highlight boxes lay cards out with them.
				cardWidth = 20;
				cardHeight = 28;
				cardSpacing = (12);
				cardBackImage = PokerSeat.scaleImage(Image.createImage("/card/back_card.png"), cardWidth, cardHeight);
				for (int d = 0; d < 2; ++d) {
					for (int i = 0; i < 8; ++i) {
						cardImages[g] = Image.createImage(frontCardImage, i * cardWidth, cardHeight * 2 * d, cardWidth, cardHeight, 0);
						++g;
					}

					for (int i = 0; i < 5; ++i) {
						cardImages[g] = Image.createImage(frontCardImage, i * cardWidth, (cardHeight * 2 * d) + cardHeight, cardWidth, cardHeight, 0);
						++g;
					}
				}
			}

		} catch (IOException ioio) {
			ioio.printStackTrace();
		}

		try {
			PokerSeat.scaleImage(Image.createImage("/card/back_card.png"), 35, 50);
		} catch (IOException ioio) {
			ioio.printStackTrace();
		}

		this.initialized = true;
	}

	/**
	 * Frees the fonts and card images only when the network version string contains "2.1". Because
	 * initialized becomes false, loadImages has to run again before the next paint.
	 */
	public void clearResources() {
		if (this.context.network.version.indexOf("2.1") >= 0) {
			System.out.println("Tien len clear Res!");
			try {
				Thread.sleep(100L);
			} catch (Exception e) {
			}

			largeFont = null;
			smallFont = null;
			mediumFont = null;
			boldFont = null;
			this.readyImage = null;
			this.cardBackImage = null;
			this.frontCardImage = null;
			this.cardImages = null;
			this.roomStateIcons = null;
			this.roomStateImage = null;
			this.turnIcons = null;
			System.gc();
			this.initialized = false;
		}

	}

	/**
	 * Every seat this table creates is a PokerSeat, which the casts in getPlayer6 and drawSeat
	 * depend on.
	 */
	public unnamed.CardTable createPlayer(PlayerInfo playerInfo) {
		return new PokerSeat(this, playerInfo);
	}

	/**
	 * Throws ClassCastException if the slot holds another seat type, and an index error for
	 * indexes outside 0 to 5.
	 */
	public final PokerSeat getPlayer6(int index) {
		return (PokerSeat) players[index];
	}

	public void enterRoom() {
		super.enterRoom();
		// Runs after the superclass has entered the room, so the game id it sets is the last one
		// set.
		GameContext.getInstance().gameId = 3;
	}

	/**
	 * The points screen takes priority over the result screen. The intended flow is the result
	 * screen, then option 55, then the points screen, then option 56 to leave it. Chat (command 6)
	 * is always added.
	 */
	public void addGameCommands() {
		if (showPointScreen) {
			this.context.addOption("OK", 56);
		} else if (showingResult) {
			context.addOption("Tiếp tục", 55);
		}
		context.addCommand("Chat", 6);
	}

	/**
	 * The packet carries the local player's id and the current match id. The wait screen shown
	 * here stays up until other code dismisses it.
	 */
	public final void sendBet(long amount, boolean callAll) {
		this.context.closeMenu();
		this.context.showPleaseWait();
		Packet pk = MessageFactory.buildBet(LocalPlayer.instance.id, AppContext.matchId, amount, callAll);
		this.context.app.network.send(pk);
	}

	/**
	 * If a bet animation is still playing, only the bounds are stored. updateTimers calls this
	 * again when the animation ends. context.minBet must be non-zero, since it is used as a
	 * divisor.
	 */
	public final void showRaiseMenu(long min, long max) {
		if (this.countdownActive) {
			this.pendingCountdown = true;
			this.pendingMin = min;
			this.pendingMax = max;
		} else {
			this.pendingCountdown = false;
			Vector vBets = new Vector();
			// Counts whole minBet steps between min and max, capped at 10. With min 100, max 450
			// and minBet 100 this gives 3.
			int nnum = (int) ((max - min) / this.context.minBet);
			System.out.println("numlevel: " + nnum);
			if (nnum > 10) {
				nnum = 10;
			}

			if (nnum > 0) {
				// The first entry pays exactly min; its label depends on whether min is 0. Each
				// entry starts with its amount and a dash before the label.
				if (min == 0) {
					vBets.addElement(min + "-Bỏ qua: " + TextUtil.formatNumber(min) + GameContext.extraValue);
				} else {
					vBets.addElement(min + "-Theo: " + TextUtil.formatNumber(min) + GameContext.extraValue);
				}

				// Runs up to nnum + 1 times, one minBet step higher each time. The first step past
				// max adds max itself and stops. For 100, 450 and 100 the entries are 100, 200,
				// 300, 400 and 450.
				for (int i = 0; i <= nnum; ++i) {
					long ci = min + this.context.minBet * (i + 1);
					if (ci > max) {
						vBets.addElement(max + "-" + "Thêm: " + TextUtil.formatNumber(max) + GameContext.extraValue);
						break;
					}

					vBets.addElement(ci + "-Thêm: " + TextUtil.formatNumber(ci) + GameContext.extraValue);
				}
			} else {
				vBets.addElement(min + "-Hết: " + TextUtil.formatNumber(min) + GameContext.extraValue);
			}

			this.popupDialog = null;
			this.popupDialog = new FriendPageCommand(this, 8, this.context, "Tố hết", "Úp bỏ", "Tố", vBets, min, max);
			this.context.showDialog(this.popupDialog);
		}
	}

	/**
	 * The numeric command comes from the menus. Commands 1101 to 1104 answer the match request for
	 * seats 1 to 4 and remove that user. Commands 1200 to 1204 refresh a seated player's info.
	 * Those commands, like any other unknown value, end at the default branch, so only 55 and 56
	 * reach enterRoom.
	 */
	public void processMessage(int command) {
			if (command > 1100 && command < 1105) {
				Packet pk = MessageFactory.buildRespondMatch(this.players[command - 1100].owner.id, AppContext.matchId);
				this.context.app.network.send(pk);
				this.removeUser(this.players[command - 1100].owner.id);
			}

			if (command >= 1200 && command < 1205 && command - 1200 < this.playerCount) {
				this.context.refreshUserInfo(this.players[command - 1200].owner, false);
			}

			switch (command) {
			case 55:
				this.showPointScreen = true;
				break;
			case 56:
				LocalPlayer.instance.ready = false;
				this.roomStatus = 4;
				this.showingResult = false;
				showPointScreen = false;
				// If seat 0 is enabled and the user is not spectating, the room list is shown and
				// the method returns without rebuilding the table or calling enterRoom.
				if (this.players[0].enabled && !this.spectating) {
					this.context.roomListPanel.show();
					return;
				}
				// Restores the seat order saved by prepareTurn before the list is compacted.
				this.rotateToUser(this.lastOwnerId);
				Vector resizeList = new Vector();

				int savedPlayerCount;
				// Keeps only the seats whose enabled flag is false, in their current order, and
				// places them at the start of a fresh six-slot array.
				for (savedPlayerCount = 0; savedPlayerCount < this.playerCount; ++savedPlayerCount) {
					if (!this.players[savedPlayerCount].enabled) {
						resizeList.addElement(this.players[savedPlayerCount]);
					}
				}

				this.playerCount = resizeList.size();
				this.players = new PokerSeat[6];

				for (savedPlayerCount = 0; savedPlayerCount < this.playerCount; ++savedPlayerCount) {
					this.players[savedPlayerCount] = (PokerSeat) resizeList.elementAt(savedPlayerCount);
				}

				for (savedPlayerCount = 0; savedPlayerCount < this.playerCount; ++savedPlayerCount) {
					this.getPlayer6(savedPlayerCount).reset();
				}

				// Players who were waiting during the round are added now, after the kept seats
				// have been reset.
				for (savedPlayerCount = 0; savedPlayerCount < this.pendingCount; ++savedPlayerCount) {
					this.addUser(this.pendingUsers[savedPlayerCount]);
				}

				this.pendingCount = 0;
				// resetRoom sets playerCount to 0, so the count after the additions is saved here
				// and restored once resetRoom returns.
				savedPlayerCount = this.playerCount;
				this.resetRoom();
				this.playerCount = savedPlayerCount;
				if (this.roomReset) {
					this.startNextGame = true;
				}
				break;
			default:
				return;
			}

			this.enterRoom();
	}

	/**
	 * Deals the card string to the local account's seat, which is found by id rather than assumed
	 * to be slot 0.
	 */
	public final void receiveCards(String cards) {
		System.out.println("receiveCards : " + cards);
		this.getPlayer6(this.indexOfUser(this.account.id)).dealHand(cards);
		
	}

	/**
	 * Uses the clip size as the screen size for this frame. Later draws cover earlier ones:
	 * background, seats, centre cards and pot, title bar, chat button, hand badge, notice, bubble,
	 * then chat. Any exception is printed, and the rest of that frame is skipped.
	 */
	public void paint(Graphics g) {
		try {
			this.screenWidth = g.getClipWidth();
			this.screenHeight = g.getClipHeight();

			GameContext.drawBackground(g);
			drawPlayers2(g);
			if (this.roomStatus != 4 && !this.showPointScreen) {
				drawHandAndPot(g);
			}

			// Anchor 20 is TOP|LEFT. The title text is then drawn centred, with ty holding the
			// horizontal centre and tx the vertical position.
			g.drawImage(GameContext.titleImage, 0, 0, 20);
			int ty = g.getClipWidth() / 2;
			int tx = GameContext.titleHeight / 2 - this.smallFont.getHeight() / 2;
			GameContext.getInstance().handler.getFont().drawString(g,
					"B\u00E0n: " + AppContext.roomMatchId + "-" + AppContext.matchNum + " [C\u01B0\u1EE3c: "
							+ TextUtil.formatNumber(this.context.minBet) + GameContext.extraValue + "]",
					ty, tx, 17);

			drawChatButton(g);
			drawResultScreen(g);
			this.context.paintNotice(g);
			this.context.paintBubble(g);
			
			drawChat(g);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Centres the row of centre cards. With 3 cards, spacing 12, card width 20 and width 240, the
	 * span is 2 * 12 + 20 = 44, so the row starts at 120 - 22 = 98.
	 */
	public void drawHandAndPot(Graphics g) {
		int screenCenterY = g.getClipHeight() / 2;
		int screenCenterX = g.getClipWidth() / 2;
		int cardsToDraw;
		int selected;
		int i;
		if (handCards.size() != 0) {
			cardsToDraw = handCards.size();
			selected = screenCenterX - ((cardsToDraw - 1) * cardSpacing + cardWidth) / 2;
			int y = screenCenterY - (this.cardBackImage.getHeight() / 2 - 2);

			for (i = 0; i < cardsToDraw; ++i) {
				int id = Integer.parseInt(handCards.elementAt(i).toString());
				// A selected card gets a box one pixel larger on each side. Every card but the
				// last covers only cardSpacing px, because the next card overlaps it, so its box
				// is that narrow.
				if (this.selectedCards.length > 0) {
					for (int k = 0; k < this.selectedCards.length; ++k) {
						if (id == this.selectedCards[k]) {
							g.setColor(393036);
							if (i == cardsToDraw - 1) {
								g.fillRect(selected + i * cardSpacing - 1, y - 1, cardBackImage.getWidth() + 2, cardBackImage.getHeight() + 2);
							} else {
								g.fillRect(selected + i * cardSpacing - 1, y - 1, this.cardSpacing + 2, cardBackImage.getHeight() + 2);
							}
							break;
						}
					}
				}

				drawCardAt(g, selected + i * this.cardSpacing, y, id);
			}
		}

		// cardsToDraw is reused as the vertical centre. The coin and the pot text are drawn on
		// that line at the left edge.
		cardsToDraw = g.getClipHeight() / 2;
		g.drawImage(this.coinImage, 10, cardsToDraw, 20);
		mediumFont.drawString(g, "(" + TextUtil.formatNumber(this.potMoney) + GameContext.extraValue + ")", 0, cardsToDraw, 36);
	}

	/**
	 * Slot numbers come from getSeatIndex, so list index 0, which is the local user after
	 * rotation, always lands in slot 0.
	 */
	public final void drawPlayers2(Graphics g) {
		for (int i = 0; i < this.playerCount; ++i) {
			this.drawSeat(g, this.players[i], getSeatIndex(i));
		}


	}

	/**
	 * Status 4 (waiting between rounds) leaves 34 px per row, and any other status leaves 23.
	 */
	public int getRowOffset() {
		return this.roomStatus == 4 ? 34 : 23;
	}

	/**
	 * Slots 0, 1 and 5 are stacked upward from the bottom, and slots 2, 3 and 4 downward from the
	 * title bar. Status 4 shows only money, avatar, name and the ready mark. The points screen
	 * shows cardsText, and otherwise the seat shows its cards, cross, timer, badge, result text
	 * and status text.
	 */
	public void drawSeat(Graphics g, unnamed.CardTable seat, int seatIndex) {
		PokerSeat player = (PokerSeat) seat;
		String moneyText = TextUtil.formatNumber(player.info.money);
		Image avatar;
		int imageY;
		int y;
		int x;
		int centerX;

		// When GameContext.ready is true, the seats are placed from cardGap near the edges. When
		// it is false, they are placed seatOffsetX from the centre.
		if (GameContext.ready) {
			if (this.roomStatus == 4) {
				moneyText = moneyText + GameContext.extraValue;
			}

			// Any failure while looking up the avatar falls back to the first built-in avatar, so
			// every seat always has an image to draw.
			try {
				avatar = GameContext.getAvatar(player.info.avatarId);
			} catch (Exception e) {
				avatar = GameContext.avatarImages[0];
			}

			// The local player sees their own cards face up, with selection boxes. A spectator
			// sees slot 0 drawn like any other seat.
			if (seatIndex == 0) {
				y = g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight();
				centerX = g.getClipWidth() / 2 + this.cardGap;
				x = centerX - this.cardGap - avatar.getWidth() / 2;
				this.mediumFont.drawString(g, moneyText, x, y, 17);
				imageY = y - this.getRowOffset() + 2;
				g.drawImage(avatar, x, imageY, 17);
				y = imageY - this.mediumFont.getHeight() + 3;
				this.largeFont.drawString(g, player.info.name, x, y, 17);
				if (this.roomStatus != 4) {
					if (this.showPointScreen) {
						y -= this.mediumFont.getHeight() - 3;
						this.mediumFont.drawString(g, player.cardsText, x, y, 17);
					} else {
						y -= 7;
						if (this.spectating) {
							drawCards(g, centerX, y, player);
							drawCrossedMark(g, centerX, y, player);
						} else {
							// In this layout the local hand starts at the screen centre and runs
							// to the right, rather than being centred.
							for (int i = 0; i < player.rankCount; ++i) {
								if (this.selectedCards.length > 0) {
									for (int k = 0; k < this.selectedCards.length; ++k) {
										if (player.cards[i] == this.selectedCards[k]) {
											g.setColor(393036);
											if (i == player.rankCount - 1) {
												g.fillRect(g.getClipWidth() / 2 + i * this.cardSpacing - 1, y - 1,
														this.cardBackImage.getWidth() + 2,
														this.cardBackImage.getHeight() + 2);
											} else {
												g.fillRect(g.getClipWidth() / 2 + i * this.cardSpacing - 1, y - 1,
														this.cardSpacing + 2, this.cardBackImage.getHeight() + 2);
											}
											break;
										}
									}
								}
								drawCardAt(g, g.getClipWidth() / 2 + i * this.cardSpacing, y, player.cards[i]);
							}
						}
						drawTimerBar(g, centerX, y + this.cardBackImage.getHeight() / 2, player);
						drawCardBadge(g, centerX, y + this.cardBackImage.getHeight() / 2, player);
						this.drawResultText(g, x, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), player.cardsText, false);
						this.drawStatusText(g, x, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), false, player);
					}
				} else if (player.info.ready) {
					g.drawImage(this.readyImage, x + 20, y + this.getRowOffset() / 2, 17);
				}
			} else if (seatIndex == 1) {
				y = g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight();
				centerX = g.getClipWidth() - this.cardGap;
				x = centerX - this.cardGap - avatar.getWidth() / 2;
				this.mediumFont.drawString(g, moneyText, x, y, 17);
				imageY = y - this.getRowOffset() + 2;
				g.drawImage(avatar, x, imageY, 17);
				y = imageY - this.mediumFont.getHeight() + 3;
				this.largeFont.drawString(g, player.info.name, x, y, 17);
				if (this.roomStatus != 4) {
					if (this.showPointScreen) {
						y -= this.mediumFont.getHeight() - 3;
						this.mediumFont.drawString(g, player.cardsText, x, y, 17);
					} else {
						y -= 7;
						drawCards(g, centerX, y, player);
						drawCrossedMark(g, centerX, y, player);
						drawTimerBar(g, centerX, y + this.cardBackImage.getHeight() / 2, player);
						drawCardBadge(g, centerX, y + this.cardBackImage.getHeight() / 2, player);
						drawResultText(g, x, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), player.cardsText, false);
						this.drawStatusText(g, x, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), false, player);
					}
				} else if (player.info.ready) {
					g.drawImage(this.readyImage, x + 20, y + this.getRowOffset() / 2, 17);
				}
			} else if (seatIndex == 5) {
				y = g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight();
				centerX = g.getClipWidth() / 4;
				x = centerX - this.cardGap - avatar.getWidth() / 2;
				this.mediumFont.drawString(g, moneyText, x, y, 17);
				imageY = y - this.getRowOffset() + 2;
				g.drawImage(avatar, x, imageY, 17);
				y = imageY - this.mediumFont.getHeight() + 3;
				this.largeFont.drawString(g, player.info.name, x, y, 17);
				if (this.roomStatus != 4) {
					if (this.showPointScreen) {
						y -= this.mediumFont.getHeight() - 3;
						this.mediumFont.drawString(g, player.cardsText, x, y, 17);
					} else {
						y -= 7;
						drawCards(g, centerX, y, player);
						drawCrossedMark(g, centerX, y, player);
						drawTimerBar(g, centerX, y + this.cardBackImage.getHeight() / 2, player);
						drawCardBadge(g, centerX, y + this.cardBackImage.getHeight() / 2, player);
						drawResultText(g, x, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), player.cardsText, false);
						this.drawStatusText(g, x, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), false, player);
					}
				} else if (player.info.ready) {
					g.drawImage(this.readyImage, x + 20, y + this.getRowOffset() / 2, 17);
				}
			} else if (seatIndex == 2) {
				y = GameContext.titleHeight + 1;
				centerX = g.getClipWidth() - this.cardGap;
				x = centerX - this.cardGap - avatar.getWidth() / 2;
				this.mediumFont.drawString(g, moneyText, x, y, 17);
				imageY = y + this.mediumFont.getHeight() - 3;
				g.drawImage(avatar, x, imageY, 17);
				y = imageY + this.getRowOffset();
				this.largeFont.drawString(g, player.info.name, x, y - 4, 17);
				if (this.roomStatus != 4) {
					if (this.showPointScreen) {
						y += this.mediumFont.getHeight() + 3;
						this.mediumFont.drawString(g, player.cardsText, x, y, 17);
					} else {
						y -= this.getRowOffset();
						drawCards(g, centerX, y, player);
						drawCrossedMark(g, centerX, y, player);
						drawTimerBar(g, centerX, y + this.cardBackImage.getHeight() / 2, player);
						drawCardBadge(g, centerX, y + this.cardBackImage.getHeight() / 2, player);
						drawResultText(g, x, GameContext.titleHeight + 1, player.cardsText, true);
						this.drawStatusText(g, x, GameContext.titleHeight + 1, true, player);
					}
				} else if (player.info.ready) {
					g.drawImage(this.readyImage, x + 20, y - this.getRowOffset(), 17);
				}
			} else if (seatIndex == 3) {
				y = GameContext.titleHeight + 1;
				centerX = g.getClipWidth() / 2 + this.cardGap;
				x = centerX - this.cardGap - avatar.getWidth() / 2;
				this.mediumFont.drawString(g, moneyText, x, y, 17);
				imageY = y + this.mediumFont.getHeight() - 3;
				g.drawImage(avatar, x, imageY, 17);
				y = imageY + this.getRowOffset();
				this.largeFont.drawString(g, player.info.name, x, y - 4, 17);
				if (this.roomStatus != 4) {
					if (this.showPointScreen) {
						y += this.mediumFont.getHeight() + 3;
						this.mediumFont.drawString(g, player.cardsText, x, y, 17);
					} else {
						y -= this.getRowOffset();
						drawCards(g, centerX, y, player);
						drawCrossedMark(g, centerX, y, player);
						drawTimerBar(g, centerX, y + this.cardBackImage.getHeight() / 2, player);
						drawCardBadge(g, centerX, y + this.cardBackImage.getHeight() / 2, player);
						drawResultText(g, x, GameContext.titleHeight + 1, player.cardsText, true);
						this.drawStatusText(g, x, GameContext.titleHeight + 1, true, player);
					}
				} else if (player.info.ready) {
					g.drawImage(this.readyImage, x + 20, y - this.getRowOffset(), 17);
				}
			} else if (seatIndex == 4) {
				y = GameContext.titleHeight + 1;
				centerX = g.getClipWidth() / 4;
				x = centerX - this.cardGap - avatar.getWidth() / 2;
				this.mediumFont.drawString(g, moneyText, x, y, 17);
				imageY = y + this.mediumFont.getHeight() - 3;
				g.drawImage(avatar, x, imageY, 17);
				y = imageY + this.getRowOffset();
				this.largeFont.drawString(g, player.info.name, x, y - 4, 17);
				if (this.roomStatus != 4) {
					if (this.showPointScreen) {
						y += this.mediumFont.getHeight() + 3;
						this.mediumFont.drawString(g, player.cardsText, x, y, 17);
					} else {
						y -= this.getRowOffset();
						drawCards(g, centerX, y, player);
						drawCrossedMark(g, centerX, y, player);
						drawTimerBar(g, centerX, y + this.cardBackImage.getHeight() / 2, player);
						drawCardBadge(g, centerX, y + this.cardBackImage.getHeight() / 2, player);
						drawResultText(g, x, GameContext.titleHeight + 1, player.cardsText, true);
						this.drawStatusText(g, x, GameContext.titleHeight + 1, true, player);
					}
				} else if (player.info.ready) {
					g.drawImage(this.readyImage, x + 20, y - this.getRowOffset(), 17);
				}
			}
		} else {
			if (this.roomStatus == 4) {
				moneyText = moneyText + GameContext.extraValue;
			}

			try {
				avatar = GameContext.getAvatar(player.info.avatarId);
			} catch (Exception e) {
				avatar = GameContext.avatarImages[0];
			}

			// Layout used when GameContext.ready is false.
			if (seatIndex == 0) {
				y = g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight();
				x = g.getClipWidth() / 2;
				this.mediumFont.drawString(g, moneyText, x, y, 17);
				imageY = y - this.getRowOffset() + 2;
				g.drawImage(avatar, x, imageY, 17);
				y = imageY - this.mediumFont.getHeight() + 3;
				this.largeFont.drawString(g, player.info.name, x, y, 17);
				if (this.roomStatus != 4) {
					if (this.showPointScreen) {
						y -= this.mediumFont.getHeight() - 3;
						this.mediumFont.drawString(g, player.cardsText, x, y, 17);
					} else {
						y -= this.cardBackImage.getHeight() - 3;
						if (this.spectating) {
							drawCards(g, x, y, player);
							drawCrossedMark(g, x, y, player);
						} else {
							// Centres the local hand. With 13 cards, spacing 12, width 20 and
							// screen 240, startX = (240 - 144 - 20) / 2 = 38.
							int startX = (g.getClipWidth() - (player.rankCount - 1) * this.cardSpacing
									- this.cardWidth) / 2;
							for (int i = 0; i < player.rankCount; ++i) {
								if (this.selectedCards.length > 0) {
									for (int k = 0; k < this.selectedCards.length; ++k) {
										if (player.cards[i] == this.selectedCards[k]) {
											g.setColor(393036);
											if (i == player.rankCount - 1) {
												g.fillRect(startX + i * this.cardSpacing - 1, y - 1,
														this.cardBackImage.getWidth() + 2,
														this.cardBackImage.getHeight() + 2);
											} else {
												g.fillRect(startX + i * this.cardSpacing - 1, y - 1,
														this.cardSpacing + 2, this.cardBackImage.getHeight() + 2);
											}
											break;
										}
									}
								}
								drawCardAt(g, startX + i * this.cardSpacing, y, player.cards[i]);
							}
						}
						drawTimerBar(g, g.getClipWidth() / 2, y + this.cardBackImage.getHeight() / 2 + 28, player);
						drawCardBadge(g, g.getClipWidth() / 2,
								g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight()
										- this.getRowOffset() / 2,
								player);
						this.drawResultText(g, g.getClipWidth() / 2,
								g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(),
								player.cardsText, false);
						this.drawStatusText(g, g.getClipWidth() / 2,
								g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), false,
								player);
					}
				} else if (player.info.ready) {
					g.drawImage(this.readyImage, x + 20, y + this.getRowOffset() / 2, 17);
				}
			} else if (seatIndex == 1) {
				y = g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight();
				x = g.getClipWidth() / 2;
				x += this.seatOffsetX;
				this.mediumFont.drawString(g, moneyText, x, y, 17);
				imageY = y - this.getRowOffset() + 2;
				g.drawImage(avatar, x, imageY, 17);
				y = imageY - this.mediumFont.getHeight() + 3;
				this.largeFont.drawString(g, player.info.name, x, y, 17);
				if (this.roomStatus != 4) {
					if (this.showPointScreen) {
						y -= this.mediumFont.getHeight() - 3;
						this.mediumFont.drawString(g, player.cardsText, x, y, 17);
					} else {
						y -= this.cardBackImage.getHeight() - 3;
						drawCards(g, x, y, player);
						drawCrossedMark(g, x, y, player);
						drawTimerBar(g, x, y + this.cardBackImage.getHeight() / 2 + 28, player);
						drawCardBadge(g, g.getClipWidth() * 5 / 6,
								g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight()
										- this.getRowOffset() / 2,
								player);
						this.drawResultText(g, x, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), player.cardsText, false);
						this.drawStatusText(g, x, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), false, player);
					}
				} else if (player.info.ready) {
					g.drawImage(this.readyImage, x + 20, y + this.getRowOffset() / 2, 17);
				}
			} else if (seatIndex == 5) {
				y = g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight();
				x = g.getClipWidth() / 2;
				x -= this.seatOffsetX;
				this.mediumFont.drawString(g, moneyText, x, y, 17);
				imageY = y - this.getRowOffset() + 2;
				g.drawImage(avatar, x, imageY, 17);
				y = imageY - this.mediumFont.getHeight() + 3;
				this.largeFont.drawString(g, player.info.name, x, y, 17);
				if (this.roomStatus != 4) {
					if (this.showPointScreen) {
						y -= this.mediumFont.getHeight() - 3;
						this.mediumFont.drawString(g, player.cardsText, x, y, 17);
					} else {
						y -= this.cardBackImage.getHeight() - 3;
						drawCards(g, x, y, player);
						drawCrossedMark(g, x, y, player);
						drawTimerBar(g, x, y + this.cardBackImage.getHeight() / 2 + 28, player);
						drawCardBadge(g, g.getClipWidth() / 6,
								g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight()
										- this.getRowOffset() / 2,
								player);
						this.drawResultText(g, x, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), player.cardsText, false);
						this.drawStatusText(g, x, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), false, player);
					}
				} else if (player.info.ready) {
					g.drawImage(this.readyImage, x + 20, y + this.getRowOffset() / 2, 17);
				}
			} else if (seatIndex == 2) {
				y = GameContext.titleHeight + 1;
				x = g.getClipWidth();
				x = g.getClipWidth() / 2;
				x += this.seatOffsetX;
				this.mediumFont.drawString(g, moneyText, x, y, 17);
				imageY = y + this.mediumFont.getHeight() - 3;
				g.drawImage(avatar, x, imageY, 17);
				y = imageY + this.getRowOffset();
				this.largeFont.drawString(g, player.info.name, x, y - 4, 17);
				if (this.roomStatus != 4) {
					if (this.showPointScreen) {
						y += this.mediumFont.getHeight() + 3;
						this.mediumFont.drawString(g, player.cardsText, x, y, 17);
					} else {
						y += this.largeFont.getHeight() - 3;
						drawCards(g, x, y, player);
						drawCrossedMark(g, x, y, player);
						drawTimerBar(g, x, y + this.cardBackImage.getHeight() / 2 + 30, player);
						drawCardBadge(g, g.getClipWidth() * 5 / 6, GameContext.titleHeight + 1 + this.getRowOffset() / 2, player);
						this.drawResultText(g, x, GameContext.titleHeight + 1, player.cardsText, true);
						this.drawStatusText(g, x, GameContext.titleHeight + 1, true, player);
					}
				} else if (player.info.ready) {
					g.drawImage(this.readyImage, x + 20, y - this.getRowOffset(), 17);
				}
			} else if (seatIndex == 3) {
				y = GameContext.titleHeight + 1;
				x = g.getClipWidth() / 2;
				this.mediumFont.drawString(g, moneyText, x, y, 17);
				imageY = y + this.mediumFont.getHeight() - 3;
				g.drawImage(avatar, x, imageY, 17);
				y = imageY + this.getRowOffset();
				this.largeFont.drawString(g, player.info.name, x, y - 4, 17);
				if (this.roomStatus != 4) {
					if (this.showPointScreen) {
						y += this.mediumFont.getHeight() + 3;
						this.mediumFont.drawString(g, player.cardsText, x, y, 17);
					} else {
						y += this.largeFont.getHeight() - 3;
						drawCards(g, x, y, player);
						drawCrossedMark(g, x, y, player);
						drawTimerBar(g, g.getClipWidth() / 2, y + this.cardBackImage.getHeight() / 2 + 30, player);
						drawCardBadge(g, g.getClipWidth() / 2, GameContext.titleHeight + 1 + this.getRowOffset() / 2, player);
						this.drawResultText(g, g.getClipWidth() / 2, GameContext.titleHeight + 1, player.cardsText, true);
						this.drawStatusText(g, g.getClipWidth() / 2, GameContext.titleHeight + 1, true, player);
					}
				} else if (player.info.ready) {
					g.drawImage(this.readyImage, x + 20, y - this.getRowOffset(), 17);
				}
			} else if (seatIndex == 4) {
				y = GameContext.titleHeight + 1;
				x = g.getClipWidth();
				x = g.getClipWidth() / 2;
				x -= this.seatOffsetX;
				this.mediumFont.drawString(g, moneyText, x, y, 17);
				imageY = y + this.mediumFont.getHeight() - 3;
				g.drawImage(avatar, x, imageY, 17);
				y = imageY + this.getRowOffset();
				this.largeFont.drawString(g, player.info.name, x, y - 4, 17);
				// The branches are in a different order from the other slots, but they check the
				// same three cases: waiting, points screen, and cards.
				if (this.roomStatus == 4) {
					if (player.info.ready) {
						g.drawImage(this.readyImage, x + 20, y - this.getRowOffset(), 17);
					}
				} else if (this.showPointScreen) {
					y += this.mediumFont.getHeight() + 3;
					this.mediumFont.drawString(g, player.cardsText, x, y, 17);
				} else {
					y += this.largeFont.getHeight() - 3;
					drawCards(g, x, y, player);
					drawCrossedMark(g, x, y, player);
					drawTimerBar(g, x, y + this.cardBackImage.getHeight() / 2 + 30, player);
					drawCardBadge(g, g.getClipWidth() / 6, GameContext.titleHeight + 1 + this.cardBackImage.getHeight() / 2, player);
					this.drawResultText(g, x, GameContext.titleHeight + 1, player.cardsText, true);
					this.drawStatusText(g, x, GameContext.titleHeight + 1, true, player);
				}
			}
		}

	}

	/**
	 * Maps an owner id to its list index and then to its seat, so it fails in the same ways
	 * getPlayer6 does for a bad index.
	 */
	public final PokerSeat getPlayerById(long id) {
		return getPlayer6(indexOfUser(id));
	}

	/**
	 * Leaves exactly one seated player marked active, and drawTimerBar draws only for that seat.
	 */
	public void setActivePlayer(long playerId) {
		getPlayerById(playerId).active = true;

		for (int i = 0; i < this.playerCount; ++i) {
			if (this.players[i].owner.id != playerId) {
				this.players[i].active = false;
			}
		}

	}

	/**
	 * Uses the same width formula as drawCards for the current mode, so the red X covers the stack
	 * exactly. For 13 cards stacked 8 px apart at width 20, the X is 12 * 8 + 20 = 116 px wide.
	 */
	public void drawCrossedMark(Graphics g, int x, int y, unnamed.CardTable playerseat) {
		if (playerseat.finished) {
			int width;
			int startX;
			if (!this.showingResult) {
				width = (playerseat.rankCount - 1) * this.stackSpacing + this.cardWidth;
				startX = x - width / 2;
			} else {
				width = (playerseat.rankCount - 1) * this.cardSpacing + this.cardWidth;
				startX = x - width / 2;
			}

			g.setColor(255, 0, 0);
			g.drawLine(startX, y, startX + width, y + this.cardBackImage.getHeight());
			g.drawLine(startX + width, y, startX, y + this.cardBackImage.getHeight());
		}

	}

	/**
	 * Outside the result screen, other players' cards are drawn face down as card backs 8 px
	 * apart. On the result screen they are drawn face up using cardSpacing. Anchor 20 is TOP|LEFT.
	 */
	public void drawCards(Graphics g, int xPos, int yPos, unnamed.CardTable player) {
		if (!this.showingResult) {
			int startX = xPos - ((player.rankCount - 1) * this.stackSpacing + this.cardWidth) / 2;

			for (int i = 0; i < player.rankCount; ++i) {
				g.drawImage(this.cardBackImage, startX + i * this.stackSpacing, yPos, 20);
			}
		} else {
			int startX = xPos - ((player.rankCount - 1) * this.cardSpacing + this.cardWidth) / 2;

			for (int i = 0; i < player.rankCount; ++i) {
				drawCardAt(g, startX + i * this.cardSpacing, yPos, player.cards[i]);
			}
		}

	}

	/**
	 * tickInterval is 1000 / countdownBase ms; a base of 100 gives 10 ms. tickElapsed starts at
	 * 200 so the first step fires on the next update. Each step also needs one update call, so 100
	 * ticks take at least 25 calls.
	 */
	public final void setTimers(long playerId, long betValue, String betTypeName) {
		System.out.println("setup!");
		this.betAmount = betValue;
		this.betType = betTypeName;
		this.betOwnerId = playerId;
		this.countdownTicks = countdownBase;
		this.countdownActive = true;
		this.tickInterval = (1000L / this.countdownTicks);
		this.tickElapsed = 200L;
	}

	/**
	 * Slides the bet amount from the betting seat toward the left edge at the screen's vertical
	 * centre, and places the bet-type icon beside the seat. dir is true for the top slots, whose
	 * text moves downward, and false for the bottom ones, whose text moves upward.
	 */
	public final void drawStatusText(Graphics g, int xPos, int yPos, boolean dir, unnamed.CardTable plyer) {
		if (this.countdownActive && plyer.owner.id == this.betOwnerId) {
			int centerX = xPos;
			int centerY = yPos;
			String text = "";
			int mode = 10;
			if (this.betType.equals("Theo")) {
				mode = 11;
			} else if (this.betType.equals("Th\u00EAm")) {
				mode = 12;
			} else if (this.betType.equals("T\u1ED1 h\u1EBFt")) {
				mode = 13;
			}

			if (this.betAmount > 0L) {
				text = TextUtil.formatNumber(this.betAmount) + GameContext.extraValue;
			}

			int baseX = centerX - this.largeFont.stringWidth(text) / 2;
			// Flips y so that it is measured from the bottom. animOffset grows from 0 to
			// countdownBase as the ticks fall.
			int baseY = g.getClipHeight() - yPos;
			int invertedBaseY = -g.getClipHeight() / 2 + baseY;
			int animOffset;
			int renderedY;
			if (dir) {
				animOffset = countdownBase - this.countdownTicks;
				renderedY = baseY - animOffset;
			} else {
				animOffset = countdownBase - this.countdownTicks;
				renderedY = baseY + animOffset;
			}

			if (this.countdownTicks != 0) {
				// x follows the line through the seat and the screen's vertical centre
				animOffset = (renderedY * baseX - baseX * (g.getClipHeight() / 2)) / invertedBaseY;
				if (dir) {
					this.mediumFont.drawString(g, text, animOffset, g.getClipHeight() - renderedY, 36);
					g.drawImage(this.turnIcons[mode], centerX, centerY + this.getRowOffset() / 2, 17);
				} else {
					this.mediumFont.drawString(g, text, animOffset, g.getClipHeight() - renderedY, 20);
					g.drawImage(this.turnIcons[mode], centerX, centerY - this.getRowOffset() / 2, 17);
				}
			}

		}
	}

	/**
	 * Shows how much of a 20 s turn remains, for the active seat only. elapsedTime2 is shared and
	 * wraps in updateTimers. At 5000 ms it gives 5 s, so 75 percent remains and the bar is 37 px
	 * wide inside the 52 px outline.
	 */
	public final void drawTimerBar(Graphics g, int x, int y, unnamed.CardTable player) {
		if (!this.showingResult) {
			long duration = this.elapsedTime2 / 1000L;
			if (duration > 20L) {
				duration = 20L;
			}

			duration = (20L - duration) * 100L / 20L;
			g.setColor(16749824);
			if (player.active) {
				g.fillRect(x - 26, y, (int) duration / 2, 6);
				g.drawRect(x - 26, y, 52, 6);
			}
		}
	}

	/**
	 * A lost seat always shows icon 9. Otherwise, lastIndex values from 52 up map to
	 * turnIcons[lastIndex - 52], shown only on the result screen, so lastIndex must stay below 66.
	 */
	public final void drawCardBadge(Graphics g, int centerX, int centerY, unnamed.CardTable player) {
		if (player.lost) {
			g.drawImage(this.turnIcons[9], centerX, centerY, 17);
		} else {
			if (player.lastIndex < 52) {
				return;
			}

			if (this.showingResult) {
				g.drawImage(this.turnIcons[player.lastIndex - 52], centerX, centerY, 17);
			}
		}
	}

	/**
	 * Restarts the 3 second display window each time it is called, even if the same value is set
	 * again.
	 */
	public final void setCurrentCard(int cardIndex) {
		this.currentCard = cardIndex;
		this.showCurrentCard = true;
		this.currentCardTimer = 0L;
	}

	/**
	 * Draws the hand badge centred above the local player's row. Values below 52 draw nothing.
	 */
	public void drawResultScreen(Graphics g) {
		if (this.showCurrentCard) {
			if (this.currentCard < 52) {
				return;
			}

			g.drawImage(this.turnIcons[this.currentCard - 52], g.getClipWidth() / 2, g.getClipHeight()
					- GameContext.titleHeight - this.mediumFont.getHeight() - this.getRowOffset()
					- this.cardBackImage.getHeight() / 2, 17);
		}

	}

	/**
	 * The text starts countdownSeconds px from y, below it for top seats and above it for bottom
	 * seats, and moves back toward y as the counter falls. At 0 it disappears. Starting at 30 and
	 * with y 280, the first frame draws at 250.
	 */
	public final void drawResultText(Graphics g, int x, int y, String text, boolean dir) {
		if (this.showingResult) {
			int renderedY;
			if (dir) {
				renderedY = y + this.countdownSeconds;
			} else {
				renderedY = y - this.countdownSeconds;
			}

			y = renderedY;
			if (this.countdownSeconds != 0) {
				this.mediumFont.drawString(g, text, x, y, 17);
			}
		}

	}

	/**
	 * List index 0 always maps to slot 0. Two players put the other opposite, in slot 3. Three use
	 * slots 0, 2 and 4, and four use 0, 1, 2 and 4. Five use 0 to 4, leaving slot 5 empty, and six
	 * map one to one. Any other count gives 0.
	 */
	public int getSeatIndex(int index) {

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
			return 0;
		case 5:
			if (index == 1) {
				return 1;
			}

			if (index == 2) {
				return 2;
			}

			if (index == 3) {
				return 3;
			}

			if (index == 4) {
				return 4;
			}
			return 0;

		case 6:
			return index;
		default:
		}
		return 0;
	}

	/**
	 * Consumes every key, so nothing else handles input while this screen is shown. Key code -5
	 * additionally sends the chat after the chat box has handled it.
	 */
	public boolean handleKeyPress(int key) {
		if (this.chatOpen) {
			this.chatBox.handleKey(key);
			if (key == -5) {
				this.sendChatMessage();
			}

			return true;
		} else {
			return true;
		}
	}

	/**
	 * enterRoom runs again so that addGameCommands can add the continue option for the result
	 * screen.
	 */
	public void showEndResult() {
		this.showingResult = true;
		this.enterRoom();
	}

	/**
	 * Starts the slide of about three seconds that drawResultText uses: 30 steps of at least 100
	 * ms each. secondTimer starts at the interval, so the first step happens on the next update.
	 */
	public final void startCountdown(int index, long windowDuration) {
		this.secondInterval = 100L;
	
		this.countdownSeconds = 30;
		this.secondTimer = 100L;
	}

	/**
	 * Called once per tick with the milliseconds elapsed. Every timer is advanced here, so paint
	 * only reads their values.
	 */
	public void updateTimers(long elapsed) {
		if (this.chatOpen) {
			this.chatBox.tick(elapsed);
		}

		this.context.menuHandler.updateTimers(elapsed);
		this.elapsedTime2 += elapsed;
		// Wraps every 20 s, which resets the turn bar to full.
		if (this.elapsedTime2 > 20000L) {
			this.elapsedTime2 = 0L;
		}

		if (this.showCurrentCard) {
			this.currentCardTimer += elapsed;
			if (this.currentCardTimer > 3000L) {
				this.showCurrentCard = false;
			}
		}

		if (this.blinkTimer > 100L) {
			this.blinkTimer = 0L;
			this.blinkOn = !this.blinkOn;
		} else {
			this.blinkTimer += elapsed;
		}

		if (this.context.active2) {
			if (this.blinkElapsed > 400L) {
				this.blinkElapsed = 0L;
				this.blinkState = !this.blinkState;

			} else {
				this.blinkElapsed += elapsed;
			}
			
		}

		if (this.animTimer > 0L) {
			this.animTimer -= elapsed;
		}

		// When the result countdown reaches zero, the pot is cleared as well, which blanks the pot
		// amount.
		if (this.showingResult) {
			if (this.countdownSeconds <= 0) {
				this.countdownSeconds = 0;
				this.potMoney = 0L;
			} else if (this.secondTimer >= this.secondInterval) {
				--this.countdownSeconds;
				this.secondTimer = 0L;
			} else {
				this.secondTimer += elapsed;
			}
		}

		if (this.countdownActive) {
			if (this.countdownTicks <= 0) {
				this.countdownTicks = 0;
				this.countdownActive = false;
				// Replays a raise menu that arrived during the animation, unless the round is
				// already showing its result.
				if (this.pendingCountdown && !this.showingResult) {
					this.showRaiseMenu(this.pendingMin, this.pendingMax);
				}
			} else if (this.tickElapsed >= this.tickInterval) {
				// Can go below zero. The next call clamps the counter to 0 and ends the animation.
				this.countdownTicks -= 4;
				this.tickElapsed = 0L;
			} else {
				this.tickElapsed += elapsed;
			}
		}

	}

	 /**
	  * Returns a new two-element array from namePositions, so resetRoom must have run first. The
	  * caller cannot change the stored layout through it.
	  */
	 public int[] getChatPosition(long playerId) {
	      int seat = this.getSeatIndex(this.indexOfUser(playerId));
	      return new int[]{this.namePositions[seat][0], this.namePositions[seat][1]};
	   }

	// The names AppContext uses for this table.
	public final PokerSeat getSeatById(long id) {
		return getPlayerById(id);
	}

	public final void setNextPlayer(long playerId) {
		setActivePlayer(playerId);
	}

	public final void animateBet(long playerId, long betValue, String betTypeName) {
		setTimers(playerId, betValue, betTypeName);
	}

	public final void setFocusCards(byte[] cards) {
		setSelectedCards(cards);
	}

	public final void setHandType(int cardsType) {
		setCurrentCard(cardsType);
	}

	public final void showBetOptions(long min, long max) {
		showRaiseMenu(min, max);
	}

	/**
	 * Runs the whole startGame sequence, including seat rotation and the minBet deduction, not
	 * just the pot assignment.
	 */
	public final void setPot(long potMoney) {
		startGame(potMoney);
	}

	/**
	 * Differs from the three-argument setTimers: this one starts the result-text countdown, not
	 * the bet animation.
	 */
	public final void setTimers(int index, long windowDuration) {
		startCountdown(index, windowDuration);
	}

}
