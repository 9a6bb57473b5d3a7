package com.brinedor.solitaire.GameWorld_And_Renderer;

import java.util.ArrayList;

import unnamed.Card;
import unnamed.GameData;
import unnamed.AppContext;

/**
 * <h2>The game's logical state and its change on each frame,</h2>
 * as well as controlling the card moves.
 */
public class GameWorld {

    private int sourceStack;
    private int targetStack;
    private boolean autoPlayMode;
    private int dealCount;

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
        WAITING_AUTO_HINT,

    }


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


    public float[] foundationY = new float[4];
    public float[] foundationX = new float[4];

    public float[] tableauX = new float[7];
    float wasteX;
    private int waitFrames;
    private float animDuration;
    private float animElapsed;


    private float[] velocityX = new float[52];
    private float[] velocityY = new float[52];


    private int score = 0;
    private int moveCount = 0;


    public GameData layout;

    /**
     * Starts moving cards from sourceStack to targetStack. Stacks 1-7 are tableau columns, 8-11
     * are foundations and 13 is the waste pile. The cards are taken off the source list right
     * away, and a velocity is set for each one so that it reaches its aim in 0.2 seconds. The
     * method ends in MOVE_CARD state, and the moved cards wait in movingCards with no pile owning
     * them.
     */
    public void startCardsToStack() {
        AppContext.logger.debug("GameWorld","func:start_CardsToStack -> SourceStack:" + sourceStack);
        addMove();

        if (layout.soundEnabled) {
            if (targetStack >= 1 && targetStack <= 7) {
                layout.dropSounds[1].play();
            } else {
                layout.dropSounds[0].play();
            }
        }
        if (sourceStack == 13 && wastePile.size() >= 1) {
            int i;
            // The fanned shift only happens when the waste holds at least four cards. The two
            // cards under the top one then slide into the first and second fan offsets next to
            // wasteX, so the velocity slots 0 and 1 hold those two and slot 2 holds the top card.
            if (wastePile.size() - 1 >= 3) {
                // the two cards shown below the top waste card slide over with it
                movingCards.add(wastePile.get(wastePile.size() - 3));

                // Velocity is (aim - current) / 0.2. For example, a card at x=300 aimed at x=340
                // gets 200 units per second, so it covers 40 units in 0.2 seconds.
                velocityX[0] = (cards[movingCards.get(movingCards.size() - 1)].getX() - (wasteX + layout.cardWidth * 1 * layout.stackOffsetRatio)) / 0.2f * -1;
                velocityY[0] = 0;

                movingCards.add(wastePile.get(wastePile.size() - 2));

                velocityX[1] = (cards[movingCards.get(movingCards.size() - 1)].getX() - (wasteX + layout.cardWidth * 2 * layout.stackOffsetRatio)) / 0.2f * -1;
                velocityY[1] = 0;
                i = 2;
            } else {
                i = 0;
            }
            // The top waste card is always added last, so movingCards.size() - 1 is its index. Its
            // velocity slot is i, which is 0 or 2 depending on the branch above.
            movingCards.add(wastePile.get(wastePile.size() - 1));
            // All three entries added to movingCards are removed from the waste here, including
            // the two fanned cards.
            if (i == 2) {
                wastePile.remove(wastePile.size() - 1);
                wastePile.remove(wastePile.size() - 1);
            }
            wastePile.remove(wastePile.size() - 1);


            float aimX = 0, aimY = 0;

            // Targets below 8 are read as tableau columns 1-7 by index targetStack - 1. Anything
            // else is read as foundation targetStack - 8, so targetStack must be between 1 and 11.
            if (targetStack < 8) {
                aimX = tableauX[targetStack - 1];
                aimY = getPileTopY(targetStack);
                // On a non-empty column the card lands one stack offset below the current top. On
                // an empty column it lands at the column's base position.
                if (getPileSize(targetStack) > 0) {
                    aimY += layout.cardHeight * layout.stackOffsetRatio;
                }
            } else {
                aimX = foundationX[targetStack - 8];
                aimY = foundationY[targetStack - 8];
            }
            velocityX[i] = (cards[movingCards.get(movingCards.size() - 1)].getX() - aimX) / 0.2f * -1;
            velocityY[i] = (cards[movingCards.get(movingCards.size() - 1)].getY() - aimY) / 0.2f * -1;
        }

        if (sourceStack == 1) {
            // The cards taken run from index dealCount to the end of column1, so dealCount is the
            // index of the first moved card and must be between 0 and the column size. The same
            // rule holds for columns 2-7 below.
            for (int i = dealCount; i < column1.size(); i++)
                movingCards.add(column1.get(i));

            // Removal runs from the end down to dealCount so that removing one entry doesn't shift
            // the indices still to be removed.
            for (int i = column1.size() - 1; i >= dealCount; i--)
                column1.remove(i);

            float aimX = 0, aimY = 0;
            for (int i = 0; i < movingCards.size(); i++) {

                if (targetStack < 8) {
                    aimX = tableauX[targetStack - 1];

                    // Card i of a moved run lands i + 1 offsets below the target's current top.
                    // The step is the wider stack offset when the top card is revealed, and the
                    // pile offset when it is not. On an empty column the first card lands at the
                    // base and the ones after it step down by stack offsets.
                    if (getPileSize(targetStack) > 0) {
                        aimY = getPileTopY(targetStack);
                        if (isTopCardRevealed(targetStack)) {
                            aimY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                        } else {
                            aimY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                        }
                    } else aimY = getPileTopY(targetStack) + i * layout.cardHeight * layout.stackOffsetRatio;
                } else {
                    aimX = foundationX[targetStack - 8];
                    aimY = foundationY[targetStack - 8];
                }

                velocityX[i] = (cards[movingCards.get(i)].getX() - aimX) / 0.2f * -1;
                velocityY[i] = (cards[movingCards.get(i)].getY() - aimY) / 0.2f * -1;
            }
        }
        if (sourceStack == 2) {
            for (int i = dealCount; i < column2.size(); i++)
                movingCards.add(column2.get(i));

            for (int i = column2.size() - 1; i >= dealCount; i--)
                column2.remove(i);

            float aimX = 0, aimY = 0;
            for (int i = 0; i < movingCards.size(); i++) {

                if (targetStack < 8) {
                    aimX = tableauX[targetStack - 1];

                    if (getPileSize(targetStack) > 0) {
                        aimY = getPileTopY(targetStack);
                        if (isTopCardRevealed(targetStack)) {
                            aimY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                        } else {
                            aimY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                        }
                    } else aimY = getPileTopY(targetStack) + i * layout.cardHeight * layout.stackOffsetRatio;
                } else {
                    aimX = foundationX[targetStack - 8];
                    aimY = foundationY[targetStack - 8];
                }

                velocityX[i] = (cards[movingCards.get(i)].getX() - aimX) / 0.2f * -1;
                velocityY[i] = (cards[movingCards.get(i)].getY() - aimY) / 0.2f * -1;
            }
        }
        if (sourceStack == 3) {
            for (int i = dealCount; i < column3.size(); i++)
                movingCards.add(column3.get(i));

            for (int i = column3.size() - 1; i >= dealCount; i--)
                column3.remove(i);


            float aimX = 0, aimY = 0;
            for (int i = 0; i < movingCards.size(); i++) {

                if (targetStack < 8) {
                    aimX = tableauX[targetStack - 1];

                    if (getPileSize(targetStack) > 0) {
                        aimY = getPileTopY(targetStack);
                        if (isTopCardRevealed(targetStack)) {
                            aimY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                        } else {
                            aimY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                        }
                    } else aimY = getPileTopY(targetStack) + i * layout.cardHeight * layout.stackOffsetRatio;
                } else {
                    aimX = foundationX[targetStack - 8];
                    aimY = foundationY[targetStack - 8];
                }

                velocityX[i] = (cards[movingCards.get(i)].getX() - aimX) / 0.2f * -1;
                velocityY[i] = (cards[movingCards.get(i)].getY() - aimY) / 0.2f * -1;
            }
        }
        if (sourceStack == 4) {
            for (int i = dealCount; i < column4.size(); i++)
                movingCards.add(column4.get(i));

            for (int i = column4.size() - 1; i >= dealCount; i--)
                column4.remove(i);

            float aimX = 0, aimY = 0;
            for (int i = 0; i < movingCards.size(); i++) {

                if (targetStack < 8) {
                    aimX = tableauX[targetStack - 1];

                    if (getPileSize(targetStack) > 0) {
                        aimY = getPileTopY(targetStack);
                        if (isTopCardRevealed(targetStack)) {
                            aimY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                        } else {
                            aimY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                        }
                    } else aimY = getPileTopY(targetStack) + i * layout.cardHeight * layout.stackOffsetRatio;
                } else {
                    aimX = foundationX[targetStack - 8];
                    aimY = foundationY[targetStack - 8];
                }

                velocityX[i] = (cards[movingCards.get(i)].getX() - aimX) / 0.2f * -1;
                velocityY[i] = (cards[movingCards.get(i)].getY() - aimY) / 0.2f * -1;
            }
        }
        if (sourceStack == 5) {
            for (int i = dealCount; i < column5.size(); i++)
                movingCards.add(column5.get(i));

            for (int i = column5.size() - 1; i >= dealCount; i--)
                column5.remove(i);

            float aimX = 0, aimY = 0;
            for (int i = 0; i < movingCards.size(); i++) {

                if (targetStack < 8) {
                    aimX = tableauX[targetStack - 1];

                    if (getPileSize(targetStack) > 0) {
                        aimY = getPileTopY(targetStack);
                        if (isTopCardRevealed(targetStack)) {
                            aimY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                        } else {
                            aimY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                        }
                    } else aimY = getPileTopY(targetStack) + i * layout.cardHeight * layout.stackOffsetRatio;
                } else {
                    aimX = foundationX[targetStack - 8];
                    aimY = foundationY[targetStack - 8];
                }

                velocityX[i] = (cards[movingCards.get(i)].getX() - aimX) / 0.2f * -1;
                velocityY[i] = (cards[movingCards.get(i)].getY() - aimY) / 0.2f * -1;
            }
        }
        if (sourceStack == 6) {
            for (int i = dealCount; i < column6.size(); i++)
                movingCards.add(column6.get(i));

            for (int i = column6.size() - 1; i >= dealCount; i--)
                column6.remove(i);

            float aimX = 0, aimY = 0;
            for (int i = 0; i < movingCards.size(); i++) {

                if (targetStack < 8) {
                    aimX = tableauX[targetStack - 1];

                    if (getPileSize(targetStack) > 0) {
                        aimY = getPileTopY(targetStack);
                        if (isTopCardRevealed(targetStack)) {
                            aimY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                        } else {
                            aimY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                        }
                    } else aimY = getPileTopY(targetStack) + i * layout.cardHeight * layout.stackOffsetRatio;
                } else {
                    aimX = foundationX[targetStack - 8];
                    aimY = foundationY[targetStack - 8];
                }

                velocityX[i] = (cards[movingCards.get(i)].getX() - aimX) / 0.2f * -1;
                velocityY[i] = (cards[movingCards.get(i)].getY() - aimY) / 0.2f * -1;
            }
        }
        if (sourceStack == 7) {
            for (int i = dealCount; i < column7.size(); i++)
                movingCards.add(column7.get(i));

            for (int i = column7.size() - 1; i >= dealCount; i--)
                column7.remove(i);

            float aimX = 0, aimY = 0;
            for (int i = 0; i < movingCards.size(); i++) {

                if (targetStack < 8) {
                    aimX = tableauX[targetStack - 1];

                    if (getPileSize(targetStack) > 0) {
                        aimY = getPileTopY(targetStack);
                        if (isTopCardRevealed(targetStack)) {
                            aimY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                        } else {
                            aimY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                        }
                    } else aimY = getPileTopY(targetStack) + i * layout.cardHeight * layout.stackOffsetRatio;
                } else {
                    aimX = foundationX[targetStack - 8];
                    aimY = foundationY[targetStack - 8];
                }

                velocityX[i] = (cards[movingCards.get(i)].getX() - aimX) / 0.2f * -1;
                velocityY[i] = (cards[movingCards.get(i)].getY() - aimY) / 0.2f * -1;
            }
        }
        // A foundation only gives up its top card, so exactly one card moves, in velocity slot 0.
        // The foundation must not be empty here, or get(size - 1) throws.
        if (sourceStack == 8) {

            movingCards.add(foundation1.get(foundation1.size() - 1));
            foundation1.remove(foundation1.size() - 1);

            float aimX = 0, aimY = 0;

            if (targetStack < 8) {
                aimX = tableauX[targetStack - 1];
                aimY = getPileTopY(targetStack);
                if (getPileSize(targetStack) > 0)
                    aimY += layout.cardHeight * layout.stackOffsetRatio;
            } else {
                aimX = foundationX[targetStack - 8];
                aimY = foundationY[targetStack - 8];
            }
            velocityX[0] = (cards[movingCards.get(0)].getX() - aimX) / 0.2f * -1;
            velocityY[0] = (cards[movingCards.get(0)].getY() - aimY) / 0.2f * -1;
        }
        if (sourceStack == 9) {
            movingCards.add(foundation2.get(foundation2.size() - 1));
            foundation2.remove(foundation2.size() - 1);


            float aimX = 0, aimY = 0;

            if (targetStack < 8) {
                aimX = tableauX[targetStack - 1];
                aimY = getPileTopY(targetStack);
                if (getPileSize(targetStack) > 0)
                    aimY += layout.cardHeight * layout.stackOffsetRatio;
            } else {
                aimX = foundationX[targetStack - 8];
                aimY = foundationY[targetStack - 8];
            }
            velocityX[0] = (cards[movingCards.get(0)].getX() - aimX) / 0.2f * -1;
            velocityY[0] = (cards[movingCards.get(0)].getY() - aimY) / 0.2f * -1;
        }
        if (sourceStack == 10) {
            movingCards.add(foundation3.get(foundation3.size() - 1));
            foundation3.remove(foundation3.size() - 1);


            float aimX = 0, aimY = 0;

            if (targetStack < 8) {
                aimX = tableauX[targetStack - 1];
                aimY = getPileTopY(targetStack);
                if (getPileSize(targetStack) > 0)
                    aimY += layout.cardHeight * layout.stackOffsetRatio;
            } else {
                aimX = foundationX[targetStack - 8];
                aimY = foundationY[targetStack - 8];
            }
            velocityX[0] = (cards[movingCards.get(0)].getX() - aimX) / 0.2f * -1;
            velocityY[0] = (cards[movingCards.get(0)].getY() - aimY) / 0.2f * -1;
        }
        if (sourceStack == 11) {
            movingCards.add(foundation4.get(foundation4.size() - 1));
            foundation4.remove(foundation4.size() - 1);

            float aimX = 0, aimY = 0;

            if (targetStack < 8) {
                aimX = tableauX[targetStack - 1];
                aimY = getPileTopY(targetStack);
                if (getPileSize(targetStack) > 0)
                    aimY += layout.cardHeight * layout.stackOffsetRatio;
            } else {
                aimX = foundationX[targetStack - 8];
                aimY = foundationY[targetStack - 8];
            }
            velocityX[0] = (cards[movingCards.get(0)].getX() - aimX) / 0.2f * -1;
            velocityY[0] = (cards[movingCards.get(0)].getY() - aimY) / 0.2f * -1;
        }
        // This scoring applies outside auto-play. Waste to tableau gives +5. Waste or tableau to
        // foundation gives +10. Foundation back to tableau gives -15.
        if (!autoPlayMode) {
            if (sourceStack == 13) {
                if (targetStack < 8) {
                    score += 5;
                } else {
                    updateShakeHint();
                    score += 10;
                }
            }
            // This test also takes in waste moves to a foundation, since 13 is not below 8. For
            // those the tableau rule doesn't fire, so the waste branch above is the only one that
            // scores them.
            if (sourceStack < 8 && targetStack >= 8) {
                updateShakeHint();
                score += 10;
            }
            if (sourceStack >= 8 && sourceStack <= 11 && targetStack < 8) {
                score -= 15;
            }
        } else {
            // In auto-play, any move to a foundation gives +5 and a move out of a foundation gives
            // -5. The floor at zero below is only applied outside auto-play, so the score can go
            // negative in that mode.
            if ((sourceStack < 8 || sourceStack == 13) && targetStack >= 8) {
                updateShakeHint();
                score += 5;
            }
            if (sourceStack >= 8 && sourceStack <= 11 && targetStack < 8) {
                score -= 5;
            }
        }

        if (!autoPlayMode && score < 0)
            score = 0;
        moveCount++;
        updateScoreText();
        // These three assignments reset the move animation to a fresh 0.2-second run.
        waitFrames = 4;
        animElapsed = 0;
        animDuration = 0.2f;


        // When undo is available the animation plays 1.5 times faster. The velocities scale up and
        // the duration scales down by the same factor, so the cards still end exactly on their
        // aims. For example, 0.2 / 1.5 is about 0.133 seconds.
        if (getCanUndo()) {
            for (int i = 0; i < movingCards.size(); i++) {
                velocityX[i] *= 1.5f;
                velocityY[i] *= 1.5f;
            }
            animDuration /= 1.5f;
        }



        // The state is set last, after every velocity and the duration are ready, so the per-frame
        // move sees a complete setup.
        state = GameState.MOVE_CARD;
    }

}
