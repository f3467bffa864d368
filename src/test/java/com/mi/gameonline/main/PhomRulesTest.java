/*
 * Tests the Phỏm rules by running the real room code on a hand set up by hand. The PhomRoom is
 * made by Bare without its constructor and gets a four-seat table with the local PhomHand in seat
 * 0. hold() writes the cards and the eaten cards straight into the hand and asks the room to
 * recompute. Results are read from the room's private handScore and phomString fields and the
 * hand's meldMarks. Legality is checked through canEatCard and canPlayCard, and extending a laid
 * meld through findGroupWith.
 */
package com.mi.gameonline.main;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import unnamed.CardTable;
import unnamed.PlayerInfo;

/**
 * Phỏm local rules (PhomRoom, PhomHand). Card c: suit (c-1)/13 (tép, bích, rô, cơ), face (c-1)%13+1
 * (A=1 .. K=13); a point is a face, a meld (phỏm) is 3+ of a face or a run of 3+ in one suit.
 */
public class PhomRulesTest {
    private PhomRoom room;
    private PhomHand me;

    /** Card of this face (1..13) in suit 0 tép, 1 bích, 2 rô, 3 cơ. */
    private static byte c(int face, int suit) {
        // For example c(5, 1) = 13 + 5 = 18, the five of bích.
        return (byte) (suit * 13 + face);
    }

    @Before
    public void setUp() throws Exception {
        room = Bare.of(PhomRoom.class);
        room.players = new CardTable[4];
        // Both flag arrays hold ten entries, which is enough for the largest hand used here.
        room.selectedHand = new boolean[10];
        room.stealableHand = new boolean[10];
        me = new PhomHand(room, new PlayerInfo(1, "me", 1000));
        room.players[0] = me;
    }

    private void hold(byte[] cards, byte[] eaten) {
        // me.cards must already be long enough for the copy. updateHandHighlight then recomputes
        // melds and points from cardCount and eatCount, so it has to come after both are set.
        System.arraycopy(cards, 0, me.cards, 0, cards.length);
        me.cardCount = cards.length;
        for (int i = 0; i < eaten.length; i++)
            me.eatenCards[i] = eaten[i];
        me.eatCount = (byte) eaten.length;
        room.updateHandHighlight();
    }

    private int points() throws Exception {
        return ((Integer) Bare.get(room, "handScore")).intValue();
    }

    private String melds() throws Exception {
        return (String) Bare.get(room, "phomString");
    }

    @Test
    public void meldSearchKeepsTheSplitWithFewerPoints() throws Exception {
        // runs first: 3-4-5 tép leaves 5 bích, 5 rô (10 points); sets first: 5-5-5 leaves 3, 4 tép (7)
        hold(new byte[] {c(3, 0), c(4, 0), c(5, 0), c(5, 1), c(5, 2)}, new byte[0]);
        // Melds are written as card numbers joined by '#'; here 5#18#31.
        assertEquals(c(5, 0) + "#" + c(5, 1) + "#" + c(5, 2), melds());
        // The leftover 3 and 4 tép add up to 7.
        assertEquals(7, points());
        // two melds, each marked in the hand; the loose king counts 13
        hold(new byte[] {c(13, 3), c(7, 1), c(8, 1), c(9, 1), c(2, 0), c(2, 2), c(2, 3)}, new byte[0]);
        // meldMarks marks each card with 0 when it is loose and with 1 or 2 for the meld it
        // belongs to.
        assertEquals(13, points());
        assertArrayEquals(new byte[] {0, 1, 1, 1, 2, 2, 2}, java.util.Arrays.copyOf(me.meldMarks, 7));
    }

    @Test
    public void aHandWithoutMeldOrWithAnEatenCardOutsideItIsMom() throws Exception {
        hold(new byte[] {c(1, 0), c(5, 1), c(9, 2)}, new byte[0]);
        // A hand with no meld is móm and scores 1000 on top of its faces: 1 + 5 + 9 = 15 gives
        // 1015.
        assertEquals(1000 + 1 + 5 + 9, points());
        hold(new byte[] {c(3, 0), c(3, 1), c(3, 2), c(9, 2)}, new byte[] {c(9, 2)});
        // The eaten 9 rô lies outside the set of threes, so the hand is móm: 1000 + 9.
        assertEquals(1000 + 9, points());
        hold(new byte[] {c(3, 0), c(3, 1), c(3, 2), c(9, 2)}, new byte[] {c(3, 2)});
        // Here the eaten card is part of the set, so only the loose 9 counts.
        assertEquals(9, points());
        // one run cannot hold two eaten cards
        hold(new byte[] {c(4, 2), c(5, 2), c(6, 2)}, new byte[] {c(4, 2), c(6, 2)});
        assertTrue(points() > 1000);
    }

    @Test
    public void aDiscardMayBeEatenOnlyIntoAMeld() {
        hold(new byte[] {c(6, 1), c(7, 1), c(10, 0), c(10, 3), c(1, 2)}, new byte[0]);
        assertTrue("run 5-6-7 bích", room.canEatCard(c(5, 1)));
        assertTrue("set of tens", room.canEatCard(c(10, 2)));
        assertFalse("6 rô fits nothing", room.canEatCard(c(6, 2)));
        assertFalse("9 bích is not next to 6-7", room.canEatCard(c(9, 1)));
    }

    @Test
    public void aCardOfTheEatenMeldMayNotBePlayed() {
        // A ten-card hand fills both flag arrays. Index 1 is the eaten 5 rô, index 0 the 4 rô
        // below it and index 3 the loose queen of tép.
        byte[] hand = {c(4, 2), c(5, 2), c(6, 2), c(12, 0), c(1, 1), c(8, 3), c(9, 0), c(11, 1), c(13, 2), c(2, 3)};
        hold(hand, new byte[] {c(5, 2)});
        assertFalse("the eaten card", room.canPlayCard(1));
        // Without the 4 rô only 5-6 rô would remain around the eaten card, fewer than three.
        assertFalse("breaks the eaten run", room.canPlayCard(0));
        assertTrue("a loose card", room.canPlayCard(3));
        hold(hand, new byte[0]);
        assertTrue("nothing eaten: anything goes", room.canPlayCard(0));
    }

    @Test
    public void aCardMayBeAddedToALaidMeldItExtends() {
        PhomHand other = new PhomHand(room, new PlayerInfo(1, "other", 1000));
        // addGroups takes groups separated by ';' with cards joined by '#'. Group 0 is the three
        // sevens and group 1 the run 9-10-J cơ.
        other.addGroups(c(7, 0) + "#" + c(7, 1) + "#" + c(7, 2) + ";" + c(9, 3) + "#" + c(10, 3) + "#" + c(11, 3));
        assertEquals(0, other.findGroupWith(c(7, 3)));
        // The run can grow at either end: Q cơ above, 8 cơ below. Q tép fits neither group and
        // gives -1.
        assertEquals(1, other.findGroupWith(c(12, 3)));
        assertEquals(1, other.findGroupWith(c(8, 3)));
        assertEquals(-1, other.findGroupWith(c(12, 0)));
    }
}
