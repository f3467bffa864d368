package com.mi.gameonline.main;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import unnamed.CardTable;
import unnamed.PlayerInfo;

/**
 * Sâm "Xếp bài" (SamTable, CardHand2): the first press groups the ten cards' combinations, the next
 * sorts them by suit. Cards as in TienLenRulesTest.
 */
public class SamRulesTest {
    private static byte c(int face, int suit) {
        return TienLenRulesTest.c(face, suit);
    }

    @Test
    public void sortGroupsCombinationsThenSortsBySuit() throws Exception {
        SamTable table = Bare.of(SamTable.class);
        table.players = new CardTable[5];
        CardHand2 me = new CardHand2(table, new PlayerInfo(1, "me", 0));
        table.players[0] = me;
        // The grouping depends on the static game type, so it is set before the first press. 101
        // is the "Xếp bài" message.
        GameContext.setGameType(12);
        me.cards = new byte[] {c(7, 2), c(4, 3), c(13, 0), c(3, 1), c(5, 0), c(2, 1), c(4, 2), c(3, 0), c(9, 3), c(5, 1)};
        me.cardCount = 10;
        table.processMessage(101);
        // pairs 3-4-5 in a row first, then the rest by face
        assertArrayEquals(new byte[] {c(3, 1), c(3, 0), c(4, 2), c(4, 3), c(5, 1), c(5, 0), c(7, 2), c(9, 3), c(13, 0),
                c(2, 1)}, me.cards);
        // The second press orders by suit (bích, tép, rô, cơ) and by face within a suit, with 2
        // highest.
        table.processMessage(101);
        assertArrayEquals(new byte[] {c(3, 1), c(5, 1), c(2, 1), c(3, 0), c(5, 0), c(13, 0), c(4, 2), c(7, 2), c(4, 3),
                c(9, 3)}, me.cards);
        // cardCount is still 10 from the first hand.
        me.cards = new byte[] {c(3, 0), c(10, 1), c(12, 0), c(10, 3), c(11, 1), c(10, 0), c(13, 2), c(1, 3), c(10, 2), c(2, 1)};
        table.processMessage(101);
        // four tens, then the straight J-Q-K-A, then the two
        assertArrayEquals(new byte[] {c(10, 1), c(10, 0), c(10, 2), c(10, 3), c(11, 1), c(12, 0), c(13, 2), c(1, 3),
                c(3, 0), c(2, 1)}, me.cards);
    }
}
