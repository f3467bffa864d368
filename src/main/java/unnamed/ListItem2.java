/*
 * A list row holding an id, labels, a type and generic slots for rank, state, position, text,
 * update time and a PlayerInfo. There are three constructors: plain rows, profile rows labelled
 * "name [note]", and message rows labelled by sender. The table accessors reuse the position,
 * state and update-time fields, so they read and write the same storage as the generic getters.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public abstract class ListItem2 {
    private int rank;
    private long id;
    private String label;
    private String subLabel;
    private int type;
    private PlayerInfo handler;
    private long updateTime;
    private int position;
    /**
     * Starts as "" rather than null.
     */
    private String text = "";
    private int state;

    public boolean selected = false;

    public Image icon = null;

    /**
     * Set only by its own constructor. Rows built by the other constructors leave it null.
     */
    public ProfileRecord entity;
    public MessageData item;

    public ListItem2(long id, String label, String subLabel, int type) {
        this.id = id;
        this.label = label;
        this.subLabel = subLabel;
        this.type = type;
    }

    /**
     * In this form, id and type stay 0 and subLabel stays null.
     */
    public ListItem2(ProfileRecord item) {
        this.entity = item;
        // For example, player "Ann" with note "VIP" gives "Ann [VIP]".
        this.label = this.entity.getPlayerName() + " [" + this.entity.getNote() + "]";
    }

    public ListItem2(MessageData data) {
        this.item = data;
        this.label = this.item.senderName;
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String str) {
        this.text = str;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setUpdateTime(long time) {
        this.updateTime = time;
    }

    public final PlayerInfo getHandler() {
        return this.handler;
    }

    public final void setHandler(PlayerInfo handler) {
        this.handler = handler;
    }

    public final long getId() {
        return this.id;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final int getRank() {
        return this.rank;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getSubLabel() {
        return this.subLabel;
    }

    /**
     * Returns the same field as getId.
     */
    public final long getItemId() {
        return this.id;
    }

    public final int getType() {
        return this.type;
    }

    // A table of the table list (mid 1201): the seated players are the position, the
    // seats the state, the minimum bet the update time; the owner's name is kept apart.
    private String owner = "";

    /**
     * setPosition writes the same field, so calling either one changes what both getters return.
     */
    public final void setPlayerCount(int count) {
        this.position = count;
    }

    public final int getPlayerCount() {
        return this.position;
    }

    /**
     * Shares the field with setState and getState.
     */
    public final void setCapacity(int capacity) {
        this.state = capacity;
    }

    public final int getCapacity() {
        return this.state;
    }

    /**
     * Shares the field with setUpdateTime and getUpdateTime.
     */
    public final void setMinBet(long minBet) {
        this.updateTime = minBet;
    }

    public final long getMinBet() {
        return this.updateTime;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final String getOwner() {
        return this.owner;
    }

    public final void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
    }

    /**
     * Same as setHandler. getHandler returns the player.
     */
    public final void setPlayer(PlayerInfo player) {
        setHandler(player);
    }
}
