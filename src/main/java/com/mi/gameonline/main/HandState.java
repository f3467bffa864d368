/*
 * Keeps the local player's Tien Len hand for a TienLenGame and applies moves broadcast for the
 * table. setHand parses and suit-sorts the dealt cards and sizes the per-card selection flags to
 * match. removeCards drops played cards and keeps the table's selection index in range. applyMove,
 * reached through playCards, updates the displayed and previous discards, card counts, animations,
 * the new-round state, whose turn it is and the turn timer. sendPlay sends the player's chosen
 * cards to the server.
 */
package com.mi.gameonline.main;

import unnamed.CardTable;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.PlayerInfo;

public final class HandState extends CardTable {
    private final TienLenGame table;
    
    public HandState( TienLenGame cc, PlayerInfo owner ) {
        super( owner );
        table = cc;        
        // Sized for a hand of up to fourteen cards until setHand replaces it.
        cards = new byte[14];
    }
    
    public final void setHand( String plCards ) {
        System.out.println(owner.name + plCards);
        if (plCards.equals("")) {
            byte[] bs = new byte[0];
            rankCount = 0;
            cards = bs;
            return;
        }
    
        byte[] bs = stringToBytes( plCards );
        rankCount = bs.length; 
        // The flags are sized from rankCount, so rankCount must be set before this call.
        resetCardStatus();
        System.out.println("numHand luc recei cards: " + rankCount);
        cards = table.sortBySuit(bs);
    }
    
    public final void resetCardStatus() {
        // There is one selection flag per card, all cleared; a new array is built each time, so
        // selections never carry over.
        flags = new boolean[rankCount];
        System.out.println("flags length init: " + flags.length);
        for (int i=0; i<flags.length; i++) {
            flags[i] = false;
        }
    }
    
    /**
     * Precondition: played holds distinct cards that are all in the hand; otherwise the count and
     * the copy no longer agree. For example, 13 cards minus 3 played gives a new 10-card array,
     * and a selection at index 11 is pulled back to 9. When the count reaches 0, cards and flags
     * are left as they were.
     */
    public final void removeCards( byte[] played ) {
                
        rankCount -= played.length;
        byte[] newCards = new byte[rankCount];
        
        if (rankCount > 0) {

            for (int i=0, j=0; i<cards.length; i++) {
                
                boolean check = false;
                for (int k=0; k<played.length; k++) {
                    if (cards[i] == played[k]) {
                        check = true;
                        break;
                    }
                }
                if (!check) {
                    newCards[j] = cards[i];
                    j++;
                }
            }
            
            cards = newCards;
            resetCardStatus();

            if (table.selectedCard >= (rankCount)) {
                table.selectedCard = rankCount - 1;
            }
        }
    }
    
    /**
     * An empty array returns without sending; a non-empty or null array goes to the server.
     * Setting timerType to -1 afterwards stops the local turn timer from being treated as running.
     */
    public final void sendPlay( byte[] pl, long countdown, boolean allin ) {
        if (pl != null) {
            if (pl.length == 0) {
                return;
            }
        }
        Packet p = MessageFactory.buildPlayCards( countdown, AppContext.matchId, bytesToString( pl ), 1000L,  allin, false);
        GameContext.getInstance().network.send( p );
        table.timerType = -1;
    }
    
    /**
     * A round is over when the turn comes back to the player who made the last play; roundEnded
     * records this until the next turn passes to someone else. In an all-in round the discard
     * display and hands are left alone.
     */
    public final void applyMove( String lastCards, long lastPlayer, long nextTurn, boolean newRound, boolean allinRound ) {
        if (nextTurn == lastPlayer) {
            table.roundEnded = true;
        }
        if (!allinRound) {
            byte[] discCards = stringToBytes(lastCards);
            // The current discard is copied to pendingCards before it is replaced, so the previous
            // play stays available.
            table.pendingCards = new byte[table.displayedCards.length];
            for (int i=0; i<table.pendingCards.length; i++) {
                table.pendingCards[i] = table.displayedCards[i];
            }
            table.displayedCards = discCards;

            PlayerInfo user = Session.currentUser;
            if (user.id != lastPlayer) {
                // Seat 0 is the local seat, so other seats index discardPositions with their seat
                // minus one. A spectator's seat 0 animates from the bottom centre of the screen
                // instead.
                table.players[table.indexOfUser(lastPlayer)].rankCount -= table.displayedCards.length;
                if (table.spectating && table.indexOfUser(lastPlayer) == 0) {
                    table.startAnimation(10, table.screenWidth/2, table.screenHeight);
                } else {
                    table.startAnimation(10
                        , table.discardPositions[table.indexOfUser(lastPlayer) - 1][0]
                        , table.discardPositions[table.indexOfUser(lastPlayer) - 1][1]);
                }

            } else {
                table.getPlayer4(0).removeCards(discCards);
                // The animation starts from the selected card in the centred fan. For example, 10
                // cards with spacing 15 and card width 40 span 175 pixels; on a 240-pixel screen
                // they start at x = 32.
                int totalSpread = ((table.players[0].rankCount - 1) * table.cardSpacing) + table.cardBackImage.getWidth();
                int offsetX = (table.screenWidth - totalSpread) / 2;
                table.startAnimation(10, offsetX + table.selectedCard * table.cardSpacing, table.screenHeight - 50);
                table.cardSelected = false;
                resetCardStatus();
                table.showPlayedCards = true;
                table.setMyTurn(false);
            }            
        }
        // When the turn returns to the last player, no new round is signalled yet. The next turn
        // that goes to a different player signals it and clears the flag. Otherwise the server's
        // newRound value is used.
        if (nextTurn == lastPlayer) {
            table.setNewRound(false);
        } else if (table.roundEnded) {
            table.setNewRound(true);
            table.roundEnded = false;
        } else {
            table.setNewRound(newRound);
        }
        
        PlayerInfo user = Session.currentUser;
        if (user.id == nextTurn) {
            table.setMyTurn(true);
        } else {
            table.setMyTurn(false);
        }

        // The timer gets both the display seat and the player index of the next turn.
        int nextIndex = table.indexOfUser(nextTurn);
        int turnIndex = table.getSeatIndex(nextIndex);
        table.setTimer( turnIndex, nextIndex );        
    }
    
    /**
     * Resets the seat for a new deal: 13 cards, no message, not finished and no turn limit.
     */
    public final void tick() {
        rankCount = 13;
        message = "";
        finished = false;
        maxTurns = 0;
    }
    
    public final void setTurn( int value ) {
        maxTurns = value;
    }

    // The names AppContext uses for this seat.
    public final void playCards( String lastCards, long lastPlayer, long nextTurn, boolean newRound, boolean allinRound ) {
        applyMove( lastCards, lastPlayer, nextTurn, newRound, allinRound );
    }

    public final void setToiRank( int value ) {
        setTurn( value );
    }
}
