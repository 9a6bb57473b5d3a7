package com.brinedor.solitaire.GameWorld_And_Renderer;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.badlogic.gdx.utils.StreamUtils;

import unnamed.AppContext;
import unnamed.BinaryAsset;
import unnamed.Card;
import unnamed.CardPair;
import unnamed.CrashReporter;
import unnamed.GameData;
import unnamed.GameFlags;
import unnamed.JsonUtil;
import unnamed.MoveList;
import unnamed.Mover;
import unnamed.SolitaireGame;


/**
 * Owns the board for one game: 52 cards indexed by id, seven tableau columns, four foundations,
 * stock and waste piles (each a list of card ids), and a state machine that update() advances once
 * per frame.
 * Holds the solitaire board state: seven tableau columns, four foundations and a waste pile, each
 * a list of indices into cards. The last element of each list is the top card, the one drawn last.
 * <h2>The game's logical state and its change on each frame,</h2>
 * as well as controlling the card moves.
 * Owns the solitaire board: 52 cards referenced by index, seven tableau columns, four foundations,
 * stock and waste, plus the animation state that moves cards between them.
 * Holds the whole board of one deal: card objects, pile contents as card ids, saved snapshots for
 * restarting, scoring counters and layout anchors used to place cards.
 * Holds the solitaire board: 52 cards indexed by card id, seven tableau columns, the stock and
 * waste piles, and the deal animation state. Each pile list stores card ids, which are also
 * indexes into cards.
 */
// Pile indices used throughout: 1-7 tableau columns, 8-11 foundations, 12 stock pile, 13 waste pile.
public class GameWorld {
    /**
     * States of the board's animation and input loop. READY is the idle state that the error and
     * empty-queue paths return to.
     * Phases of the update loop. endCardsToStack always sets READY, or FLIP_CARD when the source
     * column's new top card is not enabled.
     * Top-level game state machine.
     */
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
        // 多张牌移动回原位的动画

        WAITING_AUTO_HINT,    //提示自动闪动
    }


    // --- Game state and card data ---
    private GameState state = GameState.READY;

    private float animDuration;    // Animation duration
    private float animElapsed;

    private long idleStartTime = 0;
    private boolean won = false;

    /**
     * Each Card is built with its array index as its id, so the integers held in the column,
     * foundation, stock and waste lists index straight into this array.
     * Indexed by the card numbers stored in the pile lists. Every pile entry must lie in 0-51.
     * Every pile below stores indices into this array, never Card objects, so an index must stay
     * in the range 0 to 51.
     * Indexed by card id; every pile list below stores ids into this array rather than Card
     * objects, so one card lives in exactly one pile list at a time.
     */
    private Card[] cards = new Card[52];
    public GameData layout;
    public SolitaireGame solitaire;
    /**
     * Board snapshots in play order; index 0 is the starting position that undo() restores.
     */
    private ArrayList<MoveList> moveHistory = new ArrayList<MoveList>();
    /**
     * Piles hold indices into cards, with the top card at the end of each list.
     * Stack numbers used by sourceStack and targetStack: 1 to 7 are column1 to column7, 8 to 11
     * are foundation1 to foundation4, and 13 takes cards from the waste.
     */
    private ArrayList<Integer> column1 = new ArrayList<>();
    //2-->7
    private ArrayList<Integer> column2 = new ArrayList<>();
    private ArrayList<Integer> column3 = new ArrayList<>();
    private ArrayList<Integer> column4 = new ArrayList<>();
    private ArrayList<Integer> column5 = new ArrayList<>();
    private ArrayList<Integer> column6 = new ArrayList<>();
    private ArrayList<Integer> column7 = new ArrayList<>();
    //8-->11
    private ArrayList<Integer> foundation1 = new ArrayList<>();
    private ArrayList<Integer> foundation2 = new ArrayList<>();
    private ArrayList<Integer> foundation3 = new ArrayList<>();
    private ArrayList<Integer> foundation4 = new ArrayList<>();
    //12-->13
    private ArrayList<Integer> stockPile = new ArrayList<>();
    private ArrayList<Integer> wastePile = new ArrayList<>();

    // --- Board / card geometry ---
    public float stockX, stockY;
    float wasteX, wasteY;
    public float tableauTop;
    /**
     * One animation slot per tableau card dealt at the start: 7+6+5+4+3+2+1 = 28.
     */
    private Mover[] cardAnims = new Mover[28];

    /**
     * Indexed by targetStack - 8, so foundation stack 8 uses slot 0 and stack 11 uses slot 3.
     */
    public float[] foundationX = new float[4];
    // Foundation top Y positions
    public float[] foundationY = new float[4];
    // Tableau X positions
    /**
     * Indexed by targetStack - 1, so column 1 uses slot 0 and column 7 uses slot 6.
     */
    public float[] tableauX = new float[7];

    /**
     * Holds indices into cards[]; velocityX[i] and velocityY[i] belong to movingCards.get(i) by
     * position, so the two must be filled in the same order.
     * The cards being dragged or checked by checkIfMovePossible. Index 0 is the card that must fit
     * the target pile.
     * Cards taken from the source pile for the current drag or animation. Their order is the order
     * they are appended to the target, so the bottom card must come first.
     * Scratch list of card ids; undo() fills it with all 52 ids and empties it again before
     * returning.
     */
    ArrayList<Integer> movingCards = new ArrayList<Integer>();  //移动卡 数组索引集合；
    private float[] velocityX = new float[52];
    private float[] velocityY = new float[52];

    /**
     * Queue of moves for auto-hint playback. The head is the move in progress and is removed only
     * when its move-back finishes.
     */
    ArrayList<CardPair> pendingMoves = new ArrayList<CardPair>();
    ArrayList<CardPair> moveRecord = new ArrayList<>();

    ArrayList<Integer> animIndices = new ArrayList<Integer>();
    /**
     * Holds Card objects rather than ids; copyVelocityX[i] and copyVelocityY[i] are read as
     * per-second velocities for movingCards2.get(i) during the stock shake and stack-to-stack
     * moves, so they must stay aligned by position.
     * Card objects being animated to their destination by finishStackToStackMove.
     */
    ArrayList<Card> movingCards2 = new ArrayList<Card>();
    /**
     * Per-second velocities of the card copies in movingCards2, by position.
     */
    private float[] copyVelocityX = new float[52];
    private float[] copyVelocityY = new float[52];

    ArrayList<Integer> dealtIds = new ArrayList<Integer>();
    private float[] landingX = new float[25];

    /** Live score displayed in the HUD. */
    private int score = 0;    //分数
    /** Moves completed this game. */
    private int moveCount = 0;
    /** Accumulates dt for sub-second time tracking. */
    private float animTime = 0;
    private int animTick;    //动画计数

    private int seconds = 0;
    private int lastPenaltySecond = 0;

    /** Full minutes elapsed (combined with seconds for display). */
    private int minutes = 0;
    // selects the finishing step run when the current animation ends
    private int finishAction;

    private String scoreText = "";
    private String hintText = "";
    private String messageText = "";

    /**
     * Index within the source column of the lowest picked card. prepareMoveCards moves every card
     * from this index to the top, so a value of 2 in a column of 5 moves the cards at 2, 3 and 4.
     */
    private int pickIndex;
    private boolean dealing;    //发牌否
    private float waitTimer;
    private float alphaTimer;

    public boolean autoCompleting;

    private float scrollX, scrollY;
    private int winId = 0;

    private float dragOffsetX, dragOffsetY;
    private boolean winIdPreset = false;

    private boolean dealEnabled = false;
    private boolean stockLocked = false;
    private boolean autoPlay;
    private boolean allRevealed;
    // 1-7: tableau columns, 8-11: foundations, 13: waste pile
    private int sourceStack;
    private int targetStack;
    private boolean dealPending;

    private int recycleCount = 0;
    private int drawOneRecycles = 0;

    private boolean foundationsFull;
    private boolean adShown = false;
    private boolean winRunActive = false;
    private boolean cardPicked;
    private boolean menuRequested;
    private boolean winRecorded = false;
    private boolean locked = false;
    private boolean paused = false;
    private boolean dragging;

    private boolean autoCompleteDone;
    private boolean vegasMode;

    private boolean drawThree;
    private boolean canMove2;
    private boolean winScreenPending, timeBonusAdded;

    private boolean flipParity = false;
    private boolean canUndo = true;
    private boolean tutorialShown = false;
    /**
     * Set while auto-hint moves play. It is cleared together with re-enabling input when the queue
     * runs out or an error resets the board.
     */
    private boolean autoHintRunning = false;

    private boolean inputEnabled = true;
    private boolean solutionQueued = false;

    private boolean scoreDirty = false;

    private int lastScoreSoundSecond = 0;

    private int scoreSoundIndex = 0;
    private int penaltyCount = 0;
    /**
     * Holds the sound id returned by play() for the looping sound at index 10, not a time. Zero
     * means nothing is playing.
     */
    public long loopSoundId = 0;
    private int winRun;

    /**
     * Card size comes from the layout. tableauTop is still 0 at this point, so every card starts
     * at (0, 0) until something positions it.
     */
    public GameWorld(GameData aLayout, SolitaireGame aSolitaire) {
        layout = aLayout;
        solitaire = aSolitaire;
        //all the cards to be same height, width,  Location x, y
        for (int i = 0; i < 52; i++) {
            cards[i] = new Card(0, tableauTop, layout.cardWidth, layout.cardHeight, i);
        }
        for (int i = 0; i < 28; i++) {
            cardAnims[i] = new Mover(layout.cardWidth, layout.cardHeight);
        }

        winRun = layout.getWinRunStart();
    }

    public boolean isDealEnabled() {
        return dealEnabled;
    }

    public void setDealEnabled(boolean dealEnabled) {
        this.dealEnabled = dealEnabled;
    }

    /**
     * True once no more recycles of the waste are allowed; update() sets it when vegasMode is on
     * and the stock is empty.
     */
    public boolean isStockLocked() {
        return stockLocked;
    }

    public void setStockLocked(boolean stockLocked) {
        this.stockLocked = stockLocked;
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

    public void setAutoHintActive(boolean autoHintActive) {
        this.autoHintRunning = autoHintActive;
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
        // Any exception thrown while stepping a frame goes to resetAfterError, so a bad index in one
        // of the piles does not propagate to the caller.
        try {
            if (state == GameState.GOOGLE_PLAY_SCREEN) {
                return;
            }

            // While the deal runs, nothing else advances until the deal is enabled. The deal counts
            // as done only once all 28 slots report finished.
            if (dealPending) {
                if (!isDealEnabled()) {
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
                if (allRevealed && autoCompleting) {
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
                if (vegasMode) {
                    // With the stock empty, the flag is set straight away when drawing one card;
                    // when drawing three, recycleCount must first reach 2.
                    if (stockPile.size() == 0) {
                        if (!drawThree) {
                            setStockLocked(true);
                        } else {
                            if (recycleCount >= 2) {
                                setStockLocked(true);
                            }
                        }
                    }
                }
                if (layout.autoHints) {
                    // An auto hint fires after more than 10000 ms idle in READY. The first idle
                    // frame only starts the clock, and each firing restarts it, so hints repeat
                    // about every 10 seconds.
                    if (!isAutoCompleting() && !isAutoCompleteDone() && !isAutoHintRunning()) {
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
                AppContext.platform.debug("GameWorld", "func:update -> currentGameState:GameState.FLIP_CARD -> SourceStack:" + sourceStack);
                // The source is a pile number: 1-7 are tableau columns, mapping to tableauX[0..6],
                // and 12 is the stock. The animated card is always the last id in that pile, so
                // the pile must not be empty here.
                switch (sourceStack) {
                    case 1:
                        // Flip animation: the width shrinks at layout.flipSpeed per second while x
                        // moves by half that, so the card narrows about its centre. At width 0 the
                        // face is swapped, and the width keeps falling to -cardWidth, which draws
                        // the other face growing back out. Then x and width are restored. Example:
                        // cardWidth 100 and flipSpeed 1000 gives 0.1 s to zero and 0.2 s in all.
                        cards[column1.get(column1.size() - 1)].setWidth(cards[column1.get(column1.size() - 1)].getWidth() - (layout.flipSpeed * delta));
                        cards[column1.get(column1.size() - 1)].setX(cards[column1.get(column1.size() - 1)].getX() + (layout.flipSpeed * 0.5f * delta));
                        if (cards[column1.get(column1.size() - 1)].getWidth() <= 0) {
                            cards[column1.get(column1.size() - 1)].setEnabled(true);
                            cards[column1.get(column1.size() - 1)].setFlipped(true);
                            cards[column1.get(column1.size() - 1)].setWidth(cards[column1.get(column1.size() - 1)].getWidth() - (layout.flipSpeed * delta));
                            cards[column1.get(column1.size() - 1)].setX(cards[column1.get(column1.size() - 1)].getX() + (layout.flipSpeed * 0.5f * delta));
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
                        cards[column2.get(column2.size() - 1)].setWidth(cards[column2.get(column2.size() - 1)].getWidth() - (layout.flipSpeed * delta));
                        cards[column2.get(column2.size() - 1)].setX(cards[column2.get(column2.size() - 1)].getX() + (layout.flipSpeed * 0.5f * delta));
                        if (cards[column2.get(column2.size() - 1)].getWidth() <= 0) {
                            cards[column2.get(column2.size() - 1)].setEnabled(true);
                            cards[column2.get(column2.size() - 1)].setFlipped(true);
                            cards[column2.get(column2.size() - 1)].setWidth(cards[column2.get(column2.size() - 1)].getWidth() - (layout.flipSpeed * delta));
                            cards[column2.get(column2.size() - 1)].setX(cards[column2.get(column2.size() - 1)].getX() + (layout.flipSpeed * 0.5f * delta));
                            if (cards[column2.get(column2.size() - 1)].getWidth() <= -layout.cardWidth) {
                                cards[column2.get(column2.size() - 1)].setX(tableauX[1]);
                                cards[column2.get(column2.size() - 1)].setWidth(layout.cardWidth);
                                cards[column2.get(column2.size() - 1)].setFlipped(false);
                                state = GameState.READY;
                            }
                        }
                        break;
                    case 3:
                        cards[column3.get(column3.size() - 1)].setWidth(cards[column3.get(column3.size() - 1)].getWidth() - (layout.flipSpeed * delta));
                        cards[column3.get(column3.size() - 1)].setX(cards[column3.get(column3.size() - 1)].getX() + (layout.flipSpeed * 0.5f * delta));
                        if (cards[column3.get(column3.size() - 1)].getWidth() <= 0) {
                            cards[column3.get(column3.size() - 1)].setEnabled(true);
                            cards[column3.get(column3.size() - 1)].setFlipped(true);
                            cards[column3.get(column3.size() - 1)].setWidth(cards[column3.get(column3.size() - 1)].getWidth() - (layout.flipSpeed * delta));
                            cards[column3.get(column3.size() - 1)].setX(cards[column3.get(column3.size() - 1)].getX() + (layout.flipSpeed * 0.5f * delta));
                            if (cards[column3.get(column3.size() - 1)].getWidth() <= -layout.cardWidth) {
                                cards[column3.get(column3.size() - 1)].setX(tableauX[2]);
                                cards[column3.get(column3.size() - 1)].setWidth(layout.cardWidth);
                                cards[column3.get(column3.size() - 1)].setFlipped(false);
                                state = GameState.READY;
                            }
                        }
                        break;
                    case 4:
                        cards[column4.get(column4.size() - 1)].setWidth(cards[column4.get(column4.size() - 1)].getWidth() - (layout.flipSpeed * delta));
                        cards[column4.get(column4.size() - 1)].setX(cards[column4.get(column4.size() - 1)].getX() + (layout.flipSpeed * 0.5f * delta));
                        if (cards[column4.get(column4.size() - 1)].getWidth() <= 0) {
                            cards[column4.get(column4.size() - 1)].setEnabled(true);
                            cards[column4.get(column4.size() - 1)].setFlipped(true);
                            cards[column4.get(column4.size() - 1)].setWidth(cards[column4.get(column4.size() - 1)].getWidth() - (layout.flipSpeed * delta));
                            cards[column4.get(column4.size() - 1)].setX(cards[column4.get(column4.size() - 1)].getX() + (layout.flipSpeed * 0.5f * delta));
                            if (cards[column4.get(column4.size() - 1)].getWidth() <= -layout.cardWidth) {
                                cards[column4.get(column4.size() - 1)].setX(tableauX[3]);
                                cards[column4.get(column4.size() - 1)].setWidth(layout.cardWidth);
                                cards[column4.get(column4.size() - 1)].setFlipped(false);
                                state = GameState.READY;
                            }
                        }
                        break;
                    case 5:
                        cards[column5.get(column5.size() - 1)].setWidth(cards[column5.get(column5.size() - 1)].getWidth() - (layout.flipSpeed * delta));
                        cards[column5.get(column5.size() - 1)].setX(cards[column5.get(column5.size() - 1)].getX() + (layout.flipSpeed * 0.5f * delta));
                        if (cards[column5.get(column5.size() - 1)].getWidth() <= 0) {
                            cards[column5.get(column5.size() - 1)].setEnabled(true);
                            cards[column5.get(column5.size() - 1)].setFlipped(true);
                            cards[column5.get(column5.size() - 1)].setWidth(cards[column5.get(column5.size() - 1)].getWidth() - (layout.flipSpeed * delta));
                            cards[column5.get(column5.size() - 1)].setX(cards[column5.get(column5.size() - 1)].getX() + (layout.flipSpeed * 0.5f * delta));
                            if (cards[column5.get(column5.size() - 1)].getWidth() <= -layout.cardWidth) {
                                cards[column5.get(column5.size() - 1)].setX(tableauX[4]);
                                cards[column5.get(column5.size() - 1)].setWidth(layout.cardWidth);
                                cards[column5.get(column5.size() - 1)].setFlipped(false);
                                state = GameState.READY;
                            }
                        }
                        break;
                    case 6:
                        cards[column6.get(column6.size() - 1)].setWidth(cards[column6.get(column6.size() - 1)].getWidth() - (layout.flipSpeed * delta));
                        cards[column6.get(column6.size() - 1)].setX(cards[column6.get(column6.size() - 1)].getX() + (layout.flipSpeed * 0.5f * delta));
                        if (cards[column6.get(column6.size() - 1)].getWidth() <= 0) {
                            cards[column6.get(column6.size() - 1)].setEnabled(true);
                            cards[column6.get(column6.size() - 1)].setFlipped(true);
                            cards[column6.get(column6.size() - 1)].setWidth(cards[column6.get(column6.size() - 1)].getWidth() - (layout.flipSpeed * delta));
                            cards[column6.get(column6.size() - 1)].setX(cards[column6.get(column6.size() - 1)].getX() + (layout.flipSpeed * 0.5f * delta));
                            if (cards[column6.get(column6.size() - 1)].getWidth() <= -layout.cardWidth) {
                                cards[column6.get(column6.size() - 1)].setX(tableauX[5]);
                                cards[column6.get(column6.size() - 1)].setWidth(layout.cardWidth);
                                cards[column6.get(column6.size() - 1)].setFlipped(false);
                                state = GameState.READY;
                            }
                        }
                        break;
                    case 7:
                        cards[column7.get(column7.size() - 1)].setWidth(cards[column7.get(column7.size() - 1)].getWidth() - (layout.flipSpeed * delta));
                        cards[column7.get(column7.size() - 1)].setX(cards[column7.get(column7.size() - 1)].getX() + (layout.flipSpeed * 0.5f * delta));
                        if (cards[column7.get(column7.size() - 1)].getWidth() <= 0) {
                            cards[column7.get(column7.size() - 1)].setEnabled(true);
                            cards[column7.get(column7.size() - 1)].setFlipped(true);
                            cards[column7.get(column7.size() - 1)].setWidth(cards[column7.get(column7.size() - 1)].getWidth() - (layout.flipSpeed * delta));
                            cards[column7.get(column7.size() - 1)].setX(cards[column7.get(column7.size() - 1)].getX() + (layout.flipSpeed * 0.5f * delta));
                            if (cards[column7.get(column7.size() - 1)].getWidth() <= -layout.cardWidth) {
                                cards[column7.get(column7.size() - 1)].setX(tableauX[6]);
                                cards[column7.get(column7.size() - 1)].setWidth(layout.cardWidth);
                                cards[column7.get(column7.size() - 1)].setFlipped(false);
                                state = GameState.READY;
                            }
                        }
                        break;
                    case 12:
                        cards[stockPile.get(stockPile.size() - 1)].setWidth(cards[stockPile.get(stockPile.size() - 1)].getWidth() - (layout.flipSpeed * delta));
                        cards[stockPile.get(stockPile.size() - 1)].setX(cards[stockPile.get(stockPile.size() - 1)].getX() + (layout.flipSpeed * 0.5f * delta));
                        if (cards[stockPile.get(stockPile.size() - 1)].getWidth() <= 0) {
                            cards[stockPile.get(stockPile.size() - 1)].setEnabled(true);
                            cards[stockPile.get(stockPile.size() - 1)].setFlipped(true);
                            cards[stockPile.get(stockPile.size() - 1)].setWidth(cards[stockPile.get(stockPile.size() - 1)].getWidth() - (layout.flipSpeed * delta));
                            cards[stockPile.get(stockPile.size() - 1)].setX(cards[stockPile.get(stockPile.size() - 1)].getX() + (layout.flipSpeed * 0.5f * delta));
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
                AppContext.platform.debug("GameWorld", "func:update -> currentGameState:GameState.FLIP_MOVE_CARD");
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
                AppContext.platform.debug("GameWorld", "func:update -> currentGameState:GameState.MOVE_CARD");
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
                AppContext.platform.debug("GameWorld", "func:update -> currentGameState:GameState.INVALID_MOVE_TAPPING");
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
                AppContext.platform.debug("GameWorld", "func:update -> currentGameState:GameState.STOCKSTACK_CARD_SHARK");
                float dt = !(delta >= 0.15f) ? delta : 0.15f;
                animElapsed += dt;
                for (int i = 0; i < movingCards2.size(); i++) {
                    movingCards2.get(i).setX(movingCards2.get(i).getX() + copyVelocityX[i] * dt);
                    movingCards2.get(i).setY(movingCards2.get(i).getY() + copyVelocityY[i] * dt);
                }
                if (animElapsed >= animDuration) {
                    if (finishAction == 7)
                        endStockStackCardSharking();
                }
            } else if (state == GameState.STACK_CARD_TO_STACK_MOVE) {
                AppContext.platform.debug("GameWorld", "func:update -> currentGameState:GameState.STACK_CARD_TO_STACK_MOVE");
                float dt = !(delta >= 0.15f) ? delta : 0.15f;
                animElapsed += dt;
                for (int i = 0; i < movingCards2.size(); i++) {
                    movingCards2.get(i).setX(movingCards2.get(i).getX() + copyVelocityX[i] * dt);
                    movingCards2.get(i).setY(movingCards2.get(i).getY() + copyVelocityY[i] * dt);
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
            resetAfterError(e);
        }
    }

    /**
     * Starts a flip. Any pile other than "StockStack" only switches the state to FLIP_CARD.
     * movingCards and the selection are cleared first so no earlier animation carries over.
     */
    public void startFlipCard(String pile,int cardId) {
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
     * sits at index k + j. landingX[i] holds the x where moving card i comes to rest, and
     * endStockStackToRevealed reads it in draw-three mode.
     */
    private void startStockStackToRevealed() {
        // fan slot on the waste pile where the first card from the stock lands
        int fanIndex = 1;
        arrangeCards();
        AppContext.platform.debug("GameWorld", "func:start_StockStackToRevealed ");

        for (int i = this.movingCards.size() - 1; i >= 0; i--) {
            this.movingCards.remove(i);
        }
        clearSelection();
        addMove();
        if (this.layout.soundEnabled) {
            this.layout.dropSounds[0].play();
        }
        this.cardPicked = false;
        this.dragging = false;
        this.dragOffsetX = 0.0f;
        this.dragOffsetY = 0.0f;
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
                    cardSpacing = this.layout.cardWidth * 1;
                    float f=this.wasteX + cardSpacing * this.layout.fanOffsetRatio;
                    this.velocityX[0] = ((f-this.wasteX) / 0.2f) * -1.0f;
                    this.velocityY[0] = 0.0f;
                    this.landingX[0] = this.wasteX;

                    this.movingCards.add(this.wastePile.get(this.wastePile.size() - 1));
                    this.wastePile.remove(this.wastePile.size() - 1);
                    cardSpacing = this.layout.cardWidth * 2;
                    float f3 = this.wasteX + cardSpacing * this.layout.fanOffsetRatio;
                    this.velocityX[1] = ((f3 - this.wasteX) / 0.2f) * -1.0f;
                    this.velocityY[1] = 0.0f;
                    this.landingX[1] = this.wasteX;
                } else {
                    int i3;
                    if (this.wastePile.size() == 2) {
                        i3 = 1;
                        this.movingCards.add(this.wastePile.get(this.wastePile.size() - 1));
                        this.wastePile.remove(this.wastePile.size() - 1);
                        cardSpacing = this.layout.cardWidth * 1;
                        float f=this.wasteX + cardSpacing * this.layout.fanOffsetRatio;
                        this.velocityX[0] = ((f - this.wasteX) / 0.2f) * -1.0f;
                        this.velocityY[0] = 0.0f;
                        this.landingX[0] = this.wasteX;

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
                this.landingX[k] = this.wasteX;

                this.velocityY[k + 1] = ((stockY - wasteY) / 0.2f) * -1.0f;
                // The target x is wasteX + slot * cardWidth * fanOffsetRatio. For example, slot 1
                // with width 100 and ratio 0.3 gives wasteX + 30.
                this.velocityX[k + 1] = ((stockX - wasteX - ((1) * layout.cardWidth) * layout.fanOffsetRatio) / 0.2f) * -1.0f;
                this.landingX[k + 1] = this.wasteX + ((1) * layout.cardWidth) * layout.fanOffsetRatio;

                this.velocityY[k + 2] = ((stockY - wasteY) / 0.2f) * -1.0f;
                this.velocityX[k + 2] = ((stockX - wasteX - ((2) * layout.cardWidth) * layout.fanOffsetRatio) / 0.2f) * -1.0f;
                this.landingX[k + 2] = this.wasteX + ((2) * layout.cardWidth) * layout.fanOffsetRatio;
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
                        this.landingX[0] = this.wasteX;
                        this.movingCards.add(this.wastePile.get(this.wastePile.size() - 1));
                        this.wastePile.remove(this.wastePile.size() - 1);
                        cardSpacing = this.layout.cardWidth * 2;
                        float f3 = this.wasteX + cardSpacing * this.layout.fanOffsetRatio;
                        this.velocityX[1] = ((f3 - this.wasteX) / 0.2f) * -1.0f;
                        this.velocityY[1] = 0.0f;
                        this.landingX[1] = this.wasteX;
                    } else {
                        if (this.wastePile.size() == 2) {
                            k = 1;
                            this.movingCards.add(this.wastePile.get(this.wastePile.size() - 1));
                            this.wastePile.remove(this.wastePile.size() - 1);
                            cardSpacing = this.layout.cardWidth * 1;
                            float f2 = this.wasteX + cardSpacing * this.layout.fanOffsetRatio;
                            this.velocityX[0] = ((f2 - this.wasteX) / 0.2f) * -1.0f;
                            this.velocityY[0] = 0.0f;
                            this.landingX[0] = this.wasteX;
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
                    this.landingX[k] = this.wasteX + (fanIndex*(layout.cardWidth)) * layout.fanOffsetRatio ;

                    this.velocityY[k + 1] = ((stockY - wasteY) / 0.2f) * -1.0f;
                    this.velocityX[k + 1] = ((stockX - wasteX - ((fanIndex + 1) * layout.cardWidth) * layout.fanOffsetRatio) / 0.2f) * -1.0f;
                    this.landingX[k + 1] = this.wasteX + ((fanIndex + 1) * layout.cardWidth)*layout.fanOffsetRatio;
                } else {
                    if (this.stockPile.size() == 1) {
                        if (this.wastePile.size() >= 3) {
                            k = 2;
                            this.movingCards.add(this.wastePile.get(this.wastePile.size() - 2));
                            this.wastePile.remove(this.wastePile.size() - 2);
                            cardSpacing = this.layout.cardWidth *1;
                            this.velocityX[0] = ((((this.wasteX + cardSpacing *this.layout.fanOffsetRatio)- this.wasteX)) / 0.2f) * -1.0f;
                            this.velocityY[0] = 0.0f;
                            this.landingX[0] = this.wasteX;
                            this.movingCards.add(this.wastePile.get(this.wastePile.size() - 1));
                            this.wastePile.remove(this.wastePile.size() - 1);
                            cardSpacing = this.layout.cardWidth * 2;
                            float f= this.wasteX + cardSpacing *this.layout.fanOffsetRatio;
                            this.velocityX[1] = ((f - (wasteX + (this.layout.cardWidth * 1) * this.layout.pileOffsetRatio)) / 0.2f) * -1.0f;
                            this.velocityY[1] = 0.0f;
                            this.landingX[1] = this.wasteX + (this.layout.cardWidth * 1) * this.layout.fanOffsetRatio;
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
                        this.landingX[k] = this.wasteX + (fanIndex*layout.cardWidth*layout.fanOffsetRatio);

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
            this.movingCards.add(this.wastePile.get(this.wastePile.size() - 2));
            cardSpacing = this.layout.cardWidth * 1;
            float f = this.wasteX + cardSpacing *this.layout.fanOffsetRatio;
            this.velocityX[0] = ((f - this.wasteX) / 0.2f) * -1.0f;
            this.velocityY[0] = 0.0f;
            this.movingCards.add(this.wastePile.get(this.wastePile.size() - 1));
            cardSpacing = this.layout.cardWidth * 2;
            float f3 = this.wasteX + cardSpacing * this.layout.fanOffsetRatio;
            float f4 = this.wasteX + (this.layout.cardWidth * 1) * this.layout.fanOffsetRatio;
            this.velocityX[1] = ((f3 - f4) / 0.2f) * -1.0f;
            this.velocityY[1] = 0.0f;
            this.movingCards.add(this.stockPile.get(this.stockPile.size() - 1));
            this.velocityX[2] = ((stockX - wasteX - fanSlot * layout.cardWidth * layout.fanOffsetRatio) / 0.2f) * -1.0f;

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
        this.finishAction = 2;
        this.animElapsed = 0.0f;
        this.animDuration = 0.5f * 0.2f;
        this.state = GameState.FLIP_MOVE_CARD;
    }

    /**
     * Commits the cards from a stock draw to the waste pile and snaps every stock and waste card
     * to its resting position. Any exception goes to resetAfterError, so the state is not left stuck
     * in FLIP_MOVE_CARD.
     */
    private void endStockStackToRevealed() {
        try {
            AppContext.platform.debug("GameWorld", "func:end_StockStackToRevealed ");

            int i;
            if (this.layout.drawThree) {
                i = 0;
                for (int i2 = 0; i2 < this.movingCards.size(); i2++) {
                    this.cards[this.movingCards.get(i2).intValue()].setX(this.landingX[i2]);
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
                this.cards[this.wastePile.get(this.wastePile.size() - 2).intValue()].setX(this.wasteX + (this.layout.cardWidth * 1) * this.layout.fanOffsetRatio);
                this.cards[this.wastePile.get(this.wastePile.size() - 2).intValue()].setY(this.wasteY);
                this.cards[this.wastePile.get(this.wastePile.size() - 1).intValue()].setX(this.wasteX + (this.layout.cardWidth * 2) * this.layout.fanOffsetRatio);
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
                    this.cards[this.wastePile.get(this.wastePile.size() - 1).intValue()].setX(this.wasteX + (this.layout.cardWidth * 1) * this.layout.fanOffsetRatio);
                } else {
                    this.cards[this.wastePile.get(this.wastePile.size() - 1).intValue()].setX(this.wasteX + (this.layout.cardWidth * 2) * this.layout.fanOffsetRatio);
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
                this.cards[this.wastePile.get(this.wastePile.size() - 2).intValue()].setX(this.wasteX + (this.layout.cardWidth * 1) * this.layout.fanOffsetRatio);
                this.cards[this.wastePile.get(this.wastePile.size() - 1).intValue()].setX(this.wasteX + (this.layout.cardWidth * 2) * this.layout.fanOffsetRatio);
            } else if (this.wastePile.size() == 2) {
                this.cards[this.wastePile.get(this.wastePile.size() - 1).intValue()].setX(this.wasteX + (this.layout.cardWidth * 1) * this.layout.fanOffsetRatio);
            }
            resetAnimState();
            this.state = GameState.READY;
            arrangeCards();
        } catch (Exception e) {
            resetAfterError(e);
        }
    }


    /**
     * Sends the whole waste pile back to the stock. In auto-play mode this can be refused, leaving
     * the state at READY with the stock locked. In that case nothing moves, but addMove has already
     * run.
     */
    public void startRevealedToStockStack() {
        arrangeCards();
        AppContext.platform.debug("GameWorld", "func:start_RevealedToStockStack ");

        for (int i = this.movingCards.size() - 1; i >= 0; i--) {
            this.movingCards.remove(i);
        }
        clearSelection();

        addMove();
        if (this.layout.soundEnabled) {
            this.layout.dropSounds[0].play();
        }
        this.cardPicked = false;
        this.dragging = false;
        this.dragOffsetX = 0.0f;
        this.dragOffsetY = 0.0f;
        int i2;
        // Outside auto-play, with drawThree set, each recycle after the third costs 20 points,
        // and the score never goes below 0.
        if (!this.vegasMode) {
            if (this.drawThree) {
                this.recycleCount++;
                if (this.recycleCount > 3) {
                    this.score -= 20;
                    if (this.score < 0) {
                        this.score = 0;
                    }
                }
            }
        } else if (!this.drawThree) {
            // drawOneRecycles starts at 0 and only increases, so this check passes on every call and
            // the recycle is refused.
            this.drawOneRecycles++;
            if (this.drawOneRecycles > 0) {
                this.state = GameState.READY;
                setStockLocked(true);
                return;
            }
        } else {
            this.recycleCount++;
            // With drawThree set in auto-play, only the first two recycles go ahead.
            if (this.recycleCount > 2) {
                this.state = GameState.READY;
                setStockLocked(true);
                return;
            }
        }
        for (i2 = 0; i2 < this.wastePile.size(); i2++) {
            // Each waste card travels from its current position to the stock over 0.2, which
            // matches animDuration below.
            this.velocityX[i2] = ((this.cards[this.wastePile.get(i2).intValue()].getX() - stockX) / 0.2f) * -1.0f;

            this.velocityY[i2] = ((this.cards[this.wastePile.get(i2).intValue()].getY() - stockY) / 0.2f) * -1.0f;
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
        this.finishAction = 3;
        this.animElapsed = 0.0f;
        this.animDuration = 0.2f;
        this.state = GameState.MOVE_CARD;
    }
    /**
     * Each card is taken from the end of movingCards, so the top waste card goes to the bottom of
     * the stock, which turns the pile over. Cards are disabled because stock cards are face down.
     */
    public void endRevealedToStockStack() {
        AppContext.platform.debug("GameWorld", "func:end_RevealedToStockStack ");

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

    /**
     * Records the pressed card and its drag offset. The piles are checked in a fixed order with no
     * early return, so if hits overlap, the last pile tested wins. A foundation hit overrides a
     * tableau hit, and a tableau hit overrides the waste.
     */
    public void selectDraggingCards(float x, float y) {
        AppContext.platform.debug("GameWorld","func:selectCardsDragging ");
        // Removing from the end empties the list without shifting the remaining elements.
        for(int i = movingCards.size() -1; i >=0; i--) {
            movingCards.remove(i);
        }
        scrollX = x;
        scrollY = y;

        // Only the top waste card can be picked, and only a pile with at least one card is
        // checked, which keeps size()-1 from going negative.
        if(wastePile.size()>=1) {
            if (cards[wastePile.get(wastePile.size()-1)].contains(x, y)) {
                sourceStack = 13;
                // dragOffsetX and dragOffsetY hold the card position minus the touch point. Adding them
                // back to later touch points keeps the grab point under the finger. For example, a
                // card at x 100 touched at x 130 gives -30.
                dragOffsetX = cards[wastePile.get(wastePile.size()-1)].getX() - x;
                dragOffsetY = cards[wastePile.get(wastePile.size()-1)].getY() - y;
                cardPicked = true;
            }
        }

        // Scanning from the top down means the first hit is the card drawn over the others, and
        // the break stops lower, overlapped cards from overriding it. An empty column skips the
        // loop.
        for (int i = column1.size() - 1; i >= 0; i--) {
            if(cards[column1.get(i)].contains(x,y)) {
                pickIndex = i;
                sourceStack = 1;
                dragOffsetX = cards[column1.get(i)].getX() - x;
                dragOffsetY = cards[column1.get(i)].getY() - y;
                cardPicked = true;
                break;
            }
        }
        for (int i = column2.size() - 1; i >= 0; i--) {
            if(cards[column2.get(i)].contains(x,y)) {
                pickIndex = i;
                sourceStack = 2;
                dragOffsetX = cards[column2.get(i)].getX() - x;
                dragOffsetY = cards[column2.get(i)].getY() - y;
                cardPicked = true;
                break;
            }
        }
        for (int i = column3.size() - 1; i >= 0; i--) {
            if(cards[column3.get(i)].contains(x,y)) {
                pickIndex = i;
                sourceStack = 3;
                dragOffsetX = cards[column3.get(i)].getX() - x;
                dragOffsetY = cards[column3.get(i)].getY() - y;
                cardPicked = true;
                break;
            }
        }
        for (int i = column4.size() - 1; i >= 0; i--) {
            if(cards[column4.get(i)].contains(x,y)) {
                pickIndex = i;
                sourceStack = 4;
                dragOffsetX = cards[column4.get(i)].getX() - x;
                dragOffsetY = cards[column4.get(i)].getY() - y;
                cardPicked = true;
                break;
            }
        }
        for (int i = column5.size() - 1; i >= 0; i--) {
            if(cards[column5.get(i)].contains(x,y)) {
                pickIndex = i;
                sourceStack = 5;
                dragOffsetX = cards[column5.get(i)].getX() - x;
                dragOffsetY = cards[column5.get(i)].getY() - y;
                cardPicked = true;
                break;
            }
        }
        for (int i = column6.size() - 1; i >= 0; i--) {
            if(cards[column6.get(i)].contains(x,y)) {
                pickIndex = i;
                sourceStack = 6;
                dragOffsetX = cards[column6.get(i)].getX() - x;
                dragOffsetY = cards[column6.get(i)].getY() - y;
                cardPicked = true;
                break;
            }
        }
        for (int i = column7.size() - 1; i >= 0; i--) {
            if(cards[column7.get(i)].contains(x,y)) {
                pickIndex = i;
                sourceStack = 7;
                dragOffsetX = cards[column7.get(i)].getX() - x;
                dragOffsetY = cards[column7.get(i)].getY() - y;
                cardPicked = true;
                break;
            }
        }
        // In this method the size check is redundant with the loop bound. It only guards the body,
        // which is safe to leave out.
        if(foundation1.size()>0) {
            for (int i = foundation1.size() - 1; i >= 0; i--) {
                if (cards[foundation1.get(i)].contains(x, y)) {
                    pickIndex = i;
                    sourceStack = 8;
                    dragOffsetX = cards[foundation1.get(i)].getX() - x;
                    dragOffsetY = cards[foundation1.get(i)].getY() - y;
                    cardPicked = true;
                    break;
                }
            }
        }
        if (foundation2.size() > 0) {
            for (int i = foundation2.size() - 1; i >= 0; i--) {
                if (cards[foundation2.get(i)].contains(x, y)) {
                    pickIndex = i;
                    sourceStack = 9;
                    dragOffsetX = cards[foundation2.get(i)].getX() - x;
                    dragOffsetY = cards[foundation2.get(i)].getY() - y;
                    cardPicked = true;
                    break;
                }
            }
        }
        if (foundation3.size() > 0) {
            for (int i = foundation3.size() - 1; i >= 0; i--) {
                if (cards[foundation3.get(i)].contains(x, y)) {
                    pickIndex = i;
                    sourceStack = 10;
                    dragOffsetX = cards[foundation3.get(i)].getX() - x;
                    dragOffsetY = cards[foundation3.get(i)].getY() - y;
                    cardPicked = true;
                    break;
                }
            }
        }
        if (foundation4.size() > 0) {
            for (int i = foundation4.size() - 1; i >= 0; i--) {
                if (cards[foundation4.get(i)].contains(x, y)) {
                    pickIndex = i;
                    sourceStack = 11;
                    dragOffsetX = cards[foundation4.get(i)].getX() - x;
                    dragOffsetY = cards[foundation4.get(i)].getY() - y;
                    cardPicked = true;
                    break;
                }
            }
        }
    }

    /**
     * Same hit test as selectDraggingCards but without drag offsets. sourceStack is reset first,
     * so a tap on empty space leaves it at -10 rather than a stale pile.
     */
    public void selectCardsAt(float x, float y) {
        AppContext.platform.debug("GameWorld","func:selectCards ");
        sourceStack = -10;
        if(wastePile.size()>=1) {
            if (cards[wastePile.get(wastePile.size()-1)].contains(x, y))
                sourceStack = 13;

        }
        for (int i = column1.size() - 1; i >= 0; i--) {
            if(cards[column1.get(i)].contains(x,y)) {
                pickIndex = i;
                sourceStack = 1;
                break;
            }
        }
        for (int i = column2.size() - 1; i >= 0; i--) {
            if(cards[column2.get(i)].contains(x,y)) {
                pickIndex = i;
                sourceStack = 2;
                break;
            }
        }
        for (int i = column3.size() - 1; i >= 0; i--) {
            if(cards[column3.get(i)].contains(x,y)) {
                pickIndex = i;
                sourceStack = 3;
                break;
            }
        }
        for (int i = column4.size() - 1; i >= 0; i--) {
            if(cards[column4.get(i)].contains(x,y)) {
                pickIndex = i;
                sourceStack = 4;
                break;
            }
        }
        for (int i = column5.size() - 1; i >= 0; i--) {
            if(cards[column5.get(i)].contains(x,y)) {
                pickIndex = i;
                sourceStack = 5;
                break;
            }
        }
        for (int i = column6.size() - 1; i >= 0; i--) {
            if(cards[column6.get(i)].contains(x,y)) {
                pickIndex = i;
                sourceStack = 6;
                break;
            }
        }
        for (int i = column7.size() - 1; i >= 0; i--) {
            if(cards[column7.get(i)].contains(x,y)) {
                pickIndex = i;
                sourceStack = 7;
                break;
            }
        }
        if(foundation1.size()>0) {
            for (int i = foundation1.size() - 1; i >= 0; i--) {
                if (cards[foundation1.get(i)].contains(x, y)) {
                    pickIndex = i;
                    sourceStack = 8;
                    break;
                }
            }
        }
        if(foundation2.size()>0) {
            for (int i = foundation2.size() - 1; i >= 0; i--) {
                if (cards[foundation2.get(i)].contains(x, y)) {
                    pickIndex = i;
                    sourceStack = 9;
                    break;
                }
            }
        }
        if(foundation3.size()>0) {
            for (int i = foundation3.size() - 1; i >= 0; i--) {
                if (cards[foundation3.get(i)].contains(x, y)) {
                    pickIndex = i;
                    sourceStack = 10;
                    break;
                }
            }
        }
        if(foundation4.size()>0) {
            for (int i = foundation4.size() - 1; i >= 0; i--) {
                if (cards[foundation4.get(i)].contains(x, y)) {
                    pickIndex = i;
                    sourceStack = 11;
                    break;
                }
            }
        }
    }

    /**
     * Detaches the selected cards from their pile into movingCards, keeping their bottom-to-top
     * order. Each card's current position is saved as its origin so a rejected move can send it
     * back.
     */
    public void prepareMoveCards() {
        for (int i = movingCards.size() -1; i >=0; i--) {
            movingCards.remove(i);
        }
        clearSelection();
        AppContext.platform.debug("GameWorld","func:setCardsToMoveCards -> SourceStack : " +sourceStack);
        if(sourceStack == 13)
            if(wastePile.size()>=1) {
                movingCards.add(wastePile.get(wastePile.size()-1));
                wastePile.remove(wastePile.size()-1);
            }

        if (sourceStack == 1) {
            // Copy first, then remove from the top down. Removing in ascending order would shift
            // the indices and skip cards.
            for (int i = pickIndex; i < column1.size(); i++) {
                movingCards.add(column1.get(i));
            }
            for (int i = column1.size() - 1; i >= pickIndex; i--) {
                column1.remove(i);
            }
        }
        if (sourceStack == 2) {
            for (int i = pickIndex; i < column2.size(); i++) {
                movingCards.add(column2.get(i));
            }
            for (int i = column2.size() - 1; i >= pickIndex; i--) {
                column2.remove(i);
            }
        }
        if (sourceStack == 3) {
            for (int i = pickIndex; i < column3.size(); i++) {
                movingCards.add(column3.get(i));
            }
            for (int i = column3.size() - 1; i >= pickIndex; i--) {
                column3.remove(i);
            }
        }
        if (sourceStack == 4) {
            for (int i = pickIndex; i < column4.size(); i++) {
                movingCards.add(column4.get(i));
            }
            for (int i = column4.size() - 1; i >= pickIndex; i--) {
                column4.remove(i);
            }
        }
        if (sourceStack == 5) {
            for (int i = pickIndex; i < column5.size(); i++) {
                movingCards.add(column5.get(i));
            }
            for (int i = column5.size() - 1; i >= pickIndex; i--) {
                column5.remove(i);
            }
        }
        if (sourceStack == 6) {
            for (int i = pickIndex; i < column6.size(); i++) {
                movingCards.add(column6.get(i));
            }
            for (int i = column6.size() - 1; i >= pickIndex; i--) {
                column6.remove(i);
            }
        }
        if (sourceStack == 7) {
            for (int i = pickIndex; i < column7.size(); i++) {
                movingCards.add(column7.get(i));
            }
            for (int i = column7.size() - 1; i >= pickIndex; i--) {
                column7.remove(i);
            }
        }
        // A foundation only ever gives up its top card, whatever pickIndex says.
        if (sourceStack == 8) {
            if(foundation1.size()>=1) {
                movingCards.add(foundation1.get(foundation1.size()-1));
                foundation1.remove(foundation1.size()-1);
            }
        }
        if (sourceStack == 9){
            if(foundation2.size()>=1) {
                movingCards.add(foundation2.get(foundation2.size()-1));
                foundation2.remove(foundation2.size()-1);
            }
        }
        if (sourceStack == 10){
            if(foundation3.size()>=1) {
                movingCards.add(foundation3.get(foundation3.size()-1));
                foundation3.remove(foundation3.size()-1);
            }
        }
        if (sourceStack == 11){
            if(foundation4.size()>=1) {
                movingCards.add(foundation4.get(foundation4.size()-1));
                foundation4.remove(foundation4.size()-1);
            }
        }
        // The saved origin is the position before the move. endInvalidMoveDragging restores
        // tableau cards to this Y.
        for(int i=0; i<movingCards.size();i++) {
            Card card = cards[movingCards.get(i)];
            card.getOrigin().set(card.getX(), card.getY());
        }
    }
    /**
     * Tries to place movingCards. A tap, when not dragging, searches the foundations and then the
     * tableau for the first legal target. A drag tests only the drop point. On success the board
     * animates to the new stack, otherwise an invalid-move return starts.
     */
    public void moveCards(float x, float y) {
        int l = 1;
        arrangeCards();
        AppContext.platform.debug("GameWorld","func:moveCards ");
        clearSelection();
        boolean b = false;
        if (movingCards.size()>0){
            if(!dragging) {
                // k runs from 7 to 10, so i tests stacks 8 to 11, the foundations, and skips the
                // pile the cards came from.
                for (int k = 7; k < 11; k++){
                    int i = k;
                    i+=1;
                    if (i == sourceStack);
                    else {
                        if (checkIfMovePossible(0.0f, 0.0f, i)) {
                            b = true;
                            break;
                        }
                    }
                }
                if(!b) {
                    for (int i = 0; i < 7; i++) {
                        int j = 0;
                        j = i + 1;
                        if(j > 11){
                            j = l;
                            l+=1;
                        }
                        if (checkIfMovePossible(0.0f, 0.0f, j)) {
                            b = true;
                            break;
                        }
                    }

                }
            }
            else {
                if (checkIfMovePossible(x, y, 0)) b = true;
            }
            // Both branches do the same thing. When b is true the cards are appended back to
            // sourceStack and movingCards is cleared before startCardsToStack runs.
            if(dragging) {
                if (b) {
                    for (int i = 0; i < movingCards.size(); i++) {
                        if (sourceStack == 1)
                            column1.add(movingCards.get(i));
                        if (sourceStack == 2)
                            column2.add(movingCards.get(i));
                        if (sourceStack == 3)
                            column3.add(movingCards.get(i));
                        if (sourceStack == 4)
                            column4.add(movingCards.get(i));
                        if (sourceStack == 5)
                            column5.add(movingCards.get(i));
                        if (sourceStack == 6)
                            column6.add(movingCards.get(i));
                        if (sourceStack == 7)
                            column7.add(movingCards.get(i));
                        if (sourceStack == 8)
                            foundation1.add(movingCards.get(i));
                        if (sourceStack == 9)
                            foundation2.add(movingCards.get(i));
                        if (sourceStack == 10)
                            foundation3.add(movingCards.get(i));
                        if (sourceStack == 11)
                            foundation4.add(movingCards.get(i));
                        if (sourceStack == 13)
                            wastePile.add(movingCards.get(i));
                    }
                    for (int i = movingCards.size() - 1; i >= 0; i--) {
                        movingCards.remove(i);
                    }
                }
            } else {
                if (b) {
                    for (int i = 0; i < movingCards.size(); i++) {
                        if (sourceStack == 1)
                            column1.add(movingCards.get(i));
                        if (sourceStack == 2)
                            column2.add(movingCards.get(i));
                        if (sourceStack == 3)
                            column3.add(movingCards.get(i));
                        if (sourceStack == 4)
                            column4.add(movingCards.get(i));
                        if (sourceStack == 5)
                            column5.add(movingCards.get(i));
                        if (sourceStack == 6)
                            column6.add(movingCards.get(i));
                        if (sourceStack == 7)
                            column7.add(movingCards.get(i));
                        if (sourceStack == 8)
                            foundation1.add(movingCards.get(i));
                        if (sourceStack == 9)
                            foundation2.add(movingCards.get(i));
                        if (sourceStack == 10)
                            foundation3.add(movingCards.get(i));
                        if (sourceStack == 11)
                            foundation4.add(movingCards.get(i));
                        if (sourceStack == 13)
                            wastePile.add(movingCards.get(i));
                    }
                    for (int i = movingCards.size() - 1; i >= 0; i--) {
                        movingCards.remove(i);
                    }
                }
            }
            if(b)
                this.startCardsToStack();
            else{
                if(dragging)
                    this.startInvalidMoveDragging();
                else
                    this.startInvalidMoveTapping();
            }
        }
    }

    /**
     * Starts animating the dragged cards back to where they belong. Each velocity is the distance
     * divided by 0.2 seconds, matching animDuration, so each card arrives as the timer ends. The
     * cards are not returned to their pile here; endInvalidMoveDragging does that.
     */
    public void startInvalidMoveDragging() {
        AppContext.platform.debug("GameWorld","func:start_InvalidMoveDragging ");
        float newX;
        float newY;
        newX = 0;
        for (int i = 0; i < movingCards.size(); i++) {
            float oldX = cards[movingCards.get(i)].getX();
            float oldY = cards[movingCards.get(i)].getY();
            // The waste fans out at most three cards. The target X depends on how many cards are
            // still in the pile: none, one, or two or more. For example, with 2 left the X is
            // wasteX + 2 × cardWidth × fanOffsetRatio.
            if(sourceStack == 13) {
                if(wastePile.size() == 0) {
                    newX = wasteX;
                }

                if(wastePile.size() == 1) {
                    newX = wasteX + 1f * layout.cardWidth * layout.fanOffsetRatio;
                }

                if(wastePile.size() >= 2) {
                    newX = wasteX + 2f * layout.cardWidth * layout.fanOffsetRatio;
                }

                newY = wasteY;
            } else if(sourceStack < 8) {
                newX = tableauX[sourceStack - 1];
                newY = tableauTop;
                if(sourceStack == 1) {


                    float yy = getPileTopY(sourceStack);
                    newY = yy;
                    if (isTopCardRevealed(sourceStack)) {
                        newY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                    } else {
                        newY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                    }

                }

                if(sourceStack == 2) {


                    float yy = getPileTopY(sourceStack);
                    newY = yy;
                    if (isTopCardRevealed(sourceStack)) {
                        newY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                    } else {
                        newY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                    }

                }

                if(sourceStack == 3) {


                    float yy = getPileTopY(sourceStack);
                    newY = yy;
                    if (isTopCardRevealed(sourceStack)) {
                        newY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                    } else {
                        newY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                    }

                }

                if(sourceStack == 4) {


                    float yy = getPileTopY(sourceStack);
                    newY = yy;
                    if (isTopCardRevealed(sourceStack)) {
                        newY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                    } else {
                        newY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                    }

                }


                if(sourceStack == 5) {


                    float yy = getPileTopY(sourceStack);
                    newY = yy;
                    if (isTopCardRevealed(sourceStack)) {
                        newY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                    } else {
                        newY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                    }

                }

                if(sourceStack == 6) {


                    float yy = getPileTopY(sourceStack);
                    newY = yy;
                    if (isTopCardRevealed(sourceStack)) {
                        newY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                    } else {
                        newY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                    }

                }

                if(sourceStack == 7) {


                    float yy = getPileTopY(sourceStack);
                    newY = yy;
                    if (isTopCardRevealed(sourceStack)) {
                        newY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                    } else {
                        newY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                    }

                }


            } else {
                // For foundation ids 8 to 11 the array index is sourceStack-8. Each foundation has
                // one position, so all cards aim at the same spot.
                newX = foundationX[sourceStack-8];
                newY = foundationY[sourceStack-8];
            }

            // The sign is flipped so the velocity points from the card's old position toward the
            // new one. For example, oldX 300 and newX 100 give -1000 per second.
            velocityX[i] = -1 * ((oldX - newX) / 0.2f);
            velocityY[i] = -1 * ((oldY - newY) / 0.2f);
        }
        finishAction = 5;
        animElapsed = 0;
        animDuration = 0.2f;
        state = GameState.MOVE_CARD;
    }

    /**
     * Called when the return animation ends. It snaps each card to its final position and appends
     * it to its pile in order, then clears movingCards and the drag state so the next touch starts
     * fresh.
     */
    public void endInvalidMoveDragging() {
        AppContext.platform.debug("GameWorld","func:end_InvalidMoveDragging -> SourceStack:"+sourceStack);

        for(int i=0 ; i<movingCards.size(); i++){
            if(sourceStack == 13){
                // The waste size is checked before each add, so successive cards fan outward one
                // slot at a time and stop at two offsets.
                if(wastePile.size()==0){
                    cards[movingCards.get(i)].setX(wasteX);
                    cards[movingCards.get(i)].setY(wasteY);
                }
                if(wastePile.size()==1){
                    cards[movingCards.get(i)].setX(wasteX+1 * layout.cardWidth * layout.fanOffsetRatio);
                    cards[movingCards.get(i)].setY(wasteY);
                }
                if(wastePile.size()>=2){
                    cards[movingCards.get(i)].setX(wasteX + 2 * layout.cardWidth * layout.fanOffsetRatio);
                    cards[movingCards.get(i)].setY(wasteY);
                }
                wastePile.add(movingCards.get(i));
            }
            if(sourceStack == 1){
                cards[movingCards.get(i)].setX(tableauX[0]);
                // Tableau cards go back to the Y saved in prepareMoveCards, not a recomputed one,
                // so the pile looks exactly as it did before the pickup.
                cards[movingCards.get(i)].setY(cards[movingCards.get(i)].getOrigin().y);
                column1.add(movingCards.get(i));
            }
            if(sourceStack == 2){
                cards[movingCards.get(i)].setX(tableauX[1]);
                cards[movingCards.get(i)].setY(cards[movingCards.get(i)].getOrigin().y);
                column2.add(movingCards.get(i));
            }
            if(sourceStack == 3){
                cards[movingCards.get(i)].setX(tableauX[2]);
                cards[movingCards.get(i)].setY(cards[movingCards.get(i)].getOrigin().y);
                column3.add(movingCards.get(i));
            }
            if(sourceStack == 4){
                cards[movingCards.get(i)].setX(tableauX[3]);
                cards[movingCards.get(i)].setY(cards[movingCards.get(i)].getOrigin().y);
                column4.add(movingCards.get(i));
            }
            if(sourceStack == 5){
                cards[movingCards.get(i)].setX(tableauX[4]);
                cards[movingCards.get(i)].setY(cards[movingCards.get(i)].getOrigin().y);
                column5.add(movingCards.get(i));
            }
            if(sourceStack == 6){
                cards[movingCards.get(i)].setX(tableauX[5]);
                cards[movingCards.get(i)].setY(cards[movingCards.get(i)].getOrigin().y);
                column6.add(movingCards.get(i));
            }
            if(sourceStack == 7){
                cards[movingCards.get(i)].setX(tableauX[6]);
                cards[movingCards.get(i)].setY(cards[movingCards.get(i)].getOrigin().y);
                column7.add(movingCards.get(i));
            }
            if(sourceStack == 8){
                cards[movingCards.get(i)].setX(foundationX[0]);
                cards[movingCards.get(i)].setY(foundationY[0]);
                foundation1.add(movingCards.get(i));
            }
            if(sourceStack == 9){
                cards[movingCards.get(i)].setX(foundationX[1]);
                cards[movingCards.get(i)].setY(foundationY[1]);
                foundation2.add(movingCards.get(i));
            }
            if(sourceStack == 10){
                cards[movingCards.get(i)].setX(foundationX[2]);
                cards[movingCards.get(i)].setY(foundationY[2]);
                foundation3.add(movingCards.get(i));
            }
            if(sourceStack == 11){
                cards[movingCards.get(i)].setX(foundationX[3]);
                cards[movingCards.get(i)].setY(foundationY[3]);
                foundation4.add(movingCards.get(i));
            }

        }

        for (int i = movingCards.size() - 1; i >= 0; i--) {
            movingCards.remove(i);
        }
        resetAnimState();

        cardPicked = false;
        dragging = false;
        dragOffsetX = 0;
        dragOffsetY = 0;
        state = GameState.READY;
    }

    /**
     * Plays the error sound when sound is on, then marks each card as animating. A card already
     * animating keeps its earlier origin, so repeated taps don't overwrite the return point with
     * an in-flight position.
     */
    public void startInvalidMoveTapping() {
        AppContext.platform.debug("GameWorld","func:start_InvalidMoveTapping ");
        if(layout.soundEnabled)
            layout.errorSounds[0].play();
        for (int i = 0; i < movingCards.size(); i++) {
            if(!cards[movingCards.get(i)].isAnimating()) {
                cards[movingCards.get(i)].getOrigin().set(cards[movingCards.get(i)].getX(), cards[movingCards.get(i)].getY());
                cards[movingCards.get(i)].setAnimating(true);
            }
        }
        endInvalidMoveTapping();
    }

    /**
	 * invalid move tapping animation done; puts the moving cards back on their source stack.
	 *
	 */
    public void endInvalidMoveTapping(){
        AppContext.platform.debug("GameWorld","func:end_InvalidMoveTapping -> SourceStack:" + sourceStack);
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
        cardPicked = false;
        dragOffsetX = 0;
        dragOffsetY = 0;

        state = GameState.READY;
    }

    /**
	 * start stock stack card sharking.
     */
    public void startStockStackCardSharking(CardPair cardPair) {

        try {
            //rearrange cards
            arrangeCards();


            AppContext.platform.debug("GameWorld","func:start_StockStack_Card_Sharking ");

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
            copyVelocityX[0] = (fromX - toX) / 0.2F * (-1);
            copyVelocityY[0] = (fromY - toY) / 0.2F * (-1);

            finishAction = 7;
            animElapsed = 0;
            animDuration = 0.2F;
            dragging = false;
            cardPicked = false;
            dragOffsetX = 0;
            dragOffsetY = 0;
            animTick = 0;

            for (int i = 0; i < animIndices.size(); i++) {
                // Copies are animated so the real card keeps its stack position during the
                // animation.
                Card temp = cards[animIndices.get(i)].copy();
                movingCards2.add(temp);
            }

            state = GameState.STOCKSTACK_CARD_SHARK;
        } catch (Exception ex) {
            resetAfterError(ex);
        }
    }


    /**
	 * stock stack card move forward animation done.
	 *
	 */
    public void endStockStackCardSharking() {
        try {
            AppContext.platform.debug("GameWorld","func:end_StockStack_Card_Sharking -> hintMoveCards size -> " + animIndices.size());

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
                copyVelocityX[i] = 0;
                copyVelocityY[i] = 0;
            }

            dragging = false;
            cardPicked = false;
            dragOffsetX = 0;
            dragOffsetY = 0;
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
            resetAfterError(ex);
        }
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
                        cards[animIndices.get(0)].getOrigin().set(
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
                            // copyVelocityX and copyVelocityY hold speeds per second, not
                            // positions. The value works out to (end - start) /
                            // animDuration. For example, a start X of 100 and an end X of 40 over
                            // 0.3 s gives (100 - 40) / 0.3 * -1 = -200 units per second. Slot i
                            // belongs to the card at animIndices position i.
                            copyVelocityX[0] = (startX - endXX) / animDuration * -1;
                            copyVelocityY[0] = (startY - endYY) / animDuration * -1;
                        } else {
                            endXX = foundationX[toPile - 8];
                            endYY = foundationY[toPile - 8];
                            copyVelocityX[0] = (startX - endXX) / animDuration * -1;
                            copyVelocityY[0] = (startY - endYY) / animDuration * -1;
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
                        cards[column1.get(i)].getOrigin().set(cards[column1.get(i)].getX(), cards[column1.get(i)].getY());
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
                            copyVelocityX[i] = (startX - endXX) / animDuration * -1;
                            copyVelocityY[i] = (startY - endYY) / animDuration * -1;
                        } else {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = foundationX[toPile - 8];
                            startY = cards[animIndices.get(i)].getY();
                            endYY = foundationY[toPile - 8];
                            copyVelocityX[i] = (startX - endXX) / animDuration * -1;
                            copyVelocityY[i] = (startY - endYY) / animDuration * -1;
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
                        cards[column2.get(i)].getOrigin().set(cards[column2.get(i)].getX(), cards[column2.get(i)].getY());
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
                            copyVelocityX[i] = (startX - endXX) / animDuration * -1;
                            copyVelocityY[i] = (startY - endYY) / animDuration * -1;
                        } else {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = foundationX[toPile - 8];
                            startY = cards[animIndices.get(i)].getY();
                            endYY = foundationY[toPile - 8];
                            copyVelocityX[i] = (startX - endXX) / animDuration * -1;
                            copyVelocityY[i] = (startY - endYY) / animDuration * -1;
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
                        cards[column3.get(i)].getOrigin().set(cards[column3.get(i)].getX(), cards[column3.get(i)].getY());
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
                            copyVelocityX[i] = (startX - endXX) / animDuration * -1;
                            copyVelocityY[i] = (startY - endYY) / animDuration * -1;
                        } else {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = foundationX[toPile - 8];
                            startY = cards[animIndices.get(i)].getY();
                            endYY = foundationY[toPile - 8];
                            copyVelocityX[i] = (startX - endXX) / animDuration * -1;
                            copyVelocityY[i] = (startY - endYY) / animDuration * -1;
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
                        cards[column4.get(i)].getOrigin().set(cards[column4.get(i)].getX(), cards[column4.get(i)].getY());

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
                            copyVelocityX[i] = (startX - endXX) / animDuration * -1;
                            copyVelocityY[i] = (startY - endYY) / animDuration * -1;
                        } else {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = foundationX[toPile - 8];
                            startY = cards[animIndices.get(i)].getY();
                            endYY = foundationY[toPile - 8];
                            copyVelocityX[i] = (startX - endXX) / animDuration * -1;
                            copyVelocityY[i] = (startY - endYY) / animDuration * -1;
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
                        cards[column5.get(i)].getOrigin().set(cards[column5.get(i)].getX(), cards[column5.get(i)].getY());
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
                            copyVelocityX[i] = (startX - endXX) / animDuration * -1;
                            copyVelocityY[i] = (startY - endYY) / animDuration * -1;
                        } else {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = foundationX[toPile - 8];
                            startY = cards[animIndices.get(i)].getY();
                            endYY = foundationY[toPile - 8];
                            copyVelocityX[i] = (startX - endXX) / animDuration * -1;
                            copyVelocityY[i] = (startY - endYY) / animDuration * -1;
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
                        cards[column6.get(i)].getOrigin().set(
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
                            copyVelocityX[i] = (startX - endXX) / animDuration * -1;
                            copyVelocityY[i] = (startY - endYY) / animDuration * -1;
                        } else {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = foundationX[toPile - 8];
                            startY = cards[animIndices.get(i)].getY();
                            endYY = foundationY[toPile - 8];
                            copyVelocityX[i] = (startX - endXX) / animDuration * -1;
                            copyVelocityY[i] = (startY - endYY) / animDuration * -1;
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
                        cards[column7.get(i)].getOrigin().set(cards[column7.get(i)].getX(), cards[column7.get(i)].getY());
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
                            copyVelocityX[i] = (startX - endXX) / animDuration * -1;
                            copyVelocityY[i] = (startY - endYY) / animDuration * -1;
                        } else {
                            startX = cards[animIndices.get(i)].getX();
                            endXX = foundationX[toPile - 8];
                            startY = cards[animIndices.get(i)].getY();
                            endYY = foundationY[toPile - 8];
                            copyVelocityX[i] = (startX - endXX) / animDuration * -1;
                            copyVelocityY[i] = (startY - endYY) / animDuration * -1;
                        }

                    }
                }
                // A foundation gives up only its top card. This reads the last element without a
                // size check, so foundation1 must not be empty here.
                if (fromPile == 8) {
                    animIndices.add(foundation1.get(foundation1.size() - 1));
                    cards[animIndices.get(0)].getOrigin().set(cards[animIndices.get(0)].getX(),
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
                        copyVelocityX[0] = (startX - endXX) / animDuration * -1;
                        copyVelocityY[0] = (startY - endYY) / animDuration * -1;
                    } else {
                        endXX = foundationX[toPile - 8];
                        endYY = foundationY[toPile - 8];
                        copyVelocityX[0] = (startX - endXX) / animDuration * -1;
                        copyVelocityY[0] = (startY - endYY) / animDuration * -1;
                    }
                }
                // The same logic as foundation1, for foundation2, which must not be empty.
                if (fromPile == 9) {
                    animIndices.add(foundation2.get(foundation2.size() - 1));
                    cards[animIndices.get(0)].getOrigin().set(cards[animIndices.get(0)].getX(),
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
                        copyVelocityX[0] = (startX - endXX) / animDuration * -1;
                        copyVelocityY[0] = (startY - endYY) / animDuration * -1;
                    } else {
                        endXX = foundationX[toPile - 8];
                        endYY = foundationY[toPile - 8];
                        copyVelocityX[0] = (startX - endXX) / animDuration * -1;
                        copyVelocityY[0] = (startY - endYY) / animDuration * -1;
                    }

                }
                // The same logic as foundation1, for foundation3, which must not be empty.
                if (fromPile == 10) {
                    animIndices.add(foundation3.get(foundation3.size() - 1));
                    cards[animIndices.get(0)].getOrigin().set(cards[animIndices.get(0)].getX(),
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
                        copyVelocityX[0] = (startX - endXX) / animDuration * -1;
                        copyVelocityY[0] = (startY - endYY) / animDuration * -1;
                    } else {
                        endXX = foundationX[toPile - 8];
                        endYY = foundationY[toPile - 8];
                        copyVelocityX[0] = (startX - endXX) / animDuration * -1;
                        copyVelocityY[0] = (startY - endYY) / animDuration * -1;
                    }

                }
                // The same logic as foundation1, for foundation4, which must not be empty.
                if (fromPile == 11) {
                    animIndices.add(foundation4.get(foundation4.size() - 1));
                    cards[animIndices.get(0)].getOrigin().set(cards[animIndices.get(0)].getX(),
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
                        copyVelocityX[0] = (startX - endXX) / animDuration * -1;
                        copyVelocityY[0] = (startY - endYY) / animDuration * -1;
                    } else {
                        endXX = foundationX[toPile - 8];
                        endYY = foundationY[toPile - 8];
                        copyVelocityX[0] = (startX - endXX) / animDuration * -1;
                        copyVelocityY[0] = (startY - endYY) / animDuration * -1;
                    }
                }
                // The counter and the elapsed time are reset only after every speed has been
                // computed, so the animation starts from zero with complete data.
                finishAction = 8;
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
            // is handed to resetAfterError instead of propagating.
            resetAfterError(e);
        }
    }

    /**
     * Pushes a snapshot of the whole board onto moveHistory for undo. It records the score, total
     * seconds and move count, then every card as (id, pile code, enabled flag). Pile codes are 1-7
     * for columns, 8-11 for foundations, 12 for the stock and 13 for the waste. Card ids are
     * narrowed to a byte.
     */
    private void addMove() {

        AppContext.platform.debug("GameWorld", "func:addMove");

        MoveList move = new MoveList();
        move.setScore(getScore());
        // the snapshot's score already holds the penalties taken so far
        penaltyCount = 0;
        move.setTotalSeconds(getTotalSeconds());
        move.setMoveCount(getMoveCount());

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
            AppContext.platform.debug("GameWorld", "func:end_stack_card_to_stack_move");
            if (this.pendingMoves != null && this.pendingMoves.size() > 0) {


                CardPair pair = this.pendingMoves.get(0);
                int firstDigit = pair.getFirstIndex();
                int secondDigit = pair.getSecondIndex();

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
                cardPicked = false;
                dragOffsetX = 0;
                dragOffsetY = 0;
                finishAction = 9;
                animElapsed = 0;
                animDuration = 0.5f;
                // The head pending move stays in the list here. It is removed only in
                // stackCardMoveBack once the animation has played.
                this.state = GameState.STACK_MOVE_CARD_REBACK;

                arrangeCards();
            } else {
                dragging = false;
                cardPicked = false;
                dragOffsetX = 0;
                dragOffsetY = 0;
                finishAction = 9;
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

            AppContext.platform.debug("GameWorld", "func:stack_card_move_back");


            for(int i = animIndices.size() - 1; i >= 0; --i)
                animIndices.remove(i);

            // Only velocities 0 to 24 are reset here. Entries from 25 on keep whatever they
            // last held.
            for(int i =0;i < 25;i ++)
            {
                copyVelocityX[i] = 0;
                copyVelocityY[i] = 0;
            }


            dragging = false;
            cardPicked = false;
            dragOffsetX = 0;
            dragOffsetY = 0;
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
        cardPicked = false;
        dragOffsetX = 0;
        dragOffsetY = 0;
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

        AppContext.platform.debug("GameWorld", "func:checkIfMovePossible");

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

    //restore the board from the last saved move and drop that move from the history
    public void undoMove(){
        AppContext.platform.debug("GameWorld", "func:undoMove");
            int i;
            // With an empty history nothing happens: no penalty, sound or state change.
            if (moveHistory.size() > 0) {
                if (!vegasMode) {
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
                score = move.getScore() - penaltyCount;
                // Only a player's undo clamps the score at zero; during auto play a negative
                // result is kept.
                if (!vegasMode && score < 0)
                    score = 0;
                updateScoreText();
                // The penalty is consumed by this undo, so the next undo starts counting from zero
                // again.
                penaltyCount = 0;
                // A snapshot always covers all 52 cards: cardIds[i] is a card index and
                // piles[i] the pile it sits in, listed bottom to top so each add rebuilds the
                // pile in order.
                for (i = 0; i < 52; i++) {
                    movingCards.add((int) move.cardIds[i]);
                    cards[movingCards.get(i)].setEnabled(move.isFlagged(i));
                    // Pile codes: 1 to 7 are tableau columns, 8 to 11 foundations, 12 the stock
                    // and 13 the waste.
                    if (move.piles[i] < 8) {
                        cards[movingCards.get(i)].setX(tableauX[move.piles[i] -1]);
                        // getPileSize is read before this card is added below, so the card lands
                        // one offset beneath the cards already restored in its column;
                        // arrangeCards later corrects the spacing for face-up runs.
                        cards[movingCards.get(i)].setY( tableauTop+  getPileSize(move.piles[i]) * layout.cardHeight * layout.pileOffsetRatio);
                    } else if (move.piles[i] >= 8 && move.piles[i] < 12) {
                        cards[movingCards.get(i)].setX(foundationX[move.piles[i] -8]);
                        cards[movingCards.get(i)].setY(foundationY[move.piles[i] -8]);
                    } else if (move.piles[i] == 13) {
                        cards[movingCards.get(i)].setX(wasteX);
                        cards[movingCards.get(i)].setY( wasteY);
                    } else if (move.piles[i] == 12) {
                        cards[movingCards.get(i)].setX( stockX);
                        cards[movingCards.get(i)].setY(stockY);
                        // Stock cards are always disabled, whatever the snapshot flag says.
                        cards[movingCards.get(i)].setEnabled(false);
                    }
                    if (move.piles[i] == 1) {
                        column1.add((int) move.cardIds[i]);
                    }
                    if (move.piles[i] == 2) {
                        column2.add((int) move.cardIds[i]);
                    }
                    if (move.piles[i] == 3) {
                        column3.add((int) move.cardIds[i]);
                    }
                    if (move.piles[i] == 4) {
                        column4.add((int) move.cardIds[i]);
                    }
                    if (move.piles[i] == 5) {
                        column5.add((int) move.cardIds[i]);
                    }
                    if (move.piles[i] == 6) {
                        column6.add((int) move.cardIds[i]);
                    }
                    if (move.piles[i] == 7) {
                        column7.add((int) move.cardIds[i]);
                    }
                    if (move.piles[i] == 8) {
                        foundation1.add((int) move.cardIds[i]);
                    }
                    if (move.piles[i] == 9) {
                        foundation2.add((int) move.cardIds[i]);
                    }
                    if (move.piles[i] == 10) {
                        foundation3.add((int) move.cardIds[i]);
                    }
                    if (move.piles[i] == 11) {
                        foundation4.add((int) move.cardIds[i]);
                    }
                    if (move.piles[i] == 13) {
                        wastePile.add((int) move.cardIds[i]);
                    }
                    if (move.piles[i] == 12) {
                        stockPile.add((int) move.cardIds[i]);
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
        boolean faceUpSeen = false;
        for (int i = 0; i < column1.size(); i++) {
            Card c = cards[column1.get(i)];
            // Placement here is immediate, so any running animation flag is cleared first.
            c.setAnimating(false);
            // The bottom card of a column always sits at tableauTop, whether it is enabled or not.
            if (i == 0) {
                if (c.isEnabled()) {
                    faceUpSeen = true;
                }

                cardY = cardY + tableauTop;
            } else {
                if (c.isEnabled()) {
                    if (!faceUpSeen) {
                        cardY += layout.cardHeight * layout.pileOffsetRatio;
                        faceUpSeen = true;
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
        faceUpSeen = false;
        for (int i = 0; i < column2.size(); i++) {
            Card c = cards[column2.get(i)];
            c.setAnimating(false);
            if (i == 0) {
                if (c.isEnabled()) {
                    faceUpSeen = true;
                }

                cardY2 = cardY2 + tableauTop;
            } else {
                if (c.isEnabled()) {
                    if (!faceUpSeen) {
                        cardY2 += layout.cardHeight * layout.pileOffsetRatio;
                        faceUpSeen = true;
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
        faceUpSeen = false;
        for (int i = 0; i < column3.size(); i++) {
            Card c = cards[column3.get(i)];
            c.setAnimating(false);
            if (i == 0) {
                if (c.isEnabled()) {
                    faceUpSeen = true;
                }

                cardY3 = cardY3 + tableauTop;
            } else {
                if (c.isEnabled()) {
                    if (!faceUpSeen) {

                        cardY3 += layout.cardHeight * layout.pileOffsetRatio;
                        faceUpSeen = true;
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
        faceUpSeen = false;
        for (int i = 0; i < column4.size(); i++) {
            Card c = cards[column4.get(i)];
            c.setAnimating(false);
            if (i == 0) {
                if (c.isEnabled()) {
                    faceUpSeen = true;
                }

                cardY4 = cardY4 + tableauTop;
            } else {
                if (c.isEnabled()) {
                    if (!faceUpSeen) {
                        cardY4 += layout.cardHeight * layout.pileOffsetRatio;
                        faceUpSeen = true;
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
        faceUpSeen = false;
        for (int i = 0; i < column5.size(); i++) {
            Card c = cards[column5.get(i)];
            c.setAnimating(false);
            if (i == 0) {
                if (c.isEnabled()) {
                    faceUpSeen = true;
                }

                cardY5 = cardY5 + tableauTop;
            } else {
                if (c.isEnabled()) {
                    if (!faceUpSeen) {
                        cardY5 += layout.cardHeight * layout.pileOffsetRatio;
                        faceUpSeen = true;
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
        faceUpSeen = false;
        for (int i = 0; i < column6.size(); i++) {
            Card c = cards[column6.get(i)];
            c.setAnimating(false);
            if (i == 0) {
                if (c.isEnabled()) {
                    faceUpSeen = true;
                }

                cardY6 = cardY6 + tableauTop;
            } else {
                if (c.isEnabled()) {
                    if (!faceUpSeen) {
                        cardY6 += layout.cardHeight * layout.pileOffsetRatio;
                        faceUpSeen = true;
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
        faceUpSeen = false;
        for (int i = 0; i < column7.size(); i++) {
            Card c = cards[column7.get(i)];
            c.setAnimating(false);
            if (i == 0) {
                if (c.isEnabled()) {
                    faceUpSeen = true;
                }

                cardY7 = cardY7 + tableauTop;
            } else {
                if (c.isEnabled()) {
                    if (!faceUpSeen) {
                        cardY7 += layout.cardHeight * layout.pileOffsetRatio;
                        faceUpSeen = true;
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

    /**
     * Starts moving cards from sourceStack to targetStack. Stacks 1-7 are tableau columns, 8-11
     * are foundations and 13 is the waste pile. The cards are taken off the source list right
     * away, and a velocity is set for each one so that it reaches its aim in 0.2 seconds. The
     * method ends in MOVE_CARD state, and the moved cards wait in movingCards with no pile owning
     * them.
     */
    public void startCardsToStack() {
        AppContext.platform.debug("GameWorld","func:start_CardsToStack -> SourceStack:" + sourceStack);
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
            // The cards taken run from index pickIndex to the end of column1, so pickIndex is the
            // index of the first moved card and must be between 0 and the column size. The same
            // rule holds for columns 2-7 below.
            for (int i = pickIndex; i < column1.size(); i++)
                movingCards.add(column1.get(i));

            // Removal runs from the end down to pickIndex so that removing one entry doesn't shift
            // the indices still to be removed.
            for (int i = column1.size() - 1; i >= pickIndex; i--)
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
            for (int i = pickIndex; i < column2.size(); i++)
                movingCards.add(column2.get(i));

            for (int i = column2.size() - 1; i >= pickIndex; i--)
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
            for (int i = pickIndex; i < column3.size(); i++)
                movingCards.add(column3.get(i));

            for (int i = column3.size() - 1; i >= pickIndex; i--)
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
            for (int i = pickIndex; i < column4.size(); i++)
                movingCards.add(column4.get(i));

            for (int i = column4.size() - 1; i >= pickIndex; i--)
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
            for (int i = pickIndex; i < column5.size(); i++)
                movingCards.add(column5.get(i));

            for (int i = column5.size() - 1; i >= pickIndex; i--)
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
            for (int i = pickIndex; i < column6.size(); i++)
                movingCards.add(column6.get(i));

            for (int i = column6.size() - 1; i >= pickIndex; i--)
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
            for (int i = pickIndex; i < column7.size(); i++)
                movingCards.add(column7.get(i));

            for (int i = column7.size() - 1; i >= pickIndex; i--)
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
        if (!vegasMode) {
            if (sourceStack == 13) {
                if (targetStack < 8) {
                    score += 5;
                } else {
                    playScoreSound();
                    score += 10;
                }
            }
            // This test also takes in waste moves to a foundation, since 13 is not below 8. For
            // those the tableau rule doesn't fire, so the waste branch above is the only one that
            // scores them.
            if (sourceStack < 8 && targetStack >= 8) {
                playScoreSound();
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
                playScoreSound();
                score += 5;
            }
            if (sourceStack >= 8 && sourceStack <= 11 && targetStack < 8) {
                score -= 5;
            }
        }

        if (!vegasMode && score < 0)
            score = 0;
        moveCount++;
        updateScoreText();
        // These three assignments reset the move animation to a fresh 0.2-second run.
        finishAction = 4;
        animElapsed = 0;
        animDuration = 0.2f;


        // While auto-completing the animation plays 1.5 times faster. The velocities scale up and
        // the duration scales down by the same factor, so the cards still end exactly on their
        // aims. For example, 0.2 / 1.5 is about 0.133 seconds.
        if (isAutoCompleting()) {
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

    /**
     * Finishes a move. It places every card in movingCards on targetStack, sets their final x and
     * y, appends their indices to the target pile, clears movingCards, and returns to READY. It
     * enters FLIP_CARD instead when the source column is left with a top card that is not enabled.
     * Any exception goes to resetAfterError, so a half-finished move is not left active.
     */
    public void endCardsToStack() {
        float h;
        float h2;
        try {
            AppContext.platform.debug("GameWorld","func:end_CardsToStack -> SourceStack:" + sourceStack);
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
            boolean needsFlip = false;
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
                        needsFlip = true;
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
                        needsFlip = true;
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
                        needsFlip = true;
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
                        needsFlip = true;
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
                        needsFlip = true;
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
                        needsFlip = true;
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
                        needsFlip = true;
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
            // moves made in vegasMode leave the score unchanged.
            if (needsFlip) {
                this.animElapsed = 0.0f;
                this.animDuration = this.layout.flipSpeed;
                this.finishAction = 0;
                this.state = GameState.FLIP_CARD;
                if (!this.vegasMode) {
                    this.score = 5 + this.score;
                    updateScoreText();
                }
            }

            this.dragging = false;

            this.cardPicked = false;

            // The drag offset is reset to zero before arrangeCards, so the layout is recomputed
            // from the origin.
            this.dragOffsetX = 0f;

            this.dragOffsetY = 0f;

            arrangeCards();

        } catch (Exception ex) {
            resetAfterError(ex);
        }

    }

    /**
     * Plays the escalating sound for quick successive actions. It only runs while sound is
     * enabled. Calls less than 5 seconds apart raise scoreSoundIndex, and a slower call resets it to 0.
     * Example: calls at seconds 100, 102 and 104 give counts n+1, n+2 and n+3, and a call at 110
     * gives 0. lastScoreSoundSecond stores the seconds value of the previous call.
     */
    public void playScoreSound() {
        if (layout.soundEnabled) {
            int n = getTotalSeconds();
            if (n - this.lastScoreSoundSecond < 5) {
                ++scoreSoundIndex;
                // The cap is 10 only while auto-completing, otherwise 9. Index 10 is the looped
                // sound, so it can only be reached while auto-completing.
                if (isAutoCompleting()) {
                    if (scoreSoundIndex >= 10) {
                        scoreSoundIndex = 10;
                    }
                } else if (scoreSoundIndex > 9) {
                    scoreSoundIndex = 9;
                }
            } else {
                scoreSoundIndex = 0;
            }
            // Indices 0 to 9 play once and stop any running loop at index 10. loopSoundId is
            // cleared so the loop can start again later.
            if (scoreSoundIndex <= 9) {
                layout.scoreSounds[scoreSoundIndex].play();
                if (loopSoundId != 0) {
                    layout.scoreSounds[10].stop(loopSoundId);
                }
                loopSoundId = 0;
            } else if (loopSoundId == 0) {
                loopSoundId = layout.scoreSounds[scoreSoundIndex].play();
            }
            this.lastScoreSoundSecond = n;
        }
    }


    /**
     * Sets allRevealed once all 52 cards are enabled and the stock, waste and moving piles are all
     * empty. The outer check makes this a one-way latch: it is never set back to false here.
     */
    public void checkGameWon() {
        if (!allRevealed) {
            int localCards = 0;
            // Assumes every slot of cards is filled. A null entry would throw.
            for (int i = 0; i < 52; i++)
                if (cards[i].isEnabled())
                    localCards++;

            if (localCards == 52 && stockPile.size() == 0
                    && wastePile.size() == 0
                    && movingCards.size() == 0) {
                allRevealed = true;
            }
        }
    }

    /**
     * Moves the lowest-valued top tableau card towards a foundation by simulating a tap on it,
     * then checks whether all four foundations are full. Runs one card per call until
     * autoCompleteDone is set.
     */
    private void autoComplete() {
        AppContext.platform.debug("GameWorld", "func:autoComplete");
        if (!this.autoCompleteDone) {
            float targetY;
            int column;
            // Start above any card value so the first non-empty column always wins; column 0
            // afterwards means no tableau card qualified.
            int minValue = 14;
            if (this.column1.size() <= 0 || this.cards[this.column1.get(this.column1.size() - 1)].getValue() >= 14) {
                targetY = 0.0f;
                column = 0;
            } else {
                minValue = this.cards[this.column1.get(this.column1.size() - 1)].getValue();
                targetY = this.cards[this.column1.get(this.column1.size() - 1)].getY();
                column = 1;
            }
            // The strict less-than keeps the leftmost column on ties, e.g. two aces in columns 2
            // and 5 pick column 2.
            if (this.column2.size() > 0 && this.cards[this.column2.get(this.column2.size() - 1)].getValue() < minValue) {
                minValue = this.cards[this.column2.get(this.column2.size() - 1)].getValue();
                column = 2;
                targetY = this.cards[this.column2.get(this.column2.size() - 1)].getY();
            }
            if (this.column3.size() > 0 && this.cards[this.column3.get(this.column3.size() - 1)].getValue() < minValue) {
                minValue = this.cards[this.column3.get(this.column3.size() - 1)].getValue();
                column = 3;
                targetY = this.cards[this.column3.get(this.column3.size() - 1)].getY();
            }
            if (this.column4.size() > 0 && this.cards[this.column4.get(this.column4.size() - 1)].getValue() < minValue) {
                minValue = this.cards[this.column4.get(this.column4.size() - 1)].getValue();
                column = 4;
                targetY = this.cards[this.column4.get(this.column4.size() - 1)].getY();
            }
            if (this.column5.size() > 0 && this.cards[this.column5.get(this.column5.size() - 1)].getValue() < minValue) {
                minValue = this.cards[this.column5.get(this.column5.size() - 1)].getValue();
                column = 5;
                targetY = this.cards[this.column5.get(this.column5.size() - 1)].getY();
            }
            if (this.column6.size() > 0 && this.cards[this.column6.get(this.column6.size() - 1)].getValue() < minValue) {
                minValue = this.cards[this.column6.get(this.column6.size() - 1)].getValue();
                column = 6;
                targetY = this.cards[this.column6.get(this.column6.size() - 1)].getY();
            }
            // Column 7 is the last candidate, so minValue is not needed after this point.
            if (this.column7.size() > 0 && this.cards[this.column7.get(this.column7.size() - 1)].getValue() < minValue) {
                column = 7;
                targetY = this.cards[this.column7.get(this.column7.size() - 1)].getY();
            }
            if (column != 0) {
                // Taps the centre of the chosen card: its column's x plus half a card width, and
                // its own y plus half a card height, so the selection lands inside that card.
                selectCardsAt(this.tableauX[column - 1] + (this.layout.cardWidth * 0.5f), (this.layout.cardHeight * 0.5f) + targetY);
                prepareMoveCards();
                moveCards(0.0f, 0.0f);
            }
            this.solitaire.requestInfoUpdate();
        }
        // Thirteen cards in each of the four foundations means all 52 cards are home and the game
        // is won.
        if (this.foundation1.size() >= 13 && this.foundation2.size() >= 13 && this.foundation3.size() >= 13 && this.foundation4.size() >= 13) {
            if (!isAutoCompleteDone()) {
                this.solitaire.requestInfoUpdate();
                // loopSoundId is cleared after use so the win sound plays only once per game.
                if (this.loopSoundId != 0) {
                    this.layout.scoreSounds[10].play(this.loopSoundId);
                    this.loopSoundId = 0L;
                }
            }
            this.autoCompleteDone = true;
        }
    }

    /**
     * Writes every snapshot, plus one for the current board, to "cards_moves.txt" as a JSON array.
     * Nothing is written once the game is won.
     */
    public void persistHistory() {
        if (this.foundation1.size() < 13 || this.foundation2.size() < 13 || this.foundation3.size() < 13 || this.foundation4.size() < 13) {
            // Appends the live board as a temporary last snapshot so the file includes it; it is
            // removed again at the end of this method.
            int penalties = penaltyCount;
            addMove();
            if (this.moveHistory.size() > 0) {
                JSONArray mainArray = new JSONArray();
                for (int j = 0; j < this.moveHistory.size(); j++) {
                    MoveList moveList = this.moveHistory.get(j);
                    JSONArray tableau1Array = new JSONArray();
                    JSONArray tableau2Array = new JSONArray();
                    JSONArray tableau3Array = new JSONArray();
                    JSONArray tableau4Array = new JSONArray();
                    JSONArray tableau5Array = new JSONArray();
                    JSONArray tableau6Array = new JSONArray();
                    JSONArray tableau7Array = new JSONArray();
                    JSONArray foundation1Array = new JSONArray();
                    JSONArray foundation2Array = new JSONArray();
                    JSONArray foundation3Array = new JSONArray();
                    JSONArray foundation4Array = new JSONArray();
                    JSONArray stockStackArray = new JSONArray();
                    JSONArray stockStackRevealedArray = new JSONArray();
                    JSONObject moveStackObj = new JSONObject();
                    // Each snapshot lists all 52 cards; cardIds holds the card id at each slot
                    // and piles the pile code it sits in.
                    for (int i = 0; i < 52; i++) {
                        Card boardCard = new Card();
                        boardCard.setId(moveList.cardIds[i]);
                        boardCard.setValue(this.cards[boardCard.getId()].getValue());
                        boardCard.setSymbol(this.cards[boardCard.getId()].getSymbol());
                        // The per-slot flag is stored as "revealed", i.e. whether the card lies
                        // face up.
                        boardCard.setEnabled(moveList.isFlagged(i));
                        JSONObject cardObj = new JSONObject();
                        try {
                            cardObj.put("id", boardCard.getId());
                            cardObj.put("value", boardCard.getValue());
                            cardObj.put("color", boardCard.getSymbol());
                            cardObj.put("revealed", boardCard.isEnabled());
                        } catch (Exception cardJsonException) {
                            cardJsonException.printStackTrace();
                            return;
                        }
                        // Pile codes: 1-7 tableau, 8-11 foundations, 12 stock, 13 waste. Any other
                        // code leaves the card out of the output.
                        if (moveList.piles[i] == 1) {
                            tableau1Array.put(cardObj);
                        } else if (moveList.piles[i] == 2) {
                            tableau2Array.put(cardObj);
                        } else if (moveList.piles[i] == 3) {
                            tableau3Array.put(cardObj);
                        } else if (moveList.piles[i] == 4) {
                            tableau4Array.put(cardObj);
                        } else if (moveList.piles[i] == 5) {
                            tableau5Array.put(cardObj);
                        } else if (moveList.piles[i] == 6) {
                            tableau6Array.put(cardObj);
                        } else if (moveList.piles[i] == 7) {
                            tableau7Array.put(cardObj);
                        } else if (moveList.piles[i] == 8) {
                            foundation1Array.put(cardObj);
                        } else if (moveList.piles[i] == 9) {
                            foundation2Array.put(cardObj);
                        } else if (moveList.piles[i] == 10) {
                            foundation3Array.put(cardObj);
                        } else if (moveList.piles[i] == 11) {
                            foundation4Array.put(cardObj);
                        } else if (moveList.piles[i] == 12) {
                            stockStackArray.put(cardObj);
                        } else if (moveList.piles[i] == 13) {
                            stockStackRevealedArray.put(cardObj);
                        }
                    }
                    try {
                        moveStackObj.put("tableStack1", tableau1Array);
                        moveStackObj.put("tableStack2", tableau2Array);
                        moveStackObj.put("tableStack3", tableau3Array);
                        moveStackObj.put("tableStack4", tableau4Array);
                        moveStackObj.put("tableStack5", tableau5Array);
                        moveStackObj.put("tableStack6", tableau6Array);
                        moveStackObj.put("tableStack7", tableau7Array);
                        moveStackObj.put("foundationStack1", foundation1Array);
                        moveStackObj.put("foundationStack2", foundation2Array);
                        moveStackObj.put("foundationStack3", foundation3Array);
                        moveStackObj.put("foundationStack4", foundation4Array);
                        moveStackObj.put("stockStack", stockStackArray);
                        moveStackObj.put("stockStackRevealed", stockStackRevealedArray);
                        // The snapshot's score, move count and seconds are saved as the current
                        // score, move and timer.
                        moveStackObj.put("currentScore", moveList.getScore());
                        moveStackObj.put("currentMove", moveList.getMoveCount());
                        moveStackObj.put("currentTimer", moveList.getTotalSeconds());
                        mainArray.put(moveStackObj);
                    } catch (Exception moveStackException) {
                        moveStackException.printStackTrace();
                        return;
                    }
                }
                // Only a non-empty history is written, so an empty board never overwrites the
                // file.
                if (mainArray.length() > 0) {
                    String historyJson = mainArray.toString();
                    if (historyJson != null && historyJson.length() > 0 && AppContext.files.isStorageAvailable()) {
                        BufferedWriter writer = null;
                        try {
                            writer = new BufferedWriter(new OutputStreamWriter(AppContext.files.getFile("cards_moves.txt").openOutput(false)));
                            writer.write(historyJson);
                        } catch (Exception writerException) {
                            writerException.printStackTrace();
                        } finally {
                            // Closing runs in finally so the stream is released even when the
                            // write fails.
                            StreamUtils.closeQuietly(writer);
                        }
                    }
                }
            }
            // Drops the temporary snapshot added by addMove() above, leaving the history as it was
            // before the call.
            this.moveHistory.remove(this.moveHistory.size() - 1);
            penaltyCount = penalties;
        }
    }

    /**
     * Restarts the current deal rather than stepping back one move: every snapshot except the
     * first is dropped, the board is rebuilt from the first one, and counters and score reset as
     * for a new game. Always returns false.
     */
    public boolean undo() {
        resetClock();
        this.canUndo = false;
        // Stops at index 1, so the starting snapshot at index 0 survives; with an empty history
        // nothing below the size check runs.
        for (int i = this.moveHistory.size() - 1; i > 0; i--) {
            this.moveHistory.remove(i);
        }
        this.score = 0;
        this.animTime = 0.0f;
        this.seconds = 0;
        this.minutes = 0;
        if (this.moveHistory.size() > 0) {
            if (this.layout.soundEnabled) {
                this.layout.undoSounds[0].play();
            }
            // movingCards must be empty here because it is refilled with exactly 52 ids and then
            // removed from index 51 down.
            for (int i = this.movingCards.size() - 1; i >= 0; i--) {
                this.movingCards.remove(i);
            }
            while (this.column1.size() > 0) {
                this.column1.remove(this.column1.size() - 1);
            }
            while (this.column2.size() > 0) {
                this.column2.remove(this.column2.size() - 1);
            }
            while (this.column3.size() > 0) {
                this.column3.remove(this.column3.size() - 1);
            }
            while (this.column4.size() > 0) {
                this.column4.remove(this.column4.size() - 1);
            }
            while (this.column5.size() > 0) {
                this.column5.remove(this.column5.size() - 1);
            }
            while (this.column6.size() > 0) {
                this.column6.remove(this.column6.size() - 1);
            }
            while (this.column7.size() > 0) {
                this.column7.remove(this.column7.size() - 1);
            }
            while (this.foundation1.size() > 0) {
                this.foundation1.remove(this.foundation1.size() - 1);
            }
            while (this.foundation2.size() > 0) {
                this.foundation2.remove(this.foundation2.size() - 1);
            }
            while (this.foundation3.size() > 0) {
                this.foundation3.remove(this.foundation3.size() - 1);
            }
            while (this.foundation4.size() > 0) {
                this.foundation4.remove(this.foundation4.size() - 1);
            }
            while (this.wastePile.size() > 0) {
                this.wastePile.remove(this.wastePile.size() - 1);
            }
            while (this.stockPile.size() > 0) {
                this.stockPile.remove(this.stockPile.size() - 1);
            }
            // Pile codes: 1-7 tableau, 8-11 foundations, 12 stock, 13 waste.
            MoveList topMove = this.moveHistory.get(this.moveHistory.size() - 1);
            // Cards are placed in snapshot order, so within one pile earlier slots end up lower in
            // the stack.
            for (int i = 0; i < 52; i++) {
                this.movingCards.add((int) topMove.cardIds[i]);
                this.cards[this.movingCards.get(i).intValue()].setEnabled(topMove.isFlagged(i));
                if (topMove.piles[i] < 8) {
                    this.cards[this.movingCards.get(i).intValue()].setX(this.tableauX[topMove.piles[i] - 1]);
                    // getPileSize is read before this card is added to its column, so it equals
                    // the number of cards already there. Example: the third card of a column sits
                    // at tableauTop + cardHeight * 2 * pileOffsetRatio.
                    this.cards[this.movingCards.get(i).intValue()].setY(this.tableauTop + (this.layout.cardHeight * getPileSize(topMove.piles[i]) * this.layout.pileOffsetRatio));
                } else if (topMove.piles[i] >= 8 && topMove.piles[i] < 12) {
                    this.cards[this.movingCards.get(i).intValue()].setX(this.foundationX[topMove.piles[i] - 8]);
                    this.cards[this.movingCards.get(i).intValue()].setY(this.foundationY[topMove.piles[i] - 8]);
                } else if (topMove.piles[i] == 13) {
                    this.cards[this.movingCards.get(i).intValue()].setX(this.wasteX);
                    this.cards[this.movingCards.get(i).intValue()].setY(this.wasteY);
                } else if (topMove.piles[i] == 12) {
                    this.cards[this.movingCards.get(i).intValue()].setX(this.stockX);
                    this.cards[this.movingCards.get(i).intValue()].setY(this.stockY);
                    // Stock cards are always restored face down, whatever flag the snapshot holds.
                    this.cards[this.movingCards.get(i).intValue()].setEnabled(false);
                }
                if (topMove.piles[i] == 1) {
                    this.column1.add((int) topMove.cardIds[i]);
                }
                if (topMove.piles[i] == 2) {
                    this.column2.add((int) topMove.cardIds[i]);
                }
                if (topMove.piles[i] == 3) {
                    this.column3.add((int) topMove.cardIds[i]);
                }
                if (topMove.piles[i] == 4) {
                    this.column4.add((int) topMove.cardIds[i]);
                }
                if (topMove.piles[i] == 5) {
                    this.column5.add((int) topMove.cardIds[i]);
                }
                if (topMove.piles[i] == 6) {
                    this.column6.add((int) topMove.cardIds[i]);
                }
                if (topMove.piles[i] == 7) {
                    this.column7.add((int) topMove.cardIds[i]);
                }
                if (topMove.piles[i] == 8) {
                    this.foundation1.add((int) topMove.cardIds[i]);
                }
                if (topMove.piles[i] == 9) {
                    this.foundation2.add((int) topMove.cardIds[i]);
                }
                if (topMove.piles[i] == 10) {
                    this.foundation3.add((int) topMove.cardIds[i]);
                }
                if (topMove.piles[i] == 11) {
                    this.foundation4.add((int) topMove.cardIds[i]);
                }
                if (topMove.piles[i] == 13) {
                    this.wastePile.add((int) topMove.cardIds[i]);
                }
                if (topMove.piles[i] == 12) {
                    this.stockPile.add((int) topMove.cardIds[i]);
                }
            }
            // Assumes exactly the 52 ids added above; removing from the end avoids shifting
            // elements.
            for (int i = 51; i >= 0; i--) {
                this.movingCards.remove(i);
            }
            // Fans the top three waste cards: the top card sits two fan offsets right of wasteX,
            // the next one offset right, the third at wasteX. With two cards only the top one
            // shifts by one offset.
            if (this.wastePile.size() >= 3) {
                this.cards[this.wastePile.get(this.wastePile.size() - 1).intValue()].setX(this.wasteX + (2.0f * this.layout.cardWidth * this.layout.fanOffsetRatio));
                this.cards[this.wastePile.get(this.wastePile.size() - 2).intValue()].setX(this.wasteX + (1.0f * this.layout.cardWidth * this.layout.fanOffsetRatio));
            } else if (this.wastePile.size() == 2) {
                this.cards[this.wastePile.get(this.wastePile.size() - 1).intValue()].setX(this.wasteX + (1.0f * this.layout.cardWidth * this.layout.fanOffsetRatio));
            }
            resetAnimState();
            // Read after canUndo was set to false at the start, so only allRevealed,
            // foundationsFull and moveCount decide this.
            if (!this.allRevealed && !this.foundationsFull && !this.canUndo && this.moveCount > 0) {
                this.winRun = 0;
                this.winRunActive = false;
                this.layout.resetStreak();
            }
            this.score = 0;
            this.moveCount = 0;
            this.animTime = 0.0f;
            this.seconds = 0;
            this.minutes = 0;
            this.lastPenaltySecond = 0;
            this.autoCompleting = false;
            this.autoCompleteDone = false;
            this.foundationsFull = false;
            this.stockLocked = false;
            this.allRevealed = false;
            GameFlags.gamesStarted++;
            // Toggled on every restart so alternating games can differ.
            this.flipParity = !this.flipParity;
            // Vegas scoring charges 52 points for the deal. When cumulative, it is taken from the
            // last stored Vegas score, e.g. 30 becomes -22. Otherwise the score starts at -52.
            if (this.layout.vegasScoring) {
                this.vegasMode = true;
                if (this.layout.vegasScoreCumulative) {
                    this.score = this.layout.getLastVegasScore() - 52;
                } else {
                    this.score = -52;
                }
                // Stored right away so the next cumulative deal builds on this value even if no
                // move is made.
                this.layout.setLastVegasScore(this.score);
            } else {
                this.vegasMode = false;
                this.score = 0;
            }
            if (this.layout.drawThree) {
                this.drawThree = true;
            } else {
                this.drawThree = false;
            }
            this.drawOneRecycles = 0;
            this.recycleCount = 0;
            this.lastScoreSoundSecond = 0;
            this.scoreSoundIndex = 0;
            // Marks the deal animation as still to run.
            this.dealPending = true;
            this.timeBonusAdded = false;
            updateScoreText();
            updateTimeText();
            setupAnimationCards(0);
            this.winRecorded = false;
            this.state = GameState.READY;
            this.solitaire.requestInfoUpdate();
        }
        return false;
    }

    /**
     * Restores the board from the saved moves file; every saved state but the
     * last one is pushed into the move history.
     */
    public boolean restoreGame() {
        // The clock is reset and undo is switched off before anything is read, so both stay that
        // way even when the restore fails partway.
        resetClock();
        canUndo = false;

        // Every pile is emptied from the last index down, so each remove takes the tail of its
        // list and no element shifts. The move history and in-flight lists are cleared too, so
        // nothing from the previous game survives.
        for (int l1 = column1.size() - 1; l1 >= 0; l1--) {
            column1.remove(l1);
        }
        for (int m1 = column2.size() - 1; m1 >= 0; m1--) {
            column2.remove(m1);
        }
        for (int l4 = column3.size() - 1; l4 >= 0; l4--) {
            column3.remove(l4);
        }
        for (int m4 = column4.size() - 1; m4 >= 0; m4--) {
            column4.remove(m4);
        }
        for (int l5 = column5.size() - 1; l5 >= 0; l5--) {
            column5.remove(l5);
        }
        for (int m5 = column6.size() - 1; m5 >= 0; m5--) {
            column6.remove(m5);
        }
        for (int l6 = column7.size() - 1; l6 >= 0; l6--) {
            column7.remove(l6);
        }

        for (int m6 = foundation1.size() - 1; m6 >= 0; m6--) {
            foundation1.remove(m6);
        }
        for (int l7 = foundation2.size() - 1; l7 >= 0; l7--) {
            foundation2.remove(l7);
        }
        for (int m7 = foundation3.size() - 1; m7 >= 0; m7--) {
            foundation3.remove(m7);
        }
        for (int l8 = foundation4.size() - 1; l8 >= 0; l8--) {
            foundation4.remove(l8);
        }

        for (int m8 = stockPile.size() - 1; m8 >= 0; m8--) {
            stockPile.remove(m8);
        }
        for (int l9 = wastePile.size() - 1; l9 >= 0; l9--) {
            wastePile.remove(l9);
        }
        for (int m9 = movingCards.size() - 1; m9 >= 0; m9--) {
            movingCards.remove(m9);
        }
        for (int l10 = dealtIds.size() - 1; l10 >= 0; l10--) {
            dealtIds.remove(l10);
        }
        for (int m10 = moveHistory.size() - 1; m10 >= 0; m10--) {
            moveHistory.remove(m10);
        }
        resetAnimState();

        // canUndo was cleared just above, so this branch depends only on the all-revealed flag,
        // the full-foundations flag and whether any moves were made.
        if (!allRevealed && !foundationsFull && !canUndo && moveCount > 0) {
            winRun = 0;
            winRunActive = false;
            // The streak is reset only when the abandoned game had at least one move and was not
            // a full-foundations or all-revealed game.
            layout.resetStreak();
        }

        // The missing-file check comes before the storage check. With no saved file, a fresh deal
        // starts at once, using the "Winning" set when layout.allWinning is on and "Random"
        // otherwise. The method still returns false, because nothing was restored.
        if (!AppContext.files.getFile("cards_moves.txt").exists()) {
            resetGame(layout.allWinning ? "Winning" : "Random");
            return false;
        }
        if (!AppContext.files.isStorageAvailable()) {
            return false;
        }
        StringBuilder jsonText = new StringBuilder();
        BufferedReader reader = null;
        // The whole file is joined into one string without line breaks, since the content is
        // parsed as a single JSON array. A read error returns false before any pile is refilled,
        // so the board is left empty from the clearing above.
        try {
            // 从文件中读取json数据，存入到一个字符串中
            reader = new BufferedReader(new
                    InputStreamReader(AppContext.files.getFile("cards_moves.txt").read()));
            String line;
            while ((line = reader.readLine()) != null) {
                jsonText.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeQuietly(reader);
        }
        // Any parse error or bad card entry below lands in the catch at the end and returns false.
        // The piles may then be left holding a partially restored snapshot.
        try {
            int l1;
            for (l1 = movingCards.size() - 1; l1 >= 0; l1--) {
                movingCards.remove(l1);
            }
            for (l1 = moveHistory.size() - 1; l1 >= 0; l1--) {
                moveHistory.remove(l1);
            }

            JSONArray all = new JSONArray(jsonText.toString());
            int l2 = 0;
            // Each array element is a complete board snapshot in play order. That is why every
            // pile is cleared again at the start of each pass, rather than added to.
            while (l2 < all.length()) {
                for (int l3 = column1.size() - 1; l3 >= 0; l3--) {
                    column1.remove(l3);
                }
                for (int m3 = column2.size() - 1; m3 >= 0; m3--) {
                    column2.remove(m3);
                }
                for (int l4 = column3.size() - 1; l4 >= 0; l4--) {
                    column3.remove(l4);
                }
                for (int m4 = column4.size() - 1; m4 >= 0; m4--) {
                    column4.remove(m4);
                }
                for (int l5 = column5.size() - 1; l5 >= 0; l5--) {
                    column5.remove(l5);
                }
                for (int m5 = column6.size() - 1; m5 >= 0; m5--) {
                    column6.remove(m5);
                }
                for (int l6 = column7.size() - 1; l6 >= 0; l6--) {
                    column7.remove(l6);
                }

                for (int m6 = foundation1.size() - 1; m6 >= 0; m6--) {
                    foundation1.remove(m6);
                }
                for (int l7 = foundation2.size() - 1; l7 >= 0; l7--) {
                    foundation2.remove(l7);
                }
                for (int m7 = foundation3.size() - 1; m7 >= 0; m7--) {
                    foundation3.remove(m7);
                }
                for (int l8 = foundation4.size() - 1; l8 >= 0; l8--) {
                    foundation4.remove(l8);
                }
                for (int m8 = stockPile.size() - 1; m8 >= 0; m8--) {
                    stockPile.remove(m8);
                }
                for (int l9 = wastePile.size() - 1; l9 >= 0; l9--) {
                    wastePile.remove(l9);
                }

                JSONObject item = all.getJSONObject(l2);

                JSONArray t1 = JsonUtil.optJSONArray(item, "tableStack1", null);
                JSONArray t2 = JsonUtil.optJSONArray(item, "tableStack2", null);
                JSONArray t3 = JsonUtil.optJSONArray(item, "tableStack3", null);
                JSONArray t4 = JsonUtil.optJSONArray(item, "tableStack4", null);
                JSONArray t5 = JsonUtil.optJSONArray(item, "tableStack5", null);
                JSONArray t6 = JsonUtil.optJSONArray(item, "tableStack6", null);
                JSONArray t7 = JsonUtil.optJSONArray(item, "tableStack7", null);
                JSONArray f1 = JsonUtil.optJSONArray(item, "foundationStack1", null);
                JSONArray f2 = JsonUtil.optJSONArray(item, "foundationStack2", null);
                JSONArray f3 = JsonUtil.optJSONArray(item, "foundationStack3", null);
                JSONArray f4 = JsonUtil.optJSONArray(item, "foundationStack4", null);
                JSONArray st = JsonUtil.optJSONArray(item, "stockStack", null);
                JSONArray wa = JsonUtil.optJSONArray(item, "stockStackRevealed", null);
                // A missing counter reads as 0, so an entry without timing or score data restarts
                // those values from zero.
                int timer  = JsonUtil.optInt(item, "currentTimer", 0);
                int move   = JsonUtil.optInt(item, "currentMove", 0);
                int score2 = JsonUtil.optInt(item, "currentScore", 0);

                score = score2;
                moveCount = move;
                // The saved timer is a count of seconds and is split into whole minutes and the
                // remainder. For example, 125 gives minutes = 2 and seconds = 5.
                minutes = timer / 60;
                seconds = timer - minutes * 60;

                // The same copy step is repeated for every pile below. The saved fields are copied
                // onto the existing entry in cards at that id instead of storing the new Card, so
                // cards must already hold an object for each id. Ids must fall in 0..51, or the
                // index throws and the restore fails. A missing "color" defaults to 'a', and a
                // missing "revealed" defaults to face-down.
                for (int l10 = 0; l10 < t1.length(); l10++) {
                    JSONObject cj = JsonUtil.optJSONObjectAt(t1, l10);
                    Card c = new Card();
                    c.setId(JsonUtil.optInt(cj, "id", 0));
                    c.setValue(JsonUtil.optInt(cj, "value", 0));
                    c.setSymbol((char) JsonUtil.optInt(cj, "color", 'a'));
                    c.setEnabled(JsonUtil.optBoolean(cj, "revealed", false));
                    AppContext.platform.log("GameWorld", "");
                    cards[c.getId()].setId(c.getId());
                    cards[c.getId()].setValue(c.getValue());
                    cards[c.getId()].setSymbol(c.getSymbol());
                    cards[c.getId()].setEnabled(c.isEnabled());
                    // Each pile stores only card ids, in the order saved, so the last id added is
                    // the top card of that pile.
                    column1.add(Integer.valueOf(c.getId()));
                }
                for (int l10 = 0; l10 < t2.length(); l10++) {
                    JSONObject cj = JsonUtil.optJSONObjectAt(t2, l10);
                    Card c = new Card();
                    c.setId(JsonUtil.optInt(cj, "id", 0));
                    c.setValue(JsonUtil.optInt(cj, "value", 0));
                    c.setSymbol((char) JsonUtil.optInt(cj, "color", 'a'));
                    c.setEnabled(JsonUtil.optBoolean(cj, "revealed", false));
                    AppContext.platform.log("GameWorld", "");
                    cards[c.getId()].setId(c.getId());
                    cards[c.getId()].setValue(c.getValue());
                    cards[c.getId()].setSymbol(c.getSymbol());
                    cards[c.getId()].setEnabled(c.isEnabled());
                    column2.add(Integer.valueOf(c.getId()));
                }
                for (int l10 = 0; l10 < t3.length(); l10++) {
                    JSONObject cj = JsonUtil.optJSONObjectAt(t3, l10);
                    Card c = new Card();
                    c.setId(JsonUtil.optInt(cj, "id", 0));
                    c.setValue(JsonUtil.optInt(cj, "value", 0));
                    c.setSymbol((char) JsonUtil.optInt(cj, "color", 'a'));
                    c.setEnabled(JsonUtil.optBoolean(cj, "revealed", false));
                    AppContext.platform.log("GameWorld", "");
                    cards[c.getId()].setId(c.getId());
                    cards[c.getId()].setValue(c.getValue());
                    cards[c.getId()].setSymbol(c.getSymbol());
                    cards[c.getId()].setEnabled(c.isEnabled());
                    column3.add(Integer.valueOf(c.getId()));
                }
                for (int l10 = 0; l10 < t4.length(); l10++) {
                    JSONObject cj = JsonUtil.optJSONObjectAt(t4, l10);
                    Card c = new Card();
                    c.setId(JsonUtil.optInt(cj, "id", 0));
                    c.setValue(JsonUtil.optInt(cj, "value", 0));
                    c.setSymbol((char) JsonUtil.optInt(cj, "color", 'a'));
                    c.setEnabled(JsonUtil.optBoolean(cj, "revealed", false));
                    AppContext.platform.log("GameWorld", "");
                    cards[c.getId()].setId(c.getId());
                    cards[c.getId()].setValue(c.getValue());
                    cards[c.getId()].setSymbol(c.getSymbol());
                    cards[c.getId()].setEnabled(c.isEnabled());
                    column4.add(Integer.valueOf(c.getId()));
                }
                for (int l10 = 0; l10 < t5.length(); l10++) {
                    JSONObject cj = JsonUtil.optJSONObjectAt(t5, l10);
                    Card c = new Card();
                    c.setId(JsonUtil.optInt(cj, "id", 0));
                    c.setValue(JsonUtil.optInt(cj, "value", 0));
                    c.setSymbol((char) JsonUtil.optInt(cj, "color", 'a'));
                    c.setEnabled(JsonUtil.optBoolean(cj, "revealed", false));
                    AppContext.platform.log("GameWorld", "");
                    cards[c.getId()].setId(c.getId());
                    cards[c.getId()].setValue(c.getValue());
                    cards[c.getId()].setSymbol(c.getSymbol());
                    cards[c.getId()].setEnabled(c.isEnabled());
                    column5.add(Integer.valueOf(c.getId()));
                }
                for (int l10 = 0; l10 < t6.length(); l10++) {
                    JSONObject cj = JsonUtil.optJSONObjectAt(t6, l10);
                    Card c = new Card();
                    c.setId(JsonUtil.optInt(cj, "id", 0));
                    c.setValue(JsonUtil.optInt(cj, "value", 0));
                    c.setSymbol((char) JsonUtil.optInt(cj, "color", 'a'));
                    c.setEnabled(JsonUtil.optBoolean(cj, "revealed", false));
                    AppContext.platform.log("GameWorld", "");
                    cards[c.getId()].setId(c.getId());
                    cards[c.getId()].setValue(c.getValue());
                    cards[c.getId()].setSymbol(c.getSymbol());
                    cards[c.getId()].setEnabled(c.isEnabled());
                    column6.add(Integer.valueOf(c.getId()));
                }
                for (int l10 = 0; l10 < t7.length(); l10++) {
                    JSONObject cj = JsonUtil.optJSONObjectAt(t7, l10);
                    Card c = new Card();
                    c.setId(JsonUtil.optInt(cj, "id", 0));
                    c.setValue(JsonUtil.optInt(cj, "value", 0));
                    c.setSymbol((char) JsonUtil.optInt(cj, "color", 'a'));
                    c.setEnabled(JsonUtil.optBoolean(cj, "revealed", false));
                    AppContext.platform.log("GameWorld", "");
                    cards[c.getId()].setId(c.getId());
                    cards[c.getId()].setValue(c.getValue());
                    cards[c.getId()].setSymbol(c.getSymbol());
                    cards[c.getId()].setEnabled(c.isEnabled());
                    column7.add(Integer.valueOf(c.getId()));
                }
                for (int l10 = 0; l10 < f1.length(); l10++) {
                    JSONObject cj = JsonUtil.optJSONObjectAt(f1, l10);
                    Card c = new Card();
                    c.setId(JsonUtil.optInt(cj, "id", 0));
                    c.setValue(JsonUtil.optInt(cj, "value", 0));
                    c.setSymbol((char) JsonUtil.optInt(cj, "color", 'a'));
                    c.setEnabled(JsonUtil.optBoolean(cj, "revealed", false));
                    AppContext.platform.log("GameWorld", "");
                    cards[c.getId()].setId(c.getId());
                    cards[c.getId()].setValue(c.getValue());
                    cards[c.getId()].setSymbol(c.getSymbol());
                    cards[c.getId()].setEnabled(c.isEnabled());
                    foundation1.add(Integer.valueOf(c.getId()));
                }
                for (int l10 = 0; l10 < f2.length(); l10++) {
                    JSONObject cj = JsonUtil.optJSONObjectAt(f2, l10);
                    Card c = new Card();
                    c.setId(JsonUtil.optInt(cj, "id", 0));
                    c.setValue(JsonUtil.optInt(cj, "value", 0));
                    c.setSymbol((char) JsonUtil.optInt(cj, "color", 'a'));
                    c.setEnabled(JsonUtil.optBoolean(cj, "revealed", false));
                    AppContext.platform.log("GameWorld", "");
                    cards[c.getId()].setId(c.getId());
                    cards[c.getId()].setValue(c.getValue());
                    cards[c.getId()].setSymbol(c.getSymbol());
                    cards[c.getId()].setEnabled(c.isEnabled());
                    foundation2.add(Integer.valueOf(c.getId()));
                }
                for (int l10 = 0; l10 < f3.length(); l10++) {
                    JSONObject cj = JsonUtil.optJSONObjectAt(f3, l10);
                    Card c = new Card();
                    c.setId(JsonUtil.optInt(cj, "id", 0));
                    c.setValue(JsonUtil.optInt(cj, "value", 0));
                    c.setSymbol((char) JsonUtil.optInt(cj, "color", 'a'));
                    c.setEnabled(JsonUtil.optBoolean(cj, "revealed", false));
                    AppContext.platform.log("GameWorld", "");
                    cards[c.getId()].setId(c.getId());
                    cards[c.getId()].setValue(c.getValue());
                    cards[c.getId()].setSymbol(c.getSymbol());
                    cards[c.getId()].setEnabled(c.isEnabled());
                    foundation3.add(Integer.valueOf(c.getId()));
                }
                for (int l10 = 0; l10 < f4.length(); l10++) {
                    JSONObject cj = JsonUtil.optJSONObjectAt(f4, l10);
                    Card c = new Card();
                    c.setId(JsonUtil.optInt(cj, "id", 0));
                    c.setValue(JsonUtil.optInt(cj, "value", 0));
                    c.setSymbol((char) JsonUtil.optInt(cj, "color", 'a'));
                    c.setEnabled(JsonUtil.optBoolean(cj, "revealed", false));
                    AppContext.platform.log("GameWorld", "");
                    cards[c.getId()].setId(c.getId());
                    cards[c.getId()].setValue(c.getValue());
                    cards[c.getId()].setSymbol(c.getSymbol());
                    cards[c.getId()].setEnabled(c.isEnabled());
                    foundation4.add(Integer.valueOf(c.getId()));
                }
                for (int l10 = 0; l10 < st.length(); l10++) {
                    JSONObject cj = JsonUtil.optJSONObjectAt(st, l10);
                    Card c = new Card();
                    c.setId(JsonUtil.optInt(cj, "id", 0));
                    c.setValue(JsonUtil.optInt(cj, "value", 0));
                    c.setSymbol((char) JsonUtil.optInt(cj, "color", 'a'));
                    c.setEnabled(JsonUtil.optBoolean(cj, "revealed", false));
                    AppContext.platform.log("GameWorld", "");
                    cards[c.getId()].setId(c.getId());
                    cards[c.getId()].setValue(c.getValue());
                    cards[c.getId()].setSymbol(c.getSymbol());
                    cards[c.getId()].setEnabled(c.isEnabled());
                    // Stock and waste are filled with the same copy step, from the keys
                    // "stockStack" and "stockStackRevealed".
                    stockPile.add(Integer.valueOf(c.getId()));
                }
                for (int l10 = 0; l10 < wa.length(); l10++) {
                    JSONObject cj = JsonUtil.optJSONObjectAt(wa, l10);
                    Card c = new Card();
                    c.setId(JsonUtil.optInt(cj, "id", 0));
                    c.setValue(JsonUtil.optInt(cj, "value", 0));
                    c.setSymbol((char) JsonUtil.optInt(cj, "color", 'a'));
                    c.setEnabled(JsonUtil.optBoolean(cj, "revealed", false));
                    AppContext.platform.log("GameWorld", "");
                    cards[c.getId()].setId(c.getId());
                    cards[c.getId()].setValue(c.getValue());
                    cards[c.getId()].setSymbol(c.getSymbol());
                    cards[c.getId()].setEnabled(c.isEnabled());
                    wastePile.add(Integer.valueOf(c.getId()));
                }

                // Every snapshot except the last is pushed into the move history as an undo point.
                // The last one is left on the board as the current position, so a file with one
                // entry restores a board with nothing to undo.
                if (l2 < all.length() - 1) {
                    addMove();
                }
                AppContext.platform.log("GameWorld", "a looper over");
                l2++;
            }
            // These resets run only after every snapshot has loaded, so a failed parse leaves the
            // old flag values in place.
            animTime = 0.0F;
            lastPenaltySecond = 0;
            autoCompleting = false;
            autoCompleteDone = false;
            foundationsFull = false;
            allRevealed = false;
            vegasMode = false;
            GameFlags.gamesStarted++;
            // The parity flips on every successful restore, not just on some of them.
            flipParity = !flipParity;
            // vegasMode was cleared a few lines up, but here it is set again from the Vegas
            // scoring option, so that option decides its final value.
            if (layout.vegasScoring) {
                vegasMode = true;
            } else {
                vegasMode = false;
            }
            // drawThree follows the draw-three option and is set again on every restore.
            if (layout.drawThree) {
                drawThree = true;
            } else {
                drawThree = false;
            }
            drawOneRecycles = 0;
            recycleCount = 0;
            lastScoreSoundSecond = 0;
            scoreSoundIndex = 0;
            dealPending = false;
            timeBonusAdded = false;
            // The score and time texts are refreshed only after score, moveCount, minutes and
            // seconds hold their restored values.
            updateScoreText();
            updateTimeText();
            // The layout orientation is applied after the board is rebuilt, so the cards are
            // positioned from the restored piles.
            changeOrientation(layout.orientation);
            winRecorded = false;
            // The state returns to READY only at the very end, after all the restored data is in
            // place. The info update is requested only when the restore has succeeded.
            state = GameState.READY;
            solitaire.requestInfoUpdate();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns whether the top card of tableau column cIdx (1 to 7) is face-up. An empty column, or
     * an index outside 1 to 7, gives false.
     */
    private boolean isTopCardRevealed(int cIdx) {
        boolean revealed = false;
        if (cIdx == 1 && column1.size() > 0) {
            revealed = cards[column1.get(column1.size() - 1)].isEnabled();
        }
        if (cIdx == 2 && column2.size() > 0) {
            revealed = cards[column2.get(column2.size() - 1)].isEnabled();
        }
        if (cIdx == 3 && column3.size() > 0) {
            revealed = cards[column3.get(column3.size() - 1)].isEnabled();
        }
        if (cIdx == 4 && column4.size() > 0) {
            revealed = cards[column4.get(column4.size() - 1)].isEnabled();
        }
        if (cIdx == 5 && column5.size() > 0) {
            revealed = cards[column5.get(column5.size() - 1)].isEnabled();
        }
        if (cIdx == 6 && column6.size() > 0) {
            revealed = cards[column6.get(column6.size() - 1)].isEnabled();
        }
        if (cIdx == 7 && column7.size() > 0) {
            revealed = cards[column7.get(column7.size() - 1)].isEnabled();
        }
        return revealed;
    }

    /**
     * Returns the Y of the top card of tableau column i, where i runs from 1 to 7. An empty
     * column, or any i outside 1 to 7, yields tableauTop, so a card dropped there lands at the
     * head of the column.
     */
    private float getPileTopY(int i) {

        float pileTopY = tableauTop;

        // Each branch reads the last element of its column, because the last id added is the card
        // drawn on top.
        if (i == 1) {
            int size = column1.size();
            if (size > 0) {
                pileTopY = cards[column1.get(size - 1)].getY();
            }
        }
        if (i == 2) {
            int size = column2.size();
            if (size > 0) {
                pileTopY = cards[column2.get(size - 1)].getY();
            }
        }
        if (i == 3) {
            int size = column3.size();
            if (size > 0) {
                pileTopY = cards[column3.get(size - 1)].getY();
            }
        }
        if (i == 4) {
            int size = column4.size();
            if (size > 0) {
                pileTopY = cards[column4.get(size - 1)].getY();
            }
        }
        if (i == 5) {
            int size = column5.size();
            if (size > 0) {
                pileTopY = cards[column5.get(size - 1)].getY();
            }
        }
        if (i == 6) {
            int size = column6.size();
            if (size > 0) {
                pileTopY = cards[column6.get(size - 1)].getY();
            }
        }
        if (i == 7) {
            int size = column7.size();
            if (size > 0) {
                pileTopY = cards[column7.get(size - 1)].getY();
            }
        }

        return pileTopY;
    }

    /**
     * Column numbers are 1-based here, unlike tableauX, which is 0-based. Any other value returns
     * 0, the same as an empty column.
     */
    private int getPileSize(int i) {
        if (i == 1) {
            return column1.size();
        } else if (i == 2) {
            return column2.size();
        } else if (i == 3) {
            return column3.size();
        } else if (i == 4) {
            return column4.size();
        } else if (i == 5) {
            return column5.size();
        } else if (i == 6) {
            return column6.size();
        } else if (i == 7) {
            return column7.size();
        }
        return 0;
    }

    /**
     * Clears per-card motion and landing values, the drag flag and the drag offset before a new
     * layout is animated.
     */
    private void resetAnimState() {

        // The bound of 25 matches the length of landingX, the shortest of the three arrays, so
        // the loop stays in range for all of them. velocityX and velocityY entries from 25 to 51
        // are left as they were.
        for (int i = 0; i < 25; i++) {
            velocityX[i] = 0.0f;
            velocityY[i] = 0.0f;
            landingX[i] = 0.0f;
        }

        cardPicked = false;
        dragging = false;
        dragOffsetX = 0;
        dragOffsetY = 0;
    }

    /**
     * Deals a random Klondike layout. Column k gets k cards, which makes 28 on the tableau, and
     * the remaining 24 go to the stock, for 52 in all. Every card starts disabled, and only the
     * last card added to each column is enabled.
     */
    private void dealRandomCards() {
        AppContext.platform.debug("GameWorld", "func:initiateCards_random");

        // each pile draws random card ids until it finds one that has not been dealt yet
        for (int t = 0; t < 1; t++) {
            boolean dealt = false;
            while (!dealt) {
                // This is rejection sampling. It redraws until it finds an id not in dealtIds, so
                // the later piles take more retries as the deck fills.
                int random = randomInt(0, 51);
                boolean exist = false;
                // dealtIds is the only record of which ids are used. It must be empty before this
                // runs, or the while loops can run out of free ids and never end.
                for (int i = dealtIds.size() - 1; i >= 0; i--) {
                    if (dealtIds.get(i) == random) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    cards[random].setId(random);
                    cards[random].setX(tableauX[0]);
                    // Each card sits one offset lower than the one before it. For example, with a
                    // cardHeight of 100 and a pileOffsetRatio of 0.2, the card at t = 2 lands at
                    // tableauTop + 40.
                    cards[random].setY(tableauTop + t * layout.cardHeight * layout.pileOffsetRatio);
                    cards[random].setValue(rankOf(random));
                    cards[random].setSymbol(suitOf(random));
                    cards[random].setEnabled(false);
                    column1.add(random);
                    dealtIds.add(random);
                    dealt = true;
                }
            }
        }
        // Only the top card of the column is enabled. It is the face-up card the player can act
        // on.
        cards[column1.get(column1.size() - 1)].setEnabled(true);

        for (int t = 0; t < 2; t++) {
            boolean dealt = false;
            while (!dealt) {
                int random = randomInt(0, 51);
                boolean exist = false;
                for (int i = dealtIds.size() - 1; i >= 0; i--) {
                    if (dealtIds.get(i) == random) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    cards[random].setId(random);
                    cards[random].setX(tableauX[1]);
                    cards[random].setY(tableauTop + t * layout.cardHeight * layout.pileOffsetRatio);
                    cards[random].setValue(rankOf(random));
                    cards[random].setSymbol(suitOf(random));
                    cards[random].setEnabled(false);
                    column2.add(random);
                    dealtIds.add(random);
                    dealt = true;
                }
            }
        }
        cards[column2.get(column2.size() - 1)].setEnabled(true);

        for (int t = 0; t < 3; t++) {
            boolean dealt = false;
            while (!dealt) {
                int random = randomInt(0, 51);
                boolean exist = false;
                for (int i = dealtIds.size() - 1; i >= 0; i--) {
                    if (dealtIds.get(i) == random) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    cards[random].setId(random);
                    cards[random].setX(tableauX[2]);
                    cards[random].setY(tableauTop + t * layout.cardHeight * layout.pileOffsetRatio);
                    cards[random].setValue(rankOf(random));
                    cards[random].setSymbol(suitOf(random));
                    cards[random].setEnabled(false);
                    column3.add(random);
                    dealtIds.add(random);
                    dealt = true;
                }
            }
        }
        cards[column3.get(column3.size() - 1)].setEnabled(true);

        for (int t = 0; t < 4; t++) {
            boolean dealt = false;
            while (!dealt) {
                int random = randomInt(0, 51);
                boolean exist = false;
                for (int i = dealtIds.size() - 1; i >= 0; i--) {
                    if (dealtIds.get(i) == random) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    cards[random].setId(random);
                    cards[random].setX(tableauX[3]);
                    cards[random].setY(tableauTop + t * layout.cardHeight * layout.pileOffsetRatio);
                    cards[random].setValue(rankOf(random));
                    cards[random].setSymbol(suitOf(random));
                    cards[random].setEnabled(false);
                    column4.add(random);
                    dealtIds.add(random);
                    dealt = true;
                }
            }
        }
        cards[column4.get(column4.size() - 1)].setEnabled(true);

        for (int t = 0; t < 5; t++) {
            boolean dealt = false;
            while (!dealt) {
                int random = randomInt(0, 51);
                boolean exist = false;
                for (int i = dealtIds.size() - 1; i >= 0; i--) {
                    if (dealtIds.get(i) == random) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    cards[random].setId(random);
                    cards[random].setX(tableauX[4]);
                    cards[random].setY(tableauTop + t * layout.cardHeight * layout.pileOffsetRatio);
                    cards[random].setValue(rankOf(random));
                    cards[random].setSymbol(suitOf(random));
                    cards[random].setEnabled(false);
                    column5.add(random);
                    dealtIds.add(random);
                    dealt = true;
                }
            }
        }
        cards[column5.get(column5.size() - 1)].setEnabled(true);

        for (int t = 0; t < 6; t++) {
            boolean dealt = false;
            while (!dealt) {
                int random = randomInt(0, 51);
                boolean exist = false;
                for (int i = dealtIds.size() - 1; i >= 0; i--) {
                    if (dealtIds.get(i) == random) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    cards[random].setId(random);
                    cards[random].setX(tableauX[5]);
                    cards[random].setY(tableauTop + t * layout.cardHeight * layout.pileOffsetRatio);
                    cards[random].setValue(rankOf(random));
                    cards[random].setSymbol(suitOf(random));
                    cards[random].setEnabled(false);
                    column6.add(random);
                    dealtIds.add(random);
                    dealt = true;
                }
            }
        }
        cards[column6.get(column6.size() - 1)].setEnabled(true);

        for (int t = 0; t < 7; t++) {
            boolean dealt = false;
            while (!dealt) {
                int random = randomInt(0, 51);
                boolean exist = false;
                for (int i = dealtIds.size() - 1; i >= 0; i--) {
                    if (dealtIds.get(i) == random) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    cards[random].setId(random);
                    cards[random].setX(tableauX[6]);
                    cards[random].setY(tableauTop + t * layout.cardHeight * layout.pileOffsetRatio);
                    cards[random].setValue(rankOf(random));
                    cards[random].setSymbol(suitOf(random));
                    cards[random].setEnabled(false);
                    column7.add(random);
                    dealtIds.add(random);
                    dealt = true;
                }
            }
        }
        cards[column7.get(column7.size() - 1)].setEnabled(true);

        // Stock cards are stacked at one point and left disabled. Together, the 28 tableau cards
        // and these 24 account for all 52 ids.
        for (int t = 0; t < 24; t++) {
            boolean dealt = false;
            while (!dealt) {
                int random = randomInt(0, 51);
                boolean exist = false;
                for (int i = dealtIds.size() - 1; i >= 0; i--) {
                    if (dealtIds.get(i) == random) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    cards[random].setId(random);
                    cards[random].setX(stockX);
                    cards[random].setY(stockY);
                    cards[random].setValue(rankOf(random));
                    cards[random].setSymbol(suitOf(random));
                    cards[random].setEnabled(false);
                    stockPile.add(random);
                    dealtIds.add(random);
                    dealt = true;
                }
            }
        }
        // The animation setup needs every column filled first, because it reads specific indexes
        // in each one.
        setupAnimationCards(0);
        dealing = true;
    }

    public int getWinId() {
        return winId;
    }

    /**
     * Setting an id here makes the next loadWinLayout use it instead of picking one at random. The
     * winIdPreset flag records that choice for that single call.
     */
    public void setWinId(int winId) {

        this.winId = winId;
        winIdPreset = true;
    }

    /**
     * Loads a fixed deal from an asset file. The file is chosen by winId, which is either
     * preset through setWinId or drawn at random.
     */
    public void loadWinLayout() {
        if (!winIdPreset) {
            winId = randomInt(1, 323);
        }

        // The flag is cleared so that a preset id is used only once. The next load without a
        // setWinId call picks at random again.
        winIdPreset = false;
        AppContext.platform.debug("GameWorld", "func:initiateCards_win" + " id -> " + winId);


        BinaryAsset inputStream = AppContext.files.getAssetFile("data/winablegames/solitaire" + winId + ".txt");
        BufferedReader fileReader = new BufferedReader(inputStream.reader());

        // each line holds one card id: the first 28 fill the tableau columns, the rest go to the stock
        String line = "";
        int counter = 0;
        int count = 0;

        try {
            // count is the line index. Lines 0, 1–2, 3–5, 6–9, 10–14, 15–20 and 21–27 fill columns
            // 1 to 7, giving each column k exactly k cards. Every line from 28 onward goes to the
            // stock.
            while ((line = fileReader.readLine()) != null) {

                // Each line must be a bare integer that is a valid index into cards. A line that
                // does not parse throws NumberFormatException, which the IOException handler below
                // does not catch.
                int id = Integer.parseInt(line);
                cards[id].setId(id);
                cards[id].setValue(rankOf(id));
                cards[id].setSymbol(suitOf(id));
                cards[id].setEnabled(false);

                // Column 1 holds a single card. It keeps counter at 0 and is enabled straight
                // away, so the counter is already 0 when column 2 starts.
                if (count == 0) {
                    column1.add(cards[id].getId());
                    cards[id].setX(tableauX[0]);
                    cards[id].setY(tableauTop + counter * layout.cardHeight * layout.pileOffsetRatio);
                    cards[id].setEnabled(true);
                }
                if (count >= 1 && count <= 2) {
                    column2.add(cards[id].getId());
                    cards[id].setX(tableauX[1]);
                    cards[id].setY(tableauTop + counter * layout.cardHeight * layout.pileOffsetRatio);
                    // counter is the card's position within its column. It is reset on the
                    // column's last card, so the next column starts at the top again.
                    counter++;

                    // The last card of each range is the top card, so it is the only one enabled.
                    // This matches dealRandomCards.
                    if (count == 2) {
                        cards[id].setEnabled(true);
                        counter = 0;
                    }
                }
                if (count >= 3 && count <= 5) {
                    column3.add(cards[id].getId());
                    cards[id].setX(tableauX[2]);
                    cards[id].setY(tableauTop + counter * layout.cardHeight * layout.pileOffsetRatio);
                    counter++;

                    if (count == 5) {
                        cards[id].setEnabled(true);
                        counter = 0;
                    }
                }
                if (count >= 6 && count <= 9) {
                    column4.add(cards[id].getId());
                    cards[id].setX(tableauX[3]);
                    cards[id].setY(tableauTop + counter * layout.cardHeight * layout.pileOffsetRatio);
                    counter++;

                    if (count == 9) {
                        cards[id].setEnabled(true);
                        counter = 0;
                    }
                }
                if (count >= 10 && count <= 14) {
                    column5.add(cards[id].getId());
                    cards[id].setX(tableauX[4]);
                    cards[id].setY(tableauTop + counter * layout.cardHeight * layout.pileOffsetRatio);
                    counter++;

                    if (count == 14) {
                        cards[id].setEnabled(true);
                        counter = 0;
                    }
                }
                if (count >= 15 && count <= 20) {
                    column6.add(cards[id].getId());
                    cards[id].setX(tableauX[5]);
                    cards[id].setY(tableauTop + counter * layout.cardHeight * layout.pileOffsetRatio);
                    counter++;

                    if (count == 20) {
                        cards[id].setEnabled(true);
                        counter = 0;
                    }
                }
                if (count >= 21 && count <= 27) {
                    column7.add(cards[id].getId());
                    cards[id].setX(tableauX[6]);
                    cards[id].setY(tableauTop + counter * layout.cardHeight * layout.pileOffsetRatio);
                    counter++;

                    if (count == 27) {
                        cards[id].setEnabled(true);
                        counter = 0;
                    }
                }
                // Stock cards keep the disabled state set above.
                if (count >= 28) {
                    stockPile.add(cards[id].getId());
                    cards[id].setX(stockX);
                    cards[id].setY(stockY);

                }
                count++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            fileReader.close();
        } catch (IOException e) {
            e.printStackTrace();

        }

        // Unlike a random deal, a loaded layout leaves dealing set to false.
        setupAnimationCards(0);
        dealing = false;

    }

    /**
     * Sets up the deal animation for the 28 tableau cards when cardID is 0. Each card flies from
     * the stock position to its place in the column. Every column k must already hold at least k
     * cards, or the get calls throw.
     */
    public void setupAnimationCards(int cardID) {
        AppContext.platform.debug("GameWorld", "setupAnimationCards");
        if (isDealEnabled() && cardID == 0) {
            float x = stockX;
            float y = stockY;
            // The animations follow the deal row by row in a diagonal order: one card from column
            // 1, then one from column 2 and one from column 3, and so on. Delays rise by 0.01 per
            // card, so the last of the 28 starts 0.27 after the first.
            cardAnims[0].configure(cards[column1.get(0)].getId(), cards[column1.get(0)].isEnabled(), x, y,
                    cards[column1.get(0)].getX(), cards[column1.get(0)].getY(), 0);
            cardAnims[1].configure(cards[column2.get(0)].getId(), cards[column2.get(0)].isEnabled(), x, y,
                    cards[column2.get(0)].getX(), cards[column2.get(0)].getY(), .01f);
            cardAnims[2].configure(cards[column3.get(0)].getId(), cards[column3.get(0)].isEnabled(), x, y,
                    cards[column3.get(0)].getX(), cards[column3.get(0)].getY(), .02f);
            cardAnims[3].configure(cards[column2.get(1)].getId(), cards[column2.get(1)].isEnabled(), x, y,
                    cards[column2.get(1)].getX(), cards[column2.get(1)].getY(), .03f);
            cardAnims[4].configure(cards[column4.get(0)].getId(), cards[column4.get(0)].isEnabled(), x, y,
                    cards[column4.get(0)].getX(), cards[column4.get(0)].getY(), .04f);
            cardAnims[5].configure(cards[column3.get(1)].getId(), cards[column3.get(1)].isEnabled(), x, y,
                    cards[column3.get(1)].getX(), cards[column3.get(1)].getY(), .05f);
            cardAnims[6].configure(cards[column5.get(0)].getId(), cards[column5.get(0)].isEnabled(), x, y,
                    cards[column5.get(0)].getX(), cards[column5.get(0)].getY(), .06f);
            cardAnims[7].configure(cards[column4.get(1)].getId(), cards[column4.get(1)].isEnabled(), x, y,
                    cards[column4.get(1)].getX(), cards[column4.get(1)].getY(), .07f);
            cardAnims[8].configure(cards[column3.get(2)].getId(), cards[column3.get(2)].isEnabled(), x, y,
                    cards[column3.get(2)].getX(), cards[column3.get(2)].getY(), .08f);
            cardAnims[9].configure(cards[column6.get(0)].getId(), cards[column6.get(0)].isEnabled(), x, y,
                    cards[column6.get(0)].getX(), cards[column6.get(0)].getY(), .09f);
            cardAnims[10].configure(cards[column5.get(1)].getId(), cards[column5.get(1)].isEnabled(), x, y,
                    cards[column5.get(1)].getX(), cards[column5.get(1)].getY(), .10f);
            cardAnims[11].configure(cards[column7.get(0)].getId(), cards[column7.get(0)].isEnabled(), x, y,
                    cards[column7.get(0)].getX(), cards[column7.get(0)].getY(), .11f);
            cardAnims[12].configure(cards[column4.get(2)].getId(), cards[column4.get(2)].isEnabled(), x, y,
                    cards[column4.get(2)].getX(), cards[column4.get(2)].getY(), .12f);
            cardAnims[13].configure(cards[column6.get(1)].getId(), cards[column6.get(1)].isEnabled(), x, y,
                    cards[column6.get(1)].getX(), cards[column6.get(1)].getY(), .13f);
            cardAnims[14].configure(cards[column5.get(2)].getId(), cards[column5.get(2)].isEnabled(), x, y,
                    cards[column5.get(2)].getX(), cards[column5.get(2)].getY(), .14f);
            cardAnims[15].configure(cards[column7.get(1)].getId(), cards[column7.get(1)].isEnabled(), x, y,
                    cards[column7.get(1)].getX(), cards[column7.get(1)].getY(), .15f);
            cardAnims[16].configure(cards[column4.get(3)].getId(), cards[column4.get(3)].isEnabled(), x, y,
                    cards[column4.get(3)].getX(), cards[column4.get(3)].getY(), .16f);
            cardAnims[17].configure(cards[column6.get(2)].getId(), cards[column6.get(2)].isEnabled(), x, y,
                    cards[column6.get(2)].getX(), cards[column6.get(2)].getY(), .17f);
            cardAnims[18].configure(cards[column5.get(3)].getId(), cards[column5.get(3)].isEnabled(), x, y,
                    cards[column5.get(3)].getX(), cards[column5.get(3)].getY(), .18f);
            cardAnims[19].configure(cards[column7.get(2)].getId(), cards[column7.get(2)].isEnabled(), x, y,
                    cards[column7.get(2)].getX(), cards[column7.get(2)].getY(), .19f);
            cardAnims[20].configure(cards[column6.get(3)].getId(), cards[column6.get(3)].isEnabled(), x, y,
                    cards[column6.get(3)].getX(), cards[column6.get(3)].getY(), .20f);
            cardAnims[21].configure(cards[column5.get(4)].getId(), cards[column5.get(4)].isEnabled(), x, y,
                    cards[column5.get(4)].getX(), cards[column5.get(4)].getY(), .21f);
            cardAnims[22].configure(cards[column7.get(3)].getId(), cards[column7.get(3)].isEnabled(), x, y,
                    cards[column7.get(3)].getX(), cards[column7.get(3)].getY(), .22f);
            cardAnims[23].configure(cards[column6.get(4)].getId(), cards[column6.get(4)].isEnabled(), x, y,
                    cards[column6.get(4)].getX(), cards[column6.get(4)].getY(), .23f);
            cardAnims[24].configure(cards[column7.get(4)].getId(), cards[column7.get(4)].isEnabled(), x, y,
                    cards[column7.get(4)].getX(), cards[column7.get(4)].getY(), .24f);
            cardAnims[25].configure(cards[column6.get(5)].getId(), cards[column6.get(5)].isEnabled(), x, y,
                    cards[column6.get(5)].getX(), cards[column6.get(5)].getY(), .25f);
            cardAnims[26].configure(cards[column7.get(5)].getId(), cards[column7.get(5)].isEnabled(), x, y,
                    cards[column7.get(5)].getX(), cards[column7.get(5)].getY(), .26f);
            cardAnims[27].configure(cards[column7.get(6)].getId(), cards[column7.get(6)].isEnabled(), x, y,
                    cards[column7.get(6)].getX(), cards[column7.get(6)].getY(), .27f);

            // When undo is disabled, the deal is played out, with one of two sounds if sound is
            // on. Otherwise every animation is marked finished at once, so the cards appear in
            // place without moving.
            if (!canUndo) {
                if (layout.soundEnabled)
                    layout.cardBridgeSounds[randomInt(0, 1)].play();
            } else {
                for (int i = 0; i < 28; i++) {
                    cardAnims[i].setFinished(true);
                }
            }
        }
    }

    /**
     * Per-frame game tick: advances the game clock, takes the time
     * penalty outside Vegas scoring, detects completed foundations,
     * and on a win records it once and adds the time bonus.
     */
    private void tick(float delta) {
        // Lower bound on seconds for the time-bonus divisor. It keeps the division away from zero
        // and caps the bonus at 28000.
        int minSeconds = 25;

        // Time tracking: accumulate seconds, roll over into minutes
        if (!this.foundationsFull && !this.dealPending) {
            this.animTime += delta;
            // Any fraction past one second is discarded rather than carried. For example, 0.98 +
            // 0.05 resets to 0, so the clock can drift slightly slow at low frame rates.
            if (this.animTime >= 1.0F) {
                this.animTime = 0.0F;
                this.seconds++;
                this.updateTimeText();
            }

            // Outside Vegas scoring, lose 2 points every 10 seconds
            if (!this.vegasMode && this.seconds - this.lastPenaltySecond >= 10) {
                this.score -= 2;
                // Score is clamped at 0. penaltyCount grows only when the deduction actually left
                // a positive score, so at most the points really taken are recorded.
                if (this.score <= 0) {
                    this.score = 0;
                } else {
                    this.penaltyCount += 2;
                }
                this.updateScoreText();
                // The penalty mark is moved to now, so the next deduction needs another full ten
                // seconds.
                this.lastPenaltySecond = this.seconds;
            }

            // Roll seconds into minutes
            if (this.seconds >= 60) {
                this.seconds = 0;
                // lastPenaltySecond is shifted back by 60 together with the seconds counter. For example,
                // a mark at 55 becomes -5, so the next penalty at 5 s still lands ten seconds
                // later, and the gap survives the minute roll-over.
                this.lastPenaltySecond -= 60;
                this.minutes++;
                this.updateTimeText();
            }

            // All foundations complete
            if (this.foundation1.size() >= 13 && this.foundation2.size() >= 13
                    && this.foundation3.size() >= 13 && this.foundation4.size() >= 13) {
                this.foundationsFull = true;
            }
        }

        // Win handling: record the win once, then add the time bonus once
        if (this.allRevealed && this.foundationsFull) {
            // winRecorded guards the win bookkeeping so streak and win counters are incremented
            // once per game. resetGame clears it again after the new deal.
            if (!this.winRecorded) {
                this.winRecorded = true;
                // winRun counts consecutive wins. It starts counting on the first win
                // (winRun == 0) or when a streak is already running (winRunActive). resetGame
                // zeroes both when an unfinished started game is abandoned.
                if (this.winRunActive || this.winRun == 0) {
                    this.winRun++;
                    this.winRunActive = true;
                }
                // The stored streak is incremented only once the run length reaches it, so it acts
                // as a best-streak counter rather than growing on every win.
                if (this.winRun >= this.layout.getStreak()) {
                    this.layout.incrementStreak();
                }
                this.layout.incrementWins();
                this.adShown = true;
            }

            // timeBonusAdded is cleared only in resetGame, so the bonus is added exactly once per game
            // even though tick keeps running after the win.
            if (!this.timeBonusAdded) {
                // The total time is taken from seconds (within the current minute) plus
                // minutes*60. Because the roll-over step has already run this frame, seconds is
                // below 60 here.
                int totalTime = this.seconds;
                if (this.minutes > 0) {
                    totalTime += this.minutes * 60;
                }
                // Time bonus is 700000 divided by the elapsed seconds, with the divisor floored at
                // minSeconds (25). For example, 140 s adds 5000 and 10 s adds 28000 (700000 / 25),
                // so a very fast win cannot make the bonus unbounded.
                this.score = 700000 / (totalTime > minSeconds ? totalTime : minSeconds) + this.score;
                this.updateScoreText();
                this.timeBonusAdded = true;
                this.setWinScreenPending(true);
            }
        }
    }

    private void resetClock() {
        this.setTutorialShown(false);
        this.setIdleStartTime(System.currentTimeMillis());
        this.setWon(false);
    }

    /**
     * Clears all piles and counters, deals a new game and sets the state to READY.
     * @param gameType  "Random" deals a random shuffle,
     *                  anything else uses loadWinLayout (Vegas scoring always deals randomly).
     */
    public void resetGame(String gameType) {
        this.resetClock();
        AppContext.platform.debug("GameWorld", "func:resetGame -> gameType:" + gameType);

        // Every pile and history list is emptied from the end backwards. Removing from the tail of
        // an ArrayList avoids shifting elements and keeps indices valid while the loop runs.
        for(int i = this.column1.size() - 1; i >= 0; --i) {
            this.column1.remove(i);
        }
        for(int i = this.column2.size() - 1; i >= 0; --i) {
            this.column2.remove(i);
        }
        for(int i = this.column3.size() - 1; i >= 0; --i) {
            this.column3.remove(i);
        }
        for(int i = this.column4.size() - 1; i >= 0; --i) {
            this.column4.remove(i);
        }
        for(int i = this.column5.size() - 1; i >= 0; --i) {
            this.column5.remove(i);
        }
        for(int i = this.column6.size() - 1; i >= 0; --i) {
            this.column6.remove(i);
        }
        for(int i = this.column7.size() - 1; i >= 0; --i) {
            this.column7.remove(i);
        }
        for(int i = this.foundation1.size() - 1; i >= 0; --i) {
            this.foundation1.remove(i);
        }
        for(int i = this.foundation2.size() - 1; i >= 0; --i) {
            this.foundation2.remove(i);
        }
        for(int i = this.foundation3.size() - 1; i >= 0; --i) {
            this.foundation3.remove(i);
        }
        for(int i = this.foundation4.size() - 1; i >= 0; --i) {
            this.foundation4.remove(i);
        }
        for(int i = this.stockPile.size() - 1; i >= 0; --i) {
            this.stockPile.remove(i);
        }
        for(int i = this.wastePile.size() - 1; i >= 0; --i) {
            this.wastePile.remove(i);
        }
        for(int i = this.movingCards.size() - 1; i >= 0; --i) {
            this.movingCards.remove(i);
        }
        for(int i = this.dealtIds.size() - 1; i >= 0; --i) {
            this.dealtIds.remove(i);
        }
        for(int i = this.moveHistory.size() - 1; i >= 0; --i) {
            this.moveHistory.remove(i);
        }

        // Animation state is reset before the scores and counters below and before the new deal.
        this.resetAnimState();

        // Leaving a started, unfinished game resets the win count
        if (!this.allRevealed && !this.foundationsFull && !this.canUndo && this.moveCount > 0) {
            this.winRun = 0;
            this.winRunActive = false;
            this.layout.resetStreak();
        }

        this.score = 0;
        this.moveCount = 0;
        this.animTime = 0.0F;
        this.seconds = 0;
        this.minutes = 0;
        this.autoCompleting = false;
        this.autoCompleteDone = false;
        this.foundationsFull = false;
        this.stockLocked = false;
        this.allRevealed = false;
        GameFlags.gamesStarted++;
        // flipParity alternates on every reset.
        this.flipParity = !this.flipParity;

        // Under Vegas scoring each deal costs 52 points. In cumulative mode the cost is subtracted
        // from the last stored Vegas score, so successive games carry the balance. Otherwise each
        // game starts at -52. The new value is stored back immediately, so abandoning a game keeps
        // the charge.
        if (this.layout.vegasScoring) {
            this.vegasMode = true;
            if (this.layout.vegasScoreCumulative) {
                this.score = this.layout.getLastVegasScore() - 52;
            } else {
                this.score = -52;
            }
            this.layout.setLastVegasScore(this.score);
        } else {
            this.vegasMode = false;
            this.score = 0;
        }

        if (this.layout.drawThree) {
            this.drawThree = true;
        } else {
            this.drawThree = false;
        }

        this.drawOneRecycles = 0;
        this.recycleCount = 0;
        this.lastScoreSoundSecond = 0;
        this.scoreSoundIndex = 0;
        // dealPending pauses the clock in tick until it is cleared, so dealing time is not
        // counted.
        this.dealPending = true;
        this.timeBonusAdded = false;
        this.updateScoreText();
        this.updateTimeText();

        // Vegas games always deal a random shuffle regardless of gameType. Only non-Vegas games
        // honour a non-"Random" type through loadWinLayout.
        if (this.vegasMode) {
            this.dealRandomCards();
        } else {
            // gameType is dereferenced here, so a null value throws in non-Vegas mode; in Vegas
            // mode this branch is not reached.
            if (gameType.equals("Random")) {
                this.dealRandomCards();
            } else {
                this.loadWinLayout();
            }
        }

        // winRecorded is cleared after dealing, so the win bookkeeping in tick can run again for
        // this game.
        this.winRecorded = false;
        this.state = GameState.READY;
        this.solitaire.requestInfoUpdate();
    }

    /** Rank 1..13 of a card index (four consecutive indices per rank), 0 when out of range. */
    private int rankOf(int index) {
        // Card indices 0..51 group four consecutive indices per rank. For example, index 13 has
        // rank 4 and index 51 has rank 13. Negative indices fall into the first test and return 1,
        // and 52 or more returns 0.
        return index <= 3 ? 1 : (index >= 4 && index <= 7 ? 2 : (index >= 8 && index <= 11 ? 3
                : (index >= 12 && index <= 15 ? 4 : (index >= 16 && index <= 19 ? 5
                : (index >= 20 && index <= 23 ? 6 : (index >= 24 && index <= 27 ? 7
                : (index >= 28 && index <= 31 ? 8 : (index >= 32 && index <= 35 ? 9
                : (index >= 36 && index <= 39 ? 10 : (index >= 40 && index <= 43 ? 11
                : (index >= 44 && index <= 47 ? 12 : (index >= 48 && index <= 51 ? 13 : 0))))))))))));
    }

    /** Suit letter 'a'..'d' of a card index (index modulo 4), 'x' when out of range. */
    private char suitOf(int index) {
        // The suit letter is index modulo 4: 0→'a', 1→'b', 2→'c', 3→'d'. For example, index 14
        // gives 'c'. Any index outside 0..51 gives 'x'.
        return (char) (index != 0 && index != 4 && index != 8 && index != 12 && index != 16
                && index != 20 && index != 24 && index != 28 && index != 32 && index != 36
                && index != 40 && index != 44 && index != 48 ? (index != 1 && index != 5
                && index != 9 && index != 13 && index != 17 && index != 21
                && index != 25 && index != 29 && index != 33 && index != 37
                && index != 41 && index != 45 && index != 49 ? (index != 2
                && index != 6 && index != 10 && index != 14 && index != 18
                && index != 22 && index != 26 && index != 30 && index != 34
                && index != 38 && index != 42 && index != 46 && index != 50
                ? (index != 3 && index != 7 && index != 11 && index != 15
                && index != 19 && index != 23 && index != 27 && index != 31
                && index != 35 && index != 39 && index != 43 && index != 47
                && index != 51 ? 'x' : 'd') : 'c') : 'b') : 'a');
    }

    /** True when one suit is 'a' or 'c' and the other is 'b' or 'd'. */
    private boolean isAdjacentSuit(char first, char second) {
        // 'a' and 'c' form one group and 'b' and 'd' the other. The result is true only for a pair
        // from different groups, so 'x' or equal groups give false.
        return first == 'a' && (second == 'b' || second == 'd') || first == 'b' && (second == 'a' || second == 'c')
                || first == 'c' && (second == 'b' || second == 'd') || first == 'd' && (second == 'a' || second == 'c');
    }

    private int randomInt(int min, int max) {
        // Returns an integer in the inclusive range min..max. For example, min 0 and max 51 scales
        // random by 52 and floors, giving 0..51. It assumes max >= min.
        return (int)Math.floor(Math.random() * (double)(max - min + 1) + (double)min);
    }

    public boolean isAllRevealed() {
        return this.allRevealed;
    }

    public boolean isAutoCompleting() {
        return this.autoCompleting;
    }

    public boolean isAutoCompleteDone() {
        return this.autoCompleteDone;
    }

    public boolean isDragging() {
        return this.dragging;
    }

    public boolean isCardPicked() {
        return this.cardPicked;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public void setCardPicked(boolean cardPicked) {
        this.cardPicked = cardPicked;
    }

    public float getDragOffsetX() {
        return this.dragOffsetX;
    }

    public float getDragOffsetY() {
        return this.dragOffsetY;
    }

    public void setScrollX(float scrollX) {
        this.scrollX = scrollX;
    }

    public void setScrollY(float scrollY) {
        this.scrollY = scrollY;
    }

    public float getScrollX() {
        return this.scrollX;
    }

    public float getScrollY() {
        return this.scrollY;
    }

    public int getMoveCount() {
        return this.moveCount;
    }

    private void updateScoreText() {
        this.scoreText = "Score: " + this.score;
        this.hintText = "Moves: " + this.moveCount;
    }

    private void updateTimeText() {
        this.messageText = "Time: " + this.minutes;
        // Seconds are zero-padded to two digits. For example, 3 minutes 7 seconds shows "Time:
        // 3:07".
        if (this.seconds < 10) {
            this.messageText = this.messageText + ":0" + this.seconds;
        } else {
            this.messageText = this.messageText + ":" + this.seconds;
        }

        this.solitaire.requestInfoUpdate();
    }

    public int getScore() {
        return this.score;
    }

    public int getMinutes() {
        return this.minutes;
    }

    public int getSeconds() {
        return this.seconds;
    }

    public int getTotalSeconds() {
        return this.getMinutes() * 60 + this.getSeconds();
    }

    public void changeOrientation(int orientation) {
        AppContext.platform.log("GameWorld", "func:changeOrientation");
        // Orientation 1 rebuilds the base layout through initLayout. Orientation 2 uses
        // computeLayout. Any other value leaves the layout unchanged.
        if (orientation == 1) {
            this.initLayout();
        } else if (orientation == 2) {
            this.computeLayout();
        }

    }

    /**
     * Recompute the pile positions for the current orientation, mirrored
     * horizontally when alternate is true, then move every card onto its pile
     * and resize the animated cards.
     */
    public void layoutCards(boolean alternate) {
        int i;
        float baseY;
        // The alternate layout is the mirror image of the default one: tableau columns are
        // assigned right to left and the foundations sit on the opposite side. It follows
        // layout.leftHandMode when called from initLayout.
        if (alternate) {
            if (this.layout.orientation == 1) {
                this.foundationY[0] = (float) (this.layout.cardHeight * 0.5);
                this.foundationY[1] = (float) (this.layout.cardHeight * 0.5);
                this.foundationY[2] = (float) (this.layout.cardHeight * 0.5);
                this.foundationY[3] = (float) (this.layout.cardHeight * 0.5);
                this.foundationX[0] = this.layout.designWidth - this.layout.cardWidth * 4.0F;
                this.foundationX[1] = this.layout.designWidth - this.layout.cardWidth * 3.0F;
                this.foundationX[2] = this.layout.designWidth - this.layout.cardWidth * 2.0F;
                this.foundationX[3] = this.layout.designWidth - this.layout.cardWidth * 1.0F;

                // The tableau starts 2 card heights down (0.5 top margin plus 1.5), below the
                // foundation row. The value is truncated to whole units.
                this.tableauTop = (int) (0.5 * this.layout.cardHeight + this.layout.cardHeight * 1.5);
                this.tableauX[6] = 0.0F;
                this.tableauX[5] = this.layout.cardWidth * 1.0F + 0.0F + this.layout.cardGap * 1.0F;
                this.tableauX[4] = this.layout.cardWidth * 2.0F + 0.0F + this.layout.cardGap * 2.0F;
                this.tableauX[3] = this.layout.cardWidth * 3.0F + 0.0F + this.layout.cardGap * 3.0F;
                this.tableauX[2] = this.layout.cardWidth * 4.0F + 0.0F + this.layout.cardGap * 4.0F;
                this.tableauX[1] = this.layout.cardWidth * 5.0F + 0.0F + this.layout.cardGap * 5.0F;
                this.tableauX[0] = this.layout.cardWidth * 6.0F + 0.0F + this.layout.cardGap * 6.0F;
                this.stockX = this.tableauX[6];
                this.stockY = this.foundationY[0];
                this.wasteX = (int) (this.tableauX[5] + 0.0F + 0.15 * this.layout.cardWidth);
                this.wasteY = this.foundationY[0];
            } else {
                // In the second orientation the four foundations stack vertically. baseY puts the
                // bottom of the fourth card, with three gaps between cards and a 2-unit margin, at
                // the bottom of the scaled screen.
                baseY = this.layout.scaledHeight - 4.0F * this.layout.cardHeight - this.layout.pileOffsetRatio * 3.0F - 2.0F;
                this.foundationY[0] = baseY;
                this.foundationY[1] = this.layout.cardHeight + baseY + this.layout.pileOffsetRatio;
                this.foundationY[2] = this.layout.cardHeight * 2.0F + baseY + this.layout.pileOffsetRatio * 2.0F;
                this.foundationY[3] = this.layout.cardHeight * 3.0F + baseY + this.layout.pileOffsetRatio * 3.0F;

                this.foundationX[0] = this.layout.designWidth - this.layout.cardWidth - this.layout.cardGap;
                this.foundationX[1] = this.layout.designWidth - this.layout.cardWidth - this.layout.cardGap;
                this.foundationX[2] = this.layout.designWidth - this.layout.cardWidth - this.layout.cardGap;
                this.foundationX[3] = this.layout.designWidth - this.layout.cardWidth - this.layout.cardGap;
                this.tableauTop = baseY;
                // w spreads the columns so that the outer columns move out by up to six times a
                // sixth of a card width. This widens the row beyond the centred block, using the
                // extra width of this orientation.
                float w = this.layout.cardWidth / 6.0F;
                // The first term centres the seven cards and six gaps in designWidth. Each column
                // then adds its card width, gap and w offset.
                this.tableauX[0] = (this.layout.designWidth - 7.0F * this.layout.cardWidth - this.layout.cardGap * 6.0F) * 0.5F + this.layout.cardWidth * 0.0F + this.layout.cardGap * 0.0F + w * 0.0F;
                this.tableauX[1] = (this.layout.designWidth - 7.0F * this.layout.cardWidth - this.layout.cardGap * 6.0F) * 0.5F + this.layout.cardWidth * 1.0F + this.layout.cardGap * 1.0F + 1.0F * w;
                this.tableauX[2] = (this.layout.designWidth - 7.0F * this.layout.cardWidth - this.layout.cardGap * 6.0F) * 0.5F + this.layout.cardWidth * 2.0F + this.layout.cardGap * 2.0F + w * 2.0F;
                this.tableauX[3] = (this.layout.designWidth - 7.0F * this.layout.cardWidth - this.layout.cardGap * 6.0F) * 0.5F + this.layout.cardWidth * 3.0F + this.layout.cardGap * 3.0F + w * 3.0F;
                this.tableauX[4] = (this.layout.designWidth - 7.0F * this.layout.cardWidth - this.layout.cardGap * 6.0F) * 0.5F + this.layout.cardWidth * 4.0F + this.layout.cardGap * 4.0F + 4.0F * w;
                this.tableauX[5] = (this.layout.designWidth - 7.0F * this.layout.cardWidth - this.layout.cardGap * 6.0F) * 0.5F + this.layout.cardWidth * 5.0F + this.layout.cardGap * 5.0F + 5.0F * w;
                this.tableauX[6] = w * 6.0F + ((this.layout.designWidth - 7.0F * this.layout.cardWidth - this.layout.cardGap * 6.0F) * 0.5F + this.layout.cardWidth * 6.0F + this.layout.cardGap * 6.0F);
                this.stockX = this.layout.cardGap + 0.0F + this.layout.cardWidth * 0.55F;
                this.stockY = this.foundationY[2];
                this.wasteX = this.layout.cardGap + 0.0F + this.layout.cardWidth * 0.25F;
                this.wasteY = this.foundationY[0] + this.layout.cardHeight * 0.5F;
            }
        } else if (this.layout.orientation == 1) {
            this.foundationY[0] = (float) (this.layout.cardHeight * 0.5);
            this.foundationY[1] = (float) (this.layout.cardHeight * 0.5);
            this.foundationY[2] = (float) (this.layout.cardHeight * 0.5);
            this.foundationY[3] = (float) (this.layout.cardHeight * 0.5);
            this.foundationX[0] = 0.0F;
            this.foundationX[1] = this.layout.cardWidth * 1.0F + 0.0F;
            this.foundationX[2] = this.layout.cardWidth * 2.0F + 0.0F;
            this.foundationX[3] = this.layout.cardWidth * 3.0F + 0.0F;

            this.tableauTop = (int) (0.5 * this.layout.cardHeight + this.layout.cardHeight * 1.5);
            this.tableauX[0] = 0.0F;
            this.tableauX[1] = this.layout.cardWidth * 1.0F + 0.0F + this.layout.cardGap * 1.0F;
            this.tableauX[2] = this.layout.cardWidth * 2.0F + 0.0F + this.layout.cardGap * 2.0F;
            this.tableauX[3] = this.layout.cardWidth * 3.0F + 0.0F + this.layout.cardGap * 3.0F;
            this.tableauX[4] = this.layout.cardWidth * 4.0F + 0.0F + this.layout.cardGap * 4.0F;
            this.tableauX[5] = this.layout.cardWidth * 5.0F + 0.0F + this.layout.cardGap * 5.0F;
            this.tableauX[6] = this.layout.cardWidth * 6.0F + 0.0F + this.layout.cardGap * 6.0F;
            this.stockX = this.tableauX[6];
            this.stockY = this.foundationY[0];
            this.wasteX = (int) (this.tableauX[3] + 0.0F + 1.15 * this.layout.cardWidth);
            this.wasteY = this.foundationY[0];
        } else {
            baseY = this.layout.scaledHeight - 4.0F * this.layout.cardHeight - this.layout.pileOffsetRatio * 3.0F - 2.0F;
            this.foundationY[0] = baseY;
            this.foundationY[1] = this.layout.cardHeight + baseY + this.layout.pileOffsetRatio;
            this.foundationY[2] = this.layout.cardHeight * 2.0F + baseY + this.layout.pileOffsetRatio * 2.0F;
            this.foundationY[3] = this.layout.cardHeight * 3.0F + baseY + this.layout.pileOffsetRatio * 3.0F;

            this.foundationX[0] = this.layout.cardGap;
            this.foundationX[1] = this.layout.cardGap;
            this.foundationX[2] = this.layout.cardGap;
            this.foundationX[3] = this.layout.cardGap;
            this.tableauTop = baseY;
            float w = this.layout.cardWidth / 6.0F;
            // Mirror of the other-side spread: the offsets are subtracted from the centred
            // positions and the columns are numbered right to left.
            this.tableauX[6] = (this.layout.designWidth - 7.0F * this.layout.cardWidth - this.layout.cardGap * 6.0F) * 0.5F + this.layout.cardWidth * 0.0F + this.layout.cardGap * 0.0F - w * 6.0F;
            this.tableauX[5] = (this.layout.designWidth - 7.0F * this.layout.cardWidth - this.layout.cardGap * 6.0F) * 0.5F + this.layout.cardWidth * 1.0F + this.layout.cardGap * 1.0F - 5.0F * w;
            this.tableauX[4] = (this.layout.designWidth - 7.0F * this.layout.cardWidth - this.layout.cardGap * 6.0F) * 0.5F + this.layout.cardWidth * 2.0F + this.layout.cardGap * 2.0F - 4.0F * w;
            this.tableauX[3] = (this.layout.designWidth - 7.0F * this.layout.cardWidth - this.layout.cardGap * 6.0F) * 0.5F + this.layout.cardWidth * 3.0F + this.layout.cardGap * 3.0F - w * 3.0F;
            this.tableauX[2] = (this.layout.designWidth - 7.0F * this.layout.cardWidth - this.layout.cardGap * 6.0F) * 0.5F + this.layout.cardWidth * 4.0F + this.layout.cardGap * 4.0F - w * 2.0F;
            this.tableauX[1] = (this.layout.designWidth - 7.0F * this.layout.cardWidth - this.layout.cardGap * 6.0F) * 0.5F + this.layout.cardWidth * 5.0F + this.layout.cardGap * 5.0F - 1.0F * w;
            this.tableauX[0] = (this.layout.designWidth - 7.0F * this.layout.cardWidth - this.layout.cardGap * 6.0F) * 0.5F + this.layout.cardWidth * 6.0F + this.layout.cardGap * 6.0F - w * 0.0F;
            this.stockX = this.layout.designWidth - this.layout.cardWidth - this.layout.cardWidth * 0.55F;
            this.stockY = this.foundationY[2];
            this.wasteX = this.layout.designWidth - this.layout.cardWidth - this.layout.cardGap - this.layout.cardWidth * 1.15F;
            this.wasteY = this.foundationY[0] + this.layout.cardHeight * 0.5F;
        }

        for(i = 0; i < this.column1.size(); ++i) {
            this.cards[this.column1.get(i)].setX(this.tableauX[0]);
            // Tableau cards cascade downward by pileOffsetRatio of a card height each. With the
            // default ratio of 0.1, the sixth card (i = 5) sits half a card height below the top.
            this.cards[this.column1.get(i)].setY(this.tableauTop + (float)i * this.layout.cardHeight * this.layout.pileOffsetRatio);
        }

        for(i = 0; i < this.column2.size(); ++i) {
            this.cards[this.column2.get(i)].setX(this.tableauX[1]);
            this.cards[this.column2.get(i)].setY(this.tableauTop + (float)i * this.layout.cardHeight * this.layout.pileOffsetRatio);
        }

        for(i = 0; i < this.column3.size(); ++i) {
            this.cards[this.column3.get(i)].setX(this.tableauX[2]);
            this.cards[this.column3.get(i)].setY(this.tableauTop + (float)i * this.layout.cardHeight * this.layout.pileOffsetRatio);
        }

        for(i = 0; i < this.column4.size(); ++i) {
            this.cards[this.column4.get(i)].setX(this.tableauX[3]);
            this.cards[this.column4.get(i)].setY(this.tableauTop + (float)i * this.layout.cardHeight * this.layout.pileOffsetRatio);
        }

        for(i = 0; i < this.column5.size(); ++i) {
            this.cards[this.column5.get(i)].setX(this.tableauX[4]);
            this.cards[this.column5.get(i)].setY(this.tableauTop + (float)i * this.layout.cardHeight * this.layout.pileOffsetRatio);
        }

        for(i = 0; i < this.column6.size(); ++i) {
            this.cards[this.column6.get(i)].setX(this.tableauX[5]);
            this.cards[this.column6.get(i)].setY(this.tableauTop + (float)i * this.layout.cardHeight * this.layout.pileOffsetRatio);
        }

        for(i = 0; i < this.column7.size(); ++i) {
            this.cards[this.column7.get(i)].setX(this.tableauX[6]);
            this.cards[this.column7.get(i)].setY(this.tableauTop + (float)i * this.layout.cardHeight * this.layout.pileOffsetRatio);
        }

        // All cards of a pile share one position, so only the top card is visible. The tableau is
        // the only area that is fanned.
        for(i = 0; i < this.foundation1.size(); ++i) {
            this.cards[this.foundation1.get(i)].setX(this.foundationX[0]);
            this.cards[this.foundation1.get(i)].setY(this.foundationY[0]);
        }

        for(i = 0; i < this.foundation2.size(); ++i) {
            this.cards[this.foundation2.get(i)].setX(this.foundationX[1]);
            this.cards[this.foundation2.get(i)].setY(this.foundationY[1]);
        }

        for(i = 0; i < this.foundation3.size(); ++i) {
            this.cards[this.foundation3.get(i)].setX(this.foundationX[2]);
            this.cards[this.foundation3.get(i)].setY(this.foundationY[2]);
        }

        for(i = 0; i < this.foundation4.size(); ++i) {
            this.cards[this.foundation4.get(i)].setX(this.foundationX[3]);
            this.cards[this.foundation4.get(i)].setY(this.foundationY[3]);
        }

        for(i = 0; i < this.stockPile.size(); ++i) {
            this.cards[this.stockPile.get(i)].setX(this.stockX);
            this.cards[this.stockPile.get(i)].setY(this.stockY);
        }

        for(i = 0; i < this.wastePile.size(); ++i) {
            this.cards[this.wastePile.get(i)].setX(this.wasteX);
            this.cards[this.wastePile.get(i)].setY(this.wasteY);
        }

        // Fan out the top two waste cards
        if (this.wastePile.size() >= 3) {
            this.cards[this.wastePile.get(this.wastePile.size() - 2)].setX(this.wasteX + 1.0F * this.layout.cardWidth * this.layout.fanOffsetRatio);
            this.cards[this.wastePile.get(this.wastePile.size() - 1)].setX(this.wasteX + this.layout.cardWidth * 2.0F * this.layout.fanOffsetRatio);
        } else if (this.wastePile.size() == 2) {
            this.cards[this.wastePile.get(this.wastePile.size() - 1)].setX(this.wasteX + 1.0F * this.layout.cardWidth * this.layout.fanOffsetRatio);
        }

        // arrangeCards runs after every card has its new position.
        this.arrangeCards();

        // Only 28 animated cards exist (cardAnims length). They are resized to match the new card
        // size.
        for(i = 0; i < 28; ++i) {
            this.cardAnims[i].setWidth(this.layout.cardWidth);
            this.cardAnims[i].setHeight(this.layout.cardHeight);
        }

    }

    private void initLayout() {
        this.layout.designWidth = 768.0F;
        this.layout.screenWidth = AppContext.graphics.getWidth();
        this.layout.screenHeight = AppContext.graphics.getHeight();
        // Width and height are swapped when the device reports landscape, so the layout is always
        // computed from the portrait dimensions.
        if (this.layout.screenWidth > this.layout.screenHeight) {
            float temp = this.layout.screenHeight;
            this.layout.screenHeight = this.layout.screenWidth;
            this.layout.screenWidth = temp;
        }
        // scaledHeight is the screen height in design units. For example, 1080x1920 scales by
        // 1080/768 = 1.406, giving about 1365.3.
        this.layout.scaledHeight = this.layout.screenHeight / (this.layout.screenWidth / this.layout.designWidth);
        this.layout.originX = this.layout.designWidth / this.layout.screenWidth;
        this.layout.cardGap = 1.0F;
        this.layout.pileOffsetRatio = 0.1F;
        // Seven cards and six 1-unit gaps fill the 768 design width: (768 - 6) / 7 ≈ 108.86 wide
        // and 163.29 tall at the 1.5 aspect ratio.
        this.layout.cardWidth = (this.layout.designWidth - 6.0F * this.layout.cardGap) / 7.0F;
        this.layout.cardHeight = 1.5F * this.layout.cardWidth;
        this.layout.flipSpeed = 560.0F;

        // Every one of the 52 cards must already exist in cards before this runs, or setWidth
        // fails.
        for(int i = 0; i < 52; ++i) {
            this.cards[i].setWidth(this.layout.cardWidth);
            this.cards[i].setHeight(this.layout.cardHeight);
        }

        // Positions are computed after the card sizes are set, because layoutCards reads cardWidth
        // and cardHeight.
        this.layoutCards(this.layout.leftHandMode);
    }


    /**
     * Lays the board out in a fixed design space 768 units tall, scaling width to the screen's
     * aspect. For a 1280x720 screen, designWidth = 1280 / (720 / 768) ≈ 1365.3, and cardWidth =
     * (1365.3 - 6 - 518.8) / 7.5 ≈ 112.1, so cardHeight ≈ 168.1.
     */
    private void computeLayout() {
        layout.scaledHeight = 768.0f;

        layout.screenWidth = AppContext.graphics.getWidth();
        layout.screenHeight = AppContext.graphics.getHeight();

        // always lay out in landscape orientation
        if (layout.screenWidth < layout.screenHeight) {
            float temp = layout.screenWidth;
            layout.screenWidth = layout.screenHeight;
            layout.screenHeight = temp;
        }

        // Dividing by the height scale keeps the design height at 768 and stretches only the
        // width. A 16:9 screen gives about 1365 units, a 4:3 screen gives 1024.
        layout.designWidth = layout.screenWidth / (layout.screenHeight / layout.scaledHeight);
        // This is the aspect ratio of the design space, e.g. 1365.3 / 768 ≈ 1.78 for 16:9.
        layout.originX = layout.designWidth / layout.scaledHeight ;
        layout.cardGap = 1.0f;


        layout.pileOffsetRatio = 0.10f;


        // The width is budgeted as seven cards plus half a card, six 1-unit gaps, and 38% of the
        // width left for margins and the side piles.
        layout.cardWidth = (layout.designWidth - (6 * layout.cardGap) - (layout.designWidth * 0.38f)) / 7.5f;
        layout.cardHeight = layout.cardWidth * 1.5f;


        layout.flipSpeed = 560;


        // This assumes all 52 card slots are already filled; a null slot throws here.
        for (int i = 0; i < 52; i++) {
            cards[i].setWidth(layout.cardWidth);
            cards[i].setHeight(layout.cardHeight);
        }


        // Card positions depend on the new card size, so this must come after the sizes are set.
        layoutCards(layout.leftHandMode);
    }


    /**
     * Returns the live array; changes made by callers affect the game state.
     */
    public Card[] getCards() {
        return cards;
    }

    /**
     * Every pile getter returns the live list of card ids, not a copy.
     */
    public ArrayList<Integer> getColumn1() {
        return column1;
    }

    public ArrayList<Integer> getColumn2() {
        return column2;
    }

    public ArrayList<Integer> getColumn3() {
        return column3;
    }

    public ArrayList<Integer> getColumn4() {
        return column4;
    }

    public ArrayList<Integer> getColumn5() {
        return column5;
    }

    public ArrayList<Integer> getColumn6() {
        return column6;
    }

    public ArrayList<Integer> getColumn7() {
        return column7;
    }

    public ArrayList<Integer> getFoundation1() {
        return foundation1;
    }

    public ArrayList<Integer> getFoundation2() {
        return foundation2;
    }

    public ArrayList<Integer> getFoundation3() {
        return foundation3;
    }

    public ArrayList<Integer> getFoundation4() {
        return foundation4;
    }

    public ArrayList<Integer> getStock() {
        return stockPile;
    }

    public ArrayList<Integer> getWaste() {
        return wastePile;
    }

    public ArrayList<Integer> getMovingCards() {
        return movingCards;
    }

    public ArrayList<Integer> getSelectedIndexes() {
        return animIndices;
    }


    public ArrayList<Card> getSelectedCards() {
        return movingCards2;
    }


    /**
     * Holds 28 Mover slots.
     */
    public Mover[] getCardAnims() {
        return cardAnims;
    }

    public GameState getState() {
        return state;
    }

    public boolean isDealPending() {
        return dealPending;
    }

    public void setCanMove(boolean in) {
        canMove2 = in;
    }

    public boolean getCanMove() {
        return canMove2;
    }

    public void setAutoPlay2(boolean in) {
        autoPlay = in;
    }

    public boolean getAutoPlay2() {
        return autoPlay;
    }

    public boolean isWinScreenPending() {
        return winScreenPending;
    }

    public void setWinScreenPending(boolean in) {
        winScreenPending = in;
    }

    public boolean isMenuRequested() {
        return menuRequested;
    }

    public void setMenuRequested(boolean in) {
        menuRequested = in;
    }


    /**
     * Selects the top stock card and adds a copy of it to movingCards2 for drawing. An empty stock
     * makes get(-1) throw, and resetAfterError handles it.
     */
    public void selectTopStock(CardPair cardPair)
    {

        try {

                animIndices.add(stockPile.get(stockPile.size() - 1));


            for (int i = 0; i < animIndices.size(); i++) {


                Card movingCard = cards[animIndices.get(i)].copy();


                movingCards2.add(movingCard);
            }
        } catch (Exception e) {
            resetAfterError(e);
        }

        return;
    }

    /**
     * Collects the card named in cardPair and every card above it in its source pile into
     * animIndices. It then adds copies of those cards to movingCards2, so the hint is drawn without
     * touching the real cards.
     */
    public void selectFromMove(CardPair cardPair)
    {
        try {
            // If the target card is not found in its column, index stays 0 and the whole column is
            // selected.
            int index =0;
            int i = 0;
            int firstIndex = cardPair.getFirstIndex();
            int secondIndex = cardPair.getSecondIndex();

           Card targetCard = cardPair.getCard();


            if (firstIndex == 13) {
                if (wastePile.size() >= 1) {

                    animIndices.add(wastePile.get(wastePile.size() - 1));
                }
            }


            if (firstIndex == 1){
                for (i = 0; i < column1.size(); i++) {
                    if (targetCard.getId() == column1.get(i)) {
                        index = i;
                        break;
                    }
                }

                for (i = index; i < column1.size(); i++) {
                    animIndices.add(column1.get(i));
                }
            }




                if (firstIndex == 2) {

                    for (i = 0; i < column2.size(); i++) {
                        if (targetCard.getId() == column2.get(i)) {
                            index = i;
                            break;
                        }
                    }

                    for (i = index; i < column2.size(); i++) {
                        animIndices.add(column2.get(i));
                    }
                }


                 if (firstIndex == 3){

                    for (i = 0; i < column3.size(); i++) {
                        if (targetCard.getId() == column3.get(i)) {
                            index = i;
                            break;
                        }
                    }

                    for (i = index; i < column3.size(); i++) {
                        animIndices.add(column3.get(i));
                    }
                }

            if (firstIndex == 4){

                for (i = 0; i < column4.size(); i++) {
                    if (targetCard.getId() == column4.get(i)) {
                        index = i;
                        break;
                    }
                }

                for (i = index; i < column4.size(); i++) {
                    animIndices.add(column4.get(i));
                }
            }


            if (firstIndex == 5) {

                for (i = 0; i < column5.size(); i++) {
                    if (targetCard.getId() == column5.get(i)) {
                        index = i;
                        break;
                    }
                }

                for (i = index; i < column5.size(); i++) {

                    animIndices.add(column5.get(i));
                }
            }



            if (firstIndex == 6)
            {

                for (i = 0; i < column6.size(); i++) {
                    if (targetCard.getId() == column6.get(i)) {
                        index = i;
                        break;
                    }
                }

                for (i = index; i < column6.size(); i++) {
                    animIndices.add(column6.get(i));
                }
            }


            if (firstIndex == 7 )
            {

                for (i = 0; i < column7.size(); i++) {
                    if (targetCard.getId() == column7.get(i)) {
                        index = i;
                        break;
                    }
                }

                for (i = index; i < column7.size(); i++) {
                    animIndices.add(column7.get(i));
                }
            }






            // An empty foundation throws here; the catch below passes the error to resetAfterError.
            if (firstIndex == 8)
            {
                animIndices.add(foundation1.get(foundation1.size() - 1));
            }

            if (firstIndex == 9)
            {
                animIndices.add(foundation2.get(foundation2.size() - 1));
            }

            if (firstIndex == 10)
            {
                animIndices.add(foundation3.get(foundation3.size() - 1));
            }

            if (firstIndex == 11)
            {
                animIndices.add(foundation4.get(foundation4.size() - 1));
            }




            for (i = 0; i < animIndices.size(); i++) {

                Card movingCard = cards[animIndices.get(i)].copy();

                movingCards2.add(movingCard);

            }

            } catch (Exception e) {
                resetAfterError(e);
            }
        return;
    }



    /**
     * Builds the candidate move list in this order: columns, waste, stock, then foundations. It
     * takes the first pending move as the hint, dims its cards, and waits in WAITING_AUTO_HINT. It
     * only does anything in READY.
     */
    public void runAutoHint()
    {
        int i = 0;
        boolean success = false;
        Card autoMoveCard = null;

        if (state == GameState.READY)
        {
            arrangeCards();

            setAutoHintActive(true);
            inputEnabled = false;

            for (i = 1; i <= 7; i++) {
                if (i == 1) {

                    if (!tryAddTopMove(i ,column1)) {
                        collectMoves(i, column1);
                    }

                } else if (i == 2) {
                    if (!tryAddTopMove(i ,column2)) {
                        collectMoves(i, column2);
                    }

                } else if (i ==  3) {
                    if (!tryAddTopMove(i ,column3)) {

                        collectMoves(i, column3);
                    }

                } else if (i == 4) {
                    if (!tryAddTopMove(i ,column4)) {

                        collectMoves(i, column4);
                    }

                } else if (i == 5) {
                    if (!tryAddTopMove(i ,column5)) {


                        collectMoves(i, column5);
                    }

                } else if (i == 6) {
                    if (!tryAddTopMove(i ,column6)) {
                        collectMoves(i, column6);
                    }

                } else if (i == 7) {
                    if (!tryAddTopMove(i ,column7)) {

                        collectMoves(i, column7);
                    }

                }
            }



            // The waste is checked before the stock, so a playable waste card comes before the
            // suggestion to draw.
            for (i = 13; i >= 12; i--) {


                if (i == 13) {
                    if (wastePile != null && wastePile.size() > 0) {
                        autoMoveCard = cards[wastePile.get(wastePile.size() - 1)];

                        // Foundations 11..8 are tried before columns 7..1. Setting j to 8 after an
                        // ace lands means the decrement continues with the columns rather than the
                        // other foundations.
                        for(int j = 11; j >= 1; j--) {
                            success = tryAddMove(autoMoveCard,null, i, j);

                            // an ace placed on a foundation skips the remaining foundations
                            if((autoMoveCard.getValue() == 1) && success && (j >= 8)) {
                                j = 8;
                            }


                        }
                    }

                } else if (i == 12) {  // stock pile
                    if (stockPile != null && stockPile.size() > 0) {     // stock has cards: suggest drawing

                        autoMoveCard = cards[stockPile.get(stockPile.size() - 1)];

                        // A pair from 12 to 12 stands for drawing from the stock; selectTopStock
                        // handles it instead of a normal move.
                        CardPair cardPair = new CardPair(autoMoveCard, 12, 12);

                        pendingMoves.add(cardPair);

                    } else if (wastePile != null && wastePile.size() > 0) {  // stock empty, waste still has cards
                        AppContext.platform.debug("GameWorld", "**************收牌****************");

                    }

                }
            }


            // The break after foundation1's collectMoves stops the remaining foundations from
            // being scanned in that case.
            for (i = 8; i <=  11; i++) {

                if (i == 8) {

                    if (!tryAddTopMove(i, foundation1))
                    {
                        collectMoves(i, foundation1);
                        break;
                    }
                } else if (i == 9) {

                    if (!tryAddTopMove(i, foundation2)) {
                        collectMoves(i, foundation2);
                    }

                } else if (i == 10) {

                    if (!tryAddTopMove(i, foundation3)) {
                        collectMoves(i, foundation3);
                    }

                } else if (i == 11) {

                    if (!tryAddTopMove(i, foundation4)) {
                        collectMoves(i, foundation4);
                    }

                }

            }



            // Only the first queued move is shown, so the order of the scans above sets which hint
            // wins.
            if (pendingMoves.size() > 0) {
                CardPair cardPair = pendingMoves.get(0);

                // When isMatched is true, the pair is handled as a stock draw; otherwise as a move
                // from a pile.
                if (cardPair.isMatched())
                {
                    selectTopStock(cardPair);
                } else {
                    selectFromMove(cardPair);
                }
            }
            else
            {
                 dragging = false;
                 cardPicked = false;
                 dragOffsetX = 0;
                 dragOffsetY = 0;
                 animTick = 0;
                 animElapsed = 0;
                 animDuration = 0;
                 setAutoHintActive(false);
                 inputEnabled = true;
                 state = GameState.READY;
                 return;
            }

            dragging = false;
            cardPicked = false;

            dragOffsetX = 0;
            dragOffsetY = 0;

            animTick = 0;
            animElapsed = 0;
            // Sets how long the hint stays up, counted by animElapsed.
            animDuration = 5.0f;



            for (i = 0; i < movingCards2.size(); i++) {
                Card card1 = movingCards2.get(i);
                // Hinted card copies are drawn half-transparent so they read as a suggestion.
                card1.setAlpha(0.5f);

            }


            state = GameState.WAITING_AUTO_HINT;

        }

        return;
    }


    /**
     * Drops every pending hint and selection, and resets the animation counters and idle timer,
     * before the cards are re-arranged. Input is re-enabled and the game returns to READY.
     */
    public void restartGame() {

        pendingMoves.clear();

        movingCards.clear();

        animIndices.clear();

        movingCards2.clear();

        dragging = false;
        cardPicked = false;

        dragOffsetX = 0;
        dragOffsetY = 0;

        animTick = 0;
        animElapsed = 0;
        animDuration = 0;
        setAutoHintActive(false);

        inputEnabled = true;
        setIdleStartTime(System.currentTimeMillis());
        arrangeCards();
        state = GameState.READY;



    }


    /**
     * Builds the candidate moves once, then calls processNextMove. The flag blocks re-entry until
     * clearSelection resets it. It runs only from READY.
     */
    public void computeSolution() {

         int i = 0;
         boolean success = false;
         Card autoMoveCard = null;

        if (state == GameState.READY && !solutionQueued) {

            solutionQueued = true;
            inputEnabled = false;
            AppContext.platform.debug("GameWorld", "func:autoHint " + "isNeedShowBarMenu -> " + inputEnabled);

            // Earlier hint results are dropped so this pass starts from empty lists.
            pendingMoves.clear();
            movingCards.clear();
            animIndices.clear();
            movingCards2.clear();


            // Unlike runAutoHint, this scans columns and foundations together in one pass, before
            // the waste and stock.
            for (int layerIndex = 1; layerIndex <= 11; layerIndex++) {

                if (layerIndex == 1) {

                    if (!tryAddTopMove(layerIndex ,column1)) {
                        collectMoves(layerIndex, column1);
                    }

                } else if (layerIndex == 2) {
                    if (!tryAddTopMove(layerIndex ,column2)) {
                        collectMoves(layerIndex, column2);
                    }

                } else if (layerIndex ==  3) {
                    if (!tryAddTopMove(layerIndex ,column3)) {

                        collectMoves(layerIndex, column3);
                    }

                } else if (layerIndex == 4) {
                    if (!tryAddTopMove(layerIndex ,column4)) {

                        collectMoves(layerIndex, column4);
                    }

                } else if (layerIndex == 5) {
                    if (!tryAddTopMove(layerIndex ,column5)) {


                        collectMoves(layerIndex, column5);
                    }

                } else if (layerIndex == 6) {
                    if (!tryAddTopMove(layerIndex ,column6)) {
                        collectMoves(layerIndex, column6);
                    }

                } else if (layerIndex == 7) {
                    if (!tryAddTopMove(layerIndex ,column7)) {

                        collectMoves(layerIndex, column7);
                    }

                } else if (layerIndex == 8) {

                    if (!tryAddTopMove(layerIndex, foundation1)) {

                        collectMoves(layerIndex, foundation1);
                    }

                } else if (layerIndex == 9) {

                    if (!tryAddTopMove(layerIndex, foundation2)) {

                        collectMoves(layerIndex, foundation2);
                    }

                } else if (layerIndex == 10) {

                    if (!tryAddTopMove(layerIndex, foundation3)) {

                        collectMoves(layerIndex, foundation3);
                    }

                } else if (layerIndex == 11) {

                    if (!tryAddTopMove(layerIndex, foundation4)) {

                        collectMoves(layerIndex, foundation4);
                    }

                }
            }


            for (i = 13; i >= 12; i--) {


                if (i == 13) {
                    if (wastePile != null && wastePile.size() > 0) {
                        autoMoveCard = cards[wastePile.get(wastePile.size() - 1)];


                        for(int j = 11; j >= 1; j--) {
                            success = tryAddMove(autoMoveCard,null, i, j);

                            // an ace placed on a foundation skips the remaining foundations
                            if((autoMoveCard.getValue() == 1) && success && (j >= 8)) {
                                j = 8;
                            }


                        }


                    }

                } else if (i == 12) {  // stock pile
                    if (stockPile != null && stockPile.size() > 0) {     // stock has cards: suggest drawing

                        autoMoveCard = cards[stockPile.get(stockPile.size() - 1)];

                        CardPair cardPair = new CardPair(autoMoveCard, 12, 12);

                        pendingMoves.add(cardPair);

                    } else if (wastePile != null && wastePile.size() > 0) {  // stock empty, waste still has cards
                        AppContext.platform.debug("GameWorld", "**************收牌****************");

                    }

                }
            }




            dragging = false;
            cardPicked = false;

            dragOffsetX = 0;
            dragOffsetY = 0;

            animTick = 0;
            // State must be READY again before processNextMove takes the queued moves.
            state = GameState.READY;




            processNextMove();

            AppContext.platform.debug("GameWorld", "**************solution end****************");
        }


    }

    /**
     * Adds every legal move for the top of one pile. From a tableau column, the top card is tried
     * on each foundation, then each face-up run is tried on the other columns. From a foundation,
     * only its top card is tried on the columns.
     */
    public void collectMoves(int cardIndex, ArrayList<Integer> vector)
    {
        int destIndex = 0;

        Card nextCard = null;
        boolean success = false;

        // An empty pile has no moves; this also keeps the vector.get(size - 1) calls below in
        // range.
        if(vector == null || vector.size() <= 0) {
            return;
        }

        for (destIndex = 8; destIndex <= 11; destIndex++) {

            if (cardIndex == destIndex) {

                continue;
            }

            if ((cardIndex == 1)
                    || (cardIndex == 2) || (cardIndex == 3)
                    || (cardIndex == 4) || (cardIndex == 5)
                    || (cardIndex == 6) || (cardIndex == 7)) {

                nextCard = cards[vector.get(vector.size() - 1)];

                // A face-down top card cannot move, so no foundation is tried for it.
                if(nextCard.isEnabled() == false) {   // face-down card
                    break;
                }

                success = tryAddMove(nextCard,null, cardIndex, destIndex);





                // Once an ace is placed, destIndex is set to 11, and the loop increment then ends
                // the loop. This keeps an ace from being offered to more than one empty
                // foundation.
                if((nextCard.getValue() == 1) && success) {                     // an ace needs only one foundation

                    destIndex = 11;
                }
            }

        }

        for(destIndex = 1; destIndex <= 7; destIndex++) {

            if (cardIndex == destIndex) {

                continue;
            }
            if ((cardIndex == 8) || (cardIndex == 9)
                    || (cardIndex == 10) || (cardIndex == 11)) {

                nextCard = cards[vector.get(vector.size() - 1)];

                // Aces and twos are never suggested off a foundation back to a column.
                if(nextCard.getValue() == 1 || nextCard.getValue() == 2)
                {
                    break;
                }

                success = tryAddMove(nextCard,null, cardIndex, destIndex);



            }else if((cardIndex == 1) || (cardIndex == 2)
                    || (cardIndex == 3) || (cardIndex == 4)
                    || (cardIndex == 5) || (cardIndex == 6)
                    || (cardIndex == 7)) {


                // Walks from the top card downward, so each face-up card is tried as the head of a
                // run. The walk stops at the first face-down card.
                for (int i = vector.size() - 1; i >= 0; i--) {
                    nextCard = cards[vector.get(i)];

                    if(nextCard.isEnabled() == false) {   // face-down card
                        break;
                    }

                    // A column holding a single ace offers no column move for it.
                    if(vector.size() == 1)
                    {
                        if(nextCard.getValue() == 1) {  // lone ace
                            break;
                        }
                    }

                    Card leadCard = null;

                    // The card just beneath the run is passed along, so canPlaceOnColumn can check
                    // the card that the move would uncover. For the bottom card of a column this
                    // stays null.
                    if(i != 0) {
                        leadCard = cards[vector.get(i - 1)];
                    }

                    success = tryAddMove(nextCard,leadCard, cardIndex, destIndex);

                }
            }

        }

    }


    /**
     * If a pile's top card is face-down, this queues a pair with the same source and destination
     * to stand for flipping it, and returns true. Callers then skip collectMoves for that pile. It
     * returns false for an empty pile or a face-up top card.
     */
    public boolean tryAddTopMove(int cardIndex, ArrayList<Integer> vector)
    {

        if(vector == null || vector.size() <= 0) {
            return false;
        }

        Card nextCard = cards[vector.get(vector.size() - 1)];

        if(nextCard.isEnabled() == false) {
            CardPair cardPair = new CardPair(nextCard, cardIndex, cardIndex);
            pendingMoves.add(cardPair);
            return true;
        }

        return false;
    }



    /**
     * Checks both the tableau rule and the card left behind, and returns true only if both pass.
     * On a match it also moves movingCard's anchor to the target spot, so a call that returns
     * false may still have changed the anchor.
     */
    public boolean  canPlaceOnColumn(Card movingCard, Card leadingCard, ArrayList<Integer> targetPile,int targetColumnIndex) {
        boolean success1 = true;
        boolean success2 = true;
        if (targetPile != null && targetPile.size() > 0) {
            Card topCard = cards[targetPile.get(targetPile.size() - 1)];
            // The moving card must be one rank below the top card, and isAdjacentSuit must accept
            // the pair of suits.
            if (movingCard.getValue() == topCard.getValue() - 1 && isAdjacentSuit(movingCard.getSymbol(), topCard.getSymbol())) {

                float targetX = tableauX[targetColumnIndex - 1];
                float baseY = getPileTopY(targetColumnIndex);
                // The new card sits one pileOffsetRatio step (10% of card height) below the
                // current top of the column.
                float offset = layout.cardHeight * layout.pileOffsetRatio;
                movingCard.getAnchor().set(targetX, baseY + offset);

                success1 = true;

            } else {

                success1 = false;
            }
        } else {
            // an empty column only takes a king from the waste or from above another card
            if (movingCard.getValue() == 13 && (leadingCard != null || wastePile.contains(movingCard.getId()))) {

                float targetX = tableauX[targetColumnIndex - 1];
                // A king on an empty column is placed at the column's top edge, with no offset.
                float targetY = tableauTop;
                movingCard.getAnchor().set(targetX, targetY);
                success1 = true;
            } else {

                success1 = false;
            }
        }
        // a face-up card left behind must fit on one of the foundations 8..11
        if (leadingCard != null && leadingCard.isEnabled()) {


            // The card uncovered by the move must be playable to some foundation. If it is
            // face-down, or there is no such card, this check passes.
            success2 = false;
            for (int foundationIndex = 8;
                 foundationIndex <= 11;
                 foundationIndex++) {



                if (foundationIndex == 8 && canPlaceOnFoundation(leadingCard, foundation1, foundationIndex)) {
                    success2 = true;
                } else if (foundationIndex == 9 && canPlaceOnFoundation(leadingCard, foundation2, foundationIndex)) {
                    success2 = true;
                } else if (foundationIndex == 10 && canPlaceOnFoundation(leadingCard, foundation3, foundationIndex)) {
                    success2 = true;
                } else if (foundationIndex == 11 && canPlaceOnFoundation(leadingCard, foundation4, foundationIndex)) {
                    success2 = true;
                }
            }
        } else {

            success2 = true;
        }



        if (success1 == false || success2 == false) {
            return false;
        }

        return true;
    }

    /**
     * Same-suit, next-rank rule for foundations 8..11; an empty foundation takes only an ace. On
     * success it also sets the card's anchor to the foundation's position.
     */
    public boolean  canPlaceOnFoundation(Card leadingCard, ArrayList<Integer> targetFoundation, int targetColumnIndex) {
        boolean success = true;
        boolean success1 = true;

        if (targetFoundation != null && targetFoundation.size() > 0) {
            Card topCard = cards[targetFoundation.get(targetFoundation.size() - 1)];

            if (leadingCard.getValue() == topCard.getValue() + 1 && (leadingCard.getSymbol() == topCard.getSymbol())) {


                // Foundation indices 8..11 map to slots 0..3 of foundationX/foundationY. Any other
                // index would be out of range.
                leadingCard.getAnchor().set(foundationX[targetColumnIndex - 8], foundationY[targetColumnIndex - 8]);

                success1 = true;

            } else {
                success1 = false;
            }
        } else {

            if (leadingCard.getValue() == 1) {

                float targetX =  foundationX[targetColumnIndex - 8];
                float targetY = foundationY[targetColumnIndex - 8];
                leadingCard.getAnchor().set(targetX, targetY);
                success1 = true;

            } else {

                success1 = false;
            }
        }

        if (success1 == false) {
            success = false;
        }

        return success;
    }



    /**
     * Records a candidate move in pendingMoves when the placement rules allow it. The waste (13)
     * and stock (12) are never targets, and a move from a pile onto itself is always rejected. The
     * placement checks may move the card's anchor even when nothing is added.
     */
    public boolean tryAddMove(Card movingCard, Card leadingCard, int currentColumn, int targetColumn) {
        boolean success = false;
        boolean success1 = true;
        if(currentColumn == targetColumn) {

            return false;
        }

        if(targetColumn != 12 && targetColumn != 13) {

            if (targetColumn == 1) {

                success1 = canPlaceOnColumn(movingCard, leadingCard,column1, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);
                    success = true;
                }

            } else if (targetColumn == 2) {

                success1 = canPlaceOnColumn(movingCard, leadingCard,column2, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);
                    success = true;
                }
            } else if (targetColumn == 3) {

                success1 = canPlaceOnColumn(movingCard, leadingCard, column3, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);
                    success = true;
                }
            } else if (targetColumn == 4) {

                success1 = canPlaceOnColumn(movingCard, leadingCard, column4, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);
                    success = true;
                }
            } else if (targetColumn == 5) {

                success1 = canPlaceOnColumn(movingCard, leadingCard, column5, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);
                    success = true;
                }
            } else if (targetColumn == 6) {

                success1 = canPlaceOnColumn(movingCard, leadingCard, column6, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);
                    success = true;
                }
            } else if (targetColumn == 7) {

                success1 = canPlaceOnColumn(movingCard, leadingCard, column7, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);
                    success = true;
                }
            } else if (targetColumn == 8) {

                success1 = canPlaceOnFoundation(movingCard, foundation1, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);

                    success = true;
                }
            } else if (targetColumn == 9) {

                success1 = canPlaceOnFoundation(movingCard, foundation2, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);

                    success = true;
                }
            } else if (targetColumn == 10) {

                success1 = canPlaceOnFoundation(movingCard, foundation3, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);

                    success = true;
                }
            } else if (targetColumn == 11) {

                success1 = canPlaceOnFoundation(movingCard, foundation4, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);
                    success = true;
                }
            }
        }

        return success;
    }




    /**
     * Empties the hint copies and the pending moves, and re-arms computeSolution. animIndices and
     * movingCards are left as they are.
     */
    public void clearSelection() {
        for(int i = movingCards2.size() - 1; i >= 0; i--) {
            movingCards2.remove(i);
        }

        for(int i = pendingMoves.size() - 1; i >= 0; i--) {
            pendingMoves.remove(i);
        }

        solutionQueued = false;

    }
}
