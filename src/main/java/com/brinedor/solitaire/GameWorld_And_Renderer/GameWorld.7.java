package com.brinedor.solitaire.GameWorld_And_Renderer;
import java.util.ArrayList;

import unnamed.Card;
import unnamed.MoveList;
import unnamed.GameData;
import unnamed.AppContext;

public class GameWorld {
    public float stockX,stockY;
    float wasteX,wasteY;
    public float tableauTop;
    private boolean autoPlayMode;

    private Card [] cards = new Card[52];
    private ArrayList<MoveList> moveHistory = new ArrayList<MoveList>();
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
    ArrayList<Integer> movingCards = new ArrayList<Integer>();

    public float [] foundationY = new float[4];
    public float [] foundationX = new float[4];
    public float [] tableauX = new float[7];
    private int score=0;
    private int penaltyCount = 0;
    public GameData layout;

    //restore the board from the last saved move and drop that move from the history
    public void undoMove(){
        AppContext.logger.debug("GameWorld", "func:undoMove");
            int i;
            // With an empty history nothing happens: no penalty, sound or state change.
            if (moveHistory.size() > 0) {
                if (!autoPlayMode) {
                    // The penalty builds up in penaltyCount and is charged against the restored
                    // score below.
                    penaltyCount += 2; //incur a 2 point penalty for undoing a move
                }
                if (layout.soundEnabled)
                    layout.undoSounds[0].play();
                // Every pile is cleared back to front so removal by index never shifts the entries
                // still to be removed; the piles are then refilled from the snapshot.
                for (i = movingCards.size() - 1; i >= 0; i--) {
                    movingCards.remove(i);
                }
                wastePile.size();
                for (i = column1.size() - 1; i >= 0; i--) {
                    column1.remove(i);
                }
                for (i = column2.size() - 1; i >= 0; i--) {
                    column2.remove(i);
                }
                for (i = column3.size() - 1; i >= 0; i--) {
                    column3.remove(i);
                }
                for (i = column4.size() - 1; i >= 0; i--) {
                    column4.remove(i);
                }
                for (i = column5.size() - 1; i >= 0; i--) {
                    column5.remove(i);
                }
                for (i = column6.size() - 1; i >= 0; i--) {
                    column6.remove(i);
                }
                for (i = column7.size() - 1; i >= 0; i--) {
                    column7.remove(i);
                }
                for (i = foundation1.size() - 1; i >= 0; i--) {

                    foundation1.remove(i);
                }
                for (i = foundation2.size() - 1; i >= 0; i--) {

                    foundation2.remove(i);
                }
                for (i = foundation3.size() - 1; i >= 0; i--) {

                    foundation3.remove(i);
                }
                for (i = foundation4.size() - 1; i >= 0; i--) {

                    foundation4.remove(i);
                }
                for (i = wastePile.size() - 1; i >= 0; i--) {

                    wastePile.remove(i);
                }
                for (i = stockPile.size() - 1; i >= 0; i--) {
                    stockPile.remove(i);
                }
                // The snapshot restored is the newest entry; it is removed from the history only
                // at the end of the method, so a failure midway leaves it in place for another
                // try.
                MoveList move = moveHistory.get(moveHistory.size() - 1);
                // Score is rolled back to the value stored with the snapshot minus any undo
                // penalties taken since, e.g. a stored 40 with two undos (penalty 4) gives 36.
                score = move.getStartStep() - penaltyCount;
                // Only a player's undo clamps the score at zero; during auto play a negative
                // result is kept.
                if (!autoPlayMode && score < 0)
                    score = 0;
                updateScoreText();
                // The penalty is consumed by this undo, so the next undo starts counting from zero
                // again.
                penaltyCount = 0;
                // A snapshot always covers all 52 cards: fromIndices[i] is a card index and
                // toIndices[i] the pile it sits in, listed bottom to top so each add rebuilds the
                // pile in order.
                for (i = 0; i < 52; i++) {
                    movingCards.add(move.fromIndices[i]);
                    cards[movingCards.get(i)].setEnabled(move.isFlagged(i));
                    // Pile codes: 1 to 7 are tableau columns, 8 to 11 foundations, 12 the stock
                    // and 13 the waste.
                    if (move.toIndices[i] < 8) {
                        cards[movingCards.get(i)].setX(tableauX[move.toIndices[i] -1]);
                        // getPileSize is read before this card is added below, so the card lands
                        // one offset beneath the cards already restored in its column;
                        // arrangeCards later corrects the spacing for face-up runs.
                        cards[movingCards.get(i)].setY( tableauTop+  getPileSize(move.toIndices[i]) * layout.cardHeight * layout.pileOffsetRatio);
                    } else if (move.toIndices[i] >= 8 && move.toIndices[i] < 12) {
                        cards[movingCards.get(i)].setX(foundationX[move.toIndices[i] -8]);
                        cards[movingCards.get(i)].setY(foundationY[move.toIndices[i] -8]);
                    } else if (move.toIndices[i] == 13) {
                        cards[movingCards.get(i)].setX(wasteX);
                        cards[movingCards.get(i)].setY( wasteY);
                    } else if (move.toIndices[i] == 12) {
                        cards[movingCards.get(i)].setX( stockX);
                        cards[movingCards.get(i)].setY(stockY);
                        // Stock cards are always disabled, whatever the snapshot flag says.
                        cards[movingCards.get(i)].setEnabled(false);
                    }
                    if (move.toIndices[i] == 1) {
                        column1.add(move.fromIndices[i]);
                    }
                    if (move.toIndices[i] == 2) {
                        column2.add(move.fromIndices[i]);
                    }
                    if (move.toIndices[i] == 3) {
                        column3.add(move.fromIndices[i]);
                    }
                    if (move.toIndices[i] == 4) {
                        column4.add(move.fromIndices[i]);
                    }
                    if (move.toIndices[i] == 5) {
                        column5.add(move.fromIndices[i]);
                    }
                    if (move.toIndices[i] == 6) {
                        column6.add(move.fromIndices[i]);
                    }
                    if (move.toIndices[i] == 7) {
                        column7.add(move.fromIndices[i]);
                    }
                    if (move.toIndices[i] == 8) {
                        foundation1.add(move.fromIndices[i]);
                    }
                    if (move.toIndices[i] == 9) {
                        foundation2.add(move.fromIndices[i]);
                    }
                    if (move.toIndices[i] == 10) {
                        foundation3.add(move.fromIndices[i]);
                    }
                    if (move.toIndices[i] == 11) {
                        foundation4.add(move.fromIndices[i]);
                    }
                    if (move.toIndices[i] == 13) {
                        wastePile.add(move.fromIndices[i]);
                    }
                    if (move.toIndices[i] == 12) {
                        stockPile.add(move.fromIndices[i]);
                    }

                }
                // Exactly 52 entries were added above after movingCards was emptied, so removing
                // indices 51 down to 0 empties it again.
                for (i = 51; i >= 0; i--) {
                    movingCards.remove(i);
                }
                // The waste shows up to three fanned cards: the top card is shifted two fan steps
                // right and the one below it one step; any cards further down stay at wasteX.
                if (wastePile.size() >= 3) {

                    cards[wastePile.get(wastePile.size() - 1)].setX(wasteX + layout.cardWidth * 2.0f * layout.fanOffsetRatio);
                    cards[wastePile.get(wastePile.size() - 2)].setX(wasteX + layout.cardWidth * 1.0f * layout.fanOffsetRatio);
                } else if (wastePile.size() == 2) {
                    // With two waste cards only the top one is shifted; a single card stays at
                    // wasteX.
                    cards[wastePile.get(wastePile.size() - 1)].setX( wasteX + layout.cardWidth * 1.0f *layout.fanOffsetRatio);
                }


                moveHistory.remove(moveHistory.size() - 1);
                // Tableau and foundation positions set in the loop above are recomputed here, so
                // only stock and waste placement from the loop survives unchanged.
                arrangeCards();
            }
        }


    //re-arrange cards on the board
    public void arrangeCards() {
        float cardY = 0;
        // Becomes true once a column reaches its first enabled card, so the gap before that card
        // uses the wider pile offset and the gaps between later enabled cards use the stack
        // offset.
        boolean higherstackTop = false;
        for (int i = 0; i < column1.size(); i++) {
            Card c = cards[column1.get(i)];
            // Placement here is immediate, so any running animation flag is cleared first.
            c.setAnimating(false);
            // The bottom card of a column always sits at tableauTop, whether it is enabled or not.
            if (i == 0) {
                if (c.isEnabled()) {
                    higherstackTop = true;
                }

                cardY = cardY + tableauTop;
            } else {
                if (c.isEnabled()) {
                    if (!higherstackTop) {
                        cardY += layout.cardHeight * layout.pileOffsetRatio;
                        higherstackTop = true;
                    } else {
                        cardY += layout.cardHeight * layout.stackOffsetRatio;
                    }
                } else {
                    // A disabled card above the first one always advances by the pile offset, even
                    // after an enabled card has been seen.
                    cardY += layout.cardHeight * layout.pileOffsetRatio;
                }
            }

            c.setX(tableauX[0]);
            c.setY(cardY);

        }
        // Columns 2 to 7 repeat the column 1 layout, each with its own running Y and a reset flag,
        // and differ only in the tableauX entry used.
        float cardY2 = 0;
        higherstackTop = false;
        for (int i = 0; i < column2.size(); i++) {
            Card c = cards[column2.get(i)];
            c.setAnimating(false);
            if (i == 0) {
                if (c.isEnabled()) {
                    higherstackTop = true;
                }

                cardY2 = cardY2 + tableauTop;
            } else {
                if (c.isEnabled()) {
                    if (!higherstackTop) {
                        cardY2 += layout.cardHeight * layout.pileOffsetRatio;
                        higherstackTop = true;
                    } else {
                        cardY2 += layout.cardHeight * layout.stackOffsetRatio;
                    }
                } else {
                    cardY2 += layout.cardHeight * layout.pileOffsetRatio;
                }
            }

            c.setX(tableauX[1]);
            c.setY(cardY2);

        }
        float cardY3 = 0;
        higherstackTop = false;
        for (int i = 0; i < column3.size(); i++) {
            Card c = cards[column3.get(i)];
            c.setAnimating(false);
            if (i == 0) {
                if (c.isEnabled()) {
                    higherstackTop = true;
                }

                cardY3 = cardY3 + tableauTop;
            } else {
                if (c.isEnabled()) {
                    if (!higherstackTop) {

                        cardY3 += layout.cardHeight * layout.pileOffsetRatio;
                        higherstackTop = true;
                    } else {

                        cardY3 += layout.cardHeight * layout.stackOffsetRatio;
                    }
                } else {

                    cardY3 += layout.cardHeight * layout.pileOffsetRatio;
                }
            }

            c.setX(tableauX[2]);
            c.setY(cardY3);

        }
        float cardY4 = 0;
        higherstackTop = false;
        for (int i = 0; i < column4.size(); i++) {
            Card c = cards[column4.get(i)];
            c.setAnimating(false);
            if (i == 0) {
                if (c.isEnabled()) {
                    higherstackTop = true;
                }

                cardY4 = cardY4 + tableauTop;
            } else {
                if (c.isEnabled()) {
                    if (!higherstackTop) {
                        cardY4 += layout.cardHeight * layout.pileOffsetRatio;
                        higherstackTop = true;
                    } else {
                        cardY4 += layout.cardHeight * layout.stackOffsetRatio;
                    }
                } else {
                    cardY4 += layout.cardHeight * layout.pileOffsetRatio;
                }
            }

            c.setX(tableauX[3]);
            c.setY( cardY4);

        }
        float cardY5 = 0;
        higherstackTop = false;
        for (int i = 0; i < column5.size(); i++) {
            Card c = cards[column5.get(i)];
            c.setAnimating(false);
            if (i == 0) {
                if (c.isEnabled()) {
                    higherstackTop = true;
                }

                cardY5 = cardY5 + tableauTop;
            } else {
                if (c.isEnabled()) {
                    if (!higherstackTop) {
                        cardY5 += layout.cardHeight * layout.pileOffsetRatio;
                        higherstackTop = true;
                    } else {
                        cardY5 += layout.cardHeight * layout.stackOffsetRatio;
                    }
                } else {
                    cardY5 += layout.cardHeight * layout.pileOffsetRatio;
                }
            }

            c.setX(tableauX[4]);
            c.setY(cardY5);

        }
        float cardY6 = 0;
        higherstackTop = false;
        for (int i = 0; i < column6.size(); i++) {
            Card c = cards[column6.get(i)];
            c.setAnimating(false);
            if (i == 0) {
                if (c.isEnabled()) {
                    higherstackTop = true;
                }

                cardY6 = cardY6 + tableauTop;
            } else {
                if (c.isEnabled()) {
                    if (!higherstackTop) {
                        cardY6 += layout.cardHeight * layout.pileOffsetRatio;
                        higherstackTop = true;
                    } else {
                        cardY6 += layout.cardHeight * layout.stackOffsetRatio;
                    }
                } else {
                    cardY6 += layout.cardHeight * layout.pileOffsetRatio;
                }
            }

            c.setX( tableauX[5]);
            c.setY(cardY6);

        }
        float cardY7 = 0;
        higherstackTop = false;
        for (int i = 0; i < column7.size(); i++) {
            Card c = cards[column7.get(i)];
            c.setAnimating(false);
            if (i == 0) {
                if (c.isEnabled()) {
                    higherstackTop = true;
                }

                cardY7 = cardY7 + tableauTop;
            } else {
                if (c.isEnabled()) {
                    if (!higherstackTop) {
                        cardY7 += layout.cardHeight * layout.pileOffsetRatio;
                        higherstackTop = true;
                    } else {
                        cardY7 += layout.cardHeight* layout.stackOffsetRatio;
                    }
                } else {
                    cardY7 += layout.cardHeight * layout.pileOffsetRatio;
                }
            }

            c.setX(tableauX[6]);
            c.setY(cardY7);

        }
        // All cards of a foundation share one position, so only the last card added is seen on
        // top.
        for (int i = 0; i < foundation1.size(); i++) {
            cards[foundation1.get(i)].setX(foundationX[0]);
            cards[foundation1.get(i)].setY(foundationY[0]);
        }
        for (int i = 0; i < foundation2.size(); i++) {
            cards[foundation2.get(i)].setX(foundationX[1]);
            cards[foundation2.get(i)].setY(foundationY[1]);
        }
        for (int i = 0; i < foundation3.size(); i++) {
            cards[foundation3.get(i)].setX(foundationX[2]);
            cards[foundation3.get(i)].setY(foundationY[2]);
        }
        for (int i = 0; i < foundation4.size(); i++) {
            cards[foundation4.get(i)].setX(foundationX[3]);
            cards[foundation4.get(i)].setY( foundationY[3]);
        }



    }
}
