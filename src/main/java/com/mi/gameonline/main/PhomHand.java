/*
 * Holds one Phom player's seat: the cards in hand, the groups laid down (hands/scores, counted by
 * page), and the played and eaten cards, all filled from '#'- and ';'-separated server strings.
 * loadCards must run before loadState, because addGroups removes each grouped card from cards.
 * Sorting, the win test and group lookup ask the owning PhomRoom for each card's rank, suit and
 * index. swapCards also swaps the room's per-slot selected and stealable flags so they stay
 * aligned with the cards. tick clears the per-round counters and marks but leaves the cards array
 * in place.
 */
package com.mi.gameonline.main;

import unnamed.CardTable;
import unnamed.PlayerInfo;

public final class PhomHand extends CardTable {
    private final PhomRoom game;

    public PhomHand(PhomRoom gm, PlayerInfo player) {
        super(player);
        this.game = gm;
        cards = new byte[10];
    }

    /**
     * With 10 cards in hand the total is 10; otherwise it adds every laid-down group size to
     * cardCount, plus pageSize minus cursor, so two groups of 3 with 4 in hand and pageSize 0,
     * cursor 0 gives 10.
     */
    public final int getCardCount() {
        if (cardCount == 10) {
            return 10;
        }
        int sum = 0;
        for (int i = 0; i < page; i++) {
            sum += scores[i];
        }
        return sum + cardCount + pageSize - this.cursor;
    }

    /**
     * Needs at least 9 cards, then rejects the hand if any two cards share a rank, or share a suit
     * with ranks less than 3 apart; true means no pair or near-run exists anywhere in the hand.
     */
    public final boolean isWinningHand() {
        if (this.cardCount < 9) {
            return false;
        }
        for (int i = 0; i < cardCount; i++) {
            for (int j = 0; j < cardCount; j++) {
                if ((i != j) && game.cardRank(cards[i]) == game.cardRank(cards[j])) {
                    return false;
                }
                if ((i != j) && (Math.abs(game.cardRank(cards[i]) - game.cardRank(cards[j])) < 3) && game.cardSuit(cards[i]) == game.cardSuit(cards[j])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Swaps slot i with slot i + 1 in all four parallel arrays, the cards, meld marks and the
     * room's selected and stealable flags, so each flag stays with its card; i + 1 must be a valid
     * slot.
     */
    private void swapCards(int i) {
        byte temp = cards[i];
        cards[i] = cards[i + 1];
        cards[i + 1] = temp;
        byte nameTemp = meldMarks[i];
        meldMarks[i] = meldMarks[i+1];
        meldMarks[i+1] = nameTemp;
        boolean selectedTemp = game.selectedHand[i];
        game.selectedHand[i] = game.selectedHand[i + 1];
        game.selectedHand[i + 1] = selectedTemp;
        boolean stealableTemp = game.stealableHand[i];
        game.stealableHand[i] = game.stealableHand[i + 1];
        game.stealableHand[i + 1] = stealableTemp;
    }

    /**
     * Two bubble passes: the first orders cards by meld mark, highest first; the second swaps only
     * neighbours with equal marks, ordering them by the room's card index, so the mark blocks from
     * the first pass keep their order.
     */
    public final void sortHand()
    {
        System.out.println("Resort Hand");
        game.updateHandHighlight();
        for (int i = 0; i < cardCount; i++) {
            for (int j = 0; j < cardCount - i - 1; j++) {
                if (meldMarks[j] < meldMarks[j + 1]) {
                    swapCards(j);
                }
            }
        }
        for (int i = 0; i < cardCount; i++) {
            for (int j = 0; j < cardCount - i - 1; j++) {
                if (meldMarks[j] == meldMarks[j + 1] && game.cardIndex(cards[j]) > game.cardIndex(cards[j + 1])) {
                    swapCards(j);
                }
            }
        }
        game.updateHandHighlight();
    }

    /**
     * A groups value of "0" means not knocked; an empty value means knocked with nothing to add,
     * which sets level to 1000 plus the room's sortCounter and bumps that counter; any other value
     * is parsed by addGroups. Played and eaten strings are '#'-separated card ids, so "12#30"
     * gives playedCards 12 and 30 with playedCount 2; a non-numeric id throws
     * NumberFormatException.
     */
    public final void loadState(String phomCharlie, String cardCount, String groups) {

        if (groups.equals("0")) {
            this.knocked = false;
        } else {
            this.knocked = true;

            if (groups.length() == 0) {
                this.matched = true;
                this.level = 1000 + game.sortCounter;
                game.sortCounter++;
            } else {
                addGroups(groups);
            }
        }

        if (phomCharlie.length() > 0) {
            if (phomCharlie.indexOf("#") > 0) {
                String[] arr = splitString(phomCharlie, "#");
                for (int i = 0; i < arr.length; i++) {
                    playedCards[i] = Byte.parseByte(arr[i]);
                }

                this.playedCount = (byte)arr.length;
            } else {
                playedCards[0] = Byte.parseByte(phomCharlie);
                playedCount = 1;
            }
        }

        if (cardCount.length() > 0) {

            if (cardCount.indexOf("#") >= 0) {
                String[] arr = splitString(cardCount, "#");
                for (int i = 0; i < arr.length; i++) {

                    eatenCards[i] = Byte.parseByte(arr[i]);
                }
                this.eatCount = (byte)arr.length;
            } else {
                eatenCards[0] = Byte.parseByte(cardCount);
                this.eatCount = 1;
            }
        }
    }
    /**
     * Fills cards from a '#'-separated id list and sets cardCount to the number of ids; more than
     * 10 ids overflow the array.
     */
    public final void loadCards(String cardIds) {

        String[] arr = splitString(cardIds, "#");
        for (int i = 0; i < arr.length; i++) {
            cards[i] = Byte.parseByte(arr[i]);
        }
        cardCount = (byte)arr.length;
    }

    public final void tick() {
        this.pageSize = 0;
        this.cursor = 0;
        this.dirty = false;
        knocked = false;
        matched = false;
        level = 0;
        clanId = 0;
        enabled = false;
        playedCount = 0;
        buddyId = 0;
        page = 0;
        buddyId = 0;
        eatCount = 0;
        // Only the meld marks are zeroed; the card bytes themselves stay until the next loadCards.
        for (int i = 0; i < meldMarks.length; i++) {
            meldMarks[i] = 0;
        }

    }

    /**
     * Returns the first laid-down group holding at least two cards of the same rank as card, or
     * else at least two of its suit within 2 ranks of it; -1 if none.
     */
    public final int findGroupWith(int card) {
        for (int i = 0; i < page; i++) {
            int count = 0;
            for (int j = 0; j < scores[i]; j++) {
                if (game.cardRank(card) == game.cardRank(hands[i][j])) {
                    count++;
                }
            }
            if (count > 1) {
                return i;
            }
            count = 0;
            for (int j = 0; j < scores[i]; j++) {
                if (game.cardSuit(card) == game.cardSuit(hands[i][j]) && (Math.abs(game.cardRank(card) - game.cardRank(hands[i][j])) < 3)) {
                    count++;
                }
            }
            if (count > 1) {
                return i;
            }
        }
        return -1;
    }

    private void removeCard(byte card) {
        // Clamps cardCount to the array size so the shift loop stays in bounds.
        if (cardCount > cards.length) {
            cardCount = (byte)cards.length;
        }
        // Removes only the first copy of card by shifting the later cards left; a card that is not
        // in hand leaves everything unchanged.
        for (int i = 0; i < cardCount; i++) {
            if (cards[i] == card) {
                for (int j = i; j < cardCount - 1; j++) {
                    cards[j] = cards[j + 1];
                }
                cardCount--;
                return;
            }
        }
    }

    /**
     * Each ';'-separated group becomes a new group at index page, with its '#'-separated cards
     * appended to hands[page], counted in scores[page] and buddyId, and removed from cards. For
     * example, "3#4#5;10#23#36" adds two groups of 3 and raises page by 2 and buddyId by 6; a
     * string without ';' is one group.
     */
    public final void addGroups(String transPhom) {
        System.out.println("transPhom : " + transPhom);
        if (transPhom.length() == 0) {
            return;
        }
        if (transPhom.equals("0")) {
            return;
        }

        String[] first;
        String[] second;
        if (transPhom.indexOf(";") >= 0) {
            first = splitString(transPhom, ";");
            for (int i = 0; i < first.length; i++) {
                second = splitString(first[i], "#");
                scores[page] = 0;
                for (int j = 0; j < second.length; j++) {
                    hands[page][scores[page]] = Byte.parseByte(second[j]);
                    scores[page]++;
                    buddyId++;
                    removeCard(Byte.parseByte(second[j]));
                }
                page++;
            }
        } else {
            first = splitString(transPhom, "#");
            scores[page] = 0;

            for (int i = 0; i < first.length; i++) {
                hands[page][scores[page]] = Byte.parseByte(first[i]);
                scores[page]++;
                buddyId++;
                removeCard(Byte.parseByte(first[i]));
            }
            page++;
        }
        System.out.println("haPhomNum : " + page);
    }

    // The names PhomRoom uses for this seat's methods.
    public final boolean canWinInstantly() {
        return isWinningHand();
    }

    public final void sortCards() {
        sortHand();
    }

    public final int getCardTotal() {
        return getCardCount();
    }

    public final void setCards(String cardIds) {
        loadCards(cardIds);
    }

    public final int findGroupFor(int card) {
        return findGroupWith(card);
    }
}
