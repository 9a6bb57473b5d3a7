package com.brinedor.solitaire.GameWorld_And_Renderer;

import java.util.ArrayList;

import unnamed.Card;
import unnamed.GameData;
import unnamed.AppContext;

/**
 * Owns the solitaire board: 52 cards referenced by index, seven tableau columns, four foundations,
 * stock and waste, plus the animation state that moves cards between them.
 */
public class GameWorld {

    /**
     * Phases of the update loop. endCardsToStack always sets READY, or FLIP_CARD when the source
     * column's new top card is not enabled.
     */
    public static enum GameState {
        READY,
        FLIP_CARD,
        FLIP_MOVE_CARD,
        WAIT,
        MOVE_CARD,
        UNDO_MOVE,
        INVALID_MOVE_TAPPING,
        GOOGLE_PLAY_SCREEN,
        STOCKSTACK_CARD_SHARK,
        AUTO_HINT_MOVE_WAIT_TIME,
        AUTO_HINT_SHAKE_WAIT_TIME,
        STACK_CARD_TO_STACK_MOVE,

        STACK_MOVE_CARD_REBACK,// 多张牌移动回原位的动画
        WAITING_AUTO_HINT,
    }

    private GameState state = GameState.READY;

    /**
     * Every pile below stores indices into this array, never Card objects, so an index must stay
     * in the range 0 to 51.
     */
    private Card[] cards = new Card[52];

    /**
     * Stack numbers used by sourceStack and targetStack: 1 to 7 are column1 to column7, 8 to 11
     * are foundation1 to foundation4, and 13 takes cards from the waste.
     */
    private ArrayList<Integer> column1 = new ArrayList<Integer>();
    private ArrayList<Integer> column2 = new ArrayList<Integer>();
    private ArrayList<Integer> column3 = new ArrayList<Integer>();
    private ArrayList<Integer> column4 = new ArrayList<Integer>();
    private ArrayList<Integer> column5 = new ArrayList<Integer>();
    private ArrayList<Integer> column6 = new ArrayList<Integer>();
    private ArrayList<Integer> column7 = new ArrayList<Integer>();

    private ArrayList<Integer> foundation1 = new ArrayList<Integer>();
    private ArrayList<Integer> foundation2 = new ArrayList<Integer>();
    private ArrayList<Integer> foundation3 = new ArrayList<Integer>();
    private ArrayList<Integer> foundation4 = new ArrayList<Integer>();

    private ArrayList<Integer> stockPile = new ArrayList<Integer>();
    private ArrayList<Integer> wastePile = new ArrayList<Integer>();

    /**
     * Cards taken from the source pile for the current drag or animation. Their order is the order
     * they are appended to the target, so the bottom card must come first.
     */
    ArrayList<Integer> movingCards = new ArrayList<Integer>();

    /**
     * Indexed by targetStack - 8, so foundation stack 8 uses slot 0 and stack 11 uses slot 3.
     */
    public float[] foundationY = new float[4];
    public float[] foundationX = new float[4];

    /**
     * Indexed by targetStack - 1, so column 1 uses slot 0 and column 7 uses slot 6.
     */
    public float[] tableauX = new float[7];

    float wasteX;
    private float boardLeft;
    private float boardTop;

    private float animElapsed;
    private float animDuration;

    private boolean dragging;

    private boolean animationDone;
    private boolean altLayout;

    private int sourceStack;
    private int targetStack;
    private boolean autoPlayMode;
    private int waitFrames;

    private int score = 0;

    private int flipCount3 = 0;
    private int shakeCount = 0;

    /**
     * Holds the sound id returned by play() for the looping sound at index 10, not a time. Zero
     * means nothing is playing.
     */
    public long lastActionTime = 0;

    public GameData layout;

    /**
     * Finishes a move. It places every card in movingCards on targetStack, sets their final x and
     * y, appends their indices to the target pile, clears movingCards, and returns to READY. It
     * enters FLIP_CARD instead when the source column is left with a top card that is not enabled.
     * Any exception goes to resetOnError, so a half-finished move is not left active.
     */
    public void endCardsToStack() {
        float h;
        float h2;
        try {
            AppContext.logger.debug("GameWorld","func:end_CardsToStack -> SourceStack:" + sourceStack);
            switch (this.sourceStack) {
                // Waste source. This case falls through into default, which only breaks. The
                // numbered source blocks below do not match 13, so this case is the only one that
                // places the cards.
                case 13:
                    int n4 = 0;
                    // with at least three moving cards, the two before the third go back onto the waste fan
                    if (this.movingCards.size() >= 3) {
                        // x is wasteX plus n card-widths scaled by fanOffsetRatio. Example:
                        // cardWidth 100 and ratio 0.2 give offsets of 20 and 40.
                        this.cards[this.movingCards.get(-3 + this.movingCards.size())].setX(wasteX + 1f * layout.cardWidth * layout.fanOffsetRatio);
                        this.cards[this.movingCards.get(-2 + this.movingCards.size())].setX(wasteX + 2f * layout.cardWidth * layout.fanOffsetRatio);

                        this.wastePile.add(this.movingCards.get(-3 + this.movingCards.size()));
                        this.wastePile.add(this.movingCards.get(-2 + this.movingCards.size()));

                        n4 = 2;
                    }
                    // n5 is 2 when two cards went back to the waste, otherwise 0.
                    int n5 = n4;
                    if (this.targetStack < 8) {
                        this.cards[this.movingCards.get(n5)].setX(tableauX[this.targetStack - 1]);
                        Card card = this.cards[this.movingCards.get(n5)];
                        // The y position is read before the card is appended, so it sits one step
                        // below the current top card. An empty column gives no offset, and the
                        // card lands on the column's top y.
                        float pileTopY = this.getPileTopY(this.targetStack);
                        // The step is cardHeight times stackOffsetRatio. Example: 100 times 0.25
                        // gives 25.
                        h = this.getPileSize(this.targetStack) > 0 ? this.layout.cardHeight * this.layout.stackOffsetRatio : 0;
                        card.setY(h + pileTopY);
                    } else {
                        // A foundation card goes exactly onto the foundation's slot position with
                        // no fan offset, so the pile shows only its top card.
                        this.cards[this.movingCards.get(n5)].setX(this.foundationX[this.targetStack - 8]);
                        this.cards[this.movingCards.get(n5)].setY(this.foundationY[this.targetStack - 8]);
                    }

                    // Maps targetStack to its list. A value outside 1 to 11 updates no list,
                    // although the card has already been positioned above.
                    if (this.targetStack == 1) {
                        column1.add(this.movingCards.get(n5));
                    }
                    if (this.targetStack == 2) {
                        column2.add(this.movingCards.get(n5));
                    }
                    if (this.targetStack == 3) {
                        column3.add(this.movingCards.get(n5));
                    }
                    if (this.targetStack == 4) {
                        column4.add(this.movingCards.get(n5));
                    }
                    if (this.targetStack == 5) {
                        this.column5.add(this.movingCards.get(n5));
                    }
                    if (this.targetStack == 6) {
                        column6.add(this.movingCards.get(n5));
                    }
                    if (this.targetStack == 7) {
                        column7.add(this.movingCards.get(n5));
                    }
                    if (this.targetStack == 8) {
                        foundation1.add(this.movingCards.get(n5));
                    }
                    if (this.targetStack == 9) {
                        foundation2.add(this.movingCards.get(n5));
                    }
                    if (this.targetStack == 10) {
                        foundation3.add(this.movingCards.get(n5));
                    }
                    if (this.targetStack == 11) {
                        foundation4.add(this.movingCards.get(n5));
                    }
                default: {
                    break;
                }
            }


            // Set when the source column's top card, after the move, is not enabled. That drives
            // the flip and the +5 score below.
            boolean n6 = false;
            // Each source block repeats the same placement steps. Each block has no branch for its
            // own column as target, so a move back onto the source column appends nothing.
            if (this.sourceStack == 1) {// Tableau stack 1

                // The pile size grows by one on every pass, so each card in the run is placed one
                // step lower than the card before it. Example: an empty target with a step of 25
                // places three cards at top, top + 25 and top + 50.
                for (int n7 = 0; n7 < this.movingCards.size(); ++n7) {
                    if (this.targetStack < 8) {

                        this.cards[this.movingCards.get(n7)].setX(tableauX[this.targetStack - 1]);

                        Card card = this.cards[this.movingCards.get(n7)];
                        float pileTopY = this.getPileTopY(this.targetStack);

                        h2 = this.getPileSize(this.targetStack) > 0 ? this.layout.cardHeight * this.layout.stackOffsetRatio : 0;

                        card.setY(h2 + pileTopY);
                    } else {
                        this.cards[this.movingCards.get(n7)].setX(this.foundationX[this.targetStack - 8]);

                        this.cards[this.movingCards.get(n7)].setY(this.foundationY[this.targetStack - 8]);
                    }
                    if (this.targetStack == 2) {
                        column2.add(this.movingCards.get(n7));
                    }
                    if (this.targetStack == 3) {
                        column3.add(this.movingCards.get(n7));
                    }
                    if (this.targetStack == 4) {
                        column4.add(this.movingCards.get(n7));
                    }
                    if (this.targetStack == 5) {
                        this.column5.add(this.movingCards.get(n7));
                    }
                    if (this.targetStack == 6) {
                        column6.add(this.movingCards.get(n7));
                    }
                    if (this.targetStack == 7) {
                        column7.add(this.movingCards.get(n7));
                    }

                    if (this.targetStack == 8) {
                        foundation1.add(this.movingCards.get(n7));
                    }
                    if (this.targetStack == 9) {
                        foundation2.add(this.movingCards.get(n7));
                    }
                    if (this.targetStack == 10) {
                        foundation3.add(this.movingCards.get(n7));
                    }
                    if (this.targetStack == 11) {
                        foundation4.add(this.movingCards.get(n7));
                    }
                }
                // The size check keeps an emptied column from being indexed at -1. An empty source
                // never triggers a flip.
                if (column1.size() > 0) {
                    if (!this.cards[column1.get(column1.size() - 1)].isEnabled()) {
                        n6 = true;
                    }
                }
            }


            if (this.sourceStack == 2) {// Tableau stack 2
                for (int n8 = 0; n8 < this.movingCards.size(); ++n8) {
                    if (this.targetStack < 8) {
                        this.cards[this.movingCards.get(n8)].setX(tableauX[this.targetStack - 1]);
                        Card card = this.cards[this.movingCards.get(n8)];

                        float pileTopY2 = this.getPileTopY(this.targetStack);
                        h2 = this.getPileSize(this.targetStack) > 0 ? this.layout.cardHeight * this.layout.stackOffsetRatio : 0;

                        card.setY(h2 + pileTopY2);
                    } else {
                        this.cards[this.movingCards.get(n8)].setX(this.foundationX[this.targetStack - 8]);
                        this.cards[this.movingCards.get(n8)].setY(this.foundationY[this.targetStack - 8]);
                    }
                    if (this.targetStack == 1) {
                        column1.add(this.movingCards.get(n8));
                    }
                    if (this.targetStack == 3) {
                        column3.add(this.movingCards.get(n8));
                    }
                    if (this.targetStack == 4) {
                        column4.add(this.movingCards.get(n8));
                    }
                    if (this.targetStack == 5) {
                        this.column5.add(this.movingCards.get(n8));
                    }
                    if (this.targetStack == 6) {
                        column6.add(this.movingCards.get(n8));
                    }
                    if (this.targetStack == 7) {
                        column7.add(this.movingCards.get(n8));
                    }
                    if (this.targetStack == 8) {
                        foundation1.add(this.movingCards.get(n8));
                    }
                    if (this.targetStack == 9) {
                        foundation2.add(this.movingCards.get(n8));
                    }
                    if (this.targetStack == 10) {
                        foundation3.add(this.movingCards.get(n8));
                    }
                    if (this.targetStack == 11) {
                        foundation4.add(this.movingCards.get(n8));
                    }
                }

                if (column2.size() > 0) {
                    if (!this.cards[column2.get(column2.size() - 1)].isEnabled()) {
                        n6 = true;
                    }
                }

            }
            if (this.sourceStack == 3) {// Tableau stack 3
                for (int n10 = 0; n10 < this.movingCards.size(); ++n10) {
                    if (this.targetStack < 8) {
                        this.cards[this.movingCards.get(n10)].setX(tableauX[this.targetStack - 1]);
                        Card card = this.cards[this.movingCards.get(n10)];

                        float pileTopY4 = this.getPileTopY(this.targetStack);

                        h = this.getPileSize(this.targetStack) > 0 ? this.layout.cardHeight * this.layout.stackOffsetRatio : 0;
                        card.setY(h + pileTopY4);
                    } else {
                        this.cards[this.movingCards.get(n10)].setX(this.foundationX[this.targetStack - 8]);
                        this.cards[this.movingCards.get(n10)].setY(this.foundationY[this.targetStack - 8]);
                    }
                    if (this.targetStack == 1) {
                        column1.add(this.movingCards.get(n10));
                    }
                    if (this.targetStack == 2) {
                        column2.add(this.movingCards.get(n10));
                    }
                    if (this.targetStack == 4) {
                        column4.add(this.movingCards.get(n10));
                    }
                    if (this.targetStack == 5) {
                        this.column5.add(this.movingCards.get(n10));
                    }
                    if (this.targetStack == 6) {
                        column6.add(this.movingCards.get(n10));
                    }
                    if (this.targetStack == 7) {
                        column7.add(this.movingCards.get(n10));
                    }
                    if (this.targetStack == 8) {
                        foundation1.add(this.movingCards.get(n10));
                    }
                    if (this.targetStack == 9) {
                        foundation2.add(this.movingCards.get(n10));
                    }
                    if (this.targetStack == 10) {
                        foundation3.add(this.movingCards.get(n10));
                    }
                    if (this.targetStack == 11) {
                        foundation4.add(this.movingCards.get(n10));
                    }
                }
                if (column3.size() > 0) {
                    if (!this.cards[column3.get(column3.size() - 1)].isEnabled()) {
                        n6 = true;
                    }
                }

            }
            if (this.sourceStack == 4) {// Tableau stack 4
                for (int n11 = 0; n11 < this.movingCards.size(); ++n11) {
                    if (this.targetStack < 8) {
                        this.cards[this.movingCards.get(n11)].setX(tableauX[this.targetStack - 1]);
                        Card card = this.cards[this.movingCards.get(n11)];

                        float pileTopY5 = this.getPileTopY(this.targetStack);
                        h = this.getPileSize(this.targetStack) > 0 ? this.layout.cardHeight * this.layout.stackOffsetRatio : 0;

                        card.setY(h + pileTopY5);
                    } else {
                        this.cards[this.movingCards.get(n11)].setX(this.foundationX[this.targetStack - 8]);
                        this.cards[this.movingCards.get(n11)].setY(this.foundationY[this.targetStack - 8]);
                    }

                    if (this.targetStack == 1) {
                        column1.add(this.movingCards.get(n11));
                    }
                    if (this.targetStack == 2) {
                        column2.add(this.movingCards.get(n11));
                    }
                    if (this.targetStack == 3) {
                        column3.add(this.movingCards.get(n11));
                    }
                    if (this.targetStack == 5) {
                        this.column5.add(this.movingCards.get(n11));
                    }
                    if (this.targetStack == 6) {
                        column6.add(this.movingCards.get(n11));
                    }
                    if (this.targetStack == 7) {
                        column7.add(this.movingCards.get(n11));
                    }
                    if (this.targetStack == 8) {
                        foundation1.add(this.movingCards.get(n11));
                    }
                    if (this.targetStack == 9) {
                        foundation2.add(this.movingCards.get(n11));
                    }
                    if (this.targetStack == 10) {
                        foundation3.add(this.movingCards.get(n11));
                    }
                    if (this.targetStack == 11) {
                        foundation4.add(this.movingCards.get(n11));
                    }
                }
                if (column4.size() > 0) {
                    if (!this.cards[column4.get(column4.size() - 1)].isEnabled()) {
                        n6 = true;
                    }
                }

            }
            if (this.sourceStack == 5) {// Tableau stack 5
                for (int n12 = 0; n12 < this.movingCards.size(); ++n12) {
                    if (this.targetStack < 8) {
                        this.cards[this.movingCards.get(n12)].setX(tableauX[this.targetStack - 1]);
                        Card card = this.cards[this.movingCards.get(n12)];

                        float pileTopY6 = this.getPileTopY(this.targetStack);
                        h = this.getPileSize(this.targetStack) > 0 ? this.layout.cardHeight * this.layout.stackOffsetRatio : 0;

                        card.setY(h + pileTopY6);
                    } else {
                        this.cards[this.movingCards.get(n12)].setX(this.foundationX[this.targetStack - 8]);
                        this.cards[this.movingCards.get(n12)].setY(this.foundationY[this.targetStack - 8]);
                    }

                    if (this.targetStack == 1) {
                        column1.add(this.movingCards.get(n12));
                    }
                    if (this.targetStack == 2) {
                        column2.add(this.movingCards.get(n12));
                    }
                    if (this.targetStack == 3) {
                        column3.add(this.movingCards.get(n12));
                    }
                    if (this.targetStack == 4) {
                        column4.add(this.movingCards.get(n12));
                    }

                    if (this.targetStack == 6) {
                        column6.add(this.movingCards.get(n12));
                    }
                    if (this.targetStack == 7) {
                        column7.add(this.movingCards.get(n12));
                    }
                    if (this.targetStack == 8) {
                        foundation1.add(this.movingCards.get(n12));
                    }
                    if (this.targetStack == 9) {
                        foundation2.add(this.movingCards.get(n12));
                    }
                    if (this.targetStack == 10) {
                        foundation3.add(this.movingCards.get(n12));
                    }
                    if (this.targetStack == 11) {
                        foundation4.add(this.movingCards.get(n12));
                    }
                }
                if (this.column5.size() > 0) {
                    if (!this.cards[this.column5.get(this.column5.size() - 1)].isEnabled()) {
                        n6 = true;
                    }
                }

            }
            if (this.sourceStack == 6) {// Tableau stack 6
                for (int n13 = 0; n13 < this.movingCards.size(); ++n13) {
                    if (this.targetStack < 8) {
                        this.cards[this.movingCards.get(n13)].setX(tableauX[this.targetStack - 1]);
                        Card card = this.cards[this.movingCards.get(n13)];

                        float pileTopY7 = this.getPileTopY(this.targetStack);
                        h = this.getPileSize(this.targetStack) > 0 ? this.layout.cardHeight * this.layout.stackOffsetRatio : 0;

                        card.setY(h + pileTopY7);
                    } else {
                        this.cards[this.movingCards.get(n13)].setX(this.foundationX[this.targetStack - 8]);
                        this.cards[this.movingCards.get(n13)].setY(this.foundationY[this.targetStack - 8]);
                    }

                    if (this.targetStack == 1) {
                        column1.add(this.movingCards.get(n13));
                    }
                    if (this.targetStack == 2) {
                        column2.add(this.movingCards.get(n13));
                    }
                    if (this.targetStack == 3) {
                        column3.add(this.movingCards.get(n13));
                    }
                    if (this.targetStack == 4) {
                        column4.add(this.movingCards.get(n13));
                    }
                    if (this.targetStack == 5) {
                        this.column5.add(this.movingCards.get(n13));
                    }

                    if (this.targetStack == 7) {
                        column7.add(this.movingCards.get(n13));
                    }

                    if (this.targetStack == 8) {
                        foundation1.add(this.movingCards.get(n13));

                    }

                    if (this.targetStack == 9) {
                        foundation2.add(this.movingCards.get(n13));

                    }

                    if (this.targetStack == 10) {
                        foundation3.add(this.movingCards.get(n13));

                    }

                    if (this.targetStack == 11) {
                        foundation4.add(this.movingCards.get(n13));

                    }

                }
                if (column6.size() > 0) {
                    if (!this.cards[column6.get(column6.size() - 1)].isEnabled()) {
                        n6 = true;
                    }
                }

            }
            if (this.sourceStack == 7) {// Tableau stack 7
                for (int n14 = 0; n14 < this.movingCards.size(); ++n14) {
                    if (this.targetStack < 8) {
                        this.cards[this.movingCards.get(n14)].setX(tableauX[this.targetStack - 1]);
                        Card card = this.cards[this.movingCards.get(n14)];

                        float pileTopY8 = this.getPileTopY(this.targetStack);
                        h = this.getPileSize(this.targetStack) > 0 ? this.layout.cardHeight * this.layout.stackOffsetRatio : 0;

                        card.setY(h + pileTopY8);
                    } else {
                        this.cards[this.movingCards.get(n14)].setX(this.foundationX[this.targetStack - 8]);
                        this.cards[this.movingCards.get(n14)].setY(this.foundationY[this.targetStack - 8]);
                    }
                    if (this.targetStack == 1) {
                        column1.add(this.movingCards.get(n14));
                    }
                    if (this.targetStack == 2) {
                        column2.add(this.movingCards.get(n14));
                    }
                    if (this.targetStack == 3) {
                        column3.add(this.movingCards.get(n14));
                    }
                    if (this.targetStack == 4) {
                        column4.add(this.movingCards.get(n14));
                    }
                    if (this.targetStack == 5) {
                        this.column5.add(this.movingCards.get(n14));
                    }
                    if (this.targetStack == 6) {
                        column6.add(this.movingCards.get(n14));
                    }

                    if (this.targetStack == 8) {
                        foundation1.add(this.movingCards.get(n14));

                    }

                    if (this.targetStack == 9) {
                        foundation2.add(this.movingCards.get(n14));

                    }

                    if (this.targetStack == 10) {
                        foundation3.add(this.movingCards.get(n14));

                    }

                    if (this.targetStack == 11) {
                        foundation4.add(this.movingCards.get(n14));

                    }

                }
                if (column7.size() > 0) {
                    if (!this.cards[column7.get(column7.size() - 1)].isEnabled()) {
                        n6 = true;
                    }
                }
            }

            // Foundation sources 8 to 11 have no flip check. Only a tableau source can expose a
            // card that needs flipping.
            if (this.sourceStack == 8) {// Foundation stack 8
                for (int n15 = 0; n15 < this.movingCards.size(); ++n15) {
                    if (this.targetStack < 8) {
                        this.cards[this.movingCards.get(n15)].setX(tableauX[this.targetStack - 1]);
                        Card card = this.cards[this.movingCards.get(n15)];
                        float pileTopY9 = this.getPileTopY(this.targetStack);
                        h = this.getPileSize(this.targetStack) > 0 ? this.layout.cardHeight * this.layout.stackOffsetRatio : 0;

                        card.setY(h + pileTopY9);
                    } else {
                        this.cards[this.movingCards.get(n15)].setX(this.foundationX[this.targetStack - 8]);
                        this.cards[this.movingCards.get(n15)].setY(this.foundationY[this.targetStack - 8]);
                    }
                    if (this.targetStack == 1) {
                        column1.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 2) {
                        column2.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 3) {
                        column3.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 4) {
                        column4.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 5) {
                        this.column5.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 6) {
                        column6.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 7) {
                        column7.add(this.movingCards.get(n15));
                    }

                    if (this.targetStack == 9) {
                        foundation2.add(this.movingCards.get(n15));

                    }

                    if (this.targetStack == 10) {
                        foundation3.add(this.movingCards.get(n15));

                    }

                    if (this.targetStack == 11) {
                        foundation4.add(this.movingCards.get(n15));

                    }

                }
            }
            if (this.sourceStack == 9) {// Foundation stack 9
                for (int n15 = 0; n15 < this.movingCards.size(); ++n15) {
                    if (this.targetStack < 8) {
                        this.cards[this.movingCards.get(n15)].setX(tableauX[this.targetStack - 1]);
                        Card card = this.cards[this.movingCards.get(n15)];
                        float pileTopY9 = this.getPileTopY(this.targetStack);
                        h = this.getPileSize(this.targetStack) > 0 ? this.layout.cardHeight * this.layout.stackOffsetRatio : 0;

                        card.setY(h + pileTopY9);
                    } else {
                        this.cards[this.movingCards.get(n15)].setX(this.foundationX[this.targetStack - 8]);
                        this.cards[this.movingCards.get(n15)].setY(this.foundationY[this.targetStack - 8]);
                    }
                    if (this.targetStack == 1) {
                        column1.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 2) {
                        column2.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 3) {
                        column3.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 4) {
                        column4.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 5) {
                        this.column5.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 6) {
                        column6.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 7) {
                        column7.add(this.movingCards.get(n15));
                    }

                    if (this.targetStack == 8) {
                        foundation1.add(this.movingCards.get(n15));

                    }

                    if (this.targetStack == 10) {
                        foundation3.add(this.movingCards.get(n15));

                    }

                    if (this.targetStack == 11) {
                        foundation4.add(this.movingCards.get(n15));

                    }

                }
            }
            if (this.sourceStack == 10) {// Foundation stack 10
                for (int n15 = 0; n15 < this.movingCards.size(); ++n15) {
                    if (this.targetStack < 8) {
                        this.cards[this.movingCards.get(n15)].setX(tableauX[this.targetStack - 1]);
                        Card card = this.cards[this.movingCards.get(n15)];
                        float pileTopY9 = this.getPileTopY(this.targetStack);
                        h = this.getPileSize(this.targetStack) > 0 ? this.layout.cardHeight * this.layout.stackOffsetRatio : 0;

                        card.setY(h + pileTopY9);
                    } else {
                        this.cards[this.movingCards.get(n15)].setX(this.foundationX[this.targetStack - 8]);
                        this.cards[this.movingCards.get(n15)].setY(this.foundationY[this.targetStack - 8]);
                    }
                    if (this.targetStack == 1) {
                        column1.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 2) {
                        column2.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 3) {
                        column3.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 4) {
                        column4.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 5) {
                        this.column5.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 6) {
                        column6.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 7) {
                        column7.add(this.movingCards.get(n15));
                    }

                    if (this.targetStack == 8) {
                        foundation1.add(this.movingCards.get(n15));

                    }

                    if (this.targetStack == 9) {
                        foundation2.add(this.movingCards.get(n15));

                    }

                    if (this.targetStack == 11) {
                        foundation4.add(this.movingCards.get(n15));

                    }

                }
            }
            if (this.sourceStack == 11) {// Foundation stack 11
                for (int n15 = 0; n15 < this.movingCards.size(); ++n15) {
                    if (this.targetStack < 8) {
                        this.cards[this.movingCards.get(n15)].setX(tableauX[this.targetStack - 1]);
                        Card card = this.cards[this.movingCards.get(n15)];
                        float pileTopY9 = this.getPileTopY(this.targetStack);
                        h = this.getPileSize(this.targetStack) > 0 ? this.layout.cardHeight * this.layout.stackOffsetRatio : 0;

                        card.setY(h + pileTopY9);
                    } else {
                        this.cards[this.movingCards.get(n15)].setX(this.foundationX[this.targetStack - 8]);
                        this.cards[this.movingCards.get(n15)].setY(this.foundationY[this.targetStack - 8]);
                    }
                    if (this.targetStack == 1) {
                        column1.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 2) {
                        column2.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 3) {
                        column3.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 4) {
                        column4.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 5) {
                        this.column5.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 6) {
                        column6.add(this.movingCards.get(n15));
                    }
                    if (this.targetStack == 7) {
                        column7.add(this.movingCards.get(n15));
                    }

                    if (this.targetStack == 8) {
                        foundation1.add(this.movingCards.get(n15));

                    }

                    if (this.targetStack == 9) {
                        foundation2.add(this.movingCards.get(n15));

                    }

                    if (this.targetStack == 10) {
                        foundation3.add(this.movingCards.get(n15));

                    }

                }
            }
            // Clears from the end so no elements shift during removal. The effect is the same as
            // clear().
            int n16 = this.movingCards.size() - 1;
            while (n16 >= 0) {
                this.movingCards.remove(n16);
                --n16;
            }

            // These resets run on every path, including when no flip follows. The next drag must
            // start from a clean state.
            resetAnimState();

            this.state = GameState.READY;

            // Starts the flip of the newly exposed card. Only manual moves add 5 points, because
            // moves made in autoPlayMode leave the score unchanged.
            if (n6) {
                this.animElapsed = 0.0f;
                this.animDuration = this.layout.stockY;
                this.waitFrames = 0;
                this.state = GameState.FLIP_CARD;
                if (!this.autoPlayMode) {
                    this.score = 5 + this.score;
                    updateScoreText();
                }
            }

            this.dragging = false;

            this.animationDone = false;

            // The board offset is reset to zero before arrangeCards, so the layout is recomputed
            // from the origin.
            this.boardLeft = 0f;

            this.boardTop = 0f;

            arrangeCards();

        } catch (Exception ex) {
            resetOnError(ex);
        }

    }

    /**
     * Plays the escalating sound for quick successive actions. It only runs while sound is
     * enabled. Calls less than 5 seconds apart raise shakeCount, and a slower call resets it to 0.
     * Example: calls at seconds 100, 102 and 104 give counts n+1, n+2 and n+3, and a call at 110
     * gives 0. flipCount3 stores the seconds value of the previous call.
     */
    public void updateShakeHint() {
        if (layout.soundEnabled) {
            int n = getTotalSeconds();
            if (n - this.flipCount3 < 5) {
                ++shakeCount;
                // The cap is 10 only while undo is possible, otherwise 9. Index 10 is the looped
                // sound, so it can only be reached when undo is available.
                if (getCanUndo()) {
                    if (shakeCount >= 10) {
                        shakeCount = 10;
                    }
                } else if (shakeCount > 9) {
                    shakeCount = 9;
                }
            } else {
                shakeCount = 0;
            }
            // Indices 0 to 9 play once and stop any running loop at index 10. lastActionTime is
            // cleared so the loop can start again later.
            if (shakeCount <= 9) {
                layout.scoreSounds[shakeCount].play();
                if (lastActionTime != 0) {
                    layout.scoreSounds[10].stop(lastActionTime);
                }
                lastActionTime = 0;
            } else if (lastActionTime == 0) {
                lastActionTime = layout.scoreSounds[shakeCount].play();
            }
            this.flipCount3 = n;
        }
    }


    /**
     * Sets altLayout once all 52 cards are enabled and the stock, waste and moving piles are all
     * empty. The outer check makes this a one-way latch: it is never set back to false here.
     */
    public void checkGameWon() {
        if (!altLayout) {
            int localCards = 0;
            // Assumes every slot of cards is filled. A null entry would throw.
            for (int i = 0; i < 52; i++)
                if (cards[i].isEnabled())
                    localCards++;

            if (localCards == 52 && stockPile.size() == 0
                    && wastePile.size() == 0
                    && movingCards.size() == 0) {
                altLayout = true;
            }
        }
    }

}
