/*
 * Holds one seat's thirteen-card hand for the BinhLungTable and splits it into three groups.
 * setHand parses the dealt string and sorts it through the owning table. It then puts cards 0 to 4
 * into items, 5 to 9 into entries and 10 and up into history. The setFirstGroup, setSecondGroup
 * and setThirdGroup methods and their chi aliases each replace one group outright with cards
 * parsed from a string. tick clears all three groups and the round flags before the next deal.
 */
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
        // Sized for a full thirteen-card hand; setHand replaces this array with the sorted hand.
        cards = new byte[13];
        items = new Vector();
        entries = new Vector();
        history = new Vector();
    }
    
    public final void setHand( String plCards ) {
        System.out.println(owner.name + plCards);
        // An empty string means the seat holds no cards: the count drops to 0 and the groups are
        // left unchanged.
        if (plCards.equals("")) {
            byte[] bs = new byte[0];
            rankCount = 0;
            cards = bs;
            return;
        }
    
        byte[] bs = stringToBytes( plCards );
        rankCount = bs.length;
        System.out.println("numHand luc recei cards: " + rankCount);
        cards = table.sortCards(bs);
        // Worked split for 13 cards: indices 0-4 give five cards to items, 5-9 give five to
        // entries, and 10-12 give three to history. This loop appends to the groups without
        // clearing them, so tick must run before a second deal or the groups keep the old cards.
        for (int i=0; i<rankCount; i++) {
            System.out.println("bai tren tay: " + cards[i]);
            if (i<5) {
                items.addElement(new Byte(cards[i]));
            } else if (i >=5 && i<10) {
                entries.addElement(new Byte(cards[i]));
            } else if (i >=10) {
                history.addElement(new Byte(cards[i]));
            }
        }
        System.out.println(" chi3 leng = " + history.size());
    }
    
    public final void setFirstGroup( String plCards ) {
        System.out.println(owner.name + plCards);

        byte[] bs = stringToBytes( plCards );
        // Each group setter builds a new Vector, so a later call replaces the group instead of
        // adding to it.
        items = new Vector();
        for (int i = 0; i<bs.length; i++) {
            items.addElement(new Byte(bs[i]));
        }
        for (int i = 0; i<items.size(); i++) {
            System.out.println(" chi1[" + i + "] = " + (items.elementAt(i)));
        }
    }

    public final void setSecondGroup( String plCards ) {
        System.out.println(owner.name + plCards);

        byte[] bs = stringToBytes( plCards );
        entries = new Vector();
        for (int i = 0; i<bs.length; i++) {
            entries.addElement(new Byte(bs[i]));
        }
    }

    public final void setThirdGroup( String plCards ) {
        System.out.println(owner.name + plCards);
        byte[] bs = stringToBytes( plCards );
        history = new Vector();
        for (int i = 0; i<bs.length; i++) {
            history.addElement(new Byte(bs[i]));
        }
    }

    public final void setChi1( String plCards ) {
        setFirstGroup( plCards );
    }

    public final void setChi2( String plCards ) {
        setSecondGroup( plCards );
    }

    public final void setChi3( String plCards ) {
        setThirdGroup( plCards );
    }

    /**
     * Both money setters only rewrite the display message through setScore; no amount is stored.
     */
    public final void setMoney( long value ) {
        setScore( value );
    }

    public final void addMoney( long value ) {
        setScore( value );
    }

    public final void setScore( long value ) {
        // Only positive values get a leading "+", so 0 is shown without a sign.
        if (value > 0) {
            message = "+" + TextUtil.formatNumber(value) + GameContext.extraValue;
        } else {
            message = "" + TextUtil.formatNumber(value) + GameContext.extraValue;
        }
    }
    
    /**
     * Resets the seat for a new deal: the count goes back to 13, and the groups, last index and
     * round flags are cleared.
     */
    public final void tick() {
        rankCount = 13;
        message = "";
        turn = 0;
        items = new Vector();
        entries = new Vector();
        history = new Vector();
    
        lastIndex = -1;
        finished = false;
        started = false;
        visible = false;
    }
}
