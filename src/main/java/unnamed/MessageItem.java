/*
 * A list row that wraps a main text and a bottom text into lines, derives its height from them and
 * paints only lines within a vertical window, plus a divider and an arrow. Selection acts by the
 * static NewsListForm.listType. With 0, the parent selects this row's index and takes its category
 * title from the text. With 1, the parent shows loading, the type becomes 2 and a category request
 * built from index and catId is sent. With 2, newsList loads the entry for itemId under this row's
 * text.
 */
package unnamed;

import com.mi.gameonline.main.GameScreen;
import com.mi.gameonline.main.NewsListForm;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MessageItem extends PageRow {
    public final void setIndex(int index) {
        this.index = index;
    }

    private NewsListForm parent;
    private String text;
    private int index;
    private int catId;
    private long itemId;

    public final void setCatId(int catId) {
        this.catId = catId;
    }

    public final void setItemId(long itemId) {
        this.itemId = itemId;
    }

    private Vector topLines;
    private Vector bottomLines;
    private static int lineGap = 6;
    /**
     * Both fonts are fetched once at class load, so the GameScreen instance and its handler must
     * exist before the first MessageItem is used.
     */
    private static TextRenderer topFont = GameScreen.getInstance().handler
            .getNormalFont();
    private static TextRenderer bottomFont = GameScreen.getInstance().handler
            .getMediumFont();

    public MessageItem(NewsListForm parent, String text, String bottomText) {
        this.parent = parent;
        this.text = text;

        // both blocks are measured with the bottom font
        topLines = TextUtil.wrapWords(text, GameScreen.counter - 10, bottomFont);
        bottomLines = TextUtil.wrapWords(bottomText, GameScreen.counter - 10,
                bottomFont);

        // Each block is lines times (font height + gap), minus the gap after its last line, and
        // one gap then separates the blocks. For example, with font height 14, two top lines and
        // one bottom line: 2*20-6 = 34, plus 1*20-6 = 14, plus 6, giving 54.
        super.height = topLines.size() * (bottomFont.getHeight() + lineGap) - lineGap;
        super.height += bottomLines.size() * (bottomFont.getHeight() + lineGap) - lineGap;

        super.height += lineGap;
    }

    public final void paint(Graphics g, int y) {

        int py = y;
        for (int i = 0; i < topLines.size(); i++) {
            // Only lines whose top is between 0 and GameScreen.selectedIndex are drawn, but py
            // always advances so later lines keep their place.
            if (py >= 0 && py <= GameScreen.selectedIndex)
                topFont.drawString(g, topLines.elementAt(i).toString(), 5,
                        py, Graphics.LEFT | Graphics.TOP);
            py += lineGap + topFont.getHeight();
        }

        for (int i = 0; i < bottomLines.size(); i++) {
            if (py >= 0 && py <= GameScreen.selectedIndex)
                bottomFont.drawString(g, bottomLines.elementAt(i).toString(), 5,
                        py, Graphics.LEFT | Graphics.TOP);
            py += lineGap + bottomFont.getHeight();
        }
        g.setColor(0x0012c2c2);
        // The divider sits half a row below the item, and the arrow is centred on the item height
        // with its right edge one pixel inside the counter width.
        g.drawLine(0, y + super.height + parent.rowHeight / 2, GameScreen.counter, y
                + super.height + parent.rowHeight / 2);
        g.drawImage(GameScreen.newsArrowImage, GameScreen.counter
                - GameScreen.newsArrowImage.getWidth() - 1, y + super.height / 2
                - GameScreen.newsArrowImage.getHeight() / 2, Graphics.LEFT
                | Graphics.TOP);
    }

    public final void paintBackground(Graphics g, int x, int y) {
        g.setColor(super.backgroundColor);
        // Extends half a row above and below the text so neighbouring backgrounds meet at the
        // dividers.
        g.fillRect(x, y - parent.rowHeight / 2 + 1, GameScreen.counter,
                super.height + parent.rowHeight);

    }

    public final void onSelect() {
        parent.reset();
        System.out.println("mParent.listType: " + NewsListForm.listType);
        if (NewsListForm.listType == 0) {
            parent.selectIndex(index);
            // Takes the text from two characters after the first '.'; for example, "3. Sports"
            // gives "Sports".
            parent.categoryTitle = text.substring(text.indexOf(46) + 2);
        } else if (NewsListForm.listType == 1) {
            System.out.println("catID: " + catId);

            parent.canvas.showLoading("Xin ch\u1edd...");
            // The type is switched before sending, so rows of the list that arrives are handled as
            // the third kind. A failed send is swallowed with loading already shown and the type
            // already 2.
            NewsListForm.listType = 2;
            try {
                MessageFactory msgF = new MessageFactory();
                Packet req = msgF.buildNewsCategory(index, catId);
                GameScreen.getInstance().network.send(req);
            } catch (Throwable e) {
            }
            parent.subTitle = text;
        } else if (NewsListForm.listType == 2) {
            parent.canvas.newsList.setTitle(text);
            parent.canvas.newsList.loadNews(itemId);
        }

    }

    // The setters under the names the controller uses.
    public final void setPageId(int pageId) {
        setIndex(pageId);
    }

    public final void setCategoryId(int catId) {
        setCatId(catId);
    }

    public final void setFeedId(long feedId) {
        setItemId(feedId);
    }
}
