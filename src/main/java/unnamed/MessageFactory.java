/*
 * Builds request packets for a client-server protocol: each builder makes a new Packet, stores an
 * integer message id under "mid", adds its arguments under fixed key names and returns the packet
 * to be sent. Nothing is shared between calls, and no call depends on another having run first.
 * Several game actions share mid 1104, the three room-creation builders share 1100, and every clan
 * builder shares 1700, so the other keys are what tell those messages apart. Most builders return
 * null when filling the packet throws, but from buildClanCreate on all except buildClanLogs
 * swallow the exception and return the packet anyway. The one-line methods near the end forward to
 * these builders under other names, and some overloads share a name but build different messages.
 */
package unnamed;

public final class MessageFactory {
    /**
     * Builds mid 1206, moving gold between two users. The receiver goes under "desc_uid", while
     * the invite and chat builders use "dest_uid", so the two spellings are separate keys and must
     * not be merged.
     */
    public static Packet buildTransferMoney(long uid, long transferUid, long gold) {
        // The Packet is created before the try, so an exception from its constructor reaches the
        // caller; only failures inside put are turned into a null result. Builders that create the
        // packet inside the try also turn a constructor failure into null.
        Packet packet = new Packet();
        try {
            packet.put("mid", 1206);
            packet.put("source_uid", uid);
            packet.put("desc_uid", transferUid);
            packet.put("money", gold);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * One of the mid 1104 messages. The "totalTime" key is what sets it apart from the other 1104
     * builders, since the mid alone does not identify the action.
     */
    public static Packet buildTotalTime(long uid, int totalTime, long roomId) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1104);
            packet.put("match_id", uid);
            packet.put("uid", roomId);
            packet.put("totalTime", totalTime);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Same mid and id keys as buildTotalTime, with "piece" in place of "totalTime", so the two
     * packets differ only in that one key.
     */
    public static Packet buildPiece(long uid, long roomId, int pieces) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1104);
            packet.put("match_id", uid);
            packet.put("uid", roomId);
            packet.put("piece", pieces);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1107 with only the zone. buildEnterZoneChannel sends the same mid with extra keys.
     */
    public static Packet buildEnterZone(int zone) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1107);
            packet.put("zone", zone);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Sends mid 1107 like buildEnterZone, plus a fixed "zoneLevel" of 2 that no argument changes,
     * and the channel id. createZoneRequest forwards here unchanged.
     */
    public static Packet buildEnterZoneChannel(int zone, int channelId) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1107);
            packet.put("zone", zone);
            packet.put("zoneLevel", 2);
            packet.put("channelId", channelId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Registration request, mid 1115. The strings are stored as passed, with no trimming, length
     * check or format check, so any validation has to happen before this call.
     * createDownloadRequest forwards here with the same argument order.
     */
    public static Packet buildRegister(String name, String pass, String email, String phoneNumber, boolean sex, int avatar) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1115);
            packet.put("username", name);
            packet.put("password", pass);
            packet.put("mail", email);
            packet.put("phone", phoneNumber);
            packet.put("male", sex);
            packet.put("age", avatar);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1210 with a single uid. Overloads are picked by argument count: createRequest(long)
     * lands here, while the four-argument buildUserInfo at the end builds a mid 1700 clan message
     * instead.
     */
    public static Packet buildUserInfo(long uid) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1210);
            packet.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1101 with three ids under "source_uid", "dest_uid" and "room_id". A separate room invite
     * for friends, mid 1217, is built by buildInviteFriend.
     */
    public static Packet buildInviteToRoom(long uid, long roomId, long friendId) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1101);
            packet.put("source_uid", uid);
            packet.put("dest_uid", roomId);
            packet.put("room_id", friendId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1400 for one uid. The avatar number is sent without any range check.
     */
    public static Packet buildSetAvatar(long uid, int avatar) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1400);
            packet.put("uid", uid);
            packet.put("avatar", avatar);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1117 with uid and match_id. createKickRequest, buildKick and the two-argument
     * buildRespondMatch all forward here, so those three names produce identical packets.
     */
    public static Packet buildMatchLeave(long uid, long matchId) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1117);
            packet.put("uid", uid);
            packet.put("match_id", matchId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1130 with "uid", "match_id" and "bettingMoney" keys. buildRaiseBet forwards here, but
     * the four-argument buildBet overload goes to buildFold and builds a mid 1104 packet instead.
     */
    public static Packet buildBet(long uid, long bettingMoney, long roomId) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1130);
            packet.put("uid", uid);
            packet.put("match_id", bettingMoney);
            packet.put("bettingMoney", roomId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * The packet is created and returned inside the try, so a failure of the constructor or of any
     * put yields null. buildDrawCard(long, long) forwards here.
     */
    public static Packet buildStandDown(long uid, long matchId) {
        try {
            Packet packet = new Packet();
            packet.put("mid", 1104);
            packet.put("uid", uid);
            packet.put("match_id", matchId);
            // "stand" false is the only difference from buildStandUp's packet.
            packet.put("stand", false);
            return packet;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same shape as buildStandDown with "stand" true. buildStopCard forwards here.
     */
    public static Packet buildStandUp(long uid, long matchId) {
        try {
            Packet packet = new Packet();
            packet.put("mid", 1104);
            packet.put("uid", uid);
            packet.put("match_id", matchId);
            packet.put("stand", true);
            return packet;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Mid 1203 friend list page. "start" and "len" are passed through unchecked, so negative or
     * oversized values reach the packet as they are.
     */
    public static Packet buildFriendList(long uid, int start, int length, boolean forInvite) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1203);
            packet.put("uid", uid);
            packet.put("start", start);
            packet.put("len", length);
            packet.put("forInvite", forInvite);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1204. buildFriendRemove uses the same two keys, so only the mid distinguishes adding
     * from removing. createAddFriendRequest forwards here.
     */
    public static Packet buildFriendAdd(long uid, long friendId) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1204);
            packet.put("uid", uid);
            packet.put("friend_uid", friendId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1205 with the same keys as buildFriendAdd. createRemoveFriendRequest forwards here.
     */
    public static Packet buildFriendRemove(long uid, long friendId) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1205);
            packet.put("uid", uid);
            packet.put("friend_uid", friendId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1401 with uid and level as given. buildRewardLevel also sends a "level" key, but under
     * mid 1212.
     */
    public static Packet buildSetLevel(long uid, int level) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1401);
            packet.put("uid", uid);
            packet.put("level", level);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * A mid 1104 move carrying a card string. The finish argument is stored under "isGiveup". The
     * catch takes Throwable, so an Error raised while filling the packet also ends in null rather
     * than propagating. createSkipSamRequest forwards here.
     */
    public static Packet buildPlayCards(long uid, long matchId, String cards, long timeReq, boolean finish, boolean samCall) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1104);
            packet.put("uid", uid);
            packet.put("match_id", matchId);
            packet.put("cards", cards);
            packet.put("timeReq", 1000L);
            packet.put("isGiveup", finish);
            packet.put("samCall", samCall);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * A mid 1104 move with no "cards" key, which separates it from buildPlayCards and buildGiveUp.
     * createDeclareSamRequest forwards here.
     */
    public static Packet buildAutoPlay(long uid, long matchId, long timeReq, boolean finish, boolean samCall) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1104);
            packet.put("uid", uid);
            packet.put("match_id", matchId);
            packet.put("timeReq", 1000L);
            packet.put("isGiveup", false);
            packet.put("samCall", true);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1104 with three card strings under "chi1", "chi2" and "chi3", stored in argument order.
     */
    public static Packet buildChi(long uid, long matchId, String chi1, String chi2, String chi3) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1104);
            packet.put("uid", uid);
            packet.put("match_id", matchId);
            packet.put("chi1", chi1);
            packet.put("chi2", chi2);
            packet.put("chi3", chi3);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1202 and nothing else. A fresh packet is built on every call, so repeated heartbeats
     * never share one object.
     */
    public static Packet buildHeartbeat() {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1202);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1119 with an "isAccept" flag. buildRespondMatch with three arguments also sends
     * "isAccept", but under mid 1214.
     */
    public static Packet buildAcceptMatch(long uid, long matchId, boolean isAccept) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1119);
            packet.put("match_id", uid);
            packet.put("uid", matchId);
            packet.put("isAccept", isAccept);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Login request, mid 1000. The username and password are stored exactly as passed.
     * createRequest(String, String) forwards here.
     */
    public static Packet buildLogin(String username, String password) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1000);
            packet.put("username", username);
            packet.put("password", password);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * The basic mid 1100 room creation. buildCreateRoomTimed and buildCreateRoomFull use the same
     * mid and add their own keys, such as "totalTime" or the three flags.
     */
    public static Packet buildCreateRoom(long uid, int roomtype, String roomname, int size, int roomPosition) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1100);
            packet.put("uid", uid);
            packet.put("roomtype", roomtype);
            packet.put("roomname", roomname);
            packet.put("size", size);
            packet.put("roomPosition", roomPosition);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Timed room creation, mid 1100. The timeLevel argument is not sent itself: it is turned into
     * a "totalTime" value below.
     */
    public static Packet buildCreateRoomTimed(long uid, int roomtype, String roomname, int size, int available, int timeLevel, int roomPosition) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1100);
            packet.put("uid", uid);
            packet.put("roomtype", roomtype);
            packet.put("roomname", roomname);
            packet.put("size", 2);
            packet.put("available", available);
            // Unknown time levels fall back to 15
            int timeLimit = 15;
            // Worked values: timeLevel 3 gives 60 and 2 gives 30. Level 1, or an out-of-range
            // value such as 0 or 7, leaves timeLimit at its starting 15 because no case changes
            // it.
            switch (timeLevel) {
                case 1:
                    timeLimit = 15;
                    break;
                case 2:
                    timeLimit = 30;
                    break;
                case 3:
                    timeLimit = 60;
                    break;
            }
            // This is the same "totalTime" key that buildTotalTime sends, but here it travels
            // under mid 1100.
            packet.put("totalTime", timeLimit);
            packet.put("roomPosition", roomPosition);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1105 with uid, match_id and roomPosition. createJoinRequest forwards here with the same
     * arguments.
     */
    public static Packet buildLeaveSeat(long uid, long matchId, int roomPosition) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1105);
            packet.put("uid", uid);
            packet.put("match_id", matchId);
            packet.put("roomPosition", roomPosition);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1201. rankType is sent under "level", and "compress" is fixed at true.
     * createTableSearchRequest also uses mid 1201, but through buildByMid, so it sends only the
     * mid.
     */
    public static Packet buildRankList(int rankType, int offset, int length, int minLevel) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1201);
            packet.put("level", rankType);
            packet.put("offset", 0);
            packet.put("length", 20);
            packet.put("minLevel", minLevel);
            packet.put("compress", true);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1110 with uid and match_id. createAcceptRequest forwards here.
     */
    public static Packet buildMatchReady(long uid, long matchId) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1110);
            packet.put("uid", uid);
            packet.put("match_id", matchId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1108 with uid and match_id.
     */
    public static Packet buildMatchEnd(long uid, long matchId) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1108);
            packet.put("uid", uid);
            packet.put("match_id", matchId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * A mid 1104 move with a single card id. A byte holds only -128 to 127, so callers must fit
     * the id into that range before the call. timeReq is stored as passed.
     */
    public static Packet buildPlayCard(long uid, long matchId, byte id, long timeReq) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1104);
            packet.put("uid", uid);
            packet.put("match_id", matchId);
            packet.put("card", id);
            packet.put("timeReq", timeReq);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1104 with a money amount and an "isFold" flag. The four-argument buildBet forwards here,
     * not to the mid 1130 buildBet.
     */
    public static Packet buildFold(long uid, long matchId, long money, boolean isFold) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1104);
            packet.put("uid", uid);
            packet.put("match_id", matchId);
            packet.put("money", money);
            packet.put("isFold", isFold);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * A mid 1104 move with cards and an "isGiveup" flag taken from isGiveUp. It has the same keys
     * as buildPlayCards minus "samCall".
     */
    public static Packet buildGiveUp(long uid, long matchId, String cards, long timeReq, boolean isGiveUp) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1104);
            packet.put("uid", uid);
            packet.put("match_id", matchId);
            packet.put("cards", cards);
            packet.put("timeReq", 1000L);
            packet.put("isGiveup", isGiveUp);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1104 with a card id and "isShow" fixed at true.
     */
    public static Packet buildShowCard(long uid, long matchId, byte cardId) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1104);
            packet.put("uid", uid);
            packet.put("match_id", matchId);
            packet.put("card", cardId);
            packet.put("isShow", true);
        } catch (Throwable ex) {
            return null;
        }
        return packet;
    }

    /**
     * Mid 1104 with a money amount. timeReq is an int here and is stored as an int, unlike the
     * long stored by buildPlayCard.
     */
    public static Packet buildRaise(long uid, long matchId, long money, int timeReq) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1104);
            packet.put("uid", uid);
            packet.put("match_id", matchId);
            packet.put("money", money);
            packet.put("timeReq", timeReq);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Sends any mid with no other keys and no check on its value. A failure returns null silently,
     * without a stack trace. createTableSearchRequest uses it with 1201.
     */
    public static Packet buildByMid(int mid) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", mid);
        } catch (Exception e) {
            return null;
        }
        return packet;
    }

    /**
     * Mid 1505 only, returning null silently on failure. createDisconnectRequest forwards here.
     */
    public static Packet buildSimpleRequest() {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1505);
        } catch (Exception e) {
            return null;
        }
        return packet;
    }

    /**
     * Mid 1113 with uid and match_id. buildMatchCancelWithFee uses the same mid and adds a "money"
     * key.
     */
    public static Packet buildMatchCancel(long uid, long matchId) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1113);
            packet.put("uid", uid);
            packet.put("match_id", matchId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1103 with uid and match_id. buildLeaveTable forwards here.
     */
    public static Packet buildMatchJoin(long uid, long matchId) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1103);
            packet.put("uid", uid);
            packet.put("match_id", matchId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Chat message, mid 1301. roomId goes under "dest_uid", the same key other builders use for a
     * user id, and the message text is not checked for length.
     */
    public static Packet buildSendMessage(long uid, long roomId, String msg) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1301);
            packet.put("source_uid", uid);
            packet.put("dest_uid", roomId);
            packet.put("message", msg);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1122, which looks the friend up by name rather than by uid.
     */
    public static Packet buildFriendRequest(String username) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1122);
            packet.put("friend_name", username);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Bare mid 1601. createEmpty forwards here, and buildCardCharge sends the same mid with card
     * fields added.
     */
    public static Packet buildPaymentQuery() {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1601);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Bare mid 1602. buildImageRequest forwards here.
     */
    public static Packet buildPaymentConfirm() {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1602);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Bare mid 1211.
     */
    public static Packet buildDailyReward() {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1211);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1212 with a level number.
     */
    public static Packet buildRewardLevel(int level) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1212);
            packet.put("level", level);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1124 with a uid and a free-text note.
     */
    public static Packet buildNoteUpdate(long uid, String note) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1124);
            packet.put("uid", uid);
            packet.put("note", note);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1123. Both email and phone must be non-null: calling length() on null throws
     * NullPointerException, which the catch turns into a null result. createPacket forwards here.
     */
    public static Packet buildChangePassword(String oldPassword, String newPassword, String email, String phone) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1123);
            // An empty string leaves the key out entirely. For example, email "" and phone "0123"
            // give mid, new_password, old_password and "PhoneNumber" only. The capitalised key
            // spelling differs from the "phone" key used at registration.
            if (email.length() > 0) {
                packet.put("email", email);
            }
            packet.put("new_password", newPassword);
            packet.put("old_password", oldPassword);
            if (phone.length() > 0) {
                packet.put("PhoneNumber", phone);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1500 paging, with offset sent under "start" and length under "len", the same keys
     * buildFriendList uses.
     */
    public static Packet buildPostList(int offset, int length) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1500);
            packet.put("start", offset);
            packet.put("len", length);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1501, asking for one post by id.
     */
    public static Packet buildPostDetail(int postId) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1501);
            packet.put("postID", postId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1502. The title goes under "name" and the content under "post".
     */
    public static Packet buildPostCreate(String title, String content) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1502);
            packet.put("name", title);
            packet.put("post", content);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1503, with the same keys as buildPostCreate plus "postID" to say which post is replaced.
     * createBlogMessage forwards here with arguments in the same order.
     */
    public static Packet buildPostUpdate(int postId, String title, String content) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1503);
            packet.put("name", title);
            packet.put("post", content);
            packet.put("postID", postId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Bare mid 1504. The news builders at the end send the same mid with "cmd" and "forNews"
     * added.
     */
    public static Packet buildNewsOverview() {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1504);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1213 for one match. createPlayRequest forwards here.
     */
    public static Packet buildMatchInfo(long roomId) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1213);
            packet.put("match_id", roomId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1214 with the match, the user and "isAccept". The two-argument buildRespondMatch is a
     * different overload and builds mid 1117.
     */
    public static Packet buildRespondMatch(long roomId, long uid, boolean isAcceptMatch) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1214);
            packet.put("match_id", roomId);
            packet.put("uid", uid);
            packet.put("isAccept", isAcceptMatch);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1127 with both a card string list and a single card string, plus the int "u".
     * buildHaPhom forwards here in the same order.
     */
    public static Packet buildPlayCardsSubmit(long roomId, String cards, String card, int u) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1127);
            packet.put("match_id", roomId);
            packet.put("card", card);
            packet.put("cards", cards);
            packet.put("u", u);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1128. The target user goes under "d_uid", and phom is an int. buildSendCard forwards
     * here.
     */
    public static Packet buildPhomSubmit(long roomId, String cards, long destUid, int phom) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1128);
            packet.put("match_id", roomId);
            packet.put("cards", cards);
            packet.put("d_uid", destUid);
            packet.put("phom", phom);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1126 for one match. buildEatCard forwards here.
     */
    public static Packet buildMatchStart(long roomId) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1126);
            packet.put("match_id", roomId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1125 for one match. buildDrawCard(long) lands here, while buildDrawCard(long, long)
     * resolves to buildStandDown's mid 1104.
     */
    public static Packet buildMatchPrepare(long roomId) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1125);
            packet.put("match_id", roomId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * The third mid 1100 room builder. The three booleans go, in argument order, under "isAn",
     * "isUkhan" and "isTaigui".
     */
    public static Packet buildCreateRoomFull(long uid, int roomType, String roomName, boolean isAn, boolean isAluser, boolean isDro, int size, int roomPosition) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1100);
            packet.put("uid", uid);
            packet.put("roomtype", roomType);
            packet.put("roomname", roomName);
            packet.put("size", size);
            packet.put("isAn", isAn);
            packet.put("isUkhan", isAluser);
            packet.put("isTaigui", isDro);
            packet.put("roomPosition", roomPosition);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1215 with match_id and uid. createMatchRequest forwards here.
     */
    public static Packet buildMatchQuit(long roomId, long uid) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1215);
            packet.put("match_id", roomId);
            packet.put("uid", uid);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1217 with the room and the friend under "player_friend_id".
     */
    public static Packet buildInviteFriend(long roomId, long friendId) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1217);
            packet.put("match_id", roomId);
            packet.put("player_friend_id", friendId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1216, the friend's reply. friendId is stored under "uid", not under a friend key.
     */
    public static Packet buildFriendInviteReply(long roomId, long friendId, boolean isAccept) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1216);
            packet.put("uid", friendId);
            packet.put("isAccept", isAccept);
            packet.put("match_id", roomId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Same mid 1113 as buildMatchCancel, plus a fixed "money" of 1000 stored as an int.
     */
    public static Packet buildMatchCancelWithFee(long uid, long matchId) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1113);
            packet.put("match_id", uid);
            packet.put("money", 1000);
            packet.put("uid", matchId);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1611 with the given "cp" string and a uid.
     */
    public static Packet buildVerifyCp(String cpStr, long uid) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1611);
            packet.put("cp", cpStr);
            packet.put("uid", uid);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Mid 1611 with an "announce_id" int and a uid.
     */
    public static Packet buildAnnounceRead(long uid, int announceId) {
        Packet packet = null;
        try {
            packet = new Packet();
            packet.put("mid", 1611);
            packet.put("announce_id", announceId);
            packet.put("uid", uid);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Card top-up using mid 1601, which it shares with buildPaymentQuery. "chargeCard" fixed at
     * true and "avatar" fixed at 0 are what set it apart.
     */
    public static Packet buildCardCharge(long uid, int code, String serial, String number, boolean type) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1601);
            packet.put("uid", uid);
            packet.put("avatar", 0);
            packet.put("cardId", code);
            packet.put("code", serial);
            packet.put("serial", number);
            packet.put("chargeCard", true);
        } catch (Exception localException) {
            localException.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * The first of the mid 1700 clan builders, which differ by their "cmd" number (0 here). This
     * and most later builders swallow any exception and return the packet, which may then be only
     * partly filled and is never null.
     */
    public static Packet buildClanCreate(long uid, String name, String email, String note) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1700);
            packet.put("cmd", 0);
            packet.put("uid", uid);
            packet.put("name", name);
            packet.put("tag", email);
            packet.put("desc", note);
        } catch (Exception localException) {
        }
        return packet;
    }

    /**
     * Clan cmd 1 with clan id, name, tag and description. The four-argument buildUserInfo forwards
     * here.
     */
    public static Packet buildClanUpdate(long clanId, String clanName, String tag, String desc) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1700);
            packet.put("cmd", 1);
            packet.put("clanId", clanId);
            packet.put("name", clanName);
            packet.put("tag", tag);
            packet.put("desc", desc);
        } catch (Exception localException) {
        }
        return packet;
    }

    /**
     * Clan cmd 12, always 12 whatever is passed, with "start" and "length" paging.
     */
    public static Packet buildClanHistory(int cmd, int offset, int length) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1700);
            packet.put("cmd", 12);
            packet.put("start", offset);
            packet.put("length", length);
        } catch (Exception localException) {
        }
        return packet;
    }

    /**
     * The only clan builder whose cmd number comes from the caller, so it can send any clan
     * command with paging keys.
     */
    public static Packet buildClanCommand(int cmd, long uid, int offset, int length) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1700);
            packet.put("cmd", cmd);
            packet.put("userId", uid);
            packet.put("clanId", uid);
            packet.put("start", offset);
            packet.put("length", length);
        } catch (Exception localException) {
        }
        return packet;
    }

    /**
     * Clan cmd 13, a page of one clan's entries using "start" and "length".
     */
    public static Packet buildClanMembers(long clanId, int offset, int length) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1700);
            packet.put("cmd", 13);
            packet.put("clanId", clanId);
            packet.put("start", offset);
            packet.put("length", length);
        } catch (Exception localException) {
        }
        return packet;
    }

    /**
     * Clan cmd 15 with just the clan id.
     */
    public static Packet buildClanInfo(long clanId) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1700);
            packet.put("cmd", 15);
            packet.put("clanId", clanId);
        } catch (Exception localException) {
        }
        return packet;
    }

    /**
     * Clan cmd 5 with both the user and the clan id.
     */
    public static Packet buildClanJoin(long uid, long clanId) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1700);
            packet.put("cmd", 5);
            packet.put("uid", uid);
            packet.put("clanId", clanId);
        } catch (Exception localException) {
        }
        return packet;
    }

    /**
     * Clan cmd 4. uid and clanId are included only when they are positive, so a caller can pass 0
     * for either one.
     */
    public static Packet buildClanAction(int action, long uid, long clanId) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1700);
            packet.put("cmd", 4);
            // Ids that are not positive are left out
            if (uid > 0) {
                packet.put("uid", uid);
            }
            if (clanId > 0) {
                packet.put("clanId", clanId);
            }
            // Sent whatever the ids are. With uid 0 and clanId 42 the packet holds mid, cmd 4,
            // clanId 42 and action, with no "uid" key.
            packet.put("action", action);
        } catch (Exception localException) {
        }
        return packet;
    }

    /**
     * Clan cmd 3. The invited user goes under "inviteId".
     */
    public static Packet buildClanInvite(long friendId, long clanId) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1700);
            packet.put("cmd", 3);
            packet.put("inviteId", friendId);
            packet.put("clanId", clanId);
        } catch (Exception localException) {
        }
        return packet;
    }

    /**
     * Clan cmd 9. The removed user goes under "kickId".
     */
    public static Packet buildClanKick(long friendId, long clanId) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1700);
            packet.put("cmd", 9);
            packet.put("kickId", friendId);
            packet.put("clanId", clanId);
        } catch (Exception localException) {
        }
        return packet;
    }

    /**
     * Clan cmd 18. The approved user goes under "uid".
     */
    public static Packet buildClanApprove(long friendId, long clanId) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1700);
            packet.put("cmd", 18);
            packet.put("uid", friendId);
            packet.put("clanId", clanId);
        } catch (Exception localException) {
        }
        return packet;
    }

    /**
     * Clan cmd 14. gold is sent under "donationAmount" without any check that it is positive.
     */
    public static Packet buildClanDonate(long uid, long clanId, long gold) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1700);
            packet.put("cmd", 14);
            packet.put("uid", uid);
            packet.put("clanId", clanId);
            packet.put("donationAmount", gold);
        } catch (Exception localException) {
        }
        return packet;
    }

    /**
     * Clan cmd 7 with only the clan id.
     */
    public static Packet buildClanDisband(long clanId) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1700);
            packet.put("cmd", 7);
            packet.put("clanId", clanId);
        } catch (Exception localException) {
        }
        return packet;
    }

    /**
     * Clan cmd 19. Unlike its neighbours, it prints the stack trace and returns null on failure,
     * so callers must check this result for null.
     */
    public static Packet buildClanLogs(long uid, long clanId, int offset, int length) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1700);
            packet.put("cmd", 19);
            packet.put("start", offset);
            packet.put("uid", uid);
            packet.put("clanId", clanId);
            packet.put("length", length);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return packet;
    }

    /**
     * Clan cmd 20 with clan id and paging keys. Failures are swallowed.
     */
    public static Packet buildClanRanking(long clanId, int offset, int length) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1700);
            packet.put("cmd", 20);
            packet.put("clanId", clanId);
            packet.put("start", offset);
            packet.put("length", length);
        } catch (Exception ex) {
        }
        return packet;
    }

    /**
     * Clan cmd 21. The sender goes under "userId", and the text under the same "message" key used
     * by chat.
     */
    public static Packet buildClanMessage(long clanId, long uid, String msg) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1700);
            packet.put("cmd", 21);
            packet.put("clanId", clanId);
            packet.put("userId", uid);
            packet.put("message", msg);
        } catch (Exception ex) {
        }
        return packet;
    }

    /**
     * News request, mid 1504 cmd 3. "forNews" true and the feed id are added to the bare mid that
     * buildNewsOverview sends.
     */
    public static Packet buildNewsFeed(long newsId) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1504);
            packet.put("cmd", 3);
            packet.put("forNews", true);
            packet.put("feedID", newsId);
        } catch (Exception ex) {
        }
        return packet;
    }

    /**
     * News cmd 0 with "forNews" and no page or id.
     */
    public static Packet buildNewsList() {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1504);
            packet.put("cmd", 0);
            packet.put("forNews", true);
        } catch (Exception ex) {
        }
        return packet;
    }

    /**
     * News cmd 1 for one page id.
     */
    public static Packet buildNewsPage(int pageId) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1504);
            packet.put("cmd", 1);
            packet.put("pageID", pageId);
            packet.put("forNews", true);
        } catch (Exception ex) {
        }
        return packet;
    }

    /**
     * News cmd 2. It adds a category id to the page id of cmd 1.
     */
    public static Packet buildNewsCategory(int pageId, int category) {
        Packet packet = new Packet();
        try {
            packet.put("mid", 1504);
            packet.put("cmd", 2);
            packet.put("pageID", pageId);
            packet.put("catID", category);
            packet.put("forNews", true);
        } catch (Exception ex) {
        }
        return packet;
    }

    // Names used by the callers (GameContext, AppContext, PhomRoom as PacketFactory,
    // SamTable as RequestBuilder, XiZachTable, CardTable, LogoutCommand) for the builders above.
    public static Packet createRequest(String username, String password) { return buildLogin(username, password); }
    /**
     * Overloads resolve by parameter types: a single long comes here for mid 1210, while two
     * strings go to the login builder.
     */
    public static Packet createRequest(long uid) { return buildUserInfo(uid); }
    public static Packet createEmpty() { return buildPaymentQuery(); }
    public static Packet createPacket(String oldPassword, String newPassword, String email, String phone) { return buildChangePassword(oldPassword, newPassword, email, phone); }
    public static Packet createDownloadRequest(String name, String pass, String email, String phone, boolean sex, int avatar) { return buildRegister(name, pass, email, phone, sex, avatar); }
    public static Packet createZoneRequest(int zone, int channelId) { return buildEnterZoneChannel(zone, channelId); }
    /**
     * Sends only mid 1201, without the "level", "offset" or "compress" keys that buildRankList
     * adds.
     */
    public static Packet createTableSearchRequest() { return buildByMid(1201); }
    public static Packet createAcceptRequest(long uid, long matchId) { return buildMatchReady(uid, matchId); }
    public static Packet createBlogMessage(int postId, String name, String post) { return buildPostUpdate(postId, name, post); }
    public static Packet createJoinRequest(long uid, long matchId, int roomPosition) { return buildLeaveSeat(uid, matchId, roomPosition); }
    public static Packet createPlayRequest(long matchId) { return buildMatchInfo(matchId); }
    public static Packet createMatchRequest(long matchId, long uid) { return buildMatchQuit(matchId, uid); }
    public static Packet createKickRequest(long uid, long matchId) { return buildMatchLeave(uid, matchId); }
    public static Packet createDisconnectRequest() { return buildSimpleRequest(); }
    public static Packet createAddFriendRequest(long uid, long friendId) { return buildFriendAdd(uid, friendId); }
    public static Packet createRemoveFriendRequest(long uid, long friendId) { return buildFriendRemove(uid, friendId); }
    public static Packet createSkipSamRequest(long uid, long matchId, String cards, long timeReq, boolean finish, boolean samCall) { return buildPlayCards(uid, matchId, cards, timeReq, finish, samCall); }
    public static Packet createDeclareSamRequest(long uid, long matchId, long timeReq, boolean finish, boolean samCall) { return buildAutoPlay(uid, matchId, timeReq, finish, samCall); }
    public static Packet buildImageRequest() { return buildPaymentConfirm(); }
    public static Packet buildLeaveTable(long uid, long matchId) { return buildMatchJoin(uid, matchId); }
    public static Packet buildKick(long uid, long matchId) { return buildMatchLeave(uid, matchId); }
    /**
     * With two arguments this name builds mid 1117 through buildMatchLeave; the three-argument
     * overload builds mid 1214, so the argument count decides which message is sent.
     */
    public static Packet buildRespondMatch(long uid, long matchId) { return buildMatchLeave(uid, matchId); }
    public static Packet buildRaiseBet(long uid, long matchId, long bettingMoney) { return buildBet(uid, matchId, bettingMoney); }
    /**
     * Resolved against the three-argument buildBet by its extra boolean, so this overload sends
     * mid 1104 fold data, not mid 1130.
     */
    public static Packet buildBet(long uid, long matchId, long money, boolean isFold) { return buildFold(uid, matchId, money, isFold); }
    public static Packet buildDrawCard(long uid, long matchId) { return buildStandDown(uid, matchId); }
    public static Packet buildStopCard(long uid, long matchId) { return buildStandUp(uid, matchId); }
    /**
     * The one-argument overload builds mid 1125, while the two-argument buildDrawCard builds a mid
     * 1104 "stand" false packet.
     */
    public static Packet buildDrawCard(long matchId) { return buildMatchPrepare(matchId); }
    public static Packet buildEatCard(long matchId) { return buildMatchStart(matchId); }
    public static Packet buildHaPhom(long matchId, String cards, String card, int u) { return buildPlayCardsSubmit(matchId, cards, card, u); }
    public static Packet buildSendCard(long matchId, String cards, long destUid, int phom) { return buildPhomSubmit(matchId, cards, destUid, phom); }

    /** The clan intro box (SaveNameCommandListener): clan id, no name, no tag, the intro = clan cmd 1. */
    public static Packet buildUserInfo(long clanId, String name, String tag, String desc) {
        // Because buildClanUpdate swallows failures, this never returns null unless the Packet
        // constructor itself throws, and then the exception propagates. The one-argument
        // buildUserInfo is a different overload that sends mid 1210.
        return buildClanUpdate(clanId, name, tag, desc);
    }
}
