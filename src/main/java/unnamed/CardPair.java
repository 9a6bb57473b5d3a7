/*
 * Pairs a card with two indices; matched is decided once in the constructor and is true only when
 * both indices are equal.
 */
package unnamed;

public class CardPair {

    private Card card;
    private int firstIndex;
    private int secondIndex;
    private boolean matched;

    public CardPair(Card card, int firstIndex, int secondIndex)
    {
        this.card = null;
        this.firstIndex = -1;
        this.secondIndex = -1;

        this.card = card;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        // For example, indices 3 and 3 give a matched pair, while 3 and 5 do not.
        this.matched = this.firstIndex == this.secondIndex ? true : false;
    }

    public Card getCard() { return card; }
    public int getFirstIndex() { return firstIndex; }
    public int getSecondIndex() { return secondIndex; }
    public boolean isMatched() { return matched; }
}
