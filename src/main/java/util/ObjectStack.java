package util;

import java.util.Arrays;
import java.util.Collections;

import calvenex.board.Card;

/**
 * The card pool: decks full decks (suits 0-3, ranks 1-13), shuffled unless ordered. elements
 * holds a Card[] and size counts the cards still in it; takers pop from the end.
 */
public final class ObjectStack {
    public Object elements;
    public int size;

    public ObjectStack(int decks, boolean ordered) {
        Card[] cards = new Card[decks * 52];
        for (int d = 0; d < decks; d++)
            for (int suit = 0; suit < 4; suit++)
                for (int rank = 1; rank <= 13; rank++)
                    cards[size++] = new Card(suit, rank);
        if (!ordered) Collections.shuffle(Arrays.asList(cards));
        elements = cards;
    }
}
