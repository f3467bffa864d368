package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Mutable record of one player's account and table state. Fields are public and the setters only
 * assign them, so either path may be used.
 */
public class PlayerInfo {

	/** Identifier of this player entry */
	public long id;

	/** The player's name */
	public String name;

	/** The player's level */
	public int level;

	/** Expiry time of this entry */
	public long expiry;

	/** Timestamp of this entry */
	public long timestamp = 0;

	/** Start time */
	public long startTime;

	public long total;

	public int count;

	/** Three scores, each starting at 36 */
	public int[] scores;

	/** Note about the player */
	public String note;

	public boolean active = false;

	public boolean flagged = false;

	public int slot = 0;

	/** Selects which marker image a list draws for this player */
	public boolean locked = false;

	public long sentAt = 0;

	public long elapsed = 0;

	/**
	 * Constructs a new {@code PlayerInfo} instance with a specified ID, name, and
	 * expiry time.
	 *
	 * <p>
	 * Sets the player's ID, name, and expiry time. The scores start at 36 and the
	 * note is empty.
	 *
	 * @param id     identifier of the player
	 * @param name   the player's name
	 * @param expiry the expiry time of the entry
	 */
	public PlayerInfo(int id, String name, long expiry) {
		// Only this constructor creates scores and note. The no-argument one leaves them null.
		scores = new int[3];
		note = "";

		// Set ID, name, and expiry time
		this.level = id;
		this.name = name;
		this.money = expiry;

		// Every score starts at 36
		scores[0] = 36;
		scores[1] = 36;
		scores[2] = 36;

	}

	/** Sets the start time. */
	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/** Sets the count. */
	public final void setCount(int count) {
		this.count = count;
	}

	/** Sets the level. */
	public final void setLevel(int level) {
		this.level = level;
	}

	/** Sets the expiry time. */
	public final void setExpiry(long expiry) {
		this.expiry = expiry;
	}

	/**
	 * Returns the timestamp of this entry.
	 *
	 * @return the timestamp
	 */
	public final long getTimestamp() {
		return timestamp;
	}

	/**
	 * Updates the timestamp of this entry.
	 *
	 * @param timestamp the new timestamp
	 */
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Assigns a new identifier to this player's entry.
	 *
	 * @param id the new identifier for this player
	 */
	public final void setId(int id) {
		// The int argument is widened to the long id field.
		this.id = id;
	}

	/**
	 * Sets the player's name.
	 *
	 * @param t the name to assign to the player
	 */
	public final void setName(String t) {
		this.name = t;
	}

	/**
	 * Returns the note associated with the player.
	 *
	 * <p>
	 * Null for an entry made with the no-argument constructor.
	 *
	 * @return the note string
	 */
	public final String getNote() {
		return note;
	}

	/**
	 * Leaves every reference field null except statusText, which starts empty.
	 */
	public PlayerInfo() {

	}

	/** The player's money. */
	public long money;

	public int avatarId;

	public long clanId;

	/** Ready for the next match. */
	public boolean ready;

	/** Seated in the running match; inPlay and inRound are the games' own round flags. */
	public boolean inGame;

	public boolean inPlay;

	public boolean inRound;

	public boolean hasTurn;

	public boolean isOnline;

	/** Ba Cây keeps the dealt cards on the player. */
	public int[] cards;

	public boolean highlighted;

	public String statusText = "";

	public int tableIndex;

	/** How many stake levels this player may open tables at. */
	public int tableCount;

	public long bet;

	public long inviteStake;

	public long exp;

	public int plays;

	public long moneyUpdate;

	public long moneyUpdateLevel;

	/** The fee to create a clan, and the cost of the next level. */
	public long guildCost;

	public long levelUpCost;

	public String token;

	/**
	 * Writes the same id field as setId, but takes a full long.
	 */
	public final void setUserId(long id) {
		this.id = id;
	}

	public final void setMoney(long money) {
		this.money = money;
	}

	public final void setAvatarId(int avatarId) {
		this.avatarId = avatarId;
	}

	public final void setPlays(int plays) {
		this.plays = plays;
	}

	public final void setMoneyUpdate(long moneyUpdate) {
		this.moneyUpdate = moneyUpdate;
	}

	public final void setMoneyUpdateLevel(long moneyUpdateLevel) {
		this.moneyUpdateLevel = moneyUpdateLevel;
	}

	public final String getName() {
		return name;
	}

	/**
	 * Sends an SMS message to the specified recipient.
	 *
	 * <p>
	 * This method uses the WMA MessageConnection API to construct and send a
	 * plain-text SMS to the given phone number.
	 *
	 * @param text  the message content to send
	 * @param dest  the recipient's phone number
	 * @param delay unused
	 * @throws IllegalArgumentException if the phone number is null or empty
	 * @throws IOException              if the connection cannot be opened or the
	 *                                  message cannot be sent
	 */
	public static void sendSms(String text, String dest, int delay) throws IOException {
		// Validate recipient phone number
		if (dest == null || "".equals(dest.trim()))
			throw new IllegalArgumentException("Phone number is invalid");
		// Obtain a new MessageConnection and create a new SMS message object
		String addr = "sms://" + dest;
		MessageConnection c = (MessageConnection) Connector.open(addr);
		TextMessage t = (TextMessage) c.newMessage(MessageConnection.TEXT_MESSAGE);
		// Set address and payload text
		t.setAddress(addr);
		t.setPayloadText(text);

		// Send the message using the connection
		c.send(t);

		// Close the connection to release resources
		try {
			// Errors from close are swallowed so that a completed send is never reported as
			// failed.
			if (c != null)
				c.close();
		} catch (Exception ex2) {
			// Suppress any exceptions during cleanup
		}
	}

}
