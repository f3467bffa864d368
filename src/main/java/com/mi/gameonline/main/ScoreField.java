/*
 * Keeps one seat's cards and result message for an XiZachTable. Dealt cards are stored in the
 * order they arrive, without sorting. The three card setters all go through setHand. tick resets
 * the seat and also hands the turn back by setting the table's isPlayerTurn.
 */
package com.mi.gameonline.main;

import unnamed.CardTable;
import unnamed.PlayerInfo;
import unnamed.TextUtil;

public final class ScoreField extends CardTable {
    private final XiZachTable table;
    
    public ScoreField( XiZachTable cc, PlayerInfo owner ) {
        super( owner );
        table = cc;
        cards = new byte[2];
    }
    
    public final void setHand( String plCards ) {
        System.out.println(owner.name + plCards);
        // An empty string means no cards, so the count drops to 0 with an empty array.
        if (plCards.equals("")) {
            byte[] bs = new byte[0];
            rankCount = 0;
            cards = bs;
            return;
        }
    
        byte[] bs = stringToBytes( plCards );
        rankCount = bs.length;        
        cards = bs;
    }

    public final void setCards( String plCards ) {
        setHand( plCards );
    }

    public final void dealHand( String plCards ) {
        setHand( plCards );
    }

    public final void setMoney( long value ) {
        setScore( value );
    }

    public final void addMoney( long value ) {
        setScore( value );
    }

    /**
     * Only positive values get a "+" prefix, so 0 is shown without a sign. The amount itself is
     * not stored; only the message text changes.
     */
    public final void setScore( long value ) {
        if (value > 0) {
            message = "+" + TextUtil.formatNumber(value) + GameContext.extraValue;
        } else {
            message = "" + TextUtil.formatNumber(value) + GameContext.extraValue;
        }
    }
    
    /**
     * Besides resetting this seat to two cards, this writes isPlayerTurn on the shared table, so
     * it affects the whole table.
     */
    public final void tick() {
        rankCount = 2;
        message = "";
        turn = 0;
        lastIndex = -1;
        started = false;
        visible = false;
        table.isPlayerTurn = true;
        count = 0;
    }
}
