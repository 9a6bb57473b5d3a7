package com.brinedor.solitaire.GameWorld_And_Renderer;
import java.util.ArrayList;

import unnamed.CrashReporter;
import unnamed.Card;
import unnamed.CardPair;
import unnamed.MoveList;
import unnamed.GameData;
import unnamed.AppContext;

public class GameWorld {

    /**
     * States of the board's animation and input loop. READY is the idle state that the error and
     * empty-queue paths return to.
     */
    public enum GameState {
        READY,
        FLIP_CARD,
        FLIP_MOVE_CARD,
        WAIT,
        MOVE_CARD,
        UNDO_MOVE,
        INVALID_MOVE_TAPPING,
        GOOGLE_PLAY_SCREEN ,
        STOCKSTACK_CARD_SHARK,

        AUTO_HINT_MOVE_WAIT_TIME,
        AUTO_HINT_SHAKE_WAIT_TIME,

        STACK_CARD_TO_STACK_MOVE,
        STACK_MOVE_CARD_REBACK,

        WAITING_AUTO_HINT,
    }

    private GameState state = GameState.READY;

    private boolean dragging;

    /**
     * Indexed by the card numbers stored in the pile lists. Every pile entry must lie in 0-51.
     */
    private Card[] cards = new Card[52];
    private ArrayList<MoveList> moveHistory = new ArrayList<MoveList>();

    /**
     * Piles hold indices into cards, with the top card at the end of each list.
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
    private float animDuration, animElapsed;
    public float tableauTop;
    private float alphaTimer;
    private float boardLeft = 0, boardTop = 0;
    private boolean animationDone;
    private int waitFrames;
    public  GameData layout;
    private int animTick = 0;
    private int sourceStack, targetStack;

    /**
     * The cards being dragged or checked by checkIfMovePossible. Index 0 is the card that must fit
     * the target pile.
     */
    ArrayList<Integer> movingCards = new ArrayList<Integer>();

    /**
     * Queue of moves for auto-hint playback. The head is the move in progress and is removed only
     * when its move-back finishes.
     */
    ArrayList<CardPair> pendingMoves = new ArrayList<CardPair>();
    ArrayList<Integer> animIndices = new ArrayList<Integer>();
    /**
     * Card objects being animated to their destination by finishStackToStackMove.
     */
    ArrayList<Card> movingCards2 = new ArrayList<Card>();

    // Foundation top Y positions
    public float[] foundationY = new float[4];
    public float[] foundationX = new float[4];
    // Tableau X positions
    public float[] tableauX = new float[7];

    /**
     * Per-card animation start positions, indexed like cards.
     */
    private float[] cardStartX = new float[52];
    private float[] cardStartY = new float[52];

    /**
     * Set while auto-hint moves play. It is cleared together with re-enabling input when the queue
     * runs out or an error resets the board.
     */
    private boolean autoHintRunning = false;
    private boolean inputEnabled = true;

    /**
     * Pushes a snapshot of the whole board onto moveHistory for undo. It records the score, total
     * seconds and move count, then every card as (id, pile code, enabled flag). Pile codes are 1-7
     * for columns, 8-11 for foundations, 12 for the stock and 13 for the waste. Card ids are
     * narrowed to a byte.
     */
    private void addMove() {

        AppContext.logger.debug("GameWorld", "func:addMove");

        MoveList move = new MoveList();
        move.setStartStep(getScore());
        move.setStepCount(getTotalSeconds());
        move.setCurrentStep(getMoveCount());

        // Each pile is written from index 0 upward, so restoring the cards in list order rebuilds
        // every pile in its original order.
        for (int i = 0; i < this.column1.size(); i++) {
            move.add(
                    (byte) cards[this.column1.get(i)].getId(),
                    (byte) 1,
                    cards[this.column1.get(i)].isEnabled());
        }

        for (int i = 0; i < this.column2.size(); i++) {
            move.add(
                    (byte) cards[this.column2.get(i)].getId(),
                    (byte) 2,
                    cards[this.column2.get(i)].isEnabled());
        }

        for (int i = 0; i < this.column3.size(); i++) {
            move.add(
                    (byte) cards[this.column3.get(i)].getId(),
                    (byte) 3,
                    cards[this.column3.get(i)].isEnabled());
        }

        for (int i = 0; i < this.column4.size(); i++) {
            move.add(
                    (byte) cards[this.column4.get(i)].getId(),
                    (byte) 4,
                    cards[this.column4.get(i)].isEnabled());
        }

        for (int i = 0; i < this.column5.size(); i++) {
            move.add(
                    (byte) cards[this.column5.get(i)].getId(),
                    (byte) 5,
                    cards[this.column5.get(i)].isEnabled());
        }

        for (int i = 0; i < this.column6.size(); i++) {
            move.add(
                    (byte) cards[this.column6.get(i)].getId(),
                    (byte) 6,
                    cards[this.column6.get(i)].isEnabled());
        }

        for (int i = 0; i < this.column7.size(); i++) {
            move.add(
                    (byte) cards[this.column7.get(i)].getId(),
                    (byte) 7,
                    cards[this.column7.get(i)].isEnabled());
        }

        for (int i = 0; i < this.foundation1.size(); i++) {
            move.add(
                    (byte) cards[this.foundation1.get(i)].getId(),
                    (byte) 8,
                    cards[this.foundation1.get(i)].isEnabled());
        }

        for (int i = 0; i < this.foundation2.size(); i++) {
            move.add(
                    (byte) cards[this.foundation2.get(i)].getId(),
                    (byte) 9,
                    cards[this.foundation2.get(i)].isEnabled());
        }

        for (int i = 0; i < this.foundation3.size(); i++) {
            move.add(
                    (byte) cards[this.foundation3.get(i)].getId(),
                    (byte) 10,
                    cards[this.foundation3.get(i)].isEnabled());
        }

        for (int i = 0; i < this.foundation4.size(); i++) {
            move.add(
                    (byte) cards[this.foundation4.get(i)].getId(),
                    (byte) 11,
                    cards[this.foundation4.get(i)].isEnabled());
        }

        // The waste (13) is written before the stock (12). Any reader must go by the pile code,
        // not the record order.
        for (int i = 0; i < this.wastePile.size(); i++) {
            move.add(
                    (byte) cards[this.wastePile.get(i)].getId(),
                    (byte) 13,
                    cards[this.wastePile.get(i)].isEnabled());
        }

        for (int i = 0; i < this.stockPile.size(); i++) {
            move.add(
                    (byte) cards[this.stockPile.get(i)].getId(),
                    (byte) 12,
                    cards[this.stockPile.get(i)].isEnabled());
        }

        moveHistory.add(move);
    }
    /**
     * Places each card in movingCards2 where it will rest on the destination pile of the head
     * pending move. Piles are coded 1-7 for the tableau columns and 8-11 for the foundations, so
     * the destination X comes from tableauX[code - 1] or foundationX[code - 8].
     */
    public void finishStackToStackMove()
    {
        try{
            AppContext.logger.debug("GameWorld", "func:end_stack_card_to_stack_move");
            if (this.pendingMoves != null && this.pendingMoves.size() > 0) {


                CardPair pair = this.pendingMoves.get(0);
                int firstDigit = pair.getFirstIndex();
                int secondDigit = pair.getSecondIndex();
                pair.getCard();

                // A move from the waste (code 13) only ever positions movingCards2.get(0), so a
                // single card is assumed to be moving from there.
                if (firstDigit == 13)  //waste to stack
                {
                    if (secondDigit < 8) {
                        this.movingCards2.get(0).setX(this.tableauX[secondDigit - 1]);

                        // On a non-empty column the card sits one offset below the current top
                        // card. With cardHeight 100, stackOffsetRatio 0.3 and a top Y of 400, it
                        // lands at 430.
                        if (getPileSize(secondDigit) > 0) {
                            float deltaY = getPileTopY(secondDigit);
                            this.movingCards2.get(0).setY(deltaY + layout.cardHeight * layout.stackOffsetRatio);
                        } else {
                            this.movingCards2.get(0).setY(getPileTopY(secondDigit));
                        }
                    } else {
                        this.movingCards2.get(0).setX(foundationX[secondDigit - 8]);
                        this.movingCards2.get(0).setY(foundationY[secondDigit - 8]);
                    }
                }

                if (firstDigit == 1)  //stack to stack
                {
                    for (int i = 0; i < this.movingCards2.size(); i++) {
                        if (secondDigit < 8) {
                            this.movingCards2.get(i).setX(this.tableauX[secondDigit - 1]);

                            // On a non-empty column card i goes (i + 1) offsets below the top
                            // card, because the first moving card already sits below it. The
                            // offset ratio depends on whether that top card is revealed. With
                            // cardHeight 100, stackOffsetRatio 0.3 and a top Y of 400, two cards
                            // land at 430 and 460.
                            if (getPileSize(secondDigit) > 0) {
                                float deltaY = getPileTopY(secondDigit);
                                if (isTopCardRevealed(secondDigit))
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio);
                                else
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio);
                            } else {
                                // On an empty column the first card takes the pile's top Y itself,
                                // with no offset, so card i sits i offsets down. With the same
                                // numbers as above, two cards land at 400 and 430.
                                this.movingCards2.get(i).setY(getPileTopY(secondDigit) + i * layout.cardHeight * layout.stackOffsetRatio);
                            }
                        } else {
                            // Every card sent to a foundation gets the same position, so a run of
                            // several cards would stack exactly on top of each other.
                            this.movingCards2.get(i).setX(foundationX[secondDigit - 8]);
                            this.movingCards2.get(i).setY(foundationY[secondDigit - 8]);
                        }
                    }
                }

                if (firstDigit == 2)  //stack to stack
                {
                    for (int i = 0; i < this.movingCards2.size(); i++) {
                        if (secondDigit < 8) {
                            this.movingCards2.get(i).setX(this.tableauX[secondDigit - 1]);

                            if (getPileSize(secondDigit) > 0) {
                                float deltaY = getPileTopY(secondDigit);
                                if (isTopCardRevealed(secondDigit))
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio);
                                else
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio);
                            } else {
                                this.movingCards2.get(i).setY(getPileTopY(secondDigit) + i * layout.cardHeight * layout.stackOffsetRatio);
                            }
                        } else {
                            this.movingCards2.get(i).setX(foundationX[secondDigit - 8]);
                            this.movingCards2.get(i).setY(foundationY[secondDigit - 8]);
                        }
                    }
                }

                if (firstDigit == 3)  //stack to stack
                {
                    for (int i = 0; i < this.movingCards2.size(); i++) {
                        if (secondDigit < 8) {
                            this.movingCards2.get(i).setX(this.tableauX[secondDigit - 1]);

                            if (getPileSize(secondDigit) > 0) {
                                float deltaY = getPileTopY(secondDigit);
                                if (isTopCardRevealed(secondDigit))
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio);
                                else
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio);
                            } else {
                                this.movingCards2.get(i).setY(getPileTopY(secondDigit) + i * layout.cardHeight * layout.stackOffsetRatio);
                            }
                        } else {
                            this.movingCards2.get(i).setX(foundationX[secondDigit - 8]);
                            this.movingCards2.get(i).setY(foundationY[secondDigit - 8]);
                        }
                    }
                }

                if (firstDigit == 4)  //stack to stack
                {
                    for (int i = 0; i < this.movingCards2.size(); i++) {
                        if (secondDigit < 8) {
                            this.movingCards2.get(i).setX(this.tableauX[secondDigit - 1]);

                            if (getPileSize(secondDigit) > 0) {
                                float deltaY = getPileTopY(secondDigit);
                                if (isTopCardRevealed(secondDigit))
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio);
                                else
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio);
                            } else {
                                this.movingCards2.get(i).setY(getPileTopY(secondDigit) + i * layout.cardHeight * layout.stackOffsetRatio);
                            }
                        } else {
                            this.movingCards2.get(i).setX(foundationX[secondDigit - 8]);
                            this.movingCards2.get(i).setY(foundationY[secondDigit - 8]);
                        }
                    }
                }

                if (firstDigit == 5)  //stack to stack
                {
                    for (int i = 0; i < this.movingCards2.size(); i++) {
                        if (secondDigit < 8) {
                            this.movingCards2.get(i).setX(this.tableauX[secondDigit - 1]);

                            if (getPileSize(secondDigit) > 0) {
                                float deltaY = getPileTopY(secondDigit);
                                if (isTopCardRevealed(secondDigit))
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio);
                                else
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio);
                            } else {
                                this.movingCards2.get(i).setY(getPileTopY(secondDigit) + i * layout.cardHeight * layout.stackOffsetRatio);
                            }
                        } else {
                            this.movingCards2.get(i).setX(foundationX[secondDigit - 8]);
                            this.movingCards2.get(i).setY(foundationY[secondDigit - 8]);
                        }
                    }
                }

                if (firstDigit == 6)  //stack to stack
                {
                    for (int i = 0; i < this.movingCards2.size(); i++) {
                        if (secondDigit < 8) {
                            this.movingCards2.get(i).setX(this.tableauX[secondDigit - 1]);

                            if (getPileSize(secondDigit) > 0) {
                                float deltaY = getPileTopY(secondDigit);
                                if (isTopCardRevealed(secondDigit))
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio);
                                else
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio);
                            } else {
                                this.movingCards2.get(i).setY(getPileTopY(secondDigit) + i * layout.cardHeight * layout.stackOffsetRatio);
                            }
                        } else {
                            this.movingCards2.get(i).setX(foundationX[secondDigit - 8]);
                            this.movingCards2.get(i).setY(foundationY[secondDigit - 8]);
                        }
                    }
                }

                if (firstDigit == 7)  //stack to stack
                {
                    for (int i = 0; i < this.movingCards2.size(); i++) {
                        if (secondDigit < 8) {
                            this.movingCards2.get(i).setX(this.tableauX[secondDigit - 1]);

                            if (getPileSize(secondDigit) > 0) {
                                float deltaY = getPileTopY(secondDigit);
                                if (isTopCardRevealed(secondDigit))
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio);
                                else
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio);
                            } else {
                                this.movingCards2.get(i).setY(getPileTopY(secondDigit) + i * layout.cardHeight * layout.stackOffsetRatio);
                            }
                        } else {
                            this.movingCards2.get(i).setX(foundationX[secondDigit - 8]);
                            this.movingCards2.get(i).setY(foundationY[secondDigit - 8]);
                        }
                    }
                }

                if (firstDigit == 8)  //stack to stack
                {

                    for (int i = 0; i < this.movingCards2.size(); i++) {
                        if (secondDigit < 8) {
                            this.movingCards2.get(i).setX(this.tableauX[secondDigit - 1]);

                            if (getPileSize(secondDigit) > 0) {
                                float deltaY = getPileTopY(secondDigit);
                                if (isTopCardRevealed(secondDigit))
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio);
                                else
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio);
                            } else {
                                this.movingCards2.get(i).setY(getPileTopY(secondDigit) + i * layout.cardHeight * layout.stackOffsetRatio);
                            }
                        } else {
                            this.movingCards2.get(i).setX(foundationX[secondDigit - 8]);
                            this.movingCards2.get(i).setY(foundationY[secondDigit - 8]);
                        }
                    }
                }

                if (firstDigit == 9)  //stack to stack
                {
                    for (int i = 0; i < this.movingCards2.size(); i++) {
                        if (secondDigit < 8) {
                            this.movingCards2.get(i).setX(this.tableauX[secondDigit - 1]);

                            if (getPileSize(secondDigit) > 0) {
                                float deltaY = getPileTopY(secondDigit);
                                if (isTopCardRevealed(secondDigit))
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio);
                                else
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio);
                            } else {
                                this.movingCards2.get(i).setY(getPileTopY(secondDigit) + i * layout.cardHeight * layout.stackOffsetRatio);
                            }
                        } else {
                            this.movingCards2.get(i).setX(foundationX[secondDigit - 8]);
                            this.movingCards2.get(i).setY(foundationY[secondDigit - 8]);
                        }
                    }
                }

                if (firstDigit == 10)  //stack to stack
                {
                    for (int i = 0; i < this.movingCards2.size(); i++) {
                        if (secondDigit < 8) {
                            this.movingCards2.get(i).setX(this.tableauX[secondDigit - 1]);

                            if (getPileSize(secondDigit) > 0) {
                                float deltaY = getPileTopY(secondDigit);
                                if (isTopCardRevealed(secondDigit))
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio);
                                else
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio);
                            } else {
                                this.movingCards2.get(i).setY(getPileTopY(secondDigit) + i * layout.cardHeight * layout.stackOffsetRatio);
                            }
                        } else {
                            this.movingCards2.get(i).setX(foundationX[secondDigit - 8]);
                            this.movingCards2.get(i).setY(foundationY[secondDigit - 8]);
                        }
                    }
                }

                if (firstDigit == 11)  //stack to stack
                {
                    for (int i = 0; i < this.movingCards2.size(); i++) {
                        if (secondDigit < 8) {
                            this.movingCards2.get(i).setX(this.tableauX[secondDigit - 1]);

                            if (getPileSize(secondDigit) > 0) {
                                float deltaY = getPileTopY(secondDigit);
                                if (isTopCardRevealed(secondDigit))
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.stackOffsetRatio);
                                else
                                    this.movingCards2.get(i).setY(deltaY + (i + 1) * layout.cardHeight * layout.pileOffsetRatio);
                            } else {
                                this.movingCards2.get(i).setY(getPileTopY(secondDigit) + i * layout.cardHeight * layout.stackOffsetRatio);
                            }


                        } else {
                            this.movingCards2.get(i).setX(foundationX[secondDigit - 8]);
                            this.movingCards2.get(i).setY(foundationY[secondDigit - 8]);
                        }
                    }
                }


                // These values set the move-back animation: 9 wait frames and a 0.5 second
                // duration, starting from zero elapsed time.
                dragging = false;
                animationDone = false;
                boardLeft = 0;
                boardTop = 0;
                waitFrames = 9;
                animElapsed = 0;
                animDuration = 0.5f;
                // The head pending move stays in the list here. It is removed only in
                // stackCardMoveBack once the animation has played.
                this.state = GameState.STACK_MOVE_CARD_REBACK;

                arrangeCards();
            } else {
                dragging = false;
                animationDone = false;
                boardLeft = 0;
                boardTop = 0;
                waitFrames = 9;
                animElapsed = 0;
                animDuration = 0.5f;
                this.state = GameState.READY;
            }
        }catch (Exception ex)
        {
            resetAfterError(ex);
        }
    }

    /**
     * Ends one move-back animation. It rearranges the board, clears the per-animation lists and
     * pops the finished pending move, so that processNextMove sees the next one at index 0.
     */
    public void stackCardMoveBack()
    {
        try{
            arrangeCards();

            AppContext.logger.debug("GameWorld", "func:stack_card_move_back");


            for(int i = animIndices.size() - 1; i >= 0; --i)
                animIndices.remove(i);

            // Only start positions 0 to 24 are reset here. Entries from 25 on keep whatever they
            // last held.
            for(int i =0;i < 25;i ++)
            {
                cardStartX[i] = 0;
                cardStartY[i] = 0;
            }


            dragging = false;
            animationDone = false;
            boardLeft = 0;
            boardTop = 0;
            alphaTimer = 0;
            // Goes to a wait state rather than READY, so the queued moves keep playing with a
            // pause between them.
            this.state = GameState.AUTO_HINT_MOVE_WAIT_TIME;
            // The size check stops remove(0) from throwing when the queue was emptied elsewhere,
            // for example by resetAfterError.
            if (this.pendingMoves.size() > 0)
                this.pendingMoves.remove(0);

        }catch (Exception ex)
        {
            resetAfterError(ex);
        }
    }

    // Drops all pending animation state, returns to READY and reports the exception
    private void resetAfterError(Exception ex)
    {
        pendingMoves.clear();
        movingCards.clear();
        animIndices.clear();
        movingCards2.clear();
        dragging = false;
        animationDone = false;
        boardLeft = 0;
        boardTop = 0;
        animTick = 0;
        autoHintRunning = false;
        inputEnabled = true;
        this.state = GameState.READY;

        // Cards are re-laid out from the pile lists so that on-screen positions match the model
        // after an interrupted animation.
        arrangeCards();
        CrashReporter.logException(ex);
    }

    /**
     * Starts the next queued move, or ends the auto-hint sequence when the queue is empty. A
     * matched pair goes through the stock card-shark animation, and any other pair goes through
     * the stack move.
     */
    public void processNextMove() {

        // movingCards2 must be emptied before the next move is set up. finishStackToStackMove
        // positions every card in it, so leftover cards would be moved as well.
        for (int i = movingCards2.size() - 1; i >= 0; i--)
            movingCards2.remove(i);

        if (this.pendingMoves.size() > 0) {
            CardPair pair = this.pendingMoves.get(0);

            pair.getCard();

            if (pair.isMatched()) {
                this.startStockStackCardSharking(pair);
            } else {
                this.startStackMove(pair);
            }
        } else {
            // An empty queue is the only place here where auto-hint ends and input is enabled
            // again.
            this.autoHintRunning = false;
            this.inputEnabled = true;
            this.state = GameState.READY;
        }
    }

    /**
     * Decides whether the cards in movingCards can be dropped onto a pile. movingCards must be
     * non-empty, and get(0) is the card that has to fit on the target. When not dragging, the
     * caller's stack code is used directly. When dragging, the pile is found from the touch point.
     * The chosen pile is kept in targetStack.
     */
    public boolean checkIfMovePossible(float x, float y, int stack) {

        AppContext.logger.debug("GameWorld", "func:checkIfMovePossible");

        // -10 marks that no pile was hit. A drop outside every pile then falls through and returns
        // false.
        this.targetStack = -10;

        if (!dragging) {
            this.targetStack = stack;
        } else {
            // A column hit uses a half-open X range and only requires y >= tableauTop, with no
            // lower bound, so anywhere below the top of a column counts as a drop on it.
            if (x >= this.tableauX[0] && x < this.tableauX[0] + layout.cardWidth) {

                if (y >= this.tableauTop) {
                    this.targetStack = 1;
                }
            }

            if (x >= this.tableauX[1] && x < this.tableauX[1] + layout.cardWidth) {

                if (y >= this.tableauTop) {
                    this.targetStack = 2;
                }
            }

            if (x >= this.tableauX[2] && x < this.tableauX[2] + layout.cardWidth) {

                if (y >= this.tableauTop) {
                    this.targetStack = 3;
                }
            }

            if (x >= this.tableauX[3] && x < this.tableauX[3] + layout.cardWidth) {

                if (y >= this.tableauTop) {
                    this.targetStack = 4;
                }
            }

            if (x >= this.tableauX[4] && x < this.tableauX[4] + layout.cardWidth) {

                if (y >= this.tableauTop) {
                    this.targetStack = 5;
                }
            }

            if (x >= this.tableauX[5] && x < this.tableauX[5] + layout.cardWidth) {

                if (y >= this.tableauTop) {
                    this.targetStack = 6;
                }
            }

            if (x >= this.tableauX[6] && x < this.tableauX[6] + layout.cardWidth) {

                if (y >= this.tableauTop) {
                    this.targetStack = 7;
                }
            }

            // Foundation hits use closed ranges on both axes. Because the checks run from
            // foundation 4 down to foundation 1, a later match overwrites an earlier one, and the
            // lowest-numbered foundation wins where hit areas overlap.
            if ((x >= this.foundationX[3] && x <= this.foundationX[3] + layout.cardWidth)) {
                if ((y >= this.foundationY[3] && y <= this.foundationY[3] + layout.cardHeight)) {
                    this.targetStack = 11;
                }
            }

            if ((x >= this.foundationX[2] && x <= this.foundationX[2] + layout.cardWidth)) {
                if ((y >= this.foundationY[2] && y <= this.foundationY[2] + layout.cardHeight)) {
                    this.targetStack = 10;
                }
            }

            if ((x >= this.foundationX[1] && x <= this.foundationX[1] + layout.cardWidth)) {

                if ((y >= this.foundationY[1] && y <= this.foundationY[1] + layout.cardHeight)) {
                    this.targetStack = 9;
                }
            }

            if ((x >= this.foundationX[0] && x <= this.foundationX[0] + layout.cardWidth)) {
                if ((y >= this.foundationY[0] && y <= this.foundationY[0] + layout.cardHeight)) {
                    this.targetStack = 8;
                }
            }
        }

        if (this.targetStack != -10) {
            // Dropping back onto the source pile is never a move.
            if (this.targetStack == this.sourceStack) {
                return false;
            } else {

                // Tableau rule: the moving card must be exactly one value below the column's top
                // card, and isAdjacentSuit must accept the two symbols. For example, a 6 may go on
                // a 7. An empty column only accepts a 13.
                if (this.targetStack == 1) {
                    if (this.column1.size() > 0) {
                        if (cards[movingCards.get(0)].getValue() == (cards[column1.get(column1.size() - 1)].getValue() - 1)) {
                            if (isAdjacentSuit(cards[movingCards.get(0)].getSymbol(), cards[column1.get(column1.size() - 1)].getSymbol())) {
                                return true;
                            }
                        }
                    } else {
                        if (cards[movingCards.get(0)].getValue() == 13) {
                            return true;
                        }
                    }
                }

                if (this.targetStack == 2) {
                    if (this.column2.size() > 0) {
                        if (cards[movingCards.get(0)].getValue() == (cards[column2.get(column2.size() - 1)].getValue() - 1)) {
                            if (isAdjacentSuit(cards[movingCards.get(0)].getSymbol(), cards[column2.get(column2.size() - 1)].getSymbol())) {
                                return true;
                            }
                        }
                    } else {
                        if (cards[movingCards.get(0)].getValue() == 13) {
                            return true;
                        }
                    }
                }

                if (this.targetStack == 3) {
                    if (this.column3.size() > 0) {
                        if (cards[movingCards.get(0)].getValue() == (cards[column3.get(column3.size() - 1)].getValue() - 1)) {
                            if (isAdjacentSuit(cards[movingCards.get(0)].getSymbol(), cards[column3.get(column3.size() - 1)].getSymbol())) {
                                return true;
                            }
                        }
                    } else {
                        if (cards[movingCards.get(0)].getValue() == 13) {
                            return true;
                        }
                    }
                }


                if (this.targetStack == 4) {
                    if (this.column4.size() > 0) {
                        if (cards[movingCards.get(0)].getValue() == (cards[column4.get(column4.size() - 1)].getValue() - 1)) {
                            if (isAdjacentSuit(cards[movingCards.get(0)].getSymbol(), cards[column4.get(column4.size() - 1)].getSymbol())) {
                                return true;
                            }
                        }
                    } else {
                        if (cards[movingCards.get(0)].getValue() == 13) {
                            return true;
                        }
                    }
                }

                if (this.targetStack == 5) {
                    if (this.column5.size() > 0) {
                        if (cards[movingCards.get(0)].getValue() == (cards[column5.get(column5.size() - 1)].getValue() - 1)) {
                            if (isAdjacentSuit(cards[movingCards.get(0)].getSymbol(), cards[column5.get(column5.size() - 1)].getSymbol())) {
                                return true;
                            }
                        }
                    } else {
                        if (cards[movingCards.get(0)].getValue() == 13) {
                            return true;
                        }
                    }
                }

                if (this.targetStack == 6) {
                    if (this.column6.size() > 0) {
                        if (cards[movingCards.get(0)].getValue() == (cards[column6.get(column6.size() - 1)].getValue() - 1)) {
                            if (isAdjacentSuit(cards[movingCards.get(0)].getSymbol(), cards[column6.get(column6.size() - 1)].getSymbol())) {
                                return true;
                            }
                        }
                    } else {
                        if (cards[movingCards.get(0)].getValue() == 13) {
                            return true;
                        }
                    }
                }

                if (this.targetStack == 7) {
                    if (this.column7.size() > 0) {
                        if (cards[movingCards.get(0)].getValue() == (cards[column7.get(column7.size() - 1)].getValue() - 1)) {
                            if (isAdjacentSuit(cards[movingCards.get(0)].getSymbol(), cards[column7.get(column7.size() - 1)].getSymbol())) {
                                return true;
                            }
                        }
                    } else {
                        if (cards[movingCards.get(0)].getValue() == 13) {
                            return true;
                        }
                    }
                }

                // Foundations accept a single card only. It must be one value above the top card
                // and have the same symbol, for example a 5 on a 4. An empty foundation only
                // accepts a 1.
                if (this.targetStack == 8 && this.movingCards.size() == 1) {
                    if (this.foundation1.size() > 0) {

                        if (cards[movingCards.get(0)].getValue() == (cards[foundation1.get(foundation1.size() - 1)].getValue() + 1)) {
                            if (cards[movingCards.get(0)].getSymbol() == (cards[foundation1.get(foundation1.size() - 1)].getSymbol())) {
                                return true;
                            }
                        }
                    } else if (cards[movingCards.get(0)].getValue() == 1) {
                        return true;
                    }
                }

                if (this.targetStack == 9 && this.movingCards.size() == 1) {
                    if (this.foundation2.size() > 0) {

                        if (cards[movingCards.get(0)].getValue() == (cards[foundation2.get(foundation2.size() - 1)].getValue() + 1)) {
                            if (cards[movingCards.get(0)].getSymbol() == (cards[foundation2.get(foundation2.size() - 1)].getSymbol())) {
                                return true;
                            }
                        }
                    } else if (cards[movingCards.get(0)].getValue() == 1) {
                        return true;
                    }
                }

                if (this.targetStack == 10 && this.movingCards.size() == 1) {
                    if (this.foundation3.size() > 0) {

                        if (cards[movingCards.get(0)].getValue() == (cards[foundation3.get(foundation3.size() - 1)].getValue() + 1)) {
                            if (cards[movingCards.get(0)].getSymbol() == (cards[foundation3.get(foundation3.size() - 1)].getSymbol())) {
                                return true;
                            }
                        }
                    } else if (cards[movingCards.get(0)].getValue() == 1) {
                        return true;
                    }
                }

                if (this.targetStack == 11 && this.movingCards.size() == 1) {
                    if (this.foundation4.size() > 0) {

                        if (cards[movingCards.get(0)].getValue() == (cards[foundation4.get(foundation4.size() - 1)].getValue() + 1)) {
                            if (cards[movingCards.get(0)].getSymbol() == (cards[foundation4.get(foundation4.size() - 1)].getSymbol())) {
                                return true;
                            }
                        }
                    } else if (cards[movingCards.get(0)].getValue() == 1) {
                        return true;
                    }
                }
            }
        }

        // Reached when no pile was hit or no rule matched.
        return false;
    }

}
