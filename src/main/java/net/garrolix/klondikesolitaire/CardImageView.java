package net.garrolix.klondikesolitaire;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import calvenex.board.Card;

/**
 * The view of one card, inflated from R.layout.card. location says where the card lies:
 * 1 tableau, 2 drawn cards, 3 foundation, 4 stock.
 */
public class CardImageView extends ImageView {
    private int location;
    private Card card;

    public CardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }
}
