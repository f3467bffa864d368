package com.mi.gameonline.main;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import javax.microedition.lcdui.Image;
import unnamed.Base64;
import unnamed.ImageUtil;
import unnamed.JsonArray;
import unnamed.ListItem;
import unnamed.MessageData;
import unnamed.MessageFactory;
import unnamed.MessageItem;
import unnamed.Packet;
import unnamed.PlayerInfo;
import unnamed.ProfileRecord;
import unnamed.Record;
import unnamed.SaveInfo;
import unnamed.SocketClient;
import unnamed.TextUtil;
import unnamed.ViewHintItem;

/**
 * Central controller of the client: dispatches the packets received from the server
 * to the game tables and the other screens.
 */
public final class AppContext extends GameHandler {

    // --- Error Log ---
    /** Errors collected while decoding downloaded images. */
    private String errorLog = "";

    // --- Screen References ---
    /** The channel list of the current game. */
    private RoomListScreen roomList;
    /** The table list of the current channel. */
    public TableListScreen roomListPanel;
    /** The friend list screen. */
    public FriendListScreen friendList;
    /** The clan list screen. */
    public ClanScreen clanList;
    /** The announcement screen. */
    public AnnouncementScreen announcementForm;
    /** The clan member list screen. */
    private GuildMemberScreen clanMemberList;
    /** The charge history screen. */
    private ChargeHistoryScreen chargeHistoryForm;

    // --- Game Context ---
    /** Instance of the Ba Cay game screen. */
    public BacayScreen bacayTable;
    /** List of shop items (avatars). */
    private ShopListScreen avatarList;
    /** A list of online users. */
    private ChatScreen freeUserForm;
    /** Screen to invite friends. */
    private InviteFriendScreen inviteFriendsForm;
    /** The profile screen of a player. */
    public UserInfoScreen chatPanel;
    /** The ranking list screen. */
    private TopListScreen packetSender;

    /** The home screen after login. */
    private HomeScreen homeScreen;

    /** The game selection screen. */
    public GameListScreen gameListScreen;

    /** The comment list of an article. */
    public LoginPanel chatPanel2;

    /** Instance of the Chinese chess game. */
    public XiangqiScreen caroGame;

    /** Instance of the Phom game table. */
    public GameScreen phomTable;

    /** Instance of the Tien Len game table. */
    public LastCardsTable tienLenTable;

    /** Instance of the Poker game table. */
    public CardTable pokerTable;

    /** Instance of the Chan game table. */
    public TableView chanTable;

    /** Instance of the Xi To game table. */
    public TienlenPlayerPanel xiToTable;

    /** Instance of the Bau Cua game table. */
    public BauCuaTable bauCuaTable;

    /** Instance of the Sam game table. */
    public SamTable samTable;

    /** Instance of the Lieng game table. */
    public LiengTable liengTable;

    /** Instance of the Mau Binh game table. */
    public BinhLungTable mauBinhTable;

    /** Instance of the Xi Dach game table. */
    public XiZachTable xiZachTable;

    /** The article list screen. */
    public BlogScreen datingBlogForm;

    /** The clan post list. */
    public ChatPanel chatPanel3;

    /** The private chat messages panel. */
    public ScoreBoard chatPanel4;

    /** Information screen for a specific clan. */
    private GuildInfoScreen clanForm;
    /** List of clan invitations and applications. */
    private ClanInviteListScreen clanInvitationList;
    /** The content page of a news item. */
    public NewsScreen newsList;
    /** The news category and feed lists. */
    private NewsListForm feedList;

    // --- Application State ---
    /** Set when the local player has joined or created a table. */
    public static boolean matchStarted;

    /** Time limit of the current Ba Cay turn; 0 when there is none. */
    public static int betLimit;

    /** Minimum bet of the current table. */
    public long minBet = 0L;

    /** The current table or match ID. */
    public static long matchId;

    /** ID of the joined room or current match. */
    public static long roomMatchId;

    /** Current match number within the active room session. */
    public static long matchNum;

    /** The ID of the user who sent an invitation. */
    public long inviterId = -1L;

    /** Set after a Ba Cay deal so that the next bet prompt shows the default text. */
    private boolean closing = false;

    /** Set while the local player sits at a table. */
    public boolean connected = false;

    /** The local player's level. */
    public static int chargeMax;

    /** The login screen. */
    public LoginScreen session2;

    public static boolean inGame;

    /** Set on a successful login, cleared when the server forces a disconnect. */
    private boolean disconnectPending = false;

    public boolean active2 = false;

    /** Set while an invitation dialog is open. */
    public boolean invitePending = false;

    /** Number of downloaded images stored so far. */
    public int imageLoadCount = 0;

    /** Number of images to download. */
    public int imageTotal = 49;

    public boolean busy = false;

    /** Time the last image was received. */
    public long elapsedTime = 0L;

    /** Maximum number of characters per line for chat bubbles. */
    private int bubbleWidth = 60;
    /** Maximum number of lines to display in a chat bubble. */
    private int chatLineCount = 2;

    /**
     * Handles every packet waiting in the message queue, by its message id.
     */
    protected final void processMessages() {
        if (messageQueue.size() <= 0) {
            return;
        }

        Enumeration enumeration = messageQueue.elements();
        while (enumeration.hasMoreElements()) {
            Packet packet = (Packet) enumeration.nextElement();
            int mid = packet.getInt("mid");
            int returnCode = packet.getInt("code");
            switch (mid) {

                case 1000: { // Login
                    hideWaitDialog();
                    if (returnCode == 1) {
                        Packet userInfo = packet;
                        disconnectPending = true;
                        invitePending = false;
                        long userId = packet.getLong("uid");
                        new MessageFactory();
                        Packet request = MessageFactory.buildNewsOverview();
                        GameContext.getInstance().connection.send(request);
                        int avatarId = packet.getInt("avatar");

                        // Store clan information
                        LocalPlayer.instance.clanId = packet.getInt("clanId");
                        if (packet.has("clanTag")) {
                            packet.getString("clanTag");
                        }
                        // Update local player details
                        LocalPlayer.instance.setUserId(userId);
                        LocalPlayer.instance.setLevel(packet.getInt("level"));
                        chargeMax = LocalPlayer.instance.level;
                        LocalPlayer.instance.setMoneyUpdate(session2.getRoomOpen());
                        LocalPlayer.instance.setMoney(packet.getLong("money"));
                        LocalPlayer.instance.setAvatarId(avatarId);
                        LocalPlayer.instance.setPlays(packet.getInt("playsNumber"));
                        LocalPlayer.instance.setMoneyUpdateLevel(packet.getLong("moneyUpdateLevel"));

                        if (packet.has("hh")) {
                            System.out.println(
                                    new StringBuffer().append("Server hash : ").append(packet.getInt("hh")).toString());
                            System.out.println(
                                    new StringBuffer().append("Current hash : ").append(GameContext.loginHash).toString());
                            if (GameContext.loginHash != packet.getInt("hh")) {
                                System.out.println("Save data to rms!");
                                GameContext.loginHash = packet.getInt("hh");
                                GameContext.saveLoginData(packet);
                            } else {
                                System.out.println("Load data to rms!");
                                // Same hash: the settings below come from the saved copy
                                packet = GameContext.loginSaveData;
                            }
                        }

                        packet.getString("tuoc_vi");
                        JsonArray tuocViArray = packet.getArray("tuoc_vi");
                        GameContext.getInstance().levelNames = new String[tuocViArray.size() + 2];
                        for (int i = 0; i < tuocViArray.size(); i++) {
                            int tuocId;
                            if ((tuocId = tuocViArray.get(i).getInt("level")) < GameContext.getInstance().levelNames.length) {
                                GameContext.getInstance().levelNames[tuocId] = tuocViArray.get(i).getString("name");
                            }
                        }

                        // Update currency name
                        GameContext.currencyName = packet.getString("currency");
                        System.out.println(
                                new StringBuffer().append("currency = ").append(GameContext.currencyName).toString());

                        // Update payment/SMS related info
                        GameContext.gameSms = packet.getString("gameSMS");
                        GameContext.contentSms = packet.getString("contentSMS");

                        // Initialize charging packages
                        GameContext.chargeList.removeAllElements();
                        try {
                            JsonArray chargeArray = packet.getArray("ChargeCards");
                            int size = chargeArray.size();
                            GameContext.cardMessages = new String[size];
                            GameContext.cardLengths = new int[size][2];
                            GameContext.cardIds = new int[size];
                            for (int j = 0; j < size; j++) {
                                Packet cardObj = chargeArray.get(j);
                                String[] cardEntry = new String[3];
                                cardEntry[0] = new StringBuffer().append(cardObj.getInt("id")).append("").toString();
                                cardEntry[1] = cardObj.getString("name");
                                cardEntry[2] = new Boolean(cardObj.getInt("numberInput") == 1).toString();
                                GameContext.chargeList.addElement(cardEntry);
                                GameContext.cardMessages[j] = cardObj.getString("cardMsg");
                                GameContext.cardLengths[j][0] = cardObj.getInt("len1");
                                GameContext.cardLengths[j][1] = cardObj.getInt("len2");
                                GameContext.cardIds[j] = cardObj.getInt("id");
                                System.out.println(new StringBuffer().append("getCard : ").append(cardEntry[0])
                                        .append(" : ").append(cardEntry[1]).toString());
                            }
                        } catch (Exception e) {
                        }
                        if (packet.has("noticeText")) {
                            GameContext.welcomeMessage = packet.getString("noticeText");
                        }
                        // Update charging settings
                        if (packet.has("allowSmsCharge")) {
                            GameContext.allowSmsCharge = packet.getBool("allowSmsCharge");
                            System.out.println(new StringBuffer().append("allowSmsCharge : ")
                                    .append(GameContext.allowSmsCharge).toString());
                        }
                        if (packet.has("allowCardCharge")) {
                            GameContext.allowCardCharge = packet.getBool("allowCardCharge");
                            System.out.println(new StringBuffer().append("allowCardCharge : ")
                                    .append(GameContext.allowCardCharge).toString());
                        }
                        if (packet.has("messageSMS")) {
                            packet.getString("messageSMS");
                        }
                        GameContext.gameSms2 = packet.getString("gameSMS2");
                        GameContext.smsValue = packet.getString("smsValue");
                        GameContext.smsValue2 = packet.getString("smsValue2");
                        if (packet.has("messageSMS2")) {
                            packet.getString("messageSMS2");
                        }
                        packet.has("lastRoom");

                        // Check for a newer version in the packet as received
                        Packet packetLogin = userInfo;
                        homeScreen.show();
                        if (packetLogin.has("newVer")) {
                            String linkDown = packetLogin.getString("linkDown");
                            String newVer = packetLogin.getString("newVer");
                            String forceUpdate;
                            if ((forceUpdate = packetLogin.getString("forceUpdate")).equalsIgnoreCase("0")) {
                                showDialog(new OpenLinkThenCloseCommand(this, 1, this,
                                        new StringBuffer()
                                        .append("\u0110\u00e3 c\u00f3 phi\u00ean b\u1ea3n m\u1edbi ").append(newVer)
                                        .append(". B\u1ea1n c\u00f3 mu\u1ed1n n\u00e2ng c\u1ea5p l\u00ean kh\u00f4ng?")
                                        .toString(), "C\u00f3", "Kh\u00f4ng", linkDown));
                            } else {
                                showDialog(new OpenLinkCommand(this, 1, this,
                                        new StringBuffer()
                                        .append("\u0110\u00e3 c\u00f3 phi\u00ean b\u1ea3n m\u1edbi ").append(newVer)
                                        .append(". B\u1ea1n ph\u1ea3i n\u00e2ng c\u1ea5p m\u1edbi c\u00f3 th\u1ec3 ti\u1ebfp t\u1ee5c ch\u01a1i game!")
                                        .toString(), "C\u00f3", "Kh\u00f4ng", linkDown));
                            }
                        }
                        busy = true;
                        continue;
                    }
                    if (returnCode == 0) { // Failure
                        if (packet.has("isActive")) {
                            if (!packet.getBool("isActive")) {
                                // Account not activated
                                packet.getString("error_msg");
                                String gameSms = packet.getString("gameSMS");
                                String contentSms = packet.getString("contentSMS");
                                String smsValue = packet.getString("smsValue");
                                if (packet.has("messageSMS")) {
                                    packet.getString("messageSMS");
                                }
                                String prompt = new StringBuffer()
                                        .append("T\u00e0i kho\u1ea3n c\u1ee7a b\u1ea1n ch\u01b0a \u0111\u01b0\u1ee3c k\u00edch ho\u1ea1t. B\u1ea1n c\u00f3 mu\u1ed1n k\u00edch ho\u1ea1t \u0111\u1ec3 ch\u01a1i v\u00e0 nh\u1eadn ngay ")
                                        .append(smsValue).append(GameContext.currencyName)
                                        .append(" trong t\u00e0i kho\u1ea3n?").toString();
                                showDialog(new ConfirmActivateCommand(this, 1, this, prompt, "K\u00edch ho\u1ea1t",
                                        "H\u1ee7y", contentSms, gameSms));
                            }
                        } else {
                            // General login failure
                            showMessage(packet.getString("error_msg"));
                        }

                        String errorText = packet.getString("error_msg");
                        showDialog(new InfoNoticeCommand(this, 2, this, errorText));
                    }
                    continue;
                }

                case 1100: { // Table created or joined
                    hideWaitDialog();
                    if (returnCode == 1) {
                        hideWaitDialog();
                        matchStarted = true;
                        startGame();
                        try {
                            roomMatchId = matchId = packet.getLong("match_id");
                            if (packet.has("ownerCash")) {
                                LocalPlayer.instance.money = packet.getLong("ownerCash");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Initialization logic per game type
                        if (GameContext.getInstance().gameType == 6) { // Chinese chess
                            caroGame.setPlayer(false);
                            caroGame.setOpponentReady(false);
                            inGame = true;
                            caroGame.setAvailable(packet.getInt("available"), false);
                            int totalTime = packet.getInt("totalTime");
                            caroGame.setTotalTime((long) totalTime);
                            matchId = packet.getLong("match_id");
                            minBet = packet.getLong("minBet");
                            connected = true;
                            caroGame.setFirstPlayer(LocalPlayer.instance);
                        } else if (GameContext.getInstance().gameType != 9) { // Other games
                            matchId = packet.getLong("match_id");
                            minBet = packet.getLong("minBet");
                            connected = true;
                            packet.getInt("capacity");

                            if (GameContext.getInstance().gameType == 4) { // Phom
                                phomTable.addPlayer(LocalPlayer.instance.name, 1, true, true);
                                routeUserEvent(LocalPlayer.instance, true);
                                phomTable.betAmount = (int) minBet;
                            }
                            if (GameContext.getInstance().gameType == 1) { // Ba Cay
                                LocalPlayer.instance.statusText = "";
                                inGame = true;
                            }
                            if (GameContext.getInstance().gameType == 5 || GameContext.getInstance().gameType == 7) { // Tien Len
                                tienLenTable.addPlayer(LocalPlayer.instance.name, 4);
                                routeUserEvent(LocalPlayer.instance, true);
                            }
                            if (GameContext.getInstance().gameType == 11) { // Chan
                                System.out.println(new StringBuffer().append("vao chan: ")
                                        .append(GameContext.getInstance().gameType).toString());
                                chanTable.addPlayer(LocalPlayer.instance.name, 5);
                                routeUserEvent(LocalPlayer.instance, true);
                            }
                            if (GameContext.getInstance().gameType == 3) { // Poker
                                System.out.println(new StringBuffer().append("vao poker: ")
                                        .append(GameContext.getInstance().gameType).toString());
                                pokerTable.addPlayer(LocalPlayer.instance.name, 6);
                                routeUserEvent(LocalPlayer.instance, true);
                            }
                            if (GameContext.getInstance().gameType == 2) { // Xi To
                                System.out.println(new StringBuffer().append("vao xito: ")
                                        .append(GameContext.getInstance().gameType).toString());
                                xiToTable.addPlayer(LocalPlayer.instance.name, 6);
                                routeUserEvent(LocalPlayer.instance, true);
                            }
                            if (GameContext.getInstance().gameType == 10) { // Bau Cua
                                System.out.println(new StringBuffer().append("vao bau cua: ")
                                        .append(GameContext.getInstance().gameType).toString());
                                bauCuaTable.addPlayer(LocalPlayer.instance.name, 6);
                                routeUserEvent(LocalPlayer.instance, true);
                            }
                            if (GameContext.getInstance().gameType == 12) { // Sam
                                System.out.println(new StringBuffer().append("vao sam: ")
                                        .append(GameContext.getInstance().gameType).toString());
                                samTable.addPlayer(LocalPlayer.instance.name, 5);
                                routeUserEvent(LocalPlayer.instance, true);
                                System.out.println(new StringBuffer().append(" table size : ")
                                        .append(samTable.tableSize).toString());
                            }
                            if (GameContext.getInstance().gameType == 13) { // Lieng
                                liengTable.reset();
                                System.out.println(new StringBuffer().append("vao lieng: ")
                                        .append(GameContext.getInstance().gameType).toString());
                                routeUserEvent(LocalPlayer.instance, true);
                                System.out.println(new StringBuffer().append(" table size : ")
                                        .append(samTable.tableSize).toString());
                            }
                            if (GameContext.getInstance().gameType == 14) { // Mau Binh
                                int maubinhCountDown = packet.getInt("totalTime");
                                System.out.println(new StringBuffer().append("total time = ")
                                        .append(maubinhCountDown).toString());
                                mauBinhTable.reset();
                                mauBinhTable.setCountdown(maubinhCountDown);
                                System.out.println(new StringBuffer().append("vao mau binh: ")
                                        .append(GameContext.getInstance().gameType).toString());
                                mauBinhTable.addPlayer(LocalPlayer.instance.name, 4);
                                routeUserEvent(LocalPlayer.instance, true);
                                System.out.println(new StringBuffer().append(" table size : ")
                                        .append(mauBinhTable.tableSize).toString());
                            }
                            if (GameContext.getInstance().gameType == 16) { // Xi Dach
                                xiZachTable.reset();
                                xiZachTable.addPlayer(LocalPlayer.instance.name, 4);
                                xiZachTable.ownerId = LocalPlayer.instance.id;
                                LocalPlayer.instance.inviteStake = minBet;
                                routeUserEvent(LocalPlayer.instance, true);
                                System.out.println(new StringBuffer().append(" table size : ")
                                        .append(xiZachTable.tableSize).toString());
                            }
                        }
                        // Transition to game screen
                        showGame();
                    } else {
                        hideWaitDialog();
                        String errorText = packet.getString("error_msg");
                        showDialog(new LobbyCommand(this, 1, this, errorText));
                        connected = false;
                        if (GameContext.getInstance().gameType == 6) {
                            inGame = false;
                            caroGame.setPlayer(true);
                        }
                    }
                    betLimit = 0;
                    continue;
                }

                case 1101: { // Invitation to a table
                    if (returnCode == 1) {
                        // Only one invitation at a time
                        if (invitePending) {
                            return;
                        }
                        invitePending = true;
                        String sourceName = packet.getString("source_username");
                        matchId = packet.getLong("room_id");
                        inviterId = packet.getLong("source_uid");
                        minBet = packet.getLong("minBet");
                        int zone = packet.getInt("zone");
                        hideWaitDialog();
                        showDialog(new InviteCommand(this, 1, this,
                                new StringBuffer().append(sourceName).append(" m\u1eddi b\u1ea1n v\u00e0o ch\u01a1i ")
                                .append(GameContext.getGameNameById(zone)).append(" (c\u01b0\u1ee3c: ")
                                .append(TextUtil.formatNumber(packet.getLong("minBet"))).append(GameContext.currencyName)
                                .append("!").toString(),
                                "\u0110\u1ed3ng \u00fd", "Kh\u00f4ng"));
                        continue;
                    }
                    hideWaitDialog();
                    String errorText = packet.getString("error_msg");
                    showDialog(new HelpCommand(this, 1, this, errorText));
                    continue;
                }

                case 1102:
                    if (returnCode != 1) {
                        System.out.println("MATCH_REPLY");
                        String errorText = packet.getString("error_msg");
                        showDialog(new ChargeCommand(this, 1, this, errorText));
                    }
                    continue;

                case 1103: { // A player left the table
                    if (GameContext.getInstance().gameType == 4) {
                        if (packet.has("uid")) {
                            removeFromGame(packet.getLong("uid"));
                            if (packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                if (GameScreen.state == 4) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                }
                                phomTable.isRoomOwner = true;
                                phomTable.show();
                            }
                        }
                        continue;
                    }
                    if (GameContext.getInstance().gameType == 5) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            if (packet.has("sttToi")) {
                                packet.getInt("sttToi");
                            }
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                tienLenTable.getSeat(tienLenTable.getIndex(exitPlayerID)).left = true;
                            } catch (Exception e) {
                            }
                            System.out.println(new StringBuffer().append("num of user ")
                                    .append(tienLenTable.playerCount).toString());
                            if (packet.has("newOwner") && packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                tienLenTable.isRoomOwner = true;
                                tienLenTable.show();
                            }
                            if (packet.has("next_id")) {
                                long nextID;
                                if ((nextID = packet.getLong("next_id")) == LocalPlayer.instance.id) {
                                    tienLenTable.setMyTurn(true);
                                    tienLenTable.showStatus("\u0110\u1ebfn l\u01b0\u1ee3t b\u1ea1n \u0111i!");
                                }
                                int stt = tienLenTable.getIndex(nextID);
                                tienLenTable.setTurnIndicator(tienLenTable.getPosition(stt), stt);
                                tienLenTable.setNewRound(packet.getBool("isNewRound"));
                            }
                            if (packet.has("money") && LocalPlayer.instance.id == exitPlayerID) {
                                LocalPlayer.instance.money = packet.getLong("money");
                            }
                        }
                        continue;
                    }
                    if (GameContext.getInstance().gameType == 10) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                bauCuaTable.getSeat(bauCuaTable.getIndex(exitPlayerID)).left = true;
                            } catch (Exception e) {
                            }
                            if (packet.has("newOwner") && packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                if (BauCuaTable.state == 4) {
                                    showMessage("B\u1ea1n l\u00e0 ch\u1ee7 b\u00e0n m\u1edbi!");
                                    bauCuaTable.isRoomOwner = true;
                                    bauCuaTable.show();
                                } else {
                                    showMessage("B\u1ea1n s\u1ebd l\u00e0 ch\u1ee7 b\u00e0n m\u1edbi t\u1eeb v\u00e1n sau!");
                                    bauCuaTable.setPendingOwner();
                                }
                            }
                            if (packet.has("message")) {
                                showMessage(packet.getString("message"));
                            }
                            if (packet.has("money") && LocalPlayer.instance.id == exitPlayerID) {
                                LocalPlayer.instance.money = packet.getLong("money");
                            }
                        }
                        continue;
                    }
                    if (GameContext.getInstance().gameType == 3) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                pokerTable.getSeatById(exitPlayerID).left = true;
                            } catch (Exception e) {
                            }
                            System.out.println(new StringBuffer().append("num of user ")
                                    .append(pokerTable.playerCount).toString());
                            if (packet.has("newOwner") && packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                pokerTable.isRoomOwner = true;
                                pokerTable.show();
                            }
                            if (packet.has("money") && LocalPlayer.instance.id == exitPlayerID) {
                                LocalPlayer.instance.money = packet.getLong("money");
                            }
                        }
                        continue;
                    }
                    if (GameContext.getInstance().gameType == 2) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                xiToTable.getSeatById(exitPlayerID).left = true;
                            } catch (Exception e) {
                            }
                            System.out.println(new StringBuffer().append("num of user ")
                                    .append(xiToTable.playerCount).toString());
                            if (packet.has("newOwner") && packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                xiToTable.isRoomOwner = true;
                                xiToTable.show();
                            }
                            if (packet.has("money") && LocalPlayer.instance.id == exitPlayerID) {
                                LocalPlayer.instance.money = packet.getLong("money");
                            }
                        }
                        continue;
                    }
                    if (GameContext.getInstance().gameType == 10) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                bauCuaTable.getSeat(bauCuaTable.getIndex(exitPlayerID)).left = true;
                            } catch (Exception e) {
                            }
                            if (packet.has("newOwner") && packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                if (BauCuaTable.state == 4) {
                                    bauCuaTable.isRoomOwner = true;
                                    bauCuaTable.show();
                                } else {
                                    bauCuaTable.setPendingOwner();
                                }
                            }
                            if (packet.has("message")) {
                                showMessage(packet.getString("message"));
                            }
                            if (packet.has("money") && LocalPlayer.instance.id == exitPlayerID) {
                                LocalPlayer.instance.money = packet.getLong("money");
                            }
                        }
                        continue;
                    }
                    if (GameContext.getInstance().gameType == 6) {
                        if (returnCode == 1) {
                            long ownerMoney = packet.getLong("ownerMoney");
                            long playerMoney = packet.getLong("playerMoney");
                            long cancelId = packet.getLong("cancelId");
                            long newPlayerId = packet.getLong("newPlayerId");
                            caroGame.players[0].setMoney(ownerMoney);
                            caroGame.players[1].setMoney(playerMoney);
                            System.out.println(new StringBuffer().append("thang thoat : ").append(cancelId).toString());
                            JsonArray newPlayers = packet.getArray("newPlayer");
                            PlayerInfo newPlayer = null;
                            System.out.println(new StringBuffer().append("newPlayer.length = ")
                                    .append(newPlayers.size()).toString());
                            if (newPlayers.size() > 0) {
                                for (int i = 0; i < newPlayers.size(); i++) {
                                    Packet item = newPlayers.get(i);
                                    long uid = item.getLong("uid");
                                    String name = item.getString("name");
                                    int level = item.getInt("level");
                                    int avatar = item.getInt("avatar");
                                    long money = item.getLong("money");
                                    newPlayer = new PlayerInfo(level, name, money);
                                    newPlayer.setUserId(uid);
                                    newPlayer.setAvatarId(avatar);
                                }
                            }
                            if (cancelId == caroGame.players[0].id) {
                                showDialog(new TableCancelledCommand(this, 1, this,
                                        "Ch\u1ee7 b\u00e0n \u0111\u00e3 tho\u00e1t, b\u00e0n ch\u01a1i b\u1ecb h\u1ee7y!"));
                                caroGame.setStarted(false);
                            } else if (cancelId == caroGame.players[1].id) {
                                if (LocalPlayer.instance.id == caroGame.players[0].id) {
                                    caroGame.resetBoard();
                                    caroGame.players[1].id = 0L;
                                    caroGame.players[1].ready = false;
                                    if (newPlayer != null) {
                                        caroGame.players[1] = newPlayer;
                                    }
                                    caroGame.setStarted(false);
                                    caroGame.resetBoard();
                                    caroGame.show();
                                } else {
                                    System.out.println(new StringBuffer().append("chay vao xem, newid = ")
                                            .append(newPlayerId).append(", myid = ").append(LocalPlayer.instance.id)
                                            .toString());
                                    if (LocalPlayer.instance.id == newPlayerId) {
                                        System.out.println("minh duoc choi");
                                        showDialog(new JoinedPlayCommand(this, 1, this,
                                                "B\u1ea1n \u0111\u01b0\u1ee3c v\u00e0o ch\u01a1i"));
                                        caroGame.players[1] = LocalPlayer.instance;
                                        caroGame.setPlayer(true);
                                        caroGame.setWaiting(false);
                                        caroGame.setTimerRunning(false);
                                        caroGame.setStarted(false);
                                        caroGame.show();
                                    } else {
                                        caroGame.players[1] = newPlayer;
                                        caroGame.show();
                                    }
                                }
                            }
                            if (packet.has("money") && LocalPlayer.instance.id == cancelId) {
                                LocalPlayer.instance.money = packet.getLong("money");
                            }
                            continue;
                        }
                        String errorText = packet.getString("error_msg");
                        hideWaitDialog();
                        showDialog(new LeaveErrorCommand(this, 1, this, errorText));
                        continue;
                    }
                    if (GameContext.getInstance().gameType == 12) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            int sttToi;
                            if ((sttToi = (int) packet.getLong("sttToi")) > 0) {
                                int index = samTable.getIndex(exitPlayerID);
                                samTable.getSeat(index).setToiRank(sttToi);
                            }
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                samTable.getSeat(samTable.getIndex(exitPlayerID)).left = true;
                            } catch (Exception e) {
                            }
                            System.out.println(new StringBuffer().append("num of user ")
                                    .append(samTable.playerCount).toString());
                            if (packet.has("newOwner") && packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                samTable.isRoomOwner = true;
                                samTable.show();
                            }
                            if (packet.has("next_id")) {
                                long nextID;
                                if ((nextID = packet.getLong("next_id")) == LocalPlayer.instance.id) {
                                    samTable.setMyTurn(true);
                                    samTable.showStatus("\u0110\u1ebfn l\u01b0\u1ee3t b\u1ea1n \u0111i!");
                                }
                                int stt = samTable.getIndex(nextID);
                                samTable.setTurnIndicator(samTable.getPosition(stt), stt);
                                samTable.setNewRound(packet.getBool("isNewRound"));
                            }
                            if (packet.has("money") && LocalPlayer.instance.id == exitPlayerID) {
                                LocalPlayer.instance.money = packet.getLong("money");
                            }
                        }
                        continue;
                    }
                    if (GameContext.getInstance().gameType == 13) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                liengTable.getSeatById(exitPlayerID).left = true;
                            } catch (Exception e) {
                            }
                            System.out.println(new StringBuffer().append("num of user ")
                                    .append(liengTable.playerCount).toString());
                            if (packet.has("newOwner") && packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                liengTable.isRoomOwner = true;
                                liengTable.show();
                            }
                            if (packet.has("money") && LocalPlayer.instance.id == exitPlayerID) {
                                LocalPlayer.instance.money = packet.getLong("money");
                            }
                        }
                        continue;
                    }
                    if (GameContext.getInstance().gameType == 14) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                mauBinhTable.getSeat(mauBinhTable.getIndex(exitPlayerID)).left = true;
                            } catch (Exception e) {
                            }
                            System.out.println(new StringBuffer().append("num of user ")
                                    .append(mauBinhTable.playerCount).toString());
                            if (packet.has("newOwner") && packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                mauBinhTable.isRoomOwner = true;
                                mauBinhTable.show();
                            }
                            if (packet.has("money") && LocalPlayer.instance.id == exitPlayerID) {
                                LocalPlayer.instance.money = packet.getLong("money");
                            }
                        }
                        continue;
                    }
                    if (GameContext.getInstance().gameType == 16) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                xiZachTable.getSeatById(exitPlayerID).left = true;
                            } catch (Exception e) {
                            }
                            System.out.println(new StringBuffer().append("num of user ")
                                    .append(xiZachTable.playerCount).toString());
                            if (packet.has("newOwner")) {
                                if (packet.getLong("newOwner") > 0L) {
                                    xiZachTable.ownerId = packet.getLong("newOwner");
                                    System.out.println(new StringBuffer().append("ownerId = ")
                                            .append(xiZachTable.ownerId).toString());
                                }
                                if (packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    xiZachTable.isRoomOwner = true;
                                    xiZachTable.show();
                                }
                            }
                            if (packet.has("money") && LocalPlayer.instance.id == exitPlayerID) {
                                LocalPlayer.instance.money = packet.getLong("money");
                            }
                        }
                        continue;
                    }
                    if (returnCode == 1) {
                        long playerId = packet.getLong("uid");
                        try {
                            String exitMessage = packet.getString("message");
                            showDialog(new NotifyCommand(this, 1, this, exitMessage));
                            continue;
                        } catch (Exception e) {
                            removeFromGame(playerId);
                            showGame();
                            continue;
                        }
                    }
                    hideWaitDialog();
                    String errorText = packet.getString("error_msg");
                    boolean isGameRunning;
                    if (isGameRunning = packet.getBool("is_game_playing")) {
                        errorText = new StringBuffer().append("Ch\u1ee7 room tho\u00e1t. ")
                                .append(LocalPlayer.instance.getName()).toString();
                    }
                    showDialog(new HostLeftCommand(this, 1, this, errorText));
                    continue;
                }

                case 1104: { // Turn result
                    hideWaitDialog();
                    statusTimer.setRunning(false);
                    if (returnCode == 1) {
                        // Drop packets of a match that has ended
                        if (!isMatchAlive(packet.getLong("matchId"))) {
                            return;
                        }
                        if (GameContext.getInstance().gameType == 6) {
                            if (packet.has("totalTime")) {
                                int totalTime = packet.getInt("totalTime");
                                caroGame.setTotalTime((long) totalTime);
                                caroGame.show();
                                continue;
                            }
                            System.out.println("chay vao turn normal");
                            Move turn = new Move();
                            turn.fromCol = packet.getInt("fromCol");
                            turn.fromRow = packet.getInt("fromRow");
                            turn.toCol = packet.getInt("toCol");
                            turn.toRow = packet.getInt("toRow");
                            // The same move seen from the other side of the board
                            Move otherTurn = new Move();
                            otherTurn.fromCol = 8 - turn.fromCol;
                            otherTurn.toCol = 8 - turn.toCol;
                            otherTurn.fromRow = 9 - turn.fromRow;
                            otherTurn.toRow = 9 - turn.toRow;
                            long currID = packet.getLong("uid");
                            caroGame.currentPlayerId = currID;
                            System.out.println(new StringBuffer().append("set curr id : ")
                                    .append(caroGame.currentPlayerId).toString());
                            if (currID == LocalPlayer.instance.id) {
                                caroGame.resetTimers();
                                caroGame.applyMove(turn, true);
                                caroGame.myTurn = true;
                                continue;
                            }
                            caroGame.resetTimers();
                            if (currID == caroGame.players[1].userId()) {
                                caroGame.applyMove(otherTurn, false);
                                continue;
                            }
                            caroGame.applyMove(turn, true);
                            continue;
                        }
                        if (GameContext.getInstance().gameType == 4) {
                            long card = packet.getLong("card");
                            long nextId = packet.getLong("next_id");
                            phomTable.onCardPlayed(card, nextId);
                            continue;
                        }
                        if (GameContext.getInstance().gameType == 11) {
                            long card = packet.getLong("card");
                            long nextId = packet.getLong("next_id");
                            chanTable.onCardPlayed(card, nextId);
                            continue;
                        }
                        if (GameContext.getInstance().gameType == 1) {
                            long currId = packet.getLong("uid");
                            long preID = packet.getLong("pre_uid");
                            long preMoney = packet.getLong("money");
                            betLimit = packet.getInt("timeReq");
                            long betTime = packet.getLong("stt_to");
                            bacayTable.setCurrentPlayer(currId);
                            if (betLimit != 0) {
                                bacayTable.showRaise(preID, preMoney);
                            }
                            // The local player's turn: show the bet menu
                            if (currId == LocalPlayer.instance.userId() && BacayScreen.phase != 1) {
                                turnActive = true;
                                LocalPlayer.instance.hasTurn = true;
                                String info = "Ch\u1ecdn t\u1ed1";
                                if (preMoney > 0L) {
                                    info = new StringBuffer().append(bacayTable.getPlayerName(preID))
                                            .append(" t\u1ed1 th\u00eam ").append(preMoney).toString();
                                }
                                if (closing) {
                                    closing = false;
                                    info = "Ch\u1ecdn t\u1ed1";
                                }
                                showBetMenu(betTime, info);
                                continue;
                            }
                            LocalPlayer.instance.hasTurn = false;
                            if (betLimit != 0) {
                                bacayTable.showRaise(preID, preMoney);
                            }
                            continue;
                        }
                        if (GameContext.getInstance().gameType == 5) {
                            boolean isGiveup = packet.getBool("isGiveup");
                            String cardStr = "";
                            if (!isGiveup) {
                                cardStr = packet.getString("cards");
                            }
                            long currId = packet.getLong("currID");
                            long nextId = packet.getLong("next_id");
                            boolean isNewRound = packet.getBool("isNewRound");
                            tienLenTable.getSeat(0).playCards(cardStr, currId, nextId, isNewRound, isGiveup);
                            boolean isFight;
                            if (isFight = packet.getBool("isFight")) {
                                long beFighter = packet.getLong("be_fight");
                                long fighter = packet.getLong("fighter");
                                long moneyFight = packet.getLong("money");
                                long preBeFight = -1L;
                                long moneyChar = -1L;
                                boolean isOverFight;
                                if (isOverFight = packet.getBool("isOverFight")) {
                                    preBeFight = packet.getLong("pre_be_fight");
                                    moneyChar = packet.getLong("oldMoney");
                                }
                                tienLenTable.onFight(beFighter, fighter, moneyFight, preBeFight, moneyChar);
                            }
                            if (packet.has("toiList")) {
                                JsonArray arrToi = packet.getArray("toiList");
                                int toiSize = arrToi.size();
                                for (int i = 0; i < toiSize; i++) {
                                    Packet obj = arrToi.get(i);
                                    long toiId = obj.getLong("uid");
                                    int sttToi = obj.getInt("sttToi");
                                    int stt = tienLenTable.getIndex(toiId);
                                    tienLenTable.getSeat(stt).setToiRank(sttToi);
                                }
                            }
                            continue;
                        }
                        if (GameContext.getInstance().gameType == 3) {
                            System.out.println("turn vao poker");
                            boolean isNewRound = packet.getBool("isNewRound");
                            boolean isSendAll = packet.getBool("isSendAll");
                            long minBetSt = 0L;
                            long maxBetSt = 0L;
                            long firstID = 0L;
                            if (packet.has("nextID")) {
                                minBetSt = packet.getLong("minBet");
                                maxBetSt = packet.getLong("maxBet");
                                firstID = packet.getLong("nextID");
                                pokerTable.setNextPlayer(firstID);
                                pokerTable.turnTime = 0L;
                            }
                            if (!isNewRound) {
                                if (isSendAll) {
                                    byte[] arrPoker = CardTable.parseCards(packet.getString("poker"));
                                    pokerTable.setCommunityCards(arrPoker);
                                } else {
                                    long playerID = packet.getLong("currID");
                                    long cash = packet.getLong("money");
                                    String betDes;
                                    if (!(betDes = packet.getString("betDes")).equals("\u00dap b\u1ecf")) {
                                        pokerTable.animateBet(playerID, cash, betDes);
                                    }
                                    pokerTable.getSeatById(playerID).player.money -= cash;
                                    if (packet.has("isFold")) {
                                        pokerTable.getSeatById(playerID).folded = true;
                                    }
                                    long potMoney = packet.getLong("potMoney");
                                    pokerTable.potMoney = potMoney;
                                }
                            } else {
                                byte[] arrPoker = CardTable.parseCards(packet.getString("poker"));
                                pokerTable.setCommunityCards(arrPoker);
                                JsonArray playerList = packet.getArray("playerList");
                                int numPlayers = playerList.size();
                                for (int i = 0; i < numPlayers; i++) {
                                    Packet obj = playerList.get(i);
                                    long currPlay = obj.getLong("uid");
                                    long money = obj.getLong("cash");
                                    if (obj.has("cardsType") && LocalPlayer.instance.id == currPlay) {
                                        byte[] handByte = CardTable.parseCards(obj.getString("focusCards"));
                                        pokerTable.setFocusCards(handByte);
                                        pokerTable.setHandType(obj.getInt("cardsType"));
                                    }
                                    pokerTable.getSeatById(currPlay).player.setMoney(money);
                                }
                                long potMoney = packet.getLong("potMoney");
                                pokerTable.potMoney = potMoney;
                            }
                            if (LocalPlayer.instance.id == firstID) {
                                System.out.println("show vao poker");
                                pokerTable.showBetOptions(minBetSt, maxBetSt);
                            }
                            continue;
                        }
                        if (GameContext.getInstance().gameType == 2) {
                            System.out.println("turn vao xito");
                            boolean isShow;
                            if (isShow = packet.getBool("isShow")) {
                                long currID = packet.getLong("currID");
                                int card = packet.getInt("card");
                                if (LocalPlayer.instance.id != currID) {
                                    xiToTable.revealCard(currID, (byte) card);
                                    continue;
                                }
                                xiToTable.waitingShow = false;
                                xiToTable.revealMyCard((byte) card);
                                showGame();
                                continue;
                            }
                            boolean isNewRound = packet.getBool("isNewRound");
                            long minBetSt = 0L;
                            long maxBetSt = 0L;
                            long firstID = 0L;
                            if (packet.has("nextID")) {
                                minBetSt = packet.getLong("minBet");
                                maxBetSt = packet.getLong("maxBet");
                                firstID = packet.getLong("nextID");
                                xiToTable.setNextPlayer(firstID);
                                xiToTable.turnTime = 0L;
                            }
                            if (!isNewRound) {
                                long playerID = packet.getLong("currID");
                                long cash = packet.getLong("money");
                                String betDes;
                                if (!(betDes = packet.getString("betDes")).equals("\u00dap b\u1ecf")) {
                                    xiToTable.animateBet(playerID, cash, betDes);
                                }
                                xiToTable.getSeatById(playerID).player.money -= cash;
                                if (packet.has("isFold")) {
                                    xiToTable.getSeatById(playerID).folded = true;
                                }
                                long potMoney = packet.getLong("potMoney");
                                xiToTable.potMoney = potMoney;
                            } else {
                                boolean isVisible = packet.getBool("isVisible");
                                JsonArray playerList = packet.getArray("playerList");
                                int numPlayers = playerList.size();
                                for (int i = 0; i < numPlayers; i++) {
                                    Packet obj = playerList.get(i);
                                    long currPlay = obj.getLong("uid");
                                    long money = obj.getLong("cash");
                                    int card = obj.getInt("card");
                                    if (LocalPlayer.instance.id == currPlay) {
                                        xiToTable.setMyCard(currPlay, card);
                                        if (obj.has("cardsType")) {
                                            byte[] handByte = TienlenPlayerPanel.parseCards(obj.getString("focusCards"));
                                            xiToTable.setFocusCards(handByte);
                                            xiToTable.setHandType(obj.getInt("cardsType"));
                                        }
                                    } else if (isVisible) {
                                        xiToTable.setOpenCard(currPlay, card);
                                    } else {
                                        xiToTable.setOpenCard(currPlay, -1);
                                    }
                                    xiToTable.getSeatById(currPlay).player.setMoney(money);
                                }
                                long potMoney = packet.getLong("potMoney");
                                xiToTable.potMoney = potMoney;
                            }
                            if (LocalPlayer.instance.id == firstID) {
                                System.out.println("show vao poker");
                                xiToTable.showBetOptions(minBetSt, maxBetSt);
                            }
                            continue;
                        }
                        if (GameContext.getInstance().gameType == 10) {
                            hideWaitDialog();
                            long playerID = packet.getLong("uid");
                            long bet = packet.getLong("cash");
                            int nPos = packet.getInt("piece");
                            bauCuaTable.placeBet(playerID, nPos, bet);
                            continue;
                        }
                        if (GameContext.getInstance().gameType == 12) {
                            if (samTable.callPhase) {
                                System.out.println("chay vao samcall");
                                long currId = packet.getLong("currID");
                                packet.getLong("next_id");
                                boolean isNonCall = packet.getBool("nonCall");
                                samTable.nonCall = isNonCall;
                                System.out.println(new StringBuffer().append("nonCall: ").append(samTable.nonCall)
                                        .toString());
                                samTable.callPhase = false;
                                samTable.getSeat(0).setCaller(currId);
                                if (!isNonCall) {
                                    samTable.callerId = currId;
                                }
                                samTable.show();
                                continue;
                            }
                            System.out.println("chay vao turn normal");
                            boolean isNonCall = packet.getBool("nonCall");
                            samTable.nonCall = isNonCall;
                            System.out.println(new StringBuffer().append("nonCall1: ").append(samTable.nonCall)
                                    .toString());
                            boolean isGiveup = packet.getBool("isGiveup");
                            String cardStr = "";
                            if (!isGiveup) {
                                cardStr = packet.getString("cards");
                            }
                            long currId = packet.getLong("currID");
                            long nextId = packet.getLong("next_id");
                            boolean isNewRound = packet.getBool("isNewRound");
                            samTable.getSeat(0).playCards(cardStr, currId, nextId, isNewRound, isGiveup);
                            boolean isFight;
                            if (isFight = packet.getBool("isFight")) {
                                long beFighter = packet.getLong("be_fight");
                                long fighter = packet.getLong("fighter");
                                long moneyFight = packet.getLong("money");
                                long preBeFight = -1L;
                                long moneyChar = -1L;
                                boolean isOverFight;
                                if (isOverFight = packet.getBool("isOverFight")) {
                                    preBeFight = packet.getLong("pre_be_fight");
                                    moneyChar = packet.getLong("oldMoney");
                                }
                                samTable.onFight(beFighter, fighter, moneyFight, preBeFight, moneyChar);
                            }
                            continue;
                        }
                        if (GameContext.getInstance().gameType == 13) {
                            System.out.println("turn vao lieng");
                            long minBetSt = 0L;
                            long maxBetSt = 0L;
                            long firstID = 0L;
                            if (packet.has("nextID")) {
                                minBetSt = packet.getLong("minBet");
                                maxBetSt = packet.getLong("maxBet");
                                firstID = packet.getLong("nextID");
                                liengTable.setNextPlayer(firstID);
                                liengTable.turnTime = 0L;
                            }
                            long currId = packet.getLong("currID");
                            System.out.println(new StringBuffer().append("curr id = ").append(currId).toString());
                            long money = packet.getLong("money");
                            String betDes;
                            if (!(betDes = packet.getString("betDes")).equals("\u00dap b\u1ecf")) {
                                System.out.println("chay vao setup animationbet ");
                                liengTable.animateBet(currId, money, betDes);
                            }
                            liengTable.getSeatById(currId).player.money -= money;
                            if (packet.has("isFold")) {
                                liengTable.getSeatById(currId).folded = true;
                            }
                            long potMoney = packet.getLong("potMoney");
                            liengTable.potMoney = potMoney;
                            if (LocalPlayer.instance.id == firstID) {
                                System.out.println("show vao lieng");
                                liengTable.showBetOptions(minBetSt, maxBetSt);
                            }
                            continue;
                        }
                        if (GameContext.getInstance().gameType == 14) {
                            System.out.println("turn vao mau binh");
                            JsonArray players = packet.getArray("players");
                            int numPlayers = players.size();
                            for (int j = 0; j < numPlayers; j++) {
                                Packet obj = players.get(j);
                                long uid = obj.getLong("uid");
                                mauBinhTable.getSeatById(uid).cardsSent = obj.getBool("isSendCards");
                            }
                            mauBinhTable.show();
                            continue;
                        }
                        if (GameContext.getInstance().gameType == 16) {
                            if (packet.has("drawId")) {
                                long drawId = packet.getLong("drawId");
                                System.out.println(new StringBuffer().append("pos = ")
                                        .append(xiZachTable.getPosition(xiZachTable.getIndex(drawId))).toString());
                                if (drawId > 0L) {
                                    xiZachTable.showDraw(xiZachTable.getPosition(xiZachTable.getIndex(drawId)));
                                }
                            }
                            JsonArray players = packet.getArray("players");
                            int numPlayers = players.size();
                            for (int j = 0; j < numPlayers; j++) {
                                Packet obj = players.get(j);
                                String cardStr = obj.getString("card");
                                long uid = obj.getLong("uid");
                                int cardValue = obj.getInt("cardType");
                                int subCard = obj.getInt("subCardType");
                                boolean isOut = obj.getBool("SentFinalCards");
                                xiZachTable.getSeatById(uid).setCards(cardStr);
                                xiZachTable.getSeatById(uid).cardsSent = isOut;
                                xiZachTable.getSeatById(uid).cardType = cardValue;
                                System.out.println(new StringBuffer().append("uid =").append(uid)
                                        .append(" sent card = ").append(isOut).toString());
                                if (LocalPlayer.instance.id == uid) {
                                    xiZachTable.getSeatById(uid).cardType = cardValue;
                                    xiZachTable.getSeatById(uid).subCardType = subCard;
                                    xiZachTable.finished = isOut;
                                }
                            }
                            xiZachTable.playerTurn = packet.getBool("playerTurn");
                            if (!xiZachTable.playerTurn) {
                                xiZachTable.countdown = 20000L;
                            }
                            xiZachTable.show();
                        }
                        continue;
                    }
                    if (GameContext.getInstance().gameType == 10) {
                        hideWaitDialog();
                        showMessage(packet.getString("error_msg"));
                        continue;
                    }
                    if (GameContext.getInstance().gameType == 5 || GameContext.getInstance().gameType == 3
                            || GameContext.getInstance().gameType == 2) {
                        tienLenTable.setTurnIndicator(3, 0);
                        showMessage(packet.getString("error_msg"));
                    }
                    if (GameContext.getInstance().gameType == 12) {
                        hideWaitDialog();
                        showMessage(packet.getString("error_msg"));
                        samTable.show();
                    }
                    continue;
                }

                case 1105:
                    handleRoomMessage(packet);
                    continue;

                case 1106: { // Another player joined the table
                    hideWaitDialog();
                    System.out.println(new StringBuffer().append("====================5:").append(matchId)
                            .append(" ; gameID ").append(GameContext.getInstance().gameType).toString());
                    if (returnCode == 1) {
                        long uid;
                        if ((uid = packet.getLong("uid")) != LocalPlayer.instance.userId()) {
                            String name = packet.getString("username");
                            PlayerInfo playerInfo = new PlayerInfo(packet.getInt("level"), name, packet.getLong("cash"));
                            playerInfo.setUserId(uid);
                            playerInfo.setAvatarId(packet.getInt("avatar"));
                            routeUserEvent(playerInfo, false);
                            showGame();
                        }
                        continue;
                    }
                    hideWaitDialog();
                    String errorMsg = "C\u00f3 l\u1ed7i x\u1ea3y ra!";
                    try {
                        errorMsg = packet.getString("error_msg");
                    } catch (Exception e) {
                    }
                    showDialog(new ErrorNoticeCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1107: { // Channel list
                    if (returnCode == 1) {
                        if (GameContext.getInstance().gameType == 7 || GameContext.getInstance().gameType == 8) {
                            GameContext.getInstance().gameType = 5;
                        }
                        if (packet.has("maxRoom")) {
                            roomListPanel.maxRoom = packet.getInt("maxRoom");
                            roomListPanel.show();
                            roomList.reload();
                        }
                        if (packet.has("maxChannel")) {
                            hideWaitDialog();
                            packet.getInt("maxChannel");
                            roomList.show();
                            JsonArray arrRoom = packet.getArray("roomList");
                            for (int j = 0; j < arrRoom.size(); j++) {
                                Packet obj = arrRoom.get(j);
                                roomList.addChannel(j + 1, obj.getString("name"), obj.getInt("min_bet"),
                                        obj.getInt("min_cash"), obj.getInt("roomStatus"));
                            }
                            gameListScreen.onChannelsLoaded();
                        }
                        continue;
                    }
                    hideWaitDialog();
                    String errorText = packet.getString("error_msg");
                    showDialog(new RoomFullCommand(this, 1, this, errorText));
                    continue;
                }

                case 1108:
                    if (4 != GameContext.getInstance().gameType) {
                        if (returnCode == 1) {
                            try {
                                if (packet.has("matchId")) {
                                    roomMatchId = packet.getInt("matchId");
                                }
                                if (packet.has("matchNum")) {
                                    matchNum = packet.getInt("matchNum");
                                }
                                hideWaitDialog();
                                packet.getLong("firstPlayer_id");
                                // Card index = number - 1 + (suit - 1) * 9
                                int[] cardTypes = new int[3];
                                Packet first = packet.getArray("first_poker").get(0);
                                cardTypes[0] = first.getInt("number") - 1
                                        + (TextUtil.remapIndex(first.getInt("type")) - 1) * 9;
                                Packet second = packet.getArray("second_poker").get(0);
                                cardTypes[1] = second.getInt("number") - 1
                                        + (TextUtil.remapIndex(second.getInt("type")) - 1) * 9;
                                Packet third = packet.getArray("third_poker").get(0);
                                cardTypes[2] = third.getInt("number") - 1
                                        + (TextUtil.remapIndex(third.getInt("type")) - 1) * 9;
                                this.bacayTable.setCards(cardTypes);
                                BacayScreen.phase = 2;
                                this.bacayTable.show();
                                betLimit = 0;
                                continue;
                            } catch (Exception e) {
                                continue;
                            }
                        }
                        if (5 == GameContext.getInstance().gameType) {
                            hideWaitDialog();
                            String err = "C\u00f3 l\u1ed7i x\u1ea3y ra.";
                            try {
                                err = packet.getString("error_msg");
                            } catch (Exception e) {
                            }
                            showDialog(new RoomCloseCommand(this, 1, this, err));
                            continue;
                        }
                        hideWaitDialog();
                        String errorMsg = "C\u00f3 l\u1ed7i x\u1ea3y ra!";
                        try {
                            errorMsg = packet.getString("error_msg");
                        } catch (Exception e) {
                        }
                        showDialog(new RoomOpenCommand(this, 1, this, errorMsg));
                    }
                    continue;

                case 1109: { // Turn notification
                    if (returnCode == 1) {
                        hideWaitDialog();
                        if (GameContext.getInstance().gameType == 1 && this.bacayTable.firstPlayerId == LocalPlayer.instance.id) {
                            showBetMenu(LocalPlayer.instance.money, "Ch\u1ecdn T\u1ed1");
                        }
                        if (GameContext.getInstance().gameType == 4) {
                            long playerId = packet.getLong("uid");
                            phomTable.setCurrentTurn(playerId);
                        }
                        if (GameContext.getInstance().gameType == 5) {
                        }
                        continue;
                    }
                    hideWaitDialog();
                    String errorMsg = "C\u00f3 l\u1ed7i x\u1ea3y ra!";
                    try {
                        errorMsg = packet.getString("error_msg");
                    } catch (Exception e) {
                    }
                    showDialog(new RoomClosedCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1110: { // New user joins
                    if (returnCode == 1) {
                        long uid = packet.getLong("uid");
                        hideWaitDialog();
                        if (GameContext.getInstance().gameType == 4) {
                            phomTable.onPlayerJoined(uid);
                        }
                        if (GameContext.getInstance().gameType == 11) {
                            chanTable.onPlayerJoined(uid);
                        }
                        if (GameContext.getInstance().gameType == 5) {
                            tienLenTable.onPlayerJoined(uid);
                        }
                        if (GameContext.getInstance().gameType == 3) {
                            pokerTable.onPlayerJoined(uid);
                        }
                        if (GameContext.getInstance().gameType == 2) {
                            xiToTable.onPlayerJoined(uid);
                        }
                        if (GameContext.getInstance().gameType == 6) {
                            if (caroGame.isFull() && caroGame.players[1].id == LocalPlayer.instance.id) {
                                confirmMatchLeave();
                            }
                            caroGame.setActive(true);
                        }
                        if (GameContext.getInstance().gameType == 10) {
                            bauCuaTable.onPlayerJoined(uid);
                        }
                        if (GameContext.getInstance().gameType == 12) {
                            samTable.onPlayerJoined(uid);
                        }
                        if (GameContext.getInstance().gameType == 13) {
                            liengTable.onPlayerJoined(uid);
                            liengTable.show();
                            System.out.println(new StringBuffer().append("is all ready = ")
                                    .append(liengTable.isAllReady()).toString());
                        }
                        if (GameContext.getInstance().gameType == 14) {
                            mauBinhTable.onPlayerJoined(uid);
                        }
                        if (GameContext.getInstance().gameType == 16) {
                            xiZachTable.onPlayerJoined(uid);
                        }
                        continue;
                    }
                    hideWaitDialog();
                    String errorMsg = packet.getString("error_msg");
                    showDialog(new NewUserErrorCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1112: // Cards dealt
                    if (returnCode != 1) {
                        if (!isMatchAlive(packet.getLong("matchId"))) {
                            return;
                        }
                        String errorMsg = packet.getString("error_msg");
                        showDialog(new TurnErrorCommand(this, 1, this, errorMsg));
                        continue;
                    }
                    if (packet.has("matchId")) {
                        roomMatchId = packet.getInt("matchId");
                    }
                    if (packet.has("matchNum")) {
                        matchNum = packet.getInt("matchNum");
                    }
                    if (GameContext.getInstance().gameType == 4) {
                        hideWaitDialog();
                        long beginUid = packet.getLong("begin_uid");
                        String cards = packet.getString("cards");
                        phomTable.dealCards(cards);
                        phomTable.setCurrentTurn(beginUid);
                    }
                    if (GameContext.getInstance().gameType == 11) {
                        hideWaitDialog();
                        long beginUid = packet.getLong("begin_uid");
                        String cards = packet.getString("cards");
                        chanTable.setCurrentTurn(beginUid);
                        chanTable.dealCards(cards);
                    }
                    if (GameContext.getInstance().gameType == 5) {
                        hideWaitDialog();
                        long beginUid = packet.getLong("begin_uid");
                        String cards = packet.getString("cards");
                        if (LocalPlayer.instance.id == beginUid) {
                            packet.getBool("isNewMatch");
                        }
                        tienLenTable.dealCards(cards);
                        tienLenTable.setCurrentTurn(beginUid);
                    }
                    if (GameContext.getInstance().gameType == 2) {
                        hideWaitDialog();
                        xiToTable.waitingShow = true;
                        long potMoney = packet.getLong("potMoney");
                        String cards = packet.getString("cards");
                        xiToTable.turnTime = 0L;
                        xiToTable.setPot(potMoney);
                        xiToTable.dealCards(cards);
                        xiToTable.setNextPlayer(-1L);
                    }
                    if (GameContext.getInstance().gameType == 3) {
                        hideWaitDialog();
                        long beginUid = packet.getLong("begin_uid");
                        long minBetSt = packet.getLong("minBet");
                        long maxBetSt = packet.getLong("maxBet");
                        long potMoney = packet.getLong("potMoney");
                        String cards = packet.getString("cards");
                        pokerTable.setNextPlayer(beginUid);
                        pokerTable.turnTime = 0L;
                        pokerTable.setPot(potMoney);
                        pokerTable.dealCards(cards);
                        if (LocalPlayer.instance.id == beginUid) {
                            pokerTable.showBetOptions(minBetSt, maxBetSt);
                        }
                        pokerTable.setNextPlayer(beginUid);
                    } else if (GameContext.getInstance().gameType == 10) {
                        hideWaitDialog();
                        bauCuaTable.setCurrentTurn(-1L);
                        int time = packet.getInt("time");
                        bauCuaTable.countdown = time;
                    }
                    if (GameContext.getInstance().gameType == 6) {
                        System.out.println("chay vao get_poker ");
                        hideWaitDialog();
                        long startId = packet.getLong("startId");
                        long totalTime = packet.getLong("totalTime");
                        caroGame.resetGame();
                        caroGame.currentPlayerId = startId;
                        if (LocalPlayer.instance.id == startId) {
                            caroGame.setWaiting(false);
                            caroGame.setStarted(true);
                            caroGame.setTimerRunning(true);
                            caroGame.resetTimers();
                            caroGame.setTotalTime(totalTime);
                            caroGame.show();
                            confirmMatchLeave();
                        } else if (caroGame.players[1].id != LocalPlayer.instance.id
                                && caroGame.players[0].id != LocalPlayer.instance.id) {
                            caroGame.setTimerRunning(false);
                            caroGame.resetTimers();
                            caroGame.setWaiting(true);
                            caroGame.setStarted(false);
                        } else {
                            caroGame.setTimerRunning(false);
                            caroGame.setStarted(true);
                            caroGame.resetTimers();
                            caroGame.setWaiting(false);
                            caroGame.setTotalTime(totalTime);
                            caroGame.show();
                        }
                        System.out.println(new StringBuffer().append("my time = ").append(caroGame.myTime).toString());
                    }
                    if (GameContext.getInstance().gameType == 1) {
                        if (returnCode == 1) {
                            hideWaitDialog();
                            closing = true;
                            // Card index = number - 1 + (suit - 1) * 9
                            int[] cardTypes = new int[3];
                            Packet first = packet.getArray("first_poker").get(0);
                            cardTypes[0] = first.getInt("number") - 1
                                    + (TextUtil.remapIndex(first.getInt("type")) - 1) * 9;
                            Packet second = packet.getArray("second_poker").get(0);
                            cardTypes[1] = second.getInt("number") - 1
                                    + (TextUtil.remapIndex(second.getInt("type")) - 1) * 9;
                            Packet third = packet.getArray("third_poker").get(0);
                            cardTypes[2] = third.getInt("number") - 1
                                    + (TextUtil.remapIndex(third.getInt("type")) - 1) * 9;
                            this.bacayTable.firstPlayerId = packet.getInt("firstPlayer_id");
                            this.bacayTable.setCards(cardTypes);
                            BacayScreen.phase = 2;
                            BacayScreen.timer = 0L;
                            this.bacayTable.show();
                            if (this.bacayTable.firstPlayerId == LocalPlayer.instance.id) {
                                showBetMenu(LocalPlayer.instance.money, "Ch\u1ecdn T\u1ed1");
                            }
                        } else {
                            String errorMsg = packet.getString("error_msg");
                            showDialog(new DealErrorCommand(this, 1, this, errorMsg));
                        }
                    }
                    if (GameContext.getInstance().gameType == 12) {
                        hideWaitDialog();
                        String cards = packet.getString("cards");
                        samTable.dealCards(cards);
                        samTable.onDealt();
                    }
                    if (GameContext.getInstance().gameType == 13) {
                        hideWaitDialog();
                        long beginUid = packet.getLong("begin_uid");
                        long minBetSt = packet.getLong("minBet");
                        long maxBetSt = packet.getLong("maxBet");
                        packet.getLong("potMoney");
                        String cards = packet.getString("cards");
                        liengTable.resetTable();
                        liengTable.setNextPlayer(beginUid);
                        liengTable.turnTime = 0L;
                        liengTable.dealCards(cards);
                        if (LocalPlayer.instance.id == beginUid) {
                            liengTable.showBetOptions(minBetSt, maxBetSt);
                        }
                    }
                    if (GameContext.getInstance().gameType == 14) {
                        hideWaitDialog();
                        String cards = packet.getString("cards");
                        mauBinhTable.dealCards(cards);
                        mauBinhTable.startArrange();
                    }
                    if (GameContext.getInstance().gameType == 16) {
                        hideWaitDialog();
                        String cards = packet.getString("cards");
                        int cardType = packet.getInt("cardType");
                        int subCardType = packet.getInt("subCardType");
                        boolean playerTurn = packet.getBool("playerTurn");
                        xiZachTable.dealCards(cards);
                        xiZachTable.playerTurn = playerTurn;
                        xiZachTable.getSeatById(LocalPlayer.instance.id).cardType = cardType;
                        xiZachTable.getSeatById(LocalPlayer.instance.id).subCardType = subCardType;
                        if (cardType == 21) {
                            xiZachTable.finished = true;
                        }
                        xiZachTable.onDealt();
                    }
                    continue;

                case 1113: // Match start result
                    if (4 == GameContext.getInstance().gameType) {
                        if (returnCode == 0) {
                            hideWaitDialog();
                            if (!packet.getBool("isEmptyRoom")) {
                                roomListPanel.show();
                            }
                            showDialog(new NotEnoughPlayersCommand(this, 1, this,
                                    "Kh\u00f4ng c\u00f2n \u0111\u1ee7 ng\u01b0\u1eddi ch\u01a1i!"));
                        }
                        continue;
                    }
                    if (returnCode == 0) {
                        String errorMsg = packet.getString("error_msg");
                        showDialog(new StartErrorCommand(this, 1, this, errorMsg));
                    }
                    if (returnCode == 1 && 6 == GameContext.getInstance().gameType) {
                        hideWaitDialog();
                        showDialog(new NewMatchCommand(this, 1, this, "B\u1eaft \u0111\u1ea7u v\u00e1n m\u1edbi!"));
                        int available = packet.getInt("available");
                        int totalTime = packet.getInt("totalTime");
                        caroGame.setTotalTime((long) totalTime);
                        caroGame.setBeginId(packet.getLong("begin_id"));
                        if (caroGame.isSpectator()) {
                            caroGame.setAvailable(available, true);
                            continue;
                        }
                        caroGame.setAvailable(available, false);
                    }
                    continue;

                case 1114:
                    handleMatchResult(packet);
                    continue;

                case 1115: { // Register response
                    System.out.println(new StringBuffer().append("Receive register respond! code : ")
                            .append(returnCode).toString());
                    hideWaitDialog();
                    hideWaitDialog();
                    if (returnCode == 1) {
                        System.out.println(new StringBuffer().append("Receasfsf! code : ").append(returnCode)
                                .toString());
                        packet.getLong("uid");
                        showDialog(new RegisterSuccessCommand(this, 2, this,
                                "\u0110\u0103ng k\u00fd th\u00e0nh c\u00f4ng!"));
                        continue;
                    }
                    if (returnCode == 0) {
                        String errorMsg = packet.getString("error_msg");
                        showDialog(new RegisterFailCommand(this, 2, this, errorMsg));
                    }
                    continue;
                }

                case 1116: // A player left or was removed
                    if (returnCode == 1) {
                        if (!isMatchAlive(packet.getLong("matchId"))) {
                            return;
                        }
                        long uid = packet.getLong("uid");
                        String message = packet.getString("message");
                        int outRoom;
                        if ((outRoom = packet.getInt("out_room")) == 1) {
                            long newOwner = 0L;
                            try {
                                newOwner = packet.getLong("newOwner");
                            } catch (Exception e) {
                            }
                            if (GameContext.getInstance().gameType == 4) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    if (GameScreen.state == 4) {
                                        showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    }
                                    phomTable.isRoomOwner = true;
                                    phomTable.show();
                                }
                            } else if (GameContext.getInstance().gameType == 5) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    if (LastCardsTable.state == 4) {
                                        showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    }
                                    tienLenTable.isRoomOwner = true;
                                    tienLenTable.show();
                                }
                            } else if (GameContext.getInstance().gameType == 12 && newOwner == LocalPlayer.instance.id) {
                                if (SamTable.state == 4) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                }
                                samTable.isRoomOwner = true;
                                samTable.show();
                            }
                            if (uid == LocalPlayer.instance.id) {
                                this.bacayTable.reset();
                                phomTable.reset();
                                tienLenTable.reset();
                                pokerTable.reset();
                                caroGame.clear();
                                samTable.reset();
                                if (GameContext.getInstance().gameType == 16 || GameContext.getInstance().gameType == 12
                                        || GameContext.getInstance().gameType == 5
                                        || GameContext.getInstance().gameType == 3
                                        || GameContext.getInstance().gameType == 2) {
                                    LocalPlayer.instance.ready = false;
                                }
                                showDialog(new LeftRoomCommand(this, 1, this, message));
                            } else {
                                removeFromGame(uid);
                                showGame();
                            }
                        }
                        if (GameContext.getInstance().gameType == 6) {
                            if (caroGame.isFull()) {
                                if (caroGame.isSpectator()) {
                                    caroGame.resetGame();
                                }
                                continue;
                            }
                            caroGame.players[1] = new PlayerInfo(1, "", 0L);
                            caroGame.setTimerRunning(false);
                            caroGame.resetGame();
                            caroGame.setStarted(false);
                            caroGame.show();
                        }
                    }
                    continue;

                case 1117: { // Table owner changed
                    boolean isChangeHost;
                    if (returnCode == 1 && (isChangeHost = packet.getBool("changeOwner"))) {
                        long oldOwner = packet.getLong("oldOwner");
                        long newOwner = packet.getLong("newOwner");
                        packet.getLong("matchId");
                        if (GameContext.getInstance().gameType != 5 && GameContext.getInstance().gameType != 7
                                && GameContext.getInstance().gameType != 8) {
                            if (GameContext.getInstance().gameType == 4) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    phomTable.isRoomOwner = true;
                                    LocalPlayer.instance.ready = false;
                                    phomTable.updateOwner();
                                    phomTable.show();
                                    continue;
                                }
                                if (oldOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t quy\u1ec1n ch\u1ee7 b\u00e0n v\u00ec kh\u00f4ng b\u1eaft \u0111\u1ea7u tr\u1eadn \u0111\u1ea5u!");
                                    phomTable.isRoomOwner = false;
                                    LocalPlayer.instance.ready = false;
                                    phomTable.updateOwner();
                                    phomTable.show();
                                    continue;
                                }
                                showMessage(new StringBuffer().append("Ch\u1ee7 b\u00e0n m\u1edbi l\u00e0: ")
                                        .append(phomTable.getPlayerName(newOwner)).toString());
                                LocalPlayer.instance.ready = false;
                                phomTable.updateOwner();
                                phomTable.show();
                                continue;
                            }
                            if (GameContext.getInstance().gameType == 10) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    bauCuaTable.isRoomOwner = true;
                                    LocalPlayer.instance.ready = false;
                                    bauCuaTable.updateOwner();
                                    bauCuaTable.show();
                                    continue;
                                }
                                if (oldOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t quy\u1ec1n ch\u1ee7 b\u00e0n v\u00ec kh\u00f4ng b\u1eaft \u0111\u1ea7u tr\u1eadn \u0111\u1ea5u!");
                                    bauCuaTable.isRoomOwner = false;
                                    LocalPlayer.instance.ready = false;
                                    bauCuaTable.updateOwner();
                                    bauCuaTable.show();
                                    continue;
                                }
                                showMessage(new StringBuffer().append("Ch\u1ee7 b\u00e0n m\u1edbi l\u00e0: ")
                                        .append(bauCuaTable.getPlayerName(newOwner)).toString());
                                LocalPlayer.instance.ready = false;
                                bauCuaTable.updateOwner();
                                bauCuaTable.show();
                                continue;
                            }
                            if (GameContext.getInstance().gameType == 13) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    liengTable.isRoomOwner = true;
                                    LocalPlayer.instance.ready = false;
                                    liengTable.updateOwner();
                                    liengTable.show();
                                    continue;
                                }
                                if (oldOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t quy\u1ec1n ch\u1ee7 b\u00e0n v\u00ec kh\u00f4ng b\u1eaft \u0111\u1ea7u tr\u1eadn \u0111\u1ea5u!");
                                    liengTable.isRoomOwner = false;
                                    LocalPlayer.instance.ready = false;
                                    liengTable.updateOwner();
                                    liengTable.show();
                                    continue;
                                }
                                showMessage(new StringBuffer().append("Ch\u1ee7 b\u00e0n m\u1edbi l\u00e0: ")
                                        .append(liengTable.getPlayerName(newOwner)).toString());
                                LocalPlayer.instance.ready = false;
                                liengTable.updateOwner();
                                liengTable.show();
                                continue;
                            }
                            if (GameContext.getInstance().gameType == 14) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    mauBinhTable.isRoomOwner = true;
                                    LocalPlayer.instance.ready = false;
                                    mauBinhTable.updateOwner();
                                    mauBinhTable.show();
                                    continue;
                                }
                                if (oldOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t quy\u1ec1n ch\u1ee7 b\u00e0n v\u00ec kh\u00f4ng b\u1eaft \u0111\u1ea7u tr\u1eadn \u0111\u1ea5u!");
                                    mauBinhTable.isRoomOwner = false;
                                    LocalPlayer.instance.ready = false;
                                    mauBinhTable.updateOwner();
                                    mauBinhTable.show();
                                    continue;
                                }
                                showMessage(new StringBuffer().append("Ch\u1ee7 b\u00e0n m\u1edbi l\u00e0: ")
                                        .append(mauBinhTable.getPlayerName(newOwner)).toString());
                                LocalPlayer.instance.ready = false;
                                mauBinhTable.updateOwner();
                                mauBinhTable.show();
                                continue;
                            }
                            if (GameContext.getInstance().gameType == 12) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    samTable.isRoomOwner = true;
                                    LocalPlayer.instance.ready = false;
                                    samTable.updateOwner();
                                    samTable.show();
                                    continue;
                                }
                                if (oldOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t quy\u1ec1n ch\u1ee7 b\u00e0n v\u00ec kh\u00f4ng b\u1eaft \u0111\u1ea7u tr\u1eadn \u0111\u1ea5u!");
                                    samTable.isRoomOwner = false;
                                    LocalPlayer.instance.ready = false;
                                    samTable.updateOwner();
                                    samTable.show();
                                    continue;
                                }
                                showMessage(new StringBuffer().append("Ch\u1ee7 b\u00e0n m\u1edbi l\u00e0: ")
                                        .append(samTable.getPlayerName(newOwner)).toString());
                                LocalPlayer.instance.ready = false;
                                samTable.updateOwner();
                                samTable.show();
                                continue;
                            }
                            if (GameContext.getInstance().gameType == 2) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    xiToTable.isRoomOwner = true;
                                    LocalPlayer.instance.ready = false;
                                    xiToTable.updateOwner();
                                    xiToTable.show();
                                    continue;
                                }
                                if (oldOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t quy\u1ec1n ch\u1ee7 b\u00e0n v\u00ec kh\u00f4ng b\u1eaft \u0111\u1ea7u tr\u1eadn \u0111\u1ea5u!");
                                    xiToTable.isRoomOwner = false;
                                    LocalPlayer.instance.ready = false;
                                    xiToTable.updateOwner();
                                    xiToTable.show();
                                    continue;
                                }
                                showMessage(new StringBuffer().append("Ch\u1ee7 b\u00e0n m\u1edbi l\u00e0: ")
                                        .append(xiToTable.getPlayerName(newOwner)).toString());
                                LocalPlayer.instance.ready = false;
                                xiToTable.updateOwner();
                                xiToTable.show();
                                continue;
                            }
                            if (GameContext.getInstance().gameType == 3) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    pokerTable.isRoomOwner = true;
                                    LocalPlayer.instance.ready = false;
                                    pokerTable.updateOwner();
                                    pokerTable.show();
                                    continue;
                                }
                                if (oldOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t quy\u1ec1n ch\u1ee7 b\u00e0n v\u00ec kh\u00f4ng b\u1eaft \u0111\u1ea7u tr\u1eadn \u0111\u1ea5u!");
                                    pokerTable.isRoomOwner = false;
                                    LocalPlayer.instance.ready = false;
                                    pokerTable.updateOwner();
                                    pokerTable.show();
                                    continue;
                                }
                                showMessage(new StringBuffer().append("Ch\u1ee7 b\u00e0n m\u1edbi l\u00e0: ")
                                        .append(pokerTable.getPlayerName(newOwner)).toString());
                                LocalPlayer.instance.ready = false;
                                pokerTable.updateOwner();
                                pokerTable.show();
                            }
                            continue;
                        }
                        // Tien Len
                        if (newOwner == LocalPlayer.instance.id) {
                            showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                            tienLenTable.isRoomOwner = true;
                            System.out.println(new StringBuffer().append(" mSimpleTienLen.isRoomOwner = ")
                                    .append(tienLenTable.isRoomOwner).toString());
                            LocalPlayer.instance.ready = false;
                            System.out.println(new StringBuffer().append(" mScreenDock.myInfor.ready = ")
                                    .append(LocalPlayer.instance.ready).toString());
                            tienLenTable.updateOwner();
                            tienLenTable.show();
                            continue;
                        }
                        if (oldOwner == LocalPlayer.instance.id) {
                            showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t quy\u1ec1n ch\u1ee7 b\u00e0n v\u00ec kh\u00f4ng b\u1eaft \u0111\u1ea7u tr\u1eadn \u0111\u1ea5u!");
                            tienLenTable.isRoomOwner = false;
                            LocalPlayer.instance.ready = false;
                            tienLenTable.updateOwner();
                            tienLenTable.show();
                            continue;
                        }
                        showMessage(new StringBuffer().append("Ch\u1ee7 b\u00e0n m\u1edbi l\u00e0: ")
                                .append(tienLenTable.getPlayerName(newOwner)).toString());
                        LocalPlayer.instance.ready = false;
                        tienLenTable.updateOwner();
                        tienLenTable.show();
                    }
                    continue;
                }

                case 1118: { // Invitation from a player
                    if (returnCode == 1) {
                        long invitedId = packet.getLong("uid");
                        PlayerInfo playerInfo = new PlayerInfo(packet.getInt("level"), packet.getString("username"),
                                packet.getLong("money"));
                        playerInfo.setUserId(invitedId);
                        showDialog(new AcceptInviteCommand(this, 8, this, playerInfo, "Ch\u1ea5p nh\u1eadn",
                                "B\u1ecf qua"));
                        continue;
                    }
                    hideWaitDialog();
                    String errorMsg = packet.getString("error_msg");
                    showDialog(new InviteFailCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1119:
                    if (returnCode != 1) {
                        String errorMsg = packet.getString("error_msg");
                        showDialog(new FriendFailCommand(this, 1, this, errorMsg));
                    }
                    continue;

                case 1120: { // Answer the server with the same message id
                    Packet reply = new Packet();
                    reply.put("mid", 1120);
                    GameContext.getInstance().connection.send(reply);
                    continue;
                }

                case 1123: { // Profile update
                    hideWaitDialog();
                    int changeCode = packet.getInt("code");
                    System.out.println(new StringBuffer().append("code :").append(changeCode).toString());
                    if (changeCode == 1) {
                        showDialog(new ProfileUpdatedCommand(this, 2, this,
                                "B\u1ea1n \u0111\u00e3 c\u1eadp nh\u1eadt th\u00f4ng tin th\u00e0nh c\u00f4ng!"));
                        continue;
                    }
                    if (changeCode == 0) {
                        String error = packet.getString("error_msg");
                        showDialog(new ProfileFailCommand(this, 2, this, error));
                    }
                    continue;
                }

                case 1125: {
                    int card = packet.getInt("card");
                    if (GameContext.getInstance().gameType == 4) {
                        phomTable.onCardEaten(card);
                        continue;
                    }
                    chanTable.onCardEaten(card);
                    continue;
                }

                case 1126:
                    phomTable.onRoundEnd();
                    continue;

                case 1127: { // Notify new phom
                    int getFrom = packet.getInt("U");
                    if (packet.has("phoms")) {
                        phomTable.showPhom(getFrom, packet.getString("phoms"));
                        continue;
                    }
                    phomTable.showPhom(getFrom, packet.getString("card"));
                    continue;
                }

                case 1128:
                    phomTable.showPhomCards(packet.getLong("d_uid"), packet.getString("cards"), packet.getInt("phomID"));
                    continue;

                case 1130: { // Xi Dach bets
                    if (returnCode == 1) {
                        hideWaitDialog();
                        JsonArray playerArray = packet.getArray("players");
                        for (int i = 0; i < playerArray.size(); i++) {
                            Packet objPlay = playerArray.get(i);
                            long bettingMoney = objPlay.getLong("bettingMoney");
                            long xienUid = objPlay.getLong("uid");
                            xiZachTable.setBet(xienUid, bettingMoney);
                        }
                        xiZachTable.show();
                        continue;
                    }
                    hideWaitDialog();
                    String errorMsg = packet.getString("error_msg");
                    showDialog(new BetFailCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1201: { // Table list
                    hideWaitDialog();
                    if (returnCode == 1) {
                        JsonArray arrRoom = new JsonArray();
                        int totalRoom;
                        if (packet.has("com") && packet.getBool("com")) {
                            // Compact form: 11 bytes per table
                            totalRoom = packet.getInt("num");
                            String comStr;
                            if ((comStr = packet.getString("data")).length() > 0) {
                                byte[] data = Base64.decode(comStr);
                                int start = 0;
                                System.out.println(new StringBuffer().append("numRooms : ").append(totalRoom).toString());
                                System.out.println(new StringBuffer().append("data.length() : ")
                                        .append(comStr.length()).toString());
                                System.out.println(new StringBuffer().append("dest.length() : ")
                                        .append(data.length).toString());
                                for (int i = 0; i < totalRoom; i++) {
                                    System.out.println(new StringBuffer().append("i : ").append(i).toString());
                                    System.out.println(new StringBuffer().append("pos : ").append(start).toString());
                                    int roomID = SocketClient.readInt(data, start);
                                    System.out.println(new StringBuffer().append("roomId : ").append(roomID).toString());
                                    start += 4;
                                    int cash = SocketClient.readInt(data, start);
                                    System.out.println(new StringBuffer().append("cash : ").append(cash).toString());
                                    start += 4;
                                    byte playingSize = data[start];
                                    start++;
                                    byte pos = data[start];
                                    System.out.println(new StringBuffer().append("roomPos : ").append(pos).toString());
                                    start++;
                                    byte capacity = data[start];
                                    start++;
                                    Packet obj = new Packet();
                                    obj.put("roomPosition", pos);
                                    obj.put("room_id", roomID);
                                    obj.put("room_name", "");
                                    obj.put("playing_size", playingSize);
                                    obj.put("capacity", capacity);
                                    obj.put("minBet", cash);
                                    obj.put("room_owner", "");
                                    arrRoom.add(obj);
                                }
                                System.out.println(new StringBuffer().append("arrRooms : ").append(arrRoom).toString());
                            }
                        } else {
                            arrRoom = packet.getArray("waiting_rooms");
                            totalRoom = packet.getInt("total_room");
                        }
                        roomListPanel.clear();
                        for (int i = 0; i < totalRoom; i++) {
                            try {
                                Packet obj = arrRoom.get(i);
                                int order;
                                try {
                                    if ((order = obj.getInt("roomPosition")) == 0) {
                                        order = i + 1;
                                    }
                                } catch (Exception e1) {
                                    order = i + 1;
                                }
                                long id = obj.getLong("room_id");
                                String name = obj.getString("room_name");
                                int playerCount = obj.getInt("playing_size");
                                int capacity = 2;
                                try {
                                    capacity = obj.getInt("capacity");
                                } catch (Exception e) {
                                }
                                if (GameContext.getInstance().gameType == 6) {
                                    capacity = 2;
                                }
                                int level = 0;
                                if (obj.has("level")) {
                                    level = obj.getInt("level");
                                }
                                long money = obj.getLong("minBet");
                                boolean isPlaying = false;
                                if (obj.has("isPlaying")) {
                                    isPlaying = obj.getBool("isPlaying");
                                }
                                String owner = obj.getString("room_owner");
                                ListItem room = new ListItem(id, name, "", level);
                                room.setPosition(order);
                                room.setMinBet(money);
                                room.setOwner(owner);
                                room.setCapacity(capacity);
                                room.setPlayerCount(playerCount);
                                room.isPlaying = isPlaying;
                                roomListPanel.setItem(order - 1, room, 4, context.handler.getWidth(),
                                        context.handler.getHeight());
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } else {
                        roomListPanel.clear();
                    }
                    roomListPanel.setEmpty(false);
                    continue;
                }

                case 1202: { // Avatar shop
                    if (returnCode == 1) {
                        hideWaitDialog();
                        if (packet.has("getEachAvatar")) {
                            Image avatarImage = Image.createImage(packet.data, 0, packet.data.length);
                            for (int i = 0; i < this.avatarList.size(); i++) {
                                if (this.avatarList.getRow(i).getItem().getId() == packet.getInt("id")) {
                                    this.avatarList.getRow(i).getItem().image = avatarImage;
                                    break;
                                }
                            }
                            continue;
                        }
                        if (packet.has("avatar_list")) {
                            this.avatarList.clear();
                            JsonArray arrAvatar = packet.getArray("avatar_list");
                            int numAva = arrAvatar.size();
                            // Ask for the images of the listed avatars
                            Packet request = MessageFactory.buildHeartbeat();
                            request.put("start", this.avatarList.start);
                            request.put("length", this.avatarList.pageSize);
                            request.put("avatar_type", this.avatarList.avatarType);
                            request.put("getImage", true);
                            GameContext.getInstance().connection.send(request);
                            for (int i = 0; i < numAva; i++) {
                                Packet ava = arrAvatar.get(i);
                                int id = ava.getInt("id");
                                long money = ava.getLong("money");
                                String desc = ava.getString("desciption");
                                ListItem itemAva = new ListItem(id, desc,
                                        new StringBuffer().append("Gi\u00e1: ").append(TextUtil.formatNumber(money))
                                        .append(GameContext.currencyName).toString(), id);
                                this.avatarList.addItem(itemAva, 4, context.handler.getFullWidth(),
                                        context.handler.getHeight());
                            }
                        }
                        continue;
                    }
                    hideWaitDialog();
                    String errorMsg = packet.getString("error_msg");
                    showDialog(new AvatarFailCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1203: { // Friend list
                    hideWaitDialog();
                    friendList.clear();
                    this.inviteFriendsForm.clear();
                    if (returnCode == 1) {
                        hideWaitDialog();
                        JsonArray arrUsers = packet.getArray("frient_list");
                        int total = arrUsers.size();
                        System.out.println(new StringBuffer().append("numRooms: ").append(total).toString());
                        for (int i = 0; i < total; i++) {
                            Packet objFriend = arrUsers.get(i);
                            String username = objFriend.getString("username");
                            long uid = objFriend.getLong("uid");
                            int level = objFriend.getInt("level");
                            long money = objFriend.getLong("money");
                            int avatar = objFriend.getInt("avatar");
                            boolean isOnline = objFriend.getBool("isOnline");
                            ListItem friendItem = new ListItem(uid, username,
                                    new StringBuffer().append(TextUtil.formatNumber(level)).append(" - ")
                                    .append(TextUtil.formatNumber(money)).append(GameContext.currencyName).toString(),
                                    avatar);
                            PlayerInfo player = new PlayerInfo(level, username, money);
                            player.setAvatarId(avatar);
                            player.setUserId(uid);
                            player.isOnline = isOnline;
                            friendItem.setPlayer(player);
                            if (uid != LocalPlayer.instance.id) {
                                if (friendList.isShowing()) {
                                    friendList.addItem(friendItem, 4, context.handler.getWidth(),
                                            context.handler.getHeight());
                                } else {
                                    this.inviteFriendsForm.addItem(friendItem, 4, context.handler.getWidth(),
                                            context.handler.getHeight());
                                }
                            }
                        }
                        if (total > 0) {
                            if (friendList.isShowing()) {
                                friendList.setEmpty(false);
                            } else {
                                this.inviteFriendsForm.setEmpty(false);
                            }
                        } else if (friendList.isShowing()) {
                            friendList.setEmpty(true);
                            int needRefresh = friendList.page;
                            friendList.page = 0;
                            if (needRefresh != 0) {
                                friendList.show();
                            }
                        } else {
                            this.inviteFriendsForm.setEmpty(true);
                            int needRefresh = this.inviteFriendsForm.page;
                            this.inviteFriendsForm.page = 0;
                            if (needRefresh != 0) {
                                this.inviteFriendsForm.show();
                            }
                        }
                    } else {
                        hideWaitDialog();
                        String errorMsg = packet.getString("error_msg");
                        showDialog(new FriendListFailCommand(this, 1, this, errorMsg));
                    }
                    if (this.chatPanel4.isShowing()) {
                        this.chatPanel4.show();
                    }
                    continue;
                }

                case 1204: { // Add friend
                    hideWaitDialog();
                    if (returnCode == 1) {
                        chatPanel.setFriend(true);
                        chatPanel.show();
                        showDialog(new FriendAddedCommand(this, 1, this, "K\u1ebft b\u1ea1n th\u00e0nh c\u00f4ng!"));
                        continue;
                    }
                    String errorText = packet.getString("error_msg");
                    showDialog(new FriendAddFailCommand(this, 1, this, errorText));
                    continue;
                }

                case 1205: { // Remove friend
                    hideWaitDialog();
                    if (returnCode == 1) {
                        chatPanel.setFriend(false);
                        chatPanel.show();
                        showDialog(new FriendRemovedCommand(this, 1, this,
                                "B\u1ecf k\u1ebft b\u1ea1n th\u00e0nh c\u00f4ng!"));
                        continue;
                    }
                    String errorText = packet.getString("error_msg");
                    showDialog(new FriendRemoveFailCommand(this, 1, this, errorText));
                    continue;
                }

                case 1207:
                case 1208:
                case 1209: // Rankings
                    packetSender.clear();
                    if (returnCode == 1) {
                        JsonArray arrUsers = packet.getArray("frient_list");
                        int total = arrUsers.size();
                        System.out.println(new StringBuffer().append("top: ").append(total).toString());
                        for (int i = 0; i < total; i++) {
                            Packet objFriend = arrUsers.get(i);
                            String username = objFriend.getString("username");
                            long uid = objFriend.getLong("uid");
                            int level = objFriend.getInt("level");
                            long money = objFriend.getLong("money");
                            int avatar = objFriend.getInt("avatar");
                            ListItem friendItem = new ListItem(uid, username,
                                    new StringBuffer().append(TextUtil.formatNumber(level)).append(" - Ti\u1ec1n: ")
                                    .append(TextUtil.formatNumber(money)).append(GameContext.currencyName).toString(),
                                    avatar);
                            PlayerInfo player = new PlayerInfo(level, username, money);
                            player.setAvatarId(avatar);
                            player.setUserId(uid);
                            friendItem.setPlayer(player);
                            packetSender.addItem(friendItem, 4, context.handler.getWidth(),
                                    context.handler.getHeight());
                        }
                        hideWaitDialog();
                        continue;
                    }
                    showDialog(new RankFailCommand(this, 1, this,
                            "Kh\u00f4ng l\u1ea5y \u0111\u01b0\u1ee3c danh s\u00e1ch x\u1ebfp h\u1ea1ng!"));
                    continue;

                case 1210: { // Player info
                    if (returnCode == 1) {
                        hideWaitDialog();
                        int level = packet.getInt("level");
                        String username = packet.getString("username");
                        long uid = packet.getLong("uid");
                        long money = packet.getLong("money");
                        int plays = packet.getInt("playsNumber");
                        int avatar = packet.getInt("avatar");
                        System.out.println(new StringBuffer().append("AvatarID : ").append(avatar).toString());
                        boolean isFriend = packet.getBool("is_friend");
                        PlayerInfo player = new PlayerInfo(level, username, money);
                        player.setUserId(uid);
                        player.setAvatarId(avatar);
                        player.setPlays(plays);
                        player.exp = packet.getInt("exp");
                        if (uid == LocalPlayer.instance.id) {
                            LocalPlayer.instance.setLevel(level);
                            LocalPlayer.instance.setMoney(money);
                            LocalPlayer.instance.setPlays(plays);
                            LocalPlayer.instance.exp = player.exp;
                            LocalPlayer.instance.setAvatarId(avatar);
                            packet.getString("email");
                            packet.getString("phone");
                        }
                        refreshUserInfo(player, isFriend);
                        continue;
                    }
                    hideWaitDialog();
                    showDialog(new PlayerInfoFailCommand(this, 1, this,
                            "Kh\u00f4ng l\u1ea5y \u0111\u01b0\u1ee3c th\u00f4ng tin ng\u01b0\u1eddi ch\u01a1i!"));
                    continue;
                }

                case 1211: // Help text or room money limits
                    if (returnCode == 1) {
                        if (packet.has("getHelp")) {
                            hideWaitDialog();
                            GameContext.helpText = packet.getString("helpContent");
                            ChatHelpForm helpForm = new ChatHelpForm(this.session, "Tr\u1ee3 gi\u00fap");
                            this.session.addScreen(helpForm);
                            this.session.showScreen(helpForm);
                            continue;
                        }
                        JsonArray moneyArray = packet.getArray("room_money_list");
                        int arrLen = moneyArray.size();
                        GameContext.roomMoney = new long[16];
                        for (int i = 0; i < arrLen; i++) {
                            Packet item = moneyArray.get(i);
                            int roomType = item.getInt("room_type");
                            long money = item.getLong("money");
                            GameContext.roomMoney[roomType] = money;
                        }
                    }
                    continue;

                case 1212: { // Online users
                    this.freeUserForm.clear();
                    if (returnCode == 1) {
                        JsonArray arrUsers = packet.getArray("frient_list");
                        int total = arrUsers.size();
                        System.out.println(new StringBuffer().append("chay \u01b0aday: ").append(total).toString());
                        for (int i = 0; i < total; i++) {
                            Packet objFriend = arrUsers.get(i);
                            String username = objFriend.getString("username");
                            long uid = objFriend.getLong("uid");
                            int level = objFriend.getInt("level");
                            long money = objFriend.getLong("money");
                            int avatar = objFriend.getInt("avatar");
                            ListItem friendItem = new ListItem(uid, username,
                                    new StringBuffer().append(TextUtil.formatNumber(level)).append(" - ")
                                    .append(TextUtil.formatNumber(money)).append(GameContext.currencyName).toString(),
                                    avatar);
                            PlayerInfo player = new PlayerInfo(level, username, money);
                            player.setAvatarId(avatar);
                            player.setUserId(uid);
                            friendItem.setPlayer(player);
                            this.freeUserForm.addItem(friendItem, 4, context.handler.getWidth(),
                                    context.handler.getHeight());
                        }
                        hideWaitDialog();
                        continue;
                    }
                    hideWaitDialog();
                    String errorMsg = packet.getString("error_msg");
                    showDialog(new FreeUserFailCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1213: { // Quick invitation
                    if (returnCode == 1) {
                        long inviterID;
                        if ((inviterID = packet.getLong("uid")) != LocalPlayer.instance.id) {
                            PlayerInfo playerInfo = new PlayerInfo(packet.getInt("level"), packet.getString("username"),
                                    packet.getLong("money"));
                            playerInfo.setUserId(inviterID);
                            showDialog(new QuickInviteCommand(this, 8, this, playerInfo, "Ch\u1ea5p nh\u1eadn",
                                    "B\u1ecf qua"));
                        }
                        continue;
                    }
                    hideWaitDialog();
                    String errorMsg = packet.getString("error_msg");
                    showDialog(new InviteDeniedCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1214: { // Chess match accepted
                    hideWaitDialog();
                    if (returnCode == 1) {
                        if (GameContext.getInstance().gameType == 6) {
                            showDialog(new MatchStartCommand(this, 1, this, "Tr\u1eadn \u0111\u1ea5u b\u1eaft \u0111\u1ea7u!"));
                            long acceptId = packet.getLong("acceptPlayerID");
                            caroGame.currentPlayerId = acceptId;
                            if (!caroGame.isFull()) {
                                caroGame.setWaiting(false);
                                continue;
                            }
                            if (LocalPlayer.instance.id == acceptId) {
                                System.out.println(new StringBuffer().append("acceppt id : ")
                                        .append(caroGame.currentPlayerId).toString());
                                caroGame.setWaiting(false);
                                caroGame.setStarted(true);
                                caroGame.setTimerRunning(true);
                                caroGame.resetTimers();
                                caroGame.show();
                                confirmMatchLeave();
                                continue;
                            }
                            caroGame.resetGame();
                            caroGame.setAvailable(packet.getInt("available"), true);
                            int otherTotalTime = packet.getInt("totalTime");
                            caroGame.setTotalTime((long) otherTotalTime);
                        }
                        continue;
                    }
                    String errorMsg = packet.getString("error_msg");
                    showDialog(new MatchAcceptFailCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1215: // Draw offer
                    if (returnCode == 1 && LocalPlayer.instance.id == packet.getLong("uid")) {
                        long opponentId;
                        if (caroGame.players[0].id == packet.getLong("uid")) {
                            opponentId = caroGame.players[1].id;
                        } else {
                            opponentId = caroGame.players[0].id;
                        }
                        showDialog(new DrawOfferCommand(this, 1, this, "B\u1ea1n ch\u01a1i mu\u1ed1n h\u00f2a?",
                                "\u0110\u1ed3ng \u00fd", "Kh\u00f4ng", opponentId));
                    }
                    continue;

                case 1216: { // Draw agreed
                    caroGame.drawOffered = false;
                    if (returnCode == 1) {
                        long ownerCash = packet.getLong("ownerMoney");
                        long roomCash = packet.getLong("playerMoney");
                        caroGame.players[0].setMoney(ownerCash);
                        caroGame.players[1].setMoney(roomCash);
                        if (caroGame.isSpectator()) {
                            showDialog(new MatchEndCommand(this, 1, this, "Tr\u1eadn \u0111\u1ea5u k\u1ebft th\u00fac!"));
                        } else {
                            showDialog(new MatchDrawCommand(this, 1, this, "Hai b\u1ea1n \u0111\u00e3 h\u00f2a!"));
                        }
                        caroGame.setStarted(false);
                        caroGame.setActive(false);
                        caroGame.setTimerRunning(false);
                        caroGame.show();
                        continue;
                    }
                    String errorMsg = packet.getString("error_msg");
                    hideWaitDialog();
                    showDialog(new MatchDrawFailCommand(this, 1, this, errorMsg));
                    new DelayedActionThread(this).start();
                    continue;
                }

                case 1217: { // Chess match lost
                    if (returnCode == 1) {
                        System.out.println("chay vao match lost");
                        long ownerCash = packet.getLong("ownerMoney");
                        long roomCash = packet.getLong("playerMoney");
                        caroGame.players[0].setMoney(ownerCash);
                        caroGame.players[1].setMoney(roomCash);
                        long loseId = packet.getLong("lostId");
                        System.out.println(new StringBuffer().append("myname = ").append(LocalPlayer.instance.name)
                                .toString());
                        if (LocalPlayer.instance.id == loseId) {
                            System.out.println("chay vao match thua");
                            showDialog(new MatchLostCommand(this, 1, this, "B\u1ea1n \u0111\u00e3 thua!"));
                        } else if (caroGame.isSpectator()) {
                            showDialog(new MatchOverCommand(this, 1, this, "Tr\u1eadn \u0111\u1ea5u k\u1ebft th\u00fac!"));
                        } else {
                            System.out.println("chay vao match thang");
                            showDialog(new MatchWonCommand(this, 1, this, "B\u1ea1n \u0111\u00e3 th\u1eafng!"));
                        }
                        caroGame.setStarted(false);
                        caroGame.setActive(false);
                        caroGame.setTimerRunning(false);
                        caroGame.show();
                        continue;
                    }
                    String errorMsg = packet.getString("error_msg");
                    showDialog(new MatchErrorCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1300: // Table chat
                    if (returnCode == 1) {
                        long roomId = packet.getLong("room_id");
                        long senderId = packet.getLong("uid");
                        // Drop messages if match has ended
                        if (!isMatchAlive(roomId)) {
                            return;
                        }
                        if (phomTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getWidth(), chatLineCount);
                            int[] arrAvatar = phomTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (tienLenTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getWidth(), chatLineCount);
                            int[] arrAvatar = tienLenTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (xiToTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getWidth(), chatLineCount);
                            int[] arrAvatar = xiToTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (pokerTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getWidth(), chatLineCount);
                            int[] arrAvatar = pokerTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (bauCuaTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getWidth(), chatLineCount);
                            int[] arrAvatar = bauCuaTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (caroGame.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getWidth(), chatLineCount);
                            int[] arrAvatar = caroGame.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (samTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getWidth(), chatLineCount);
                            int[] arrAvatar = samTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (liengTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getWidth(), chatLineCount);
                            int[] arrAvatar = liengTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (mauBinhTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getWidth(), chatLineCount);
                            int[] arrAvatar = mauBinhTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (xiZachTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getWidth(), chatLineCount);
                            int[] arrAvatar = xiZachTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                        }
                        continue;
                    }
                    showMessage(packet.getString("error_msg"));
                    continue;

                case 1301: { // Private message
                    if (returnCode == 1) {
                        String sourceUsername = packet.getString("username");
                        String friendChat = packet.getString("message");
                        long sourceUid = packet.getLong("source_uid");
                        this.chatPanel4.addMessage(sourceUid, sourceUsername, friendChat);
                        if (this.chatPanel4.isOpen) {
                            active2 = true;
                            continue;
                        }
                        if (!this.chatPanel4.isShowing()) {
                            this.chatPanel4.show();
                        }
                        continue;
                    }
                    String errorMsg = packet.getString("error_msg");
                    showDialog(new ChatErrorCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1400: { // Buy avatar
                    hideWaitDialog();
                    hideWaitDialog();
                    if (returnCode == 1) {
                        int avatarId = packet.getInt("avatar");
                        LocalPlayer.instance.setAvatarId(avatarId);
                        LocalPlayer.instance.setMoney(packet.getLong("cash"));
                        showDialog(new AvatarBoughtCommand(this, 1, this,
                                "B\u1ea1n \u0111\u00e3 mua avatar th\u00e0nh c\u00f4ng!"));
                        continue;
                    }
                    String errorText = packet.getString("error_msg");
                    showDialog(new AvatarBuyFailCommand(this, 1, this, errorText));
                    continue;
                }

                case 1401: { // Level upgrade
                    hideWaitDialog();
                    if (returnCode == 1) {
                        LocalPlayer.instance.setLevel(LocalPlayer.instance.level + 1);
                        chargeMax = LocalPlayer.instance.level;
                        LocalPlayer.instance.setMoney(packet.getLong("cash"));
                        LocalPlayer.instance.setMoneyUpdateLevel(packet.getLong("moneyUpdateLevel"));
                        showDialog(new LevelUpCommand(this, 1, this, "N\u00e2ng c\u1ea5p \u0111\u1ed9 th\u00e0nh c\u00f4ng!"));
                        continue;
                    }
                    String errorText = packet.getString("error_msg");
                    showDialog(new LevelUpFailCommand(this, 1, this, errorText));
                    continue;
                }

                case 1500: // Article list
                    this.datingBlogForm.clear();
                    if (returnCode == 1) {
                        JsonArray arrItem = packet.getArray("post_list");
                        int numItem = arrItem.size();
                        for (int i = 0; i < numItem; i++) {
                            Packet obj = arrItem.get(i);
                            String content = obj.getString("content");
                            String title = obj.getString("title");
                            int postId = obj.getInt("postID");
                            int avatar = obj.getInt("avatar");
                            long date = obj.getLong("date");
                            // The article title is shown as the poster name
                            PlayerInfo player = new PlayerInfo(12, title, 12300L);
                            player.setAvatarId(avatar);
                            player.setUserId(10L);
                            if (obj.has("duration")) {
                                date = System.currentTimeMillis() - obj.getInt("duration") * 1000L;
                            }
                            Date entryDateTime = new Date(date);
                            SaveInfo newsItem = new SaveInfo(postId, player, content, entryDateTime);
                            obj.getInt("isNew");
                            this.datingBlogForm.addItem(newsItem, 4, context.handler.getWidth(),
                                    context.handler.getHeight(), context.handler.getWidth());
                        }
                        if (numItem == 0) {
                            int needRefresh = this.datingBlogForm.page;
                            this.datingBlogForm.page = 0;
                            if (needRefresh != 0) {
                                this.datingBlogForm.show();
                            }
                        }
                        this.datingBlogForm.refresh();
                        hideWaitDialog();
                        continue;
                    }
                    showDialog(new NewsFailCommand(this, 1, this,
                            "Kh\u00f4ng l\u1ea5y \u0111\u01b0\u1ee3c danh s\u00e1ch b\u00e0i vi\u1ebft!"));
                    continue;

                case 1501: // Comment list
                    chatPanel2.clear();
                    if (returnCode == 1) {
                        JsonArray arrItem = packet.getArray("comment_list");
                        int numItem = arrItem.size();
                        for (int i = 0; i < numItem; i++) {
                            Packet obj = arrItem.get(i);
                            String content = obj.getString("content");
                            String title = obj.getString("title");
                            int avatar = obj.getInt("avatar");
                            long date = obj.getLong("date");
                            Record userComment = new Record();
                            userComment.setAvatar(avatar);
                            userComment.setDate(new Date(date));
                            userComment.title = title;
                            userComment.content = content;
                            if (i == 0) {
                                userComment.checked = true;
                            }
                            chatPanel2.addComment(userComment);
                        }
                        hideWaitDialog();
                        continue;
                    }
                    showDialog(new CommentFailCommand(this, 1, this,
                            "Kh\u00f4ng l\u1ea5y \u0111\u01b0\u1ee3c danh s\u00e1ch b\u00ecnh lu\u1eadn!"));
                    continue;

                case 1503: { // Own comment posted
                    hideWaitDialog();
                    Record userComment = new Record();
                    userComment.avatar = LocalPlayer.instance.avatarId;
                    userComment.content = chatPanel2.getInputText();
                    userComment.title = LocalPlayer.instance.name;
                    userComment.timestamp = Calendar.getInstance().getTime();
                    chatPanel2.input.setText("");
                    chatPanel2.addComment(userComment);
                    continue;
                }

                case 1504: { // Offline messages or news
                    if (returnCode == 1) {
                        if (!packet.getBool("forNews")) {
                            JsonArray arrFriend = packet.getArray("OfflineMessage_List");
                            for (int i = 0; i < arrFriend.size(); i++) {
                                Packet obj = arrFriend.get(i);
                                String timeChat = obj.getString("date");
                                long uid = obj.getLong("uid");
                                String friendChat = new StringBuffer().append(obj.getString("message")).append("  (")
                                        .append(timeChat).append(")").toString();
                                String sourceUsername = obj.getString("username");
                                this.chatPanel4.addMessage(uid, sourceUsername, friendChat);
                                if (!this.chatPanel4.isShowing()) {
                                    this.chatPanel4.show();
                                }
                            }
                            continue;
                        }
                        hideWaitDialog();
                        int type;
                        switch (type = packet.getInt("cmd")) {
                            case 0: {
                                this.feedList.clear();
                                JsonArray arrMessage = packet.getArray("content");
                                for (int i = 0; i < arrMessage.size(); i++) {
                                    Packet obj = arrMessage.get(i);
                                    String title = obj.getString("title");
                                    String message = obj.getString("des");
                                    int pageID = obj.getInt("pageID");
                                    MessageItem item = new MessageItem(this.feedList, title, message);
                                    item.setPageId(pageID);
                                    this.feedList.add(item);
                                }
                                if (arrMessage.size() > 0) {
                                    this.feedList.setEmpty(false);
                                    continue;
                                }
                                this.feedList.setEmpty(true);
                                continue;
                            }
                            case 1: {
                                this.feedList.clear();
                                JsonArray arrDetail = packet.getArray("content");
                                for (int i = 0; i < arrDetail.size(); i++) {
                                    Packet obj = arrDetail.get(i);
                                    String titleDetail = obj.getString("title");
                                    int catID = obj.getInt("catID");
                                    int pageID = obj.getInt("pageID");
                                    MessageItem item = new MessageItem(this.feedList, titleDetail, "");
                                    item.setCategoryId(catID);
                                    item.setPageId(pageID);
                                    this.feedList.add(item);
                                }
                                if (arrDetail.size() > 0) {
                                    this.feedList.setEmpty(false);
                                } else {
                                    this.feedList.setEmpty(true);
                                }
                                this.feedList.setTitle(this.feedList.categoryTitle);
                                continue;
                            }
                            case 2: {
                                this.feedList.clear();
                                JsonArray arrInfo = packet.getArray("content");
                                for (int i = 0; i < arrInfo.size(); i++) {
                                    Packet obj = arrInfo.get(i);
                                    String titleDetail = obj.getString("title");
                                    String messDetail = obj.getString("des");
                                    int feedID = obj.getInt("feedID");
                                    MessageItem item = new MessageItem(this.feedList, titleDetail, messDetail);
                                    item.setFeedId((long) feedID);
                                    this.feedList.add(item);
                                }
                                if (arrInfo.size() > 0) {
                                    this.feedList.setEmpty(false);
                                } else {
                                    this.feedList.setEmpty(true);
                                }
                                this.feedList.setTitle(new StringBuffer().append(this.feedList.categoryTitle)
                                        .append(" - ").append(this.feedList.subTitle).toString());
                                continue;
                            }
                            case 3: {
                                this.newsList.clear();
                                JsonArray arrContent = packet.getArray("content");
                                for (int i = 0; i < arrContent.size(); i++) {
                                    Packet obj = arrContent.get(i);
                                    String content = obj.getString("p");
                                    boolean isImage = obj.getBool("isImage");
                                    ViewHintItem item = new ViewHintItem(content, isImage);
                                    this.newsList.add(item);
                                }
                                continue;
                            }
                            default:
                                continue;
                        }
                    }
                    String errorMsg = packet.getString("error_msg");
                    showDialog(new NewsErrorCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1601: // Own custom avatar image
                    if (returnCode == 1 && packet.has("getImage")) {
                        int userID = packet.getInt("uid");
                        Image ownerAvatarImage = Image.createImage(packet.data, 0, packet.data.length);
                        System.out.println(new StringBuffer().append("receive Avatar : ")
                                .append(ownerAvatarImage.getWidth()).toString());
                        if (ownerAvatarImage.getWidth() > 40 || ownerAvatarImage.getHeight() > 40) {
                            System.out.println("resize avatar image");
                            ownerAvatarImage = ImageUtil.resize(ownerAvatarImage, 30, 30);
                        }
                        System.out.println(new StringBuffer().append("myid : ").append(LocalPlayer.instance.id)
                                .toString());
                        if (userID == LocalPlayer.instance.id) {
                            GameContext.avatarImages[GameContext.avatarCacheMax] = ownerAvatarImage;
                            System.out.println("get custom image !");
                        }
                    }
                    continue;

                case 1602: // Server notices, charge history and images
                    if (returnCode == 1) {
                        if (packet.has("notification") && packet.getBool("notification")) {
                            showNotification(packet.getString("msg"));
                            continue;
                        }
                        if (packet.has("adminMessage") && packet.getBool("adminMessage")) {
                            try {
                                boolean disconnect;
                                if (packet.has("disconnect") && (disconnect = packet.getBool("disconnect"))) {
                                    resetSession();
                                    session2.show();
                                    context.connection.close();
                                    disconnectPending = false;
                                }
                            } catch (Exception e) {
                            }
                            hideWaitDialog();
                            showMessage(packet.getString("msg"));
                            continue;
                        }
                        if (packet.has("getHistory") && packet.getBool("getHistory")) {
                            hideWaitDialog();
                            long newMoney;
                            if ((newMoney = packet.getInt("newMoney")) > 0L) {
                                LocalPlayer.instance.money = newMoney;
                            }
                            JsonArray history = packet.getArray("history");
                            chargeHistoryForm.clear();
                            int count;
                            if ((count = history.size()) > 0) {
                                ListItem header = new ListItem(-1L,
                                        new StringBuffer().append("T\u00e0i kho\u1ea3n : ")
                                        .append(TextUtil.formatNumber(newMoney)).append(GameContext.currencyName)
                                        .toString(), " ", 0);
                                chargeHistoryForm.addItem(header, 4, context.handler.getFullWidth(),
                                        context.handler.getHeight());
                            }
                            for (int i = 0; i < count; i++) {
                                Packet item = history.get(i);
                                long money = item.getLong("money");
                                String phone = item.getString("phone");
                                String time = item.getString("time");
                                int index = chargeHistoryForm.page * chargeHistoryForm.pageSize + i + 1;
                                ListItem row = new ListItem(-1L,
                                        new StringBuffer().append(index).append(": ").append(phone).append("  :  +")
                                        .append(TextUtil.formatNumber(money)).append(GameContext.currencyName)
                                        .toString(),
                                        new StringBuffer().append("  ").append(time).toString(), 0);
                                chargeHistoryForm.addItem(row, 4, context.handler.getFullWidth(),
                                        context.handler.getHeight());
                            }
                            chargeHistoryForm.refresh();
                            continue;
                        }
                        if (packet.has("getImageData")) {
                            String imgName = packet.getString("name");
                            System.out.println(new StringBuffer().append("imgStr : ").append(imgName).append(" : [")
                                    .append(imgName).append("] : ").append(imageLoadCount).toString());
                            try {
                                Image image = Image.createImage(packet.data, 0, packet.data.length);
                                System.out.println(new StringBuffer().append(imgName).append(" : decoded ok!")
                                        .toString());
                                elapsedTime = System.currentTimeMillis();
                                if (GameContext.storeImage(imgName, image)) {
                                    imageLoadCount++;
                                    if (imageLoadCount == imageTotal) {
                                        busy = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                hideWaitDialog();
                                errorLog = new StringBuffer().append(errorLog).append("; Errored : ").append(e)
                                        .toString();
                                showMessage(errorLog);
                            }
                        }
                    }
                    continue;

                case 1610: // Avatar image by id
                    if (returnCode == 1) {
                        int avatarID = packet.getInt("avatarId");
                        Image ownerAvatarImage;
                        if ((ownerAvatarImage = Image.createImage(packet.data, 0, packet.data.length)).getWidth() > 40) {
                            ownerAvatarImage = ImageUtil.resize(ownerAvatarImage, 30, 30);
                        }
                        GameContext.cacheAvatar(avatarID, ownerAvatarImage);
                    }
                    continue;

                case 1611: { // Announcements
                    hideWaitDialog();
                    JsonArray arrItem = packet.getArray("announcement");
                    for (int i = 0; i < arrItem.size(); i++) {
                        MessageData data = new MessageData();
                        Packet obj = arrItem.get(i);
                        int messID = obj.getInt("id");
                        String subject = obj.getString("subject");
                        String detail = obj.getString("content");
                        String date = obj.getString("date");
                        data.isRead = obj.getBool("isReaded");
                        data.id = messID;
                        data.subject = subject;
                        data.content = detail;
                        data.date = date;
                        ListItem item = new ListItem(data);
                        announcementForm.addItem(item, 4, context.handler.getFullWidth(),
                                context.handler.getFullHeight());
                    }
                    continue;
                }

                case 1700: { // Clan commands
                    hideWaitDialog();
                    if (returnCode == 1) {
                        hideWaitDialog();
                        int cmd;
                        switch (cmd = packet.getInt("cmd")) {
                            case 1:
                                clanList.reload();
                                continue;
                            case 3:
                                showError("G\u1eedi l\u1eddi m\u1eddi th\u00e0nh c\u00f4ng!");
                                continue;
                            case 4:
                                // Open the clan that was joined while waiting
                                if (GameContext.pendingClanId > 0L) {
                                    LocalPlayer.instance.clanId = GameContext.pendingClanId;
                                    GameContext.pendingClanId = -1L;
                                    clanList.showClan(LocalPlayer.instance.clanId);
                                    return;
                                }
                                clanInvitationList.show();
                                continue;
                            case 5:
                                showError("B\u1ea1n \u0111\u00e3 g\u1eedi \u0111\u01a1n gia nh\u1eadp bang h\u1ed9i th\u00e0nh c\u00f4ng, vui l\u00f2ng ch\u1edd bang ch\u1ee7 ch\u1ea5p nh\u1eadn!");
                                continue;
                            case 7:
                                showError("N\u00e2ng c\u1ea5p th\u00e0nh c\u00f4ng!");
                                continue;
                            case 9:
                                showError("\u0110\u00e3 x\u00f3a th\u00e0nh vi\u00ean!");
                                clanMemberList.show();
                                continue;
                            case 11: {
                                clanInvitationList.clear();
                                JsonArray applications = packet.getArray("applicationList");
                                int numline = applications.size();
                                System.out.println(new StringBuffer().append("numline: ").append(numline).toString());
                                for (int i = 0; i < numline; i++) {
                                    ProfileRecord record = new ProfileRecord();
                                    Packet item = applications.get(i);
                                    record.setId(item.getLong("clanId"));
                                    record.setName(item.getString("clanName"));
                                    record.setDescription("B\u1ea1n xin nh\u1eadp bang n\u00e0y!");
                                    long invDate = item.getLong("applicationDate");
                                    record.setDate(new Date(invDate));
                                    ListItem row = new ListItem(record);
                                    clanInvitationList.addItem(row, 4, context.handler.getFullWidth(),
                                            context.handler.getFullHeight());
                                }
                                if (numline > 0) {
                                    clanInvitationList.setEmpty(false);
                                    continue;
                                }
                                if (clanInvitationList.isShowing()) {
                                    clanInvitationList.setEmpty(true);
                                    int needRefresh = clanInvitationList.page;
                                    clanInvitationList.page = 0;
                                    if (needRefresh != 0) {
                                        clanInvitationList.show();
                                    }
                                }
                                continue;
                            }
                            case 12: {
                                clanList.clear();
                                JsonArray clans = packet.getArray("clanList");
                                int numline = clans.size();
                                long createFee = packet.getLong("createFee");
                                LocalPlayer.instance.createFee = createFee;
                                System.out.println(new StringBuffer().append("numline: ").append(numline).toString());
                                for (int i = 0; i < numline; i++) {
                                    ProfileRecord record = new ProfileRecord();
                                    Packet item = clans.get(i);
                                    record.setId(item.getLong("clanId"));
                                    record.setAvatar(item.getInt("avatar"));
                                    record.setLevel(item.getInt("level"));
                                    record.setMoney(item.getLong("clanMoney"));
                                    record.setOwnerId(item.getLong("ownerId"));
                                    record.setOwnerName(item.getString("ownerName"));
                                    record.setDescription(item.getString("bio"));
                                    record.setTag(item.getString("tag"));
                                    record.setName(item.getString("name"));
                                    long createDate = item.getLong("createDate");
                                    record.setDate(new Date(createDate));
                                    ListItem row = new ListItem(record);
                                    clanList.addItem(row, 4, context.handler.getFullWidth(),
                                            context.handler.getFullHeight());
                                }
                                if (numline > 0) {
                                    clanList.setEmpty(false);
                                    continue;
                                }
                                if (clanList.isShowing()) {
                                    clanList.setEmpty(true);
                                    int needRefresh = clanList.page;
                                    clanList.page = 0;
                                    if (needRefresh != 0) {
                                        clanList.show();
                                    }
                                }
                                continue;
                            }
                            case 13: {
                                clanMemberList.clear();
                                JsonArray arrUsers = packet.getArray("clanMemberList");
                                int total = arrUsers.size();
                                System.out.println(new StringBuffer().append("numRooms: ").append(total).toString());
                                for (int i = 0; i < total; i++) {
                                    Packet objFriend = arrUsers.get(i);
                                    String username = objFriend.getString("username");
                                    long uid = objFriend.getLong("userId");
                                    int level = objFriend.getInt("level");
                                    long money = objFriend.getLong("cash");
                                    int avatar = objFriend.getInt("avatar");
                                    boolean isOnline = objFriend.getBool("isOnline");
                                    ListItem friendItem = new ListItem(uid, username,
                                            new StringBuffer().append(TextUtil.formatNumber(level)).append(" - ")
                                            .append(TextUtil.formatNumber(money)).append(GameContext.currencyName)
                                            .toString(), avatar);
                                    PlayerInfo player = new PlayerInfo(level, username, money);
                                    player.setAvatarId(avatar);
                                    player.setUserId(uid);
                                    player.isOnline = isOnline;
                                    friendItem.setPlayer(player);
                                    if (uid != LocalPlayer.instance.id) {
                                        clanMemberList.addItem(friendItem, 4, context.handler.getWidth(),
                                                context.handler.getHeight());
                                    }
                                }
                                if (!connected) {
                                    if (total > 0) {
                                        clanMemberList.setEmpty(false);
                                        continue;
                                    }
                                    clanMemberList.setEmpty(true);
                                    int needRefresh = clanMemberList.page;
                                    clanMemberList.page = 0;
                                    if (needRefresh != 0) {
                                        clanMemberList.show();
                                    }
                                }
                                continue;
                            }
                            case 15: {
                                ProfileRecord clanInfo = new ProfileRecord();
                                clanInfo.setId(packet.getLong("clanId"));
                                clanInfo.setAvatar(packet.getInt("avatar"));
                                clanInfo.setLevel(packet.getInt("level"));
                                clanInfo.setCapacity(packet.getInt("capacity"));
                                clanInfo.setMoney(packet.getLong("clanMoney"));
                                clanInfo.setNextLevelMoney(packet.getLong("nextLevelMoney"));
                                clanInfo.setOwnerId(packet.getLong("ownerId"));
                                clanInfo.setOwnerName(packet.getString("ownerName"));
                                clanInfo.setDescription(packet.getString("bio"));
                                clanInfo.setTag(packet.getString("tag"));
                                clanInfo.setName(packet.getString("name"));
                                clanInfo.setMemberCount(packet.getInt("numberOfMembers"));
                                long createDate = packet.getLong("createDate");
                                clanInfo.setDate(new Date(createDate));
                                clanForm.setClan(clanInfo);
                                if (clanInfo.getOwnerId() == LocalPlayer.instance.id) {
                                    clanForm.setOwner(true);
                                } else {
                                    clanForm.setOwner(false);
                                }
                                clanForm.show();
                                continue;
                            }
                            case 16: {
                                clanInvitationList.clear();
                                JsonArray invitations = packet.getArray("userInvitationList");
                                int numline = invitations.size();
                                System.out.println(new StringBuffer().append("numline: ").append(numline).toString());
                                for (int i = 0; i < numline; i++) {
                                    ProfileRecord record = new ProfileRecord();
                                    Packet item = invitations.get(i);
                                    record.setId(item.getLong("clanId"));
                                    record.setName(item.getString("clanName"));
                                    record.setDescription("M\u1eddi b\u1ea1n gia nh\u1eadp bang!");
                                    long invDate = item.getLong("invitationDate");
                                    record.setDate(new Date(invDate));
                                    ListItem row = new ListItem(record);
                                    clanInvitationList.addItem(row, 4, context.handler.getFullWidth(),
                                            context.handler.getFullHeight());
                                }
                                if (numline > 0) {
                                    clanInvitationList.setEmpty(false);
                                    continue;
                                }
                                if (clanInvitationList.isShowing()) {
                                    clanInvitationList.setEmpty(true);
                                    int needRefresh = clanInvitationList.page;
                                    clanInvitationList.page = 0;
                                    if (needRefresh != 0) {
                                        clanInvitationList.show();
                                    }
                                }
                                continue;
                            }
                            case 17: {
                                clanInvitationList.clear();
                                JsonArray applications = packet.getArray("clanApplicationList");
                                int numline = applications.size();
                                System.out.println(new StringBuffer().append("numline: ").append(numline).toString());
                                for (int i = 0; i < numline; i++) {
                                    ProfileRecord record = new ProfileRecord();
                                    Packet item = applications.get(i);
                                    record.setId(item.getLong("userId"));
                                    record.setName(item.getString("username"));
                                    record.setDescription("Xin nh\u1eadp bang c\u1ee7a b\u1ea1n!");
                                    long invDate = item.getLong("applicationDate");
                                    record.setDate(new Date(invDate));
                                    ListItem row = new ListItem(record);
                                    clanInvitationList.addItem(row, 4, context.handler.getFullWidth(),
                                            context.handler.getFullHeight());
                                }
                                if (numline > 0) {
                                    clanInvitationList.setEmpty(false);
                                    continue;
                                }
                                if (clanInvitationList.isShowing()) {
                                    clanInvitationList.setEmpty(true);
                                    int needRefresh = clanInvitationList.page;
                                    clanInvitationList.page = 0;
                                    if (needRefresh != 0) {
                                        clanInvitationList.show();
                                    }
                                }
                                continue;
                            }
                            case 18:
                                LocalPlayer.instance.clanId = 0L;
                                clanList.show();
                                continue;
                            case 19: {
                                hideWaitDialog();
                                this.inviteFriendsForm.clear();
                                if (returnCode == 1) {
                                    hideWaitDialog();
                                    JsonArray arrUsers = packet.getArray("inviteableList");
                                    int total = arrUsers.size();
                                    System.out.println(new StringBuffer().append("numRooms: ").append(total).toString());
                                    for (int i = 0; i < total; i++) {
                                        Packet objFriend = arrUsers.get(i);
                                        String username = objFriend.getString("username");
                                        long uid = objFriend.getLong("userId");
                                        int level = objFriend.getInt("level");
                                        long money = objFriend.getLong("cash");
                                        int avatar = objFriend.getInt("avatar");
                                        boolean isOnline = objFriend.getBool("isOnline");
                                        ListItem friendItem = new ListItem(uid, username,
                                                new StringBuffer().append(TextUtil.formatNumber(level)).append(" - ")
                                                .append(TextUtil.formatNumber(money)).append(GameContext.currencyName)
                                                .toString(), avatar);
                                        PlayerInfo player = new PlayerInfo(level, username, money);
                                        player.setAvatarId(avatar);
                                        player.setUserId(uid);
                                        player.isOnline = isOnline;
                                        friendItem.setPlayer(player);
                                        if (uid != LocalPlayer.instance.id) {
                                            this.inviteFriendsForm.addItem(friendItem, 4, context.handler.getWidth(),
                                                    context.handler.getHeight());
                                        }
                                    }
                                    if (!connected) {
                                        if (total > 0) {
                                            this.inviteFriendsForm.setEmpty(false);
                                            continue;
                                        }
                                        this.inviteFriendsForm.setEmpty(true);
                                        int needRefresh = this.inviteFriendsForm.page;
                                        this.inviteFriendsForm.page = 0;
                                        if (needRefresh != 0) {
                                            this.inviteFriendsForm.show();
                                        }
                                    }
                                    continue;
                                }
                                hideWaitDialog();
                                String errorMsg = packet.getString("error_msg");
                                showDialog(new InviteListFailCommand(this, 1, this, errorMsg));
                                continue;
                            }
                            case 20:
                                this.chatPanel3.clear();
                                if (returnCode == 1) {
                                    JsonArray posts = packet.getArray("postList");
                                    int numItem = posts.size();
                                    for (int i = 0; i < numItem; i++) {
                                        Packet obj = posts.get(i);
                                        String content = obj.getString("message");
                                        String username = obj.getString("username");
                                        int postId = obj.getInt("postId");
                                        int avatar = obj.getInt("avatar");
                                        long date = obj.getLong("postDate");
                                        PlayerInfo player = new PlayerInfo(12, username, 12300L);
                                        player.setAvatarId(avatar);
                                        player.setUserId(10L);
                                        if (obj.has("duration")) {
                                            date = System.currentTimeMillis() - obj.getInt("duration") * 1000L;
                                        }
                                        Date entryDateTime = new Date(date);
                                        SaveInfo newsItem = new SaveInfo(postId, player, content, entryDateTime);
                                        this.chatPanel3.addItem(newsItem, 4, context.handler.getWidth(),
                                                context.handler.getHeight(), context.handler.getWidth());
                                    }
                                    if (numItem == 0) {
                                        int needRefresh = this.chatPanel3.page;
                                        this.chatPanel3.page = 0;
                                        if (needRefresh != 0) {
                                            this.chatPanel3.show();
                                        }
                                    }
                                    this.chatPanel3.refresh();
                                    hideWaitDialog();
                                    continue;
                                }
                                showDialog(new PostFailCommand(this, 1, this,
                                        "Kh\u00f4ng l\u1ea5y \u0111\u01b0\u1ee3c danh s\u00e1ch b\u00e0i vi\u1ebft!"));
                                continue;
                            default:
                                continue;
                        }
                    }
                    showError(packet.getString("error_msg"));
                    continue;
                }

                default:
                    continue;
            }
        }
    }
}
