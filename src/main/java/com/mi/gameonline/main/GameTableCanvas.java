package com.mi.gameonline.main;

import unnamed.JsonArray;
import unnamed.Packet;
import unnamed.TextUtil;

// Game screen holding the tables of every game type
public final class GameTableCanvas extends BaseCanvas {
    public GameLogic bacayTable;
    private ShopListScreen avatarList;
    public XiangqiScreen caroGame;
    public GameScreen phomTable;
    public LastCardsTable tienLenTable;
    public CardTable pokerTable;
    public VisibleCardCodec xiToTable;
    public ObserveTable bauCuaTable;
    public SamTable samTable;
    public LiengTable liengTable;
    public BinhLungTable mauBinhTable;
    public XiZachTable xiZachTable;
    public BlogScreen datingBlogForm;
    public ChatPanel chatPanel3;
    public ScoreBoard chatPanel4;
    public static int betLimit;
    private boolean closing = false;
    public static boolean inGame;

    // Applies the end-of-match packet to the table of the current game
    private void handleResponse(Packet pkt) {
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
                resetView();
                betLimit = 0;
                showMessage(LocalPlayer.instance.statusText);
            } else {
                String errorMsg = pkt.readString("error_msg");
                showDialog(new StartErrorCommand(this, 1, this, errorMsg));
            }
        }

        if (GameContext.getInstance().gameId == 1 && resCode != 1) {
            String errorMsg = pkt.readString("error_msg");
            showDialog(new RetryStartCommand(this, 1, this, errorMsg));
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
                        showDialog(new NotEnoughCashCommand(this, 1, this, "Bạn không đủ " + GameContext.extraValue + " để chơi tiếp!"));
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
                        tienLenTable.getPlayer4(id).turn2 = stt;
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
                        byte[] cards = LastCardsTable.decodeCards(pkt.readString("lastCards"));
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
                showDialog(new NotEnoughCashCommand5(this, 1, this, errorMsg));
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

                    pokerTable.getPlayerById(uid).folded = isFold;

                    if (p.hasKey("cardsType")) {
                        pokerTable.getPlayerById(uid).cardsType = p.readInt("cardsType");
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
                            showDialog(new NotEnoughCashCommand3(this, 1, this,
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
                    pokerTable.sortBySuit(remainingPlayers);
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

                    xiToTable.getPlayerById(uid).folded = isFold;

                    if (p.hasKey("cardsType")) {
                        xiToTable.getPlayerById(uid).cardsType = p.readInt("cardsType");
						/* info for auto fight */
                        if (LocalPlayer.instance.id == uid) {
                            if (p.hasKey("focusCards")) {
                                byte[] focusCards = VisibleCardCodec.decodeCards(p.readString("focusCards"));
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
                            showDialog(new NotEnoughCashCommand2(this, 1, this, info));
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

            System.out.println("end game: " + bauCuaTable.roundTimer);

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
                        showDialog(new NotEnoughCashCommand9(this, 1,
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
                        showDialog(new SamNotEnoughCashCommand(this, 1, this, "Bạn không đủ " + GameContext.extraValue + " để chơi tiếp!"));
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
                    samTable.pendingCards = new byte[samTable.displayedCards.length];
                    for (int i = 0; i < samTable.pendingCards.length; i++) {
                        samTable.pendingCards[i] = samTable.displayedCards[i];
                    }
                    samTable.displayedCards = cards;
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
                        System.out.println("myid : " + samTable.localPlayer.id);
                    } else {
                        uid = idWin;
                    }
                    System.out.println("uid : " + uid + " cards : " + cards + " money :" + money);
                    samTable.onPlayed(uid, cards, idWin, money, desc, perfectType);
                }
                samTable.showEndResult();
            } else {
                String errorMsg = pkt.readString("error_msg");
                showDialog(new SamStartErrorCommand(this, 1, this, errorMsg));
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

                this.liengTable.getPlayerById(uID).folded = state;

                if (p.hasKey("cardsType")) {
                    System.out.println("chay vao get cardtype");
                    this.liengTable.getPlayerById(uID).cardsType = p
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
                        showDialog(new NotEnoughCashCommand13(this, 1, this,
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
                mauBinhTable.findPlayerById(uid).outGame = isOutGame;
                mauBinhTable.findPlayerById(uid).binhLung = p.readBoolean("binhlung");
                if (mauBinhTable.findPlayerById(uid).binhLung) {
                    mauBinhTable.findPlayerById(uid).cardsType = 16;
                }
                /* tinh tien */
                if (!isMauBinh) {
                    if (p.hasKey("chi")) {
                        String chi = p.readString("chi");
                        System.out.println(" chi = " + chi);
                        if (chi.equals("final")) {
                            mauBinhTable.revealed = false;
                            mauBinhTable.backHandShown = false;
                            mauBinhTable.matchStarted2 = true;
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
                            mauBinhTable.findPlayerById(uid).totalPoint = totalPoint;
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
                            if (mauBinhTable.findPlayerById(uid).binhLung) {
                                mauBinhTable.findPlayerById(uid).cardsType = 16;
                            } else {
                                mauBinhTable.findPlayerById(uid).cardsType = p
                                        .readInt("cardsType");
                            }
                            mauBinhTable.findPlayerById(uid).pointChi1 = p.readInt("pointchi");
                            mauBinhTable.refreshRanking();
                        }
                        if (chi.equals("chi2")) {
                            mauBinhTable.frontHandShown = false;
                            mauBinhTable.middleHandShown = true;
                            String cardStr = p.readString("cards");
                            if (uid != LocalPlayer.instance.id) {
                                mauBinhTable.findPlayerById(uid).setChi2(cardStr);
                            }
                            if (mauBinhTable.findPlayerById(uid).binhLung) {
                                mauBinhTable.findPlayerById(uid).cardsType = 16;
                            } else {
                                mauBinhTable.findPlayerById(uid).cardsType = p
                                        .readInt("cardsType");
                            }
                            mauBinhTable.findPlayerById(uid).pointChi2 = p.readInt("pointchi");
                        }
                        if (chi.equals("chi3")) {
                            mauBinhTable.middleHandShown = false;
                            mauBinhTable.backHandShown = true;
                            String cardStr = p.readString("cards");
                            if (uid != LocalPlayer.instance.id) {
                                mauBinhTable.findPlayerById(uid).setChi3(cardStr);
                            }
                            if (mauBinhTable.findPlayerById(uid).binhLung) {
                                mauBinhTable.findPlayerById(uid).cardsType = 16;
                            } else {
                                mauBinhTable.findPlayerById(uid).cardsType = p
                                        .readInt("cardsType");
                            }
                            mauBinhTable.findPlayerById(uid).pointChi3 = p.readInt("pointchi");
                        }
                    }
                } else {// end tinh tien
                    /* mau binh */
                    mauBinhTable.beginMatch();
                    mauBinhTable.matchStarted = true;
                    mauBinhTable.matchStarted2 = true;

                    mauBinhTable.findPlayerById(uid).setChi1(p.readString("chi1"));
                    mauBinhTable.findPlayerById(uid).setChi2(p.readString("chi2"));
                    mauBinhTable.findPlayerById(uid).setChi3(p.readString("chi3"));
                    mauBinhTable.findPlayerById(uid).cardsType = p
                            .readInt("cardsType");
                    mauBinhTable.findPlayerById(uid).setMoney(p.readLong("money"));
                    mauBinhTable.findPlayerById(uid).player.money = p.readLong("cash");
                    int totalPoint = p.readInt("totalPoint");
                    mauBinhTable.findPlayerById(uid).totalPoint = totalPoint;
                    System.out
                            .println("mSimpleMauBinh.getMaubinhUser(uid).totalPoint = "
                                    + mauBinhTable.findPlayerById(uid).totalPoint);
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
            xiZachTable.matchStarted = true;
            resetView();
            JsonArray playerList = pkt.readArray("playerList");
            for (int i = 0; i < playerList.size(); i++) {
                Packet p = playerList.get(i);
                long uid = p.readLong("uid");
                this.xiZachTable.findPlayer(uid).dealHand(p.readString("cards"));
                this.xiZachTable.findPlayer(uid).setMoney(p.readLong("money"));
                this.xiZachTable.findPlayer(uid).cardsType = p
                        .readInt("cardsType");
                this.xiZachTable.findPlayer(uid).player.money = p
                        .readLong("cash");
                this.xiZachTable.findPlayer(uid).cardSent = true;
                System.out.println("uid = " + uid + " cardtype = "
                        + p.readInt("cardsType") + " sent card ="
                        + this.xiZachTable.findPlayer(uid).cardSent);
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
}
