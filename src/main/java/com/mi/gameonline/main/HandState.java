package com.mi.gameonline.main;

import unnamed.CardTable;
import unnamed.MessageFactory;
import unnamed.Packet;
import unnamed.PlayerInfo;

public final class HandState extends CardTable {
    private final LastCardsTable table;
    
    public HandState( LastCardsTable cc, PlayerInfo owner ) {
        super( owner );
        table = cc;        
        cards = new byte[14];
    }
    
    public final void setHand( String plCards ) {
        System.out.println(owner.name + plCards);
        if (plCards.equals("")) {
            byte[] bs = new byte[0];
            cardCount = 0;
            cards = bs;
            return;
        }
    
        byte[] bs = stringToBytes( plCards );
        cardCount = bs.length; 
        resetCardStatus();
        System.out.println("numHand luc recei cards: " + cardCount);
        cards = table.sortBySuit(bs);
    }
    
    public final void resetCardStatus() {
        cardStatus = new boolean[cardCount];
        System.out.println("cardStatus length init: " + cardStatus.length);
        for (int i=0; i<cardStatus.length; i++) {
            cardStatus[i] = false;
        }
    }
    
    public final void removeCards( byte[] played ) {
                
        cardCount -= played.length;
        byte[] newCards = new byte[cardCount];
        
        if (cardCount > 0) {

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

            if (table.cursor >= (cardCount)) {
                table.cursor = cardCount - 1;
            }
        }
    }
    
    public final void sendPlay( byte[] pl, long countdown, boolean allin ) {
        if (pl != null) {
            if (pl.length == 0) {
                return;
            }
        }
        Packet p = MessageFactory.buildPlayCards( countdown, AppContext.matchId, bytesToString( pl ), 1000L,  allin);
        table.app.network.connection.send( p );
        table.timerType = -1;
    }
    
    public final void applyMove( String lastCards, long lastPlayer, long nextTurn, boolean newRound, boolean allinRound ) {
        if (nextTurn == lastPlayer) {
            table.roundEnded = true;
        }
        if (!allinRound) {
            byte[] discCards = stringToBytes(lastCards);
            table.pendingCards = new byte[table.displayedCards.length];
            for (int i=0; i<table.pendingCards.length; i++) {
                table.pendingCards[i] = table.displayedCards[i];
            }
            table.displayedCards = discCards;

            PlayerInfo user = Session.currentUser;
            if (user.userId != lastPlayer) {
                table.players[table.indexOfUser(lastPlayer)].cardCount -= table.displayedCards.length;
                if (table.spectating && table.indexOfUser(lastPlayer) == 0) {
                    table.startAnimation(10, table.screenWidth/2, table.screenHeight);
                } else {
                    table.startAnimation(10
                        , table.discardPositions[table.indexOfUser(lastPlayer) - 1][0]
                        , table.discardPositions[table.indexOfUser(lastPlayer) - 1][1]);
                }

            } else {
                table.getPlayer4(0).removeCards(discCards);
                int totalSpread = ((table.players[0].cardCount - 1) * table.cardSpacing) + table.cardBackImage.getWidth();
                int offsetX = (table.screenWidth - totalSpread) / 2;
                table.startAnimation(10, offsetX + table.cursor * table.cardSpacing, table.screenHeight - 50);
                table.cardSelected = false;
                resetCardStatus();
                table.showPlayedCards = true;
                table.setMyTurn(false);
            }            
        }
        if (nextTurn == lastPlayer) {
            table.setNewRound(false);
        } else if (table.roundEnded) {
            table.setNewRound(true);
            table.roundEnded = false;
        } else {
            table.setNewRound(newRound);
        }
        
        PlayerInfo user = Session.currentUser;
        if (user.userId == nextTurn) {
            table.setMyTurn(true);
        } else {
            table.setMyTurn(false);
        }

        int nextIndex = table.indexOfUser(nextTurn);
        int turnIndex = table.getSeatIndex(nextIndex);
        table.setTimer( turnIndex, nextIndex );        
    }
    
    public final void tick() {
        cardCount = 13;
        statusText = "";
        selected = false;
        turn2 = 0;
    }
    
    public final void setTurn( int value ) {
        turn2 = value;
    }
}
