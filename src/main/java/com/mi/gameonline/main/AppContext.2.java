package com.mi.gameonline.main;

import java.util.Vector;

import unnamed.GameEvent;
import unnamed.InputForm;
import unnamed.ListItem2;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.PlayerInfo;
import unnamed.ProfileRecord;
import unnamed.SaveInfo;
import unnamed.TextField;
import unnamed.TextUtil;

public final class AppContext extends GameHandler {
    private RoomListScreen roomList;
    private ChargingScreen chargingList;
    public TableListScreen roomListPanel;
    public FriendListScreen friendList;
    public ClanScreen clanList;
    public AnnouncementScreen announcementForm;
    private GuildMemberScreen clanMemberList;
    private ChargeHistoryScreen chargeHistoryForm;
    public BacayScreen bacayTable;
    private ShopListScreen avatarList;
    private ChatScreen freeUserForm;
    private InviteFriendScreen inviteFriendsForm;
    public UserInfoScreen chatPanel;
    private TopListScreen packetSender;
    private HomeScreen homeScreen;
    public GameListScreen gameListScreen;
    public LoginPanel chatPanel2;
    public CaroCanvas caroTable;
    public XiangqiScreen caroGame;
    public GameScreen phomTable;
    public LastCardsTable tienLenTable;
    public CardTable pokerTable;
    public TableView chanTable;
    public TienlenPlayerPanel xiToTable;
    public ObserveTable bauCuaTable;
    public SamTable samTable;
    public LiengTable liengTable;
    public BinhLungTable mauBinhTable;
    public XiZachTable xiZachTable;
    public BlogScreen datingBlogForm;
    public ChatPanel chatPanel3;
    public ScoreBoard chatPanel4;
    private BettingPanel accessFileForm;
    public RankPanel rankPanel;
    private InviteManager clanForm;
    private ServerConnection clanInvitationList;
    private NewsListForm feedList;

    public static boolean debugMode;
    public static int betLimit;
    public long minBet = 0L;
    public static long matchId;
    public static long matchNum;
    public long inviterId = -1L;
    private boolean closing = false;
    public int chargeMin = 0;
    public static int chargeMax;

    private GameEvent commandSet;
    private RegisterScreen passwordForm;
    public LoginScreen session2;
    private boolean disconnectPending = false;
    public boolean active2 = false;
    public boolean busy = false;
    public long noticeStart = 0L;
    private long noticeElapsed;
    private long noticeDuration = 6000L;
    private int bubbleWidth = 60;

    public final void onInput(int action, String param) {
        switch (action) {
            case 3:
                roomListPanel.show();
                break;
            case 5:
                if (GameContext.getInstance().gameId == 9 && caroTable.myTurn) { // caro
                    this.showDialog(new ExitGameDialog(this, 1, this,
                            "Bạn muốn thoát?", "Có", "Không"));
                    break;
                }
                this.showDialog(new LeaveTableDialog(this, 1, this,
                        "Bạn muốn rời bàn chơi?", "Có", "Không"));
                break;
            case 6:
                if (active2) {
                    onInput(21, "");
                } else if (phomTable.isActive()) {
                    phomTable.openChat();
                } else if (tienLenTable.isActive()) {
                    tienLenTable.openChat();
                } else if (pokerTable.isActive()) {
                    pokerTable.openChat();
                } else if (xiToTable.isActive()) {
                    xiToTable.openChat();
                } else if (bauCuaTable.isActive()) {
                    bauCuaTable.openChat();
                } else if (caroGame.isActive()) {
                    caroGame.enterRoom();
                } else if (samTable.isActive()) {
                    samTable.openChat();
                } else if (liengTable.isActive()) {
                    liengTable.showChatMenu();
                } else if (mauBinhTable.isActive()) {
                    mauBinhTable.openChat();
                } else if (xiZachTable.isActive()) {
                    xiZachTable.openChat();
                }
                break;
            case 7:
                friendList.show();
                break;
            case 9:
                this.showDialog(new StartMatchDialog(this, 8, this,
                        "Bạn có thực sự muốn bắt đầu trận đấu không?",
                        "Có", "Không"));
                break;
            case 10:
                if (GameContext.getInstance().gameId == 4) {
                    if (phomTable.playerCount < 2) {
                        this.showDialog(new NotEnoughPlayersDialog(this, 8, this,
                                "Chưa đủ người chơi!"));
                        break;
                    } else {
                        this.showDialog(new StartMatchConfirmDialog(this, 8, this,
                                "Bạn có thực sự muốn bắt đầu trận đấu không?",
                                "Có", "Không"));
                        break;
                    }
                } else if (GameContext.getInstance().gameId == 5) {
                    if (tienLenTable.playerCount < 2) {
                        this.showDialog(new BackToLobbyCommand(this, 8, this,
                                "Chưa đủ người chơi!"));
                        break;
                    } else {
                        this.showDialog(new FriendSendTask(this, 8, this,
                                "Bạn có thực sự bắt đầu trận đấu không?",
                                "Có", "Không"));
                        break;
                    }
                } else if (GameContext.getInstance().gameId == 3) {
                    if (pokerTable.playerCount < 2) {
                        this.showDialog(new ExitHandler(this, 8, this,
                                "Chưa đủ người chơi!"));
                        break;
                    } else {
                        this.showDialog(new FriendRemoveTask(this, 8, this,
                                "Bạn có thực sự muốn bắt đầu trận đấu không?",
                                "Có", "Không"));
                        break;
                    }
                } else if (GameContext.getInstance().gameId == 2) {
                    if (xiToTable.playerCount < 2) {
                        this.showDialog(new CloseHandler(this, 8, this,
                                "Chưa đủ người chơi!"));
                        break;
                    } else {
                        this.showDialog(new FriendSyncTask(this, 8, this,
                                "Bạn có thực sự muốn bắt đầu trận đấu không?",
                                "Có", "Không"));
                        break;
                    }
                } else if (GameContext.getInstance().gameId == 10) {
                    if (bauCuaTable.playerCount < 2) {
                        this.showDialog(new ReturnHandler(this, 8, this,
                                "Chưa đủ người chơi!"));
                        break;
                    } else {
                        this.showDialog(new FriendLoadTask(this, 8, this,
                                "Bạn có thực sự muốn bắt đầu trận đấu không?",
                                "Có", "Không"));
                        break;
                    }
                } else if (GameContext.getInstance().gameId == 12) {
                    if (samTable.playerCount < 2) {
                        this.showDialog(new CancelHandler(this, 8, this,
                                "Chưa đủ người chơi!"));
                        break;
                    } else {
                        this.showDialog(new StartSamDialog(this, 8, this,
                                "Bạn có thực sự bắt đầu trận đấu không?",
                                "Có", "Không"));
                        break;
                    }
                }
                break;
            case 11: {
                Packet packet10 = MessageFactory.createRequest(LocalPlayer.player.id);
                GameContext.getInstance().sender.send(packet10);
                break;
            }
            case 12:
                avatarList.show();
                break;
            case 13: { // register
                this.passwordForm.title = "Đăng ký";
                RegisterScreen form = this.passwordForm;
                form.menu.clear();
                form.usernameField = form.menu.addField(2, "Tên đăng nhập");
                ((TextField) form.menu.getField(2)).setInputMode(1);
                form.passwordField = form.menu.addField(3, "Mật khẩu ");
                ((TextField) form.menu.getField(3)).setInputMode(1);
                ((TextField) form.menu.getField(3)).setPassword(true);
                form.confirmField = form.menu.addField(4, "Nhập lại mật khẩu");
                ((TextField) form.menu.getField(4)).setInputMode(1);
                ((TextField) form.menu.getField(4)).setPassword(true);
                ((TextField) form.menu.getField(2)).setText("");
                ((TextField) form.menu.getField(3)).setText("");
                ((TextField) form.menu.getField(4)).setText("");
                showPasswordForm();
                break;
            }
            case 15:
                if (clanMemberList.isActive()) {
                    clanForm.show();
                } else if (chatPanel3.isActive()) {
                    clanForm.show();
                } else if (!InviteFriendScreen.isGuildMode()) {
                    showGame();
                } else {
                    clanForm.show();
                }
                break;
            case 16:
                if (clanForm.isActive()) {
                    System.out.println("true");
                    InviteFriendScreen.setGuildMode(true);
                    inviteFriendsForm.setFocus(true);
                } else {
                    InviteFriendScreen.setGuildMode(false);
                }
                inviteFriendsForm.show();
                break;
            case 17:
                friendList.scrollDown();
                break;
            case 18: {
                this.showLoading("Xin chờ...");
                int zone = GameContext.getInstance().gameId;
                if (zone == 5) {
                    zone = GameContext.getGameType();
                }
                System.out.println("set zone" + zone);
                Packet packet0 = MessageFactory.createZoneRequest(zone,
                        roomList.getSelectedRoom());
                GameContext.getInstance().sender.send(packet0);
                break;
            }
            case 19:
                avatarList.purchase();
                break;
            case 20:
                if (!inviteFriendsForm.isActive()) {
                    inviteFriendsForm.show();
                }
                inviteFriendsForm.onItemAction();
                break;
            case 21:
                if (friendList.isActive()) {
                    friendList.onItemAction();
                } else if (inviteFriendsForm.isActive()) {
                    inviteFriendsForm.viewFriend();
                } else if (this.freeUserForm.isActive()) {
                    freeUserForm.viewFriend();
                } else if (this.clanMemberList.isActive()) {
                    clanMemberList.onItemAction();
                } else {
                    chatPanel4.visible = false;
                    active2 = false;
                    chatPanel4.show();
                }
                break;
            case 22:
                TableListScreen.requestTables(chargeMin, chargeMax);
                this.showLoading("Xin chờ...");
                break;
            case 23:
                chargeMin = LocalPlayer.player.level;
                chargeMax = LocalPlayer.player.level;
                roomListPanel.show();
                break;
            case 24:
                chargeMin = 0;
                chargeMax = 5;
                roomListPanel.show();
                break;
            case 25:
                chargeMin = 6;
                chargeMax = 9;
                roomListPanel.show();
                break;
            case 26:
                chargeMin = 10;
                chargeMax = 15;
                roomListPanel.show();
                break;
            case 27: {
                Packet packet3 = MessageFactory.createTableSearchRequest();
                GameContext.getInstance().sender.send(packet3);
                ActionForm chargeForm = new ActionForm(session, "Tìm kiếm bàn chơi");
                this.session.push(chargeForm);
                this.session.show(chargeForm);
                break;
            }
            case 28:
                this.packetSender.requestList(1207);
                this.showDialog(new WaitingDialog(this, 1, this, "Xin chờ...",
                        true));
                break;
            case 29:
                this.packetSender.requestList(1208);
                this.showDialog(new ReloadCommand(this, 1, this, "Xin chờ...",
                        true));
                break;
            case 30:
                this.packetSender.requestList(1209);
                this.showDialog(new RetryCommand(this, 1, this, "Xin chờ...",
                        true));
                break;
            case 31:
                try {
                    ListItem2 selected = this.packetSender.getSelected();
                    MessageFactory factory = new MessageFactory();
                    Packet packet4 = MessageFactory.createRequest(selected.getId());
                    GameContext.getInstance().sender.send(packet4);
                } catch (Exception ex7) {
                }
                break;
            case 32: { // add friend
                ActionForm actionForm = new ActionForm(session, "Thêm bạn");
                this.session.push(actionForm);
                this.session.show(actionForm);
                break;
            }
            case 33:
                this.showLoading("Xin chờ...");
                this.freeUserForm.show();
                break;
            case 34:
                this.freeUserForm.openItem();
                break;
            case 36: // quit
                this.showDialog(new LogoutCommand(this, 1, this,
                        "Bạn có thực sự muốn thoát game?", "Có", "Không"));
                break;
            case 37:
                this.resetScreen();
                this.homeScreen.reset();
                this.roomList.refresh();
                this.removeFromGame(HomeScreen.lobbyRoomId);
                break;
            case 38:
                if (commandSet.getCommand().equals("all.charginglist")) {
                    chargingList.releaseResources();
                } else if (commandSet.getCommand().equals("all.gamelist")) {
                    gameListScreen.releaseResources();
                }
                homeScreen.show();
                break;
            case 39:
                gameListScreen.selectGame();
                if (GameContext.getInstance().gameId == 11 || GameContext.getInstance().gameId == 1) {
                    this.showError("Game này đang phát triển!");
                } else if (GameContext.getInstance().gameId == 9) {
                    System.out.println("Game caro!");
                    ActionForm caroForm = new ActionForm(session, "Mức độ");
                    this.session.push(caroForm);
                    this.session.show(caroForm);
                } else {
                    System.out.println("Set Zone!");
                    this.requestTable();
                }
                break;
            case 40:
                if (this.chatPanel4.isActive())
                    chatPanel4.handleKey(-5);
                else if (this.phomTable.isActive())
                    phomTable.handleKey(-5);
                else if (this.tienLenTable.isActive())
                    tienLenTable.handleKey(-5);
                else if (this.pokerTable.isActive())
                    pokerTable.handleKey(-5);
                else if (this.xiToTable.isActive())
                    xiToTable.handleKey(-5);
                else if (this.caroGame.isActive())
                    caroGame.handleKey(-5);
                else if (this.bauCuaTable.isActive())
                    bauCuaTable.handleKey(-5);
                else if (samTable.isActive())
                    samTable.handleKey(-5);
                else if (liengTable.isActive())
                    liengTable.handleKey(-5);
                else if (mauBinhTable.isActive())
                    mauBinhTable.handleKey(-5);
                else if (this.xiZachTable.isActive())
                    xiZachTable.handleKey(-5);
                break;
            case 41:
                if (this.chatPanel4.isActive())
                    chatPanel4.refresh();
                else if (this.phomTable.isActive())
                    phomTable.closeChat();
                else if (this.tienLenTable.isActive())
                    tienLenTable.closeChat();
                else if (this.pokerTable.isActive())
                    pokerTable.closeChat();
                else if (this.xiToTable.isActive())
                    xiToTable.closeChat();
                else if (this.bauCuaTable.isActive())
                    bauCuaTable.closeChat();
                else if (samTable.isActive())
                    samTable.closeChat();
                else if (liengTable.isActive())
                    liengTable.closeChatMenu();
                else if (mauBinhTable.isActive())
                    mauBinhTable.closeChat();
                else if (xiZachTable.isActive())
                    xiZachTable.closeChat();
                break;
            case 42:
                chatPanel4.chat.refresh();
                break;
            case 43: // delete chat
                if (this.chatPanel4.isActive())
                    chatPanel4.chat.handleKey(-8);
                else if (this.phomTable.isActive())
                    phomTable.chatBox.handleKey(-8);
                else if (this.tienLenTable.isActive())
                    tienLenTable.chatBox.handleKey(-8);
                else if (this.pokerTable.isActive())
                    pokerTable.chatBox.handleKey(-8);
                else if (this.xiToTable.isActive())
                    xiToTable.chatBox.handleKey(-8);
                else if (this.bauCuaTable.isActive())
                    bauCuaTable.chatBox.handleKey(-8);
                else if (samTable.isActive())
                    samTable.chatBox.handleKey(-8);
                else if (liengTable.isActive())
                    liengTable.chatBox.handleKey(-8);
                else if (mauBinhTable.isActive())
                    mauBinhTable.chatBox.handleKey(-8);
                break;
            case 44:
                homeScreen.show();
                break;
            case 45: {
                this.showPleaseWait();
                PlayerInfo ownPlayer2 = LocalPlayer.player;
                Packet packet5 = MessageFactory.createAcceptRequest(ownPlayer2.id, AppContext.matchId);
                app.sender.send(packet5);
                break;
            }
            case 46: {
                this.commandSet = this.pendingCommand();
                this.resetScreen();
                BlogScreen blog = this.datingBlogForm;
                SaveInfo info = blog.selectedRecord();
                blog.owner.chatPanel2.setAccount(info.getSlotId());
                this.chatPanel2.show();
                break;
            }
            case 47:
                this.resetScreen();
                this.datingBlogForm.show();
                break;
            case 48: {
                ActionForm actionForm2 = new ActionForm(this.session,
                        "Blog");
                this.session.push(actionForm2);
                this.session.show(actionForm2);
                break;
            }
            case 49:
                if (this.chatPanel2.chatInput.getText().trim().length() > 0) {
                    Packet packet2 = MessageFactory.createBlogMessage(
                            this.chatPanel2.getAccount(),
                            LocalPlayer.player.name, this.chatPanel2.chatInput.getText());
                    GameContext.getInstance().sender.send(packet2);
                    this.showDialog(new BlogSendWaitDialog(this, 1, this,
                            "Xin chờ...", true));
                }
                break;
            case 57:
                if (9 == GameContext.getInstance().gameId) {
                    caroTable.myTurn = true;
                    caroTable.show();
                    ActionForm caroForm = new ActionForm(session, "Mức độ");
                    this.session.push(caroForm);
                    this.session.show(caroForm);
                }
                if (4 != GameContext.getInstance().gameId
                        && 5 != GameContext.getInstance().gameId
                        && 3 != GameContext.getInstance().gameId) {
                    break;
                }
                try {
                    PlayerInfo ownPlayer = LocalPlayer.player;
                    Packet tienlenPacket = MessageFactory.createJoinRequest(ownPlayer.id, 0L,
                            GameContext.getInstance().gameId);
                    tienlenPacket.put("quickplay", true);
                    GameContext.getInstance().sender.send(tienlenPacket);
                    showDialog(new ExitCommand(this, 1, this, "Đang tìm...", true));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 58:
                chatPanel4.setItems(chatPanel4.getItems());
                break;
            case 59:
                chatPanel4.visible = true;
                chatPanel4.refresh();
                break;
            case 60:
                if (!this.phomTable.isActive() && !this.tienLenTable.isActive() && !this.pokerTable.isActive()
                        && !xiToTable.isActive()) {
                    if (chatPanel4.isActive()) {
                        chatPanel4.close();
                        break;
                    }
                    if (!samTable.isActive() && !mauBinhTable.isActive() && this.xiZachTable.isActive()) {
                        break;
                    }
                }
                break;
            case 61:
                this.showDialog(new ConfirmLevelUpDialog(this, 1, this,
                        "Để nâng lên cấp độ tiếp theo cần (" + TextUtil.formatNumber
                        (LocalPlayer.player.levelUpCost) + GameContext.extraValue + ")",
                        "Đồng ý", "Không"));
                break;
            case 62: {
                ActionForm streetForm = new ActionForm(this.session,
                        "Tặng Mi");
                streetForm.setTargetUser(this.chatPanel.getPlayer());
                this.session.push(streetForm);
                this.session.show(streetForm);
                break;
            }
            case 63: { // change info
                this.passwordForm.title = "Sửa thông tin";
                RegisterScreen form = this.passwordForm;
                form.menu.clear();
                form.currentField = form.menu.addField(9, "Mật khẩu hiện tại");
                ((TextField) form.menu.getField(9)).setInputMode(1);
                ((TextField) form.menu.getField(9)).setPassword(true);
                form.passwordField = form.menu.addField(3, "Mật khẩu mới");
                ((TextField) form.menu.getField(3)).setInputMode(1);
                ((TextField) form.menu.getField(3)).setPassword(true);
                form.confirmField = form.menu.addField(4, "Nhập lại mật khẩu mới");
                ((TextField) form.menu.getField(4)).setInputMode(1);
                ((TextField) form.menu.getField(4)).setPassword(true);
                ((TextField) form.menu.getField(9)).setText("");
                ((TextField) form.menu.getField(3)).setText("");
                ((TextField) form.menu.getField(4)).setText("");
                showPasswordForm();
                break;
            }
            case 65: // delete char
                if (this.chatPanel2.isActive()) {
                    this.chatPanel2.chatInput.clear();
                } else if (chatPanel4.isActive()) {
                    chatPanel4.chat.clear();
                } else if (this.phomTable.isActive()) {
                    phomTable.chatBox.clear();
                } else if (this.tienLenTable.isActive()) {
                    tienLenTable.chatBox.clear();
                } else if (this.pokerTable.isActive()) {
                    pokerTable.chatBox.clear();
                } else if (this.xiToTable.isActive()) {
                    xiToTable.chatBox.clear();
                } else if (this.bauCuaTable.isActive()) {
                    bauCuaTable.chatBox.clear();
                } else if (this.samTable.isActive()) {
                    samTable.chatBox.clear();
                } else if (this.liengTable.isActive()) {
                    liengTable.chatBox.clear();
                } else if (this.mauBinhTable.isActive()) {
                    mauBinhTable.chatBox.clear();
                } else if (this.xiZachTable.isActive()) {
                    xiZachTable.chatBox.clear();
                }
                break;
            case 67:
                this.closeOverlay();
                this.resetScreen();
                if (commandSet.getCommand().equals("all.top")) {
                    this.packetSender.requestList(1207);
                } else {
                    commandSet.fire();
                }
                commandSet.fire();
                break;
            case 68:
                this.onSelect(68);
                break;
            case 69: {
                Packet packet6 = MessageFactory.createPlayRequest(AppContext.matchId);
                GameContext.getInstance().sender.send(packet6);
                this.showDialog(new ProcessingDialog(this, 1, this,
                        "Đang xin chơi...", true));
                break;
            }
            case 70: {
                this.showDialog(new DrawOfferDialog(this, 1, this,
                        "Bạn có muốn xin hòa không?", "Có", "Không"));
                DrawRequestThread daemon3 = new DrawRequestThread(this);
                daemon3.start();
                break;
            }
            case 71: {
                MessageFactory msf7 = new MessageFactory();
                System.out.println("mCurrentMatchId: " + AppContext.matchId);
                Packet packet7 = MessageFactory.createMatchRequest(AppContext.matchId, LocalPlayer.player.id);
                GameContext.getInstance().sender.send(packet7);
                break;
            }
            case 72: {
                this.showDialog(new ResignDialog(this, 1, this,
                        "Bạn muốn thua ván này?", "Có", "Không"));
                ResignThread daemon9 = new ResignThread(this);
                daemon9.start();
                break;
            }
            case 76:
                if (caroGame.isPlaying()) {
                    this.showDialog(new CannotSwitchDialog(this, 1, this,
                            "Bạn không được đuổi khi đang chơi"));
                } else {
                    MessageFactory msf10 = new MessageFactory();
                    System.out.println("mCurrentMatchId: " + AppContext.matchId);
                    Packet packet10 = MessageFactory.createKickRequest(caroGame.players[1].id, AppContext.matchId);
                    GameContext.getInstance().sender.send(packet10);
                }
                break;
            case 120: // register account
                if (passwordForm.title == "Sửa thông tin") {
                    RegisterScreen form = passwordForm;
                    String text = form.passwordField.getText();
                    String text2 = form.confirmField.getText();
                    String text3 = "";
                    String text4 = "";
                    String text31 = form.currentField.getText();
                    RegisterScreen.savedPassword = "";
                    RegisterScreen.savedConfirm = "";
                    if (text31.length() == 0) {
                        form.owner.showDialog(new CurrentPasswordRequiredDialog(form, 2,
                                form.owner, "Bạn chưa nhập mật khẩu hiện tại!"));
                    } else if (text.length() == 0 || text2.length() == 0) {
                        form.owner.showDialog(new PasswordRequiredDialog(form, 2,
                                form.owner, "Bạn chưa nhập mật khẩu!"));
                    } else if (!text.equals(text2)) {
                        form.owner.showDialog(new PasswordMismatchDialog(form, 2,
                                form.owner, "Mật khẩu mới không khớp!"));
                    } else {
                        GameContext.getInstance().sendPacket(text31, text,
                                text3, text4);
                        form.owner.showDialog(new ChangePasswordWaitDialog(form, 1,
                                form.owner, "Xin chờ...", true));
                    }
                    break;
                }
                {
                    RegisterScreen form = this.passwordForm;
                    try {
                        String userName = form.usernameField.getText();
                        String password = form.passwordField.getText();
                        String confirm = form.confirmField.getText();
                        if (userName.length() == 0) {
                            form.owner.showDialog(new NameRequiredDialog(form, 2, form.owner,
                                    "Bạn chưa nhập tên!"));
                        } else if (password.length() <= 2) {
                            form.owner.showDialog(new PasswordTooShortDialog(form, 2, form.owner,
                                    "Mật khẩu dài hơn 2 ký tự !"));
                        } else if (userName.length() <= 2) {
                            form.owner.showDialog(new NameTooShortDialog(form, 2, form.owner,
                                    "Tên đăng nhập phải dài hơn 2 ký tự!"));
                        } else if (userName.length() > 12) {
                            form.owner.showDialog(new NameTooLongDialog(form, 2, form.owner,
                                    "Tên đăng nhập không được dài quá 12 ký tự!"));
                        } else if (userName.indexOf(" ") >= 0) {
                            form.owner.showDialog(new NameHasSpaceDialog(form, 2, form.owner,
                                    "Tên đăng nhập không được chứa dấu cách trống!"));
                        } else if (password.length() != 0 && confirm.length() != 0) {
                            if (!password.equals(confirm)) {
                                form.owner.showDialog(new ConfirmMismatchDialog(form, 2, form.owner,
                                        "Mật khẩu xác nhận không đúng!"));
                            } else {
                                GameContext.getInstance().register(userName, password, "", "", true, 0);
                                form.owner.showDialog(new RegisterWaitDialog(form, 1, form.owner,
                                        "Xin chờ...", true));
                            }
                        } else {
                            form.owner.showDialog(new RegisterPasswordRequiredDialog(form, 2, form.owner,
                                    "Bạn chưa nhập mật khẩu!"));
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                break;
            case 121: {
                RegisterScreen form = this.passwordForm;
                GameContext.getInstance().submitForm((InputForm) form.menu.getCurrent());
                break;
            }
            case 122:
                this.resetScreen();
                if (this.disconnectPending)
                    this.chatPanel.show();
                else
                    this.session2.show();
                break;
            case 123:
                this.processKey(-8);
                break;
            case 125:
                this.session2.login();
                break;
            case 126: {
                LoginScreen login = this.session2;
                if (!login.progress.isRunning()) {
                    GameContext.getInstance().submitForm((InputForm) login.menu.getCurrent());
                }
                break;
            }
            case 127:
                break;
            case 128:
                this.session2.menu.handleKey(-8);
                break;
            case 129:
                break;
            case 130: {
                this.resetScreen();
                Packet packet00 = MessageFactory.createDisconnectRequest();
                app.sender.send(packet00);
                session2.show();
                app.sender.close();
                this.disconnectPending = false;
                break;
            }
            case 133: {
                boolean isSupportAcessFile =
                        System.getProperty("microedition.io.file.FileConnection.version") !=
                        null;
                if (isSupportAcessFile) {
                    this.accessFileForm.show();
                } else {
                    this.showError("Điện thoại của bạn không hỗ trợ chức năng này!");
                }
                break;
            }
            case 134: {
                boolean isSupportCamera = false;
                String encodings = System.getProperty("video.snapshot.encodings");
                if (encodings != null && encodings.length() > 0) {
                    isSupportCamera = true;
                }

                boolean isSupportCaptureVideo = false;
                if (isSupportCamera) {
                    String capture = System.getProperty("supports.video.capture");
                    if (capture != null && capture.equals("true")) {
                        isSupportCaptureVideo = true;
                    }
                }
                if (isSupportCamera && isSupportCaptureVideo) {
                    this.rankPanel.show();
                } else {
                    this.showError("Điện thoại của bạn không hỗ trợ chức năng này!");
                }
                break;
            }
            case 135: {
                BettingPanel filePanel = this.accessFileForm;
                String fileName = filePanel.selected().getLabel();
                Thread thread = new Thread(new FileOpenTask(filePanel, fileName));
                thread.start();
                break;
            }
            case 136:
                this.accessFileForm.cancel();
                break;
            case 137: {
                ListItem2 room = roomListPanel.getSelected();
                if (room.getPosition() == room.getState() && (GameContext.getInstance().gameId != 6) && room.getState() != 0) {
                    this.showDialog(new CloseDialogCommand(this, 1, this,
                            "Bàn này đủ người rồi, bạn vui lòng chọn bàn khác!"));
                    return;
                }
                if (room.selected) {
                    this.showDialog(new GoBackCommand(this, 1, this,
                            "Bàn này đang chơi, bạn có muốn vào đợi?",
                            "Có", "Không"));
                    return;
                }
                roomListPanel.joinSelected();
                break;
            }
            case 138:
                requestTable();
                break;
            case 139: {
                ActionForm actionForm21 = new ActionForm(session, "Cài đặt bàn chơi");
                this.session.push(actionForm21);
                this.session.show(actionForm21);
                break;
            }
            case 140:
                this.chargingList.showNext();
                break;
            case 141:
                this.chatPanel2.handleKey(-8);
                break;
            case 142:
                this.chargeHistoryForm.prevPage();
                break;
            case 143:
                System.out.println("back history!");
                this.closeOverlay();
                this.commandSet.fire();
                break;
            case 144:
                this.chargeHistoryForm.nextPage();
                break;
            case 145:
                this.chargeHistoryForm.refresh();
                this.showPleaseWait();
                break;
            case 146:
                this.chargeHistoryForm.show();
                break;
            case 147:
                if (this.datingBlogForm.isActive()) {
                    BlogScreen mdatingform = this.datingBlogForm;
                    mdatingform.index--;
                    if (mdatingform.index >= 0) {
                        mdatingform.reloadPage();
                    }
                    if (mdatingform.index < 0) {
                    }
                } else if (this.friendList.isActive()) {
                    this.friendList.prevPage();
                } else if (this.clanList.isActive()) {
                    this.clanList.prevPage();
                } else if (this.inviteFriendsForm.isActive()) {
                    this.inviteFriendsForm.prevPage();
                } else if (this.chatPanel3.isActive()) {
                    this.chatPanel3.prevPage();
                } else if (this.clanMemberList.isActive()) {
                    this.clanMemberList.prevPage();
                }
                break;
            case 148:
                if (this.datingBlogForm.isActive()) {
                    BlogScreen mdatingform = this.datingBlogForm;
                    mdatingform.index++;
                    mdatingform.reloadPage();
                } else if (this.friendList.isActive()) {
                    this.friendList.nextPage();
                } else if (this.clanList.isActive()) {
                    this.clanList.nextPage();
                } else if (this.inviteFriendsForm.isActive()) {
                    this.inviteFriendsForm.nextPage();
                } else if (this.chatPanel3.isActive()) {
                    this.chatPanel3.nextPage();
                } else if (this.clanMemberList.isActive()) {
                    this.clanMemberList.nextPage();
                }
                break;
            case 149:
                this.avatarList.previewItem();
                break;
            case 150:
                this.avatarList.selectItem();
                break;
            case 151:
                this.avatarList.goBack();
                break;
            case 153:
                this.friendList.show();
                break;
            case 156:
                if (LocalPlayer.player.coins < LocalPlayer.player.guildCost) {
                    this.showInfo("Phí tạo bang hội là " + TextUtil.formatNumber
                            (LocalPlayer.player.guildCost) + GameContext.extraValue
                            + ", hiện tại bạn chưa đủ " + GameContext.extraValue
                            + " để tạo bang hội!");
                } else {
                    this.showDialog(new CreateGuildCommand(this, 1, this,
                            "Phí tạo bang hội là " + TextUtil.formatNumber
                            (LocalPlayer.player.guildCost) + GameContext.extraValue));
                }
                break;
            case 157:
                this.clanList.openManage();
                break;
            case 158:
                this.clanList.goBack();
                break;
            case 159:
                if (this.clanList.isActive())
                    this.clanList.selectItem();
                else if (this.clanForm.isActive()) {
                    this.clanForm.selectItem();
                }
                break;
            case 160:
                this.showInfo("Bang hội là một diễn đàn để các game thủ có cùng sở thích có thể giao lưu, kết bạn, tán gẫu với nhau. Bạn có thể tự mình tạo ra và điều hành 1 bang hội hoặc gia nhập làm thành viên 1 hội bất kỳ...");
                break;
            case 161:
                this.clanForm.checkInvitations();
                break;
            case 162:
                if (ServerConnection.isConnected() && this.clanInvitationList.isActive())
                    this.clanForm.show();
                else
                    this.clanList.show();
                break;
            case 163:
                this.clanInvitationList.manage();
                break;
            case 164:
                this.clanInvitationList.accept();
                break;
            case 165:
                this.clanInvitationList.selectItem();
                break;
            case 166:
                this.clanInvitationList.decline();
                break;
            case 167:
                this.clanInvitationList.loadMore();
                break;
            case 168:
                ServerConnection.setConnected(true);
                this.clanInvitationList.show();
                break;
            case 169:
                ServerConnection.setConnected(false);
                this.clanInvitationList.show();
                break;
            case 170:
                this.clanForm.sendMessage();
                break;
            case 171:
                this.clanMemberList.setLeader(InviteManager.getLeaderMode());
                GuildMemberScreen.setGuildId(this.clanForm.getGuild().getRecordTime());
                this.clanMemberList.show();
                break;
            case 172:
                this.clanMemberList.goBack();
                break;
            case 173:
                this.clanMemberList.selectItem();
                break;
            case 174:
                this.showDialog(new ConfirmExitCommand(this, 1, this,
                        "Bạn có thực sự muốn rời bang?", "Có", "Không"));
                break;
            case 175: {
                ProfileRecord inviter = this.clanForm.getGuild();
                app.joinGuild(this, inviter.getName(), inviter.getRecordTime());
                break;
            }
            case 176:
                ServerConnection.setConnected(false);
                this.clanInvitationList.setInviteMode(true);
                this.clanInvitationList.show();
                break;
            case 177:
                this.clanInvitationList.sendInvitation();
                break;
            case 178:
                this.clanForm.showDetail();
                break;
            case 179: {
                ActionForm actionForm19 = new ActionForm(this.session, "Tạo bang hội");
                actionForm19.setTargetGuild(this.clanForm.getGuild(), true);
                this.session.push(actionForm19);
                this.session.show(actionForm19);
                break;
            }
            case 180:
                this.clanForm.goBack();
                break;
            case 181: {
                ActionForm actionForm18 = new ActionForm(this.session, "Viết lên tường bang hội");
                actionForm18.setTargetGuild(this.clanForm.getGuild(), false);
                this.session.push(actionForm18);
                this.session.show(actionForm18);
                break;
            }
            case 182:
                break;
            case 186: {
                NewsListForm newsForm = this.feedList;
                if (NewsListForm.mode == 0) {
                    newsForm.menu.setCountdown(9999);
                } else if (NewsListForm.mode == 1) {
                    newsForm.reload();
                } else if (NewsListForm.mode == 2) {
                    newsForm.open(NewsListForm.pending);
                }
                break;
            }
            case 187:
                this.feedList.handleKey(-5);
                break;
            case 188:
                this.feedList.show();
                this.feedList.setLoading(false);
                break;
            case 189: {
                this.announcementForm.markRead();
                this.closeOverlay();
                ActionForm actionForm17 = new ActionForm(this.session, "Thông báo", announcementForm.notices);
                this.session.push(actionForm17);
                this.session.show(actionForm17);
                break;
            }
            case 200:
                this.avatarList.show();
                break;
            default:
                if (GameContext.getInstance().gameId == 4) {
                    this.phomTable.processMessage(action);
                    return;
                }
                if (GameContext.getInstance().gameId == 11) {
                    this.chanTable.processMessage(action);
                    return;
                }
                if (GameContext.getInstance().gameId == 5) {
                    this.tienLenTable.processMessage(action);
                    return;
                }
                if (GameContext.getInstance().gameId == 3) {
                    this.pokerTable.processMessage(action);
                    return;
                }
                if (GameContext.getInstance().gameId == 2) {
                    this.xiToTable.processMessage(action);
                    return;
                }
                if (GameContext.getInstance().gameId == 10) {
                    this.bauCuaTable.processMessage(action);
                    return;
                }
                if (GameContext.getInstance().gameId == 6) {
                    this.caroGame.processMessage(action);
                    return;
                }
                if (GameContext.getInstance().gameId == 1 && action >= 1100 && action < 1100 + bacayTable.playerCount) {
                    long targetIdBaCay = bacayTable.findPlayerIdByName(param);
                    Packet packet0 = MessageFactory.createKickRequest(targetIdBaCay, matchId);
                    app.sender.send(packet0);
                }
                if (GameContext.getInstance().gameId == 12) {
                    this.samTable.processMessage(action);
                    return;
                }
                if (GameContext.getInstance().gameId == 13) {
                    this.liengTable.handleMessage(action);
                    return;
                }
                if (GameContext.getInstance().gameId == 14) {
                    this.mauBinhTable.processMessage(action);
                    return;
                }
                if (GameContext.getInstance().gameId == 16) {
                    this.xiZachTable.processMessage(action);
                    return;
                }
                if ((action > 1000) && (action < 1100)) {
                    PlayerInfo gustPlayer = bacayTable.findPlayerByName(param);
                    this.refreshUserInfo(gustPlayer, false);
                }
                break;
        }
    }

    public final void onSelect(int index) {
        if (index == 68) {
            MessageFactory msf6 = new MessageFactory();
            if (!this.chatPanel.isFriend()) {
                Packet packet6 = MessageFactory.createAddFriendRequest(LocalPlayer.player.id,
                        this.chatPanel.getPlayer().id);
                GameContext.getInstance().sender.send(packet6);
            } else {
                Packet packet7 = MessageFactory.createRemoveFriendRequest(LocalPlayer.player.id,
                        this.chatPanel.getPlayer().id);
                GameContext.getInstance().sender.send(packet7);
            }
            this.showDialog(new ProcessingDialog2(this, 1, this,
                    "Xin chờ...", true));
        }
    }

    public final void showCharge(int index) {
        System.out.println("Came here! charge : " + index);
        String[] tmp = (String[]) GameContext.pendingRequests.elementAt(index);
        ActionForm actionForm = new ActionForm(this.session, tmp[1], GameContext.cardIndices[index],
                (tmp[2].equals("true")), GameContext.nameCache[index], GameContext.boardLayout[index][0], GameContext.boardLayout[index][1]);

        session.push(actionForm);
    }

    // Offers "call" plus up to ten raise steps of minBet that stay within maxBet.
    private void showBetMenu(long maxBet, String title) {
        showGame();
        Vector options = new Vector();
        if ((betLimit < 3) && (maxBet != 0L)) {
            options.addElement("0" + "-Cân cửa");
            for (int i = 1; i < 11; i++) {
                if (minBet * (long) (1 + i) <= maxBet) {
                    options.addElement(i + "-Thêm " + TextUtil.formatNumber(minBet * i) +
                            GameContext.extraValue);
                } else {
                    break;
                }
            }
        } else {
            options.addElement("0" + "-Cân cửa");
        }
        showDialog(new BetDialog(this, 8, this,
                "Bạn tố bao nhiêu?", "Chơi", "Bỏ", options, maxBet, title));

        dirty = false;
    }
}
