package com.mi.gameonline.main;

import java.util.Vector;

import unnamed.CardTable;
import unnamed.PlayerInfo;
import unnamed.TextUtil;

public final class CardGroupState extends CardTable {
    private final BinhLungTable table;
    
    public CardGroupState( BinhLungTable cc, PlayerInfo owner ) {
        super( owner );
        table = cc;        
        cards = new byte[13];
        firstGroup = new Vector();
        secondGroup = new Vector();
        thirdGroup = new Vector();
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
        System.out.println("numHand luc recei cards: " + cardCount);
        cards = table.sortCards(bs);
        for (int i=0; i<cardCount; i++) {
            System.out.println("bai tren tay: " + cards[i]);
            if (i<5) {
                firstGroup.addElement(new Byte(cards[i]));
            } else if (i >=5 && i<10) {
                secondGroup.addElement(new Byte(cards[i]));
            } else if (i >=10) {
                thirdGroup.addElement(new Byte(cards[i]));
            }
        }
        System.out.println(" chi3 leng = " + thirdGroup.size());
    }
    
    public final void setFirstGroup( String plCards ) {
        System.out.println(owner.name + plCards);

        byte[] bs = stringToBytes( plCards );
        firstGroup = new Vector();
        for (int i = 0; i<bs.length; i++) {
            firstGroup.addElement(new Byte(bs[i]));
        }
        for (int i = 0; i<firstGroup.size(); i++) {
            System.out.println(" chi1[" + i + "] = " + (firstGroup.elementAt(i)));
        }
    }

    public final void setSecondGroup( String plCards ) {
        System.out.println(owner.name + plCards);

        byte[] bs = stringToBytes( plCards );
        secondGroup = new Vector();
        for (int i = 0; i<bs.length; i++) {
            secondGroup.addElement(new Byte(bs[i]));
        }
    }

    public final void setThirdGroup( String plCards ) {
        System.out.println(owner.name + plCards);
        byte[] bs = stringToBytes( plCards );
        thirdGroup = new Vector();
        for (int i = 0; i<bs.length; i++) {
            thirdGroup.addElement(new Byte(bs[i]));
        }
    }

    public final void setScore( long value ) {
        if (value > 0) {
            statusText = "+" + TextUtil.formatNumber(value) + GameContext.extraValue;
        } else {
            statusText = "" + TextUtil.formatNumber(value) + GameContext.extraValue;
        }
    }
    
    public final void tick() {
        cardCount = 13;
        statusText = "";
        turn2 = 0;
        firstGroup = new Vector();
        secondGroup = new Vector();
        thirdGroup = new Vector();
    
        index2 = -1;
        finished = false;
        selected = false;
        visible = false;
    }
}
