/*
 * Holds one seat's hand at a card table and applies server play events to it and to the shared
 * SamTable. Hand text is decoded, sorted by rank and given one selection flag per card. Each play
 * updates SamTable's last and pending cards, seat card counts, animation, turn flag and timer. The
 * local player's own plays go out as packets and are then removed from this hand.
 */
package com.mi.gameonline.main;

import unnamed.CardTable;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.PlayerInfo;

public final class CardHand2 extends CardTable {
  private final SamTable owner3;

  public CardHand2(SamTable controller, PlayerInfo player) {
    super(player);
    this.owner3 = controller;
    // Starts with room for ten cards before any hand text arrives.
    cards = new byte[10];
  }

  public final void setCardsFromText(String text) {
    System.out.println(new StringBuffer().append(owner.name).append(text).toString());
    // An empty string means no cards: the count and array become empty and the selection flags are
    // left as they were.
    if (text.equals("")) {
      byte[] emtpyCards = new byte[0];
      cardCount = 0;
      cards = emtpyCards;
      return;
    }
    byte[] receivedCards = stringToBytes(text);
    cardCount = receivedCards.length;
    // The selection flags are resized to the new count before sorting, so every card starts
    // unselected.
    resetCardStatus();
    System.out.println(new StringBuffer().append("numHand luc recei cards: ").append(cardCount).toString());
    cards = owner3.sortByRank(receivedCards);
    for (int ix = 0; ix < cardCount; ix++) {
      System.out.println(new StringBuffer().append("bai tren tay: ").append(cards[ix]).toString());
    }
  }

  public final void resetCardStatus() {
    selected = new boolean[cardCount];
    System.out.println(new StringBuffer().append("cardStatus length init: ").append(selected.length).toString());
    for (int ix = 0; ix < selected.length; ix++) {
      selected[ix] = false;
    }
  }

  /**
   * Drops every card equal to any played byte. The count is cut first, so the result has exactly
   * the remaining size, e.g. 10 cards minus 3 played gives 7 slots. When nothing remains the old
   * array is kept with a count of zero. SamTable's selected index is clamped to the new last card.
   */
  public final void removeCards(byte[] played) {
    cardCount -= played.length;
    byte[] result = new byte[cardCount];
    if (cardCount > 0) {
      int e = 0;
      for (int ix = 0; ix < cards.length; ix++) {
        boolean found = false;
        for (int p = 0; p < played.length; p++) {
          if (cards[ix] == played[p]) {
            found = true;
            break;
          }
        }
        if (!found) {
          result[e] = cards[ix];
          e++;
        }
      }
      cards = result;
      resetCardStatus();
      if (owner3.selectedCard >= cardCount) {
        owner3.selectedCard = cardCount - 1;
      }
    }
  }

  public final void sendCards(byte[] inputCards, long playerId, boolean forceSkip) {
    // Only a non-null empty array is ignored; null still goes on to build a packet.
    if (inputCards != null && inputCards.length == 0) {
      return;
    }
    System.out.println("send cards");
    Packet packet = MessageFactory.buildPlayCards(playerId, AppContext.matchId, bytesToString(inputCards), 1000L, forceSkip, false);
    GameContext.getInstance().network.send(packet);
    // Sets SamTable's timer seat to -1 once the play has been sent.
    owner3.timerSeat = -1;
  }

  /**
   * Marks whether the local player holds the turn, sets the table ready and moves the timer to
   * that player's seat.
   */
  public final void selectPlayer(long playerId) {
    PlayerInfo me = Session.player;
    if (me.id == playerId) {
      owner3.setMyTurn(true);
    } else {
      owner3.setMyTurn(false);
    }
    owner3.setReady(true);
    int userIdx = owner3.indexOfUser(playerId);
    owner3.setTimerPosition(owner3.getSeatIndex(userIdx), userIdx);
  }

  public final void moveCards(String cardStr, long moverId, long nextPlayerId, boolean firstMove, boolean newRound) {
    if (!newRound) {
      byte[] moveCards = stringToBytes(cardStr);
      // The previous pending play is copied into lastCards before this move replaces it.
      owner3.lastCards = new byte[owner3.pendingCards.length];
      for (int ix = 0; ix < owner3.lastCards.length; ix++) {
        owner3.lastCards[ix] = owner3.pendingCards[ix];
      }
      owner3.pendingCards = moveCards;
      PlayerInfo me = Session.player;
      if (me.id != moverId) {
        owner3.players[owner3.indexOfUser(moverId)].cardCount -= owner3.pendingCards.length;
        if (owner3.spectating && owner3.indexOfUser(moverId) == 0) {
          owner3.animateTo(10, owner3.screenWidth / 2, owner3.screenHeight);
        } else {
          // dealTargets has no row for index 0, the local seat, so other seats look up index - 1.
          owner3.animateTo(10, owner3.dealTargets[owner3.indexOfUser(moverId) - 1][0], owner3.dealTargets[owner3.indexOfUser(moverId) - 1][1]);
        }
      } else {
        CardHand2 hand = owner3.getPlayer2(0);
        hand.removeCards(moveCards);
        // The fanned hand is (count - 1) spacings plus one card wide, e.g. 7 cards at spacing 15
        // and width 40 give 130, which starts at x 55 on a 240-wide screen.
        int totalWidth = ((owner3.players[0].cardCount - 1) * owner3.cardSpacing) + owner3.cardBackImage.getWidth();
        int startX = (owner3.screenWidth - totalWidth) / 2;
        owner3.animateTo(10, startX + (owner3.selectedCard * owner3.cardSpacing), owner3.screenHeight - 50);
        owner3.cardSelected = false;
        resetCardStatus();
        owner3.needsRefresh = true;
        owner3.setMyTurn(false);
      }
    }
    // These steps run for new rounds too: readiness follows firstMove and the timer moves to the
    // next player.
    owner3.setReady(firstMove);
    PlayerInfo me = Session.player;
    if (me.id == nextPlayerId) {
      owner3.setMyTurn(true);
    } else {
      owner3.setMyTurn(false);
    }
    int nextIdx = owner3.indexOfUser(nextPlayerId);
    owner3.setTimerPosition(owner3.getSeatIndex(nextIdx), nextIdx);
  }

  public final void tick() {
    // Resets the seat for a new deal: ten cards, empty message, not finished and maxTurns 0; the
    // card array itself is not replaced.
    cardCount = 10;
    message = "";
    finished = false;
    maxTurns = 0;
  }

  public final void setCount(int count) {
    this.maxTurns = count;
  }

  // The names SamTable and AppContext use for this seat's methods.
  public final void setCards(String text) {
    setCardsFromText(text);
  }

  public final void clearSelection() {
    resetCardStatus();
  }

  public final void playCards(byte[] inputCards, long playerId, boolean forceSkip) {
    sendCards(inputCards, playerId, forceSkip);
  }

  public final void playCards(String cardStr, long moverId, long nextPlayerId, boolean firstMove, boolean newRound) {
    moveCards(cardStr, moverId, nextPlayerId, firstMove, newRound);
  }

  public final void setCaller(long playerId) {
    selectPlayer(playerId);
  }

  public final void setToiRank(int count) {
    setCount(count);
  }
}
