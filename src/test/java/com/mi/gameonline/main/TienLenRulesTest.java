package com.mi.gameonline.main;

import static org.junit.Assert.assertArrayEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.CardTable;
import unnamed.PlayerInfo;

/**
 * Tiến Lên "Xếp bài" (TienLenGame, HandState): the first press groups the hand's combinations,
 * the next sorts it plainly. Card c: face (c-1)%13+1 (A=1, J=11, Q=12, K=13); suit group (c-1)/13:
 * 0 tép, 1 bích, 2 rô, 3 cơ (order bích < tép < rô < cơ; faces 3 < ... < A < 2).
 */
public class TienLenRulesTest {
    private TienLenGame table;
    private HandState me;

    /**
     * This helper is package-visible and static because SamRulesTest builds its cards with it.
     */
    static byte c(int face, int suit) {
        return (byte) (suit * 13 + face);
    }

    @Before
    public void setUp() throws Exception {
        table = Bare.of(TienLenGame.class);
        table.players = new CardTable[4];
        me = new HandState(table, new PlayerInfo(1, "me", 0));
        table.players[0] = me;
    }

    @After
    public void tearDown() {
        // The game type is static, so it is reset to 5 to keep one variant from leaking into other
        // tests.
        GameContext.setGameType(5);
    }

    /** Presses "Xếp bài" on this hand in this variant; returns the hand after each press. */
    private byte[][] sort(int variant, byte[] hand) {
        GameContext.setGameType(variant);
        me.cards = hand;
        me.rankCount = hand.length;
        table.processMessage(101);
        // The copy is taken before the second press, which reorders me.cards.
        byte[] grouped = me.cards.clone();
        table.processMessage(101);
        return new byte[][] {grouped, me.cards};
    }

    @Test
    public void southernGroupingPutsPairRunsQuadsAndStraightsFirst() {
        byte[][] r = sort(5, new byte[] {c(9, 0), c(2, 1), c(6, 3), c(3, 0), c(4, 3), c(5, 0), c(13, 0), c(3, 1),
                c(4, 2), c(7, 2), c(5, 1), c(6, 1), c(8, 2)});
        // four pairs in a row (3-6), then the straight 7-8-9, then the loose king and two
        assertArrayEquals(new byte[] {c(3, 1), c(3, 0), c(4, 2), c(4, 3), c(5, 1), c(5, 0), c(6, 1), c(6, 3), c(7, 2),
                c(8, 2), c(9, 0), c(13, 0), c(2, 1)}, r[0]);
        // Variant 7 groups the same way as variant 5 for this hand.
        r = sort(7, new byte[] {c(3, 0), c(10, 1), c(1, 3), c(10, 3), c(11, 1), c(7, 1), c(12, 0), c(10, 0),
                c(13, 2), c(5, 3), c(2, 1), c(3, 2), c(10, 2)});
        // four tens, then the straight J-Q-K-A; the loose pair of threes stays with the rest
        assertArrayEquals(new byte[] {c(10, 1), c(10, 0), c(10, 2), c(10, 3), c(11, 1), c(12, 0), c(13, 2), c(1, 3),
                c(3, 0), c(3, 2), c(5, 3), c(7, 1), c(2, 1)}, r[0]);
        // the second press: by face, then suit
        assertArrayEquals(new byte[] {c(3, 0), c(3, 2), c(5, 3), c(7, 1), c(10, 1), c(10, 0), c(10, 2), c(10, 3),
                c(11, 1), c(12, 0), c(13, 2), c(1, 3), c(2, 1)}, r[1]);
    }

    @Test
    public void northernGroupingPutsSameColourPairsAfterTheLooseCards() {
        byte[][] r = sort(8, new byte[] {c(1, 1), c(12, 1), c(4, 3), c(13, 2), c(2, 0), c(12, 0), c(7, 2), c(13, 3),
                c(5, 3), c(1, 0), c(2, 1), c(6, 0), c(8, 2)});
        // loose cards by suit, then the pairs Q (black), K (red), A (black), then the twos
        assertArrayEquals(new byte[] {c(6, 0), c(7, 2), c(8, 2), c(4, 3), c(5, 3), c(12, 1), c(12, 0), c(13, 2),
                c(13, 3), c(1, 1), c(1, 0), c(2, 1), c(2, 0)}, r[0]);
        // 3 tép and 3 rô differ in colour, so in variant 8 they form no pair.
        r = sort(8, new byte[] {c(3, 0), c(3, 2), c(9, 1), c(6, 3), c(6, 1)});
        // a pair of two colours is no pair here: plain suit order
        assertArrayEquals(new byte[] {c(6, 1), c(9, 1), c(3, 0), c(3, 2), c(6, 3)}, r[0]);
        // the second press: by suit, then face
        assertArrayEquals(new byte[] {c(6, 1), c(9, 1), c(3, 0), c(3, 2), c(6, 3)}, r[1]);
    }
}
