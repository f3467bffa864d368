package com.mi.gameonline.main;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.Base64;
import unnamed.Emoticons;
import unnamed.GameEvent;
import unnamed.JsonArray;
import unnamed.ListItem2;
import unnamed.ListItem;
import unnamed.MessageData;
import unnamed.MessageFactory;
import unnamed.MessageItem;
import unnamed.Packet;
import unnamed.PlayerInfo;
import unnamed.ProfileRecord;
import unnamed.Record;
import unnamed.RecordStream;
import unnamed.SaveInfo;
import unnamed.SocketClient;
import unnamed.TextEntry;
import unnamed.TextInputField2;
import unnamed.TextUtil;
import unnamed.TreeNode;
import unnamed.ViewHintItem;

public final class AppContext extends MenuScreen {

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
    public GameLogic bacayTable;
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
    HomeScreen homeScreen;

    /** The game selection screen. */
    public GameListScreen gameListScreen;

    /** The comment list of an article. */
    public LoginPanel chatPanel2;

    /** Instance of the Chinese chess game. */
    public XiangqiScreen caroGame;

    /** Instance of the Phom game table. */
    public PhomRoom phomTable;

    /** Instance of the Tien Len game table. */
    public TienLenGame tienLenTable;

    /** Instance of the Poker game table. */
    public CardTable pokerTable;

    /** Instance of the Chan game table. */
    public TableView chanTable;

    /** Instance of the Xi To game table. */
    public TienlenPlayerPanel xiToTable;

    /** Instance of the Bau Cua game table. */
    public ObserveTable bauCuaTable;

    /** Instance of the Sam game table. */
    public SamTable samTable;

    /** Instance of the Lieng game table. */
    public LiengGame liengTable;

    /** Instance of the Mau Binh game table. */
    public BinhLungTable mauBinhTable;

    /** Instance of the Xi Dach game table. */
    public XiZachTable xiZachTable;

    /** The article list screen. */
    public BlogScreen datingBlogForm;

    /** The clan post list. */
    public PagedListScreen chatPanel3;

    /** The private chat messages panel. */
    public DialogHost chatPanel4;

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

    public static boolean isLoaded = false;
    private ChargingScreen chargingList;
    public CaroCanvas caroTable;
    private ImagePicker accessFileForm;
    public SettingsForm rankPanel;
    public static boolean started = false;
    public static int pendingCount;
    public int chargeMin = 0;
    private GameEvent commandSet;
    private static Vector pendingRequests = new Vector();
    private RegisterScreen passwordForm;
    private boolean locked = false;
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

    public static boolean debugMode;
    public long noticeStart = 0L;
    private long noticeElapsed;

    private int menuIndex = 0;
    private boolean hasError = false;
    private String errorText = "";
    private int bubbleX = 0;
    private int bubbleY = 0;
    private String[] bubbleLines = new String[2];
    private boolean bubbleShown = false;
    private long bubbleElapsed;
    /** The server command ids this controller handles. */
    private final Vector commandIds = new Vector();
    private MessageFactory messageFactory;
    /** Set while the bet menu of this player's Ba Cây turn is up. */
    private boolean turnActive;
    /** The game context (app), under the names the packet handlers and the dialogs use. */
    public final GameContext context = GameContext.getInstance(), gameContext = context, gameScreen = context,
            client = context, network = context, host = context;


  static
  {
    String[] menuTexts = { "", "Tạo bàn", "Kết bạn", "Danh sách bàn đợi", "Danh sách bàn đang chơi", "Quay lại", "Chat", "Danh sách bạn", "Bắt đầu", "Tố", "Bắt đầu", "Thông tin", "Avatars" };
  }

  public AppContext(Session session)
  {
    super("GameMi", session);
    String appVersion = this.app.midlet.getAppProperty("MIDlet-Version");
    TextUtil.defaultTitle = "CayGame " + appVersion;
    setTitle(TextUtil.defaultTitle);
    this.screenName = TextUtil.defaultTitle;
    this.accessFileForm = new ImagePicker("all.accessfile", "Thay ảnh đại diện", 4, this.app.listStyle, this);
    this.closable = false;
    this.messageFactory = new MessageFactory();
    this.chatPanel4 = new DialogHost("", this);
    addScreen(this.chatPanel4);
    this.bacayTable = new GameLogic("bacay.table", this);
    addScreen(this.bacayTable);
    this.homeScreen = new HomeScreen("all.home", this);
    addScreen(this.homeScreen);
    this.caroTable = new CaroCanvas("all.Caro", this);
    addScreen(this.caroTable);
    this.phomTable = new PhomRoom("all.Tala", this);
    addScreen(this.phomTable);
    this.tienLenTable = new TienLenGame("all.TienLen", this);
    addScreen(this.tienLenTable);
    this.pokerTable = new CardTable("all.Poker", this);
    addScreen(this.pokerTable);
    this.chanTable = new TableView("all.Chan", this);
    addScreen(this.chanTable);
    this.xiToTable = new TienlenPlayerPanel("all.XiTo", this);
    addScreen(this.xiToTable);
    this.bauCuaTable = new ObserveTable("all.BauCua", this);
    addScreen(this.bauCuaTable);
    this.caroGame = new XiangqiScreen("all.CoTuong", this);
    addScreen(this.caroGame);
    this.samTable = new SamTable("all.Sam", this);
    addScreen(this.samTable);
    this.liengTable = new LiengGame("all.Lieng", this);
    addScreen(this.liengTable);
    this.mauBinhTable = new BinhLungTable("all.MauBinh", this);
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
    chargeMax = Session.player.level;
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
    this.session2.show();
    System.out.println("Heap Size after init All Form= " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
    if (GameScreen.getInstance().version.equals(readSavedVersion()))
    {
      System.out.println("First time");
      this.app.preConnect();
      if (!this.app.network.isConnected())
      {
        String message = this.app.network.errorMessage;
        postEvent(new BackCommand(this, 1, this, message));
      }
    }
  }

  private static String readSavedVersion()
  {
    try
    {
      RecordStream storage;
      if (!(storage = new RecordStream()).open("ver_game", 0))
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
      JsonArray remaining = new JsonArray();
      for (int i = 0; i < GameScreen.totalImageCount; i++)
      {
        if (GameScreen.imageNames[i] != null && GameScreen.allImages[i] == null && GameScreen.imageNames[i].length() > 0)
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
      infoNode.addChild(((PlayerInfo)this.bacayTable.players.elementAt(i)).name, i + 1002);
  }

  public final void showMessage(String message)
  {
    postEvent(new BackCommand(this, 1, this, message));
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
        if ((player = (PlayerInfo)pendingRequests.elementAt(i)).id == userId)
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
      this.chanTable.roomReset = true;
      this.chanTable.startRound();
    }
    if (4 == GameScreen.getInstance().gameId)
    {
      this.phomTable.roomReset = true;
      this.phomTable.startRound();
    }
    if (5 == GameScreen.getInstance().gameId)
    {
      this.tienLenTable.roomReset = true;
      this.tienLenTable.startRound();
    }
    if (3 == GameScreen.getInstance().gameId)
    {
      this.pokerTable.roomReset = true;
      this.pokerTable.startRound();
    }
    if (2 == GameScreen.getInstance().gameId)
    {
      this.xiToTable.roomReset = true;
      this.xiToTable.startRound();
    }
    if (10 == GameScreen.getInstance().gameId)
    {
      this.bauCuaTable.roomReset = true;
      this.bauCuaTable.startRound();
    }
    if (12 == GameScreen.getInstance().gameId)
    {
      this.samTable.roomReset = true;
      this.samTable.startRound();
    }
    if (13 == GameScreen.getInstance().gameId)
    {
      this.liengTable.hostMode = true;
    }

    if (14 == GameScreen.getInstance().gameId)
    {
      this.mauBinhTable.roomReset = true;
    }
    if (16 == GameScreen.getInstance().gameId)
    {
      this.xiZachTable.roomReset = true;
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
      name = Session.player.name;
    }
    Packet packet = MessageFactory.buildCreateRoom(Session.player.id, roomType, name, betAmount, playerLimit);

    this.app.network.send(packet);
  }

  public final void showRoom(String roomName, int roomType, int betAmount, int playerLimit)
  {
    sendRequest(roomName, roomType, betAmount, playerLimit);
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

      Packet packet = MessageFactory.buildUserInfo(Session.player.id);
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
                this.showDialog(new FriendLoadTask(this, 8, this,
                        "Bạn có thực sự muốn bắt đầu trận đấu không?",
                        "Có", "Không"));
                break;
            case 10:
                if (GameContext.getInstance().gameId == 4) {
                    if (phomTable.playerCount < 2) {
                        this.showDialog(new BackCommand(this, 8, this,
                                "Chưa đủ người chơi!"));
                        break;
                    } else {
                        this.showDialog(new FriendLoadTask(this, 8, this,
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
                        this.showDialog(new FriendLoadTask(this, 8, this,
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
                ((TextInputField2) form.menu.getField(2)).setInputMode(1);
                form.passwordField = form.menu.addField(3, "Mật khẩu ");
                ((TextInputField2) form.menu.getField(3)).setInputMode(1);
                ((TextInputField2) form.menu.getField(3)).setPasswordMode(true);
                form.confirmField = form.menu.addField(4, "Nhập lại mật khẩu");
                ((TextInputField2) form.menu.getField(4)).setInputMode(1);
                ((TextInputField2) form.menu.getField(4)).setPasswordMode(true);
                ((TextInputField2) form.menu.getField(2)).setText("");
                ((TextInputField2) form.menu.getField(3)).setText("");
                ((TextInputField2) form.menu.getField(4)).setText("");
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
                this.showDialog(new ExitCommand(this, 1, this, "Xin chờ...",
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
                this.removeFromGame(LocalPlayer.player.id);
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
                chatPanel4.chat.showSymbolPad();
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
                this.commandSet = this.datingBlogForm;
                this.resetScreen();
                BlogScreen blog = this.datingBlogForm;
                SaveInfo info = blog.selectedRecord();
                this.chatPanel2.setAccount(info.getSlotId());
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
                    this.showDialog(new ExitCommand(this, 1, this,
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
                        (LocalPlayer.player.moneyUpdateLevel) + GameContext.extraValue + ")",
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
                ((TextInputField2) form.menu.getField(9)).setInputMode(1);
                ((TextInputField2) form.menu.getField(9)).setPasswordMode(true);
                form.passwordField = form.menu.addField(3, "Mật khẩu mới");
                ((TextInputField2) form.menu.getField(3)).setInputMode(1);
                ((TextInputField2) form.menu.getField(3)).setPasswordMode(true);
                form.confirmField = form.menu.addField(4, "Nhập lại mật khẩu mới");
                ((TextInputField2) form.menu.getField(4)).setInputMode(1);
                ((TextInputField2) form.menu.getField(4)).setPasswordMode(true);
                ((TextInputField2) form.menu.getField(9)).setText("");
                ((TextInputField2) form.menu.getField(3)).setText("");
                ((TextInputField2) form.menu.getField(4)).setText("");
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
                this.showDialog(new ExitCommand(this, 1, this,
                        "Đang xin chơi...", true));
                break;
            }
            case 70: {
                this.showDialog(new DrawOfferDialog(this, 1, this,
                        "Bạn có muốn xin hòa không?", "Có", "Không"));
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
                break;
            }
            case 76:
                if (caroGame.isPlaying()) {
                    this.showDialog(new BackCommand(this, 1, this,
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
                        form.owner.showDialog(new RegisterRefreshCommand(form, 2,
                                form.owner, "Bạn chưa nhập mật khẩu hiện tại!"));
                    } else if (text.length() == 0 || text2.length() == 0) {
                        form.owner.showDialog(new RegisterRefreshCommand(form, 2,
                                form.owner, "Bạn chưa nhập mật khẩu!"));
                    } else if (!text.equals(text2)) {
                        form.owner.showDialog(new RegisterRefreshCommand(form, 2,
                                form.owner, "Mật khẩu mới không khớp!"));
                    } else {
                        GameContext.getInstance().sendPacket(text31, text,
                                text3, text4);
                        form.owner.showDialog(new ExitAction(form, 1,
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
                            form.owner.showDialog(new RegisterRefreshCommand(form, 2, form.owner,
                                    "Bạn chưa nhập tên!"));
                        } else if (password.length() <= 2) {
                            form.owner.showDialog(new RegisterRefreshCommand(form, 2, form.owner,
                                    "Mật khẩu dài hơn 2 ký tự !"));
                        } else if (userName.length() <= 2) {
                            form.owner.showDialog(new RegisterRefreshCommand(form, 2, form.owner,
                                    "Tên đăng nhập phải dài hơn 2 ký tự!"));
                        } else if (userName.length() > 12) {
                            form.owner.showDialog(new RegisterRefreshCommand(form, 2, form.owner,
                                    "Tên đăng nhập không được dài quá 12 ký tự!"));
                        } else if (userName.indexOf(" ") >= 0) {
                            form.owner.showDialog(new RegisterRefreshCommand(form, 2, form.owner,
                                    "Tên đăng nhập không được chứa dấu cách trống!"));
                        } else if (password.length() != 0 && confirm.length() != 0) {
                            if (!password.equals(confirm)) {
                                form.owner.showDialog(new RegisterRefreshCommand(form, 2, form.owner,
                                        "Mật khẩu xác nhận không đúng!"));
                            } else {
                                GameContext.getInstance().sendDownloadRequest(userName, password, "", "", true, 0);
                                form.owner.showDialog(new ExitAction(form, 1, form.owner,
                                        "Xin chờ...", true));
                            }
                        } else {
                            form.owner.showDialog(new RegisterRefreshCommand(form, 2, form.owner,
                                    "Bạn chưa nhập mật khẩu!"));
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                break;
            case 121: {
                RegisterScreen form = this.passwordForm;
                GameContext.getInstance().showTextBox((TextEntry) form.menu.getCurrent());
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
                this.handleKey(-8);
                break;
            case 125:
                this.session2.login();
                break;
            case 126: {
                LoginScreen login = this.session2;
                if (!login.rememberCheck.isActive()) {
                    GameContext.getInstance().showTextBox((TextEntry) login.menu.getCurrent());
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
                ImagePicker filePanel = this.accessFileForm;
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
                    this.showDialog(new GoBackCommand(this, 1, this,
                            "Bàn này đủ người rồi, bạn vui lòng chọn bàn khác!"));
                    return;
                }
                if (room.selected) {
                    this.showDialog(new CloseDialogCommand(this, 1, this,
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
                this.chargeHistoryForm.onLevelChanged();
                this.showPleaseWait();
                break;
            case 146:
                this.chargeHistoryForm.show();
                break;
            case 147:
                if (this.datingBlogForm.isActive()) {
                    BlogScreen mdatingform = this.datingBlogForm;
                    mdatingform.page--;
                    if (mdatingform.page >= 0) {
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
                    mdatingform.page++;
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
                if (LocalPlayer.player.money < LocalPlayer.player.guildCost) {
                    this.showMessage("Phí tạo bang hội là " + TextUtil.formatNumber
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
                this.showMessage("Bang hội là một diễn đàn để các game thủ có cùng sở thích có thể giao lưu, kết bạn, tán gẫu với nhau. Bạn có thể tự mình tạo ra và điều hành 1 bang hội hoặc gia nhập làm thành viên 1 hội bất kỳ...");
                break;
            case 161:
                this.clanForm.checkInvitations();
                break;
            case 162:
                if (ClanInviteListScreen.isConnected() && this.clanInvitationList.isActive())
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
                ClanInviteListScreen.setConnected(true);
                this.clanInvitationList.show();
                break;
            case 169:
                ClanInviteListScreen.setConnected(false);
                this.clanInvitationList.show();
                break;
            case 170:
                this.clanForm.sendMessage();
                break;
            case 171:
                this.clanMemberList.setLeader(GuildInfoScreen.getLeaderMode());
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
                app.showCallbackTextBox(this, inviter.getMapName(), inviter.getRecordTime());
                break;
            }
            case 176:
                ClanInviteListScreen.setConnected(false);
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
                if (NewsListForm.listType == 0) {
                    newsForm.canvas.handleService(9999);
                } else if (NewsListForm.listType == 1) {
                    newsForm.reload();
                } else if (NewsListForm.listType == 2) {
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
            case 190: { // home "Thông báo": the welcome notice of the login reply
                ActionForm noticeForm = new ActionForm(this.session, "Thông báo");
                this.session.push(noticeForm);
                this.session.show(noticeForm);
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
            this.showDialog(new ExitCommand(this, 1, this,
                    "Xin chờ...", true));
        }
    }

    public final void showCharge(int index) {
        System.out.println("Came here! charge : " + index);
        String[] tmp = (String[]) GameContext.pendingRequests.elementAt(index);
        ActionForm actionForm = new ActionForm(this.session, tmp[1], GameContext.cardIndices[index],
                (tmp[2].equals("true")), GameContext.nameCache[index], GameContext.boardLayout[index][0], GameContext.boardLayout[index][1]);

        session.push(actionForm);
        session.show(actionForm);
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


    private void handleRoomMessage(Packet stkObj) {
        clearScreen();
        stkObj.getInt("mid");
        int rStatus = stkObj.getInt("code");
        GameLogic.gameMode = 4;
        PhomRoom.roomStatus = 4;

        TienLenGame.roomStatus = 4;
        TableView.roomStatus = 4;
        ObserveTable.roomStatus = 4;
        SamTable.roomStatus = 4;
        LiengGame.state = 4;
        BinhLungTable.roomStatus = 4;
        XiZachTable.roomStatus = 4;
        String msg;
        /* Vao phong choi */
        String otherUserName;
        if (rStatus == 1) {
            System.out.println("chay vao match join");
            boolean isReJoin = !stkObj.getBoolean("isInvite");
            if (stkObj.has("match_id")) {
                roomMatchId = stkObj.getInt("match_id");
            }

            if (stkObj.has("matchNum")) {
                matchNum = stkObj.getInt("matchNum");
            }

            if (!isReJoin)// Khong phai choi lai
            {
                if (stkObj.has("joinZone")) {
                    GameContext.getInstance().gameId = stkObj.getInt("joinZone");
                    if ((GameContext.getInstance().gameId == 7 || GameContext.getInstance().gameId == 8)) {
                        GameContext.setGameType(GameContext.getInstance().gameId);
                        GameContext.getInstance().gameId = 5;
                    }

                }

            }

            clearScreen();

            if (4 == GameContext.getInstance().gameId) {
                phomTable.roomReset = false;
                clearScreen();
                phomTable.resetRoom();
                String roomName = stkObj.getString("roomname");
                int capacity = stkObj.getInt("capacity");
                boolean enableTaranis = stkObj.getBoolean("isAn");
                boolean enableGui = stkObj.getBoolean("isTaiGui");
                phomTable.setRoomInfo(roomName, capacity, enableTaranis, enableGui);
            }
            if (5 == GameContext.getInstance().gameId) {
                clearScreen();
                tienLenTable.resetRoom();
                stkObj.getString("roomname");
                tienLenTable.roomStatusExtra = stkObj.getInt("capacity");
            }
            if (11 == GameContext.getInstance().gameId) {
                clearScreen();
                chanTable.resetRoom();
                stkObj.getString("roomname");
                chanTable.roomStatusExtra = stkObj.getInt("capacity");
            }
            if (3 == GameContext.getInstance().gameId) {
                clearScreen();
                pokerTable.resetRoom();
                stkObj.getString("roomname");
                pokerTable.roomStatusExtra = stkObj.getInt("capacity");
            }
            if (2 == GameContext.getInstance().gameId) {
                clearScreen();
                xiToTable.resetRoom();
                stkObj.getString("roomname");
                xiToTable.roomStatusExtra = stkObj.getInt("capacity");
            }
            if (10 == GameContext.getInstance().gameId) {
                clearScreen();
                bauCuaTable.resetRoom();
                stkObj.getString("roomname");
                bauCuaTable.roomStatusExtra = stkObj.getInt("capacity");
            }
            if (12 == GameContext.getInstance().gameId) {
                clearScreen();
                samTable.resetRoom();
                stkObj.getString("roomname");
                samTable.roomStatusExtra = stkObj.getInt("capacity");
                System.out.println("isObserve = " + samTable.spectating);

                System.out.println("table size = " + samTable.roomStatusExtra);
            }
            if (13 == GameContext.getInstance().gameId) {
                clearScreen();
                liengTable.resetRoom();
                stkObj.getString("roomname");
                stkObj.getInt("capacity");

            }
            if (14 == GameContext.getInstance().gameId) {
                clearScreen();
                mauBinhTable.resetRoom();
                stkObj.getString("roomname");
                mauBinhTable.roomStatusExtra = stkObj.getInt("capacity");
            }
            if (16 == GameContext.getInstance().gameId) {
                clearScreen();
                xiZachTable.resetRoom();
                stkObj.getString("roomname");
                xiZachTable.roomStatusExtra = stkObj.getInt("capacity");
            }
            /* Cap nhat thong tin ve room */
            bacayTable.resetState();
            matchId = stkObj.getLong("match_id");
            String roomOwner = stkObj.getString("roomOwner_username");
            int roomOwnerLevel = stkObj.getInt("roomOwner_level");
            minBet = stkObj.getLong("minBet");

            connected = true;
            boolean isPlaying = false;
            if (4 == GameContext.getInstance().gameId) {
                isPlaying = stkObj.getBoolean("isPlaying");
                ((PhomRoom) phomTable).pointsPerCard = (int) minBet;

            }
            long roomOwnerId = stkObj.getLong("roomOwner_id");
            xiZachTable.lastOwnerId = roomOwnerId;
            long roomOwnerMoney = stkObj.getLong("roomOwner_money");
            int roomOwnerAvatar = stkObj.getInt("roomOwner_avatar");
            PlayerInfo roomOwnwerInfo = new PlayerInfo(roomOwnerLevel, roomOwner, roomOwnerMoney);
            roomOwnwerInfo.id = roomOwnerId;
            roomOwnwerInfo.avatarId = roomOwnerAvatar;

            this.routeUserEvent(roomOwnwerInfo, true);
            // Them cac user khac vao ban choi
            JsonArray userTuple = stkObj.getArray("table_values");
            int lst = userTuple.size();
            for (int i = 0; i < lst; i++) {
                Packet tStkObj = userTuple.get(i);
                long userId = tStkObj.getLong("id");
                otherUserName = tStkObj.getString("username");
                int level = tStkObj.getInt("level");
                long money = tStkObj.getLong("money");
                int tAvatar = tStkObj.getInt("avatar");
                PlayerInfo playerInfo = new PlayerInfo(level, otherUserName, money);
                playerInfo.id = userId;
                playerInfo.avatarId = tAvatar;
                if (tStkObj.has("isReady")) {
                    playerInfo.ready = tStkObj.getBoolean("isReady");
                }

                if (4 == GameContext.getInstance().gameId) // Neu la phom
                {
                    boolean isObserver = tStkObj.getBoolean("isObserve");
                    if (!isObserver && !(isPlaying && playerInfo.id == LocalPlayer.current.id)) {
                        phomTable.addUser(playerInfo);

                    } else {
                        phomTable.addObserver(playerInfo);
                    }
                    if (tStkObj.has("playedCards")) {
                        phomTable.setPlayedCards(userId, tStkObj.getString("playedCards"),
                                tStkObj.getString("eatCards"), tStkObj.getString("phoms"));
                    }

                } else if (5 == GameContext.getInstance().gameId) {
                    boolean isObserver = tStkObj.getBoolean("isObserve");
                    if (!isObserver && !(isPlaying && playerInfo.id == LocalPlayer.current.id)) {
                        tienLenTable.addUser(playerInfo);
                    } else {
                        tienLenTable.addObserver(playerInfo);
                    }
                    if (tStkObj.has("numHand")) {
                        int cardsLeft = tStkObj.getInt("numHand");
                        tienLenTable.setCardCount(playerInfo.id, cardsLeft);
						if (tStkObj.has("isOutGame")) {
							boolean isOutGame = tStkObj.getBoolean("isOutGame");
							tienLenTable.setPlayerOut(playerInfo.id, isOutGame);
						}
                    }
                } else if (3 == GameContext.getInstance().gameId) {
                    boolean isObserver = tStkObj.getBoolean("isObserve");
                    if (!isObserver && !(isPlaying && playerInfo.id == LocalPlayer.current.id)) {
                        pokerTable.addUser(playerInfo);
                    } else {
                        pokerTable.addObserver(playerInfo);
                    }
                } else if (2 == GameContext.getInstance().gameId) {
                    boolean isObserver = tStkObj.getBoolean("isObserve");
                    if (!isObserver && !(isPlaying && playerInfo.id == LocalPlayer.current.id)) {
                        xiToTable.addUser(playerInfo);
                    } else {
                        xiToTable.addObserver(playerInfo);
                    }
                    int cardLength = 0;
                    if (tStkObj.has("numHand")) {
                        cardLength = tStkObj.getInt("numHand");
                        xiToTable.setCardCount(playerInfo.id, 2);

						if (tStkObj.has("isOutGame")) {
							boolean isOutGame = tStkObj.getBoolean("isOutGame");
							xiToTable.setPlayerOut(playerInfo.id, isOutGame);
						}
                    }
                    byte[] visibleCards;
                    if (tStkObj.has("visibleCards")) {
                        visibleCards = TienlenPlayerPanel.decodeCards(tStkObj.getString("visibleCards"));
                        if (visibleCards != null) {
                            for (int cardStk = 0; cardStk < visibleCards.length; cardStk++) {
                                xiToTable.addVisibleCard(playerInfo.id, visibleCards[cardStk]);
                            }

                            if (cardLength == 5) {
                                xiToTable.addVisibleCard(playerInfo.id, -1);
                            }
                        }
                    }
                } else if (10 == GameContext.getInstance().gameId) {
                    boolean isObserver = tStkObj.getBoolean("isObserve");
                    if (!isObserver && !(isPlaying && playerInfo.id == LocalPlayer.current.id)) {
                        bauCuaTable.addUser(playerInfo);
                    } else {
                        bauCuaTable.addObserver(playerInfo);
                    }
                } else if (12 == GameContext.getInstance().gameId) {
                    System.out.println("chay vao join sam");
                    boolean isObserver = tStkObj.getBoolean("isObserve");
                    if (!isObserver && !(isPlaying && playerInfo.id == LocalPlayer.current.id)) {
                        samTable.addUser(playerInfo);
                    } else {
                        samTable.addObserver(playerInfo);
                    }
                    if (tStkObj.has("numHand")) {
                        int cardsLeft = tStkObj.getInt("numHand");
                        samTable.setCardCount(playerInfo.id, cardsLeft);
						if (tStkObj.has("isOutGame")) {
							boolean isOutGame = tStkObj.getBoolean("isOutGame");
							samTable.setPlayerOut(playerInfo.id, isOutGame);
						}
                    }
                } else if (13 == GameContext.getInstance().gameId) {
                    System.out.println("chay vao join lieng");
                    boolean isObserver = tStkObj.getBoolean("isObserve");
                    if (!isObserver && !(isPlaying && playerInfo.id == LocalPlayer.current.id)) {
                        liengTable.addUser(playerInfo);
                    } else {
                        liengTable.addObserver(playerInfo);
                    }
                } else if (14 == GameContext.getInstance().gameId) {
                    System.out.println("chay vao join mau binh");
                    boolean isObserver = tStkObj.getBoolean("isObserve");
                    mauBinhTable.setCountdown(stkObj.getLong("totalTime"));
                    if (!isObserver && !(isPlaying && playerInfo.id == LocalPlayer.current.id)) {
                        mauBinhTable.addUser(playerInfo);
                        long _id = playerInfo.id;
                        if (tStkObj.has("numHand")) {
                            mauBinhTable.findPlayerById(_id).rankCount = tStkObj.getInt("numHand");
                            System.out.println("numHand = " + mauBinhTable.findPlayerById(_id).rankCount);
                        }
                        if (tStkObj.has("binhlung")) {
                            mauBinhTable.findPlayerById(_id).started = tStkObj.getBoolean("binhlung");
                            if (mauBinhTable.findPlayerById(_id).started) {
                                mauBinhTable.findPlayerById(_id).lastIndex = 16;
                            }
                        }
						if (tStkObj.has("isOutGame")) {
							boolean isOutGame = tStkObj.getBoolean("isOutGame");
							// mark the player's seat as out of the game
							int slot = mauBinhTable.indexOfPlayer(playerInfo.id);
							mauBinhTable.players[slot].finished = isOutGame;
							if (isOutGame) {
								mauBinhTable.players[slot].enabled = true;
							}
						}
                        if (tStkObj.getBoolean("isMauBinh")) {
                            mauBinhTable.ownHandShown = true;
                            mauBinhTable.resultShown = true;
                            int cardsType = tStkObj.getInt("maubinhtype");
                            if (cardsType > 0) {
                                mauBinhTable.findPlayerById(_id).lastIndex = tStkObj.getInt("maubinhtype");
                            }
                            mauBinhTable.findPlayerById(_id).addMoney(tStkObj.getLong("money"));
                            mauBinhTable.findPlayerById(_id).info.money = tStkObj.getLong("cash");
                            int totalPoint = tStkObj.getInt("totalPoint");
                            mauBinhTable.findPlayerById(_id).turn = totalPoint;
                            mauBinhTable.updateResult();

                        } else if (tStkObj.has("chi")) {
                            String chi = tStkObj.getString("chi");
                            System.out.println(" chi = " + chi);
                            if (chi.equals("final")) {
                                mauBinhTable.revealed = false;
                                mauBinhTable.backHandShown = false;
                                mauBinhTable.resultShown = true;
                                String c1 = tStkObj.getString("chi1");
                                mauBinhTable.findPlayerById(_id).setChi1(c1);
                                String c2 = tStkObj.getString("chi2");
                                mauBinhTable.findPlayerById(_id).setChi2(c2);
                                String c3 = tStkObj.getString("chi3");
                                mauBinhTable.findPlayerById(_id).setChi3(c3);
                                mauBinhTable.findPlayerById(_id).addMoney(tStkObj.getLong("money"));
                                mauBinhTable.findPlayerById(_id).info.money = tStkObj.getLong("cash");
                                int totalPoint = tStkObj.getInt("totalPoint");
                                mauBinhTable.findPlayerById(_id).turn = totalPoint;
                                mauBinhTable.updateResult();
                            }

                            if (chi.equals("chi1")) {
                                mauBinhTable.revealed = true;
                                mauBinhTable.frontHandShown = true;
                                String c1 = tStkObj.getString("chi1");

                                if (_id != LocalPlayer.current.id) {
                                    mauBinhTable.findPlayerById(_id).setChi1(c1);
                                    mauBinhTable.findPlayerById(_id).lastIndex = tStkObj.getInt("cardsType");
                                    int pointschi = tStkObj.getInt("pointchi");
                                    mauBinhTable.findPlayerById(_id).scoreA = pointschi;
                                    System.out.println("  point chi = " + mauBinhTable.findPlayerById(_id).scoreA);
                                }
                            }

                            if (chi.equals("chi2")) {
                                mauBinhTable.revealed = true;
                                mauBinhTable.middleHandShown = true;
                                if (_id != LocalPlayer.current.id) {
                                    String c1 = tStkObj.getString("chi1");
                                    mauBinhTable.findPlayerById(_id).setChi1(c1);
                                    String c2 = tStkObj.getString("chi2");
                                    mauBinhTable.findPlayerById(_id).setChi2(c2);
                                    mauBinhTable.findPlayerById(_id).lastIndex = tStkObj.getInt("cardsType");
                                    int pointschi = tStkObj.getInt("pointchi");
                                    mauBinhTable.findPlayerById(_id).scoreB = pointschi;
                                }
                            }

                            if (chi.equals("chi3")) {
                                mauBinhTable.revealed = true;
                                mauBinhTable.backHandShown = true;
                                if (_id != LocalPlayer.current.id) {
                                    String c1 = tStkObj.getString("chi1");
                                    mauBinhTable.findPlayerById(_id).setChi1(c1);
                                    String c2 = tStkObj.getString("chi2");
                                    mauBinhTable.findPlayerById(_id).setChi2(c2);
                                    String c3 = tStkObj.getString("chi3");
                                    mauBinhTable.findPlayerById(_id).setChi3(c3);
                                    mauBinhTable.findPlayerById(_id).lastIndex = tStkObj.getInt("cardsType");
                                    int pointschi = tStkObj.getInt("pointchi");
                                    mauBinhTable.findPlayerById(_id).roundNo = pointschi;
                                }
                            }

                        }
                    } else {
                        mauBinhTable.addObserver(playerInfo);
                        mauBinhTable.setCountdown(stkObj.getLong("remainTime"));
                    }
                } else if (16 == GameContext.getInstance().gameId) {
                    System.out.println("chay vao join xi zach");
                    boolean isObserver = tStkObj.getBoolean("isObserve");
                    if (!isObserver && !(isPlaying && playerInfo.id == LocalPlayer.current.id)) {
                        playerInfo.bet = minBet;
                        xiZachTable.addUser(playerInfo);
                    } else {
                        xiZachTable.addObserver(playerInfo);
                        LocalPlayer.current.bet = minBet;
                        XiZachTable.roomStatus = 2;
                    }
                    if (tStkObj.has("card")) {
                        xiZachTable.findPlayer(playerInfo.id).setCards(tStkObj.getString("card"));
                        xiZachTable.findPlayer(playerInfo.id).count = tStkObj.getInt("subCardType");
                        xiZachTable.findPlayer(playerInfo.id).lastIndex = tStkObj.getInt("cardType");
                        xiZachTable.findPlayer(playerInfo.id).visible = tStkObj.getBoolean("isSentCard");
                        xiZachTable.findPlayer(playerInfo.id).addMoney(tStkObj.getLong("winMoney"));
                        xiZachTable.findPlayer(playerInfo.id).info.bet = tStkObj.getLong("bettingMoney");
						if (tStkObj.has("isOutGame")) {
							boolean isOutGame = tStkObj.getBoolean("isOutGame");
							// mark the player's seat as out of the game
							int slot = xiZachTable.indexOfPlayer(playerInfo.id);
							xiZachTable.players[slot].finished = isOutGame;
							if (isOutGame) {
								xiZachTable.players[slot].enabled = true;
							}
						}
                    }
                } else {
                    routeUserEvent(playerInfo, false);
                }
            }

            if ((4 == GameContext.getInstance().gameId) && (isPlaying)) {
                phomTable.prepareTurn();
                if (stkObj.has("deck")) {
                    final int remaining = stkObj.getInt("deck");
                    ((PhomRoom) phomTable).leftCardCount = remaining;
                }
                if (stkObj.has("turn")) {
                    int userIn = stkObj.getInt("turn");
                    phomTable.currentTurn = phomTable.getPlayer(userIn);
                }

            }
            /* Vao topic caro */
            if (6 == GameContext.getInstance().gameId) {
                int lastMove = stkObj.getInt("available");
                int count = stkObj.getInt("totalTime");
                caroGame.setTotalTime((long) count);
                caroGame.setOpponentReady(isReJoin);
                if (!isReJoin)
                {
                    caroGame.setOpponentWaiting(false);
                    caroGame.setPlaying(false);
                    caroGame.setOpponentReady(true);
                    caroGame.removeCapturedPiece(lastMove, false);

                } else {
                    boolean isReplay = stkObj.getBoolean("isJoinAfterPlaying");
                    if (isReplay) {
                        caroGame.setOpponentWaiting(true);
                        System.out.println("minh dang xem = " + caroGame.isOpponentWaiting());
                        caroGame.setOpponentReady(false);
                        caroGame.initBoard();
                        Vector friendlyChesses = new Vector();
                        Vector opponentChesses = new Vector();
                        JsonArray events = stkObj.getArray("chessboard");
                        String me = stkObj.getString("player_name");
                        String opponent = stkObj.getString("roomOwner_username");
                        int sz = events.size();
                        for (int index = 0; index < sz; index++) {
                            Packet stkobj = events.get(index);
                            int col = stkobj.getInt("col");
                            int row = stkobj.getInt("row");
                            int name = stkobj.getInt("name");
                            boolean isFriendly = stkobj.getBoolean("isBlk");
                            stkobj.getBoolean("focusOn");
                            boolean flag = stkobj.getBoolean("visible");
                            Position curr = new Position(name, col, row, isFriendly, flag);
                            if (isFriendly) {
                                friendlyChesses.addElement(curr);
                            } else {
                                opponentChesses.addElement(curr);
                            }
                        }
                        caroGame.players[0].name = opponent;
                        caroGame.players[1].name = me;
                        caroGame.setPieces(friendlyChesses, opponentChesses);

                    } else {
                        caroGame.removeCapturedPiece(lastMove, false);
                    }
                }
            }
            LocalPlayer.current.statusText = "";
            showGame();

            if (5 == GameContext.getInstance().gameId && stkObj.has("turn")) {
                tienLenTable.prepareTurn();
                if (stkObj.has("lastCards")) {
                    tienLenTable.displayedCards = TienLenGame.parseCards(stkObj.getString("lastCards"));
                    tienLenTable.showPlayedCards = true;
                }
            } else if (3 == GameContext.getInstance().gameId && stkObj.has("turn")) {
                pokerTable.prepareTurn();
                if (stkObj.has("cards")) {
                    final byte selectedCards[] = CardTable.parseCards(stkObj.getString("cards"));
                    pokerTable.setCommunityCards(selectedCards);
                    pokerTable.potMoney = stkObj.getLong("potMoney");
                }
            } else if (2 == GameContext.getInstance().gameId && stkObj.has("turn")) {
                xiToTable.prepareTurn();
                xiToTable.potMoney = stkObj.getLong("potMoney");
            }
            else if (10 == GameContext.getInstance().gameId) {
                if (stkObj.getBoolean("isObserve")) {
                    bauCuaTable.startGame(-1L);
                    bauCuaTable.timeLimit = stkObj.getInt("time");
                    bauCuaTable.elapsedTime2 = (bauCuaTable.timeLimit - stkObj.getInt("remainTime")) * 1000;
                }
            }
            else if (12 == GameContext.getInstance().gameId && stkObj.has("turn")) {
                samTable.prepareTurn();
                if (stkObj.has("lastCards")) {
                    samTable.lastCards = SamTable.parseCards(stkObj.getString("lastCards"));
                    samTable.needsRefresh = true;
                }
            }
            else if (13 == GameContext.getInstance().gameId && stkObj.has("turn")) {

                liengTable.prepareGame();

            }
            else if (14 == GameContext.getInstance().gameId) {

                if (stkObj.has("remainTime") || stkObj.has("chi1")) {
                    mauBinhTable.prepareTurn();
                }
            }
        } else /* Loi khong vao phong choi duoc */ {
            clearScreen();

            msg = stkObj.getString("error_msg");
            dispatch(new LobbyCommand(this, 1, this, msg));
        }
    }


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
                        LocalPlayer.instance.setName(session2.getRoomOpen());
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
                        // the level titles are also the table levels' names (GameContext.tableNames)
                        GameContext.getInstance().tableNames = GameContext.getInstance().levelNames;

                        // Update currency name
                        GameContext.extraValue = packet.getString("currency");
                        System.out.println(
                                new StringBuffer().append("currency = ").append(GameContext.extraValue).toString());

                        // Update payment/SMS related info
                        GameContext.inputText = packet.getString("gameSMS");
                        GameContext.userName = packet.getString("contentSMS");

                        // Initialize charging packages
                        GameContext.pendingRequests.removeAllElements();
                        try {
                            JsonArray chargeArray = packet.getArray("ChargeCards");
                            int size = chargeArray.size();
                            GameContext.nameCache = new String[size];
                            GameContext.boardLayout = new int[size][2];
                            GameContext.cardIndices = new int[size];
                            for (int j = 0; j < size; j++) {
                                Packet cardObj = chargeArray.get(j);
                                String[] cardEntry = new String[3];
                                cardEntry[0] = new StringBuffer().append(cardObj.getInt("id")).append("").toString();
                                cardEntry[1] = cardObj.getString("name");
                                cardEntry[2] = new Boolean(cardObj.getInt("numberInput") == 1).toString();
                                GameContext.pendingRequests.addElement(cardEntry);
                                GameContext.nameCache[j] = cardObj.getString("cardMsg");
                                GameContext.boardLayout[j][0] = cardObj.getInt("len1");
                                GameContext.boardLayout[j][1] = cardObj.getInt("len2");
                                GameContext.cardIndices[j] = cardObj.getInt("id");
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
                            GameContext.vibrationOn = packet.getBool("allowSmsCharge");
                            System.out.println(new StringBuffer().append("allowSmsCharge : ")
                                    .append(GameContext.vibrationOn).toString());
                        }
                        if (packet.has("allowCardCharge")) {
                            GameContext.autoConnect = packet.getBool("allowCardCharge");
                            System.out.println(new StringBuffer().append("allowCardCharge : ")
                                    .append(GameContext.autoConnect).toString());
                        }
                        if (packet.has("messageSMS")) {
                            packet.getString("messageSMS");
                        }
                        GameContext.sessionKey = packet.getString("gameSMS2");
                        GameContext.defaultText = packet.getString("smsValue");
                        GameContext.lastMessage = packet.getString("smsValue2");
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
                                        .append(smsValue).append(GameContext.extraValue)
                                        .append(" trong t\u00e0i kho\u1ea3n?").toString();
                                showDialog(new ConfirmActivateCommand(this, 1, this, prompt, "K\u00edch ho\u1ea1t",
                                        "H\u1ee7y", contentSms, gameSms));
                            }
                        } else {
                            // General login failure
                            showMessage(packet.getString("error_msg"));
                        }

                        String errorText = packet.getString("error_msg");
                        showDialog(new BackCommand(this, 2, this, errorText));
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
                        if (GameContext.getInstance().gameId == 6) { // Chinese chess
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
                        } else if (GameContext.getInstance().gameId != 9) { // Other games
                            matchId = packet.getLong("match_id");
                            minBet = packet.getLong("minBet");
                            connected = true;
                            packet.getInt("capacity");

                            if (GameContext.getInstance().gameId == 4) { // Phom
                                phomTable.addPlayer(LocalPlayer.instance.name, 1, true, true);
                                routeUserEvent(LocalPlayer.instance, true);
                                phomTable.pointsPerCard = (int) minBet;
                            }
                            if (GameContext.getInstance().gameId == 1) { // Ba Cay
                                LocalPlayer.instance.statusText = "";
                                inGame = true;
                            }
                            if (GameContext.getInstance().gameId == 5 || GameContext.getInstance().gameId == 7) { // Tien Len
                                tienLenTable.addPlayer(LocalPlayer.instance.name, 4);
                                routeUserEvent(LocalPlayer.instance, true);
                            }
                            if (GameContext.getInstance().gameId == 11) { // Chan
                                System.out.println(new StringBuffer().append("vao chan: ")
                                        .append(GameContext.getInstance().gameId).toString());
                                chanTable.addPlayer(LocalPlayer.instance.name, 5);
                                routeUserEvent(LocalPlayer.instance, true);
                            }
                            if (GameContext.getInstance().gameId == 3) { // Poker
                                System.out.println(new StringBuffer().append("vao poker: ")
                                        .append(GameContext.getInstance().gameId).toString());
                                pokerTable.addPlayer(LocalPlayer.instance.name, 6);
                                routeUserEvent(LocalPlayer.instance, true);
                            }
                            if (GameContext.getInstance().gameId == 2) { // Xi To
                                System.out.println(new StringBuffer().append("vao xito: ")
                                        .append(GameContext.getInstance().gameId).toString());
                                xiToTable.addPlayer(LocalPlayer.instance.name, 6);
                                routeUserEvent(LocalPlayer.instance, true);
                            }
                            if (GameContext.getInstance().gameId == 10) { // Bau Cua
                                System.out.println(new StringBuffer().append("vao bau cua: ")
                                        .append(GameContext.getInstance().gameId).toString());
                                bauCuaTable.addPlayer(LocalPlayer.instance.name, 6);
                                routeUserEvent(LocalPlayer.instance, true);
                            }
                            if (GameContext.getInstance().gameId == 12) { // Sam
                                System.out.println(new StringBuffer().append("vao sam: ")
                                        .append(GameContext.getInstance().gameId).toString());
                                samTable.addPlayer(LocalPlayer.instance.name, 5);
                                routeUserEvent(LocalPlayer.instance, true);
                                System.out.println(new StringBuffer().append(" table size : ")
                                        .append(samTable.roomStatusExtra).toString());
                            }
                            if (GameContext.getInstance().gameId == 13) { // Lieng
                                liengTable.reset();
                                System.out.println(new StringBuffer().append("vao lieng: ")
                                        .append(GameContext.getInstance().gameId).toString());
                                routeUserEvent(LocalPlayer.instance, true);
                                System.out.println(new StringBuffer().append(" table size : ")
                                        .append(samTable.roomStatusExtra).toString());
                            }
                            if (GameContext.getInstance().gameId == 14) { // Mau Binh
                                int maubinhCountDown = packet.getInt("totalTime");
                                System.out.println(new StringBuffer().append("total time = ")
                                        .append(maubinhCountDown).toString());
                                mauBinhTable.reset();
                                mauBinhTable.setCountdown(maubinhCountDown);
                                System.out.println(new StringBuffer().append("vao mau binh: ")
                                        .append(GameContext.getInstance().gameId).toString());
                                mauBinhTable.addPlayer(LocalPlayer.instance.name, 4);
                                routeUserEvent(LocalPlayer.instance, true);
                                System.out.println(new StringBuffer().append(" table size : ")
                                        .append(mauBinhTable.roomStatusExtra).toString());
                            }
                            if (GameContext.getInstance().gameId == 16) { // Xi Dach
                                xiZachTable.reset();
                                xiZachTable.addPlayer(LocalPlayer.instance.name, 4);
                                xiZachTable.lastOwnerId = LocalPlayer.instance.id;
                                LocalPlayer.instance.inviteStake = minBet;
                                routeUserEvent(LocalPlayer.instance, true);
                                System.out.println(new StringBuffer().append(" table size : ")
                                        .append(xiZachTable.roomStatusExtra).toString());
                            }
                        }
                        // Transition to game screen
                        showGame();
                    } else {
                        hideWaitDialog();
                        String errorText = packet.getString("error_msg");
                        showDialog(new LobbyCommand(this, 1, this, errorText));
                        connected = false;
                        if (GameContext.getInstance().gameId == 6) {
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
                            continue;
                        }
                        invitePending = true;
                        String sourceName = packet.getString("source_username");
                        matchId = packet.getLong("room_id");
                        inviterId = packet.getLong("source_uid");
                        minBet = packet.getLong("minBet");
                        int zone = packet.getInt("zone");
                        hideWaitDialog();
                        showDialog(new MatchInviteCommand(this, 1, this,
                                new StringBuffer().append(sourceName).append(" m\u1eddi b\u1ea1n v\u00e0o ch\u01a1i ")
                                .append(GameContext.getGameNameById(zone)).append(" (c\u01b0\u1ee3c: ")
                                .append(TextUtil.formatNumber(packet.getLong("minBet"))).append(GameContext.extraValue)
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
                        showDialog(new BackCommand(this, 1, this, errorText));
                    }
                    continue;

                case 1103: { // A player left the table
                    if (GameContext.getInstance().gameId == 4) {
                        if (packet.has("uid")) {
                            removeFromGame(packet.getLong("uid"));
                            if (packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                if (PhomRoom.roomStatus == 4) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                }
                                phomTable.roomReset = true;
                                phomTable.show();
                            }
                        }
                        continue;
                    }
                    if (GameContext.getInstance().gameId == 5) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            if (packet.has("sttToi")) {
                                packet.getInt("sttToi");
                            }
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                tienLenTable.getSeat(tienLenTable.getIndex(exitPlayerID)).enabled = true;
                            } catch (Exception e) {
                            }
                            System.out.println(new StringBuffer().append("num of user ")
                                    .append(tienLenTable.playerCount).toString());
                            if (packet.has("newOwner") && packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                tienLenTable.roomReset = true;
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
                    if (GameContext.getInstance().gameId == 10) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                bauCuaTable.getSeat(bauCuaTable.getIndex(exitPlayerID)).enabled = true;
                            } catch (Exception e) {
                            }
                            if (packet.has("newOwner") && packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                if (ObserveTable.roomStatus == 4) {
                                    showMessage("B\u1ea1n l\u00e0 ch\u1ee7 b\u00e0n m\u1edbi!");
                                    bauCuaTable.roomReset = true;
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
                    if (GameContext.getInstance().gameId == 3) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                pokerTable.getSeatById(exitPlayerID).enabled = true;
                            } catch (Exception e) {
                            }
                            System.out.println(new StringBuffer().append("num of user ")
                                    .append(pokerTable.playerCount).toString());
                            if (packet.has("newOwner") && packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                pokerTable.roomReset = true;
                                pokerTable.show();
                            }
                            if (packet.has("money") && LocalPlayer.instance.id == exitPlayerID) {
                                LocalPlayer.instance.money = packet.getLong("money");
                            }
                        }
                        continue;
                    }
                    if (GameContext.getInstance().gameId == 2) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                xiToTable.getSeatById(exitPlayerID).enabled = true;
                            } catch (Exception e) {
                            }
                            System.out.println(new StringBuffer().append("num of user ")
                                    .append(xiToTable.playerCount).toString());
                            if (packet.has("newOwner") && packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                xiToTable.roomReset = true;
                                xiToTable.show();
                            }
                            if (packet.has("money") && LocalPlayer.instance.id == exitPlayerID) {
                                LocalPlayer.instance.money = packet.getLong("money");
                            }
                        }
                        continue;
                    }
                    if (GameContext.getInstance().gameId == 10) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                bauCuaTable.getSeat(bauCuaTable.getIndex(exitPlayerID)).enabled = true;
                            } catch (Exception e) {
                            }
                            if (packet.has("newOwner") && packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                if (ObserveTable.roomStatus == 4) {
                                    bauCuaTable.roomReset = true;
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
                    if (GameContext.getInstance().gameId == 6) {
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
                                showDialog(new LobbyCommand(this, 1, this,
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
                                        showDialog(new BackCommand(this, 1, this,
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
                        showDialog(new BackCommand(this, 1, this, errorText));
                        continue;
                    }
                    if (GameContext.getInstance().gameId == 12) {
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
                                samTable.getSeat(samTable.getIndex(exitPlayerID)).enabled = true;
                            } catch (Exception e) {
                            }
                            System.out.println(new StringBuffer().append("num of user ")
                                    .append(samTable.playerCount).toString());
                            if (packet.has("newOwner") && packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                samTable.roomReset = true;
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
                    if (GameContext.getInstance().gameId == 13) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                liengTable.getSeatById(exitPlayerID).enabled = true;
                            } catch (Exception e) {
                            }
                            System.out.println(new StringBuffer().append("num of user ")
                                    .append(liengTable.userCount).toString());
                            if (packet.has("newOwner") && packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                liengTable.hostMode = true;
                                liengTable.show();
                            }
                            if (packet.has("money") && LocalPlayer.instance.id == exitPlayerID) {
                                LocalPlayer.instance.money = packet.getLong("money");
                            }
                        }
                        continue;
                    }
                    if (GameContext.getInstance().gameId == 14) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                mauBinhTable.getSeat(mauBinhTable.getIndex(exitPlayerID)).enabled = true;
                            } catch (Exception e) {
                            }
                            System.out.println(new StringBuffer().append("num of user ")
                                    .append(mauBinhTable.playerCount).toString());
                            if (packet.has("newOwner") && packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                mauBinhTable.roomReset = true;
                                mauBinhTable.show();
                            }
                            if (packet.has("money") && LocalPlayer.instance.id == exitPlayerID) {
                                LocalPlayer.instance.money = packet.getLong("money");
                            }
                        }
                        continue;
                    }
                    if (GameContext.getInstance().gameId == 16) {
                        if (packet.has("uid")) {
                            long exitPlayerID = packet.getLong("uid");
                            System.out.println(new StringBuffer().append(exitPlayerID).append(" removed!").toString());
                            removeFromGame(exitPlayerID);
                            try {
                                xiZachTable.getSeatById(exitPlayerID).enabled = true;
                            } catch (Exception e) {
                            }
                            System.out.println(new StringBuffer().append("num of user ")
                                    .append(xiZachTable.playerCount).toString());
                            if (packet.has("newOwner")) {
                                if (packet.getLong("newOwner") > 0L) {
                                    xiZachTable.lastOwnerId = packet.getLong("newOwner");
                                    System.out.println(new StringBuffer().append("ownerId = ")
                                            .append(xiZachTable.lastOwnerId).toString());
                                }
                                if (packet.getLong("newOwner") == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    xiZachTable.roomReset = true;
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
                            showDialog(new BackCommand(this, 1, this, exitMessage));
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
                    showDialog(new LobbyCommand(this, 1, this, errorText));
                    continue;
                }

                case 1104: { // Turn result
                    hideWaitDialog();
                    if (returnCode == 1) {
                        // Drop packets of a match that has ended
                        if (!isMatchAlive(packet.getLong("matchId"))) {
                            return;
                        }
                        if (GameContext.getInstance().gameId == 6) {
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
                            if (currID == caroGame.players[1].id) {
                                caroGame.applyMove(otherTurn, false);
                                continue;
                            }
                            caroGame.applyMove(turn, true);
                            continue;
                        }
                        if (GameContext.getInstance().gameId == 4) {
                            long card = packet.getLong("card");
                            long nextId = packet.getLong("next_id");
                            phomTable.onCardPlayed(card, nextId);
                            continue;
                        }
                        if (GameContext.getInstance().gameId == 11) {
                            long card = packet.getLong("card");
                            long nextId = packet.getLong("next_id");
                            chanTable.onCardPlayed(card, nextId);
                            continue;
                        }
                        if (GameContext.getInstance().gameId == 1) {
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
                            if (currId == LocalPlayer.instance.id && GameLogic.gameMode != 1) {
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
                        if (GameContext.getInstance().gameId == 5) {
                            boolean isGiveup = packet.getBool("isGiveup");
                            String cardStr = "";
                            if (!isGiveup) {
                                cardStr = packet.getString("cards");
                            }
                            long currId = packet.getLong("currID");
                            long nextId = packet.getLong("next_id");
                            boolean isNewRound = packet.getBool("isNewRound");
                            tienLenTable.getPlayer4(0).playCards(cardStr, currId, nextId, isNewRound, isGiveup);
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
                                    tienLenTable.getPlayer4(stt).setToiRank(sttToi);
                                }
                            }
                            continue;
                        }
                        if (GameContext.getInstance().gameId == 3) {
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
                                pokerTable.elapsedTime2 = 0L;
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
                                        pokerTable.getSeatById(playerID).finished = true;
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
                        if (GameContext.getInstance().gameId == 2) {
                            System.out.println("turn vao xito");
                            boolean isShow;
                            if (isShow = packet.getBool("isShow")) {
                                long currID = packet.getLong("currID");
                                int card = packet.getInt("card");
                                if (LocalPlayer.instance.id != currID) {
                                    xiToTable.revealCard(currID, (byte) card);
                                    continue;
                                }
                                xiToTable.selecting = false;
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
                                xiToTable.elapsedTime2 = 0L;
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
                                    xiToTable.getSeatById(playerID).finished = true;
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
                        if (GameContext.getInstance().gameId == 10) {
                            hideWaitDialog();
                            long playerID = packet.getLong("uid");
                            long bet = packet.getLong("cash");
                            int nPos = packet.getInt("piece");
                            bauCuaTable.placeBet(playerID, nPos, bet);
                            continue;
                        }
                        if (GameContext.getInstance().gameId == 12) {
                            if (samTable.samDeclared) {
                                System.out.println("chay vao samcall");
                                long currId = packet.getLong("currID");
                                packet.getLong("next_id");
                                boolean isNonCall = packet.getBool("nonCall");
                                samTable.samLocked = isNonCall;
                                System.out.println(new StringBuffer().append("nonCall: ").append(samTable.samLocked)
                                        .toString());
                                samTable.samDeclared = false;
                                samTable.getSeat(0).setCaller(currId);
                                if (!isNonCall) {
                                    samTable.samPlayerId = currId;
                                }
                                samTable.show();
                                continue;
                            }
                            System.out.println("chay vao turn normal");
                            boolean isNonCall = packet.getBool("nonCall");
                            samTable.samLocked = isNonCall;
                            System.out.println(new StringBuffer().append("nonCall1: ").append(samTable.samLocked)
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
                        if (GameContext.getInstance().gameId == 13) {
                            System.out.println("turn vao lieng");
                            long minBetSt = 0L;
                            long maxBetSt = 0L;
                            long firstID = 0L;
                            if (packet.has("nextID")) {
                                minBetSt = packet.getLong("minBet");
                                maxBetSt = packet.getLong("maxBet");
                                firstID = packet.getLong("nextID");
                                liengTable.setNextPlayer(firstID);
                                liengTable.idleNs = 0L;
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
                                liengTable.getSeatById(currId).finished = true;
                            }
                            long potMoney = packet.getLong("potMoney");
                            liengTable.pot = potMoney;
                            if (LocalPlayer.instance.id == firstID) {
                                System.out.println("show vao lieng");
                                liengTable.showBetOptions(minBetSt, maxBetSt);
                            }
                            continue;
                        }
                        if (GameContext.getInstance().gameId == 14) {
                            System.out.println("turn vao mau binh");
                            JsonArray players = packet.getArray("players");
                            int numPlayers = players.size();
                            for (int j = 0; j < numPlayers; j++) {
                                Packet obj = players.get(j);
                                long uid = obj.getLong("uid");
                                mauBinhTable.getSeatById(uid).visible = obj.getBool("isSendCards");
                            }
                            mauBinhTable.show();
                            continue;
                        }
                        if (GameContext.getInstance().gameId == 16) {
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
                                xiZachTable.getSeatById(uid).visible = isOut;
                                xiZachTable.getSeatById(uid).lastIndex = cardValue;
                                System.out.println(new StringBuffer().append("uid =").append(uid)
                                        .append(" sent card = ").append(isOut).toString());
                                if (LocalPlayer.instance.id == uid) {
                                    xiZachTable.getSeatById(uid).lastIndex = cardValue;
                                    xiZachTable.getSeatById(uid).count = subCard;
                                    xiZachTable.stood = isOut;
                                }
                            }
                            xiZachTable.isPlayerTurn = packet.getBool("playerTurn");
                            if (!xiZachTable.isPlayerTurn) {
                                xiZachTable.turnTimeMs = 20000L;
                            }
                            xiZachTable.show();
                        }
                        continue;
                    }
                    if (GameContext.getInstance().gameId == 10) {
                        hideWaitDialog();
                        showMessage(packet.getString("error_msg"));
                        continue;
                    }
                    if (GameContext.getInstance().gameId == 5 || GameContext.getInstance().gameId == 3
                            || GameContext.getInstance().gameId == 2) {
                        tienLenTable.setTurnIndicator(3, 0);
                        showMessage(packet.getString("error_msg"));
                    }
                    if (GameContext.getInstance().gameId == 12) {
                        hideWaitDialog();
                        showMessage(packet.getString("error_msg"));
                        samTable.show();
                    }
                    continue;
                }

                case 1105:
                    hideWaitDialog();
                    handleRoomMessage(packet);
                    continue;

                case 1106: { // Another player joined the table
                    hideWaitDialog();
                    System.out.println(new StringBuffer().append("====================5:").append(matchId)
                            .append(" ; gameID ").append(GameContext.getInstance().gameId).toString());
                    if (returnCode == 1) {
                        long uid;
                        if ((uid = packet.getLong("uid")) != LocalPlayer.instance.id) {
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
                    showDialog(new BackCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1107: { // Channel list
                    if (returnCode == 1) {
                        if (GameContext.getInstance().gameId == 7 || GameContext.getInstance().gameId == 8) {
                            GameContext.getInstance().gameId = 5;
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
                    showDialog(new BackCommand(this, 1, this, errorText));
                    continue;
                }

                case 1108:
                    if (4 != GameContext.getInstance().gameId) {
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
                                GameLogic.gameMode = 2;
                                this.bacayTable.show();
                                betLimit = 0;
                                continue;
                            } catch (Exception e) {
                                continue;
                            }
                        }
                        if (5 == GameContext.getInstance().gameId) {
                            hideWaitDialog();
                            String err = "C\u00f3 l\u1ed7i x\u1ea3y ra.";
                            try {
                                err = packet.getString("error_msg");
                            } catch (Exception e) {
                            }
                            showDialog(new BackCommand(this, 1, this, err));
                            continue;
                        }
                        hideWaitDialog();
                        String errorMsg = "C\u00f3 l\u1ed7i x\u1ea3y ra!";
                        try {
                            errorMsg = packet.getString("error_msg");
                        } catch (Exception e) {
                        }
                        showDialog(new BackCommand(this, 1, this, errorMsg));
                    }
                    continue;

                case 1109: { // Turn notification
                    if (returnCode == 1) {
                        hideWaitDialog();
                        if (GameContext.getInstance().gameId == 1 && this.bacayTable.firstPlayerId == LocalPlayer.instance.id) {
                            showBetMenu(LocalPlayer.instance.money, "Ch\u1ecdn T\u1ed1");
                        }
                        if (GameContext.getInstance().gameId == 4) {
                            long playerId = packet.getLong("uid");
                            phomTable.setCurrentTurn(playerId);
                        }
                        if (GameContext.getInstance().gameId == 5) {
                        }
                        continue;
                    }
                    hideWaitDialog();
                    String errorMsg = "C\u00f3 l\u1ed7i x\u1ea3y ra!";
                    try {
                        errorMsg = packet.getString("error_msg");
                    } catch (Exception e) {
                    }
                    showDialog(new BackCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1110: { // New user joins
                    if (returnCode == 1) {
                        long uid = packet.getLong("uid");
                        hideWaitDialog();
                        if (GameContext.getInstance().gameId == 4) {
                            phomTable.onPlayerJoined(uid);
                        }
                        if (GameContext.getInstance().gameId == 11) {
                            chanTable.onPlayerJoined(uid);
                        }
                        if (GameContext.getInstance().gameId == 5) {
                            tienLenTable.onPlayerJoined(uid);
                        }
                        if (GameContext.getInstance().gameId == 3) {
                            pokerTable.onPlayerJoined(uid);
                        }
                        if (GameContext.getInstance().gameId == 2) {
                            xiToTable.onPlayerJoined(uid);
                        }
                        if (GameContext.getInstance().gameId == 6) {
                            if (caroGame.isFull() && caroGame.players[1].id == LocalPlayer.instance.id) {
                                confirmMatchLeave();
                            }
                            caroGame.setActive(true);
                        }
                        if (GameContext.getInstance().gameId == 10) {
                            bauCuaTable.onPlayerJoined(uid);
                        }
                        if (GameContext.getInstance().gameId == 12) {
                            samTable.onPlayerJoined(uid);
                        }
                        if (GameContext.getInstance().gameId == 13) {
                            liengTable.onPlayerJoined(uid);
                            liengTable.show();
                            System.out.println(new StringBuffer().append("is all ready = ")
                                    .append(liengTable.isAllReady()).toString());
                        }
                        if (GameContext.getInstance().gameId == 14) {
                            mauBinhTable.onPlayerJoined(uid);
                        }
                        if (GameContext.getInstance().gameId == 16) {
                            xiZachTable.onPlayerJoined(uid);
                        }
                        continue;
                    }
                    hideWaitDialog();
                    String errorMsg = packet.getString("error_msg");
                    showDialog(new BackCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1112: // Cards dealt
                    if (returnCode != 1) {
                        if (!isMatchAlive(packet.getLong("matchId"))) {
                            return;
                        }
                        String errorMsg = packet.getString("error_msg");
                        showDialog(new BackCommand(this, 1, this, errorMsg));
                        continue;
                    }
                    if (packet.has("matchId")) {
                        roomMatchId = packet.getInt("matchId");
                    }
                    if (packet.has("matchNum")) {
                        matchNum = packet.getInt("matchNum");
                    }
                    if (GameContext.getInstance().gameId == 4) {
                        hideWaitDialog();
                        long beginUid = packet.getLong("begin_uid");
                        String cards = packet.getString("cards");
                        phomTable.dealCards(cards);
                        phomTable.setCurrentTurn(beginUid);
                    }
                    if (GameContext.getInstance().gameId == 11) {
                        hideWaitDialog();
                        long beginUid = packet.getLong("begin_uid");
                        String cards = packet.getString("cards");
                        chanTable.setCurrentTurn(beginUid);
                        chanTable.dealCards(cards);
                    }
                    if (GameContext.getInstance().gameId == 5) {
                        hideWaitDialog();
                        long beginUid = packet.getLong("begin_uid");
                        String cards = packet.getString("cards");
                        if (LocalPlayer.instance.id == beginUid) {
                            packet.getBool("isNewMatch");
                        }
                        tienLenTable.dealCards(cards);
                        tienLenTable.setCurrentTurn(beginUid);
                    }
                    if (GameContext.getInstance().gameId == 2) {
                        hideWaitDialog();
                        xiToTable.selecting = true;
                        long potMoney = packet.getLong("potMoney");
                        String cards = packet.getString("cards");
                        xiToTable.elapsedTime2 = 0L;
                        xiToTable.setPot(potMoney);
                        xiToTable.dealCards(cards);
                        xiToTable.setNextPlayer(-1L);
                    }
                    if (GameContext.getInstance().gameId == 3) {
                        hideWaitDialog();
                        long beginUid = packet.getLong("begin_uid");
                        long minBetSt = packet.getLong("minBet");
                        long maxBetSt = packet.getLong("maxBet");
                        long potMoney = packet.getLong("potMoney");
                        String cards = packet.getString("cards");
                        pokerTable.setNextPlayer(beginUid);
                        pokerTable.elapsedTime2 = 0L;
                        pokerTable.setPot(potMoney);
                        pokerTable.dealCards(cards);
                        if (LocalPlayer.instance.id == beginUid) {
                            pokerTable.showBetOptions(minBetSt, maxBetSt);
                        }
                        pokerTable.setNextPlayer(beginUid);
                    } else if (GameContext.getInstance().gameId == 10) {
                        hideWaitDialog();
                        bauCuaTable.setCurrentTurn(-1L);
                        int time = packet.getInt("time");
                        bauCuaTable.timeLimit = time;
                    }
                    if (GameContext.getInstance().gameId == 6) {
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
                        System.out.println(new StringBuffer().append("my time = ").append(caroGame.totalTime).toString());
                    }
                    if (GameContext.getInstance().gameId == 1) {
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
                            GameLogic.gameMode = 2;
                            GameLogic.modeElapsed = 0L;
                            this.bacayTable.show();
                            if (this.bacayTable.firstPlayerId == LocalPlayer.instance.id) {
                                showBetMenu(LocalPlayer.instance.money, "Ch\u1ecdn T\u1ed1");
                            }
                        } else {
                            String errorMsg = packet.getString("error_msg");
                            showDialog(new BackCommand(this, 1, this, errorMsg));
                        }
                    }
                    if (GameContext.getInstance().gameId == 12) {
                        hideWaitDialog();
                        String cards = packet.getString("cards");
                        samTable.dealCards(cards);
                        samTable.onDealt();
                    }
                    if (GameContext.getInstance().gameId == 13) {
                        hideWaitDialog();
                        long beginUid = packet.getLong("begin_uid");
                        long minBetSt = packet.getLong("minBet");
                        long maxBetSt = packet.getLong("maxBet");
                        packet.getLong("potMoney");
                        String cards = packet.getString("cards");
                        liengTable.resetTable();
                        liengTable.setNextPlayer(beginUid);
                        liengTable.idleNs = 0L;
                        liengTable.dealCards(cards);
                        if (LocalPlayer.instance.id == beginUid) {
                            liengTable.showBetOptions(minBetSt, maxBetSt);
                        }
                    }
                    if (GameContext.getInstance().gameId == 14) {
                        hideWaitDialog();
                        String cards = packet.getString("cards");
                        mauBinhTable.dealCards(cards);
                        mauBinhTable.startArrange();
                    }
                    if (GameContext.getInstance().gameId == 16) {
                        hideWaitDialog();
                        String cards = packet.getString("cards");
                        int cardType = packet.getInt("cardType");
                        int subCardType = packet.getInt("subCardType");
                        boolean playerTurn = packet.getBool("playerTurn");
                        xiZachTable.dealCards(cards);
                        xiZachTable.isPlayerTurn = playerTurn;
                        xiZachTable.getSeatById(LocalPlayer.instance.id).lastIndex = cardType;
                        xiZachTable.getSeatById(LocalPlayer.instance.id).count = subCardType;
                        if (cardType == 21) {
                            xiZachTable.stood = true;
                        }
                        xiZachTable.onDealt();
                    }
                    continue;

                case 1113: // Match start result
                    if (4 == GameContext.getInstance().gameId) {
                        if (returnCode == 0) {
                            hideWaitDialog();
                            if (!packet.getBool("isEmptyRoom")) {
                                roomListPanel.show();
                            }
                            showDialog(new BackCommand(this, 1, this,
                                    "Kh\u00f4ng c\u00f2n \u0111\u1ee7 ng\u01b0\u1eddi ch\u01a1i!"));
                        }
                        continue;
                    }
                    if (returnCode == 0) {
                        String errorMsg = packet.getString("error_msg");
                        showDialog(new BackCommand(this, 1, this, errorMsg));
                    }
                    if (returnCode == 1 && 6 == GameContext.getInstance().gameId) {
                        hideWaitDialog();
                        showDialog(new BackCommand(this, 1, this, "B\u1eaft \u0111\u1ea7u v\u00e1n m\u1edbi!"));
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
                        showDialog(new BackCommand(this, 2, this,
                                "\u0110\u0103ng k\u00fd th\u00e0nh c\u00f4ng!"));
                        continue;
                    }
                    if (returnCode == 0) {
                        String errorMsg = packet.getString("error_msg");
                        showDialog(new BackCommand(this, 2, this, errorMsg));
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
                            if (GameContext.getInstance().gameId == 4) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    if (PhomRoom.roomStatus == 4) {
                                        showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    }
                                    phomTable.roomReset = true;
                                    phomTable.show();
                                }
                            } else if (GameContext.getInstance().gameId == 5) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    if (TienLenGame.roomStatus == 4) {
                                        showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    }
                                    tienLenTable.roomReset = true;
                                    tienLenTable.show();
                                }
                            } else if (GameContext.getInstance().gameId == 12 && newOwner == LocalPlayer.instance.id) {
                                if (SamTable.roomStatus == 4) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                }
                                samTable.roomReset = true;
                                samTable.show();
                            }
                            if (uid == LocalPlayer.instance.id) {
                                this.bacayTable.reset();
                                phomTable.reset();
                                tienLenTable.reset();
                                pokerTable.reset();
                                caroGame.clear();
                                samTable.reset();
                                if (GameContext.getInstance().gameId == 16 || GameContext.getInstance().gameId == 12
                                        || GameContext.getInstance().gameId == 5
                                        || GameContext.getInstance().gameId == 3
                                        || GameContext.getInstance().gameId == 2) {
                                    LocalPlayer.instance.ready = false;
                                }
                                showDialog(new LobbyCommand(this, 1, this, message));
                            } else {
                                removeFromGame(uid);
                                showGame();
                            }
                        }
                        if (GameContext.getInstance().gameId == 6) {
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
                        if (GameContext.getInstance().gameId != 5 && GameContext.getInstance().gameId != 7
                                && GameContext.getInstance().gameId != 8) {
                            if (GameContext.getInstance().gameId == 4) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    phomTable.roomReset = true;
                                    LocalPlayer.instance.ready = false;
                                    phomTable.updateOwner();
                                    phomTable.show();
                                    continue;
                                }
                                if (oldOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t quy\u1ec1n ch\u1ee7 b\u00e0n v\u00ec kh\u00f4ng b\u1eaft \u0111\u1ea7u tr\u1eadn \u0111\u1ea5u!");
                                    phomTable.roomReset = false;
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
                            if (GameContext.getInstance().gameId == 10) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    bauCuaTable.roomReset = true;
                                    LocalPlayer.instance.ready = false;
                                    bauCuaTable.updateOwner();
                                    bauCuaTable.show();
                                    continue;
                                }
                                if (oldOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t quy\u1ec1n ch\u1ee7 b\u00e0n v\u00ec kh\u00f4ng b\u1eaft \u0111\u1ea7u tr\u1eadn \u0111\u1ea5u!");
                                    bauCuaTable.roomReset = false;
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
                            if (GameContext.getInstance().gameId == 13) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    liengTable.hostMode = true;
                                    LocalPlayer.instance.ready = false;
                                    liengTable.updateOwner();
                                    liengTable.show();
                                    continue;
                                }
                                if (oldOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t quy\u1ec1n ch\u1ee7 b\u00e0n v\u00ec kh\u00f4ng b\u1eaft \u0111\u1ea7u tr\u1eadn \u0111\u1ea5u!");
                                    liengTable.hostMode = false;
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
                            if (GameContext.getInstance().gameId == 14) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    mauBinhTable.roomReset = true;
                                    LocalPlayer.instance.ready = false;
                                    mauBinhTable.updateOwner();
                                    mauBinhTable.show();
                                    continue;
                                }
                                if (oldOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t quy\u1ec1n ch\u1ee7 b\u00e0n v\u00ec kh\u00f4ng b\u1eaft \u0111\u1ea7u tr\u1eadn \u0111\u1ea5u!");
                                    mauBinhTable.roomReset = false;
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
                            if (GameContext.getInstance().gameId == 12) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    samTable.roomReset = true;
                                    LocalPlayer.instance.ready = false;
                                    samTable.updateOwner();
                                    samTable.show();
                                    continue;
                                }
                                if (oldOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t quy\u1ec1n ch\u1ee7 b\u00e0n v\u00ec kh\u00f4ng b\u1eaft \u0111\u1ea7u tr\u1eadn \u0111\u1ea5u!");
                                    samTable.roomReset = false;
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
                            if (GameContext.getInstance().gameId == 2) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    xiToTable.roomReset = true;
                                    LocalPlayer.instance.ready = false;
                                    xiToTable.updateOwner();
                                    xiToTable.show();
                                    continue;
                                }
                                if (oldOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t quy\u1ec1n ch\u1ee7 b\u00e0n v\u00ec kh\u00f4ng b\u1eaft \u0111\u1ea7u tr\u1eadn \u0111\u1ea5u!");
                                    xiToTable.roomReset = false;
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
                            if (GameContext.getInstance().gameId == 3) {
                                if (newOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 tr\u1edf th\u00e0nh ch\u1ee7 b\u00e0n n\u00e0y!");
                                    pokerTable.roomReset = true;
                                    LocalPlayer.instance.ready = false;
                                    pokerTable.updateOwner();
                                    pokerTable.show();
                                    continue;
                                }
                                if (oldOwner == LocalPlayer.instance.id) {
                                    showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t quy\u1ec1n ch\u1ee7 b\u00e0n v\u00ec kh\u00f4ng b\u1eaft \u0111\u1ea7u tr\u1eadn \u0111\u1ea5u!");
                                    pokerTable.roomReset = false;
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
                            tienLenTable.roomReset = true;
                            System.out.println(new StringBuffer().append(" mSimpleTienLen.isRoomOwner = ")
                                    .append(tienLenTable.roomReset).toString());
                            LocalPlayer.instance.ready = false;
                            System.out.println(new StringBuffer().append(" mScreenDock.myInfor.ready = ")
                                    .append(LocalPlayer.instance.ready).toString());
                            tienLenTable.updateOwner();
                            tienLenTable.show();
                            continue;
                        }
                        if (oldOwner == LocalPlayer.instance.id) {
                            showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t quy\u1ec1n ch\u1ee7 b\u00e0n v\u00ec kh\u00f4ng b\u1eaft \u0111\u1ea7u tr\u1eadn \u0111\u1ea5u!");
                            tienLenTable.roomReset = false;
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
                        showDialog(new InviteCommand(this, 8, this, playerInfo, "Ch\u1ea5p nh\u1eadn",
                                "B\u1ecf qua"));
                        continue;
                    }
                    hideWaitDialog();
                    String errorMsg = packet.getString("error_msg");
                    showDialog(new BackCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1119:
                    if (returnCode != 1) {
                        String errorMsg = packet.getString("error_msg");
                        showDialog(new BackCommand(this, 1, this, errorMsg));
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
                        showDialog(new BackCommand(this, 2, this,
                                "B\u1ea1n \u0111\u00e3 c\u1eadp nh\u1eadt th\u00f4ng tin th\u00e0nh c\u00f4ng!"));
                        continue;
                    }
                    if (changeCode == 0) {
                        String error = packet.getString("error_msg");
                        showDialog(new BackCommand(this, 2, this, error));
                    }
                    continue;
                }

                case 1125: {
                    int card = packet.getInt("card");
                    if (GameContext.getInstance().gameId == 4) {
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
                    showDialog(new BackCommand(this, 1, this, errorMsg));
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
                                if (GameContext.getInstance().gameId == 6) {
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
                                room.selected = isPlaying;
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
                                    this.avatarList.getRow(i).getItem().icon = avatarImage;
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
                            request.put("start", this.avatarList.offset);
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
                                        .append(GameContext.extraValue).toString(), id);
                                this.avatarList.addItem(itemAva, 4, context.handler.getFullWidth(),
                                        context.handler.getHeight());
                            }
                        }
                        continue;
                    }
                    hideWaitDialog();
                    String errorMsg = packet.getString("error_msg");
                    showDialog(new BackCommand(this, 1, this, errorMsg));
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
                                    .append(TextUtil.formatNumber(money)).append(GameContext.extraValue).toString(),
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
                            int needRefresh = friendList.level;
                            friendList.level = 0;
                            if (needRefresh != 0) {
                                friendList.show();
                            }
                        } else {
                            this.inviteFriendsForm.setEmpty(true);
                            int needRefresh = this.inviteFriendsForm.level;
                            this.inviteFriendsForm.level = 0;
                            if (needRefresh != 0) {
                                this.inviteFriendsForm.show();
                            }
                        }
                    } else {
                        hideWaitDialog();
                        String errorMsg = packet.getString("error_msg");
                        showDialog(new BackCommand(this, 1, this, errorMsg));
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
                        showDialog(new BackCommand(this, 1, this, "K\u1ebft b\u1ea1n th\u00e0nh c\u00f4ng!"));
                        continue;
                    }
                    String errorText = packet.getString("error_msg");
                    showDialog(new BackCommand(this, 1, this, errorText));
                    continue;
                }

                case 1205: { // Remove friend
                    hideWaitDialog();
                    if (returnCode == 1) {
                        chatPanel.setFriend(false);
                        chatPanel.show();
                        showDialog(new BackCommand(this, 1, this,
                                "B\u1ecf k\u1ebft b\u1ea1n th\u00e0nh c\u00f4ng!"));
                        continue;
                    }
                    String errorText = packet.getString("error_msg");
                    showDialog(new BackCommand(this, 1, this, errorText));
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
                                    .append(TextUtil.formatNumber(money)).append(GameContext.extraValue).toString(),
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
                    showDialog(new BackCommand(this, 1, this,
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
                    showDialog(new BackCommand(this, 1, this,
                            "Kh\u00f4ng l\u1ea5y \u0111\u01b0\u1ee3c th\u00f4ng tin ng\u01b0\u1eddi ch\u01a1i!"));
                    continue;
                }

                case 1211: // Help text or room money limits
                    if (returnCode == 1) {
                        if (packet.has("getHelp")) {
                            hideWaitDialog();
                            GameContext.message = packet.getString("helpContent");
                            ActionForm helpForm = new ActionForm(this.session, "Tr\u1ee3 gi\u00fap");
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
                                    .append(TextUtil.formatNumber(money)).append(GameContext.extraValue).toString(),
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
                    showDialog(new BackCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1213: { // Quick invitation
                    if (returnCode == 1) {
                        long inviterID;
                        if ((inviterID = packet.getLong("uid")) != LocalPlayer.instance.id) {
                            PlayerInfo playerInfo = new PlayerInfo(packet.getInt("level"), packet.getString("username"),
                                    packet.getLong("money"));
                            playerInfo.setUserId(inviterID);
                            showDialog(new SendGameCommand(this, 8, this, playerInfo, "Ch\u1ea5p nh\u1eadn",
                                    "B\u1ecf qua"));
                        }
                        continue;
                    }
                    hideWaitDialog();
                    String errorMsg = packet.getString("error_msg");
                    showDialog(new BackCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1214: { // Chess match accepted
                    hideWaitDialog();
                    if (returnCode == 1) {
                        if (GameContext.getInstance().gameId == 6) {
                            showDialog(new BackCommand(this, 1, this, "Tr\u1eadn \u0111\u1ea5u b\u1eaft \u0111\u1ea7u!"));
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
                    showDialog(new BackCommand(this, 1, this, errorMsg));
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
                        showDialog(new RegisterAction(this, 1, this, "B\u1ea1n ch\u01a1i mu\u1ed1n h\u00f2a?",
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
                            showDialog(new BackCommand(this, 1, this, "Tr\u1eadn \u0111\u1ea5u k\u1ebft th\u00fac!"));
                        } else {
                            showDialog(new BackCommand(this, 1, this, "Hai b\u1ea1n \u0111\u00e3 h\u00f2a!"));
                        }
                        caroGame.setStarted(false);
                        caroGame.setActive(false);
                        caroGame.setTimerRunning(false);
                        caroGame.show();
                        continue;
                    }
                    String errorMsg = packet.getString("error_msg");
                    hideWaitDialog();
                    showDialog(new BackCommand(this, 1, this, errorMsg));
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
                            showDialog(new BackCommand(this, 1, this, "B\u1ea1n \u0111\u00e3 thua!"));
                        } else if (caroGame.isSpectator()) {
                            showDialog(new BackCommand(this, 1, this, "Tr\u1eadn \u0111\u1ea5u k\u1ebft th\u00fac!"));
                        } else {
                            System.out.println("chay vao match thang");
                            showDialog(new BackCommand(this, 1, this, "B\u1ea1n \u0111\u00e3 th\u1eafng!"));
                        }
                        caroGame.setStarted(false);
                        caroGame.setActive(false);
                        caroGame.setTimerRunning(false);
                        caroGame.show();
                        continue;
                    }
                    String errorMsg = packet.getString("error_msg");
                    showDialog(new BackCommand(this, 1, this, errorMsg));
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
                                    GameContext.getInstance().handler.getTextFont(), chatLineCount);
                            int[] arrAvatar = phomTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (tienLenTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getTextFont(), chatLineCount);
                            int[] arrAvatar = tienLenTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (xiToTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getTextFont(), chatLineCount);
                            int[] arrAvatar = xiToTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (pokerTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getTextFont(), chatLineCount);
                            int[] arrAvatar = pokerTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (bauCuaTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getTextFont(), chatLineCount);
                            int[] arrAvatar = bauCuaTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (caroGame.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getTextFont(), chatLineCount);
                            int[] arrAvatar = caroGame.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (samTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getTextFont(), chatLineCount);
                            int[] arrAvatar = samTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (liengTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getTextFont(), chatLineCount);
                            int[] arrAvatar = liengTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (mauBinhTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getTextFont(), chatLineCount);
                            int[] arrAvatar = mauBinhTable.getAvatarPosition(senderId);
                            showBubble(arrAvatar[0], arrAvatar[1], arrText);
                            continue;
                        }
                        if (xiZachTable.isShowing()) {
                            String[] arrText = TextUtil.wrapLines(packet.getString("message"), bubbleWidth,
                                    GameContext.getInstance().handler.getTextFont(), chatLineCount);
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
                    showDialog(new BackCommand(this, 1, this, errorMsg));
                    continue;
                }

                case 1400: { // Buy avatar
                    hideWaitDialog();
                    hideWaitDialog();
                    if (returnCode == 1) {
                        int avatarId = packet.getInt("avatar");
                        LocalPlayer.instance.setAvatarId(avatarId);
                        LocalPlayer.instance.setMoney(packet.getLong("cash"));
                        showDialog(new BackCommand(this, 1, this,
                                "B\u1ea1n \u0111\u00e3 mua avatar th\u00e0nh c\u00f4ng!"));
                        continue;
                    }
                    String errorText = packet.getString("error_msg");
                    showDialog(new BackCommand(this, 1, this, errorText));
                    continue;
                }

                case 1401: { // Level upgrade
                    hideWaitDialog();
                    if (returnCode == 1) {
                        LocalPlayer.instance.setLevel(LocalPlayer.instance.level + 1);
                        chargeMax = LocalPlayer.instance.level;
                        LocalPlayer.instance.setMoney(packet.getLong("cash"));
                        LocalPlayer.instance.setMoneyUpdateLevel(packet.getLong("moneyUpdateLevel"));
                        showDialog(new BackCommand(this, 1, this, "N\u00e2ng c\u1ea5p \u0111\u1ed9 th\u00e0nh c\u00f4ng!"));
                        continue;
                    }
                    String errorText = packet.getString("error_msg");
                    showDialog(new BackCommand(this, 1, this, errorText));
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
                    showDialog(new BackCommand(this, 1, this,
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
                            userComment.avatar = avatar;
                            userComment.setTimestamp(new Date(date));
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
                    showDialog(new BackCommand(this, 1, this,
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
                    showDialog(new BackCommand(this, 1, this, errorMsg));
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
                            ownerAvatarImage = unnamed.CardTable.scaleImage(ownerAvatarImage, 30, 30);
                        }
                        System.out.println(new StringBuffer().append("myid : ").append(LocalPlayer.instance.id)
                                .toString());
                        if (userID == LocalPlayer.instance.id) {
                            GameContext.avatarImages[GameContext.avatarMax] = ownerAvatarImage;
                            System.out.println("get custom image !");
                        }
                    }
                    continue;

                case 1602: // Server notices, charge history and images
                    if (returnCode == 1) {
                        if (packet.has("notification") && packet.getBool("notification")) {
                            showNotice(packet.getString("msg"));
                            continue;
                        }
                        if (packet.has("adminMessage") && packet.getBool("adminMessage")) {
                            try {
                                boolean disconnect;
                                if (packet.has("disconnect") && (disconnect = packet.getBool("disconnect"))) {
                                    resetScreen();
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
                                        .append(TextUtil.formatNumber(newMoney)).append(GameContext.extraValue)
                                        .toString(), " ", 0);
                                chargeHistoryForm.addItem(header, 4, context.handler.getFullWidth(),
                                        context.handler.getHeight());
                            }
                            for (int i = 0; i < count; i++) {
                                Packet item = history.get(i);
                                long money = item.getLong("money");
                                String phone = item.getString("phone");
                                String time = item.getString("time");
                                int index = chargeHistoryForm.level * chargeHistoryForm.maxLevel + i + 1;
                                ListItem row = new ListItem(-1L,
                                        new StringBuffer().append(index).append(": ").append(phone).append("  :  +")
                                        .append(TextUtil.formatNumber(money)).append(GameContext.extraValue)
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
                                if (GameContext.loadImageByName(imgName, image)) {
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
                            ownerAvatarImage = unnamed.CardTable.scaleImage(ownerAvatarImage, 30, 30);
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
                        data.isHighlighted = obj.getBool("isReaded");
                        data.imageIndex = messID;
                        data.senderName = subject;
                        data.message = detail;
                        data.time = date;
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
                                LocalPlayer.instance.guildCost = createFee;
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
                                    int needRefresh = clanList.level;
                                    clanList.level = 0;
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
                                            .append(TextUtil.formatNumber(money)).append(GameContext.extraValue)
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
                                    int needRefresh = clanMemberList.level;
                                    clanMemberList.level = 0;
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
                                                .append(TextUtil.formatNumber(money)).append(GameContext.extraValue)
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
                                        int needRefresh = this.inviteFriendsForm.level;
                                        this.inviteFriendsForm.level = 0;
                                        if (needRefresh != 0) {
                                            this.inviteFriendsForm.show();
                                        }
                                    }
                                    continue;
                                }
                                hideWaitDialog();
                                String errorMsg = packet.getString("error_msg");
                                showDialog(new BackCommand(this, 1, this, errorMsg));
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
                                        int needRefresh = this.chatPanel3.pageIndex;
                                        this.chatPanel3.pageIndex = 0;
                                        if (needRefresh != 0) {
                                            this.chatPanel3.show();
                                        }
                                    }
                                    this.chatPanel3.refresh();
                                    hideWaitDialog();
                                    continue;
                                }
                                showDialog(new BackCommand(this, 1, this,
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


    public final boolean handleKey(int keyCode) {
        if (super.handleKey(keyCode)) {
            return true;
        }
        return false;
    }

    public final void enterTab(String tabTitle, long tabTime) {
        refreshMenu();
        showMenu();
        hideMenu();
        this.chatPanel4.setTime(tabTime);
        if (this.chatPanel4.hasTab(tabTitle)) {
            this.chatPanel4.addTab(tabTitle, tabTime);
        }
        System.out.println(new StringBuffer().append("getTabLen: ").append(this.chatPanel4.getTabCount()).toString());
        this.chatPanel4.loading = false;
        this.active2 = false;
        if (!this.chatPanel4.isReady()) this.chatPanel4.refresh();
    }

    public final void showLoading(String text) {
        showDialog(new SortHandDialog(this, 1, this, text, true));
    }

    public final void showPleaseWait() {
        showDialog(new SortHandPopup(this, 1, this, "Xin ch\u1edd...", true));
    }

    public final void startMatch(long aMatchId, int seatId) {
        System.out.print(new StringBuffer().append("aMatchId").append(aMatchId).toString());
        try {
            inGame = false;
            Packet packet13 = MessageFactory.buildLeaveSeat(LocalPlayer.session.id, aMatchId, seatId);
            context.network.send(packet13);
        } catch (Throwable throwable187) {
            throwable187.printStackTrace();
        }
    }

    private void showNotice(String text) {
        this.hasError = true;
        this.errorText = text;
        this.noticeElapsed = 0L;
        this.menuIndex = 0;
    }

    public final void paintNotice(Graphics g) {
        if (this.hasError) {
            g.setColor(7846724);
            g.fillRoundRect(5, this.menuIndex - 20, g.getClipWidth() - 10, 20, 8, 8);
            GameContext.getInstance().handler.getDrawFont().draw(g, this.errorText, 120, this.menuIndex - 20, 17);
        }
    }

    public final void update(long delta) {
        super.update(delta);
        // The notice slides in during the first half of its duration and out during the second
        if (this.hasError) {
            noticeElapsed += delta;
            if (noticeElapsed >= noticeDuration) {
                hasError = false;
            } else if (noticeElapsed >= noticeDuration / 2L) {
                menuIndex--;
                if (menuIndex < 0) menuIndex = 0;
            } else {
                menuIndex++;
                if (menuIndex > 20) menuIndex = 20;
            }
        }
        if (bubbleShown) {
            bubbleElapsed += delta;
            if (bubbleElapsed > 4000L) bubbleShown = false;
        }
        if (disconnectPending && !context.network.isConnected()) {
            closeDialog();
            disconnectPending = false;
            resetScreen();
            session2.release();
            closeDialog();
            showMessage("B\u1ea1n \u0111\u00e3 m\u1ea5t k\u1ebft n\u1ed1i \u0111\u1ebfn Server. Vui l\u00f2ng \u0111\u0103ng nh\u1eadp l\u1ea1i!");
        }
    }

    private static boolean isCurrentPlayer(long userId) {
        if (AppContext.matchId == userId) {
            return true;
        }
        return false;
    }

    private void showError(String text) {
        showDialog(new SortHandCommand(this, 1, this, text));
    }

    private void showBubble(int bubbleX, int bubbleY, String[] bubbleLines) {
        this.bubbleX = bubbleX;
        this.bubbleY = bubbleY;
        this.bubbleLines = bubbleLines;
        this.bubbleShown = true;
        this.bubbleElapsed = 0L;
    }

    public final void paintBubble(Graphics g) {
        if (!this.bubbleShown) return;

        // Draw bubble background
        g.setColor(16749824);
        g.fillRect(bubbleX - bubbleWidth / 2 - 1, bubbleY - chatLineCount * 15 - 1, bubbleWidth + 2, chatLineCount * 15 + 2);
        g.fillTriangle(bubbleX - 1, bubbleY, bubbleX + 10, bubbleY, bubbleX - 1, bubbleY + 10);
        g.setColor(15658751);
        g.fillRect(bubbleX - bubbleWidth / 2, bubbleY - chatLineCount * 15, bubbleWidth, chatLineCount * 15);
        g.fillTriangle(bubbleX, bubbleY, bubbleX + 8, bubbleY, bubbleX, bubbleY + 8);

        // Draw text lines
        for (int i = 0; i < bubbleLines.length; i++) {
            String line = bubbleLines[i];
            int halfWidth = GameContext.getInstance().handler.getTextFont().stringWidth(line) / 2;
            StringBuffer word = new StringBuffer();
            int offset = 0;

            for (int j = 0; j < line.length(); ++j) {
                word.setLength(0);
                while (j < line.length() && line.charAt(j) != ' ') {
                    word.append(line.charAt(j));
                    j++;
                }

                if (word.length() > 0) {
                    if (Emoticons.isCode(word.toString().trim())) {
                        Emoticons.draw(g, word.toString(), bubbleX + offset - halfWidth, bubbleY - chatLineCount * 15 + i * 15, 20);
                    } else {
                        GameContext.getInstance().handler.getTextFont().draw(g, word.toString(), bubbleX + offset - halfWidth, bubbleY - chatLineCount * 15 + i * 15, 20);
                    }
                    offset += GameContext.getInstance().handler.getTextFont().stringWidth(word.toString()) + GameContext.getInstance().handler.getTextFont().stringWidth(" ");
                }
            }
        }
    }

    static boolean setLocked(AppContext appContext, boolean locked) {
        return appContext.locked = locked;
    }

    static boolean isLocked(AppContext appContext) {
        return appContext.locked;
    }


    // Applies the end-of-match packet to the table of the current game
    private void handleMatchResult(Packet pkt) {
        System.out.println("test phat");
        pkt.readInt("mid");
        // get response code
        int resCode = pkt.readInt("code");
        // make sure player in current game
        long matchId = pkt.readLong("matchId");
        if (!isCurrentPlayer(matchId))
            return;
        if (GameContext.getInstance().gameId == 6) {
            long idWin = pkt.readLong("idWin");
            long userMoney = pkt.readLong("ownerMoney");
            long challengerMoney = pkt.readLong("playerMoney");
            boolean isDraw = pkt.readBoolean("isDraw");
            caroGame.players[0].money = userMoney;
            caroGame.players[1].money = challengerMoney;
            String winnerName;
            if (isDraw) {
                winnerName = "Hòa ván!";
            } else if (idWin == LocalPlayer.instance.id) {
                System.out.println("chay vao chu ban");
                winnerName = "Bạn đã thắng!";
                caroGame.markFinished(true, true);
            } else if (caroGame.isOpponentWaiting()) {
                System.out.println("chay vao nguoi xem");
                winnerName = "Kết thúc trận đấu!";
            } else {
                winnerName = "Bạn đã thua!";
                caroGame.markFinished(true, false);
            }
            caroGame.setPlaying(false);
            caroGame.setMyTurn(false);
            caroGame.setOpponentConnected(false);
            caroGame.refreshMenu();
            resetView();
            showDialog(new ResultCommand(this, 1, this, winnerName));
        } else {
            hideWaitDialog();
        }

        if (GameContext.getInstance().gameId == 4) {
            boolean hetTien;

            int indexPhomNum = pkt.readInt("u_type");

            pkt.readInt("winner");

            JsonArray Players = pkt.readArray("Players");
            for (int z = 0; z < Players.size(); z++) {
                Packet p = Players.get(z);
                long points = p.readLong("point");
                long money = p.readLong("money");
                String listCard = p.readString("cards");
                long uid = p.readLong("uid");
                boolean iswin = p.readBoolean("is_win");

                hetTien = p.readBoolean("hetTien");

                phomTable.bao_applyMatchEnd(uid, listCard, points, money, indexPhomNum, iswin, hetTien);
            }
            if (pkt.hasKey("newOwner")) {
                if (LocalPlayer.instance.id == pkt.readInt("newOwner")) {
                    phomTable.roomReset = true;
                }
            }
            phomTable.showEndResult();
        }

        if (GameContext.getInstance().gameId == 1) {
            GameLogic.gameMode = 1;
            resetView();
            bacayTable.showPreGameMenu();
            LocalPlayer.instance.inRound = false;
            if (resCode == 1) {
                closing = false;
                JsonArray Winners = pkt.readArray("Winners");
                int tempCount = Winners.size();
                for (int z = 0; z < tempCount; z++) {
                    Packet p = Winners.get(z);
                    long uid = p.readLong("uid");
                    boolean isWin = p.readBoolean("isWin");
                    long cash = p.readLong("money");
                    long money = p.readLong("Cash");
                    if (uid == LocalPlayer.instance.id) {
                        long Chenhlech = LocalPlayer.instance.money - money;
                        if (Chenhlech < 0) {
                            LocalPlayer.instance.statusText = "Bạn thắng và được:"
                                    + TextUtil.formatNumber(-Chenhlech) + GameContext.extraValue;
                            LocalPlayer.instance.money = money;
                        } else {
                            if (Chenhlech == 0) {
                                LocalPlayer.instance.statusText = "Bạn không được gì!";
                            } else {
                                LocalPlayer.instance.statusText = "Bạn thua và mất:"
                                        + TextUtil.formatNumber(Chenhlech)
                                        + GameContext.extraValue;
                                LocalPlayer.instance.money = money;
                            }
                        }
                    } else {
                        bacayTable.applyResult(uid, cash, isWin);
                        bacayTable.setBalance(uid, money);
                    }
                }
                if (inGame) {
                    long Chenhlech = LocalPlayer.instance.money
                            - pkt.readLong("room_owner_cash");
                    if (Chenhlech < 0) {
                        LocalPlayer.instance.statusText = "Bạn thắng và được:"
                                + TextUtil.formatNumber(-Chenhlech) + GameContext.extraValue;
                        LocalPlayer.instance.money = pkt
                                .readLong("room_owner_cash");
                    } else {
                        if (Chenhlech == 0) {
                            LocalPlayer.instance.statusText = "Bạn không được gì!";
                        } else {
                            LocalPlayer.instance.statusText = "Bạn thua và mất:"
                                    + TextUtil.formatNumber(Chenhlech)
                                    + GameContext.extraValue;
                            LocalPlayer.instance.money = pkt
                                    .readLong("room_owner_cash");
                        }
                    }
                } else {
                    long uid = pkt.readLong("new_room_owner_id");
                    bacayTable.setBalance(uid,
                            pkt.readLong("room_owner_cash"));
                }

                JsonArray Pokers = pkt.readArray("Pokers");
                int tempCount1 = Pokers.size();
                for (int z = 0; z < tempCount1; z++) {
                    Packet p = Pokers.get(z);
                    long uid = p.readLong("uid");
                    int[] listpoker = new int[3];
                    // card index: rank plus suit offset, nine ranks per suit
                    JsonArray first_poker = p.readArray("first_poker");
                    Packet card = first_poker.get(0);
                    int index = card.readInt("number") - 1;
                    int index2 = card.readInt("type");
                    index2 = TextUtil.remapIndex(index2);
                    listpoker[0] = index + (index2 - 1) * 9;

                    JsonArray second_poker = p.readArray("second_poker");
                    card = second_poker.get(0);
                    index = card.readInt("number") - 1;
                    index2 = card.readInt("type");
                    index2 = TextUtil.remapIndex(index2);
                    listpoker[1] = index + (index2 - 1) * 9;

                    JsonArray third_poker = p.readArray("third_poker");
                    card = third_poker.get(0);
                    index = card.readInt("number") - 1;
                    index2 = card.readInt("type");
                    index2 = TextUtil.remapIndex(index2);
                    listpoker[2] = index + (index2 - 1) * 9;
                    bacayTable.setCards(uid, listpoker);
                }
                bacayTable.onShow();
                GameLogic.modeElapsed = 0;
                betLimit = 0;
                showMessage(LocalPlayer.instance.statusText);
            } else {
                String errorMsg = pkt.readString("error_msg");
                showDialog(new BackCommand(this, 1, this, errorMsg));
            }
        }

        if (GameContext.getInstance().gameId == 1 && resCode != 1) {
            String errorMsg = pkt.readString("error_msg");
            showDialog(new BackCommand(this, 1, this, errorMsg));
        }

        if (GameContext.getInstance().gameId == 5) {
            resetView();
            if (resCode == 1) {
                if (pkt.hasKey("uid")) {
                    long id = pkt.readLong("uid");
                    removeFromGame(id);
                    if (id == LocalPlayer.instance.id) {
                        LocalPlayer.instance.active = false;
                        tienLenTable.roomReset = false;
                    }
                }
                JsonArray list = pkt.readArray("HetTienList");
                for (int i = 0; i < list.size(); i++) {
                    Packet p = list.get(i);
                    long uid = p.readLong("uid");
                    if (uid == LocalPlayer.instance.id) {
                        LocalPlayer.instance.active = false;
                        tienLenTable.roomReset = false;
                        showDialog(new BackCommand(this, 1, this, "Bạn không đủ " + GameContext.extraValue + " để chơi tiếp!"));
                        removeFromGame(uid);
                    } else {
                        removeFromGame(uid);
                    }
                }
                JsonArray CashList = pkt.readArray("CashList");
                for (int i = 0; i < CashList.size(); i++) {
                    Packet p = CashList.get(i);
                    long uid = p.readLong("uid");
                    long money = p.readLong("cash");
                    int id = tienLenTable.findIndex(uid);
                    tienLenTable.getPlayer4(id).player.money = money;
                }
                if (pkt.hasKey("toiList")) {
                    JsonArray TOI = pkt.readArray("toiList");
                    for (int i = 0; i < TOI.size(); i++) {
                        Packet p = TOI.get(i);
                        long uid = p.readLong("uid");
                        int stt = p.readInt("sttToi");
                        int id = tienLenTable.findIndex(uid);
                        tienLenTable.getPlayer4(id).maxTurns = stt;
                    }
                }

                long idWin = pkt.readLong("idWin");
                int perfectType = pkt.readInt("perfectType");
                if (perfectType > 0) {
                    String winText;
                    switch (perfectType) {
                        case 7:
                            winText = "Tới trắng tứ quý!";
                            break;

                        case 8:
                            winText = "Tới trắng 3 đôi thông có 3 bích!";
                            break;

                        case 9:
                            winText = "Tới trắng 5 đôi thông!";
                            break;

                        case 10:
                            winText = "Tới trắng 6 đôi!";
                            break;

                        case 11:
                            winText = "Tới trắng sảnh rồng!";
                            break;

                        default:
                            winText = "";
                            break;
                    }
                    tienLenTable.statusText = "" + winText;
                    JsonArray result = pkt.readArray("result");
                    for (int i = 0; i < result.size(); i++) {
                        Packet p = result.get(i);
                        long uid = p.readLong("uid");
                        String listCard = p.readString("cards");
                        long money = p.readLong("money");
                        String desc = p.readString("note");
                        tienLenTable.onPlayed(uid, listCard, idWin, money, desc, perfectType);
                        this.tienLenTable.refreshBoard();
                    }

                } else {
                    boolean isFight = pkt.readBoolean("isFight");
                    if (isFight) {
                        long userFightId = pkt.readLong("be_fight");
                        long challengerId = pkt.readLong("fighter");
                        long gold = pkt.readLong("money");
                        long userFightPreId = -1;
                        long challengerPreId = -1;
                        boolean isOverFight = pkt.readBoolean("isOverFight");
                        if (isOverFight) {
                            userFightPreId = pkt.readLong("pre_be_fight");
                            challengerPreId = pkt.readLong("oldMoney");
                        }
                        tienLenTable.startTimer(userFightId, challengerId, gold, userFightPreId, challengerPreId);

                    }

                    if (pkt.hasKey("lastCards")) {
                        long uid = 0;
                        try {
                            uid = pkt.readLong("uidTurn");
                        } catch (Exception e) {
                        }
                        if (uid == 0) {
                            uid = idWin;
                        }
                        byte[] cards = TienLenGame.decodeCards(pkt.readString("lastCards"));
                        if (LocalPlayer.instance.id != uid) {
                            this.tienLenTable.players[this.tienLenTable.findIndex(uid)].cardCount -= cards.length;
                        } else {
                            this.tienLenTable.getPlayer4(0).removeCards(cards);
                        }
                        this.tienLenTable.pendingCards = new byte[this.tienLenTable.displayedCards.length];
                        for (int i = 0; i < this.tienLenTable.pendingCards.length; i++) {
                            this.tienLenTable.pendingCards[i] = this.tienLenTable.displayedCards[i];
                        }
                        this.tienLenTable.displayedCards = cards;
                    }

                    if (pkt.hasKey("newOwner")) {
                        long newOwner = pkt.readLong("newOwner");
                        if (newOwner == LocalPlayer.instance.id) {
                            System.out.println("tui là chủ room mới!!!!");
                            showMessage("Bạn đã trở thành chủ bàn này!");
                            this.tienLenTable.roomReset = true;
                            this.tienLenTable.prepareTurn();
                        }
                    }
                    JsonArray result = pkt.readArray("result");
                    for (int i = 0; i < result.size(); i++) {
                        Packet p = result.get(i);
                        long uid = p.readLong("uid");
                        long money = p.readLong("money");
                        String desc = p.readString("note");
                        String cards = "";
                        if (uid != idWin) {
                            cards = p.readString("cards");
                        } else {
                            uid = idWin;
                        }
                        tienLenTable.onPlayed(uid, cards, idWin, money, desc, perfectType);
                    }
                }
                this.tienLenTable.showEndResult();
            } else {
                String errorMsg = pkt.readString("error_msg");
                showDialog(new BackCommand(this, 1, this, errorMsg));
            }
        }

        if (GameContext.getInstance().gameId == 3) {
            if (resCode == 1) {
                resetView();

                if (pkt.hasKey("uid")) {
                    long id = pkt.readLong("uid");
                    removeFromGame(id);
                    if (id == LocalPlayer.instance.id) {
                        LocalPlayer.instance.active = false;
                        pokerTable.roomReset = false;
                    }
                }
                long potMoney = pkt.readLong("potMoney");
                JsonArray playerList = pkt.readArray("playerList");
                for (int i = 0; i < playerList.size(); i++) {
                    Packet p = playerList.get(i);
                    long uid = p.readLong("uid");
                    long cash = p.readLong("cash");
                    long money = p.readLong("money");
                    String cards = p.readString("cards");
                    boolean isFold = p.readBoolean("isFold");

                    pokerTable.getPlayerById(uid).finished = isFold;

                    if (p.hasKey("cardsType")) {
                        pokerTable.getPlayerById(uid).lastIndex = p.readInt("cardsType");
                        /* info for auto fight */
                        if (LocalPlayer.instance.id == uid) {
                            if (p.hasKey("focusCards")) {
                                byte[] focusCards = CardTable.decodeCards(p.readString("focusCards"));
                                pokerTable.selectedCards = focusCards;
                            }
                        }
                    }

                    if (uid != LocalPlayer.instance.id) {
                        pokerTable.getPlayerById(uid).dealHand(cards);
                    }

                    boolean cannotContinue = p.readBoolean("notEnoughMoney");
                    if (cannotContinue) {
                        if (uid == LocalPlayer.instance.id) {
                            LocalPlayer.instance.active = false;
                            pokerTable.roomReset = false;
                            showDialog(new BackCommand(this, 1, this,
                                    "Bạn không đủ " + GameContext.extraValue + " để chơi tiếp!"));
                            removeFromGame(uid);
                        } else {
                            removeFromGame(uid);
                        }
                    }

                    pokerTable.getPlayerById(uid).player.money = cash;
                    pokerTable.getPlayerById(uid).addCoins(money);


                }

                String remaining;
                if (!(remaining = pkt.readString("poker")).equals("")) {
                    byte[] remainingPlayers = CardTable.decodeCards(remaining);
                    pokerTable.setCommunityCards(remainingPlayers);
                }

                pokerTable.potMoney = potMoney;

                pokerTable.setTimers(30, 3000L);

                pokerTable.showEndResult();

            }

        }
        else if (GameContext.getInstance().gameId == 2) {
            int z, length1;

            if (resCode == 1) {
                resetView();
                if (pkt.hasKey("uid")) {
                    long id = pkt.readLong("uid");
                    removeFromGame(id);
                    if (id == LocalPlayer.instance.id) {
                        LocalPlayer.instance.active = false;
                        xiToTable.roomReset = false;
                    }
                }
                long potMoney = pkt.readLong("potMoney");
                JsonArray playerList = pkt.readArray("playerList");
                for (z = 0, length1 = playerList.size(); z < length1; z++) {
                    Packet p = playerList.get(z);
                    long uid = p.readLong("uid");
                    long cash = p.readLong("cash");
                    long money = p.readLong("money");
                    String cards = p.readString("cards");
                    boolean isFold = p.readBoolean("isFold");

                    xiToTable.getPlayerById(uid).finished = isFold;

                    if (p.hasKey("cardsType")) {
                        xiToTable.getPlayerById(uid).lastIndex = p.readInt("cardsType");
						/* info for auto fight */
                        if (LocalPlayer.instance.id == uid) {
                            if (p.hasKey("focusCards")) {
                                byte[] focusCards = TienlenPlayerPanel.decodeCards(p.readString("focusCards"));
                                xiToTable.selectedCards = focusCards;
                            }
                        }
                    }

                    xiToTable.getPlayerById(uid).dealHand(cards);

                    boolean cannotContinue = p.readBoolean("notEnoughMoney");
                    if (cannotContinue) {
                        if (uid == LocalPlayer.instance.id) {
                            LocalPlayer.instance.active = false;
                            xiToTable.roomReset = false;
                            String info = "Bạn không đủ " + GameContext.extraValue + " để chơi tiếp!";
                            showDialog(new BackCommand(this, 1, this, info));
                            removeFromGame(uid);
                        } else {
                            removeFromGame(uid);
                        }
                    }

                    xiToTable.getPlayerById(uid).player.money = cash;
                    xiToTable.getPlayerById(uid).addCoins(money);

                }

                xiToTable.potMoney = potMoney;

                xiToTable.setTimers(30, 3000L);

                xiToTable.showEndResult();
            }
        }
        else if (GameContext.getInstance().gameId == 10) {

            System.out.println("end bau cua!");

            System.out.println("end game: " + bauCuaTable.timeLimit);

            resetView();

            JsonArray playerList = pkt.readArray("playerList");
            for (int i = 0; i < playerList.size(); i++) {
                Packet p = playerList.get(i);
                long uid = p.readLong("uid");
                long cash = p.readLong("cash");
                long money = p.readLong("money");
                boolean cannotContinue = p.readBoolean("notEnoughMoney");
                if (cannotContinue) {
                    if (uid == LocalPlayer.instance.id) {
                        LocalPlayer.instance.active = false;
                        bauCuaTable.roomReset = false;
                        showDialog(new BackCommand(this, 1,
                                this, "Bạn không đủ tiền để chơi tiếp!"));
                        removeFromGame(uid);
                    } else {
                        removeFromGame(uid);
                    }
                }

                int id = bauCuaTable.findIndex(uid);

                bauCuaTable.getPlayer(id).player.money = cash;

                if (money > 0) {
                    bauCuaTable.getPlayer(id).message = "+"
                            + TextUtil.formatNumber((money))
                            + GameContext.extraValue;
                } else {
                    bauCuaTable.getPlayer(id).message = ""
                            + TextUtil.formatNumber((money))
                            + GameContext.extraValue;

                }

            }
            JsonArray results = pkt.readArray("result");
            int[] bArr = new int[results.size()];
            for (int i = 0; i < bArr.length; i++) {
                Packet p = results.get(i);
                String s = "" + i;
                bArr[i] = p.readInt(s);
                System.out.println("bArr[i]" + bArr[i]);
            }

            bauCuaTable.shakeResults = bArr;

            bauCuaTable.showEndResult();

        }
        else if (GameContext.getInstance().gameId == 12) {
            resetView();
            if (resCode == 1) {
                if (pkt.hasKey("uid")) {
                    long id = pkt.readLong("uid");
                    removeFromGame(id);
                    if (id == LocalPlayer.instance.id) {
                        LocalPlayer.instance.active = false;
                        samTable.roomReset = false;
                    }
                }
                JsonArray list = pkt.readArray("HetTienList");
                for (int i = 0; i < list.size(); i++) {
                    Packet p = list.get(i);
                    long uid = p.readLong("uid");
                    if (uid == LocalPlayer.instance.id) {
                        LocalPlayer.instance.active = false;
                        samTable.roomReset = false;
                        showDialog(new BackCommand(this, 1, this, "Bạn không đủ " + GameContext.extraValue + " để chơi tiếp!"));
                        removeFromGame(uid);
                    } else {
                        removeFromGame(uid);
                    }
                }
                JsonArray CashList = pkt.readArray("CashList");
                for (int i = 0; i < CashList.size(); i++) {
                    Packet p = CashList.get(i);
                    long uid = p.readLong("uid");
                    long money = p.readLong("cash");
                    int id = samTable.findIndex(uid);
                    samTable.getPlayer(id).player.money = money;
                }

                long idWin = pkt.readLong("idWin");
                int perfectType = pkt.readInt("perfectType");
                boolean isFight = pkt.readBoolean("isFight");
                if (isFight) {
                    long userFightId = pkt.readLong("be_fight");
                    long challengerId = pkt.readLong("fighter");
                    long gold = pkt.readLong("money");
                    long userFightPreId = -1;
                    long challengerPreId = -1;
                    boolean isOverFight = pkt.readBoolean("isOverFight");
                    if (isOverFight) {
                        userFightPreId = pkt.readLong("pre_be_fight");
                        challengerPreId = pkt.readLong("oldMoney");
                    }
                    samTable.startTimer(userFightId, challengerId, gold, userFightPreId, challengerPreId);
                }

                if (pkt.hasKey("lastCards")) {
                    long uid = 0;
                    try {
                        uid = pkt.readLong("uidTurn");
                    } catch (Exception e) {
                    }
                    if (uid == 0) {
                        uid = idWin;
                    }
                    byte[] cards = SamTable.decodeCards(pkt.readString("lastCards"));
                    if (LocalPlayer.instance.id != uid) {
                        samTable.players[samTable.findIndex(uid)].cardCount -= cards.length;
                    } else {
                        samTable.getPlayer(0).removeCards(cards);
                    }
                    samTable.pendingCards = new byte[samTable.lastCards.length];
                    for (int i = 0; i < samTable.pendingCards.length; i++) {
                        samTable.pendingCards[i] = samTable.lastCards[i];
                    }
                    samTable.lastCards = cards;
                }

                if (pkt.hasKey("newOwner")) {
                    long newOwner = pkt.readLong("newOwner");
                    if (newOwner == LocalPlayer.instance.id) {
                        System.out.println("tui là chủ room mới!!!!");
                        showMessage("Bạn đã trở thành chủ bàn này!");
                        samTable.roomReset = true;
                        samTable.prepareTurn();
                    }
                }
                JsonArray result = pkt.readArray("result");
                for (int i = 0; i < result.size(); i++) {
                    Packet p = result.get(i);
                    long uid = p.readLong("uid");
                    long money = p.readLong("money");
                    String desc = p.readString("note");
                    String cards = "";
                    if (uid != idWin) {
                        cards = p.readString("cards");
                        System.out.println("myid : " + samTable.account.id);
                    } else {
                        uid = idWin;
                    }
                    System.out.println("uid : " + uid + " cards : " + cards + " money :" + money);
                    samTable.onPlayed(uid, cards, idWin, money, desc, perfectType);
                }
                samTable.showEndResult();
            } else {
                String errorMsg = pkt.readString("error_msg");
                showDialog(new BackCommand(this, 1, this, errorMsg));
            }
        }

        if (GameContext.getInstance().gameId == 13 && resCode == 1) {
            resetView();
            if (pkt.hasKey("uid")) {
                long uID = pkt.readLong("uid");
                removeFromGame(uID);
                if (uID == LocalPlayer.instance.id) {
                    LocalPlayer.instance.active = false;
                    this.liengTable.hostMode = false;
                }
            }
            long potMoney = pkt.readLong("potMoney");
            JsonArray playerList = pkt.readArray("playerList");
            for (int i = 0; i < playerList.size(); i++) {
                Packet p = playerList.get(i);
                long uID = p.readLong("uid");
                long cash = p.readLong("cash");
                long money = p.readLong("money");
                String cards = p.readString("cards");
                boolean state = p.readBoolean("isFold");

                this.liengTable.getPlayerById(uID).finished = state;

                if (p.hasKey("cardsType")) {
                    System.out.println("chay vao get cardtype");
                    this.liengTable.getPlayerById(uID).lastIndex = p
                            .readInt("cardsType");
                }

                if (uID != LocalPlayer.instance.id) {
                    this.liengTable.getPlayerById(uID).dealHand(cards);
                }
                boolean notEnoughMoney = p.readBoolean("notEnoughMoney");
                if (notEnoughMoney) {
                    if (uID == LocalPlayer.instance.id) {
                        LocalPlayer.instance.active = false;
                        this.liengTable.hostMode = false;
                        showDialog(new BackCommand(this, 1, this,
                                "Bạn không đủ " + GameContext.extraValue + " để chơi tiếp!"));
                        removeFromGame(uID);
                    } else {
                        removeFromGame(uID);
                    }
                }

                this.liengTable.getPlayerById(uID).player.money = cash;

                if (money > 0) {
                    (this.liengTable.getPlayerById(uID)).message = "+"
                            + TextUtil.formatNumber(money)
                            + GameContext.extraValue;
                } else {
                    (this.liengTable.getPlayerById(uID)).message = ""
                            + TextUtil.formatNumber(money)
                            + GameContext.extraValue;

                }

            }

            this.liengTable.pot = potMoney;

            this.liengTable.resetCountdown(30, 3000L);

            this.liengTable.revealCards();

        }

        if (GameContext.getInstance().gameId == 14 && resCode == 1) {
            resetView();
            boolean isMauBinh = pkt.readBoolean("isMauBinh");
            JsonArray playerList = pkt.readArray("playerList");
            for (int i = 0; i < playerList.size(); i++) {
                Packet p = playerList.get(i);
                long uid = p.readLong("uid");
                boolean isOutGame = p.readBoolean("isoutgame");
                mauBinhTable.findPlayerById(uid).finished = isOutGame;
                mauBinhTable.findPlayerById(uid).started = p.readBoolean("binhlung");
                if (mauBinhTable.findPlayerById(uid).started) {
                    mauBinhTable.findPlayerById(uid).lastIndex = 16;
                }
                /* tinh tien */
                if (!isMauBinh) {
                    if (p.hasKey("chi")) {
                        String chi = p.readString("chi");
                        System.out.println(" chi = " + chi);
                        if (chi.equals("final")) {
                            mauBinhTable.revealed = false;
                            mauBinhTable.backHandShown = false;
                            mauBinhTable.resultShown = true;
                            // neu la nguoi choi thi khong can show cards
                            // luc
                            // showEnd
                            if (uid != LocalPlayer.instance.id) {
                                mauBinhTable.findPlayerById(uid).setChi1(p.readString("chi1"));
                                mauBinhTable.findPlayerById(uid).setChi2(p.readString("chi2"));
                                mauBinhTable.findPlayerById(uid).setChi3(p.readString("chi3"));
                            }
                            mauBinhTable.findPlayerById(uid).setMoney(p.readLong("money"));
                            mauBinhTable.findPlayerById(uid).player.money = p.readLong("cash");
                            int totalPoint = p.readInt("totalPoint");
                            mauBinhTable.findPlayerById(uid).turn = totalPoint;
                            mauBinhTable.showEndResult();
                        }
                        if (chi.equals("chi1")) {
                            mauBinhTable.revealed = true;
                            mauBinhTable.frontHandShown = true;
                            String cardStr = p.readString("cards");
                            System.out.println("cards = " + cardStr);
                            if (uid != LocalPlayer.instance.id) {
                                mauBinhTable.findPlayerById(uid).setChi1(cardStr);
                            }
                            if (mauBinhTable.findPlayerById(uid).started) {
                                mauBinhTable.findPlayerById(uid).lastIndex = 16;
                            } else {
                                mauBinhTable.findPlayerById(uid).lastIndex = p
                                        .readInt("cardsType");
                            }
                            mauBinhTable.findPlayerById(uid).scoreA = p.readInt("pointchi");
                            mauBinhTable.refreshRanking();
                        }
                        if (chi.equals("chi2")) {
                            mauBinhTable.frontHandShown = false;
                            mauBinhTable.middleHandShown = true;
                            String cardStr = p.readString("cards");
                            if (uid != LocalPlayer.instance.id) {
                                mauBinhTable.findPlayerById(uid).setChi2(cardStr);
                            }
                            if (mauBinhTable.findPlayerById(uid).started) {
                                mauBinhTable.findPlayerById(uid).lastIndex = 16;
                            } else {
                                mauBinhTable.findPlayerById(uid).lastIndex = p
                                        .readInt("cardsType");
                            }
                            mauBinhTable.findPlayerById(uid).scoreB = p.readInt("pointchi");
                        }
                        if (chi.equals("chi3")) {
                            mauBinhTable.middleHandShown = false;
                            mauBinhTable.backHandShown = true;
                            String cardStr = p.readString("cards");
                            if (uid != LocalPlayer.instance.id) {
                                mauBinhTable.findPlayerById(uid).setChi3(cardStr);
                            }
                            if (mauBinhTable.findPlayerById(uid).started) {
                                mauBinhTable.findPlayerById(uid).lastIndex = 16;
                            } else {
                                mauBinhTable.findPlayerById(uid).lastIndex = p
                                        .readInt("cardsType");
                            }
                            mauBinhTable.findPlayerById(uid).roundNo = p.readInt("pointchi");
                        }
                    }
                } else {// end tinh tien
                    /* mau binh */
                    mauBinhTable.beginMatch();
                    mauBinhTable.ownHandShown = true;
                    mauBinhTable.resultShown = true;

                    mauBinhTable.findPlayerById(uid).setChi1(p.readString("chi1"));
                    mauBinhTable.findPlayerById(uid).setChi2(p.readString("chi2"));
                    mauBinhTable.findPlayerById(uid).setChi3(p.readString("chi3"));
                    mauBinhTable.findPlayerById(uid).lastIndex = p
                            .readInt("cardsType");
                    mauBinhTable.findPlayerById(uid).setMoney(p.readLong("money"));
                    mauBinhTable.findPlayerById(uid).player.money = p.readLong("cash");
                    int totalPoint = p.readInt("totalPoint");
                    mauBinhTable.findPlayerById(uid).turn = totalPoint;
                    System.out
                            .println("mSimpleMauBinh.getMaubinhUser(uid).totalPoint = "
                                    + mauBinhTable.findPlayerById(uid).turn);
                    mauBinhTable.showEndResult();

                }
                boolean cannotContinue = p.readBoolean("notEnoughMoney");
                if (cannotContinue) {
                    if (uid == LocalPlayer.instance.id) {
                        LocalPlayer.instance.active = false;
                        mauBinhTable.roomReset = false;
                        showDialog(new FriendCommand(this, 1, this, "Bạn không đủ " + GameContext.extraValue + " để chơi tiếp!"));
                        removeFromGame(uid);
                    } else {
                        removeFromGame(uid);
                    }
                }
                if (pkt.hasKey("newOwner")) {
                    long newOwner = pkt.readLong("newOwner");
                    if (newOwner == LocalPlayer.instance.id) {
                        showMessage("Bạn đã trở thành chủ bàn này!");
                        this.mauBinhTable.roomReset = true;
                        this.mauBinhTable.refreshRanking();
                    }
                }
            }

        }

        if (GameContext.getInstance().gameId == 16 && resCode == 1) {
            xiZachTable.endResult = true;
            resetView();
            JsonArray playerList = pkt.readArray("playerList");
            for (int i = 0; i < playerList.size(); i++) {
                Packet p = playerList.get(i);
                long uid = p.readLong("uid");
                this.xiZachTable.findPlayer(uid).dealHand(p.readString("cards"));
                this.xiZachTable.findPlayer(uid).setMoney(p.readLong("money"));
                this.xiZachTable.findPlayer(uid).lastIndex = p
                        .readInt("cardsType");
                this.xiZachTable.findPlayer(uid).player.money = p
                        .readLong("cash");
                this.xiZachTable.findPlayer(uid).visible = true;
                System.out.println("uid = " + uid + " cardtype = "
                        + p.readInt("cardsType") + " sent card ="
                        + this.xiZachTable.findPlayer(uid).visible);
                boolean notEnoughMoney = p.readBoolean("notEnoughMoney");
                if (notEnoughMoney) {
                    if (uid == LocalPlayer.instance.id) {
                        LocalPlayer.instance.active = false;
                        this.xiZachTable.roomReset = false;
                        showDialog(new BoardCommand(this, 1, this, "Bạn không đủ " + GameContext.extraValue + " để chơi tiếp!"));
                        removeFromGame(uid);
                    } else {
                        removeFromGame(uid);
                    }
                }
                if (pkt.hasKey("newOwner")) {
                    long newOwner = pkt.readLong("newOwner");
                    if (newOwner == LocalPlayer.instance.id) {
                        showMessage("Bạn đã trở thành chủ bàn này!");
                        this.xiZachTable.roomReset = true;
                        this.xiZachTable.onShow();
                    }
                }
            }
            System.out.println("match end");
            this.xiZachTable.onShow();
        }
    }

    private static boolean isMatchAlive(long matchId) {
        return isCurrentPlayer(matchId);
    }

    /** Buzzes the phone when this player's chess match starts on his move. */
    private void confirmMatchLeave() {
        this.app.vibrate2();
    }

    private void showPasswordForm() {
        buildCommandMenu();
    }

    /** Clears the soft keys (the table's menu is rebuilt afterwards). */
    public final void resetView() {
        this.menuHandler.clearCommands();
        this.menuHandler.clearLeftCommand();
        this.menuHandler.clearRightCommand();
    }

    /** Hides the shown sub-screens (ImagePicker calls it after setting its soft keys, the lists before theirs). */
    public final void refreshView() {
        clearScreen();
    }

    public final void resetMenu() {
        resetView();
    }

    public final void resetCommands() {
        resetView();
    }

    public final void reset() {
        resetView();
    }

    /** After an invitation is sent from the friend list, back to the table. */
    public final void onInviteSent() {
        showGame();
    }

    public final void clearBubble() {
        this.bubbleShown = false;
    }

    /** Back from a form: the controller is the shown form again. */
    public final void refresh() {
        show();
    }

    /** Closes the dialog on top (the wait boxes' cancel and the notices' close key). */
    public final void sortHand() {
        closeDialog();
    }
}
