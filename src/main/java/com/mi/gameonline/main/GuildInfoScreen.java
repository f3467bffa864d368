/*
 * Shows one clan's profile: its avatar, tag and name, leader, level, fund, member count and a
 * wrapped description. It also builds a soft-key menu whose items depend on leaderMode and on
 * whether the local player already has a clan. setGuild must run before the screen is shown, since
 * paint and scrollBy read guild on every call. A touch press records a Y, a later drag compares
 * against it and scrolls in 15-pixel steps through scrollBy, and paint shifts all content by
 * scrollOffset. The command methods send clan messages over the shared connection or open forms
 * and dialogs through the AppContext.
 */
package com.mi.gameonline.main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameEvent;
import unnamed.MessageFactory;
import unnamed.ProfileRecord;
import unnamed.TextRenderer;
import unnamed.TextUtil;
import unnamed.TreeNode;

public final class GuildInfoScreen extends GameEvent {

    private TextRenderer titleFont = GameContext.getInstance().handler.getTitleFont();
    private TextRenderer labelFont = GameContext.getInstance().handler.getLabelFont();
    private TextRenderer valueFont = GameContext.getInstance().handler.getValueFont();
    private TextRenderer sectionFont = GameContext.getInstance().handler.getSectionFont();
    private AppContext screen;
    private ProfileRecord guild;
    /**
     * Static, so every instance shares it; buildMenu uses it to choose the leader items, and paint
     * uses it to add the maximum-members row.
     */
    private static boolean leaderMode = false;
    /**
     * Chooses in requestTransfer between a clan action message and a plain join message.
     */
    public static boolean transferMode = false;
    /**
     * Rebuilt only by setGuild, so paint draws ready-made lines without wrapping on every frame.
     */
    private Vector descriptionLines = new Vector();
    /**
     * Zero or negative; it is added to the starting Y of everything drawn, so more negative means
     * content moved further up.
     */
    private int scrollOffset = 0;
    /**
     * 200 only until the constructor sets it from the screen width; for example a 240-pixel screen
     * gives 230.
     */
    private int textWidth = 200;
    /** Where the last touch went down; a drag scrolls the description that way. */
    private int lastPointerY;

    public GuildInfoScreen(String title, AppContext screen) {
        super(title, 8);
        this.screen = screen;
        textWidth = GameContext.getInstance().handler.getScreenWidth() - 10;
    }

    public final void setLeaderMode(boolean value) {
        leaderMode = value;
    }

    public static boolean getLeaderMode() {
        return leaderMode;
    }

    public final ProfileRecord getGuild() {
        return guild;
    }

    public final void setGuild(ProfileRecord guild) {
        this.guild = guild;
        // Wraps getMapName to textWidth with labelFont, the same font paint uses for the lines, so
        // the wrap matches what is drawn.
        descriptionLines = TextUtil.wrapText(this.guild.getMapName(), textWidth, labelFont);
    }

    public final void requestJoin() {
        screen.showPleaseWait();
        GameContext.getInstance().connection.send(MessageFactory.buildUserInfo(guild.getTotalPlayTime()));
    }

    public final void requestTransfer() {
        screen.showPleaseWait();
        // In both branches getRecordTime serves as the clan id. Transfer mode sends clan action 0
        // for the local player and also stores that id in GameContext.lastSeen; otherwise a join
        // request for the same id is sent.
        if (transferMode) {
            long guildId = guild.getRecordTime();
            GameContext.getInstance().connection.send(MessageFactory.buildClanAction(0, LocalPlayer.profile.id, guildId));
            GameContext.lastSeen = guildId;
        } else {
            long guildId = guild.getRecordTime();
            GameContext.getInstance().connection.send(MessageFactory.buildClanJoin(LocalPlayer.profile.id, guildId));
        }
    }

    public final void giveGift() {
        // The form is added to the session before it is shown, and setTargetGuild gets this clan
        // with false.
        ActionForm form = new ActionForm(screen.session, "Tặng Mi cho bang hội");
        form.setTargetGuild(guild, false);
        screen.session.addForm(form);
        screen.session.showForm(form);
    }

    public final void confirmLevelUp() {
        // The cost from getPlayTime is formatted and followed by GameContext.extraValue in the
        // question. The dialog is handed this screen and code 1.
        long cost = guild.getPlayTime();
        screen.showDialog(new UpgradeGuildDialog(this, 1, screen,
                "Để lên cấp tiếp theo hệ thống sẽ trừ quỹ bang " + TextUtil.formatNumber(cost) + GameContext.extraValue + ", bạn có đồng ý?",
                "Có", "Không"));
    }

    public final void openDetail() {
        System.out.println(guild.getRecordTime());
        screen.chatPanel3.setGuild(guild);
        screen.chatPanel3.open();
    }

    public final void buildMenu() {
        screen.resetMenu();
        screen.refreshMenu();
        screen.hideMenu();
        screen.showMenu();
        // Leaders get join applications and invite; others get "Nhập bang" only while
        // LocalPlayer.profile.clanId is 0, plus the leader's profile.
        if (leaderMode) {
            screen.addItem("Xem đơn nhập bang", 168);
            screen.addItem("Mời bạn bè", 16);
        } else {
            if (LocalPlayer.profile.clanId == 0L) {
                screen.addItem("Nhập bang", 159);
            }

            screen.addItem("Bang chủ", 161);
        }

        screen.addItem("Thành viên", 171);
        screen.addItem("Tặng " + GameContext.extraValue, 170);
        if (leaderMode) {
            screen.addItem("Nâp cấp bang", 180);
            // Id -1 marks a parent that only opens its two children, 175 and 179.
            TreeNode editNode = screen.addItem("Sửa thông tin", -1);
            editNode.addChild("Phần giới thiệu", 175);
            editNode.addChild("Toàn bộ", 179);
        }

        screen.addOption("Xem tường", 178);
        screen.addItem("Rời bang", 174);
        screen.addFixedItem("Quay lại", 162);
        // After the items are added the screen is shown and made current. The scroll is reset so a
        // reopened screen starts at the top.
        super.show();
        screen.setScreen(this);
        scrollOffset = 0;
    }

    public final void show() {
        buildMenu();
    }

    public final boolean isActive() {
        return isVisible();
    }

    /**
     * Every key goes to scrollBy, which always returns true, so keys count as handled. Only -1 and
     * -2 move the view.
     */
    public final boolean handleKey(int key) {
        return scrollBy(key);
    }

    /** The clan to show (the clan info reply). */
    public final void setClan(ProfileRecord clan) {
        setGuild(clan);
    }

    /** Whether the player leads this clan (the leader gets the management commands). */
    public final void setOwner(boolean owner) {
        setLeaderMode(owner);
    }

    /** "Nhập bang": apply to join the clan, or answer its invitation. */
    public final void selectItem() {
        requestTransfer();
    }

    /** "Bang chủ": the leader's profile. */
    public final void checkInvitations() {
        requestJoin();
    }

    /** "Tặng": give money to the clan. */
    public final void sendMessage() {
        giveGift();
    }

    /** "Nâng cấp bang": upgrade the clan. */
    public final void goBack() {
        confirmLevelUp();
    }

    /** "Xem tường": the clan wall. */
    public final void showDetail() {
        openDetail();
    }

    public final void paint(Graphics g) {
        g.setColor(14681);
        // Fills the area below the title bar. Content and the description follow from y, which
        // already includes scrollOffset.
        g.fillRect(0, GameContext.titleHeight + 1, g.getClipWidth(), g.getClipHeight());
        int y = GameContext.titleHeight + 5 + scrollOffset;
        Image avatar;
        try {
            avatar = GameContext.getAvatar(guild.getScore());
        } catch (Exception novatar) {
            avatar = GameContext.homeSmallImage;
        }

        // The avatar's width, despite the name, sets the text column's x: avatar width plus 15.
        int avatarHeight = avatar.getWidth();
        // Always 0, so every x offset reduces to its constant.
        int padX = 0 * 15;
        g.drawImage(avatar, padX + 2, y + 1, 20);
        titleFont.drawString(g, "[" + guild.getNote() + "] " + guild.getPlayerName(), padX + avatarHeight + 15, y + 1, 20);
        y += labelFont.getHeight() + 5;
        labelFont.drawString(g, "Bang chủ: ", padX + avatarHeight + 15, y + 1, 20);
        valueFont.drawString(g, guild.getTitle(), padX + avatarHeight + 15 + labelFont.stringWidth("Bang chủ: "), y + 1, 20);
        y += titleFont.getHeight();
        labelFont.drawString(g, "Cấp độ: ", padX + avatarHeight + 15, y + 1, 20);
        valueFont.drawString(g, "" + guild.getLevel(), padX + avatarHeight + 15 + labelFont.stringWidth("Cấp độ: "), y + 1, 20);
        y += titleFont.getHeight();
        labelFont.drawString(g, "Quỹ bang: ", padX + avatarHeight + 15, y + 1, 20);
        valueFont.drawString(g, "" + TextUtil.formatNumber(guild.getCreatedAt()) + GameContext.extraValue, padX + avatarHeight + 15 + labelFont.stringWidth("Quỹ bang: "), y + 1, 20);
        y += titleFont.getHeight();
        labelFont.drawString(g, "Thành viên: ", padX + avatarHeight + 15, y + 1, 20);
        valueFont.drawString(g, "" + guild.getStage(), padX + avatarHeight + 15 + labelFont.stringWidth("Thành viên: "), y + 1, 20);
        // The extra row for leaders pushes the description down by one labelFont height.
        if (leaderMode) {
            y += labelFont.getHeight();
            labelFont.drawString(g, "Thành viên tối đa: ", padX + avatarHeight + 15, y + 1, 20);
            valueFont.drawString(g, "" + guild.getGold(), padX + avatarHeight + 15 + labelFont.stringWidth("Thành viên tối đa: "), y + 1, 20);
        }

        y += titleFont.getHeight();
        sectionFont.drawString(g, "Mô tả:", padX + 10, y, 20);
        y += titleFont.getHeight();
        for (int i = 0; i < descriptionLines.size(); ++i) {
            labelFont.drawString(g, descriptionLines.elementAt(i).toString(), padX + 10, y, 20);
            y += labelFont.getHeight();
        }

        // Anchor 24 is RIGHT|TOP, so the date ends 5 pixels from the right edge, above the bottom
        // bar.
        labelFont.drawString(g, " " + guild.getFormattedDate(), g.getClipWidth() - 5, g.getClipHeight() - GameContext.titleHeight - 15, 24);
        // The title image is drawn at the top (LEFT|TOP) and the bottom (anchor 36, LEFT|BOTTOM)
        // after the content, so scrolled text goes under the bars.
        g.drawImage(GameContext.titleImage, 0, 0, 20);
        g.drawImage(GameContext.titleImage, 0, g.getClipHeight(), 36);
    }

    public final boolean scrollBy(int direction) {
        String desc = guild.getMapName();
        Vector lines = TextUtil.wrapText(desc, textWidth, labelFont);
        // Wraps the description again and adds six rows plus 5 pixels for the header. With a
        // 15-pixel line and 14 lines that is 210+90+5 = 305.
        int contentHeight = lines.size() * labelFont.getHeight() + 6 * labelFont.getHeight() + 5;
        // Scrolling is only possible while the content is taller than the visible area.
        int overflow = contentHeight - (GameContext.getInstance().handler.getScreenHeight() - 2 * GameContext.titleHeight);
        // With a 320 screen and a 30 title bar, visible is 260 and overflow 45. Then -2 keeps
        // subtracting 15 while the offset's size is at most 60, stopping at -75; -1 adds 15 back
        // until the offset reaches 0.
        if (overflow > 0) {
            if (direction == -1 && scrollOffset < 0) {
                scrollOffset += 15;
            } else if (direction == -2 && Math.abs(scrollOffset) <= overflow + 15) {
                scrollOffset -= 15;
            }
        }

        return true;
    }

    public final boolean handleDrag(int x, int y) {
        // Compared with the press point, not the previous drag event. A drag downward gives -2 and
        // moves content up; zero or upward gives -1.
        if ((y -= lastPointerY) > 0) {
            this.scrollBy(-2);
        } else {
            this.scrollBy(-1);
        }

        // Returns false even after scrolling, as press and release do.
        return false;
    }

    public final boolean handlePress(int x, int y) {
        this.lastPointerY = y;
        return false;
    }

    public final boolean handleRelease(int x, int y) {
        return false;
    }

    /**
     * Nothing moves over time here, so frame updates do nothing.
     */
    public final void update(long l) {
    }

}
