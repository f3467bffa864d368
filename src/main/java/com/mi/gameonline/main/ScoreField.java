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
        if (plCards.equals("")) {
            byte[] bs = new byte[0];
            cardCount = 0;
            cards = bs;
            return;
        }
    
        byte[] bs = stringToBytes( plCards );
        cardCount = bs.length;        
        cards = bs;
    }

    public final void setScore( long value ) {
        if (value > 0) {
            statusText = "+" + TextUtil.formatNumber(value) + GameContext.extraValue;
        } else {
            statusText = "" + TextUtil.formatNumber(value) + GameContext.extraValue;
        }
    }
    
    public final void tick() {
        cardCount = 2;
        statusText = "";
        turn2 = 0;
        index2 = -1;
        selected = false;
        visible = false;
        table.isPlayerTurn = true;
        count = 0;
    }
}
