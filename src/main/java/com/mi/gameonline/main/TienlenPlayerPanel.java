/*
 * Draws one card table's seats and hands on a MIDP Graphics canvas, on top of the inherited
 * CardTable drawing and menu code, and keeps the per-seat card data it paints. Card events come in
 * through the short alias methods at the end. These push a seat's shown card onto its queue as a
 * decimal string, swap the local pair of cards, or grow a seat's hand by one. drawSeat, drawCards
 * and paintCardRow read those cards, rankCount and queue back on every repaint. While selecting is
 * set, keys and drags move selectedCard2 between hand positions 0 and 1, addGameCommands offers
 * command 152, and processMessage sends the chosen card from seat 0.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.CardTable;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.PlayerInfo;
import unnamed.TextUtil;

/**
 * @class TienlenPlayerPanel
 * @function Panel hien thi ban choi Tien len
 */
public final class TienlenPlayerPanel extends com.mi.gameonline.main.CardTable {

	/**
	 * Sets the layout before anything draws. xOffsetMain is a quarter of the handler's width at
	 * construction, e.g. 60 on a 240-pixel screen, and this class sets it only here. The last
	 * three lines copy values into inherited fields, so a later change to one of this class's
	 * fields does not reach its copy.
	 */
	public TienlenPlayerPanel(String id, AppContext app) {
		super(id, app);
		this.spacingDefault = 18;
		this.cardSpacingWide = 8;
		this.xOffsetMain = GameContext.getInstance().handler.getWidth() / 4;
		this.xOffsetSide = 52;
		this.stackSpacing = this.cardSpacingWide;
		this.seatOffsetX = this.xOffsetMain;
		this.cardGap = this.xOffsetSide;
	}

	/** Layout of the Xi To seats; the poker code it shares reads the same values as cardSpacing, stackSpacing, seatOffsetX and cardGap. */
	int spacingDefault;
	/**
	 * Step between face-down backs drawn when a seat's queue is empty; 8 against spacingDefault's
	 * 18, so a hidden hand takes less width.
	 */
	int cardSpacingWide;
	int xOffsetMain;
	/**
	 * Horizontal shift used by the ready layout: slot x positions are built from it, and money,
	 * avatar and name are drawn xOffsetSide to the left of posX.
	 */
	int xOffsetSide;
	/**
	 * Pointer anchor set by onPointerPressed and moved by onPointerDragged each time a drag step
	 * fires, so each step is measured from the previous one.
	 */
	private int pressX;
	private int pressY;

	/**
	 * Replaces the constructor's 18 with the inherited cardSpacing, read after super.loadImages()
	 * returns, so the face-up row spacing follows that value from then on.
	 */
	public final void loadImages() {
		super.loadImages();
		this.spacingDefault = this.cardSpacing;
	}

	/**
	 * Vertical step drawSeat uses between the avatar, the card row and the ready image; it is the
	 * inherited getRowOffset value.
	 */
	public final int getCardSpacing() {
		return getRowOffset();
	}

	/**
	 * Passes the text to drawResultText; dir is true for the top slots 2 to 4 and false for the
	 * bottom ones.
	 */
	private void drawStatusText(Graphics g, int x, int y, String text, boolean dir) {
		drawResultText(g, x, y, text, dir);
	}

	/**
	 * The argument order (boolean, then seat) picks the other drawStatusText overload, not the
	 * String one above, so this does not recurse.
	 */
	private void drawSeatFlag(Graphics g, int x, int y, boolean dir, CardTable player) {
		drawStatusText(g, x, y, dir, player);
	}
	
	/**
	 * @function Join vao ban game
	 */
	public final void enterRoom() {
		// After the base join, records 2 as GameContext's gameId for this table.
		super.enterRoom();
		GameContext.getInstance().gameId = 2;
	}
	
	/**
	 * @function Add cac Menu Item vao danh sach Menu hien tai
	 */
	public final void addGameCommands() {
		// Only the first matching state adds its option, so the point screen outranks the result
		// view, which outranks card selection. Command 152 is the one processMessage turns into a
		// show-card packet; Chat is added in every state.
		if (this.showPointScreen) {
			this.menu.addOption("OK", 56);
		} else if (this.showingResult) {
			this.menu.addOption("Ti\u1ebfp t\u1ee5c", 55);
		} else if (this.selecting) {
			this.menu.addOption("L\u1eadt", 152);
		}
		this.menu.addFixedItem("Chat", 6);
	}
	
	/**
	 * While true, keys -3 and -4 and horizontal drags toggle selectedCard2, drawSeat outlines that
	 * card, and the menu offers command 152; resetGame clears it.
	 */
	public boolean selecting;
	/**
	 * Index into the local hand of the card to send; this class only ever writes 0 or 1 to it.
	 */
	private byte selectedCard2;
	
	/**
	 * @function Ve avatar cua game thu
	 */
	public final void drawSeat(Graphics g, CardTable player, int index) {
		// index is a drawing slot such as getSeatIndex returns, not a player number. With
		// GameContext.ready set, slots 0 to 5 each have their own layout; otherwise only slots 0
		// and 5 are drawn here and the rest go to the base class. Each slot draws money, avatar
		// and name in turn, then the ready image (room status 4), the message (point screen), or
		// the cards with their marks.
		String balanceText = TextUtil.formatNumber(player.owner.money);
		if (GameContext.ready) {
			// Under status 4 the money gets the suffix and, further down, each slot stops after
			// the ready image.
			if (this.roomStatus == 4) {
				balanceText = balanceText + "Mi";
			}
			Image avatar;
			// Any exception from getAvatar falls back to the first built-in avatar so the seat
			// still draws.
			try {
				PlayerInfo user = player.owner;
				avatar = GameContext.getAvatar(user.avatarId);
			} catch (Exception e) {
				avatar = GameContext.avatarImages[0];
			}
			// Bottom slots 0, 1 and 5 start at the bottom text line above the title bar and step
			// posY upward. Top slots 2, 3 and 4 start just below the title and step down.
			if (index == 0) {
				int posY = g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight();
				int posX = (g.getClipWidth() / 2) + this.xOffsetSide;
				
				// Anchor 17 is Graphics.TOP|HCENTER, so money, avatar and name are centered on
				// posX - xOffsetSide - avatar width / 2.
				this.mediumFont.drawText(g, balanceText, posX - this.xOffsetSide - avatar.getWidth() / 2, posY, 17);
				posY -= getCardSpacing();
				posY += 2;
				g.drawImage(avatar, posX - this.xOffsetSide - avatar.getWidth() / 2, posY, 17);
				posY -= this.mediumFont.getHeight();
				posY += 3;
				this.largeFont.drawText(g, player.owner.name, posX - this.xOffsetSide - avatar.getWidth() / 2, posY, 17);
				if (this.roomStatus == 4) {
					if (player.owner.ready) {
						g.drawImage(readyImage, posX - this.xOffsetSide + 20 - avatar.getWidth() / 2, posY + getCardSpacing() / 2, 17);
					}
					return;
				} 
				
				if (this.showPointScreen) {
					posY -= this.mediumFont.getHeight();
					posY += 3;
					this.mediumFont.drawText(g, player.message, posX - this.xOffsetSide - avatar.getWidth() / 2, posY, 17);
					return;
				} 
				
				// Raises the card row 7 pixels above the name line.
				posY -= 7;
				// A spectator sees this seat through drawCards, centered on posX; a player sees
				// the face-up hand drawn left to right from the screen's middle.
				if (this.spectating) {
					drawCards(g, posX, posY, player);
					drawCrossedMark(g, posX, posY, player);
				} else {
					for (int i = 0; i < player.rankCount; i++) {
						// The selection outline is drawn first so the card covers it and only a
						// 1-pixel frame shows. Position 1 gets the full card width; position 0
						// gets only the visible slice plus 2 pixels, as the next card overlaps the
						// rest.
						if (this.selecting && i == this.selectedCard2) {
							g.setColor(16711937);
							if (i == 1) {
								g.fillRect((g.getClipWidth() / 2) + i * this.spacingDefault - 1, posY - 1, cardBackImage.getWidth() + 2, cardBackImage.getHeight() + 2);
							} else {
								g.fillRect((g.getClipWidth() / 2) + i * this.spacingDefault - 1, posY - 1, this.spacingDefault + 2, cardBackImage.getHeight() + 2);
							}
						}
						// Cards also listed in selectedCards get a second outline color, and the
						// last card gets the full card width since nothing overlaps it. With a
						// 240-wide clip and spacing 18, card 2 is outlined from x 155 and is 20
						// pixels wide.
						if (this.selectedCards.length > 0) {
							for (int j = 0; j < this.selectedCards.length; j++) {
								if (player.cards[i] == this.selectedCards[j]) {
									g.setColor(393036);
									if (i == player.rankCount - 1) {
										g.fillRect((g.getClipWidth() / 2) + i * this.spacingDefault - 1, posY - 1, cardBackImage.getWidth() + 2, cardBackImage.getHeight() + 2);
									} else {
										g.fillRect((g.getClipWidth() / 2) + i * this.spacingDefault - 1, posY - 1, this.spacingDefault + 2, cardBackImage.getHeight() + 2);
									}
									// Stops at the first match so each card is outlined at most
									// once.
									break;
								}
							}
						}
						drawCard(g, (g.getClipWidth() / 2) + i * this.spacingDefault, posY, player.cards[i]);
					}
				}
				// Timer and badge are centered on the card row's vertical middle; message and flag
				// sit at the slot's bottom text line.
				drawTimerBar(g, posX, posY + cardBackImage.getHeight() / 2, player);
				drawCardBadge(g, posX, posY + cardBackImage.getHeight() / 2, player);
				drawStatusText(g, posX - this.xOffsetSide - avatar.getWidth() / 2, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), player.message, false);
				drawSeatFlag(g, posX - this.xOffsetSide - avatar.getWidth() / 2, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), false, player);
			} else if (index == 1) {
				int posY = g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight();
				int posX = g.getClipWidth() - this.xOffsetSide;
				
				this.mediumFont.drawText(g, balanceText, posX - this.xOffsetSide - avatar.getWidth() / 2, posY, 17);
				posY -= getCardSpacing();
				posY += 2;
				g.drawImage(avatar, posX - this.xOffsetSide - avatar.getWidth() / 2, posY, 17);
				posY -= this.mediumFont.getHeight();
				posY += 3;
				this.largeFont.drawText(g, player.owner.name, posX - this.xOffsetSide - avatar.getWidth() / 2, posY, 17);
				if (this.roomStatus == 4) {
					if (player.owner.ready) {
						g.drawImage(readyImage, posX - this.xOffsetSide + 20 - avatar.getWidth() / 2, posY + getCardSpacing() / 2, 17);
					}
					return;
				} 
				
				if (this.showPointScreen) {
					posY -= this.mediumFont.getHeight();
					posY += 3;
					this.mediumFont.drawText(g, player.message, posX - this.xOffsetSide - avatar.getWidth() / 2, posY, 17);
					return;
				} 
				
				posY -= 7;
				paintCardRow(g, posX - this.xOffsetSide, posY, player);
				drawCrossedMark(g, posX, posY, player);
				drawTimerBar(g, posX, posY + cardBackImage.getHeight() / 2, player);
				drawCardBadge(g, posX, posY + cardBackImage.getHeight() / 2, player);
				drawStatusText(g, posX - this.xOffsetSide - avatar.getWidth() / 2, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), player.message, false);
				drawSeatFlag(g, posX - this.xOffsetSide - avatar.getWidth() / 2, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), false, player);
			} else if (index == 5) {
				int posY = g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight();
				int posX = (g.getClipWidth() / 4) + 20;
				
				this.mediumFont.drawText(g, balanceText, (posX - this.xOffsetSide) - avatar.getWidth() / 2, posY, 17);
				posY -= getCardSpacing();
				posY += 2;
				g.drawImage(avatar, (posX - this.xOffsetSide) - avatar.getWidth() / 2, posY, 17);
				posY -= this.mediumFont.getHeight();
				posY += 3;
				this.largeFont.drawText(g, player.owner.name, (posX - this.xOffsetSide) - avatar.getWidth() / 2, posY, 17);
				if (this.roomStatus == 4) {
					if (player.owner.ready) {
						g.drawImage(readyImage, (posX - this.xOffsetSide) + 20 - avatar.getWidth() / 2, posY + getCardSpacing() / 2, 17);
					}
					return;
				} 
				
				// This slot does not return after the message, so the crossed mark, timer, badge
				// and texts are still drawn below it.
				if (this.showPointScreen) {
					posY -= this.mediumFont.getHeight();
					posY += 3;
					this.mediumFont.drawText(g, player.message, (posX - this.xOffsetSide) - avatar.getWidth() / 2, posY, 17);
				} else {
					posY -= 7;
					if (!this.spectating) {
						for (int i = 0; i < player.rankCount; i++) {
							if (this.selecting && i == this.selectedCard2) {
								g.setColor(16711937);
								if (i == 1) {
									g.fillRect((posX - this.xOffsetSide) + i * this.spacingDefault - 1, posY - 1, cardBackImage.getWidth() + 2, cardBackImage.getHeight() + 2);
								} else {
									g.fillRect((posX - this.xOffsetSide) + i * this.spacingDefault - 1, posY - 1, this.spacingDefault + 2, cardBackImage.getHeight() + 2);
								}
							}
							if (this.selectedCards.length > 0) {
								for (int j = 0; j < this.selectedCards.length; j++) {
									if (player.cards[i] == this.selectedCards[j]) {
										g.setColor(393036);
										if (i == player.rankCount - 1) {
											g.fillRect((posX - this.xOffsetSide) + i * this.spacingDefault - 1, posY - 1, cardBackImage.getWidth() + 2, cardBackImage.getHeight() + 2);
										} else {
											g.fillRect((posX - this.xOffsetSide) + i * this.spacingDefault - 1, posY - 1, this.spacingDefault + 2, cardBackImage.getHeight() + 2);
										}
										break;
									}
								}
							}
							drawCard(g, (posX - this.xOffsetSide) + i * this.spacingDefault, posY, player.cards[i]);
						}
					}
				}
				drawCrossedMark(g, posX, posY, player);
				drawTimerBar(g, posX, posY + cardBackImage.getHeight() / 2, player);
				drawCardBadge(g, posX, posY + cardBackImage.getHeight() / 2, player);
				drawStatusText(g, posX - this.xOffsetSide - avatar.getWidth() / 2, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), player.message, false);
				drawSeatFlag(g, posX - this.xOffsetSide - avatar.getWidth() / 2, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), false, player);
			} else if (index == 2) {
				int posY = GameContext.titleHeight + 1;
				int posX = g.getClipWidth() - this.xOffsetSide;
				
				this.mediumFont.drawText(g, balanceText, posX - this.xOffsetSide - avatar.getWidth() / 2, posY, 17);
				posY += this.mediumFont.getHeight();
				posY -= 3;
				g.drawImage(avatar, posX - this.xOffsetSide - avatar.getWidth() / 2, posY, 17);
				posY += getCardSpacing();
				this.largeFont.drawText(g, player.owner.name, posX - this.xOffsetSide - avatar.getWidth() / 2, posY - 4, 17);
				if (this.roomStatus == 4) {
					if (player.owner.ready) {
						g.drawImage(readyImage, posX - this.xOffsetSide + 20 - avatar.getWidth() / 2, posY - getCardSpacing(), 17);
					}
					return;
				} 
				
				if (this.showPointScreen) {
					posY += this.mediumFont.getHeight();
					posY += 3;
					this.mediumFont.drawText(g, player.message, posX - this.xOffsetSide - avatar.getWidth() / 2, posY, 17);
					return;
				} 
				
				// Steps back to the avatar's y, so the card row is drawn level with the avatar,
				// starting from its center line.
				posY -= getCardSpacing();
				paintCardRow(g, posX - this.xOffsetSide, posY, player);
				drawCrossedMark(g, posX, posY, player);
				drawTimerBar(g, posX, posY + cardBackImage.getHeight() / 2, player);
				drawCardBadge(g, posX, posY + cardBackImage.getHeight() / 2, player);
				// dir is true here, and the texts use the top text line just below the title.
				drawStatusText(g, posX - this.xOffsetSide - avatar.getWidth() / 2, GameContext.titleHeight + 1, player.message, true);
				drawSeatFlag(g, posX - this.xOffsetSide - avatar.getWidth() / 2, GameContext.titleHeight + 1, true, player);
			} else if (index == 3) {
				int posY = GameContext.titleHeight + 1;
				int posX = g.getClipWidth() / 2 + this.xOffsetSide;
				
				this.mediumFont.drawText(g, balanceText, posX - this.xOffsetSide - avatar.getWidth() / 2, posY, 17);
				posY += this.mediumFont.getHeight();
				posY -= 3;
				g.drawImage(avatar, posX - this.xOffsetSide - avatar.getWidth() / 2, posY, 17);
				posY += getCardSpacing();
				this.largeFont.drawText(g, player.owner.name, posX - this.xOffsetSide - avatar.getWidth() / 2, posY - 4, 17);
				if (this.roomStatus == 4) {
					if (player.owner.ready) {
						g.drawImage(readyImage, posX - this.xOffsetSide + 20 - avatar.getWidth() / 2, posY - getCardSpacing(), 17);
					}
					return;
				} 
				
				if (this.showPointScreen) {
					posY += this.mediumFont.getHeight();
					posY += 3;
					this.mediumFont.drawText(g, player.message, posX - this.xOffsetSide - avatar.getWidth() / 2, posY, 17);
					return;
				} 
				
				posY -= getCardSpacing();
				paintCardRow(g, posX - this.xOffsetSide, posY, player);
				drawCrossedMark(g, posX, posY, player);
				drawTimerBar(g, posX, posY + cardBackImage.getHeight() / 2, player);
				drawCardBadge(g, posX, posY + cardBackImage.getHeight() / 2, player);
				drawStatusText(g, posX - this.xOffsetSide - avatar.getWidth() / 2, GameContext.titleHeight + 1, player.message, true);
				drawSeatFlag(g, posX - this.xOffsetSide - avatar.getWidth() / 2, GameContext.titleHeight + 1, true, player);
			} else if (index == 4) {
				int posY = GameContext.titleHeight + 1;
				int posX = (g.getClipWidth() / 4) + 20;
		
				this.mediumFont.drawText(g, balanceText, (posX - this.xOffsetSide) - avatar.getWidth() / 2, posY, 17);
				posY += this.mediumFont.getHeight();
				posY -= 3;
				g.drawImage(avatar, (posX - this.xOffsetSide) - avatar.getWidth() / 2, posY, 17);
				posY += getCardSpacing();
				this.largeFont.drawText(g, player.owner.name, (posX - this.xOffsetSide) - avatar.getWidth() / 2, posY - 4, 17);
				if (this.roomStatus == 4) {
					if (player.owner.ready) {
						g.drawImage(readyImage, (posX - this.xOffsetSide) + 20 - avatar.getWidth() / 2, posY - getCardSpacing(), 17);
					}
					return;
				} 
				
				if (this.showPointScreen) {
					posY += this.mediumFont.getHeight();
					posY += 3;
					this.mediumFont.drawText(g, player.message, (posX - this.xOffsetSide) - avatar.getWidth() / 2, posY, 17);
					return;
				} 
				
				posY -= getCardSpacing();
				paintCardRow(g, posX - this.xOffsetSide, posY, player);
				
				drawCrossedMark(g, posX, posY, player);
				drawTimerBar(g, posX, posY + cardBackImage.getHeight() / 2, player);
				drawCardBadge(g, posX, posY + cardBackImage.getHeight() / 2, player);
				drawStatusText(g, posX - this.xOffsetSide - avatar.getWidth() / 2, GameContext.titleHeight + 1, player.message, true);
				drawSeatFlag(g, posX - this.xOffsetSide - avatar.getWidth() / 2, GameContext.titleHeight + 1, true, player);
			}
		} else {
			// Without GameContext.ready only slots 0 and 5 are laid out here, and each looks up
			// its own avatar since no other slot needs one.
			if (this.roomStatus == 4) {
				balanceText = balanceText + "Mi";
			}
			if (index == 0) {
				Image avatar;
				try {
					PlayerInfo user = player.owner;
					avatar = GameContext.getAvatar(user.avatarId);
				} catch (Exception e) {
					avatar = GameContext.avatarImages[0];
				}
				int posY = g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight();
				int posX = g.getClipWidth() / 2;
				
				this.mediumFont.drawText(g, balanceText, posX, posY, 17);
				posY -= getCardSpacing();
				posY += 2;
				g.drawImage(avatar, posX, posY, 17);
				posY -= this.mediumFont.getHeight();
				posY += 3;
				this.largeFont.drawText(g, player.owner.name, posX, posY, 17);
				if (this.roomStatus == 4) {
					if (player.owner.ready) {
						g.drawImage(readyImage, posX + 20, posY + getCardSpacing() / 2, 17);
					}
					return;
				}
				
				if (this.showPointScreen) {
					posY -= this.mediumFont.getHeight();
					posY += 3;
					this.mediumFont.drawText(g, player.message, posX, posY, 17);
					return;
				}
				
				// Raises the card row by a card height less 3 pixels so it sits above the name.
				posY -= cardBackImage.getHeight() - 3;
				if (this.spectating) {
					drawCards(g, posX, posY, player);
					drawCrossedMark(g, posX, posY, player);
				} else {
					// Hang bai duoc can giua man hinh
					int startX = (g.getClipWidth() - (player.rankCount - 1) * this.spacingDefault - this.cardWidth) / 2;
					// With 5 cards, spacing 18, cardWidth 30 and a 240-pixel clip, startX is (240
					// - 72 - 30) / 2 = 69, so the row spans 69 to 171 with 69 pixels free on each
					// side.
					for (int i = 0; i < player.rankCount; i++) {
						if (this.selecting && i == this.selectedCard2) {
							g.setColor(16711937);
							if (i == 1) {
								g.fillRect(startX + i * this.spacingDefault - 1, posY - 1, cardBackImage.getWidth() + 2, cardBackImage.getHeight() + 2);
							} else {
								g.fillRect(startX + i * this.spacingDefault - 1, posY - 1, this.spacingDefault + 2, cardBackImage.getHeight() + 2);
							}
						}
						if (this.selectedCards.length > 0) {
							for (int j = 0; j < this.selectedCards.length; j++) {
								if (player.cards[i] == this.selectedCards[j]) {
									g.setColor(393036);
									if (i == player.rankCount - 1) {
										g.fillRect(startX + i * this.spacingDefault - 1, posY - 1, cardBackImage.getWidth() + 2, cardBackImage.getHeight() + 2);
									} else {
										g.fillRect(startX + i * this.spacingDefault - 1, posY - 1, this.spacingDefault + 2, cardBackImage.getHeight() + 2);
									}
									break;
								}
							}
						}
						drawCard(g, startX + i * this.spacingDefault, posY, player.cards[i]);
					}
				}
				// The timer goes 28 pixels below the card row's middle; badge, message and flag
				// are placed from the screen center, not from the row.
				drawTimerBar(g, g.getClipWidth() / 2, posY + cardBackImage.getHeight() / 2 + 28, player);
				drawCardBadge(g, g.getClipWidth() / 2, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight() - getCardSpacing() / 2, player);
				drawStatusText(g, g.getClipWidth() / 2, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), player.message, false);
				drawSeatFlag(g, g.getClipWidth() / 2, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), false, player);
			} else if (index == 5) {
				// This slot is centered xOffsetMain left of the screen middle, e.g. 120 - 60 = 60
				// on a 240-pixel screen, the same x drawResultScreen uses with four or more
				// players.
				Image avatar;
				try {
					PlayerInfo user = player.owner;
					avatar = GameContext.getAvatar(user.avatarId);
				} catch (Exception e) {
					avatar = GameContext.avatarImages[0];
				}
				int posY = g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight();
				int posX = g.getClipWidth() / 2 - this.xOffsetMain;
				
				this.mediumFont.drawText(g, balanceText, posX, posY, 17);
				posY -= getCardSpacing();
				posY += 2;
				g.drawImage(avatar, posX, posY, 17);
				posY -= this.mediumFont.getHeight();
				posY += 3;
				this.largeFont.drawText(g, player.owner.name, posX, posY, 17);
				if (this.roomStatus == 4) {
					if (player.owner.ready) {
						g.drawImage(readyImage, posX + 20, posY + getCardSpacing() / 2, 17);
					}
					return;
				}
				
				if (this.showPointScreen) {
					posY -= this.mediumFont.getHeight();
					posY += 3;
					this.mediumFont.drawText(g, player.message, posX, posY, 17);
				} else {
					posY -= cardBackImage.getHeight() - 3;
					if (!this.spectating) {
						// The row is centered on posX rather than on the screen, using the same
						// width formula as drawCards.
						int startX = posX - ((player.rankCount - 1) * this.spacingDefault + this.cardWidth) / 2;
						for (int i = 0; i < player.rankCount; i++) {
							if (this.selecting && i == this.selectedCard2) {
								g.setColor(16711937);
								if (i == 1) {
									g.fillRect(startX + i * this.spacingDefault - 1, posY - 1, cardBackImage.getWidth() + 2, cardBackImage.getHeight() + 2);
								} else {
									g.fillRect(startX + i * this.spacingDefault - 1, posY - 1, this.spacingDefault + 2, cardBackImage.getHeight() + 2);
								}
							}
							if (this.selectedCards.length > 0) {
								for (int j = 0; j < this.selectedCards.length; j++) {
									if (player.cards[i] == this.selectedCards[j]) {
										g.setColor(393036);
										if (i == player.rankCount - 1) {
											g.fillRect(startX + i * this.spacingDefault - 1, posY - 1, cardBackImage.getWidth() + 2, cardBackImage.getHeight() + 2);
										} else {
											g.fillRect(startX + i * this.spacingDefault - 1, posY - 1, this.spacingDefault + 2, cardBackImage.getHeight() + 2);
										}
										break;
									}
								}
							}
							drawCard(g, startX + i * this.spacingDefault, posY, player.cards[i]);
						}
					}
				}
				drawCrossedMark(g, posX, posY, player);
				drawTimerBar(g, posX, posY + cardBackImage.getHeight() / 2 + 28, player);
				// The badge goes at a sixth of the width, apart from the slot's own x.
				drawCardBadge(g, g.getClipWidth() / 6, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight() - getCardSpacing() / 2, player);
				drawStatusText(g, posX, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), player.message, false);
				drawSeatFlag(g, posX, g.getClipHeight() - GameContext.titleHeight - this.largeFont.getHeight(), false, player);
			} else {
				// Slots 1 to 4 are left to the base drawing when not ready.
				super.drawSeat(g, player, index);
			}
		}
	}

	/**
	 * @function	Ve la bai hien tai
	 * @param graphics
	 */
	public final void drawResultScreen(Graphics graphics) {
		// Shows the current card only when the flag is set and the value is 52 or more. The value
		// minus 52 indexes cardImages, so 55 draws cardImages[3]; lower values draw nothing.
		if (this.showCurrentCard) {
			if (this.currentCard < 52) {
				return;
			}
			// Under four players the card is centered on the screen. From four up it moves left by
			// xOffsetMain; with exactly four, getSeatIndex puts player index 0 in slot 5, which
			// uses that x.
			if (this.playerCount < 4) {
				int x0 = graphics.getClipWidth() / 2;
				// The card sits one medium font line, one row offset and half a card above the
				// bottom text line.
				int y = graphics.getClipHeight() - GameContext.titleHeight - this.mediumFont.getHeight() - getCardSpacing() - (this.cardBackImage.getHeight() / 2);
				graphics.drawImage(this.cardImages[this.currentCard - 52], x0,
						y, 17);
			} else {
				int x0 = graphics.getClipWidth() / 2;
				x0 -= this.xOffsetMain;
				int y = graphics.getClipHeight() - GameContext.titleHeight - this.mediumFont.getHeight() - getCardSpacing() - (this.cardBackImage.getHeight() / 2);
				graphics.drawImage(this.cardImages[this.currentCard - 52], x0,
						y, 17);
			}
		}
	}

	/**
	 * @function Ve hang bai cua nguoi choi, can giua quanh x0
	 */
	public final void drawCards(Graphics g, int x0, int y, CardTable player) {
		int i;
		int x1;
		// There are three modes: after results every card is drawn face up at spacingDefault; with
		// an empty queue, only backs are drawn at the narrower cardSpacingWide; otherwise the
		// queued cards are drawn. Each mode centers its whole row on x0, e.g. 3 cards at spacing
		// 18 with cardWidth 30 span 66 pixels and start at x0 - 33. Anchor 20 is TOP|LEFT.
		if (this.showingResult) {
			x1 = x0 - ((player.rankCount - 1) * this.spacingDefault
					+ this.cardWidth) / 2;
			for (i = 0; i < player.rankCount; ++i) {
				drawCard(g, x1 + i * this.spacingDefault, y, player.cards[i]);
			}
		} else if (player.queue.isEmpty()) {
			x1 = x0 - ((player.rankCount - 1) * this.cardSpacingWide
					+ this.cardWidth) / 2;
			for (i = 0; i < player.rankCount; ++i) {
				g.drawImage(this.cardBackImage, x1 + i * this.cardSpacingWide,
						y, 20);
			}
		} else {
			// There are rankCount + queue size - 1 positions. Positions 0 and 4 are always backs,
			// and every other position i reads queue entry i - 1. With rankCount 2 and 3 queued,
			// position 0 is a back and positions 1 to 3 come from entries 0 to 2. An entry that
			// does not exist makes Vector.elementAt throw.
			int number = player.rankCount + player.queue.size() - 1;
			x1 = x0 - ((number - 1) * this.spacingDefault + this.cardWidth) / 2;
			for (i = 0; i < number; ++i) {
				if (i == 0 || i == 4) {
					g.drawImage(this.cardBackImage, x1 + i * this.spacingDefault, y, 
							20);
				} else {
					int card = Integer.parseInt(player.queue.elementAt(i - 1)
							.toString());
					// A queued -1 gets a back image, and drawCard is then still called with (byte)
					// -1 at the same place.
					if (card == -1) {
						g.drawImage(this.cardBackImage, x1 + i
								* this.spacingDefault, y,
								20);
					}
					drawCard(g, x1 + i * this.spacingDefault, y, (byte) card);
				}
			}
		}
	}

	/**
	 * @function Ve hang bai cua nguoi choi, bat dau tu x0
	 */
	private void paintCardRow(Graphics g, int x0, int y, CardTable player) {
		// Uses the same three modes as drawCards, but the row starts at x0 instead of being
		// centered on it.
		if (this.showingResult) {
			for (int i = 0; i < player.rankCount; ++i) {
				drawCard(g, x0 + i * this.spacingDefault, y, player.cards[i]);
			}
			return;
		}
		if (player.queue.isEmpty()) {
			for (int i = 0; i < player.rankCount; ++i) {
				g.drawImage(this.cardBackImage, x0 + i * this.cardSpacingWide, y, 
						20);
			}
		} else {
			int number = player.rankCount + player.queue.size() - 1;
			for (int i = 0; i < number; ++i) {
				if (i == 0 || i == 4) {
					g.drawImage(this.cardBackImage, x0 + i * this.spacingDefault, y, 
							20);
				} else {
					int card = Integer.parseInt(player.queue.elementAt(i - 1).toString());
					if (card == -1) {
						g.drawImage(this.cardBackImage, x0 + i * this.spacingDefault, y, 
								20);
					}
					drawCard(g, x0 + i * this.spacingDefault, y, (byte) card);
				}
			}
		}
	}

	/**
	 * Them the bai vao danh sach
	 */
	public final void addHistory(long owner, int card) {
		// Stores the card as a decimal string in the seat found by owner id; the row painters
		// parse it back with Integer.parseInt, so -1 comes back as -1.
		PokerSeat client = getPlayer6(indexOfUser(owner));
		client.queue.addElement(card + "");
	}

	/**
	 * Tra lai the da dang
	 */
	public final void showCard(byte card) {
		// Keeps a two-card window in the local seat: the old second card moves to slot 0 and the
		// new one takes slot 1, e.g. [7, 12] plus 20 gives [12, 20]. A card already in slot 1
		// changes nothing, so a repeat does not shift the pair.
		if (getPlayerById(this.account.id).cards[1] == card) {
			return;
		}
		PokerSeat player = getPlayerById(this.account.id);
		player.cards[0] = player.cards[1];
		player.cards[1] = card;
	}

	/**
	 * Them mot la bai vao cuoi tay bai cua nguoi choi
	 */
	public final void appendCard(long owner, int card) {
		PokerSeat player = getPlayer6(indexOfUser(owner));
		// Copies the first rankCount cards into an array one longer and puts the new card last;
		// e.g. [3, 9] with rankCount 2 plus 15 gives [3, 9, 15] and rankCount 3. cards must hold
		// at least rankCount entries.
		byte[] cards = new byte[player.rankCount + 1];
		for (int i = 0; i < cards.length - 1; ++i) {
			cards[i] = player.cards[i];
		}
		cards[cards.length - 1] = (byte) card;
		player.cards = cards;
		player.rankCount += 1;
	}

	/**
	 * Xac dinh ai la chu thu?
	 */
	public final void setActivePlayer(long ownerId) {
		// A positive id marks its seat active, then the loop clears active on every other seat
		// among the first playerCount. With 0 or a negative id no seat is marked, and any seat
		// whose id equals it keeps its flag.
		if (ownerId > 0L) {
			PokerSeat winner = getPlayerById(ownerId);
			winner.active = true;
		}
		for (int i = 0; i < this.playerCount; ++i) {
			if (this.players[i].owner.id != ownerId) {
				this.players[i].active = false;
			}
		}
	}

	/**
	 * @function Khoi dong lai game
	 */
	public final void resetGame() {
		// After the base reset, turns selection off and points it back at position 0.
		super.resetGame();
		this.selecting = false;
		this.selectedCard2 = 0;
	}

	
	/**
	 * @function	Xu ly lenh tu menu
	 * @param command
	 */
	public final void processMessage(int command) {
		// Command 152 shows a wait message, then sends the card at selectedCard2 in seat 0's hand
		// with the profile id and match id. Any other command goes to the base class.
		if (command == 152) {
			this.menu.showLoading("Xin ch\u1edd....");
			
			Packet message = MessageFactory.buildShowCard(
					LocalPlayer.profile.id, AppContext.matchId,
					this.players[0].cards[this.selectedCard2]);
			this.menu.app.network.send(message);
		} else
		{
			super.processMessage(command);
		}
	}

	public final int getSeatIndex(int index) {
		// Maps a player index to the drawing slot drawSeat uses, by player count. For example,
		// with three players indexes 0, 1, 2 go to slots 0, 2, 4, and with four players index 0
		// goes to slot 5. Six players use the index as the slot.
		switch (this.playerCount) {
		case 2:
			if (index == 1)
				return 3;
			else
				return 0;
		case 3:
			if (index == 1)
				return 2;
			else if (index == 2)
				return 4;
			else
				return 0;
		case 4:
			if (index == 1)
				return 1;
			else if (index == 2)
				return 2;
			else if (index == 3)
				return 4;
			else
				return 5;
		case 5:
			if (index == 1) {
				return 1;
			} else if (index == 2) {
				return 2;
			} else if (index == 3) {
				return 3;
			} else if (index == 4) {
				return 4;
			} else {
				return 0;
			}
		case 6:
			return index;
			
		// Counts outside 2 to 6 put every index in slot 0.
		default:
			return 0;
		}
	}

	public final boolean handleKeyPress(int key) {

		// While chat is open every key goes to the chat box and never reaches selection; -5 also
		// closes the chat.
		if (this.chatOpen) {
			this.chatBox.handleKey(key);
			if (key == -5) {
				closeChat();
				return true;
			}
			return true;
		}
		// While selecting, -4 and -3 both toggle selectedCard2 between 0 and 1; other keys change
		// nothing.
		if (this.selecting)
			switch (key) {
			case -4:
			case -3:
				if (this.selectedCard2 == 0)
					this.selectedCard2 = 1;
				else {
					this.selectedCard2 = 0;
				}
				return true;
			default:
				break;
			}
		// Every key is reported as handled and none is passed to super.
		return true;
	}
	
	/*
	 * Chuyen huong keo thanh phim dieu huong
	 */
	public final boolean onPointerDragged(int x, int y) {
		// A drag acts only while selecting, and only once it has moved at least spacingDefault
		// pixels along one axis from the last anchor.
		if (this.selecting) {
			int dx = x - this.pressX;
			int dy = y - this.pressY;
			if (Math.abs(dx) < this.spacingDefault && Math.abs(dy) < this.spacingDefault) {
				return false;
			}
			// Moves the anchor so the next step needs another full spacing of movement.
			this.pressX = x;
			this.pressY = y;
			// The longer axis wins. Vertical steps send -2 or -1, which handleKeyPress has no case
			// for; horizontal steps send -4 or -3, which toggle the selection. E.g. with spacing
			// 18, a press at (100, 100) dragged to (125, 105) gives dx 25, which passes and wins,
			// sending -4.
			if (Math.abs(dy) > Math.abs(dx)) {
				if (dy > 0)
					handleKeyPress(-2);
				else {
					handleKeyPress(-1);
				}
			} else if (dx > 0)
				handleKeyPress(-4);
			else {
				handleKeyPress(-3);
			}
		}
		return false;
	}
	
	public final boolean onPointerPressed(int x, int y) {
		// Logs the position to standard output and sets the drag anchor.
		System.out.println("Tienlen: X:" + x + "; Y:" + y);
		this.pressX = x;
		this.pressY = y;
		return false;
	}

	/**
	 * Releases are not handled here.
	 */
	public final boolean onPointerReleased(int x, int y) {
		return false;
	}

	// The names AppContext uses for this table.
	public final void addVisibleCard(long owner, int card) {
		// All three route to addHistory, so the card lands in the owner's queue; a byte card is
		// widened to int first.
		addHistory(owner, card);
	}

	public final void revealCard(long owner, byte card) {
		addHistory(owner, card);
	}

	public final void setOpenCard(long owner, int card) {
		addHistory(owner, card);
	}

	/**
	 * Updates the local two-card pair through showCard.
	 */
	public final void revealMyCard(byte card) {
		showCard(card);
	}

	/**
	 * Adds the card to the end of the owner's hand through appendCard.
	 */
	public final void setMyCard(long owner, int card) {
		appendCard(owner, card);
	}
}
