package com.brinedor.solitaire.GameWorld_And_Renderer;

import java.util.ArrayList;

import unnamed.AppContext;
import unnamed.Card;
import unnamed.CardPair;
import unnamed.GameData;

public class GameWorld {
    private GameState state = GameState.READY;
    public GameData layout;
    private Card[] cards = new Card[52];
    private ArrayList<Integer> stockPile = new ArrayList<>();
    private ArrayList<Integer> wastePile = new ArrayList<>();
    ArrayList<Integer> movingCards = new ArrayList<>();
    ArrayList<CardPair> moveRecord = new ArrayList<>();
    private float animDuration;
    private float animElapsed;
    private boolean bonusApplied;
    private boolean dragging;
    private int emptyCount = 0;
    private int flipCount2 = 0;
    private boolean animationDone;
    private boolean autoPlayMode;
    private int sourceStack;
    private int waitFrames;
    private int score = 0;
    private int moveCount = 0;
    private float boardLeft;
    private float boardTop;
    private float[] velocityX = new float[52];
    private float[] velocityY = new float[52];
    public float stockX;
    public float stockY;
    float wasteX;
    float wasteY;
    private float[] cardDelay = new float[25];

    public enum GameState {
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
        STACK_MOVE_CARD_REBACK,
        WAITING_AUTO_HINT
    }

    /**
     * Starts a flip. Any pile other than "StockStack" only switches the state to FLIP_CARD.
     * movingCards and the selection are cleared first so no earlier animation carries over.
     */
    public void startFlipCard(String pile,int sFileType) {
        arrangeCards();
        if (this.layout.soundEnabled) {
            this.layout.dropSounds[0].play();
        }
        int i;
        for (i = this.movingCards.size() - 1; i >= 0; i--) {
            this.movingCards.remove(i);
        }
        clearSelection();

        if(pile.equals("StockStack")){
            this.sourceStack=12;
            startStockStackToRevealed();
        }else {
            this.state = GameState.FLIP_CARD;
        }
    }
    /**
     * Moves the top stock card(s) onto the waste pile and sets up a FLIP_MOVE_CARD animation. The
     * stock must hold at least one card, because every branch reads its top element. movingCards
     * always holds the waste cards being pushed back first, then the stock cards, so stock card j
     * sits at index k + j. cardDelay[i] holds the x where moving card i comes to rest, and
     * endStockStackToRevealed reads it in draw-three mode.
     */
    private void startStockStackToRevealed() {
        // fan slot on the waste pile where the first card from the stock lands
        int fanIndex = 1;
        arrangeCards();
        AppContext.log.debug("GameWorld", "func:start_StockStackToRevealed ");

        for (int i = this.movingCards.size() - 1; i >= 0; i--) {
            this.movingCards.remove(i);
        }
        clearSelection();
        addMove();
        if (this.layout.soundEnabled) {
            this.layout.dropSounds[0].play();
        }
        this.animationDone = false;
        this.dragging = false;
        this.boardLeft = 0.0f;
        this.boardTop = 0.0f;
        float cardSpacing;
        int k;
        if (this.layout.drawThree) {
            int count = this.wastePile.size();
            if (this.stockPile.size() >= 3) {
                // The two visible fanned waste cards are pulled back into slot 0 to make room for
                // the new three. The card in slot 1 moves by -cardWidth * fanOffsetRatio / 0.2.
                // For example, width 100 and ratio 0.3 give -150 per second. The card in slot 2
                // moves by twice that. k records how many waste cards precede the stock cards in
                // movingCards.
                if (this.wastePile.size() >= 3) {
                    k = 2;
                    this.movingCards.add(this.wastePile.get(this.wastePile.size() - 2));
                    this.wastePile.remove(this.wastePile.size() - 2);
                    cardSpacing = this.layout.cardWidth * ((float) 1);
                    float f=this.wasteX + cardSpacing * this.layout.fanOffsetRatio;
                    this.velocityX[0] = ((f-this.wasteX) / 0.2f) * -1.0f;
                    this.velocityY[0] = 0.0f;
                    this.cardDelay[0] = this.wasteX;

                    this.movingCards.add(this.wastePile.get(this.wastePile.size() - 1));
                    this.wastePile.remove(this.wastePile.size() - 1);
                    cardSpacing = this.layout.cardWidth * ((float) 2);
                    float f3 = this.wasteX + cardSpacing * this.layout.fanOffsetRatio;
                    this.velocityX[1] = ((f3 - this.wasteX) / 0.2f) * -1.0f;
                    this.velocityY[1] = 0.0f;
                    this.cardDelay[1] = this.wasteX;
                } else {
                    int i3;
                    if (this.wastePile.size() == 2) {
                        i3 = 1;
                        this.movingCards.add(this.wastePile.get(this.wastePile.size() - 1));
                        this.wastePile.remove(this.wastePile.size() - 1);
                        cardSpacing = this.layout.cardWidth * ((float) 1);
                        float f=this.wasteX + cardSpacing * this.layout.fanOffsetRatio;
                        this.velocityX[0] = ((f - this.wasteX) / 0.2f) * -1.0f;
                        this.velocityY[0] = 0.0f;
                        this.cardDelay[0] = this.wasteX;

                    } else {
                        i3 = 0;
                    }
                    k = i3;
                }
                this.cards[this.stockPile.get(this.stockPile.size() - 1).intValue()].setEnabled(true);
                this.cards[this.stockPile.get(this.stockPile.size() - 2).intValue()].setEnabled(true);
                this.cards[this.stockPile.get(this.stockPile.size() - 3).intValue()].setEnabled(true);
                // Removing at size-3, then size-2, then size-1 takes the three top cards in their
                // stack order, because each removal shortens the list. The topmost stock card
                // therefore lands last in movingCards and goes to fan slot 2.
                this.movingCards.add(this.stockPile.get(this.stockPile.size() - 3));
                this.stockPile.remove(this.stockPile.size() - 3);
                this.movingCards.add(this.stockPile.get(this.stockPile.size() - 2));
                this.stockPile.remove(this.stockPile.size() - 2);
                this.movingCards.add(this.stockPile.get(this.stockPile.size() - 1));
                this.stockPile.remove(this.stockPile.size() - 1);

                // Each velocity is (target - start) / 0.2, written as -(start - target) / 0.2. The
                // first drawn card goes to fan slot 0, at wasteX. For example, with stockX 0 and
                // wasteX 300, velocityX = -(0 - 300) / 0.2 = 1500 per second.
                this.velocityY[k] = ((stockY - wasteY) / 0.2f) * -1.0f;
                this.velocityX[k]= ((stockX - wasteX - (0 * layout.cardWidth) * layout.fanOffsetRatio) / 0.2f) * -1.0f;
                this.cardDelay[k] = this.wasteX;

                this.velocityY[k + 1] = ((stockY - wasteY) / 0.2f) * -1.0f;
                // The target x is wasteX + slot * cardWidth * fanOffsetRatio. For example, slot 1
                // with width 100 and ratio 0.3 gives wasteX + 30.
                this.velocityX[k + 1] = ((stockX - wasteX - ((1) * layout.cardWidth) * layout.fanOffsetRatio) / 0.2f) * -1.0f;
                this.cardDelay[k + 1] = this.wasteX + ((1) * layout.cardWidth) * layout.fanOffsetRatio;

                this.velocityY[k + 2] = ((stockY - wasteY) / 0.2f) * -1.0f;
                this.velocityX[k + 2] = ((stockX - wasteX - ((2) * layout.cardWidth) * layout.fanOffsetRatio) / 0.2f) * -1.0f;
                this.cardDelay[k + 2] = this.wasteX + ((2) * layout.cardWidth) * layout.fanOffsetRatio;
            } else {
                if (this.stockPile.size() == 2) {
                    if (this.wastePile.size() >= 3) {
                        k = 2;
                        this.movingCards.add(this.wastePile.get(this.wastePile.size() - 2));
                        this.wastePile.remove(this.wastePile.size() - 2);
                        cardSpacing = this.layout.cardWidth *((float ) 1);
                        float f= this.wasteX + cardSpacing * (this.layout.fanOffsetRatio);
                        this.velocityX[0] = ((f - this.wasteX) / 0.2f) * -1.0f;
                        this.velocityY[0] = 0.0f;
                        this.cardDelay[0] = this.wasteX;
                        this.movingCards.add(this.wastePile.get(this.wastePile.size() - 1));
                        this.wastePile.remove(this.wastePile.size() - 1);
                        cardSpacing = this.layout.cardWidth * ((float) 2);
                        float f3 = this.wasteX + cardSpacing * this.layout.fanOffsetRatio;
                        this.velocityX[1] = ((f3 - this.wasteX) / 0.2f) * -1.0f;
                        this.velocityY[1] = 0.0f;
                        this.cardDelay[1] = this.wasteX;
                    } else {
                        if (this.wastePile.size() == 2) {
                            k = 1;
                            this.movingCards.add(this.wastePile.get(this.wastePile.size() - 1));
                            this.wastePile.remove(this.wastePile.size() - 1);
                            cardSpacing = this.layout.cardWidth * ((float) 1);
                            float f2 = this.wasteX + cardSpacing * this.layout.fanOffsetRatio;
                            this.velocityX[0] = ((f2 - this.wasteX) / 0.2f) * -1.0f;
                            this.velocityY[0] = 0.0f;
                            this.cardDelay[0] = this.wasteX;
                        } else {
                            k = 0;
                        }
                    }
                    this.cards[this.stockPile.get(this.stockPile.size() - 1).intValue()].setEnabled(true);
                    this.cards[this.stockPile.get(this.stockPile.size() - 2).intValue()].setEnabled(true);
                    this.movingCards.add(this.stockPile.get(this.stockPile.size() - 2));
                    this.stockPile.remove(this.stockPile.size() - 2);
                    this.movingCards.add(this.stockPile.get(this.stockPile.size() - 1));
                    this.stockPile.remove(this.stockPile.size() - 1);

                    // The waste size before this draw was 0 or 1, so the two drawn cards start the
                    // fan at slot 0 instead of slot 1.
                    if (count < 3 && count != 2) {
                        fanIndex = 0;
                    }

                    this.velocityY[k] = ((stockY - wasteY) / 0.2f) * -1.0f;
                    this.velocityX[k] = ((stockX - wasteX - (fanIndex * layout.cardWidth) * layout.fanOffsetRatio) / 0.2f) * -1.0f;
                    this.cardDelay[k] = this.wasteX + (fanIndex*(layout.cardWidth)) * layout.fanOffsetRatio ;

                    this.velocityY[k + 1] = ((stockY - wasteY) / 0.2f) * -1.0f;
                    this.velocityX[k + 1] = ((stockX - wasteX - ((fanIndex + 1) * layout.cardWidth) * layout.fanOffsetRatio) / 0.2f) * -1.0f;
                    this.cardDelay[k + 1] = this.wasteX + ((fanIndex + 1) * layout.cardWidth)*layout.fanOffsetRatio;
                } else {
                    if (this.stockPile.size() == 1) {
                        if (this.wastePile.size() >= 3) {
                            k = 2;
                            this.movingCards.add(this.wastePile.get(this.wastePile.size() - 2));
                            this.wastePile.remove(this.wastePile.size() - 2);
                            cardSpacing = this.layout.cardWidth *((float)1);
                            this.velocityX[0] = ((((this.wasteX + cardSpacing *this.layout.fanOffsetRatio)- this.wasteX)) / 0.2f) * -1.0f;
                            this.velocityY[0] = 0.0f;
                            this.cardDelay[0] = this.wasteX;
                            this.movingCards.add(this.wastePile.get(this.wastePile.size() - 1));
                            this.wastePile.remove(this.wastePile.size() - 1);
                            cardSpacing = this.layout.cardWidth * ((float) 2);
                            float f= this.wasteX + cardSpacing *this.layout.fanOffsetRatio;
                            this.velocityX[1] = ((f - (wasteX + (this.layout.cardWidth * (float) 1) * this.layout.pileOffsetRatio)) / 0.2f) * -1.0f;
                            this.velocityY[1] = 0.0f;
                            this.cardDelay[1] = this.wasteX + (this.layout.cardWidth * (float) 1) * this.layout.fanOffsetRatio;
                        } else {
                            k = 0;
                        }
                        this.cards[this.stockPile.get(this.stockPile.size() - 1).intValue()].setEnabled(true);
                        this.movingCards.add(this.stockPile.get(this.stockPile.size() - 1));
                        this.stockPile.remove(this.stockPile.size() - 1);
                        // One drawn card goes to slot 2 when three or more cards were already
                        // showing, and stays at slot 1 when exactly two were. Otherwise it goes to
                        // slot 0.
                        if (count >= 3) {
                            fanIndex = 2;
                        } else if (count != 2) {
                            fanIndex = 0;
                        }

                        this.velocityY[k] = ((stockY - wasteY) / 0.2f) * -1.0f;
                        this.velocityX[k] = ((stockX - wasteX - (fanIndex * layout.cardWidth) * layout.fanOffsetRatio) / 0.2f) * -1.0f;
                        this.cardDelay[k] = this.wasteX + (fanIndex*layout.cardWidth*layout.fanOffsetRatio);

                    }
                }
            }
        } else if (this.wastePile.size() >= 3) {
            int fanSlot=0;
            // Only the last branch can apply here, because the enclosing condition already
            // guarantees three or more waste cards. fanSlot is therefore always 2.
            if (this.wastePile.size() == 1) {
                fanSlot = 1;
            } else {
                if (this.wastePile.size() == 2) {
                    fanSlot = 2;
                } else if (this.wastePile.size() >= 3) {
                    fanSlot = 2;

                }
            }
            int k2 = fanSlot;
            this.movingCards.add(this.wastePile.get(this.wastePile.size() - 2));
            cardSpacing = this.layout.cardWidth * ((float) (1));
            float f = this.wasteX + cardSpacing *this.layout.fanOffsetRatio;
            this.velocityX[0] = ((f - this.wasteX) / 0.2f) * -1.0f;
            this.velocityY[0] = 0.0f;
            this.movingCards.add(this.wastePile.get(this.wastePile.size() - 1));
            cardSpacing = this.layout.cardWidth * ((float) 2);
            float f3 = this.wasteX + cardSpacing * this.layout.fanOffsetRatio;
            float f4 = this.wasteX + (this.layout.cardWidth * ((float) 1)) * this.layout.fanOffsetRatio;
            this.velocityX[1] = ((f3 - f4) / 0.2f) * -1.0f;
            this.velocityY[1] = 0.0f;
            this.movingCards.add(this.stockPile.get(this.stockPile.size() - 1));
            this.velocityX[2] = ((stockX - wasteX - k2 * layout.cardWidth * layout.fanOffsetRatio) / 0.2f) * -1.0f;

            this.velocityY[2] = ((stockY - wasteY) / 0.2f) * -1.0f;
            this.stockPile.remove(this.stockPile.get(this.stockPile.size() - 1));
            this.wastePile.remove(this.wastePile.size() - 1);
            this.wastePile.remove(this.wastePile.size() - 1);
        } else {
            this.movingCards.add(this.stockPile.get(this.stockPile.size() - 1));
            this.stockPile.remove(this.stockPile.size() - 1);
            if (this.wastePile.size() != 1) {
                if (this.wastePile.size() == 2) {
                    fanIndex = 2;
                } else if (this.wastePile.size() >= 3) {
                    fanIndex = 2;
                } else {
                    fanIndex = 0;
                }
            }
            // The draw-one single-card move divides by 0.5 * 0.2 = 0.1, the same value
            // animDuration gets below, so the card covers the full distance in that time.
            this.velocityX[0] = ((stockX - wasteX - fanIndex * layout.cardWidth * layout.fanOffsetRatio) / (0.5f * 0.2f)) * -1.0f;
            this.velocityY[0] = ((stockY - wasteY) / (0.5f * 0.2f)) * -1.0f;
        }
        this.moveCount++;
        updateScoreText();
        // The velocities above must all be written before the state flips to FLIP_MOVE_CARD, since
        // that state drives the animation from them.
        this.waitFrames = 2;
        this.animElapsed = 0.0f;
        this.animDuration = 0.5f * 0.2f;
        this.state = GameState.FLIP_MOVE_CARD;
    }

    /**
     * Commits the cards from a stock draw to the waste pile and snaps every stock and waste card
     * to its resting position. Any exception goes to resetOnError, so the state is not left stuck
     * in FLIP_MOVE_CARD.
     */
    private void endStockStackToRevealed() {
        try {
            AppContext.log.debug("GameWorld", "func:end_StockStackToRevealed ");

            int i;
            if (this.layout.drawThree) {
                i = 0;
                for (int i2 = 0; i2 < this.movingCards.size(); i2++) {
                    this.cards[this.movingCards.get(i2).intValue()].setX(this.cardDelay[i2]);
                    this.cards[this.movingCards.get(i2).intValue()].setY(this.wasteY);
                    this.wastePile.add(this.movingCards.get(i2));
                }
                for (i = this.movingCards.size() - 1; i >= 0; i--) {
                    this.cards[this.movingCards.get(i).intValue()].setAnimating(false);
                    this.movingCards.remove(i);
                }
            } else if (this.movingCards.size() >= 2) {
                this.wastePile.add(this.movingCards.get(0));
                this.wastePile.add(this.movingCards.get(1));
                if (this.movingCards.size() >= 3) {
                    this.wastePile.add(this.movingCards.get(2));
                }
                if (this.movingCards.size() >= 3) {
                    this.cards[this.wastePile.get(this.wastePile.size() - 3).intValue()].setX(this.wasteX);
                    this.cards[this.wastePile.get(this.wastePile.size() - 3).intValue()].setY(this.wasteY);
                }
                this.cards[this.wastePile.get(this.wastePile.size() - 2).intValue()].setX(this.wasteX + (this.layout.cardWidth * ((float) 1)) * this.layout.fanOffsetRatio);
                this.cards[this.wastePile.get(this.wastePile.size() - 2).intValue()].setY(this.wasteY);
                this.cards[this.wastePile.get(this.wastePile.size() - 1).intValue()].setX(this.wasteX + (this.layout.cardWidth * ((float) 2)) * this.layout.fanOffsetRatio);
                this.cards[this.wastePile.get(this.wastePile.size() - 1).intValue()].setY(this.wasteY);
                // Removal runs from the highest index down, so the earlier indices stay valid.
                if (this.movingCards.size() >= 3) {
                    this.cards[this.movingCards.get(2).intValue()].setAnimating(false);
                    this.movingCards.remove(2);
                }
                this.cards[this.movingCards.get(1).intValue()].setAnimating(false);
                this.movingCards.remove(1);
                this.cards[this.movingCards.get(0).intValue()].setAnimating(false);
                this.movingCards.remove(0);
            } else {
                this.wastePile.add(this.movingCards.get(0));
                if (this.wastePile.size() == 1) {
                    this.cards[this.wastePile.get(this.wastePile.size() - 1).intValue()].setX(this.wasteX);
                } else if (this.wastePile.size() == 2) {
                    this.cards[this.wastePile.get(this.wastePile.size() - 1).intValue()].setX(this.wasteX + (this.layout.cardWidth * ((float) 1)) * this.layout.fanOffsetRatio);
                } else {
                    this.cards[this.wastePile.get(this.wastePile.size() - 1).intValue()].setX(this.wasteX + (this.layout.cardWidth * ((float) 2)) * this.layout.fanOffsetRatio);
                }
                this.cards[this.wastePile.get(this.wastePile.size() - 1).intValue()].setY(this.wasteY);
                this.cards[this.movingCards.get(0).intValue()].setAnimating(false);
                this.movingCards.remove(0);
            }
            for (int i3 = 0; i3 < this.stockPile.size(); i3++) {
                this.cards[this.stockPile.get(i3).intValue()].setX(this.stockX);
                this.cards[this.stockPile.get(i3).intValue()].setY(this.stockY);
            }
            // Every waste card is first stacked at wasteX. Then only the top two are fanned out,
            // so at most three cards ever show.
            for (int i4 = 0; i4 < this.wastePile.size(); i4++) {
                this.cards[this.wastePile.get(i4).intValue()].setX(this.wasteX);
                this.cards[this.wastePile.get(i4).intValue()].setY(this.wasteY);
            }
            if (this.wastePile.size() >= 3) {
                this.cards[this.wastePile.get(this.wastePile.size() - 2).intValue()].setX(this.wasteX + (this.layout.cardWidth * ((float) 1)) * this.layout.fanOffsetRatio);
                this.cards[this.wastePile.get(this.wastePile.size() - 1).intValue()].setX(this.wasteX + (this.layout.cardWidth * ((float) 2)) * this.layout.fanOffsetRatio);
            } else if (this.wastePile.size() == 2) {
                this.cards[this.wastePile.get(this.wastePile.size() - 1).intValue()].setX(this.wasteX + (this.layout.cardWidth * ((float) 1)) * this.layout.fanOffsetRatio);
            }
            resetAnimState();
            this.state = GameState.READY;
            arrangeCards();
        } catch (Exception e) {
            resetOnError(e);
        }
    }


    /**
     * Sends the whole waste pile back to the stock. In auto-play mode this can be refused, leaving
     * the state at READY with undo re-enabled. In that case nothing moves, but addMove has already
     * run.
     */
    public void startRevealedToStockStack() {
        arrangeCards();
        AppContext.log.debug("GameWorld", "func:start_RevealedToStockStack ");

        for (int i = this.movingCards.size() - 1; i >= 0; i--) {
            this.movingCards.remove(i);
        }
        clearSelection();

        addMove();
        if (this.layout.soundEnabled) {
            this.layout.dropSounds[0].play();
        }
        this.animationDone = false;
        this.dragging = false;
        this.boardLeft = 0.0f;
        this.boardTop = 0.0f;
        int i2;
        // Outside auto-play, with bonusApplied set, each recycle after the third costs 20 points,
        // and the score never goes below 0.
        if (!this.autoPlayMode) {
            if (this.bonusApplied) {
                this.flipCount2++;
                if (this.flipCount2 > 3) {
                    this.score -= 20;
                    if (this.score < 0) {
                        this.score = 0;
                    }
                }
            }
        } else if (!this.bonusApplied) {
            // emptyCount starts at 0 and only increases, so this check passes on every call and
            // the recycle is refused.
            this.emptyCount++;
            if (this.emptyCount > 0) {
                this.state = GameState.READY;
                setUndoEnabled(true);
                return;
            }
        } else {
            this.flipCount2++;
            // With bonusApplied set in auto-play, only the first two recycles go ahead.
            if (this.flipCount2 > 2) {
                this.state = GameState.READY;
                setUndoEnabled(true);
                return;
            }
        }
        for (i2 = 0; i2 < this.wastePile.size(); i2++) {
            Card card[] = this.cards;
            // Each waste card travels from its current position to the stock over 0.2, which
            // matches animDuration below.
            this.velocityX[i2] = ((card[this.wastePile.get(i2).intValue()].getX() - stockX) / 0.2f) * -1.0f;

            this.velocityY[i2] = ((card[this.wastePile.get(i2).intValue()].getY() - stockY) / 0.2f) * -1.0f;
            this.cards[this.wastePile.get(i2).intValue()].setEnabled(false);
            this.movingCards.add(this.wastePile.get(i2));
        }
        // The waste pile is cleared from the end so that each index stays valid as the list
        // shrinks.
        for (i2 = this.wastePile.size() - 1; i2 >= 0; i2--) {
            this.wastePile.remove(i2);
        }
        this.moveCount++;
        updateScoreText();
        this.waitFrames = 3;
        this.animElapsed = 0.0f;
        this.animDuration = 0.2f;
        this.state = GameState.MOVE_CARD;
    }
    /**
     * Each card is taken from the end of movingCards, so the top waste card goes to the bottom of
     * the stock, which turns the pile over. Cards are disabled because stock cards are face down.
     */
    public void endRevealedToStockStack() {
        AppContext.log.debug("GameWorld", "func:end_RevealedToStockStack ");

        for (int i = this.movingCards.size() - 1; i >= 0; i--) {
            this.cards[this.movingCards.get(i).intValue()].setX(this.stockX);
            this.cards[this.movingCards.get(i).intValue()].setY(this.stockY);
            this.cards[this.movingCards.get(i).intValue()].setEnabled(false);
            this.stockPile.add(this.movingCards.get(i));
        }
        for (int i2 = this.movingCards.size() - 1; i2 >= 0; i2--) {
            this.movingCards.remove(i2);
        }
        resetAnimState();
        arrangeCards();
        this.state = GameState.READY;
    }

}
