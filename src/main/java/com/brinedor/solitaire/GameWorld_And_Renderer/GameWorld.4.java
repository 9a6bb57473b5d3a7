package com.brinedor.solitaire.GameWorld_And_Renderer;
import java.util.ArrayList;

import unnamed.Card;
import unnamed.CardPair;
import unnamed.GameData;
import unnamed.AppContext;

public class GameWorld {

    public enum GameState {
        READY, FLIP_CARD, FLIP_MOVE_CARD, WAIT, MOVE_CARD, UNDO_MOVE, INVALID_MOVE_TAPPING,GOOGLE_PLAY_SCREEN,
        STOCKSTACK_CARD_SHARK, AUTO_HINT_MOVE_WAIT_TIME, AUTO_HINT_SHAKE_WAIT_TIME, STACK_CARD_TO_STACK_MOVE
        ,STACK_MOVE_CARD_REBACK, WAITING_AUTO_HINT
    }
     
    private GameState state = GameState.READY;

    private Card[] cards = new Card[52];

    private ArrayList<Integer> column1 = new ArrayList<Integer>();
    //2-->7
    private ArrayList<Integer> column2 = new ArrayList<Integer>();
    private ArrayList<Integer> column3 = new ArrayList<Integer>();
    private ArrayList<Integer> column4 = new ArrayList<Integer>();
    private ArrayList<Integer> column5 = new ArrayList<Integer>();
    private ArrayList<Integer> column6 = new ArrayList<Integer>();
    private ArrayList<Integer> column7 = new ArrayList<Integer>();

    //8-->11
    private ArrayList<Integer> foundation1 = new ArrayList<Integer>();
    private ArrayList<Integer> foundation2 = new ArrayList<Integer>();
    private ArrayList<Integer> foundation3 = new ArrayList<Integer>();
    private ArrayList<Integer> foundation4 = new ArrayList<Integer>();

    //12-->13
    private ArrayList<Integer> stockPile = new ArrayList<Integer>();
    private ArrayList<Integer> wastePile = new ArrayList<Integer>();


    ArrayList<Integer> movingCards = new ArrayList<Integer>();
    ArrayList<CardPair> pendingMoves = new ArrayList<CardPair>();

    ArrayList<Integer> animIndices = new ArrayList<Integer>();


    ArrayList<Card> movingCards2 = new ArrayList<Card>();

    public float[] foundationY = new float[4];
    public float[] foundationX = new float[4];
    public float[] tableauX = new float[7];

    float wasteX;
    float wasteY;
    private float boardLeft;
    private float boardTop;

    private float[] cardStartX = new float[52];
    private float[] cardStartY = new float[52];

    private float animElapsed;
    private float animDuration;
    private int sourceStack;
    private int waitFrames;

    private int animTick;

    private boolean dragging;
    private boolean animationDone;

    private float alphaTimer;

    public GameData layout;

    /**
	 * invalid move tapping animation done; puts the moving cards back on their source stack.
	 *
	 */
    public void endInvalidMoveTapping(){
        AppContext.logger.debug("GameWorld","func:end_InvalidMoveTapping -> SourceStack:" + sourceStack);
        //restore origin.
        for (int i = 0; i < movingCards.size(); i++) {
            if (sourceStack == 1) {
                // Tableau cards get their column's X back but keep their current Y. The origin is
                // then saved from that position.
                cards[movingCards.get(i)].setX(tableauX[0]);
                cards[movingCards.get(i)].getOrigin().set(cards[movingCards.get(i)].getX(),cards[movingCards.get(i)].getY());
                column1.add(movingCards.get(i));
            }
            if (sourceStack == 2) {
                cards[movingCards.get(i)].setX(tableauX[1]);
                cards[movingCards.get(i)].getOrigin().set(cards[movingCards.get(i)].getX(),cards[movingCards.get(i)].getY());
                column2.add(movingCards.get(i));
            }
            if (sourceStack == 3) {
                cards[movingCards.get(i)].setX(tableauX[2]);
                cards[movingCards.get(i)].getOrigin().set(cards[movingCards.get(i)].getX(),cards[movingCards.get(i)].getY());
                column3.add(movingCards.get(i));
            }
            if (sourceStack == 4) {
                cards[movingCards.get(i)].setX(tableauX[3]);
                cards[movingCards.get(i)].getOrigin().set(cards[movingCards.get(i)].getX(),cards[movingCards.get(i)].getY());
                column4.add(movingCards.get(i));
            }
            if (sourceStack == 5) {
                cards[movingCards.get(i)].setX(tableauX[4]);
                cards[movingCards.get(i)].getOrigin().set(cards[movingCards.get(i)].getX(),cards[movingCards.get(i)].getY());
                column5.add(movingCards.get(i));
            }
            if (sourceStack == 6) {
                cards[movingCards.get(i)].setX(tableauX[5]);
                cards[movingCards.get(i)].getOrigin().set(cards[movingCards.get(i)].getX(),cards[movingCards.get(i)].getY());
                column6.add(movingCards.get(i));
            }
            if (sourceStack == 7) {
                cards[movingCards.get(i)].setX(tableauX[6]);
                cards[movingCards.get(i)].getOrigin().set(cards[movingCards.get(i)].getX(),cards[movingCards.get(i)].getY());
                column7.add(movingCards.get(i));
            }

            // Foundation cards are snapped to both X and Y of their pile, and their origin is left
            // unchanged.
            if (sourceStack == 8) {
                cards[movingCards.get(i)].setX(foundationX[0]);
                cards[movingCards.get(i)].setY(foundationY[0]);
                foundation1.add(movingCards.get(i));
            }
            if (sourceStack == 9) {
                cards[movingCards.get(i)].setX(foundationX[1]);
                cards[movingCards.get(i)].setY(foundationY[1]);
                foundation2.add(movingCards.get(i));
            }
            if (sourceStack == 10) {
                cards[movingCards.get(i)].setX(foundationX[2]);
                cards[movingCards.get(i)].setY(foundationY[2]);
                foundation3.add(movingCards.get(i));
            }

            if (sourceStack == 11) {
                cards[movingCards.get(i)].setX(foundationX[3]);
                cards[movingCards.get(i)].setY(foundationY[3]);
                foundation4.add(movingCards.get(i));
            }

            if (sourceStack == 13) {
                // The waste pile size is read before each add, so with several moving cards each
                // one fans further right. For example, with cardWidth 100 and fanOffsetRatio 0.2,
                // cards land at wasteX, wasteX+20, then wasteX+40 and beyond.
                if (wastePile.size() == 0) {
                    cards[movingCards.get(i)].setX(wasteX);
                    cards[movingCards.get(i)].setY(wasteY);
                }
                if (wastePile.size() == 1) {
                    cards[movingCards.get(i)].setX(wasteX  + 1 * layout.cardWidth * layout.fanOffsetRatio);
                    cards[movingCards.get(i)].setY(wasteY);
                }

                // The fan has at most two offsets. Every card from the third on sits at the +2
                // offset position.
                if (wastePile.size() >= 2) {
                    cards[movingCards.get(i)].setX(wasteX + 2 * layout.cardWidth * layout.fanOffsetRatio);
                    cards[movingCards.get(i)].setY(wasteY);
                }

                cards[movingCards.get(i)].getOrigin().set(cards[movingCards.get(i)].getX(), cards[movingCards.get(i)].getY());
                wastePile.add(movingCards.get(i));
            }

        }

        //clear list
        for (int i = movingCards.size() - 1; i >= 0; i--) {
            movingCards.remove(i);
        }

        // The animation state is reset before returning to READY so the next move starts clean.
        resetAnimState();

        dragging = false;
        animationDone = false;
        boardLeft = 0;
        boardTop = 0;

        state = GameState.READY;
    }

    /**
	 * start stock stack card sharking.
     */
    public void startStockStackCardSharking(CardPair cardPair) {

        try {
            //rearrange cards
            arrangeCards();


            AppContext.logger.debug("GameWorld","func:start_StockStack_Card_Sharking ");

            //add card to list.
            animIndices.add(stockPile.get(stockPile.size() - 1));

            //save origin
            cards[animIndices.get(0)].getOrigin().set(cards[animIndices.get(0)].getX(),cards[animIndices.get(0)].getY());
            float fromX = cards[animIndices.get(animIndices.size() - 1)].getX();
            float fromY = cards[animIndices.get(animIndices.size() - 1)].getY();


            float toX = 0;
            float toY = 0;
            // The target is one fan offset right of the current top waste card, or the bare waste
            // slot when the pile is empty.
            if (wastePile.size() > 0) {
                toX = layout.cardWidth * layout.fanOffsetRatio + cards[wastePile.get(wastePile.size() - 1)].getX();
                toY = cards[wastePile.get(wastePile.size() - 1)].getY();
            } else {
                toX = wasteX;
                toY = wasteY;
            }

            // per-second speed to cover the distance in 0.2s
            cardStartX[0] = (fromX - toX) / 0.2F * (-1);
            cardStartY[0] = (fromY - toY) / 0.2F * (-1);

            waitFrames = 7;
            animElapsed = 0;
            animDuration = 0.2F;
            dragging = false;
            animationDone = false;
            boardLeft = 0;
            boardTop = 0;
            animTick = 0;

            for (int i = 0; i < animIndices.size(); i++) {
                // Copies are animated so the real card keeps its stack position during the
                // animation.
                Card temp = cards[animIndices.get(i)].copy();
                movingCards2.add(temp);
            }

            state = GameState.STOCKSTACK_CARD_SHARK;
        } catch (Exception ex) {
            resetOnError(ex);
        }
    }


    /**
	 * stock stack card move forward animation done.
	 *
	 */
    public void endStockStackCardSharking() {
        try {
            AppContext.logger.debug("GameWorld","func:end_StockStack_Card_Sharking -> hintMoveCards size -> " + animIndices.size());

            //restore origin.
            for (int i = 0; i < animIndices.size(); i++) {
                // The origin was saved when the animation started, so the real card goes back onto
                // the stock pile visually.
                cards[animIndices.get(i)].setX(cards[animIndices.get(i)].getOrigin().x);
                cards[animIndices.get(i)].setY(cards[animIndices.get(i)].getOrigin().y);
            }

            //clear list
            for (int i = animIndices.size() - 1; i >= 0; i--) {
                animIndices.remove(i);
            }


            //go to hint pos.
            for (int i = 0; i < movingCards2.size(); i++) {
                // All copies get the same target. This matches the single card the start method
                // adds.
                if (wastePile.size() > 0) {
                    movingCards2.get(i).setX(cards[wastePile.get(wastePile.size() - 1)].getX() + layout.cardWidth * layout.fanOffsetRatio);
                    movingCards2.get(i).setY(cards[wastePile.get(wastePile.size() - 1)].getY());
                } else {
                    movingCards2.get(i).setX(wasteX);
                    movingCards2.get(i).setY(wasteY);
                }
            }


            // Only the first 25 speed entries are zeroed out of 52. The start method writes only
            // index 0.
            for (int i = 0; i < 25; i++) {
                cardStartX[i] = 0;
                cardStartY[i] = 0;
            }

            dragging = false;
            animationDone = false;
            boardLeft = 0;
            boardTop = 0;
            alphaTimer = 0;

            //change state to AUTO_HINT_SHAKE_WAIT_TIME
            state = GameState.AUTO_HINT_SHAKE_WAIT_TIME;

            // Drops the hint that was just shown, so the next pending move comes first.
            if (pendingMoves.size() > 0) {
                pendingMoves.remove(0);
            }

            // Rearranging last keeps the stack layout consistent with the restored positions.
            arrangeCards();

        } catch (Exception ex) {
            resetOnError(ex);
        }
    }

}
