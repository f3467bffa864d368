package com.mi.gameonline.main;
import java.util.Vector;

public final class AppContext extends GameHandler {

    public static long matchId;
    public static long roomMatchId;
    public static long matchNum;
    public long minBet = 0;
    private StateTimer freeUserForm;
    public GameScreen phomTable;
    public TableView chanTable;
    public LastCardsTable tienLenTable;
    public CardTable pokerTable;
    public GameLogic bacayTable;
    public VisibleCardCodec xiToTable;
    public XiangqiScreen caroGame;
    public ObserveTable bauCuaTable;
    public BlogScreen datingBlogForm;
    public BettingPanel accessFileForm;
    public InviteManager clanForm;
    private ChatPanel chatPanel3;
    public ScoreBoard chatPanel4;
    private RankPanel rankPanel;
    public SamTable samTable;
    public LiengTable liengTable;
    public BinhLungTable mauBinhTable;
    public XiZachTable xiZachTable;
    public boolean connected = false;
    private ServerConnection clanInvitationList;

    private void handleRoomMessage(Packet stkObj) {
        clearScreen();
        stkObj.getInt("mid");
        int rStatus = stkObj.getInt("code");
        GameLogic.gameMode = 4;
        GameScreen.roomStatus = 4;

        LastCardsTable.roomStatus = 4;
        TableView.roomStatus = 4;
        ObserveTable.roomStatus = 4;
        SamTable.roomStatus = 4;
        LiengTable.state = 4;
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
                GameConfig.limit = 100;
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
                tienLenTable.capacity = stkObj.getInt("capacity");
            }
            if (11 == GameContext.getInstance().gameId) {
                clearScreen();
                chanTable.resetRoom();
                stkObj.getString("roomname");
                chanTable.capacity = stkObj.getInt("capacity");
            }
            if (3 == GameContext.getInstance().gameId) {
                clearScreen();
                pokerTable.resetRoom();
                stkObj.getString("roomname");
                pokerTable.capacity = stkObj.getInt("capacity");
            }
            if (2 == GameContext.getInstance().gameId) {
                clearScreen();
                xiToTable.resetRoom();
                stkObj.getString("roomname");
                xiToTable.capacity = stkObj.getInt("capacity");
            }
            if (10 == GameContext.getInstance().gameId) {
                clearScreen();
                bauCuaTable.resetRoom();
                stkObj.getString("roomname");
                bauCuaTable.capacity = stkObj.getInt("capacity");
            }
            if (12 == GameContext.getInstance().gameId) {
                clearScreen();
                samTable.resetRoom();
                stkObj.getString("roomname");
                samTable.capacity = stkObj.getInt("capacity");
                System.out.println("isObserve = " + samTable.spectating);

                System.out.println("table size = " + samTable.capacity);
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
                mauBinhTable.capacity = stkObj.getInt("capacity");
            }
            if (16 == GameContext.getInstance().gameId) {
                clearScreen();
                xiZachTable.resetRoom();
                stkObj.getString("roomname");
                xiZachTable.capacity = stkObj.getInt("capacity");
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
                ((GameScreen) phomTable).pointsPerCard = (int) minBet;

            }
            long roomOwnerId = stkObj.getLong("roomOwner_id");
            xiZachTable.ownerId = roomOwnerId;
            long roomOwnerMoney = stkObj.getLong("roomOwner_money");
            int roomOwnerAvatar = stkObj.getInt("roomOwner_avatar");
            PlayerInfo roomOwnwerInfo = new PlayerInfo(roomOwnerLevel, roomOwner, roomOwnerMoney);
            roomOwnwerInfo.id = roomOwnerId;
            roomOwnwerInfo.avatar = roomOwnerAvatar;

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
                playerInfo.avatar = tAvatar;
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
                        visibleCards = VisibleCardCodec.decode(tStkObj.getString("visibleCards"));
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
                            mauBinhTable.findPlayerById(_id).handCount = tStkObj.getInt("numHand");
                            System.out.println("numHand = " + mauBinhTable.findPlayerById(_id).handCount);
                        }
                        if (tStkObj.has("binhlung")) {
                            mauBinhTable.findPlayerById(_id).binhLung = tStkObj.getBoolean("binhlung");
                            if (mauBinhTable.findPlayerById(_id).binhLung) {
                                mauBinhTable.findPlayerById(_id).cardsType = 16;
                            }
                        }
						if (tStkObj.has("isOutGame")) {
							boolean isOutGame = tStkObj.getBoolean("isOutGame");
							// mark the player's seat as out of the game
							int slot = mauBinhTable.indexOfPlayer(playerInfo.id);
							mauBinhTable.players[slot].outGame = isOutGame;
							if (isOutGame) {
								mauBinhTable.players[slot].left = true;
							}
						}
                        if (tStkObj.getBoolean("isMauBinh")) {
                            mauBinhTable.ownHandShown = true;
                            mauBinhTable.showingResult = true;
                            int cardsType = tStkObj.getInt("maubinhtype");
                            if (cardsType > 0) {
                                mauBinhTable.findPlayerById(_id).cardsType = tStkObj.getInt("maubinhtype");
                            }
                            mauBinhTable.findPlayerById(_id).addMoney(tStkObj.getLong("money"));
                            mauBinhTable.findPlayerById(_id).info.cash = tStkObj.getLong("cash");
                            int totalPoint = tStkObj.getInt("totalPoint");
                            mauBinhTable.findPlayerById(_id).totalPoint = totalPoint;
                            mauBinhTable.updateResult();

                        } else if (tStkObj.has("chi")) {
                            String chi = tStkObj.getString("chi");
                            System.out.println(" chi = " + chi);
                            if (chi.equals("final")) {
                                mauBinhTable.revealed = false;
                                mauBinhTable.backHandShown = false;
                                mauBinhTable.showingResult = true;
                                String c1 = tStkObj.getString("chi1");
                                mauBinhTable.findPlayerById(_id).setChi1(c1);
                                String c2 = tStkObj.getString("chi2");
                                mauBinhTable.findPlayerById(_id).setChi2(c2);
                                String c3 = tStkObj.getString("chi3");
                                mauBinhTable.findPlayerById(_id).setChi3(c3);
                                mauBinhTable.findPlayerById(_id).addMoney(tStkObj.getLong("money"));
                                mauBinhTable.findPlayerById(_id).info.cash = tStkObj.getLong("cash");
                                int totalPoint = tStkObj.getInt("totalPoint");
                                mauBinhTable.findPlayerById(_id).totalPoint = totalPoint;
                                mauBinhTable.updateResult();
                            }

                            if (chi.equals("chi1")) {
                                mauBinhTable.revealed = true;
                                mauBinhTable.frontHandShown = true;
                                String c1 = tStkObj.getString("chi1");

                                if (_id != LocalPlayer.current.id) {
                                    mauBinhTable.findPlayerById(_id).setChi1(c1);
                                    mauBinhTable.findPlayerById(_id).cardsType = tStkObj.getInt("cardsType");
                                    int pointschi = tStkObj.getInt("pointchi");
                                    mauBinhTable.findPlayerById(_id).chi1Points = pointschi;
                                    System.out.println("  point chi = " + mauBinhTable.findPlayerById(_id).chi1Points);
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
                                    mauBinhTable.findPlayerById(_id).cardsType = tStkObj.getInt("cardsType");
                                    int pointschi = tStkObj.getInt("pointchi");
                                    mauBinhTable.findPlayerById(_id).chi2Points = pointschi;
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
                                    mauBinhTable.findPlayerById(_id).cardsType = tStkObj.getInt("cardsType");
                                    int pointschi = tStkObj.getInt("pointchi");
                                    mauBinhTable.findPlayerById(_id).chi3Points = pointschi;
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
                        xiZachTable.findPlayer(playerInfo.id).subCardType = tStkObj.getInt("subCardType");
                        xiZachTable.findPlayer(playerInfo.id).cardType = tStkObj.getInt("cardType");
                        xiZachTable.findPlayer(playerInfo.id).sentCard = tStkObj.getBoolean("isSentCard");
                        xiZachTable.findPlayer(playerInfo.id).addMoney(tStkObj.getLong("winMoney"));
                        xiZachTable.findPlayer(playerInfo.id).info.bet = tStkObj.getLong("bettingMoney");
						if (tStkObj.has("isOutGame")) {
							boolean isOutGame = tStkObj.getBoolean("isOutGame");
							// mark the player's seat as out of the game
							int slot = xiZachTable.indexOfPlayer(playerInfo.id);
							xiZachTable.players[slot].outGame = isOutGame;
							if (isOutGame) {
								xiZachTable.players[slot].left = true;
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
                    ((GameScreen) phomTable).leftCardCount = remaining;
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
                            BoardCell curr = new BoardCell(name, col, row, isFriendly, flag);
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
                    tienLenTable.displayedCards = LastCardsTable.parseCards(stkObj.getString("lastCards"));
                    tienLenTable.showPlayedCards = true;
                }
            } else if (3 == GameContext.getInstance().gameId && stkObj.has("turn")) {
                pokerTable.prepareTurn();
                if (stkObj.has("cards")) {
                    final byte selectedCards[] = CardTable.parseCards(stkObj.getString("cards"));
                    pokerTable.sortBySuit(selectedCards);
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
                    bauCuaTable.elapsedTime = (bauCuaTable.timeLimit - stkObj.getInt("remainTime")) * 1000;
                }
            }
            else if (12 == GameContext.getInstance().gameId && stkObj.has("turn")) {
                samTable.prepareTurn();
                if (stkObj.has("lastCards")) {
                    samTable.displayedCards = SamTable.parseCards(stkObj.getString("lastCards"));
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
            dispatch(new ErrorEvent(this, 1, this, msg));
        }
    }
}
