package com.mi.gameonline.main;
import java.util.Vector;

import unnamed.AppInfo;
import unnamed.GameEvent;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.PacketList;
import unnamed.PlayerInfo;
import unnamed.Storage;
import unnamed.TreeNode;

public final class AppContext extends MenuScreen
{
  private String errorLog = "";
  public static boolean isLoaded = false;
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
  public PhomRoom phomTable;
  public TienLenGame tienLenTable;
  public PokerTable pokerTable;
  public PhomGameScreen chanTable;
  public TienlenPlayerPanel xiToTable;
  public BauCuaTable bauCuaTable;
  public SamTable samTable;
  public LiengGame liengTable;
  public MauBinhScreen mauBinhTable;
  public XiZachTable xiZachTable;
  public BlogScreen datingBlogForm;
  public PagedListScreen chatPanel3;
  public DialogHost chatPanel4;
  private ImagePicker accessFileForm;
  public SettingsForm rankPanel;
  private GuildInfoScreen clanForm;
  private ClanInviteListScreen clanInvitationList;
  public NewsScreen newsList;
  private NewsListForm feedList;
  public static boolean started = false;
  public static int betLimit = 1;
  public long minBet = 0L;
  public static int pendingCount;
  public static long matchId = -1L;
  public static long roomMatchId = 0L;

  public static long matchNum = 0L;

  public long inviterId = -1L;
  private boolean closing = false;
  public boolean connected = false;

  public int chargeMin = 0;

  public static int chargeMax = 0;
  private GameEvent commandSet;
  private static Vector pendingRequests = new Vector();
  private RegisterScreen passwordForm;
  public LoginScreen session2;
  public static boolean inGame = false;
  private boolean locked = false;
  private boolean disconnectPending = false;
  public boolean active2 = false;

  public boolean invitePending = false;

  public int imageLoadCount = 0;

  public int imageTotal = 49;

  public boolean busy = false;
  public long elapsedTime = 0L;
  private int frameCount = 0;
  private boolean pending = false;
  private String notice = "";
  private long noticeTime;
  private long noticeDuration = 6000L;
  private int scrollX = 0;
  private int scrollY = 0;
  private int scrollStep = 60;
  private int lineCount = 2;
  private String[] lines = new String[lineCount];
  private boolean flashing = false;
  private long lastTick;

  static
  {
    String[] menuTexts = { "", "Tạo bàn", "Kết bạn", "Danh sách bàn đợi", "Danh sách bàn đang chơi", "Quay lại", "Chat", "Danh sách bạn", "Bắt đầu", "Tố", "Bắt đầu", "Thông tin", "Avatars" };
  }

  public AppContext(Session session)
  {
    super("GameMi", session);
    String appVersion = this.app.midlet.getAppProperty("MIDlet-Version");
    AppInfo.title = "CayGame " + appVersion;
    setTitle(AppInfo.title);
    this.accessFileForm = new ImagePicker("all.accessfile", "Thay ảnh đại diện", 4, this.app.listStyle, this);
    this.closable = false;
    this.messageFactory = new MessageFactory();
    this.chatPanel4 = new DialogHost("", this);
    addScreen(this.chatPanel4);
    this.bacayTable = new BacayScreen("bacay.table", this);
    addScreen(this.bacayTable);
    this.homeScreen = new HomeScreen("all.home", this);
    addScreen(this.homeScreen);
    this.caroTable = new CaroCanvas("all.Caro", this);
    addScreen(this.caroTable);
    this.phomTable = new PhomRoom("all.Tala", this);
    addScreen(this.phomTable);
    this.tienLenTable = new TienLenGame("all.TienLen", this);
    addScreen(this.tienLenTable);
    this.pokerTable = new PokerTable("all.Poker", this);
    addScreen(this.pokerTable);
    this.chanTable = new PhomGameScreen("all.Chan", this);
    addScreen(this.chanTable);
    this.xiToTable = new TienlenPlayerPanel("all.XiTo", this);
    addScreen(this.xiToTable);
    this.bauCuaTable = new BauCuaTable("all.BauCua", this);
    addScreen(this.bauCuaTable);
    this.caroGame = new XiangqiScreen("all.CoTuong", this);
    addScreen(this.caroGame);
    this.samTable = new SamTable("all.Sam", this);
    addScreen(this.samTable);
    this.liengTable = new LiengGame("all.Lieng", this);
    addScreen(this.liengTable);
    this.mauBinhTable = new MauBinhScreen("all.MauBinh", this);
    addScreen(this.mauBinhTable);
    this.xiZachTable = new XiZachTable("all.Xizach", this);
    addScreen(this.xiZachTable);
    this.roomList = new RoomListScreen("all.roomlist", "Danh sách phòng", 4, this.app.listStyle, this);
    addScreen(this.roomList);
    this.chargingList = new ChargingScreen("all.charginglist", "Nạp tiền", 4, this.app.listStyle, this);
    addScreen(this.chargingList);
    this.roomListPanel = new TableListScreen("all.tablelist", "Danh sách bàn", 4, this.app.listStyle, this);
    addScreen(this.roomListPanel);
    this.inviteFriendsForm = new InviteFriendScreen("all.InviteFriends", "Mời bạn bè", 4, this.app.listStyle, this);
    addScreen(this.inviteFriendsForm);
    this.avatarList = new ShopListScreen("all.avatarlist", "Cửa hàng", 4, this.app.listStyle, this);
    addScreen(this.avatarList);
    this.chargeHistoryForm = new ChargeHistoryScreen("all.avatarlist", "Lịch sử nạp tiền", 4, this.app.listStyle, this);
    addScreen(this.chargeHistoryForm);
    this.friendList = new FriendListScreen("all.frientlist", "Danh sách bạn", 4, this.app.listStyle, this);
    addScreen(this.friendList);
    this.clanList = new ClanScreen("all.clanlist", "Danh sách bang hội", 4, this.app.listStyle, this);
    addScreen(this.clanList);
    this.clanMemberList = new GuildMemberScreen("all.clanmemberlist", "Thành viên", 4, this.app.listStyle, this);
    addScreen(this.clanMemberList);
    this.clanForm = new GuildInfoScreen("all.clan", this);
    addScreen(this.clanForm);
    this.clanInvitationList = new ClanInviteListScreen("all.claninvitelist", "Danh sách mời bang hội", 4, this.app.listStyle, this);
    addScreen(this.clanInvitationList);
    this.newsList = new NewsScreen("all.newspage", "Trang tin", this);
    addScreen(this.newsList);
    this.feedList = new NewsListForm("all.newslist", "Danh sách tin", this);
    addScreen(this.feedList);
    this.accessFileForm = new ImagePicker("all.accessfile", "Thay ảnh đại diện", 4, this.app.listStyle, this);
    addScreen(this.accessFileForm);
    this.rankPanel = new SettingsForm(this);
    addScreen(this.rankPanel);
    this.packetSender = new TopListScreen("all.top", "Danh sách TOP", 4, this.app.listStyle, this);
    addScreen(this.packetSender);
    this.gameListScreen = new GameListScreen("all.gamelist", this);
    addScreen(this.gameListScreen);
    this.freeUserForm = new ChatScreen("all.freeuser", "Mời vào bàn", 4, this.app.listStyle, this);
    addScreen(this.freeUserForm);
    this.datingBlogForm = new BlogScreen("all.dating", "Blog", 4, this.app.listStyle, this);
    addScreen(this.datingBlogForm);
    this.chatPanel3 = new PagedListScreen("all.clanwall", "Tường", 4, this.app.listStyle, this);
    addScreen(this.chatPanel3);
    this.chatPanel2 = new LoginPanel(this.host, this);
    addScreen(this.chatPanel2);
    this.announcementForm = new AnnouncementScreen("all.announcement", "Thông báo", 4, this.app.listStyle, this);
    addScreen(this.announcementForm);
    this.chatPanel = new UserInfoScreen(this);
    addScreen(this.chatPanel);
    this.passwordForm = new RegisterScreen(this, "Đăng ký");
    addScreen(this.passwordForm);
    chargeMax = Session.player.balance;
    this.commandIds.addElement(new Integer(1100));
    this.commandIds.addElement(new Integer(1115));
    this.commandIds.addElement(new Integer(1101));
    this.commandIds.addElement(new Integer(1102));
    this.commandIds.addElement(new Integer(1103));
    this.commandIds.addElement(new Integer(1104));
    this.commandIds.addElement(new Integer(1105));
    this.commandIds.addElement(new Integer(1106));
    this.commandIds.addElement(new Integer(1108));
    this.commandIds.addElement(new Integer(1114));
    this.commandIds.addElement(new Integer(1109));
    this.commandIds.addElement(new Integer(1129));
    this.commandIds.addElement(new Integer(1110));
    this.commandIds.addElement(new Integer(1111));
    this.commandIds.addElement(new Integer(1112));
    this.commandIds.addElement(new Integer(1113));
    this.commandIds.addElement(new Integer(1116));
    this.commandIds.addElement(new Integer(1117));
    this.commandIds.addElement(new Integer(1118));
    this.commandIds.addElement(new Integer(1119));
    this.commandIds.addElement(new Integer(1121));
    this.commandIds.addElement(new Integer(1122));
    this.commandIds.addElement(new Integer(1123));
    this.commandIds.addElement(new Integer(1212));
    this.commandIds.addElement(new Integer(1124));
    this.commandIds.addElement(new Integer(1200));
    this.commandIds.addElement(new Integer(1201));
    this.commandIds.addElement(new Integer(1203));
    this.commandIds.addElement(new Integer(1204));
    this.commandIds.addElement(new Integer(1205));
    this.commandIds.addElement(new Integer(1206));
    this.commandIds.addElement(new Integer(1207));
    this.commandIds.addElement(new Integer(1208));
    this.commandIds.addElement(new Integer(1209));
    this.commandIds.addElement(new Integer(1210));
    this.commandIds.addElement(new Integer(1211));
    this.commandIds.addElement(new Integer(1300));
    this.commandIds.addElement(new Integer(1301));
    this.commandIds.addElement(new Integer(1400));
    this.commandIds.addElement(new Integer(1401));
    this.commandIds.addElement(new Integer(1500));
    this.commandIds.addElement(new Integer(1501));
    this.commandIds.addElement(new Integer(1502));
    this.commandIds.addElement(new Integer(1503));
    this.commandIds.addElement(new Integer(1611));
    this.session2 = new LoginScreen(this);
    addScreen(this.session2);
    System.out.println("Heap Size after init All Form= " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
    if (GameScreen.gameVersion.equals(readSavedVersion()))
    {
      System.out.println("First time");
      this.app.connect();
      if (!this.app.network.isConnected())
      {
        String message = this.app.network.errorMessage;
        postEvent(new StartupAlertEvent(this, 1, this, message));
      }
    }
  }

  private static String readSavedVersion()
  {
    try
    {
      Storage storage;
      if (!(storage = new Storage()).open("ver_game", 0))
      {
        return "";
      }
      String version = storage.readString();
      storage.close();
      return version;
    }
    catch (Exception e)
    {
      return "";
    }
  }

  public final void refreshUserInfo(PlayerInfo player, boolean editable)
  {
    this.chatPanel.setEditable(editable);
    this.chatPanel.setPlayer(player);
    this.chatPanel.show();
  }

  static void loadRemainImage(MessageFactory factory)
  {
    try
    {
      System.out.println("loadRemainImage");
      String names = "";
      Packet request;
      (request = MessageFactory.buildImageRequest()).put("getImageData", true);
      PacketList remaining = new PacketList();
      for (int i = 0; i < GameScreen.imageCount; i++)
      {
        if (GameScreen.imageNames[i] != null && GameScreen.images[i] == null && GameScreen.imageNames[i].length() > 0)
        {
          Packet item = new Packet();
          names = names + GameScreen.imageNames[i] + " ";
          item.put("name", GameScreen.imageNames[i]);
          System.out.println(GameScreen.imageNames[i] + " : not loaded");
          remaining.add(item);
        }
      }
      request.put("imageListRemain", remaining);
      if (remaining.size() > 0)
      {
        GameScreen.getInstance().network.send(request);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void buildCommandMenu()
  {
    refreshMenu();
    showMenu();
    hideMenu();
    addItem("Xong", 120);
    if (!GameScreen.getInstance().supportsPointerEvents())
      addItem("Ký tự đặc biệt", 121);
    addItem("Quay lại", 122);
    addFixedItem("Xóa", 123);
    this.passwordForm.show();
  }

  public final void setStatusCallback(GameEvent callback)
  {
    this.commandSet = callback;
  }

  public final GameEvent getStatusCallback()
  {
    return this.commandSet;
  }

  public final void buildTopMenu()
  {
    TreeNode topNode = addItem("Top", 102);

    topNode.addChild("Chơi nhiều ", 30);
    topNode.addChild("Cao thủ", 29);
    topNode.addChild("Đại gia", 28);
  }

  public final void buildPlayerListMenu()
  {
    TreeNode infoNode = addItem("Thông tin người chơi", 101);
    for (int i = 0; i < this.bacayTable.players.size(); i++)
      infoNode.addChild(((PlayerInfo)this.bacayTable.players.elementAt(i)).userName, i + 1002);
  }

  public final void showMessage(String message)
  {
    postEvent(new ChatEvent(this, 1, this, message));
  }

  private void routeUserEvent(PlayerInfo player, boolean first)
  {
    if (12 == GameScreen.getInstance().gameId)
    {
      this.samTable.addUser(player);
    }
    if (1 == GameScreen.getInstance().gameId)
    {
      this.bacayTable.addPlayer(player);
    }
    if (11 == GameScreen.getInstance().gameId)
    {
      this.chanTable.addUser(player);
    }
    if (4 == GameScreen.getInstance().gameId)
    {
      this.phomTable.addUser(player);
    }
    if (5 == GameScreen.getInstance().gameId)
    {
      this.tienLenTable.addUser(player);
    }
    if (3 == GameScreen.getInstance().gameId)
    {
      System.out.println("qua poker");
      this.pokerTable.addUser(player);
    }
    if (2 == GameScreen.getInstance().gameId)
    {
      System.out.println("qua poker");
      this.xiToTable.addUser(player);
    }
    if (10 == GameScreen.getInstance().gameId)
    {
      this.bauCuaTable.addUser(player);
    }

    if (6 == GameScreen.getInstance().gameId)
    {
      if (first)
        this.caroGame.setFirstPlayer(player);
      else
        this.caroGame.setSecondPlayer(player);
    }
    if (13 == GameScreen.getInstance().gameId)
    {
      System.out.println("qua lieng");
      this.liengTable.addPlayer(player);
      System.out.println("so nguoi choi = " + this.liengTable.userCount);
    }
    if (14 == GameScreen.getInstance().gameId)
    {
      System.out.println("qua mau binh");
      this.mauBinhTable.addUser(player);
      System.out.println("so nguoi choi = " + this.mauBinhTable.playerCount);
    }
    if (16 == GameScreen.getInstance().gameId)
    {
      this.xiZachTable.addUser(player);
    }
  }

  private void removeFromGame(long userId)
  {
    if (12 == GameScreen.getInstance().gameId)
    {
      this.samTable.removeUser(userId);
    }
    if (1 == GameScreen.getInstance().gameId)
    {
      this.bacayTable.removePlayer(userId);
    }
    if (11 == GameScreen.getInstance().gameId)
    {
      this.chanTable.removeUser(userId);
    }
    if (4 == GameScreen.getInstance().gameId)
    {
      this.phomTable.removeUser(userId);
    }
    if (5 == GameScreen.getInstance().gameId)
    {
      this.tienLenTable.removeUser(userId);
    }
    if (3 == GameScreen.getInstance().gameId)
    {
      this.pokerTable.removeUser(userId);
    }
    if (2 == GameScreen.getInstance().gameId)
    {
      this.xiToTable.removeUser(userId);
    }
    if (10 == GameScreen.getInstance().gameId)
    {
      this.bauCuaTable.removeUser(userId);
    }
    if (6 == GameScreen.getInstance().gameId)
    {
      for (int i = 0; i < pendingRequests.size(); i++)
      {
        PlayerInfo player;
        if ((player = (PlayerInfo)pendingRequests.elementAt(i)).userId == userId)
        {
          pendingRequests.removeElementAt(i);
          return;
        }
      }
    }
    if (13 == GameScreen.getInstance().gameId)
    {
      this.liengTable.removeUser(userId);
    }
    if (14 == GameScreen.getInstance().gameId)
    {
      this.mauBinhTable.removeUser(userId);
    }
    if (16 == GameScreen.getInstance().gameId)
    {
      this.xiZachTable.removeUser(userId);
    }
  }

  public final void startGame()
  {
    if (11 == GameScreen.getInstance().gameId)
    {
      this.chanTable.gameStarted = true;
      this.chanTable.startRound();
    }
    if (4 == GameScreen.getInstance().gameId)
    {
      this.phomTable.gameStarted = true;
      this.phomTable.startRound();
    }
    if (5 == GameScreen.getInstance().gameId)
    {
      this.tienLenTable.gameStarted = true;
      this.tienLenTable.startRound();
    }
    if (3 == GameScreen.getInstance().gameId)
    {
      this.pokerTable.gameStarted = true;
      this.pokerTable.startRound();
    }
    if (2 == GameScreen.getInstance().gameId)
    {
      this.xiToTable.gameStarted = true;
      this.xiToTable.startRound();
    }
    if (10 == GameScreen.getInstance().gameId)
    {
      this.bauCuaTable.gameStarted = true;
      this.bauCuaTable.startRound();
    }
    if (12 == GameScreen.getInstance().gameId)
    {
      this.samTable.gameStarted = true;
      this.samTable.startRound();
    }
    if (13 == GameScreen.getInstance().gameId)
    {
      this.liengTable.hostMode = true;
    }

    if (14 == GameScreen.getInstance().gameId)
    {
      this.mauBinhTable.gameStarted = true;
    }
    if (16 == GameScreen.getInstance().gameId)
    {
      this.xiZachTable.gameStarted = true;
    }
  }

  public final void showGame()
  {
    clearScreen();
    System.out.println("gameShow GameID:" + GameScreen.getInstance().gameId);
    if (1 == GameScreen.getInstance().gameId)
    {
      this.bacayTable.onShow();
    }
    if ((5 == GameScreen.getInstance().gameId) || (7 == GameScreen.getInstance().gameId))
    {
      System.out.println("Heap Size bf= " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
      this.tienLenTable.enterRoom();
      System.out.println("Heap Size after= " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
    }
    if (3 == GameScreen.getInstance().gameId)
    {
      System.out.println("Heap Size bf= " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
      this.pokerTable.enterRoom();
      System.out.println("Heap Size after= " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
    }
    if (2 == GameScreen.getInstance().gameId)
    {
      System.out.println("Heap Size bf= " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
      this.xiToTable.enterRoom();
      System.out.println("Heap Size after= " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
    }
    if (9 == GameScreen.getInstance().gameId)
    {
      this.caroTable.onShow();
    }
    if (11 == GameScreen.getInstance().gameId)
    {
      this.chanTable.refresh();
    }
    if (4 == GameScreen.getInstance().gameId)
    {
      this.phomTable.onShow();
    }
    if (6 == GameScreen.getInstance().gameId)
    {
      this.caroGame.refreshMenu();
    }
    if (10 == GameScreen.getInstance().gameId)
    {
      this.bauCuaTable.enterRoom();
    }
    if (12 == GameScreen.getInstance().gameId)
    {
      this.samTable.updateTable();
    }
    if (13 == GameScreen.getInstance().gameId)
    {
      this.liengTable.onShow();
    }

    if (14 == GameScreen.getInstance().gameId)
    {
      this.mauBinhTable.refreshScreen();
    }
    if (16 == GameScreen.getInstance().gameId)
      this.xiZachTable.onShow();
  }

  public final void sendRequest(String roomName, int roomType, int betAmount, int playerLimit)
  {
    String name = roomName;
    // a blank room name falls back to the player's own name
    if (roomName.trim().length() == 0)
    {
      name = Session.player.userName;
    }
    Packet packet = MessageFactory.buildCreateRoom(Session.player.userId, roomType, name, betAmount, playerLimit);

    this.app.network.send(packet);
  }

  private void requestTable()
  {
    showLoading("Xin chờ...");
    new MessageFactory();
    int gameId;
    if ((gameId = GameScreen.getInstance().gameId) == 5)
    {
      gameId = GameScreen.getGameType();
    }
    Packet packet = MessageFactory.buildEnterZone(gameId);
    GameScreen.getInstance().network.send(packet);
  }

  public final void confirmBuyAvatar()
  {
    postEvent(new BuyAvatarDialogEvent(this, 1, this, "Bạn muốn mua avatar này?", "Có", "Không"));
  }

  public final void handleService(int serviceId)
  {
    System.out.println("serviceID: " + serviceId);
    clearScreen();
    if (serviceId == 0)
    {
      this.avatarList.show();
    }
    else if (serviceId == 1)
    {
      this.gameListScreen.show();
    }
    else if (serviceId == 2)
    {
      Packet packet;
      if ((GameScreen.message.length() == 0) && (!GameScreen.muted))
        try
        {
          GameScreen.muted = true;
          packet = MessageFactory.buildDailyReward();
          packet.put("getHelp", true);
          GameScreen.getInstance().network.send(packet);
          showPleaseWait();
        }
        catch (Exception e)
        {
        }
      else
      {
        ActionForm helpForm = new ActionForm(this.session, "Trợ giúp");
        this.session.addForm(helpForm);
        this.session.showForm(helpForm);
      }
    }
    else if (serviceId == 3)
    {
      showLoading("Xin chờ...");
      this.packetSender.sendCommand(1207);
    }
    else if (serviceId == 4)
    {
      refreshUserInfo(Session.player, true);

      Packet packet = MessageFactory.buildUserInfo(Session.player.userId);
      GameScreen.getInstance().network.send(packet);
    }
    else if (serviceId == 5)
    {
      this.datingBlogForm.page = 0;
      this.datingBlogForm.show();
    }
    else if (serviceId == 6)
    {
      this.friendList.show();
    }
    else if (serviceId == 7)
    {
      this.clanList.showScreen();
    }
    else if (serviceId == 8)
    {
      this.announcementForm.show();
    }
    else if (serviceId == 9)
    {
      this.chargingList.onShow();
    }
    else if (serviceId == 11)
    {
      this.feedList.show();
      this.feedList.reload();
    }
    else
    {
      this.homeScreen.show();
    }
  }

  public final void confirmSkipInvites()
  {
    postEvent(new SkipInvitesDialogEvent(this, 1, this, "Bạn có muốn bỏ qua các lời mời tiếp theo không?", "Có", "Không"));
  }
}
