/*
 * Base for modal dialogs: lines of wrapped text stacked near the bottom, above an optional choice
 * box and the soft-key bar, with a MenuHandler for the dialog's own keys. Text lines are kept in
 * three parallel vectors, texts, fonts and aligns, which must stay the same length and order. The
 * text block's top is worked out from the bottom up each time it is used, so adding lines or a box
 * moves it upward. Keys go to the choice box first while the handler's menu is closed, and each
 * frame update calls the subclass's addCoins.
 */
package com.mi.gameonline.main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.ChoiceMenu;
import unnamed.CommandListener2;
import unnamed.GameEvent;
import unnamed.ItemFactory;
import unnamed.MenuHandler;
import unnamed.SelectionListener;
import unnamed.TextRenderer;
import unnamed.TextUtil;
import unnamed.TreeNode;

/**
 * A modal dialog (popup) of a form: lines of text, an optional choice box, and its
 * own soft keys. The form shows it with showDialog and closes it with closeDialog.
 */
public abstract class MenuBase extends GameEvent implements CommandListener2 {
    protected SelectionListener display;
    protected ItemFactory box;
    protected final MenuHandler handler;
    /**
     * Parallel to fonts and aligns: entry i of each of the three describes one drawn line.
     */
    private final Vector texts = new Vector();
    private final Vector fonts = new Vector();
    private final Vector aligns = new Vector();

    public MenuBase(int kind, GameHandler parent) {
        super("dialog", kind);
        this.display = parent;
        this.handler = new MenuHandler(this);
        setBounds(0, 0, GameContext.getInstance().handler.getWidth(), GameContext.getInstance().handler.getHeight());
    }

    public final TreeNode addItem(int id, String label, boolean back) {
        return handler.addItem(id, label, back);
    }

    public final TreeNode addButton(int id, String label, boolean back) {
        return addItem(id, label, back);
    }

    /** Adds a text at the given line, word-wrapped to the dialog's width. */
    public final void addText(String text, TextRenderer font, int line, int align) {
        // A line number past the end appends. Wrapped rows are inserted in order from that point,
        // so the lines after them shift down.
        int at = Math.min(line, texts.size());
        // Wraps 24 pixels narrower than the dialog, leaving a 12-pixel margin on each side.
        Vector rows = TextUtil.wrapWords(text, width - 24, font);
        for (int i = 0; i < rows.size(); i++) {
            insertLine(at++, ((String) rows.elementAt(i)).trim(), font, align);
        }
    }

    private void insertLine(int at, String text, TextRenderer font, int align) {
        texts.insertElementAt(text, at);
        fonts.insertElementAt(font, at);
        aligns.insertElementAt(new Integer(align), at);
    }

    public void layout() {
        if (box != null) {
            // Puts the box 4 pixels below the last text line; call this after adding text so the
            // box moves along with it.
            box.setBounds(10, getTextTop() + getTextHeight() + 4, width - 20, box.getHeight());
        }
    }

    /** Adds a choice box of these options (the bet pickers). */
    public void buildMenu(Vector options, String label) {
        // Only the first call creates the box; each later call adds another choice to the same
        // box.
        if (box == null) {
            box = new ItemFactory("menu.box", display);
            // Temporary bounds, used until layout moves the box under the text.
            box.setBounds(10, height / 2, width - 20, height / 4);
        }
        ChoiceMenu choices = new ChoiceMenu(1, box, label, options);
        choices.setFont(GameContext.getInstance().handler.getNormalFont());
        choices.finishLoading();
        box.addItem(choices);
    }

    /** Hands a key to the choice box. */
    public final void dispatchCommand(int key) {
        if (box != null) {
            box.handleKey(key);
        }
    }

    public final void onCommand(int id, String text) {
        handleCommand(id, text);
    }

    public abstract void handleCommand(int command, String text);

    /** Called when the dialog is shown. */
    public abstract void onShow();

    /** Called every frame with the time elapsed. */
    public abstract void addCoins(long time);

    public void handlePointer(int x, int y) {
    }

    private int getTextHeight() {
        int h = 0;
        for (int i = 0; i < texts.size(); i++) {
            h += ((TextRenderer) fonts.elementAt(i)).getLineHeight() + 2;
        }
        return h;
    }

    private int getTextTop() {
        int boxHeight = box == null ? 0 : box.getHeight() + 4;
        // Measured up from the bottom: height minus the soft-key bar, an 8-pixel margin, the box
        // with its 4-pixel gap, and the text. For example, with height 320, titleHeight 30, no box
        // and three lines of 16 + 2: 320 - 30 - 8 - 54 = 228.
        return height - GameContext.titleHeight - 8 - boxHeight - getTextHeight();
    }

    public void paint(Graphics g) {
        int top = getTextTop();
        g.setColor(0x24452C);
        // The frame starts 6 pixels above the first line and ends 2 pixels above the soft-key bar.
        g.fillRect(6, top - 6, width - 12, height - GameContext.titleHeight - top + 4);
        g.setColor(0xC8D8C8);
        g.drawRect(6, top - 6, width - 12, height - GameContext.titleHeight - top + 4);
        int y = top;
        for (int i = 0; i < texts.size(); i++) {
            TextRenderer font = (TextRenderer) fonts.elementAt(i);
            int align = ((Integer) aligns.elementAt(i)).intValue();
            // Align 1 centres the line; any other value draws it from the left margin of 12.
            int x = align == 1 ? width / 2 : 12;
            font.drawString(g, (String) texts.elementAt(i), x, y, (align == 1 ? Graphics.HCENTER : Graphics.LEFT) | Graphics.TOP);
            y += font.getLineHeight() + 2;
        }
        if (box != null) {
            box.paint(g);
        }
        g.setColor(0x202020);
        g.fillRect(0, height - GameContext.titleHeight, width, GameContext.titleHeight);
        g.drawImage(GameContext.titleImage, 0, height, Graphics.BOTTOM | Graphics.LEFT);
        handler.paint(g);
    }

    public boolean handleKey(int key) {
        // While the handler's menu is open, keys go only to the menu; otherwise the box gets the
        // first try.
        if (!handler.isOpen() && box != null && box.handleKey(key)) {
            return true;
        }
        return handler.handleKey(key);
    }

    public boolean handlePress(int x, int y) {
        // Taps the handler does not take go to handlePointer. The press is always reported as
        // handled, so nothing behind the modal dialog receives it.
        if (!handler.handlePress(x, y)) {
            handlePointer(x, y);
        }
        return true;
    }

    public boolean handleDrag(int x, int y) {
        return handler.handleDrag(x, y);
    }

    public boolean handleRelease(int x, int y) {
        return handler.handleRelease(x, y);
    }

    public void update(long time) {
        addCoins(time);
    }
}
