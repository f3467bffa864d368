package unnamed;

import java.util.Date;

public final class Record {

    public int count = 0;
    public String title = "undefined";
    public String url = "undefined";
    public Date timestamp;
    public boolean checked = false;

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
