/*
 * Shows a post's comments in a scrolling list above a one-line text field, and passes any other
 * key to that field. show resets the soft keys, empties the list and sends the post-detail request
 * for postId, so setAccount must come first; the comments then arrive through addComment. paint
 * lays out every comment again on each frame and records contentHeight and visibleHeight. The
 * down-key limit relies on those two values, so scrolling uses the sizes from the last frame
 * drawn.
 */
package com.mi.gameonline.main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.GameEvent;
import unnamed.MessageFactory;
import unnamed.Record;
import unnamed.TextInputField;
import unnamed.TextRenderer;
import unnamed.TextUtil;

/**
 * A blog post with its comments (mid 1501) and the line where the player writes his own
 * comment ("Gửi" 49 sends it as mid 1503).
 */
public final class LoginPanel extends GameEvent {

	private final GameContext app;

	private final AppContext owner;

	/** The comment being written. */
	public final TextInputField chatInput;

	/**
	 * The same field as chatInput, under a second name.
	 */
	public final TextInputField input;

	private final Vector comments = new Vector();

	/** The post whose comments are shown. */
	private int postId;

	private int scrollOffset = 0;

	/** Height of all the comments, measured when they were last drawn. */
	private int contentHeight = 0;

	private int visibleHeight = 0;

	public LoginPanel(GameContext app, AppContext owner) {
		super("all.comment", 8);
		this.app = app;
		this.owner = owner;
		this.setBounds(0, 0, app.handler.getWidth(), app.handler.getHeight());
		chatInput = new TextInputField("txtBox", null);
		chatInput.setFocused(true);
		chatInput.layout(5, app.handler.getRightX() - 25 - GameContext.titleHeight / 2, app.handler.getScreenWidth() - 9, 30);
		chatInput.setTheme(app.handler);
		input = chatInput;
	}

	public final void setAccount(int postId) {
		this.postId = postId;
	}

	public final int getAccount() {
		return postId;
	}

	public final String getInputText() {
		return chatInput.getText();
	}

	public final void clear() {
		// The scroll position is reset as well, so a new post opens at its first comment.
		comments.removeAllElements();
		scrollOffset = 0;
	}

	public final void addComment(Record comment) {
		comments.addElement(comment);
	}

	public final boolean isActive() {
		return isVisible();
	}

	/** Opens the post and asks the server for its comments. */
	public final void show() {
		owner.clearScreen();
		owner.clearItems();
		owner.clearOptions();
		owner.addOption("Gửi", 49);
		owner.addItem("Cảm xúc", 65);
		owner.addItem("Quay lại", 47);
		owner.addFixedItem("Xóa", 141);
		clear();
		super.show();
		// The wait indicator goes up before the request is sent; the comments fill in as replies
		// arrive.
		owner.showPleaseWait();
		app.network.send(MessageFactory.buildPostDetail(postId));
	}

	public final void paint(Graphics g) {
		TextRenderer nameFont = app.handler.getBoldFont();
		TextRenderer textFont = app.handler.getSmallFont();
		int top = GameContext.titleHeight + 2;
		int bottom = chatInput.getPosY() - 4;
		int textWidth = width - 50;
		// Clipped to the band between the title bar and the input field, so scrolled comments
		// cannot spill over either one.
		g.setClip(0, top, width, bottom - top);
		int y = top - scrollOffset;
		for (int i = 0; i < comments.size(); i++) {
			Record comment = (Record) comments.elementAt(i);
			Vector lines = TextUtil.wrapWords(comment.content, textWidth, textFont);
			// Each row is at least 34 pixels high. For example, a name line of 14, three text
			// lines of 12 and 6 of padding give 56.
			int itemHeight = Math.max(34, nameFont.getLineHeight() + lines.size() * textFont.getLineHeight() + 6);
			if (comment.checked) {
				g.setColor(0xDDE8F0);
				g.fillRect(2, y, width - 4, itemHeight - 2);
			}
			g.drawImage(GameContext.getAvatar(comment.avatar), 4, y + 2, Graphics.TOP | Graphics.LEFT);
			nameFont.drawString(g, comment.title, 40, y + 2, Graphics.TOP | Graphics.LEFT);
			if (comment.timestamp != null) {
				textFont.drawString(g, TextUtil.timeAgo(comment.timestamp), width - 4, y + 2, Graphics.TOP | Graphics.RIGHT);
			}
			int lineY = y + 2 + nameFont.getLineHeight();
			for (int j = 0; j < lines.size(); j++) {
				textFont.drawString(g, lines.elementAt(j).toString(), 40, lineY, Graphics.TOP | Graphics.LEFT);
				lineY += textFont.getLineHeight();
			}
			y += itemHeight;
		}
		// Adding scrollOffset back gives the total height of all comments, whatever the current
		// scroll position.
		contentHeight = y + scrollOffset - top;
		visibleHeight = bottom - top;
		// The clip is reset to the whole panel before the title and the field are drawn.
		g.setClip(0, 0, width, height);
		g.drawImage(GameContext.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		app.handler.getTitleFont().drawString(g, "Bình luận", width / 2, GameContext.titleHeight / 2, 3);
		chatInput.paintOverlay(g);
		owner.paintNotice(g);
	}

	public final boolean handleKey(int key) {
		if (key == -1) {
			// Each press scrolls one small-font line, and never above the top.
			scrollOffset = Math.max(0, scrollOffset - app.handler.getSmallFont().getLineHeight());
			return true;
		}
		if (key == -2) {
			// The offset is capped at contentHeight - visibleHeight and then floored at 0, so a
			// list shorter than the view does not scroll.
			scrollOffset = Math.max(0, Math.min(contentHeight - visibleHeight,
					scrollOffset + app.handler.getSmallFont().getLineHeight()));
			return true;
		}
		// Any key other than up and down goes to the text field.
		return chatInput.handleKey(key);
	}

	public final boolean handlePress(int x, int y) {
		return false;
	}

	public final boolean handleDrag(int x, int y) {
		return false;
	}

	public final boolean handleRelease(int x, int y) {
		return false;
	}

	public final void update(long time) {
		chatInput.tick(time);
	}
}
