/*
 * Builds one of several menu forms, chosen by the title passed to the constructor: a card-charge
 * form, notice and help text views, a difficulty picker, a guild create/edit form, and forms built
 * around a single text field. The stored title is compared again in almost every method, so it
 * fixes the form's behaviour for its whole life. Menu item ids reach onInput, which either
 * navigates or forwards to onSelect. onSelect checks the fields, sends a packet built by
 * MessageFactory and opens a wait dialog. processMessages reads queued reply packets by their
 * "mid" value, closes the wait dialog and shows a result dialog or switches back to the screen
 * registered under TextUtil.defaultTitle.
 */
package com.mi.gameonline.main;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.ChoiceMenu;
import unnamed.GomokuAi;
import unnamed.MessageData;
import unnamed.MessageFactory;
import unnamed.CheckBox;
import unnamed.Packet;
import unnamed.PlayerInfo;
import unnamed.ProfileRecord;
import unnamed.TextEntry;
import unnamed.TextInputField2;
import unnamed.TextUtil;

public final class ActionForm extends MenuScreen {

    /**
     * The single text field used by the generic forms. It stays null for the charge, notice, help,
     * difficulty and guild forms, which the try block in handleKey tolerates.
     */
    private TextEntry textInput;
    private ChoiceMenu levelChoice;
    private ChoiceMenu maxPlayersChoice;
    private ChoiceMenu handicapChoice;
    private ChoiceMenu thinkTimeChoice;
    private ChoiceMenu difficultyChoice;
    private CheckBox rejoinOption;
    private CheckBox penaltyOption;
    /**
     * Recipient of a direct money transfer; onSelect reads its id, so setTargetUser must be called
     * before confirming that form.
     */
    private PlayerInfo targetUser;
    /**
     * Compared against fixed titles in every handler to pick this form's behaviour.
     */
    private String formTitle;
    private int selectedIndex = 0;
    /**
     * Y position of the last press on the help form; handleDrag compares against it to choose the
     * scroll direction.
     */
    private int lastPressY;
    /**
     * Text shown in a dialog each time the charge form is shown (see onShow).
     */
    private String defaultText2 = "";
    /**
     * Required card-code length; zero or negative skips the length check in onSelect.
     */
    private int cardCodeLength;
    /**
     * Required serial length; zero skips the check, and a negative value also removes the serial
     * field.
     */
    private int serialLength;
    private boolean hasSerial = true;
    /**
     * A value above zero sends onSelect down the card-charge path instead of the title checks.
     */
    private int chargeId = 0;
    private TextEntry cardCodeInput;
    private TextEntry serialInput;
    private TextEntry guildNameInput;
    private TextEntry guildShortNameInput;
    private TextEntry guildIntroInput;
    /**
     * True only for the charge form. onShow then shows defaultText2, and handleKey passes the
     * select key straight to the base class.
     */
    private boolean initialized = false;
    /**
     * Guild the form acts on; its getRecordTime value is sent as the clan id for edit, wall post
     * and donation packets.
     */
    private ProfileRecord targetGuild;
    private boolean isGuildEdit = false;
    /** The form stack, under the name this form's dialogs use. */
    final Session navigator = this.session;

    /**
     * Charge-form constructor. Item ids 0, 1 and 4 map to confirm, back and clear in onInput, and
     * the code and serial fields take ids 3 and 4 so menu.getItem can reach them.
     */
    public ActionForm(final Session session, String menuTitle, final int chargeId, final boolean numericOnly,
                      String defaultText, final int cardCodeLength, final int serialLength) {
        super(menuTitle, session);
        this.initialized = true;
        setTitle(menuTitle);
        formTitle = menuTitle;
        this.chargeId = chargeId;
        this.defaultText2 = defaultText;
        this.cardCodeLength = cardCodeLength;
        this.serialLength = serialLength;
        addOption("N\u1ea1p", 0);
        addItem("Quay l\u1ea1i", 1);
        addFixedItem("X\u00f3a", 4);
        // Leaves 40 px on each side, 35 px above and 12 px below; on a 240 px wide screen the menu
        // is 160 px wide.
        createMenu(40, 35, GameScreen.getInstance().handler.getWidth() - 80,
                GameScreen.getInstance().handler.getHeight() - 35 - 12);
        this.cardCodeInput = addSubMenu("M\u00e3 s\u1ed1 n\u1ea1p th\u1ebb:", 3);
        // a negative serial length means the card type has no serial
        if (serialLength < 0) {
            this.hasSerial = false;
        }
        System.out.println("ChargeID : " + chargeId);
        if (this.hasSerial) {
            this.serialInput = addSubMenu("S\u1ed1 serial th\u1ebb:", 4);
        }
        // Input mode 3 is the mode the transfer forms use for their amount field, which onSelect
        // parses with Long.parseLong.
        if (numericOnly) {
            ((TextInputField2) this.menu.getItem(3)).setInputMode(3);
            if (this.hasSerial) {
                ((TextInputField2) this.menu.getItem(4)).setInputMode(3);
            }
        }
    }

    /**
     * Notice built from a server response; only the notice title adds content. The message is
     * split on '&' and each piece is added to the text box.
     */
    public ActionForm(final Session session, String menuTitle, final MessageData response) {
        super(menuTitle, session);
        setTitle(menuTitle);
        formTitle = menuTitle;
        if (menuTitle.equals("Th\u00f4ng b\u00e1o")) {
            final String[] notices = splitTokens(response.message, "&");
            addFixedItem("Quay l\u1ea1i", 1);
            for (int i = 0; i < notices.length; ++i) {
                showTextBox(notices[i], app.chargingList.getMediumFont(), 0, 2);
                // The same bounds are applied on every pass, so the box ends at a 10 px inset
                // below a 34 px header whatever the number of pieces.
                this.textBox.setBounds(10, 34, app.chargingList.getWidth() - 20,
                        app.chargingList.getHeight() - 20);
            }
        }
    }

    /**
     * Title-only constructor. The help, notice, difficulty and guild branches return early, so
     * only the remaining titles get the shared confirm/back/clear items and the final focus on
     * item 2.
     */
    public ActionForm(final Session session, String menuTitle) {
        super(menuTitle, session);
        setTitle(menuTitle);
        formTitle = menuTitle;
        // Help pages come from GameScreen.message. Because splitTokens treats its delimiter string
        // as a set of characters, "***" splits on every single '*'.
        if (menuTitle.equals("Tr\u1ee3 gi\u00fap")) {
            addFixedItem("Quay l\u1ea1i", 5);
            if (GameScreen.message.length() > 0) {
                final String message = GameScreen.message;
                // Each page is split on '|', and token 1 is its menu label. The item id i + 100
                // matches the 100 to 110 range that onInput turns back into a page index, so only
                // the first eleven pages can be opened.
                final String[] helpItems = splitTokens(message, "***");
                // Shows page 0 first; pages with fewer than two '|' tokens would make the label
                // lookup below throw.
                this.fillHelpText(0);
                for (int i = 0; i < helpItems.length; ++i) {
                    addItem(splitTokens(helpItems[i], "|")[1], i + 100);
                }
            } else {
                showTextBox("Bạn vui lòng vào http://support.example để được hỗ trợ đầy đủ!",
                        app.chargingList.getMediumFont(), 0, 4);
            }
            this.textBox.setBounds(10, 34, app.chargingList.getWidth() - 20,
                    app.chargingList.getHeight() - 20);
            return;
        }
        // Welcome notice. Item 5 leaves through onInput case 5, and item 8 opens a new note form.
        if (formTitle.equals("Th\u00f4ng b\u00e1o")) {
            addFixedItem("Quay l\u1ea1i", 5);
            addItem("Góp ý", 8);
            showTextBox(GameScreen.welcomeMessage, app.chargingList.getMediumFont(), 0, 2);
            this.textBox.setBounds(10, 34, app.chargingList.getWidth() - 20,
                    app.chargingList.getHeight() - 20);
            return;
        }
        // Three difficulty choices; onSelect adds 1 to the selected index, giving an AI level from
        // 1 to 3.
        if (formTitle.equals("M\u1ee9c \u0111\u1ed9")) {
            createMenu(40, 35, GameScreen.getInstance().handler.getWidth() - 80, GameScreen
                    .getInstance().handler.getHeight() - 35 - 12);
            this.difficultyChoice = addChoice("\u0110\u1ed9 kh\u00f3:", 5, new String[] { "D\u1ec5",
                    "Trung b\u00ecnh", "Kh\u00f3" });
            addItem("Chọn", 0);
            addFixedItem("Quay l\u1ea1i", 1);
            return;
        }
        // Guild form. Name and short name use input mode 2, while the intro field uses mode 1 and
        // is disabled. It is edited through the text box opened by onInput(2), triggered from
        // handleKey and offered by update.
        if (formTitle.equals("T\u1ea1o bang h\u1ed9i")) {
            createMenu(40, 35, GameScreen.getInstance().handler.getWidth() - 80,
                    GameScreen.getInstance().handler.getHeight() - 35 - 12);
            addItem("Xong", 0);
            addItem("Quay l\u1ea1i", 1);
            addFixedItem("X\u00f3a", 4);
            this.guildNameInput = addSubMenu("T\u00ean bang h\u1ed9i:", 2);
            ((TextInputField2) this.menu.getItem(2)).setInputMode(2);
            this.guildShortNameInput = addSubMenu("T\u00ean vi\u1ebft t\u1eaft:", 3);
            ((TextInputField2) this.menu.getItem(3)).setInputMode(2);
            this.guildIntroInput = addSubMenu("Gi\u1edbi thi\u1ec7u v\u1ec1 bang h\u1ed9i:", 4);
            ((TextInputField2) this.menu.getItem(4)).setInputMode(1);
            ((TextInputField2) this.menu.getItem(4)).setDisabled(true);
            return;
        }
        // Every title not handled above shares these items: 0 confirm, 1 back, 4 clear.
        addOption("Xác nhận", 0);
        addItem("Quay l\u1ea1i", 1);
        addFixedItem("X\u00f3a", 4);
        createMenu(40, 35, GameScreen.getInstance().handler.getWidth() - 80,
                GameScreen.getInstance().handler.getHeight() - 35 - 12);
        if (formTitle.equals("T\u1eb7ng Mi")) {
            this.textInput = addSubMenu("S\u1ed1 " + GameScreen.extraValue + " t\u1eb7ng:", 2);
            ((TextInputField2) this.menu.getItem(2)).setInputMode(3);
        } else if (formTitle.equals("T\u1eb7ng Mi cho bang h\u1ed9i")) {
            this.textInput = addSubMenu("S\u1ed1 " + GameScreen.extraValue + " t\u1eb7ng:", 2);
            ((TextInputField2) this.menu.getItem(2)).setInputMode(3);
        } else if (formTitle.equals("T\u00ecm ki\u1ebfm b\u00e0n ch\u01a1i")) {
            this.textInput = addSubMenu("T\u00ean ch\u1ee7 b\u00e0n:", 2);
        } else if (formTitle.equals("Góp ý")) {
            this.textInput = addSubMenu("N\u1ed9i dung:", 2);
        } else if (formTitle.equals("Th\u00eam b\u1ea1n")) {
            this.textInput = addSubMenu("T\u00ean b\u1ea1n:", 2);
            ((TextInputField2) this.menu.getItem(2)).setInputMode(1);
        } else if (formTitle.equals("C\u00e0i \u0111\u1eb7t b\u00e0n ch\u01a1i")) {
            // Table-setup form. Its extra choices depend on GameScreen's gameId and are read back
            // in onSelect.
            this.textInput = addSubMenu("T\u00ean bàn:", 2);
            // One stake option per level from 1 up to the player's level; levelNames and roomMoney
            // are indexed from 1. A level-3 player gets three options from indices 1 to 3, and
            // onSelect sends the selected index + 1.
            final String[] roomOptions = new String[Session.player.level];
            for (int i = 1; i <= Session.player.level; ++i) {
                roomOptions[i - 1] = GameScreen.getInstance().levelNames[i] + "(" + TextUtil.formatNumber(GameScreen.roomMoney[i]) + GameScreen.extraValue + ")";
            }
            this.levelChoice = addChoice("Mức cược:", 3, roomOptions);
            if (GameScreen.getInstance().gameId == 4) {
                // onSelect parses the selected text of the max-players choice for this game, so
                // the order of these strings does not change the value sent.
                this.maxPlayersChoice = addChoice("S\u1ed1 ng\u01b0\u1eddi t\u1ed1i \u0111a:", 4, new String[] { "4", "2", "3" });
                // Check boxes with ids 1000 and 1001, both checked by default. handleKey forwards
                // the select key to whichever is active.
                this.rejoinOption = addLink("T\u00e1i g\u1eedi, \u00d9 \u0111\u1ec1n", 1000);
                this.penaltyOption = addLink("\u0102n qu\u00e2n m\u1ea5t ti\u1ec1n", 1001);
                this.rejoinOption.setChecked(true);
                this.penaltyOption.setChecked(true);
            } else if (GameScreen.getInstance().gameId == 1) {
                // For this game onSelect uses the selected index + 2 instead of the text; because
                // the list starts at "2", index 0 gives 2 and index 6 gives 8.
                this.maxPlayersChoice = addChoice("S\u1ed1 ng\u01b0\u1eddi t\u1ed1i \u0111a:", 4, new String[] { "2", "3", "4", "5", "6", "7", "8" });
            } else if (GameScreen.getInstance().gameId == 6) {
                // onSelect sends the handicap index as-is and the think-time index + 1 (1 to 3).
                this.handicapChoice = addChoice("Ch\u1ea5p:", 6, new String[] { "Kh\u00f4ng ch\u1ea5p", "1 Xe", "1 Ph\u00e1o", "1 M\u00e3" });
                this.thinkTimeChoice = addChoice("Th\u1eddi gian suy ngh\u0129:", 7, new String[] { "15 ph\u00fat", "30 ph\u00fat", "60 ph\u00fat" });
            } else if (GameScreen.getInstance().gameId == 5) {
                this.maxPlayersChoice = addChoice("S\u1ed1 ng\u01b0\u1eddi t\u1ed1i \u0111a:", 4, new String[] { "4", "2", "3" });
            } else if (GameScreen.getInstance().gameId == 3) {
                this.maxPlayersChoice = addChoice("S\u1ed1 ng\u01b0\u1eddi t\u1ed1i \u0111a:", 4, new String[] { "6", "5", "4", "3", "2" });
            }
        } else if (formTitle.equals("Blog") || formTitle.equals("Vi\u1ebft l\u00ean t\u01b0\u1eddng bang h\u1ed9i")) {
            this.textInput = addSubMenu("N\u1ed9i dung:", 2);
        } else if (formTitle.equals("B\u00ecnh lu\u1eadn")) {
            this.textInput = addSubMenu("B\u00ecnh lu\u1eadn b\u00e0i vi\u1ebft:", 2);
        }
        // Every generic form gives its text field id 2, so focus starts in that field.
        this.menu.focusItem(2);
    }

    // splits on any of the given delimiter characters, skipping empty tokens
    private static String[] splitTokens(final String input, final String delimiters) {
        final StringBuffer buffer = new StringBuffer();
        final Vector tokens = new Vector();
        final char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            if (delimiters.indexOf(chars[i]) != -1) {
                if (buffer.length() > 0) {
                    tokens.addElement(buffer.toString());
                    buffer.setLength(0);
                }
            } else {
                buffer.append(chars[i]);
            }
        }
        if (buffer.length() > 0) {
            tokens.addElement(buffer.toString());
        }
        // Copies the Vector into a String array in order.
        final String[] result = new String[tokens.size()];
        for (int j = 0; j < result.length; ++j) {
            result[j] = (String) tokens.elementAt(j);
        }
        return result;
    }

    /**
     * Rebuilds the text box with help page index, reading GameScreen.message again on every call;
     * an index past the last page throws, and onInput swallows it.
     */
    private void fillHelpText(final int index) {
        // showTextBox is called once before reset so that the box is in place when it is cleared;
        // the loop below then adds the page line by line.
        this.showTextBox("abc", app.chargingList.getSmallFont(), 0, 2);
        this.textBox.reset();
        final String message = GameScreen.message;
        final String[] helpItems = splitTokens(message, "***");
        final String[] textLines = splitTokens(helpItems[index], "|");
        // line 0 is the heading, line 1 the menu label, the rest the body
        for (int i = 0; i < textLines.length; ++i) {
            if (i != 1) {
                if (i == 0) {
                    this.showTextBox(textLines[i], app.chargingList.getSmallFont(), 0, 2);
                } else if (textLines[i].startsWith("I.") || textLines[i].startsWith("II.")
                        || textLines[i].startsWith("III.") || textLines[i].startsWith("IV.")) {
                    this.showTextBox(textLines[i], app.chargingList.getLargeFont(), 0, 4);
                } else {
                    this.showTextBox(textLines[i], app.chargingList.getMediumFont(), 0, 4);
                }
            }
        }
    }

    /**
     * Appends the user's name to the current screen name in the title.
     */
    public final void setTargetUser(final PlayerInfo user) {
        this.targetUser = user;
        this.setTitle(this.screenName + " cho " + this.targetUser.name);
    }

    /**
     * Only valid on the guild form, whose constructor creates the three fields. In edit mode they
     * are pre-filled from the record's getters, and onSelect then sends an update instead of a
     * create.
     */
    public final void setTargetGuild(final ProfileRecord guild, final boolean isEdit) {
        this.targetGuild = guild;
        this.isGuildEdit = isEdit;
        if (isEdit) {
            this.guildNameInput.setText(this.targetGuild.getPlayerName());
            this.guildShortNameInput.setText(this.targetGuild.getNote());
            this.guildIntroInput.setText(this.targetGuild.getMapName());
        }
    }

    /**
     * Dispatches menu item ids. Ids 100 to 110 switch help pages and fall through to the switch,
     * where they hit the default case.
     */
    public final void onInput(final int inputId, final String selectedItem) {
        System.out.println("Came : " + inputId + " : " + selectedItem);
        if (inputId >= 100 && inputId <= 110) {
            try {
                // Any failure, such as a page index past the last page, is swallowed so the
                // current page stays shown.
                this.fillHelpText(inputId - 100);
                this.textBox.setScrollY(0);
            } catch (Exception ex) {}
        }
        switch (inputId) {
        // Back: closes down through this form's screen name, then shows either the game list or
        // the announcement form for the two special titles, or otherwise the session's current
        // screen.
        case 1: {
            try {
                session.openScreen(screenName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            hideWait();
            if (formTitle.equals("M\u1ee9c \u0111\u1ed9")) {
                final MenuScreen titleScreen = session.findScreen(TextUtil.defaultTitle);
                ((AppContext) titleScreen).gameListScreen.show();
                ((AppContext) titleScreen).refresh();
                return;
            }
            if (formTitle.equals("Th\u00f4ng b\u00e1o")) {
                final MenuScreen titleScreen = session.findScreen(TextUtil.defaultTitle);
                ((AppContext) titleScreen).announcementForm.show();
                ((AppContext) titleScreen).refresh();
                return;
            }
            session.currentScreen().show();
            return;
        }
        // Confirm always goes through onSelect with code 0, which the title branches there
        // require.
        case 0: {
            this.onSelect(0);
            return;
        }
        // Leaves the help and notice forms, then switches to the title screen and asks it to
        // handle service 100.
        case 5: {
            session.openScreen("Tr\u1ee3 gi\u00fap");
            session.openScreen("Th\u00f4ng b\u00e1o");
            hideWait();
            final MenuScreen titleScreen = session.findScreen(TextUtil.defaultTitle);
            session.switchTo(titleScreen);
            ((AppContext) titleScreen).handleService(100);
            return;
        }
        // Opens the shared text box on the selected field with its current text; this is how the
        // guild intro field is edited.
        case 2: {
            System.out.println("came here!!");
            final TextEntry textEntryField = (TextEntry) this.menu.getSelectedItem();
            GameScreen.getInstance().showTextBoxWithText(textEntryField, textEntryField.getText());
            break;
        }
        // Clear is carried out as key code -8 through handleKey.
        case 4: {
            this.handleKey(-8);
            return;
        }
        // Opens a fresh note form on top of this one.
        case 8: {
            final ActionForm noteForm = new ActionForm(session, "Góp ý");
            session.pushScreen(noteForm);
            session.switchTo(noteForm);
            return;
        }
        default:
            break;
        }
    }

    private void showMessage(final String text) {
        this.showDialog(new FormBackCommand(this, 1, this, text));
    }

    /**
     * Two top-level paths: the charge form (chargeId above zero), or the guild and table-setup
     * titles. After them, independent checks for the other titles act only when code is 0.
     */
    public final void onSelect(final int code) {
        System.out.println("Came onMenuCommand : " + code);
        if (this.chargeId > 0) {
            // Checks run in a fixed order and stop at the first failure: empty code, wrong code
            // length, wrong serial length, empty serial. With cardCodeLength 12, a 10-character
            // code stops at the second check.
            if (this.cardCodeInput.getText().length() == 0) {
                this.showMessage("B\u1ea1n ch\u01b0a nh\u1eadp m\u00e3 th\u1ebb!");
                return;
            }
            if (this.cardCodeLength > 0 && this.cardCodeInput.getText().length() != this.cardCodeLength) {
                this.showMessage("M\u00e3 th\u1ebb ph\u1ea3i d\u00e0i " + this.cardCodeLength + " k\u00fd t\u1ef1!");
                return;
            }
            if (this.hasSerial && this.serialLength > 0 && this.serialInput.getText().length() != this.serialLength) {
                this.showMessage("S\u1ed1 Serial ph\u1ea3i d\u00e0i " + this.serialLength + " k\u00fd t\u1ef1!");
                return;
            }
            if (this.hasSerial && this.serialInput.getText().length() == 0) {
                this.showMessage("Bạn chưa nhập serial thẻ!");
                return;
            }
            // "0" is sent as the serial when the card type has none.
            String serial = "0";
            if (this.hasSerial) {
                serial = this.serialInput.getText();
            }
            final Packet chargePacket = MessageFactory.buildCardCharge(Session.player.id, this.chargeId, this.cardCodeInput.getText(), serial, true);
            app.network.send(chargePacket);
            // The wait dialog stays until the 1601 reply in processMessages closes it.
            this.showDialog(new WaitCommand(this, 1, this, "Xin chờ...", true));
        }
        else {
            System.out.println(this.formTitle.equals("C\u00e0i \u0111\u1eb7t b\u00e0n ch\u01a1i"));
            // The guild form needs a non-empty name and intro and a short name of 2 or 3
            // characters; the check rejects lengths below 2 and from 4 up.
            if (this.formTitle.equals("T\u1ea1o bang h\u1ed9i")) {
                if (this.guildNameInput.getText().length() == 0) {
                    this.showErrorMessage("Tên bang hội không được để trống!");
                    return;
                }
                if (this.guildShortNameInput.getText().length() < 2 || this.guildShortNameInput.getText().length() >= 4) {
                    this.showErrorMessage("T\u00ean vi\u1ebft t\u1eaft ph\u1ea3i d\u00e0i t\u1eeb 2 \u0111\u1ebfn 3 k\u00fd t\u1ef1!");
                    return;
                }
                if (this.guildIntroInput.getText().length() == 0) {
                    this.showErrorMessage("ph\u1ea7n gi\u1edbi thi\u1ec7u bang h\u1ed9i kh\u00f4ng \u0111\u01b0\u1ee3c \u0111\u1ec3 tr\u1ed1ng!");
                    return;
                }
                final String guildName = this.guildNameInput.getText();
                final String guildNote = this.guildShortNameInput.getText();
                final String guildIntro = this.guildIntroInput.getText();
                this.showWaitMessage("Xin ch\u1edd...");
                // Edit sends the guild's record time as its id; create sends the player's id. The
                // 1700 reply with cmd 1 or 0 handles each case.
                if (this.isGuildEdit) {
                    GameScreen.getInstance().network.send(MessageFactory.buildClanUpdate(this.targetGuild.getRecordTime(),
                            guildName, guildNote, guildIntro));
                } else {
                    GameScreen.getInstance().network.send(MessageFactory.buildClanCreate(
                            Session.player.id, guildName, guildNote, guildIntro));
                }
            } else if (this.formTitle.equals("C\u00e0i \u0111\u1eb7t b\u00e0n ch\u01a1i")) {
                // Table names longer than 15 characters are rejected before any game-specific
                // handling.
                if (this.textInput.getText().length() > 15) {
                    this.showDialog(new FormBackCommand(this, 1, this, "Tên bàn không được dài quá 15 ký tự!"));
                    return;
                }
                if (code == 0) {
                    System.out.println("Form gi:" + this.formTitle);
                    // This game creates the room locally through the title screen's showRoom
                    // instead of sending a packet from here.
                    if (GameScreen.getInstance().gameId == 1) {
                        session.openScreen(this.screenName);
                        final MenuScreen titleScreen = session.findScreen(TextUtil.defaultTitle);
                        final AppContext appContext = (AppContext) titleScreen;
                        appContext.showRoom(this.textInput.getText(), this.levelChoice.getSelectedIndex() + 1, this.maxPlayersChoice.getSelectedIndex() + 2, 0);
                        session.switchTo(titleScreen);
                        ((AppContext) titleScreen).showLoading("Xin chờ...");
                    } else if (GameScreen.getInstance().gameId == 6) {
                        final Packet chessPacket = MessageFactory.buildCreateRoomTimed(Session.player.id, this.levelChoice.getSelectedIndex() + 1, this.textInput.getText(), 2, this.handicapChoice.getSelectedIndex(), this.thinkTimeChoice.getSelectedIndex() + 1, 0);
                        app.network.send(chessPacket);
                        session.openScreen(this.screenName);
                        final MenuScreen titleScreen2 = session.findScreen(TextUtil.defaultTitle);
                        session.switchTo(titleScreen2);
                        ((AppContext) titleScreen2).showLoading("Xin chờ...");
                    } else if (GameScreen.getInstance().gameId == 4) {
                        // An empty table name defaults to "p_" followed by the player's name; the
                        // two games below do the same.
                        String roomName = this.textInput.getText();
                        if (roomName.length() == 0) {
                            roomName = "p_" + Session.player.name;
                        }
                        // The penalty and rejoin check boxes are sent as flags, and max players is
                        // parsed from the chosen text.
                        final Packet bauCuaPacket = MessageFactory.buildCreateRoomFull(Session.player.id, this.levelChoice.getSelectedIndex() + 1, roomName, this.penaltyOption.getChecked(), true, this.rejoinOption.getChecked(), Integer.parseInt(this.maxPlayersChoice.getSelectedText()), 0);
                        app.network.send(bauCuaPacket);
                        session.openScreen(this.screenName);
                        final MenuScreen titleScreen3 = session.findScreen(TextUtil.defaultTitle);
                        session.switchTo(titleScreen3);
                        ((AppContext) titleScreen3).showLoading("Xin chờ...");
                    } else if (GameScreen.getInstance().gameId == 5) {
                        String roomName = this.textInput.getText();
                        if (roomName.length() == 0) {
                            roomName = "p_" + Session.player.name;
                        }
                        final Packet mauBinhPacket = MessageFactory.buildCreateRoom(Session.player.id, this.levelChoice.getSelectedIndex() + 1, roomName, Integer.parseInt(this.maxPlayersChoice.getSelectedText()), 0);
                        app.network.send(mauBinhPacket);
                        session.openScreen(this.screenName);
                        final MenuScreen titleScreen4 = session.findScreen(TextUtil.defaultTitle);
                        session.switchTo(titleScreen4);
                        ((AppContext) titleScreen4).showLoading("Xin chờ...");
                    } else if (GameScreen.getInstance().gameId == 3) {
                        String roomName = this.textInput.getText();
                        if (roomName.length() == 0) {
                            roomName = "p_" + Session.player.name;
                        }
                        final Packet tlmnPacket = MessageFactory.buildCreateRoom(Session.player.id, this.levelChoice.getSelectedIndex() + 1, roomName, Integer.parseInt(this.maxPlayersChoice.getSelectedText()), 0);
                        app.network.send(tlmnPacket);
                        session.openScreen(this.screenName);
                        final MenuScreen titleScreen5 = session.findScreen(TextUtil.defaultTitle);
                        session.switchTo(titleScreen5);
                        ((AppContext) titleScreen5).showLoading("Xin chờ...");
                    } else {
                        session.openScreen(this.screenName);
                        final MenuScreen titleScreen6 = session.findScreen(TextUtil.defaultTitle);
                        AppContext.debugMode = true;
                        ((AppContext) titleScreen6).startGame();
                        ((AppContext) titleScreen6).showGame();
                        session.switchTo(titleScreen6);
                    }
                }
            }
        }
        // Starts a local game against the AI. The caro table is reset and the turn set to 0 before
        // showGame, and the AI level comes from the difficulty choice.
        if (this.formTitle.equals("M\u1ee9c \u0111\u1ed9") && code == 0) {
            final MenuScreen titleScreen = session.findScreen(TextUtil.defaultTitle);
            AppContext.debugMode = true;
            session.switchTo(titleScreen);
            final int level = this.difficultyChoice.getSelectedIndex() + 1;
            ((AppContext) titleScreen).caroTable.reset();
            GomokuAi.level = level;
            ((AppContext) titleScreen).caroTable.currentTurn = 0;
            session.openScreen(this.screenName);
            ((AppContext) titleScreen).showGame();
        }
        // Blank names and the player's own name (compared ignoring case) are rejected. Any
        // exception while building or sending the request is ignored, leaving the wait dialog up.
        if (this.formTitle.equalsIgnoreCase("Th\u00eam b\u1ea1n") && code == 0) {
            final String name = this.textInput.getText().trim();
            if (name == null || name.equals("")) {
                this.showDialog(new FormBackCommand(this, 1, this, "Bạn vui lòng nhập tên người chơi vào!"));
                return;
            }
            if (name.equalsIgnoreCase(Session.player.name)) {
                this.showDialog(new FormBackCommand(this, 1, this, "Bạn không thể kết bạn với chính mình!"));
                return;
            }
            try {
                this.showWaitMessage("Xin chờ...");
                new MessageFactory();
                new Packet();
                final Packet friendPacket = MessageFactory.buildFriendRequest(this.textInput.getText().trim());
                GameScreen.getInstance().network.send(friendPacket);
            } catch (Exception ex2) {}
        }
        // Sends a non-blank note; the 1124 reply in processMessages shows the outcome.
        if (this.formTitle.equalsIgnoreCase("Góp ý") && code == 0) {
            final String content = this.textInput.getText().trim();
            if (content == null || content.equals("")) {
                this.showDialog(new FormBackCommand(this, 1, this, "B\u1ea1n vui l\u00f2ng nh\u1eadp n\u1ed9i dung g\u00f3p \u00fd v\u00e0o!"));
                return;
            }
            new MessageFactory();
            new Packet();
            final Packet notePacket = MessageFactory.buildNoteUpdate(Session.player.id, content);
            GameScreen.getInstance().network.send(notePacket);
            this.showDialog(new WaitCommand(this, 1, this, "Xin chờ...", true));
        }
        // Only returns to the title screen; this branch does not read the field.
        if (this.formTitle.equalsIgnoreCase("T\u00ecm ki\u1ebfm b\u00e0n ch\u01a1i") && code == 0) {
            try {
                session.openScreen(this.screenName);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            final MenuScreen titleScreen = session.findScreen(TextUtil.defaultTitle);
            session.switchTo(titleScreen);
        }
        // Blog posts are sent with the player's name, and wall posts with the guild's record time
        // and the player's id.
        if ((this.formTitle.equals("Blog") || this.formTitle.equals("Vi\u1ebft l\u00ean t\u01b0\u1eddng bang h\u1ed9i")) && code == 0) {
            final String content = this.textInput.getText().trim();
            if (content == null || content.equals("")) {
                this.showDialog(new FormBackCommand(this, 1, this, "Bạn vui lòng nhập nội dung vào!"));
                return;
            }
            new MessageFactory();
            new Packet();
            Packet postPacket;
            if (this.formTitle.equals("Blog")) {
                postPacket = MessageFactory.buildPostCreate(Session.player.name, content);
            } else {
                postPacket = MessageFactory.buildClanMessage(this.targetGuild.getRecordTime(), Session.player.id, content);
            }
            GameScreen.getInstance().network.send(postPacket);
            this.showDialog(new WaitCommand(this, 1, this, "Xin chờ...", true));
        }
        // Transfers to a player or a guild. Text that does not parse becomes 0 and is rejected.
        if ((this.formTitle.equals("T\u1eb7ng Mi") || this.formTitle.equals("T\u1eb7ng Mi cho bang h\u1ed9i")) && code == 0) {
            final String amountText = this.textInput.getText().trim();
            if (amountText == null || amountText.equals("")) {
                this.showDialog(new FormBackCommand(this, 1, this, "S\u1ed1 " + GameScreen.extraValue + " t\u1eb7ng kh\u00f4ng \u0111\u01b0\u1ee3c \u0111\u1ec3 tr\u1ed1ng!"));
                return;
            }
            long amount;
            try {
                amount = Long.parseLong(amountText);
            } catch (Exception ex3) {
                amount = 0L;
            }
            // The amount must be above zero and strictly below the player's money; with 1000 held,
            // 999 passes and 1000 is rejected.
            if (amount <= 0L || amount >= Session.player.money) {
                this.showDialog(new FormBackCommand(this, 1, this, "S\u1ed1 " + GameScreen.extraValue + " t\u1eb7ng kh\u00f4ng h\u1ee3p l\u1ec7!"));
                return;
            }
            try {
                new MessageFactory();
                new Packet();
                Packet transferPacket;
                if (this.formTitle.equals("T\u1eb7ng Mi")) {
                    transferPacket = MessageFactory.buildTransferMoney(Session.player.id, this.targetUser.id, amount);
                } else {
                    transferPacket = MessageFactory.buildClanDonate(Session.player.id, this.targetGuild.getRecordTime(), amount);
                }
                GameScreen.getInstance().network.send(transferPacket);
                this.showWaitMessage("Xin chờ...");
            } catch (Exception ex4) {
                this.showErrorMessage("S\u1ed1 " + GameScreen.extraValue + " nh\u1eadp kh\u00f4ng h\u1ee3p l\u1ec7!");
            }
        }
    }

    @Override
    public final boolean handleKey(final int keyCode) {
        if (this.formTitle.equals("T\u1ea1o bang h\u1ed9i") && keyCode == -5 && this.guildIntroInput.isActive()) {
            this.onInput(2, "So\u1ea1n");
            return true;
        }
        // help and notice screens swallow left/right keys
        if ((this.formTitle.equals("Tr\u1ee3 gi\u00fap") || this.formTitle.equals("Th\u00f4ng b\u00e1o"))
                && (keyCode == -3 || keyCode == -4)) {
            return true;
        }
        // Key -5 is select. The charge form hands it to the base class, and the game-4 table form
        // hands it first to whichever check box is active.
        if (keyCode == -5) {
            if (this.initialized) {
                System.out.println("Came here!");
                if (super.handleKey(keyCode)) {
                    return true;
                }
                return false;
            }
            if (GameScreen.getInstance().gameId == 4 && this.rejoinOption != null) {
                if (this.rejoinOption.isActive()) {
                    return this.rejoinOption.handleKey(keyCode);
                }
                if (this.penaltyOption.isActive()) {
                    return this.penaltyOption.handleKey(keyCode);
                }
            }
            // The text field gets the key next; if it consumes it, false is returned. On forms
            // with no text field the null access is caught and ignored.
            try {
                if (this.textInput.handleKey(keyCode)) {
                    return false;
                }
            } catch (Exception ex) {}
            // If the menu handler is not active and item 2 has candidates, select submits the form
            // as if confirm were chosen.
            if (super.menuHandler.isActive()) {
                super.handleKey(keyCode);
            } else if (!((TextInputField2) this.menu.getItem(2)).candidates.isEmpty()) {
                this.onSelect(0);
            }
            return true;
        }
        if (super.handleKey(keyCode)) {
            return true;
        }
        return false;
    }

    @Override
    public final void onShow() {
        session.history.removeAllElements();
        if (this.initialized) {
            this.showMessage(this.defaultText2);
        }
    }

    /**
     * On the help form each drag event sends one scroll key: -2 when the pointer is below the
     * press point, otherwise -1. A press at y=100 dragged to 120 gives -2. lastPressY is not
     * updated while dragging, so the direction is always measured from the press.
     */
    public final boolean handleDrag(final int x, final int y) {
        if (formTitle.equals("Tr\u1ee3 gi\u00fap")) {
            final int diffY = y - this.lastPressY;
            if (diffY > 0) {
                this.handleKey(-2);
            } else {
                this.handleKey(-1);
            }
        }
        return super.handleDrag(x, y);
    }

    public final boolean handlePress(final int x, final int y) {
        if (formTitle.equals("Tr\u1ee3 gi\u00fap")) {
            this.lastPressY = y;
        }
        return super.handlePress(x, y);
    }

    @Override
    protected final void processMessages() {
        session.findScreen(TextUtil.defaultTitle);
        if (this.items.size() > 0) {
            final Enumeration enumeration = this.items.elements();
            while (enumeration.hasMoreElements()) {
                final Packet packet = (Packet) enumeration.nextElement();
                final int messageId = packet.getInt("mid");
                final int status = packet.getInt("code");
                switch (messageId) {
                // Card-charge reply. On success the new cash replaces the player's money only when
                // it is above zero, and the dialog appears only if the reply carries chargeMsg.
                case 1601: {
                    this.hideWait();
                    if (status == 1) {
                        if (packet.has("chargeMsg")) {
                            final String chargeMsg = packet.getString("chargeMsg");
                            final long newCash = packet.getLong("cash");
                            if (newCash > 0L) {
                                Session.player.money = newCash;
                            }
                            this.showDialog(new FormCloseCommand(this, 1, this, chargeMsg));
                        }
                    } else {
                        this.hideWait();
                        final String errorMsg = packet.getString("error_msg");
                        this.showDialog(new FormHelpCommand(this, 1, this, errorMsg));
                    }
                    continue;
                }
                case 1124: {
                    this.hideWait();
                    if (status == 1) {
                        this.showDialog(new FormOpenCommand(this, 1, this, "C\u1ea3m \u01a1n b\u1ea1n \u0111\u00e3 \u0111\u00f3ng g\u00f3p \u00fd ki\u1ebfn cho game!"));
                    } else {
                        final String errorMsg = packet.getString("error_msg");
                        this.showDialog(new FormBackCommand(this, 1, this, errorMsg));
                    }
                    continue;
                }
                case 1122: {
                    this.hideWait();
                    if (status == 1) {
                        this.showDialog(new AddFriendCommand(this, 1, this, "\u0110\u00e3 th\u00eam b\u1ea1n th\u00e0nh c\u00f4ng!"));
                    } else {
                        final String errorMsg = packet.getString("error_msg");
                        this.showDialog(new FormNewsCommand(this, 1, this, errorMsg));
                    }
                    continue;
                }
                // Transfer reply: on success the amount still in the text field is taken from the
                // player's money.
                case 1206: {
                    this.hideWait();
                    if (status == 1) {
                        final PlayerInfo player = Session.player;
                        player.money -= Long.parseLong(this.textInput.getText().trim());
                        this.showDialog(new FormShowCommand(this, 1, this, "T\u1eb7ng " + GameScreen.extraValue + " th\u00e0nh c\u00f4ng!"));
                    } else {
                        final String errorMsg = packet.getString("error_msg");
                        this.showDialog(new FormInfoCommand(this, 1, this, errorMsg));
                    }
                    continue;
                }
                case 1502: {
                    this.hideWait();
                    if (status == 1) {
                        this.showDialog(new OpenBlogCommand(this, 1, this, "C\u1eadp nh\u1eadt b\u00e0i vi\u1ebft th\u00e0nh c\u00f4ng!"));
                    } else {
                        this.showErrorMessage(packet.getString("error_msg"));
                    }
                    continue;
                }
                // Guild replies, dispatched on "cmd": 0 after create stores the new clan id on the
                // player and the clan list; 1 after edit points the clan list at the edited guild;
                // 14 after a donation; 21 after a wall post. Other cmd values are passed over.
                case 1700: {
                    if (status == 1) {
                        this.hideWait();
                        final int cmdType = packet.getInt("cmd");
                        switch (cmdType) {
                        case 0: {
                            final long clanId = packet.getLong("clanId");
                            final PlayerInfo player = Session.player;
                            player.clanId = clanId;
                            final AppContext titleScreen2 = (AppContext)session.findScreen(TextUtil.defaultTitle);
                            titleScreen2.clanList.setClanId(clanId);
                            session.openScreen(this.screenName);
                            session.switchTo(titleScreen2);
                            continue;
                        }
                        case 14: {
                            this.hideWait();
                            this.showErrorMessage("C\u1ea3m \u01a1n b\u1ea1n \u0111\u00e3 t\u1eb7ng ti\u1ec1n cho bang h\u1ed9i!");
                            continue;
                        }
                        case 21: {
                            this.hideWait();
                            this.showDialog(new FormBackCommand(this, 1, this, "G\u1eedi b\u00e0i th\u00e0nh c\u00f4ng!"));
                            continue;
                        }
                        case 1: {
                            final AppContext titleScreen2 = (AppContext)session.findScreen(TextUtil.defaultTitle);
                            titleScreen2.clanList.setClanId(this.targetGuild.getRecordTime());
                            session.openScreen(this.screenName);
                            session.switchTo(titleScreen2);
                            continue;
                        }
                        }
                    }
                    else {
                        this.hideWait();
                        this.showErrorMessage(packet.getString("error_msg"));
                        continue;
                    }
                    continue;
                }
                }
            }
        }
    }

    /**
     * Wait dialog used while a request is pending; the reply handlers close it with hideWait.
     */
    private void showWaitMessage(final String text) {
        this.showDialog(new WaitCommand(this, 1, this, text, true));
    }

    /**
     * Same dialog as showMessage, used for validation and server errors.
     */
    private void showErrorMessage(final String text) {
        this.showDialog(new FormBackCommand(this, 1, this, text));
    }

    @Override
    public final void update(final long time) {
        if (this.formTitle.equals("T\u1ea1o bang h\u1ed9i")) {
            if (this.guildIntroInput.isActive()) {
                this.addOption("So\u1ea1n", 2);
            } else {
                this.refreshMenu();
            }
        }
        super.update(time);
    }
}
