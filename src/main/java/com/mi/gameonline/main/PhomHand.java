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

    public final int getCardCount() {
        if (rankCount == 10) {
            return 10;
        }
        int sum = 0;
        for (int i = 0; i < page; i++) {
            sum += scores[i];
        }
        return sum + rankCount + pageSize - this.cursor;
    }

    public final boolean isWinningHand() {
        if (this.rankCount < 9) {
            return false;
        }
        for (int i = 0; i < rankCount; i++) {
            for (int j = 0; j < rankCount; j++) {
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

    private void swapCards(int i) {
        byte temp = cards[i];
        cards[i] = cards[i + 1];
        cards[i + 1] = temp;
        byte nameTemp = playerNames[i];
        playerNames[i] = playerNames[i+1];
        playerNames[i+1] = nameTemp;
        boolean selectedTemp = game.selectedHand[i];
        game.selectedHand[i] = game.selectedHand[i + 1];
        game.selectedHand[i + 1] = selectedTemp;
        boolean stealableTemp = game.stealableHand[i];
        game.stealableHand[i] = game.stealableHand[i + 1];
        game.stealableHand[i + 1] = stealableTemp;
    }

    public final void sortHand()
    {
        System.out.println("Resort Hand");
        game.updateHandHighlight();
        for (int i = 0; i < rankCount; i++) {
            for (int j = 0; j < rankCount - i - 1; j++) {
                if (playerNames[j] < playerNames[j + 1]) {
                    swapCards(j);
                }
            }
        }
        for (int i = 0; i < rankCount; i++) {
            for (int j = 0; j < rankCount - i - 1; j++) {
                if (playerNames[j] == playerNames[j + 1] && game.cardIndex(cards[j]) > game.cardIndex(cards[j + 1])) {
                    swapCards(j);
                }
            }
        }
        game.updateHandHighlight();
    }

    public final void loadState(String phomCharlie, String cardCount, String groups) {

        if (groups.equals("0")) {
            this.locked = false;
        } else {
            this.locked = true;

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
                    slots[i] = Byte.parseByte(arr[i]);
                }

                this.offset = (byte)arr.length;
            } else {
                slots[0] = Byte.parseByte(phomCharlie);
                offset = 1;
            }
        }

        if (cardCount.length() > 0) {

            if (cardCount.indexOf("#") >= 0) {
                String[] arr = splitString(cardCount, "#");
                for (int i = 0; i < arr.length; i++) {

                    bets[i] = Byte.parseByte(arr[i]);
                }
                this.status = (byte)arr.length;
            } else {
                bets[0] = Byte.parseByte(cardCount);
                this.status = 1;
            }
        }
    }
    public final void loadCards(String cardIds) {

        String[] arr = splitString(cardIds, "#");
        for (int i = 0; i < arr.length; i++) {
            cards[i] = Byte.parseByte(arr[i]);
        }
        rankCount = (byte)arr.length;
    }

    public final void tick() {
        this.pageSize = 0;
        this.cursor = 0;
        this.dirty = false;
        locked = false;
        matched = false;
        level = 0;
        clanId = 0;
        enabled = false;
        offset = 0;
        buddyId = 0;
        page = 0;
        buddyId = 0;
        status = 0;
        for (int i = 0; i < playerNames.length; i++) {
            playerNames[i] = 0;
        }

    }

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
        if (rankCount > cards.length) {
            rankCount = (byte)cards.length;
        }
        for (int i = 0; i < rankCount; i++) {
            if (cards[i] == card) {
                for (int j = i; j < rankCount - 1; j++) {
                    cards[j] = cards[j + 1];
                }
                rankCount--;
                return;
            }
        }
    }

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
}
