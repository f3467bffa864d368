/*
 * Central controller of an online game client: it holds the singleton, the shared images, fonts,
 * avatar cache, server connection and text-entry box. The constructor registers the singleton and
 * init shows the splash screen. loadResources must run once before the network, fonts or avatars
 * are used, because it builds the socket client, registers this object as the client's listener
 * and fills the image tables. Requests reach the server through sendRequest, sendPacket,
 * sendDownloadRequest and preConnect, and each of these starts the socket first when it is not
 * connected. Login data is saved to and loaded from a record store, and images that arrive later
 * by name are placed into the tables by loadImageByName.
 */
package com.mi.gameonline.main;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public class GameContext extends unnamed.GameController implements Runnable
{
    public static boolean compressEnabled=true;
    public static Image logoImage;
    public static boolean ready=false;
    public static int counter;
    public static int selectedIndex;
    /**
     * Five entries: the first three are 10*60 = 600 each and the last two are 0.
     */
    public static int[] timeouts={
        10*60,
        10*60,
        10*60,
    	0,
    	0
    };
    /* Key codes of the keypad keys 1-9, *, 0 and #. */
    public static int[] keyCodes={49,50,51,52,53,54,55,56,57,42,48,35};
    /* Characters cycled through per keypad key, one table per input mode. */
    public static String[][] keyChars={
        {".?!1","abc2","def3","ghi4","jkl5","mno6","pqrs7","tuv8","wxyz9","*"," 0+","#"},
        {".?!1","abc2","def3","ghi4","jkl5","mno6","pqrs7","tuv8","wxyz9","*"," 0+","#"},
        {".?!1","ABC2","DEF3","GHI4","JKL5","MNO6","PQRS7","TUV8","WXYZ9","*"," 0+","#"},
        {"1","2","3","4","5","6","7","8","9","*","0","#"},
        {"<",">","=","$","%","@","&","$","^","~","(",")"}
    };
    
    /**
     * Set by the constructor, so getInstance returns null until a GameContext has been built.
     */
    private static GameContext instance;
    
    public unnamed.ScreenMetrics handler;
    
    public unnamed.TextRenderer whiteStore;
    public unnamed.TextRenderer whiteStoreRef;
    public unnamed.TextRenderer blackStoreAlt;
    public unnamed.TextRenderer blackStore;
    public unnamed.TextRenderer yellowStore;
    private unnamed.TextRenderer yellowStoreAlt;
    
    public static Image titleImage;
    public static Image noImageIcon;
	public static int titleHeight=23;
    public static Image backgroundImage;
    private static boolean firstInit=true;
    public String[] tableNames;
    public static long[] timestamps;
    
    public static unnamed.Packet loginSaveData;
    public static int loginHash=-100;
    public static String inputText="";
    public static String userName="";
    public static String sessionKey="";
    public static String avatarPath="";
    public static String lastMessage="";
    public static String welcomeMessage="Chúc các bạn chơi game vui vẻ!";
    public static String message="";
    public static boolean muted=false;
    public static boolean vibrationOn=true;
    public static boolean autoConnect=true;
   
    public static Vector pendingRequests=new Vector();
    public static String[] nameCache;
    public static int[][] boardLayout;
    public static int[] cardIndices;
    
    public static int avatarMax=1;
    public static Image[] avatarImages;

    public static Image[] smallImages=new Image[11];
    public static Image[] iconImages=new Image[11];
    public static int gameImageCount=13;
    public static Image[] gameImages=new Image[13];
    public static Image[] tableImages =new Image[5];
    /**
     * Sized as (11<<1)+(13<<1)+5+7 = 22+26+5+7 = 60 slots. loadResources registers 55 names, so
     * the last five slots of imageNames stay null and never match in loadImageByName.
     */
    public static int totalImageCount=(smallImages.length<<1)+(gameImages.length<<1)+(tableImages.length)+7;
    public static Image[] allImages=new Image[totalImageCount];
    public static String[] imageNames=new String[totalImageCount];
    public Image[] switchImages=new Image[2];
    private Image emoticonSheet;
    public static Image[] emoticonImages;
    public int currentGameId=0;
    public String version="";
    
    public static Image arrowImage;
    public static Image arrowImageFlipped;
    public static Image newsArrowImage;
    
    public TextBox inputBox;
    private unnamed.TextEntry textListener;
    private unnamed.TextComponent listenerBox;
    private Command doneCommand=new Command("Xong",Command.BACK,0);
    private Command backCommand=new Command("Quay lai",Command.OK,1);
    
    /**
     * Capacity of each of the two avatar tables, so at most 10 avatars are held at once.
     */
    private static int maxCacheSize=5;
    /* Two-generation avatar cache: when both are full the overflow becomes the primary. */
    private static Hashtable avatarCache=new Hashtable();
    private static Hashtable avatarCacheOverflow=new Hashtable();
    
	public static long lastSeen=-1;
    public static String partnerCode="";
    public static Image newBadgeImage;
    public static int gameId=0;
    public static Image homeSmallImage;
 	private static int imageNameIndex=0;
    
    private String host;
    private  int port;
    
    public static String downloadId="0";
    private static int gameType=5;

    /** The game Canvas, under the name most files use. */
    public unnamed.GameState canvas;
    /** The main controller, once the session has built it. */
    public AppContext currentScreen;
    /** The connection to the game server, under the names some files use. */
    public unnamed.SocketClient sender;
    public unnamed.SocketClient connection;
    /** The screen's theme and metrics, under the names some files use. */
    public unnamed.ScreenMetrics listStyle;
    public unnamed.ScreenMetrics chargingList;
    public unnamed.ScreenMetrics display;
    public unnamed.ScreenMetrics textRenderer;

    /** The currency's name, from the login reply. */
    public static String extraValue="";
    /** The amount of the first SMS charge item (the second is lastMessage). */
    public static String defaultText="";
    /** The level titles, and the stake of each table level. */
    public String[] levelNames=new String[0];
    /**
     * One stake per table level, sixteen slots.
     */
    public static long[] roomMoney=new long[16];
    /** The clan the player applied to, set once the server accepts. */
    public static long pendingClanId=-1L;
    
    /**
     * Centers the background on the clip's width and height measured from the origin, then draws
     * the title strip twice, anchored to the bottom-left and the top-left corners.
     */
    public static void drawBackground(Graphics graphics)
    {
        graphics.drawImage(backgroundImage,graphics.getClipWidth()/2,graphics.getClipHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
        graphics.drawImage(titleImage,0,graphics.getClipHeight(),Graphics.BOTTOM|Graphics.LEFT);
        graphics.drawImage(titleImage,0,0,Graphics.TOP|Graphics.LEFT);
    }
    
   /**
    * Fills the primary table first and then the overflow table. When both hold maxCacheSize
    * entries, the primary is dropped and the overflow takes its place, so the older generation of
    * avatars is discarded.
    */
   public static void cacheAvatar(int key,Image image)
   {
       System.out.println("insertAvatarImage : "+key);
       if(avatarCache.size()<maxCacheSize)
       {
           // Keys are the decimal string of the int, so avatar 42 is stored under "42".
           avatarCache.put(""+key,image);
       }
       else if(avatarCacheOverflow.size()<maxCacheSize)
       {
           avatarCacheOverflow.put(""+key,image);
       }
       else
       {
           avatarCache.clear();
           avatarCache=null;
           avatarCache=avatarCacheOverflow;
           avatarCacheOverflow=new java.util.Hashtable();
       }
   }
   
   /**
    * Returns the cached image when the key is in either table. On a miss it returns the default
    * avatar, caches that default under the key and asks the server for the real avatar. Because of
    * that caching, later lookups of the same key hit the cache and send no further request. This
    * needs loadResources to have run, since avatarImages and network are set there.
    */
   public static Image getAvatar(int key)
   {
       Image avatar=avatarImages[0];
       String keyStr=""+key;
       if(avatarCache.containsKey(keyStr))avatar=(Image)avatarCache.get(keyStr);
       else if(avatarCacheOverflow.containsKey(keyStr))avatar=(Image)avatarCacheOverflow.get(keyStr);
       else
       {
           try
           {
                // The default image goes into the cache before the request is sent, so a failed
                // send still leaves the key cached.
                cacheAvatar(key,avatar);
                  
               unnamed.MessageFactory messageFactory=new unnamed.MessageFactory();
               unnamed.Packet packet=unnamed.MessageFactory.createEmpty();
               packet.put("getUserAvatar",key);
               packet.put("uid",0);
               instance.network.send(packet);
           }
           catch(Exception e)
           {
               e.printStackTrace();
           }
       }
       return avatar;
   }
    
    /**
     * Returns the most recently constructed instance, or null if none has been built yet.
     */
    public static final GameContext getInstance()
   {
        return instance;
   }
    
    public GameContext(MIDlet midlet)
    {    
        super(midlet);
        instance=this;
        // canvas is another name for the superclass's gameState, so both refer to the same Canvas.
        canvas=gameState;
    }
    
    /**
     * Appends at the next free slot, so the order of the calls fixes each image's index in
     * allImages. No bound check is made beyond the array's own.
     */
    private static void addImageName(String s)
    {
        imageNames[imageNameIndex]=s;
        imageNameIndex++;
    }
    
    /**
     * Stores the image in every allImages slot whose registered name matches, ignoring case, and
     * reports whether any slot matched. The same name is then checked against the emoticon sheet
     * and the table, game, small and icon families, so one image can land in several arrays. A
     * name such as "small_3.png" fills both allImages[34] and smallImages[3].
     */
    public static boolean loadImageByName(String name,Image image)
    {
        
        boolean loaded=false;
        for(int i=0;i<totalImageCount;i++)
        {
            if(name.equalsIgnoreCase(imageNames[i]))
            {
                allImages[i]=image;
                loaded=true;
                
            }
        }
        
        // This is true only for "ss.png", which is when the incoming image replaces the emoticon
        // cells.
        if(!name.equalsIgnoreCase("owner.png")&&name.equalsIgnoreCase("ss.png"))
        {
            // split the 8x8 emoticon sheet into 16x16 cells
            emoticonImages=new Image[8<<3];
            int x=0;
            int y=0;
            int index=0;
            // Cell index is row*8+col. For example, index 10 is row 1, column 2, cut from x=32,
            // y=16. The sheet must be at least 128x128 pixels, or Image.createImage throws
            // IllegalArgumentException.
            for(int j=0;j<(1<<3);j++)
            {
                x=0;
                for(int k=0;k<(1<<3);k++)
                {
                    emoticonImages[index++]=Image.createImage(image,x,y,1<<4,1<<4,Sprite.TRANS_NONE);
                    x+=1<<4;
                }
                y+=1<<4;
            }
        }
        
        for(int i=0;i<gameImageCount; i++)
        {
            
            if(name.equalsIgnoreCase("Table"+i+".png"))
            {
                GameContext.tableImages[i]=image;
                System.out.println("Loaded image : "+name);
            }
        }
        
        for(int i=0;i<gameImageCount; i++)
        {
            
            if(name.equalsIgnoreCase("game"+i+".png"))
            {
                gameImages[i]=image;
                System.out.println("Loaded image : "+name);
            }
        }
        
        for(int i=0;i<smallImages.length; i++)
        {
            if(name.equalsIgnoreCase("small_"+i+".png"))
            {
                smallImages[i]=image;
                System.out.println("Loaded image : "+name);
            }
        }
        
        for(int i=0;i<iconImages.length; i++)
        {
            if(name.equalsIgnoreCase("icon_"+i+".png"))
            {
                iconImages[i]=image;
            }
        }
        
        
        return loaded;
    }
    
    /**
     * Stores the two arguments in the static counter and selectedIndex, then builds all shared
     * resources only on the first call, guarded by firstInit. Each of the first three groups of
     * loading work (names and images, theme images, fonts) sits in its own try. A failing resource
     * in one group therefore leaves its fields null without stopping the later groups.
     */
    public final void loadResources(int w,int h)
    {
        counter=w;
        selectedIndex=h;
        if(firstInit)
        {
            try
            {
                version = "2.1";
                
            }
            catch(Exception e){}
            
            try
            {
                // Registration order gives fixed allImages indices: Table0-4 at 0-4, game0-12 at
                // 5-17, game*_big at 18-30, small_0-10 at 31-41, icon_0-10 at 42-52, owner.png at
                // 53 and ss.png at 54.
                for(int i=0;i<tableImages.length;i++)
                {
                    addImageName("Table"+i+".png");
                }
                for(int i=0;i<gameImageCount;i++)
                {
                    addImageName("game"+i+".png");
                }
                for(int i=0;i<gameImageCount;i++)
                {
                    addImageName("game"+i+"_big.png");
                }
                for(int i=0;i<smallImages.length;i++)
                {
                    addImageName("small_"+i+".png");
                }
                for(int i=0;i<smallImages.length;i++)
                {
                    addImageName("icon_"+i+".png");
                }
                // This print runs before owner.png and ss.png are registered, so their slots and
                // the unused tail print as null.
                for(int i=0;i<totalImageCount;i++)
                {
                    System.out.println(i+" : "+imageNames[i]);
                }
                addImageName("owner.png");
                addImageName("ss.png");
                
        
                // With avatarMax 1 the array has two slots, and both refer to the same default
                // image.
                avatarImages=new Image[avatarMax+1];
                avatarImages[0]=Image.createImage("/avatar/0.png");
                
                avatarImages[avatarMax]=avatarImages[0];
                
                newBadgeImage=Image.createImage("/new.png");
                
                logoImage=Image.createImage("/logo.png");
                
                // split the 8x8 emoticon sheet into 16x16 cells
                emoticonImages=new Image[8<<3];
                // The sheet is needed only while its cells are cut, and it is released right after
                // the loop.
                emoticonSheet=Image.createImage("/emoticons2/ss.png");
                int x=0;
                int y=0;
                int index=0;
                for(int j=0;j<(1<<3);j++)
                {
                    x=0;
                    for(int k=0;k<(1<<3);k++)
                    {
                        emoticonImages[index++]=Image.createImage(emoticonSheet,x,y,1<<4,1<<4,Sprite.TRANS_NONE);
                        x+=1<<4;
                    }
                    y+=1<<4;
                }
                emoticonSheet=null;
                homeSmallImage=Image.createImage("/homeavt/small_7.png");
            }
            
            catch(Exception e)
            {
                e.printStackTrace();
            }
            
            
            try
            {
                // The background is scaled to a fixed 240x320, whatever the screen's real size.
                backgroundImage=unnamed.CardTable.scaleImage(Image.createImage("/theme/bgr.jpg"),240,320);
                titleImage=Image.createImage("/theme/title.png");
                // titleHeight keeps its initial 23 only if the title image fails to load.
                titleHeight=titleImage.getHeight();
                noImageIcon=Image.createImage("/homeavt/no_img.png");
                // newsArrowImage first holds the plain arrow so the two rotated copies (270 and 90
                // degrees) can be made from it. Only afterwards is it replaced by the news arrow,
                // so these three lines must stay in this order.
                newsArrowImage=Image.createImage("/arrow.png");
                arrowImage=unnamed.CardTable.rotateImage(newsArrowImage,270);
                arrowImageFlipped=unnamed.CardTable.rotateImage(newsArrowImage,90);
                newsArrowImage=Image.createImage("/arrow_news.png");
                switchImages[0]=Image.createImage("/on.png");
                switchImages[1]=Image.createImage("/off.png");
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            
            try
            {
                whiteStore=new unnamed.TextRenderer("/f/wb.png","/f/datab.dat",false);
                // whiteStoreRef is the same renderer object as whiteStore, not a copy.
                whiteStoreRef=whiteStore;
                blackStore=new unnamed.TextRenderer("/f/b.png","/f/data.dat",false);
                blackStoreAlt=new unnamed.TextRenderer("/f/bb.png","/f/datab.dat",false);
                
                yellowStore=new unnamed.TextRenderer("/f/y.png","/f/data.dat",false);
                yellowStoreAlt=new unnamed.TextRenderer("/f/yb.png","/f/datab.dat",false);
            }
            catch(Exception e){}
            
            // One metrics object is shared under five names, so a change made through any of these
            // fields is seen through all of them.
            handler=new GameLayoutMetrics(this);
            listStyle=chargingList=display=textRenderer=handler;
            
            try
            {
                partnerCode=midlet.getAppProperty("cp");
            }
            catch(Exception e)
            {
                partnerCode="0";
            }
            // If the "port" property is missing or not a number, parseInt throws and port falls
            // back to 123.
            host=midlet.getAppProperty("host");
            try
            {
                port=Integer.parseInt(midlet.getAppProperty("port"));
            }
            catch(Exception e)
            {
                port=123;
            }

            // One TextBox of up to 200 characters with no input constraint is shared by every show
            // method below. Each show method replaces its command listener, so only the most
            // recent caller receives the result.
            inputBox=new TextBox("","",200,0);
            inputBox.addCommand(backCommand);
            inputBox.addCommand(doneCommand);
            
            // The client is built here and not in the constructor, so network is null until
            // loadResources has run. This object is registered as the client's listener.
            network=new unnamed.SocketClient(host,port);
            sender=connection=network;
            network.addListener(this);
            firstInit=false;
        }
    }
    
    /**
     * Runs the superclass setup, shows the splash screen, and then takes downloadId from the
     * application property if present; otherwise it stays "0".
     */
    public final void init()
    {
        super.init();
        setScreen(new SplashScreen(),false);
        if(midlet.getAppProperty("downloadid")!=null)
        {
            downloadId=midlet.getAppProperty("downloadid");
        }
    }
    
    /**
     * Opens the socket if needed and returns silently when it still cannot connect. It then sends
     * a request with empty control and account values that carries the download id, version,
     * partner code and client type, and finally writes downloadId to the "ver_game" record store.
     * A failing store write is ignored, because the packet has already been sent.
     */
    public final void preConnect()
    {
        try {
            if (!this.network.isConnected()) {
                this.network.start();
            }
            if (!this.network.isConnected()) {
                return;
            }
            unnamed.MessageFactory messageFactory = new unnamed.MessageFactory();
            final unnamed.Packet packet = unnamed.MessageFactory.createRequest("", "");
            packet.put("downloadid", downloadId);
            if (this.midlet.getAppProperty("MIDlet-Version") != null) {
                packet.put("mobileVersion", this.midlet.getAppProperty("MIDlet-Version"));
            }
            else {
                packet.put("mobileVersion", "1.0.0");
            }
            if (this.midlet.getAppProperty("cp") != null) {
                packet.put("cp", this.midlet.getAppProperty("cp"));
            }
            else {
                packet.put("cp", "0");
            }
            packet.put("clientType", "j2me");
            String string = "a";
            // The string grows from "a" by "bb" on each of 1000 passes, giving 1 + 2*1000 = 2001
            // characters.
            for (int i = 0; i < 1000; i++) {
                string = String.valueOf(string) + "bb";
            }
            packet.put("test", string);
            this.network.send(packet);
            try {
                System.out.println("Save downloadid to rms : " + downloadId);
                final unnamed.RecordStream recordStream = new unnamed.RecordStream();
                // Open mode 3, the same mode saveLoginData uses when writing.
                if (recordStream.open("ver_game", 3)) {
                    recordStream.writeString(downloadId);
                    recordStream.close();
                }
            }
            catch (Exception ex2) {}
        }
        catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Error! Preconnect come here!");
        }
    }
    
    /**
     * Reads the string and then the int, in the order saveLoginData writes them. When the store
     * cannot be opened, loginSaveData and loginHash keep their previous values, -100 for the hash
     * at start.
     */
    public static void loadLoginData()
    {
        try
        {
            System.out.println("Load login data : ");
            unnamed.RecordStream rs=new unnamed.RecordStream();
            if(rs.open("logindata",0))
            {
                loginSaveData=new unnamed.Packet(rs.readString());
                loginHash=rs.readInt();
                System.out.println("loginSaveData : "+loginSaveData);
                System.out.println("hash : "+loginHash);
                rs.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * loginSaveData is updated before the store is opened, so the in-memory copy changes even when
     * the write fails. The stored hash is whatever loginHash holds at the time of the call.
     */
    public static void saveLoginData(unnamed.Packet packet)
    {
       try
        {
            System.out.println("Save downloadid to rms : "+downloadId);
            unnamed.RecordStream rs=new unnamed.RecordStream();
            loginSaveData=packet;
            if(rs.open("logindata",3))
            {
                rs.writeString(packet.toString());
                rs.writeInt(loginHash);
                rs.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds a request for the given control and account and adds compression ("2" when
     * compressEnabled, else "0"), partner code, download id, version, stored login hash, device
     * platform and screen size. It then sends the request. Any Throwable is caught and printed, so
     * callers get no signal of failure.
     */
    public final void sendRequest(String ctrl,String acct)
    {
        
        try
        {
            if(!network.isConnected())
            {
                network.start();
                
            }
            System.out.println("Socket is connect : "+network.isConnected());
            if(!network.isConnected())
            {
                return;
            }
            unnamed.MessageFactory messageFactory=new unnamed.MessageFactory();
            unnamed.Packet packet=unnamed.MessageFactory.createRequest(ctrl,acct);
            packet.put("compress",compressEnabled?"2":"0");
            
            if(midlet.getAppProperty("cp")!=null)packet.put("cp",midlet.getAppProperty("cp"));
            else packet.put("cp","0");
            
            if(midlet.getAppProperty("downloadid")!=null)packet.put("downloadid",midlet.getAppProperty("downloadid"));
            
            if(midlet.getAppProperty("MIDlet-Version")!=null)packet.put("mobileVersion",midlet.getAppProperty("MIDlet-Version"));
            else packet.put("mobileVersion","1.0.0");
            
            // The device fields sit in their own try, so a failure here still lets the packet be
            // sent.
            try
            {
                System.out.println("Device : "+System.getProperty("microedition.platform"));
                packet.put("hh",loginHash);
                packet.put("device",System.getProperty("microedition.platform"));
                
                // Sent as "WIDTHxHEIGHT", for example "240x320".
                packet.put("screen",(""+gameState.getWidth()+"x"+gameState.getHeight()));
                byte[] bytes=new byte[30000];
                for(int i=0;i<bytes.length;i++)
                {
                    bytes[i]=(byte)i;
                }
            }
            catch(Exception e){e.printStackTrace();}
            
            network.send(packet);
        }
        catch(Throwable e){
            e.printStackTrace();
        }
    }
    /**
     * Unlike the other senders, this one has no try block, so exceptions from start or send reach
     * the caller. It sends even if start did not connect.
     */
    public final void sendPacket(String ctrl,String acct,String param,String value)
    {
        
            if(!network.isConnected())
                network.start();
            unnamed.MessageFactory messageFactory=new unnamed.MessageFactory();
            unnamed.Packet packet=unnamed.MessageFactory.createPacket(ctrl,acct,param,value);
            
            network.send(packet);
        
    }
    
    public final void sendDownloadRequest(String ctrl,String acct,String param,String value,boolean secure,int timeout)
    {
        
        try
        {
            if(!network.isConnected())
                network.start();
            unnamed.MessageFactory messageFactory=new unnamed.MessageFactory();
            unnamed.Packet packet=unnamed.MessageFactory.createDownloadRequest(ctrl,acct,param,value,true,0);
            packet.put("compress",compressEnabled?"2":"0");
            if(midlet.getAppProperty("MIDlet-Version")!=null)packet.put("mobileVersion",midlet.getAppProperty("MIDlet-Version"));
            else packet.put("mobileVersion","1.0.0");
            if(midlet.getAppProperty("downloadid")!=null)packet.put("downloadid",midlet.getAppProperty("downloadid"));
            if(midlet.getAppProperty("cp")!=null)packet.put("cp",midlet.getAppProperty("cp"));
            else packet.put("cp","0");
            
            network.send(packet);
        }
        catch(Throwable e){
            e.printStackTrace();
        }
    }
    
    /**
     * Vibrates for 300 milliseconds.
     */
    public final void vibrate2()
    {
        Display display=Display.getDisplay(midlet);
        display.vibrate(300);
    }
    
    public final void run()
    {
    }
    
    /**
     * Maps the static gameId to its display name. Unknown ids give an empty string.
     */
    public final String getGameName()
    {
        switch(gameId)
        {
            case 1:
                return "Ba Cây";
            case 2:
                return "Xì Tố";
            case 3:
                return "Poker";
            case 4:
                return "Phỏm";
           case 5:
                return "Tiến Lên";
           case 6:
                return "Cờ Tướng";
             case 16:
                return "Xì Dzách";
               
            case 12:
                return "Sâm";
                
           case 13:
               return "Liêng";
               
           case 14:
                return "Mậu Binh";
                
           case 10:
                return "Bầu Cua";
                
           case 8:
                return "Tiến Lên Miền Bắc";
        }
        return "";
    }

    /**
     * Covers only ids 1 to 6. Any other id, including ones getGameName knows, gives an empty
     * string.
     */
    public static String getGameNameById(int id)
    {
        switch(id)
        {
            case 1:
                return "Ba Cây";
            case 2:
                return "Xì Tố";
            case 3:
                return "Poker";
            case 4:
                return "Phỏm";
           case 5:
                return "Tiến Lên";
           case 6:
                return "Cờ Tướng";
        }
        return "";
    }
 
    public final boolean supportsPointerEvents()
    {
        return gameState.hasPointerEvents();
    }
    
    /**
     * Clears the shared box and shows it. The chosen listener is expected to report back through
     * onTextBoxResult, which hands the text to inputListener.
     */
    public final void showTextBox(unnamed.TextEntry inputListener)
    {
        textListener=inputListener;
        inputBox.setString("");
        inputBox.setCommandListener(new OkBackCommandListener2(this));
        showDisplayable(inputBox);
    }
    
    public final void showTextBoxWithText(unnamed.TextEntry inputListener,String text)
    {
        textListener=inputListener;
        try
        {
            // TextBox.setString throws when the text is longer than the box's 200-character
            // maximum, so the box is cleared instead.
            inputBox.setString(text);
        }
        catch (Exception ex)
        {
            inputBox.setString("");
        }
        inputBox.setCommandListener(new OkBackCommandListener(this));
        showDisplayable(inputBox);
    }
    
    /**
     * Does not touch textListener. The result goes to the callback and id held by
     * SaveNameCommandListener.
     */
    public final void showCallbackTextBox(AppContext callback,String text,long id)
    {
        try
        {
            inputBox.setString(text);
        }
        catch (Exception ex)
        {
            inputBox.setString("");
        }
        inputBox.setCommandListener(new SaveNameCommandListener(this,callback,id));
        showDisplayable(inputBox);
    }
    
    /**
     * On confirm, passes the trimmed text to the listener set by the last show call. In both cases
     * it returns to the game canvas.
     */
    public final void onTextBoxResult(boolean canceled)
    {
        if(!canceled)
        {
            textListener.setText(inputBox.getString().trim());
        }
        showDisplayable(gameState);
    }
    
    public final void showListenerTextBox(unnamed.TextComponent inputListener)
    {
        listenerBox=inputListener;
        inputBox.setString("");
        inputBox.setCommandListener(new TextComponentCommandListener(this));
        showDisplayable(inputBox);
    }
    
    /**
     * Same as onTextBoxResult, but for the TextComponent set by showListenerTextBox.
     */
    public final void onListenerTextBoxResult(boolean canceled)
    {
        if(!canceled)
        {
            listenerBox.setText(inputBox.getString().trim());
        }
        showDisplayable(gameState);
    }
    
	public static void setGameType(int gameType)
	{
		GameContext.gameType=gameType;
		System.out.println("set game type: "+gameType+"; "+getGameTypeName());
	}
	
	public static int getGameType()
	{
		System.out.println("get game type: "+gameType+"; "+getGameTypeName());
		return gameType;
	}
	
	/**
	 * 5 and 7 have their own names; any other value, including 0, falls through to the third name.
	 */
	public static String getGameTypeName()
	{
		if (gameType == 5)
			return  "Tiến Lên";
		else if (gameType == 7)
			return  "Tiến Lên Đếm Lá";
		return "Tiến Lên Miền Bắc";
	}
   
   /**
    * Static accessors taking the instance explicitly. getNormalFont is the only way to reach the
    * private yellowStoreAlt from outside.
    */
   static unnamed.TextRenderer getBoldFont(GameContext instance)
   {
       return instance.yellowStore;
   }
   
   static unnamed.TextRenderer getNormalFont(GameContext instance)
   {
       return instance.yellowStoreAlt;
   }
    
}
