/*
 * Holds the state of one card seat or table as public fields, plus static helpers unrelated to
 * that state: conversion between byte arrays and '#'-separated strings, nearest-neighbour image
 * scaling and right-angle image rotation. The one-argument constructor gives every counter, flag
 * and most arrays a starting value and makes owner, info and player the same object; the
 * no-argument constructor sets nothing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CardTable {
	public PlayerInfo owner;
	public byte[] cards;
	public int rankCount;
	public int index;
	public Vector items;
	public Vector entries;
	public Vector history;
	public boolean visible;
	public boolean dirty;
	public boolean enabled;
	public byte[] playedCards;
	public int playedCount;
	public boolean active;
	public int clanId;
	public int level;
	public boolean knocked;
	public byte[][] hands;
	public int[] scores;
	public int buddyId;
	public int page;
	public boolean matched;
	public long timestamp;
	public byte[] eatenCards;
	public byte eatCount;
	public byte[] meldMarks;
	public int pageSize;
	public int cursor;
	public boolean[] flags;
	public String message;
	public boolean finished;
	public boolean started;
	public int scoreA;
	public int scoreB;
	public int roundNo;
	public int turn;
	public int maxTurns;
	public boolean won;
	public boolean lost;
	public int lastIndex;
	public int count;
	public Vector queue;
	// Cards in hand at the Phom, Chan and Sam tables (PhomRoom, TableView, SamTable and their seats);
	// the other tables count them in rankCount.
	public int cardCount;
	// Sam seat (SamTable, CardHand2): the cards picked to play
	public boolean[] selected;
	// The seat's player under the names other tables use (set with owner, never reassigned)
	public PlayerInfo info;
	public PlayerInfo player;

	public CardTable(PlayerInfo owner) {
		this.visible = false;
		this.dirty = false;
		this.enabled = false;
		this.playedCards = new byte[7];
		this.playedCount = 0;
		this.active = false;
		this.clanId = 0;
		this.level = 0;
		String[] args = new String[] { "", "", "" };
		this.knocked = false;
		this.hands = new byte[3][10];
		this.scores = new int[3];
		this.buddyId = 0;
		this.page = 0;
		this.matched = false;
		this.timestamp = 0L;
		this.eatenCards = new byte[3];
		this.eatCount = 0;
		this.meldMarks = new byte[10];
		this.pageSize = 0;
		this.cursor = 0;
		this.rankCount = 13;
		this.flags = new boolean[this.rankCount];
		this.message = "";
		this.finished = false;
		this.started = false;
		this.scoreA = 0;
		this.scoreB = 0;
		this.roundNo = 0;
		this.turn = 0;
		this.maxTurns = 0;
		this.won = false;
		this.lost = false;
		this.lastIndex = -1;
		this.count = 0;
		this.queue = new Vector();
		this.owner = owner;
		this.rankCount = 13;
		this.info = owner;
		this.player = owner;
	}

	/**
	 * Leaves every field at its Java default: arrays, vectors and players null, rankCount 0 and
	 * lastIndex 0 rather than -1.
	 */
	public CardTable() {
	}

	/**
	 * Counts strictly positive entries of cards, which neither constructor assigns, so cards must
	 * be set first: {3, 0, -1, 5} gives 2.
	 */
	public final int countPositive() {
		int total = 0;
		for (int i = 0; i < this.cards.length; i++) {
			if (this.cards[i] > 0) {
				total++;
			}
		}
		return total;
	}

	/**
	 * Empty hook; reset only calls it, so a subclass overriding tick changes reset as well.
	 */
	public void tick() {
	}

	public void reset() {
		tick();
	}

	/**
	 * Steps one character past each match, so the key is handled as a single character, and
	 * counting stops when a match sits at the start of the remaining text: "3#12#5" gives {"3",
	 * "12", "5"}, "3##5" gives {"3", "#5"}, and "#3" or text without the key gives null.
	 */
	public static String[] splitString(final String s, final String key) {
		String result = s;
		int cnt = 0;
		while (result.indexOf(key) > 0) {
			result = result.substring(result.indexOf(key) + 1);
			cnt++;
		}
		if (cnt == 0) {
			return null;
		}
		result = s;
		final String[] parts = new String[cnt + 1];
		for (int i = 0; i < cnt + 1; i++) {
			if (i == cnt) {
				parts[i] = result;
			} else {
				parts[i] = result.substring(0, result.indexOf(key));
				result = result.substring(result.indexOf(key) + 1);
			}
		}
		return parts;
	}

	/**
	 * Parses "3#12" into {3, 12} and "7" into {7}, while the empty string gives null; each piece
	 * goes through Byte.parseByte, so non-numeric text or a value outside -128..127 throws
	 * NumberFormatException.
	 */
	public static byte[] stringToBytes(final String messageString) {
		final String[] messageBytesString = splitString(messageString, "#");
		if (messageString.equals("")) {
			return null;
		}
		if (messageBytesString != null && messageBytesString.length != 0 || messageString.length() == 0) {
			final byte[] cards = new byte[messageBytesString.length];
			for (int i = 0; i < messageBytesString.length; i++) {
				cards[i] = Byte.parseByte(messageBytesString[i]);
				System.out.println("card[" + i + "] = " + cards[i]);
			}
			return cards;
		}
		// No separator found: the whole string is a single value
		final byte[] cards = new byte[1];
		cards[0] = Byte.parseByte(messageString);
		return cards;
	}

	/**
	 * Inverse of stringToBytes: {3, 12, 5} becomes "3#12#5", and a null or empty array gives null.
	 */
	public static String bytesToString(final byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		String result = "";
		for (int i = 0; i < bytes.length; i++) {
			if (i == 0) {
				result = result + bytes[i];
			} else {
				result = result + "#" + bytes[i];
			}
		}
		return result;
	}

	/**
	 * Nearest-neighbour scaling in two passes, columns then rows, with the source step in 16.16
	 * fixed point; each target column is clipped to one pixel and the whole source is drawn
	 * shifted so that source column (accum + delta/2) >> 16 lands there, so 100 pixels scaled to
	 * 50 give delta 131072 and pick columns 1, 3, 5. The mutable images start white, so
	 * transparency is lost, and a zero width or height divides by zero.
	 */
	public static Image scaleImage(Image image, int width, int height) {
		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();

		// Scale the width first to the full target width, then scale to the target height
		Image tmp = Image.createImage(width, sourceHeight);
		Graphics g = tmp.getGraphics();

		int accum = 0;
		int delta = (sourceWidth << 16) / width;
		int halfDelta = delta / 2;

		for (int x = 0; x < width; x++) {
			g.setClip(x, 0, 1, sourceHeight);
			g.drawImage(image, x - (accum + halfDelta >> 16), 0, Graphics.LEFT | Graphics.TOP);
			accum += delta;
		}

		image = tmp;

		tmp = Image.createImage(width, height);
		g = tmp.getGraphics();

		accum = 0;
		delta = (sourceHeight << 16) / height;
		halfDelta = delta / 2;

		for (int y = 0; y < height; y++) {
			g.setClip(0, y, width, 1);
			g.drawImage(image, 0, y - (accum + halfDelta >> 16), Graphics.LEFT | Graphics.TOP);
			accum += delta;
		}

		return tmp;
	}

	/**
	 * Turns the image by 0, 90, 180 or 270 degrees, reading one pixel row at a time: at 90 a pixel
	 * at (x, y) moves to row x, column ih - 1 - y, turning the picture clockwise, and at 270 to
	 * row iw - 1 - x, column y. Width and height swap for 90 and 270; any other angle throws, and
	 * every failure reaches the caller unchecked through sneakyThrow.
	 */
	public static Image rotateImage(final Image image, final int degree) {
		try {
			if (degree == 0) {
				return image;
			}
			if (degree != 180 && degree != 90 && degree != 270) {
				throw new Exception("Invalid angle");
			}
			final int iw = image.getWidth();
			final int ih = image.getHeight();
			final int[] rgb = new int[iw];
			final int[] target = new int[iw * ih];
			for (int y = 0; y < ih; ++y) {
				image.getRGB(rgb, 0, iw, 0, y, iw, 1);
				for (int x = 0; x < iw; ++x) {
					int xr;
					if (degree == 90) {
						xr = ih - y - 1 + x * ih;
					} else if (degree == 270) {
						xr = y + ih * (iw - x - 1);
					} else {
						xr = iw * ih - (y * iw + x) - 1;
					}
					target[xr] = rgb[x];
				}
			}
			if (degree == 90 || degree == 270) {
				return Image.createRGBImage(target, ih, iw, true);
			}
			return Image.createRGBImage(target, iw, ih, true);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked after erasure, so the original exception propagates
		// unchanged; the RuntimeException return type only lets callers write throw
		// sneakyThrow(t).
		throw (T) thrown;
	}
}
