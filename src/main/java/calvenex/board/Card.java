/*
 * Models one playing card by suit and rank, with a face-up flag, a generated name and the view
 * that draws it; toString turns the numbers into words for display.
 */
package calvenex.board;

public final class Card {
  public int rank;
  public int suit;
  public String name;
  public boolean faceUp;
  public net.garrolix.klondikesolitaire.CardImageView view;

  public Card(int suit, int rank) {
    this.rank = rank;
    this.suit = suit;
    this.faceUp = false;
    // E.g. suit 2 and rank 12 give card_2_12.
    this.name = new StringBuilder("card_").append(Integer.toString(suit)).append("_")
                    .append(Integer.toString(rank))
                    .toString();
  }

  public boolean isRed() {
    // Suits 2 and 3 (Diamonds and Hearts in toString) are red, and 0 and 1 are black.
    return (this.suit == 3 || this.suit == 2);
  }

  @Override
  public String toString() {
    String rank = "";
    String suit = "";
    switch (this.rank) {
      case 1:
        rank = "Ace";
        break;
      case 11:
        rank = "Jack";
        break;
      case 12:
        rank = "Queen";
        break;
      case 13:
        rank = "King";
        break;
      // Ranks 2..10 and the sentinel's 0 print as plain digits.
      default:
        rank = String.valueOf(this.rank);
    }
    // A suit outside 0..3 leaves the suit word empty.
    switch (this.suit) {
      case 0:
        suit = "Clubs";
        break;
      case 1:
        suit = "Spades";
        break;
      case 2:
        suit = "Diamonds";
        break;
      case 3:
        suit = "Hearts";
    }
    return new StringBuilder(this.name).append(": ")
        .append(rank)
        .append(" of ")
        .append(suit)
        .append(" face up=")
        .append(this.faceUp)
        .toString();
  }
}
