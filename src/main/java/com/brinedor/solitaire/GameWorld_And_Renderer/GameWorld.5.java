package com.brinedor.solitaire.GameWorld_And_Renderer;

import java.util.ArrayList;
import unnamed.Card;
import unnamed.CardPair;
import unnamed.GameData;

public class GameWorld {
    public GameData layout;
    private float animElapsed = 0f;
    private float animDuration = 0f;
    private int waitFrames = 0;

    private GameState state = GameState.READY;
    private Card[] cards = new Card[52];
    private ArrayList<Integer> column1 = new ArrayList<>();
    private ArrayList<Integer> column2 = new ArrayList<>();
    private ArrayList<Integer> column3 = new ArrayList<>();
    private ArrayList<Integer> column4 = new ArrayList<>();
    private ArrayList<Integer> column5 = new ArrayList<>();
    private ArrayList<Integer> column6 = new ArrayList<>();
    private ArrayList<Integer> column7 = new ArrayList<>();
    private ArrayList<Integer> foundation1 = new ArrayList<>();
    private ArrayList<Integer> foundation2 = new ArrayList<>();
    private ArrayList<Integer> foundation3 = new ArrayList<>();
    private ArrayList<Integer> foundation4 = new ArrayList<>();
    private ArrayList<Integer> stockPile = new ArrayList<>();
    private ArrayList<Integer> wastePile = new ArrayList<>();
    ArrayList<Integer> movingCards = new ArrayList<>();
    ArrayList<Integer> animIndices = new ArrayList<>();
    ArrayList<Card> movingCards2 = new ArrayList<>();
    public float[] foundationY = new float[4];
    public float[] foundationX = new float[4];
    public float[] tableauX = new float[7];
    private float[] cardStartX = new float[52];
    private float[] cardStartY = new float[52];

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

    // Collects the cards to move from one pile to another and computes each card's
    // per-second speed so it reaches its target after animDuration.
    public void startStackMove(CardPair cardPair) {
        try {
                arrangeCards();
                int fromPile = cardPair.getFirstIndex();
                int toPile = cardPair.getSecondIndex();
                Card movedCard = cardPair.getCard();
                // The whole move lasts 0.3 seconds. Every speed below is divided by this value, so
                // it must stay non-zero and must be set before the first speed is computed.
                animDuration = 0.2f * 1.5f;
                // Only the top waste card ever moves. When the waste pile is empty, nothing is
                // queued, yet the state still switches to STACK_CARD_TO_STACK_MOVE further down.
                if (fromPile == 13) {
                    if (wastePile.size() >= 1) {
                        // The code reads this card back through both index 0 and the last index,
                        // so animIndices must be empty on entry for both to mean the same card.
                        animIndices.add(wastePile.get(wastePile.size() - 1));
                        // The start position is recorded before anything moves so the card can be
                        // returned to it later.
                        cards[animIndices.get(0)].getStartPosition().set(
                                cards[animIndices.get(0)].getX(),
                                cards[animIndices.get(0)].getY());
                        float startX = cards[animIndices.get(animIndices.size() - 1)].getX();
                        float startY = cards[animIndices.get(animIndices.size() - 1)].getY();
                        float endXX, endYY;
                        if (toPile < 8) {
                            endXX = tableauX[toPile - 1];
                            // On a non-empty column the card lands one stack offset below the
                            // column's top Y. On an empty column it lands exactly on the column's
                            // top Y.
                            if (getPileSize(toPile) > 0) {
                                endYY = getPileTopY(toPile) + layout.cardHeight * layout.stackOffsetRatio;
                            } else {
                                endYY = getPileTopY(toPile);
                            }
                            // Despite the array names, cardStartX and cardStartY hold speeds per
                            // second, not positions. The value works out to (end - start) /
                            // animDuration. For example, a start X of 100 and an end X of 40 over
                            // 0.3 s gives (100 - 40) / 0.3 * -1 = -200 units per second. Slot i
                            // belongs to the card at animIndices position i.
                            cardStartX[0] = (startX - endXX) / animDuration * -1;
                            cardStartY[0] = (startY - endYY) / animDuration * -1;
                        } else {
                            endXX = foundationX[toPile - 8];
                            endYY = foundationY[toPile - 8];
                            cardStartX[0] = (startX - endXX) / animDuration * -1;
                            cardStartY[0] = (startY - endYY) / animDuration * -1;
                        }
                    }
                }
                if (fromPile == 1) {
                    int index = 0;
                    // This finds where the tapped card sits in the column. If the card is not
                    // found, index stays 0 and the whole column moves.
                    for (int i = 0; i < column1.size(); i++) {
                        if (movedCard.getId() == column1.get(i)) {
                            index = i;
                            break;
                        }
                    }
                    // The tapped card and every card above it move together as one run, in column
                    // order from bottom to top.
                    for (int i = index; i < column1.size(); i++) {
                        animIndices.add(column1.get(i));
                        cards[column1.get(i)].getStartPosition().set(cards[column1.get(i)].getX(), cards[column1.get(i)].getY());
                    }
                    for (int i = 0; i < animIndices.size(); i++) {
                        float startX, startY, endXX, endYY;
                        if (toPile < 8) {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = tableauX[toPile - 1];
                            startY = cards[animIndices.get(i)].getY();
                            // On a non-empty destination, card i lands i + 1 steps below the
                            // current top card. The step is the stack offset when that top card is
                            // revealed, and the pile offset when it is not.
                            if (getPileSize(toPile) > 0) {
                                float pileTopY = getPileTopY(toPile);
                                if (isTopCardRevealed(toPile)) {
                                    endYY = pileTopY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                                } else {
                                    endYY = pileTopY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                                }
                            } else {
                                // On an empty destination, card i lands i steps below the column
                                // top, so the first card of the run sits exactly on the top.
                                endYY = getPileTopY(toPile) + i * layout.cardHeight * layout.stackOffsetRatio;
                            }
                            cardStartX[i] = (startX - endXX) / animDuration * -1;
                            cardStartY[i] = (startY - endYY) / animDuration * -1;
                        } else {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = foundationX[toPile - 8];
                            startY = cards[animIndices.get(i)].getY();
                            endYY = foundationY[toPile - 8];
                            cardStartX[i] = (startX - endXX) / animDuration * -1;
                            cardStartY[i] = (startY - endYY) / animDuration * -1;
                        }

                    }
                }
                // The same run-collection and speed logic as column 1, applied to column 2.
                if (fromPile == 2) {
                    int index = 0;
                    for (int i = 0; i < column2.size(); i++) {
                        if (movedCard.getId() == column2.get(i)) {
                            index = i;
                            break;
                        }
                    }
                    for (int i = index; i < column2.size(); i++) {
                        animIndices.add(column2.get(i));
                        cards[column2.get(i)].getStartPosition().set(cards[column2.get(i)].getX(), cards[column2.get(i)].getY());
                    }
                    for (int i = 0; i < animIndices.size(); i++) {
                        float startX, startY, endXX, endYY;
                        if (toPile < 8) {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = tableauX[toPile - 1];
                            startY = cards[animIndices.get(i)].getY();
                            if (getPileSize(toPile) > 0) {
                                float pileTopY = getPileTopY(toPile);
                                if (isTopCardRevealed(toPile)) {
                                    endYY = pileTopY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                                } else {
                                    endYY = pileTopY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                                }
                            } else {
                                endYY = getPileTopY(toPile) + i * layout.cardHeight * layout.stackOffsetRatio;
                            }
                            cardStartX[i] = (startX - endXX) / animDuration * -1;
                            cardStartY[i] = (startY - endYY) / animDuration * -1;
                        } else {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = foundationX[toPile - 8];
                            startY = cards[animIndices.get(i)].getY();
                            endYY = foundationY[toPile - 8];
                            cardStartX[i] = (startX - endXX) / animDuration * -1;
                            cardStartY[i] = (startY - endYY) / animDuration * -1;
                        }

                    }
                }
                // The same logic as column 1, applied to column 3.
                if (fromPile == 3) {
                    int index = 0;
                    for (int i = 0; i < column3.size(); i++) {
                        if (movedCard.getId() == column3.get(i)) {
                            index = i;
                            break;
                        }
                    }
                    for (int i = index; i < column3.size(); i++) {
                        animIndices.add(column3.get(i));
                        cards[column3.get(i)].getStartPosition().set(cards[column3.get(i)].getX(), cards[column3.get(i)].getY());
                    }

                    for (int i = 0; i < animIndices.size(); i++) {
                        float startX, startY, endXX, endYY;
                        if (toPile < 8) {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = tableauX[toPile - 1];
                            startY = cards[animIndices.get(i)].getY();
                            if (getPileSize(toPile) > 0) {
                                float pileTopY = getPileTopY(toPile);
                                if (isTopCardRevealed(toPile)) {
                                    endYY = pileTopY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                                } else {
                                    endYY = pileTopY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                                }
                            } else {
                                endYY = getPileTopY(toPile) + i * layout.cardHeight * layout.stackOffsetRatio;
                            }
                            cardStartX[i] = (startX - endXX) / animDuration * -1;
                            cardStartY[i] = (startY - endYY) / animDuration * -1;
                        } else {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = foundationX[toPile - 8];
                            startY = cards[animIndices.get(i)].getY();
                            endYY = foundationY[toPile - 8];
                            cardStartX[i] = (startX - endXX) / animDuration * -1;
                            cardStartY[i] = (startY - endYY) / animDuration * -1;
                        }

                    }

                }
                // The same logic as column 1, applied to column 4.
                if (fromPile == 4) {
                    int index = 0;
                    for (int i = 0; i < column4.size(); i++) {
                        if (movedCard.getId() == column4.get(i)) {
                            index = i;
                            break;
                        }
                    }

                    for (int i = index; i < column4.size(); i++) {
                        animIndices.add(column4.get(i));
                        cards[column4.get(i)].getStartPosition().set(cards[column4.get(i)].getX(), cards[column4.get(i)].getY());

                    }
                    for (int i = 0; i < animIndices.size(); i++) {
                        float startX, startY, endXX, endYY;
                        if (toPile < 8) {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = tableauX[toPile - 1];
                            startY = cards[animIndices.get(i)].getY();
                            if (getPileSize(toPile) > 0) {
                                float pileTopY = getPileTopY(toPile);
                                if (isTopCardRevealed(toPile)) {
                                    endYY = pileTopY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                                } else {
                                    endYY = pileTopY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                                }
                            } else {
                                endYY = getPileTopY(toPile) + i * layout.cardHeight * layout.stackOffsetRatio;
                            }
                            cardStartX[i] = (startX - endXX) / animDuration * -1;
                            cardStartY[i] = (startY - endYY) / animDuration * -1;
                        } else {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = foundationX[toPile - 8];
                            startY = cards[animIndices.get(i)].getY();
                            endYY = foundationY[toPile - 8];
                            cardStartX[i] = (startX - endXX) / animDuration * -1;
                            cardStartY[i] = (startY - endYY) / animDuration * -1;
                        }

                    }
                }
                // The same logic as column 1, applied to column 5.
                if (fromPile == 5) {
                    int index = 0;
                    for (int i = 0; i < column5.size(); i++) {
                        if (movedCard.getId() == column5.get(i)) {
                            index = i;
                            break;
                        }
                    }
                    for (int i = index; i < column5.size(); i++) {
                        animIndices.add(column5.get(i));
                        cards[column5.get(i)].getStartPosition().set(cards[column5.get(i)].getX(), cards[column5.get(i)].getY());
                    }
                    for (int i = 0; i < animIndices.size(); i++) {
                        float startX, startY, endXX, endYY;
                        if (toPile < 8) {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = tableauX[toPile - 1];
                            startY = cards[animIndices.get(i)].getY();
                            if (getPileSize(toPile) > 0) {
                                float pileTopY = getPileTopY(toPile);
                                if (isTopCardRevealed(toPile)) {
                                    endYY = pileTopY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                                } else {
                                    endYY = pileTopY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                                }
                            } else {
                                endYY = getPileTopY(toPile) + i * layout.cardHeight * layout.stackOffsetRatio;
                            }
                            cardStartX[i] = (startX - endXX) / animDuration * -1;
                            cardStartY[i] = (startY - endYY) / animDuration * -1;
                        } else {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = foundationX[toPile - 8];
                            startY = cards[animIndices.get(i)].getY();
                            endYY = foundationY[toPile - 8];
                            cardStartX[i] = (startX - endXX) / animDuration * -1;
                            cardStartY[i] = (startY - endYY) / animDuration * -1;
                        }

                    }
                }
                // The same logic as column 1, applied to column 6.
                if (fromPile == 6) {
                    int index = 0;
                    for (int i = 0; i < column6.size(); i++) {
                        if (movedCard.getId() == column6.get(i)) {
                            index = i;
                            break;
                        }
                    }
                    for (int i = index; i < column6.size(); i++) {
                        animIndices.add(column6.get(i));
                        cards[column6.get(i)].getStartPosition().set(
                                cards[column6.get(i)].getX(), cards[column6.get(i)].getY());
                    }
                    for (int i = 0; i < animIndices.size(); i++) {
                        float startX, startY, endXX, endYY;
                        if (toPile < 8) {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = tableauX[toPile - 1];
                            startY = cards[animIndices.get(i)].getY();
                            if (getPileSize(toPile) > 0) {
                                float pileTopY = getPileTopY(toPile);
                                if (isTopCardRevealed(toPile)) {
                                    endYY = pileTopY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                                } else {
                                    endYY = pileTopY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                                }
                            } else {
                                endYY = getPileTopY(toPile) + i * layout.cardHeight * layout.stackOffsetRatio;
                            }
                            cardStartX[i] = (startX - endXX) / animDuration * -1;
                            cardStartY[i] = (startY - endYY) / animDuration * -1;
                        } else {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = foundationX[toPile - 8];
                            startY = cards[animIndices.get(i)].getY();
                            endYY = foundationY[toPile - 8];
                            cardStartX[i] = (startX - endXX) / animDuration * -1;
                            cardStartY[i] = (startY - endYY) / animDuration * -1;
                        }

                    }
                }
                // The same logic as column 1, applied to column 7.
                if (fromPile == 7) {
                    int index = 0;
                    for (int i = 0; i < column7.size(); i++) {
                        if (movedCard.getId() == column7.get(i)) {
                            index = i;
                            break;
                        }
                    }
                    for (int i = index; i < column7.size(); i++) {
                        animIndices.add(column7.get(i));
                        cards[column7.get(i)].getStartPosition().set(cards[column7.get(i)].getX(), cards[column7.get(i)].getY());
                    }
                    for (int i = 0; i < animIndices.size(); i++) {
                        float startX, startY, endXX, endYY;
                        if (toPile < 8) {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = tableauX[toPile - 1];
                            startY = cards[animIndices.get(i)].getY();
                            if (getPileSize(toPile) > 0) {
                                float pileTopY = getPileTopY(toPile);
                                if (isTopCardRevealed(toPile)) {
                                    endYY = pileTopY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                                } else {
                                    endYY = pileTopY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                                }
                            } else {
                                endYY = getPileTopY(toPile) + i * layout.cardHeight * layout.stackOffsetRatio;
                            }
                            cardStartX[i] = (startX - endXX) / animDuration * -1;
                            cardStartY[i] = (startY - endYY) / animDuration * -1;
                        } else {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = foundationX[toPile - 8];
                            startY = cards[animIndices.get(i)].getY();
                            endYY = foundationY[toPile - 8];
                            cardStartX[i] = (startX - endXX) / animDuration * -1;
                            cardStartY[i] = (startY - endYY) / animDuration * -1;
                        }

                    }
                }
                // A foundation gives up only its top card. This reads the last element without a
                // size check, so foundation1 must not be empty here.
                if (fromPile == 8) {
                    animIndices.add(foundation1.get(foundation1.size() - 1));
                    cards[animIndices.get(0)].getStartPosition().set(cards[animIndices.get(0)].getX(),
                            cards[animIndices.get(0)].getY());
                    float startX = cards[animIndices.get(0)].getX();
                    float startY = cards[animIndices.get(0)].getY();
                    float endXX, endYY;
                    if (toPile < 8) {
                        endXX = tableauX[toPile - 1];
                        float pileTopY = getPileTopY(toPile);
                        // For foundation sources, a non-empty column adds one stack offset to its
                        // top Y. An empty column adds one pile offset, so the result differs from
                        // the waste-pile case above.
                        if (getPileSize(toPile) > 0) {
                            endYY = pileTopY + layout.cardHeight * layout.stackOffsetRatio;
                        } else {
                            endYY = pileTopY + layout.cardHeight * layout.pileOffsetRatio;
                        }
                        cardStartX[0] = (startX - endXX) / animDuration * -1;
                        cardStartY[0] = (startY - endYY) / animDuration * -1;
                    } else {
                        endXX = foundationX[toPile - 8];
                        endYY = foundationY[toPile - 8];
                        cardStartX[0] = (startX - endXX) / animDuration * -1;
                        cardStartY[0] = (startY - endYY) / animDuration * -1;
                    }
                }
                // The same logic as foundation1, for foundation2, which must not be empty.
                if (fromPile == 9) {
                    animIndices.add(foundation2.get(foundation2.size() - 1));
                    cards[animIndices.get(0)].getStartPosition().set(cards[animIndices.get(0)].getX(),
                            cards[animIndices.get(0)].getY());
                    float startX = cards[animIndices.get(0)].getX();
                    float startY = cards[animIndices.get(0)].getY();
                    float endXX, endYY;
                    if (toPile < 8) {
                        endXX = tableauX[toPile - 1];
                        float pileTopY = getPileTopY(toPile);
                        if (getPileSize(toPile) > 0) {
                            endYY = pileTopY + layout.cardHeight * layout.stackOffsetRatio;
                        } else {
                            endYY = pileTopY + layout.cardHeight * layout.pileOffsetRatio;
                        }
                        cardStartX[0] = (startX - endXX) / animDuration * -1;
                        cardStartY[0] = (startY - endYY) / animDuration * -1;
                    } else {
                        endXX = foundationX[toPile - 8];
                        endYY = foundationY[toPile - 8];
                        cardStartX[0] = (startX - endXX) / animDuration * -1;
                        cardStartY[0] = (startY - endYY) / animDuration * -1;
                    }

                }
                // The same logic as foundation1, for foundation3, which must not be empty.
                if (fromPile == 10) {
                    animIndices.add(foundation3.get(foundation3.size() - 1));
                    cards[animIndices.get(0)].getStartPosition().set(cards[animIndices.get(0)].getX(),
                            cards[animIndices.get(0)].getY());
                    float startX = cards[animIndices.get(0)].getX();
                    float startY = cards[animIndices.get(0)].getY();
                    float endXX, endYY;
                    if (toPile < 8) {
                        endXX = tableauX[toPile - 1];
                        float pileTopY = getPileTopY(toPile);

                        if (getPileSize(toPile) > 0) {
                            endYY = pileTopY + layout.cardHeight * layout.stackOffsetRatio;
                        } else {
                            endYY = pileTopY + layout.cardHeight * layout.pileOffsetRatio;
                        }
                        cardStartX[0] = (startX - endXX) / animDuration * -1;
                        cardStartY[0] = (startY - endYY) / animDuration * -1;
                    } else {
                        endXX = foundationX[toPile - 8];
                        endYY = foundationY[toPile - 8];
                        cardStartX[0] = (startX - endXX) / animDuration * -1;
                        cardStartY[0] = (startY - endYY) / animDuration * -1;
                    }

                }
                // The same logic as foundation1, for foundation4, which must not be empty.
                if (fromPile == 11) {
                    animIndices.add(foundation4.get(foundation4.size() - 1));
                    cards[animIndices.get(0)].getStartPosition().set(cards[animIndices.get(0)].getX(),
                            cards[animIndices.get(0)].getY());
                    float startX = cards[animIndices.get(0)].getX();
                    float startY = cards[animIndices.get(0)].getY();
                    float endXX, endYY;
                    if (toPile < 8) {
                        endXX = tableauX[toPile - 1];
                        float pileTopY = getPileTopY(toPile);

                        if (getPileSize(toPile) > 0) {
                            endYY = pileTopY + layout.cardHeight * layout.stackOffsetRatio;
                        } else {
                            endYY = pileTopY + layout.cardHeight * layout.pileOffsetRatio;
                        }
                        cardStartX[0] = (startX - endXX) / animDuration * -1;
                        cardStartY[0] = (startY - endYY) / animDuration * -1;
                    } else {
                        endXX = foundationX[toPile - 8];
                        endYY = foundationY[toPile - 8];
                        cardStartX[0] = (startX - endXX) / animDuration * -1;
                        cardStartY[0] = (startY - endYY) / animDuration * -1;
                    }
                }
                // The counter and the elapsed time are reset only after every speed has been
                // computed, so the animation starts from zero with complete data.
                waitFrames = 8;
                animElapsed = 0f;
                // Copies of the moving cards are kept in movingCards2, in the same order as
                // animIndices, so they line up with the speed slots.
                for (int i = 0; i < animIndices.size(); i++) {
                    Card newCard = cards[animIndices.get(i)].copy();
                    movingCards2.add(newCard);
                }

                // The state changes last, so the move animation begins only once the cards, speeds
                // and copies are all in place.
                state = GameState.STACK_CARD_TO_STACK_MOVE;
        } catch (Exception e) {
            // Any failure in the steps above, such as an index outside a pile or a position array,
            // is handed to resetOnError instead of propagating.
            resetOnError(e);
        }
    }

}
