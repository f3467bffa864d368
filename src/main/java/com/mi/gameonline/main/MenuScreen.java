/*
 * Base for menu-driven screens. The constructor registers a MenuHandler as a component, and items
 * go into it through addItem (fixed flag false), addFixedItem (true) and addOption. Form widgets
 * go into an ItemFactory panel that createMenu builds or setMenu supplies. Most public methods
 * after setMenu are aliases that forward to those three add calls or to the handler's three clear
 * calls. Subclasses react through onShow, onSelect and onInput; onCommand forwards to onInput.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;

import unnamed.BaseScreen;
import unnamed.CheckBox;
import unnamed.ChoiceMenu;
import unnamed.CommandListener2;
import unnamed.ItemFactory;
import unnamed.MenuHandler;
import unnamed.MessageFactory;
import unnamed.SelectItem;
import unnamed.SelectionListener;
import unnamed.TextEntry;
import unnamed.TextBox;
import unnamed.TextLabel;
import unnamed.TextRenderer;
import unnamed.TreeNode;

public class MenuScreen extends GameHandler implements SelectionListener, CommandListener2 {

    protected GameContext app;
    protected ItemFactory menu;
    protected MenuHandler menuHandler;
    public Session session;
    /**
     * Static and filled by the first construction, then shared by every instance.
     */
    private static int[] gradientColors;
    protected boolean active = true;
    public MessageFactory packet = new MessageFactory();
    public boolean dirty = false;
    protected TextBox textBox;

    public MenuScreen(String title, Session session) {
        super(title);
        this.app = GameContext.getInstance();
        this.session = session;
        this.addComponent(this.menuHandler = new MenuHandler(this));
        // Precomputes a 12-step colour gradient once for all menu screens.
        if (gradientColors == null) {
            int length = 12;
            int endColor = 10406429;
            int startColor = 13297780;
            if (length <= 2) {
                throw new IllegalArgumentException("Length of the gradient must be greater than two.");
            } else {
                int[] gradient = new int[length];
                int startAlpha = startColor >>> 24;
                int startRed = startColor >>> 16 & 255;
                int startGreen = startColor >>> 8 & 255;
                int startBlue = startColor & 255;
                int endAlpha = endColor >>> 24;
                int endRed = endColor >>> 16 & 255;
                int endGreen = endColor >>> 8 & 255;
                int endBlue = endColor & 255;
                gradient[0] = startColor;
                int steps = length - 1;
                // Each channel runs in 8.8 fixed point: the difference shifted left 8, divided by
                // 11 steps. A channel going from 200 to 150 steps by (-50<<8)/11 = -1163. After 11
                // steps it reaches 51200-12793 = 38407, which is 150 after the shift, so
                // truncation can leave the last entry a fraction off the end colour.
                int alphaStep = (endAlpha - startAlpha << 8) / steps;
                int redStep = (endRed - startRed << 8) / steps;
                int greenStep = (endGreen - startGreen << 8) / steps;
                int blueStep = (endBlue - startBlue << 8) / steps;
                int alpha = startAlpha << 8;
                int red = startRed << 8;
                int green = startGreen << 8;
                int blue = startBlue << 8;

                for (int i = 0; i < steps; ++i) {
                    alpha += alphaStep;
                    red += redStep;
                    green += greenStep;
                    blue += blueStep;
                    // The integer part of each channel is masked into its byte. Alpha<<16 keeps
                    // bits 24-31, red<<8 bits 16-23, green its own bits 8-15, and blue>>>8 the low
                    // byte.
                    gradient[i + 1] = alpha << 16 & -16777216 | red << 8 & 16711680 | green & '\uff00' | blue >>> 8;
                }

                gradientColors = gradient;
            }
        }
    }

    public final void setTitle(String title) {
        super.setTitle(title);
    }

    public final void paint(Graphics g) {
        g.drawImage(GameContext.backgroundImage, 0, 0, 20);
        g.drawImage(GameContext.titleImage, 0, g.getClipHeight(), 36);
        g.drawImage(GameContext.titleImage, 0, 0, 20);

        // Anchor 3 is HCENTER|VCENTER, centring the title at half the width and half the title bar
        // height.
        GameContext.getInstance().handler.getTitleFont().drawString(g, this.title, g.getClipWidth() >> 1, GameContext.titleHeight >> 1, 3);

    }

    public final void createMenu(int x, int y, int width, int height) {
        (this.menu = new ItemFactory("MENU", this)).setBounds(x, 35, width, height);
        this.addComponent(this.menu);
    }

    public final TreeNode addItem(String text, int id) {
        // The false flag is the one difference from addFixedItem, which passes true for the same
        // id and text.
        return this.menuHandler.addItem(id, text, false);
    }

    public final void showMenu() {
        this.menuHandler.clearCommands();
    }

    public final void hideMenu() {
        this.menuHandler.clearLeftCommand();
    }

    public final void refreshMenu() {
        this.menuHandler.refresh();
    }

    public final TreeNode addFixedItem(String text, int id) {
        return this.menuHandler.addItem(id, text, true);
    }

    public final TreeNode addOption(String text, int id) {
        return this.menuHandler.addOption(id, text);
    }

    public final SelectItem addLabel(String text, int id) {
        // Like addChoice, this builds the item against the current panel, so createMenu or setMenu
        // must have set menu first.
        ItemFactory panel = this.menu;
        TextLabel item = new TextLabel(id, panel, text);
        panel.addItem(item);
        return item;
    }

    public final CheckBox addLink(String text, int id) {
        return this.menu.addLink(id, text);
    }

    public final TextEntry addSubMenu(String text, int id) {
        return this.menu.addSubMenu(id, text);
    }

    public final ChoiceMenu addChoice(String text, int id, String[] options) {
        ItemFactory panel = this.menu;
        ChoiceMenu item = new ChoiceMenu(id, panel, text, options);
        panel.addItem(item);
        return item;
    }

    public void onShow() {
    }

    /**
     * Deactivates the handler, then clears its command list and its left and right commands.
     */
    public final void clearMenu() {
        if (this.menuHandler != null) {
            this.menuHandler.setActive(false);
        }

        this.menuHandler.clearCommands();
        this.menuHandler.clearLeftCommand();
        this.menuHandler.clearRightCommand();
    }

    public void onSelect(int id) {
    }

    public void onInput(int id, String value) {
    }

    /**
     * Forwarding lets subclasses override only onInput for both command and text-input callbacks.
     */
    public final void onCommand(int id, String value) {
        onInput(id, value);
    }

    public final void showTextBox(String text, TextRenderer font, int x, int y) {
        // The box is made and added once, on the first call, with its top 10 below the title bar
        // and width the screen minus 15. Later calls only replace its text, placed at column 0 and
        // the given y.
        if (this.textBox == null) {
            this.textBox = new TextBox("text.box");
            this.textBox.setBounds(0, GameContext.titleHeight + 10, app.handler.getScreenWidth() - 15, app.handler.getTextAreaHeight());
            this.textBox.setup();
            this.addComponent(this.textBox);
        }

        this.textBox.setText(text, font, 0, y);

    }

    /** Makes this panel the form's panel: the one addLabel/addLink/addSubMenu/addChoice fill. */
    public void setMenu(ItemFactory panel) {
        this.menu = panel;
    }

    /** Soft keys under the names the screens use: the command list, the fire key, the back key. */
    public TreeNode addCommand(String text, int id) {
        return addItem(text, id);
    }

    public TreeNode addMenuItem(String text, int id) {
        return addItem(text, id);
    }

    public TreeNode addBackCommand(String text, int id) {
        return addFixedItem(text, id);
    }

    public void clearItems() {
        this.menuHandler.clearCommands();
    }

    public void clearCommands() {
        this.menuHandler.clearCommands();
    }

    public void clearOptions() {
        this.menuHandler.clearRightCommand();
    }

    /**
     * addSelectCommand, addActionItem, addRightCommand and setLeftCommand all go to addOption.
     */
    public TreeNode addSelectCommand(String text, int id) {
        return addOption(text, id);
    }

    public TreeNode addActionItem(String text, int id) {
        return addOption(text, id);
    }

    public TreeNode addRightCommand(String text, int id) {
        return addOption(text, id);
    }

    public TreeNode setLeftCommand(String text, int id) {
        return addOption(text, id);
    }

    /**
     * Despite its name, setRightCommand adds a fixed item, the same as the back-command aliases
     * below it.
     */
    public TreeNode setRightCommand(String text, int id) {
        return addFixedItem(text, id);
    }

    public TreeNode addBackItem(String text, int id) {
        return addFixedItem(text, id);
    }

    public TreeNode addFixedCommand(String text, int id) {
        return addFixedItem(text, id);
    }

    public TreeNode addBackSoftkey(String text, int id) {
        return addFixedItem(text, id);
    }

    /**
     * Like addCommand and addMenuItem, these add non-fixed items.
     */
    public TreeNode addButton(String text, int id) {
        return addItem(text, id);
    }

    public TreeNode addLeftCommand(String text, int id) {
        return addItem(text, id);
    }

    public TreeNode addSoftkey(String text, int id) {
        return addItem(text, id);
    }

    public void clearMenuItems() {
        this.menuHandler.clearCommands();
    }

    /**
     * Clears the handler's command list, not the left command; clearLeftSoftkey is the alias that
     * calls clearLeftCommand.
     */
    public void clearLeftCommands() {
        this.menuHandler.clearCommands();
    }

    public void clearSoftkeys() {
        this.menuHandler.clearCommands();
    }

    public void clearSelectCommand() {
        this.menuHandler.clearRightCommand();
    }

    public void clearRightCommands() {
        this.menuHandler.clearRightCommand();
    }

    public void clearRightSoftkey() {
        this.menuHandler.clearRightCommand();
    }

    /**
     * Clears the right command only; the screen title is not touched.
     */
    public void clearTitle() {
        this.menuHandler.clearRightCommand();
    }

    public void clearBackCommand() {
        this.menuHandler.clearLeftCommand();
    }

    public void clearCenterCommands() {
        this.menuHandler.clearLeftCommand();
    }

    public void clearLeftSoftkey() {
        this.menuHandler.clearLeftCommand();
    }

    /** LiengGame's names for clearMenuItems, clearSelectCommand and clearBackCommand. */
    public void buildRoomItems() {
        clearMenuItems();
    }

    public void buildPlayerItems() {
        clearSelectCommand();
    }

    public void buildTableItems() {
        clearBackCommand();
    }
}
