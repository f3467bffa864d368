/*
 * A plain holder for a titled link with a count, a timestamp and a checked flag, plus a comment's
 * text and avatar. Titles and URLs default to "undefined" until they are set.
 */
package unnamed;

import java.util.Date;

public final class Record {

    public int count = 0;
    public String title = "undefined";
    public String url = "undefined";
    public Date timestamp;
    public boolean checked = false;
    /** A comment's text and its writer's avatar (blog comments, mid 1501/1503). */
    public String content = "";
    public int avatar;

    public Record() {
    }

    public Record(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public final void setCount(int n) {
        count = n;
    }

    public final void setTimestamp(Date time) {
        timestamp = time;
    }
}
