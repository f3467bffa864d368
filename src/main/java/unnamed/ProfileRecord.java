/*
 * Mutable holder for a saved profile's fields, with plain getters and setters. The second group of
 * setters stores clan-record values in the same fields, so a record filled by the clan setters
 * must be read back through the profile getters they map onto. The date field is only set through
 * setDate and only read through getFormattedDate.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class ProfileRecord {

    /**
     * Also holds the clan id through setId.
     */
    private long recordTime;
    private String playerName;
    private int level;
    private int score;
    private Date date;
    private String note;
    private long createdAt;
    private long playTime;
    
    private int gold;
    private int stage;
    private String mapName;
    
    /**
     * Also holds the clan owner's id through setOwnerId and getOwnerId.
     */
    private long totalPlayTime;
    
    private String title;

    public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}
	
    public final long getTotalPlayTime() {
		return totalPlayTime;
	}

	public final void setTotalPlayTime(long playTime) {
		this.totalPlayTime = playTime;
	}
    
    public final int getScore() {
    	return score;
    }
    
    public final void setScore(int score) {
    	this.score = score;
    }
    
    public final int getStage() {
		return stage;
	}

	public final void setStage(int stage) {
		this.stage = stage;
	}

	public final int getGold() {
		return gold;
	}

	public final void setGold(int gold) {
		this.gold = gold;
	}


    public final String getMapName() {
		return mapName;
	}

	public final void setMapName(String mapName) {
		this.mapName = mapName;
	}


    public final long getCreatedAt() {
		return createdAt;
	}

	public final void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public final long getPlayTime() {
        return this.playTime;
    }

    public final void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Formats the date as DD/MM/YYYY in the default Calendar's time zone; it expects setDate to
     * have been called first.
     */
    public final String getFormattedDate() {
        Calendar cal = Calendar.getInstance();

        cal.setTime(this.date);

        // The day and the month are zero-padded to two digits, but the year is not padded.
        String day = "" + cal.get(Calendar.DAY_OF_MONTH);

        if (day.length() == 1)
            day = "0" + day;

        // Calendar.MONTH counts from 0, so month index 2 becomes "03"; with day 5 the result
        // begins "05/03/".
        String month = "" + (cal.get(Calendar.MONTH) + 1);

        if (month.length() == 1)
            month = "0" + month;

        return day + "/" + month + "/" + cal.get(Calendar.YEAR);
    }

    public final void setDate(Date date) {
        this.date = date;
    }

    public final long getRecordTime() {
        return recordTime;
    }

    public final void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final String getPlayerName() {
        return playerName;
    }

    public final void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    // The controller's names for a clan record: id, name, tag, description, owner, avatar, fund, members.
    public final void setId(long id) {
        // Each clan setter writes through to one profile field: id to recordTime, name to
        // playerName, tag to note, and description to mapName.
        setRecordTime(id);
    }

    public final void setName(String name) {
        setPlayerName(name);
    }

    public final void setTag(String tag) {
        setNote(tag);
    }

    public final void setDescription(String text) {
        setMapName(text);
    }

    public final void setOwnerName(String name) {
        // The owner's name is stored as the title, and the owner's id as totalPlayTime.
        setTitle(name);
    }

    public final void setOwnerId(long id) {
        setTotalPlayTime(id);
    }

    public final long getOwnerId() {
        return getTotalPlayTime();
    }

    public final void setAvatar(int avatar) {
        // The avatar goes into score, money into createdAt, member count into stage, capacity into
        // gold, and next-level money into playTime.
        setScore(avatar);
    }

    public final void setMoney(long money) {
        setCreatedAt(money);
    }

    public final void setMemberCount(int count) {
        setStage(count);
    }

    public final void setCapacity(int capacity) {
        setGold(capacity);
    }

    public final void setNextLevelMoney(long money) {
        setPlayTime(money);
    }
}
