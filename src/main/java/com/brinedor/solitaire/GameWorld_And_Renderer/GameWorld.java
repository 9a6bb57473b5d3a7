package com.brinedor.solitaire.GameWorld_And_Renderer;
import java.util.ArrayList;

import unnamed.Card;
import unnamed.CardMove;
import unnamed.DealAnimation;
import unnamed.GameConfig;
import unnamed.LogHelper;
import unnamed.MoveRecord;
import unnamed.Solitaire;


/**
 * Owns the board for one game: 52 cards indexed by id, seven tableau columns, four foundations,
 * stock and waste piles (each a list of card ids), and a state machine that update() advances once
 * per frame.
 */
public class GameWorld {
    public enum GameState {
        READY,    //默认
        FLIP_CARD,    //翻卡
        FLIP_MOVE_CARD,    //移牌有翻卡
        WAIT,
        MOVE_CARD,    //移牌无翻卡
        UNDO_MOVE,    //undo
        INVALID_MOVE_TAPPING,  //无效移动单击

        GOOGLE_PLAY_SCREEN,   //googleplay界面

        STOCKSTACK_CARD_SHARK,    //牌堆卡牌抖动

        AUTO_HINT_MOVE_WAIT_TIME,    //自动提示，移动点
        AUTO_HINT_SHAKE_WAIT_TIME,    //自动提示，抖动

        STACK_CARD_TO_STACK_MOVE,
        STACK_MOVE_CARD_REBACK,    // stack card to stack need while card move back only

        WAITING_AUTO_HINT,    //提示自动闪动
    }

    private GameState state = GameState.READY;

    private float animDuration;    // Animation duration
    private float animElapsed;

    private long idleStartTime = 0;
    private boolean won = false;

    /**
     * Each Card is built with its array index as its id, so the integers held in the column,
     * foundation, stock and waste lists index straight into this array.
     */
    private Card[] cards = new Card[52];
    public GameConfig layout;
    public Solitaire solitaire;
    private ArrayList<MoveRecord> moveHistory = new ArrayList<MoveRecord>();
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

    public float stockX, stockY;
    float wasteX, wasteY;
    public float tableauTop;
    /**
     * One animation slot per tableau card dealt at the start: 7+6+5+4+3+2+1 = 28.
     */
    private DealAnimation[] cardAnims = new DealAnimation[28];

    public float[] foundationX = new float[4];
    public float[] foundationY = new float[4];
    public float[] tableauX = new float[7];

    /**
     * Holds indices into cards[]; velocityX[i] and velocityY[i] belong to movingCards.get(i) by
     * position, so the two must be filled in the same order.
     */
    ArrayList<Integer> movingCards = new ArrayList<Integer>();  //移动卡 数组索引集合；
    private float[] velocityX = new float[52];
    private float[] velocityY = new float[52];

    ArrayList<CardMove> pendingMoves = new ArrayList<CardMove>();

    ArrayList<Integer> animIndices = new ArrayList<Integer>();
    /**
     * Holds Card objects rather than ids; cardStartX[i] and cardStartY[i] are read as per-second
     * velocities for movingCards2.get(i) during the stock shake and stack-to-stack moves, so they
     * must stay aligned by position.
     */
    ArrayList<Card> movingCards2 = new ArrayList<Card>();
    private float[] cardStartX = new float[52];
    private float[] cardStartY = new float[52];

    ArrayList<Integer> dealtIds = new ArrayList<Integer>();
    private float[] cardDelay = new float[25];

    private int score = 0;    //分数
    private int moveCount = 0;
    private float animTime = 0;
    private int animTick;    //动画计数

    private int hintCount = 0;
    private int flipCount = 0;

    private int minutes = 0;
    // selects the finishing step run when the current animation ends
    private int finishAction;

    private String scoreText = "";
    private String hintText = "";
    private String messageText = "";

    private int dealCount;
    private boolean dealing;    //发牌否
    private float waitTimer;
    private float alphaTimer;

    public boolean canUndo2;

    private float scrollX, scrollY;
    private int stockCount = 0;

    private float boardLeft, boardTop;
    private boolean canMove = false;

    private boolean hintEnabled = false;   //提示
    private boolean invalidMoved = false;
    private boolean autoPlay;
    private boolean altLayout;
    private int sourceStack;
    private int targetStack;
    private boolean dealPending;

    private int flipCount2 = 0;
    private int emptyCount = 0;

    private boolean autoPlaying;
    private boolean adShown = false;
    private boolean animationDone;
    private boolean rebuildLayout;
    private boolean cardsDealt = false;
    private boolean locked = false;
    private boolean paused = false;
    private boolean dragging;

    private boolean autoCompleteDone;
    private boolean autoPlayMode;

    private boolean bonusApplied;
    private boolean canMove2;
    private boolean hintVisible, hintLocked;

    private boolean flipParity = false;
    private boolean canUndo = true;
    private boolean tutorialShown = false;
    private boolean autoHintRunning = false;

    private boolean inputEnabled = true;

    private boolean scoreDirty = false;

    private int flipCount3 = 0;

    private int shakeCount = 0;
    private int penaltyCount = 0;
    public long lastActionTime = 0;
    private int animStep;

    /**
     * Card size comes from the layout. tableauTop is still 0 at this point, so every card starts
     * at (0, 0) until something positions it.
     */
    public GameWorld(GameConfig aLayout, Solitaire aSolitaire) {
        layout = aLayout;
        solitaire = aSolitaire;
        //all the cards to be same height, width,  Location x, y
        for (int i = 0; i < 52; i++) {
            cards[i] = new Card(0, tableauTop, layout.cardWidth, layout.cardHeight, i);
        }
        for (int i = 0; i < 28; i++) {
            cardAnims[i] = new DealAnimation(layout.cardWidth, layout.cardHeight);
        }

        animStep = layout.getAnimStep();
    }

    public boolean isHintEnabled() {
        return hintEnabled;
    }

    public void setHintEnabled(boolean hintEnabled) {
        this.hintEnabled = hintEnabled;
    }

    /**
     * Reads and writes invalidMoved, not canUndo; update() sets this flag when autoPlayMode is on
     * and the stock is empty.
     */
    public boolean isUndoEnabled() {
        return invalidMoved;
    }

    public void setUndoEnabled(boolean undoEnabled) {
        this.invalidMoved = undoEnabled;
    }

    public boolean isTutorialShown() {
        return tutorialShown;
    }

    public void setTutorialShown(boolean tutorialShown) {
        this.tutorialShown = tutorialShown;
    }

    public void setWon(boolean won) {
        this.won = won;
    }
    public long getIdleStartTime() {
        return idleStartTime;
    }

    public void setIdleStartTime(long idleStartTime) {
        this.idleStartTime = idleStartTime;
    }

    public boolean isAutoHintRunning() {
        return autoHintRunning;
    }

    /**
     * Always true.
     */
    public boolean isSupported() {
        return true;
    }

    public boolean isDealing() {
        return dealing;
    }
//--------------------------update--------------------------------------

    public void update(float delta) {
        // Any exception thrown while stepping a frame goes to resetOnError, so a bad index in one
        // of the piles does not propagate to the caller.
        try {
            if (state == GameState.GOOGLE_PLAY_SCREEN) {
                return;
            }

            // While the deal runs, nothing else advances until hints are enabled. The deal counts
            // as done only once all 28 slots report finished.
            if (dealPending) {
                if (!isHintEnabled()) {
                    return;
                }

                int done2 = 0;
                for (int i = 0; i < 28; i++) {
                    cardAnims[i].advance(delta);
                    if (cardAnims[i].isFinished()) {
                        done2++;
                    }
                }
                if (done2 >= 28) {
                    dealPending = false;
                }
            }

            // The per-frame tick runs only after the tutorial flag is set.
            if (isTutorialShown()) {
                tick(delta);
            }

            // Any non-READY frame marks the score as changed, so it is saved once on the next
            // return to READY.
            if (state != GameState.READY) {
                scoreDirty = true;
            }

            if (state == GameState.READY) {
                checkGameWon();

                // Auto-complete is tried only in READY, so it never starts in the middle of
                // another animation.
                if (altLayout && canUndo2) {
                    autoComplete();
                }

                if (scoreDirty) {
                    scoreDirty = false;
                    // The last Vegas score is stored only when Vegas scoring is cumulative, and
                    // only once per return to READY.
                    if (layout.vegasScoring && layout.vegasScoreCumulative) {
                        layout.setLastVegasScore(score);
                    }
                }
                if (autoPlayMode) {
                    // With the stock empty, the flag is set straight away if no bonus was applied;
                    // otherwise flipCount2 must first reach 2.
                    if (stockPile.size() == 0) {
                        if (!bonusApplied) {
                            setUndoEnabled(true);
                        } else {
                            if (flipCount2 >= 2) {
                                setUndoEnabled(true);
                            }
                        }
                    }
                }
                if (layout.autoHints) {
                    // An auto hint fires after more than 10000 ms idle in READY. The first idle
                    // frame only starts the clock, and each firing restarts it, so hints repeat
                    // about every 10 seconds.
                    if (!getCanUndo() && !getHintUsed() && !isAutoHintRunning()) {
                        long currentTap = System.currentTimeMillis();
                        if (getIdleStartTime() == 0) {
                            setIdleStartTime(System.currentTimeMillis());
                        } else if (currentTap - getIdleStartTime() > 10000) {
                            setIdleStartTime(currentTap);
                            runAutoHint();
                        }
                    }
                }
            } else if (state == GameState.UNDO_MOVE) {

            } else if (state == GameState.FLIP_CARD) {
                LogHelper.logger.debug("GameWorld", "func:update -> currentGameState:GameState.FLIP_CARD -> SourceStack:" + sourceStack);
                // The source is a pile number: 1-7 are tableau columns, mapping to tableauX[0..6],
                // and 12 is the stock. The animated card is always the last id in that pile, so
                // the pile must not be empty here.
                switch (sourceStack) {
                    case 1:
                        // Flip animation: the width shrinks at layout.stockY per second while x
                        // moves by half that, so the card narrows about its centre. At width 0 the
                        // face is swapped, and the width keeps falling to -cardWidth, which draws
                        // the other face growing back out. Then x and width are restored. Example:
                        // cardWidth 100 and stockY 1000 gives 0.1 s to zero and 0.2 s in all.
                        cards[column1.get(column1.size() - 1)].setWidth(cards[column1.get(column1.size() - 1)].getWidth() - (layout.stockY * delta));
                        cards[column1.get(column1.size() - 1)].setX(cards[column1.get(column1.size() - 1)].getX() + (layout.stockY * 0.5f * delta));
                        if (cards[column1.get(column1.size() - 1)].getWidth() <= 0) {
                            cards[column1.get(column1.size() - 1)].setEnabled(true);
                            cards[column1.get(column1.size() - 1)].setFlipped(true);
                            cards[column1.get(column1.size() - 1)].setWidth(cards[column1.get(column1.size() - 1)].getWidth() - (layout.stockY * delta));
                            cards[column1.get(column1.size() - 1)].setX(cards[column1.get(column1.size() - 1)].getX() + (layout.stockY * 0.5f * delta));
                            // The card lands back at its column's x with full width and the
                            // flipped flag cleared again, then control returns to READY.
                            if (cards[column1.get(column1.size() - 1)].getWidth() <= -layout.cardWidth) {
                                cards[column1.get(column1.size() - 1)].setX(tableauX[0]);
                                cards[column1.get(column1.size() - 1)].setWidth(layout.cardWidth);
                                cards[column1.get(column1.size() - 1)].setFlipped(false);
                                state = GameState.READY;
                            }
                        }
                        break;
                    case 2:
                        cards[column2.get(column2.size() - 1)].setWidth(cards[column2.get(column2.size() - 1)].getWidth() - (layout.stockY * delta));
                        cards[column2.get(column2.size() - 1)].setX(cards[column2.get(column2.size() - 1)].getX() + (layout.stockY * 0.5f * delta));
                        if (cards[column2.get(column2.size() - 1)].getWidth() <= 0) {
                            cards[column2.get(column2.size() - 1)].setEnabled(true);
                            cards[column2.get(column2.size() - 1)].setFlipped(true);
                            cards[column2.get(column2.size() - 1)].setWidth(cards[column2.get(column2.size() - 1)].getWidth() - (layout.stockY * delta));
                            cards[column2.get(column2.size() - 1)].setX(cards[column2.get(column2.size() - 1)].getX() + (layout.stockY * 0.5f * delta));
                            if (cards[column2.get(column2.size() - 1)].getWidth() <= -layout.cardWidth) {
                                cards[column2.get(column2.size() - 1)].setX(tableauX[1]);
                                cards[column2.get(column2.size() - 1)].setWidth(layout.cardWidth);
                                cards[column2.get(column2.size() - 1)].setFlipped(false);
                                state = GameState.READY;
                            }
                        }
                        break;
                    case 3:
                        cards[column3.get(column3.size() - 1)].setWidth(cards[column3.get(column3.size() - 1)].getWidth() - (layout.stockY * delta));
                        cards[column3.get(column3.size() - 1)].setX(cards[column3.get(column3.size() - 1)].getX() + (layout.stockY * 0.5f * delta));
                        if (cards[column3.get(column3.size() - 1)].getWidth() <= 0) {
                            cards[column3.get(column3.size() - 1)].setEnabled(true);
                            cards[column3.get(column3.size() - 1)].setFlipped(true);
                            cards[column3.get(column3.size() - 1)].setWidth(cards[column3.get(column3.size() - 1)].getWidth() - (layout.stockY * delta));
                            cards[column3.get(column3.size() - 1)].setX(cards[column3.get(column3.size() - 1)].getX() + (layout.stockY * 0.5f * delta));
                            if (cards[column3.get(column3.size() - 1)].getWidth() <= -layout.cardWidth) {
                                cards[column3.get(column3.size() - 1)].setX(tableauX[2]);
                                cards[column3.get(column3.size() - 1)].setWidth(layout.cardWidth);
                                cards[column3.get(column3.size() - 1)].setFlipped(false);
                                state = GameState.READY;
                            }
                        }
                        break;
                    case 4:
                        cards[column4.get(column4.size() - 1)].setWidth(cards[column4.get(column4.size() - 1)].getWidth() - (layout.stockY * delta));
                        cards[column4.get(column4.size() - 1)].setX(cards[column4.get(column4.size() - 1)].getX() + (layout.stockY * 0.5f * delta));
                        if (cards[column4.get(column4.size() - 1)].getWidth() <= 0) {
                            cards[column4.get(column4.size() - 1)].setEnabled(true);
                            cards[column4.get(column4.size() - 1)].setFlipped(true);
                            cards[column4.get(column4.size() - 1)].setWidth(cards[column4.get(column4.size() - 1)].getWidth() - (layout.stockY * delta));
                            cards[column4.get(column4.size() - 1)].setX(cards[column4.get(column4.size() - 1)].getX() + (layout.stockY * 0.5f * delta));
                            if (cards[column4.get(column4.size() - 1)].getWidth() <= -layout.cardWidth) {
                                cards[column4.get(column4.size() - 1)].setX(tableauX[3]);
                                cards[column4.get(column4.size() - 1)].setWidth(layout.cardWidth);
                                cards[column4.get(column4.size() - 1)].setFlipped(false);
                                state = GameState.READY;
                            }
                        }
                        break;
                    case 5:
                        cards[column5.get(column5.size() - 1)].setWidth(cards[column5.get(column5.size() - 1)].getWidth() - (layout.stockY * delta));
                        cards[column5.get(column5.size() - 1)].setX(cards[column5.get(column5.size() - 1)].getX() + (layout.stockY * 0.5f * delta));
                        if (cards[column5.get(column5.size() - 1)].getWidth() <= 0) {
                            cards[column5.get(column5.size() - 1)].setEnabled(true);
                            cards[column5.get(column5.size() - 1)].setFlipped(true);
                            cards[column5.get(column5.size() - 1)].setWidth(cards[column5.get(column5.size() - 1)].getWidth() - (layout.stockY * delta));
                            cards[column5.get(column5.size() - 1)].setX(cards[column5.get(column5.size() - 1)].getX() + (layout.stockY * 0.5f * delta));
                            if (cards[column5.get(column5.size() - 1)].getWidth() <= -layout.cardWidth) {
                                cards[column5.get(column5.size() - 1)].setX(tableauX[4]);
                                cards[column5.get(column5.size() - 1)].setWidth(layout.cardWidth);
                                cards[column5.get(column5.size() - 1)].setFlipped(false);
                                state = GameState.READY;
                            }
                        }
                        break;
                    case 6:
                        cards[column6.get(column6.size() - 1)].setWidth(cards[column6.get(column6.size() - 1)].getWidth() - (layout.stockY * delta));
                        cards[column6.get(column6.size() - 1)].setX(cards[column6.get(column6.size() - 1)].getX() + (layout.stockY * 0.5f * delta));
                        if (cards[column6.get(column6.size() - 1)].getWidth() <= 0) {
                            cards[column6.get(column6.size() - 1)].setEnabled(true);
                            cards[column6.get(column6.size() - 1)].setFlipped(true);
                            cards[column6.get(column6.size() - 1)].setWidth(cards[column6.get(column6.size() - 1)].getWidth() - (layout.stockY * delta));
                            cards[column6.get(column6.size() - 1)].setX(cards[column6.get(column6.size() - 1)].getX() + (layout.stockY * 0.5f * delta));
                            if (cards[column6.get(column6.size() - 1)].getWidth() <= -layout.cardWidth) {
                                cards[column6.get(column6.size() - 1)].setX(tableauX[5]);
                                cards[column6.get(column6.size() - 1)].setWidth(layout.cardWidth);
                                cards[column6.get(column6.size() - 1)].setFlipped(false);
                                state = GameState.READY;
                            }
                        }
                        break;
                    case 7:
                        cards[column7.get(column7.size() - 1)].setWidth(cards[column7.get(column7.size() - 1)].getWidth() - (layout.stockY * delta));
                        cards[column7.get(column7.size() - 1)].setX(cards[column7.get(column7.size() - 1)].getX() + (layout.stockY * 0.5f * delta));
                        if (cards[column7.get(column7.size() - 1)].getWidth() <= 0) {
                            cards[column7.get(column7.size() - 1)].setEnabled(true);
                            cards[column7.get(column7.size() - 1)].setFlipped(true);
                            cards[column7.get(column7.size() - 1)].setWidth(cards[column7.get(column7.size() - 1)].getWidth() - (layout.stockY * delta));
                            cards[column7.get(column7.size() - 1)].setX(cards[column7.get(column7.size() - 1)].getX() + (layout.stockY * 0.5f * delta));
                            if (cards[column7.get(column7.size() - 1)].getWidth() <= -layout.cardWidth) {
                                cards[column7.get(column7.size() - 1)].setX(tableauX[6]);
                                cards[column7.get(column7.size() - 1)].setWidth(layout.cardWidth);
                                cards[column7.get(column7.size() - 1)].setFlipped(false);
                                state = GameState.READY;
                            }
                        }
                        break;
                    case 12:
                        cards[stockPile.get(stockPile.size() - 1)].setWidth(cards[stockPile.get(stockPile.size() - 1)].getWidth() - (layout.stockY * delta));
                        cards[stockPile.get(stockPile.size() - 1)].setX(cards[stockPile.get(stockPile.size() - 1)].getX() + (layout.stockY * 0.5f * delta));
                        if (cards[stockPile.get(stockPile.size() - 1)].getWidth() <= 0) {
                            cards[stockPile.get(stockPile.size() - 1)].setEnabled(true);
                            cards[stockPile.get(stockPile.size() - 1)].setFlipped(true);
                            cards[stockPile.get(stockPile.size() - 1)].setWidth(cards[stockPile.get(stockPile.size() - 1)].getWidth() - (layout.stockY * delta));
                            cards[stockPile.get(stockPile.size() - 1)].setX(cards[stockPile.get(stockPile.size() - 1)].getX() + (layout.stockY * 0.5f * delta));
                            if (cards[stockPile.get(stockPile.size() - 1)].getWidth() <= -layout.cardWidth) {
                                cards[stockPile.get(stockPile.size() - 1)].setX(stockX);
                                cards[stockPile.get(stockPile.size() - 1)].setWidth(layout.cardWidth);
                                cards[stockPile.get(stockPile.size() - 1)].setFlipped(false);
                                // A stock flip ends in WAIT, not READY. waitTimer starts at 0.14,
                                // which is already over the 0.12 threshold, so the next
                                // stock-to-waste step starts on the very next frame.
                                waitTimer = 0.14f;
                                state = GameState.WAIT;
                            }
                        }
                        break;
                }
            } else if (state == GameState.FLIP_MOVE_CARD) {    //翻卡移牌
                LogHelper.logger.debug("GameWorld", "func:update -> currentGameState:GameState.FLIP_MOVE_CARD");
                // Each frame step is capped at 0.15 s, so a stalled frame cannot throw cards far
                // past their target. The total time still reaches animDuration; it only takes more
                // frames.
                float dt = !(delta >= 0.15f) ? delta : 0.15f;
                animElapsed += dt;
                for (int i = 0; i < movingCards.size(); i++) {
                    // The moving cards are enabled from the halfway point of the move. Without
                    // that, FLIP_MOVE_CARD behaves the same as MOVE_CARD.
                    if (animElapsed * 2 >= animDuration) {
                        cards[movingCards.get(i)].setEnabled(true);
                    }
                    cards[movingCards.get(i)].setX(cards[movingCards.get(i)].getX() + velocityX[i] * dt);
                    cards[movingCards.get(i)].setY(cards[movingCards.get(i)].getY() + velocityY[i] * dt);
                }
                if (animElapsed >= animDuration) {
                    // finishAction picks the completion step. Values 2-5 belong to the two move
                    // states, 6 to tapping, 7 to the stock shake, 8 to stack-to-stack and 9 to
                    // move-back. Any other value leaves the state running past its duration with
                    // nothing to end it.
                    if (finishAction == 2)
                        endStockStackToRevealed();
                    if (finishAction == 3)
                        endRevealedToStockStack();
                    if (finishAction == 4)
                        endCardsToStack();
                    if (finishAction == 5)
                        endInvalidMoveDragging();
                }
            } else if (state == GameState.WAIT) {// stock stack  to reveal 每次单张移动的间隔时间
                waitTimer += delta;
                if (waitTimer >= 0.12f)
                    startStockStackToRevealed();
            } else if (state == GameState.MOVE_CARD) {    //移牌
                LogHelper.logger.debug("GameWorld", "func:update -> currentGameState:GameState.MOVE_CARD");
                float dt = !(delta >= 0.15f) ? delta : 0.15f;
                animElapsed += dt;
                for (int i = 0; i < movingCards.size(); i++) {
                    cards[movingCards.get(i)].setX(cards[movingCards.get(i)].getX() + velocityX[i] * dt);
                    cards[movingCards.get(i)].setY(cards[movingCards.get(i)].getY() + velocityY[i] * dt);
                }
                if (animElapsed >= animDuration) {
                    if (finishAction == 2)
                        endStockStackToRevealed();
                    if (finishAction == 3)
                        endRevealedToStockStack();
                    if (finishAction == 4)
                        endCardsToStack();
                    if (finishAction == 5)
                        endInvalidMoveDragging();
                }
            } else if (state == GameState.INVALID_MOVE_TAPPING) {    //无效移动单击
                LogHelper.logger.debug("GameWorld", "func:update -> currentGameState:GameState.INVALID_MOVE_TAPPING");
                // Counts frames rather than time, so animDuration here is a frame count. Every 4th
                // frame, cards jump by half their velocity, alternating left and right. The shake
                // is therefore tied to frame rate.
                animElapsed += 1f;// 每次执行 animElapsed先加1；
                if (animElapsed % 4 == 0) {    //在取模是0
                    animTick++;// 每两次动画操作
                    for (int i = 0; i < movingCards.size(); i++) {
                        // Alternating signs cancel out over each pair of steps, so an even number
                        // of steps returns the cards to their starting x.
                        if (animTick % 2 == 0)
                            cards[movingCards.get(i)].setX(cards[movingCards.get(i)].getX() - velocityX[i] * 0.5f);
                        else
                            cards[movingCards.get(i)].setX(cards[movingCards.get(i)].getX() + velocityX[i] * 0.5f);
                    }
                }
                if (animElapsed >= animDuration) {
                    if (finishAction == 6)
                        endInvalidMoveTapping();
                }
            } else if (state == GameState.STOCKSTACK_CARD_SHARK) {
                LogHelper.logger.debug("GameWorld", "func:update -> currentGameState:GameState.STOCKSTACK_CARD_SHARK");
                float dt = !(delta >= 0.15f) ? delta : 0.15f;
                animElapsed += dt;
                for (int i = 0; i < movingCards2.size(); i++) {
                    movingCards2.get(i).setX(movingCards2.get(i).getX() + cardStartX[i] * dt);
                    movingCards2.get(i).setY(movingCards2.get(i).getY() + cardStartY[i] * dt);
                }
                if (animElapsed >= animDuration) {
                    if (finishAction == 7)
                        endStockStackCardSharking();
                }
            } else if (state == GameState.STACK_CARD_TO_STACK_MOVE) {
                LogHelper.logger.debug("GameWorld", "func:update -> currentGameState:GameState.STACK_CARD_TO_STACK_MOVE");
                float dt = !(delta >= 0.15f) ? delta : 0.15f;
                animElapsed += dt;
                for (int i = 0; i < movingCards2.size(); i++) {
                    movingCards2.get(i).setX(movingCards2.get(i).getX() + cardStartX[i] * dt);
                    movingCards2.get(i).setY(movingCards2.get(i).getY() + cardStartY[i] * dt);
                }
                if (animElapsed >= animDuration) {
                    if (finishAction == 8)
                        finishStackToStackMove();
                }
            } else if (state == GameState.AUTO_HINT_MOVE_WAIT_TIME) {
                float dt = !(delta >= 0.15f) ? delta : 0.15f;
                // Alpha falls by 4 per second, reaching 0 at alphaTimer 0.25, which is when the
                // next hint move is processed. The capped dt keeps this at a minimum of two
                // frames.
                alphaTimer += dt;
                for (int i = 0; i < movingCards2.size(); i++) {
                    movingCards2.get(i).setAlpha(1 - 4 * alphaTimer);
                }
                if (alphaTimer >= 0.25f) {
                    processNextMove();
                }
            } else if (state == GameState.AUTO_HINT_SHAKE_WAIT_TIME) {
                float dt = !(delta >= 0.15f) ? delta : 0.15f;

                alphaTimer += dt;

                for (int i = 0; i < movingCards2.size(); i++) {
                    movingCards2.get(i).setAlpha(1 - 4 * alphaTimer);
                }

                if (alphaTimer >= 0.25f) {
                    processNextMove();
                }
            } else if (state == GameState.STACK_MOVE_CARD_REBACK) {
                // Nothing moves in this state; it only waits out animDuration before
                // stackCardMoveBack runs.
                float dt = !(delta >= 0.15f) ? delta : 0.15f;
                animElapsed += dt;
                if (animElapsed >= animDuration) {
                    if (finishAction == 9) {
                        stackCardMoveBack();
                    }
                }
            } else if (state == GameState.WAITING_AUTO_HINT) {
                float dt = (delta >= 0.15f) ? 0.15f : delta;
                animElapsed += dt;
                // Alpha toggles between 0.5 and 1 on every other frame. Any other alpha value is
                // left unchanged, so the blink works only if the cards start at exactly 0.5 or 1.
                if (animTick % 2 == 0) {
                    for (int i = 0; i < movingCards2.size(); i++) {
                        float alpha = movingCards2.get(i).getAlpha();
                        alpha = (alpha == 0.5f ? 1.0f : ((alpha == 1f ? 0.5f : alpha)));
                        movingCards2.get(i).setAlpha(alpha);
                    }
                }
                animTick++;
                if (animElapsed >= animDuration) {
                    // When this state's duration runs out, the game restarts.
                    restartGame();
                }
            }
        } catch (Exception e) {
            resetOnError(e);
        }
    }
}
