package com.brinedor.solitaire.GameWorld_And_Renderer;

import java.util.ArrayList;

import unnamed.Card;
import unnamed.CardPair;
import unnamed.GameData;
import unnamed.GameFlags;
import unnamed.MoveList;
import unnamed.Mover;
import unnamed.SolitaireGame;
import unnamed.AppContext;

public class GameWorld {

    /** Top-level game state machine. */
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

    // --- Board / card geometry ---
    public float stockX;
    public float stockY;
    float wasteX;
    float wasteY;
    public float tableauTop;
    private float scrollX;
    private float scrollY;
    private float boardLeft;
    private float boardTop;
    private boolean dealPending;
    private boolean hintLocked;
    private boolean dragging;
    private boolean animationDone;
    private boolean altLayout;
    private boolean autoPlaying;
    public boolean canUndo2;
    private boolean autoCompleteDone;
    private boolean autoPlayMode;
    private boolean bonusApplied;
    // --- Game state and card data ---
    private GameState state = GameState.READY;
    private Card[] cards = new Card[52];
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
    ArrayList<CardPair> pendingMoves = new ArrayList<CardPair>();
    ArrayList<Integer> animIndices = new ArrayList<Integer>();
    ArrayList<Card> movingCards2 = new ArrayList<Card>();
    ArrayList<Integer> dealtIds = new ArrayList<Integer>();
    private Mover[] cardAnims = new Mover[28];
    public float[] foundationY = new float[4];
    public float[] foundationX = new float[4];
    public float[] tableauX = new float[7];
    /** Live score displayed in the HUD. */
    private int score = 0;
    /** Moves completed this game. */
    private int moveCount = 0;
    /** Accumulates dt for sub-second time tracking. */
    private float animTime = 0.0F;
    private int hintCount = 0;
    private int flipCount = 0;
    /** Full minutes elapsed (combined with seconds for display). */
    private int minutes = 0;
    private String scoreText = "";
    private String hintText = "";
    private String messageText = "";
    private boolean invalidMoved = false;
    private int flipCount2 = 0;
    private int emptyCount = 0;
    private boolean adShown = false;
    private boolean animating = false;
    private boolean cardsDealt = false;
    private boolean flipParity = false;
    private boolean canUndo = true;
    private int flipCount3 = 0;
    private int shakeCount = 0;
    private int penaltyCount = 0;
    public long lastActionTime = 0L;
    public GameData layout;
    public SolitaireGame solitaire;
    private int dealCount;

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
        if (!this.autoPlaying && !this.dealPending) {
            this.animTime += delta;
            // Any fraction past one second is discarded rather than carried. For example, 0.98 +
            // 0.05 resets to 0, so the clock can drift slightly slow at low frame rates.
            if (this.animTime >= 1.0F) {
                this.animTime = 0.0F;
                this.hintCount++;
                this.updateTimeText();
            }

            // Outside Vegas scoring, lose 2 points every 10 seconds
            if (!this.autoPlayMode && this.hintCount - this.flipCount >= 10) {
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
                this.flipCount = this.hintCount;
            }

            // Roll seconds into minutes
            if (this.hintCount >= 60) {
                this.hintCount = 0;
                // flipCount is shifted back by 60 together with the seconds counter. For example,
                // a mark at 55 becomes -5, so the next penalty at 5 s still lands ten seconds
                // later, and the gap survives the minute roll-over.
                this.flipCount -= 60;
                this.minutes++;
                this.updateTimeText();
            }

            // All foundations complete
            if (this.foundation1.size() >= 13 && this.foundation2.size() >= 13
                    && this.foundation3.size() >= 13 && this.foundation4.size() >= 13) {
                this.autoPlaying = true;
            }
        }

        // Win handling: record the win once, then add the time bonus once
        if (this.altLayout && this.autoPlaying) {
            // cardsDealt guards the win bookkeeping so streak and win counters are incremented
            // once per game. resetGame clears it again after the new deal.
            if (!this.cardsDealt) {
                this.cardsDealt = true;
                // dealCount counts consecutive wins. It starts counting on the first win
                // (dealCount == 0) or when a streak is already running (animating). resetGame
                // zeroes both when an unfinished started game is abandoned.
                if (this.animating || this.dealCount == 0) {
                    this.dealCount++;
                    this.animating = true;
                }
                // The stored streak is incremented only once the run length reaches it, so it acts
                // as a best-streak counter rather than growing on every win.
                if (this.dealCount >= this.layout.getStreak()) {
                    this.layout.incrementStreak();
                }
                this.layout.incrementWins();
                this.adShown = true;
            }

            // hintLocked is cleared only in resetGame, so the bonus is added exactly once per game
            // even though tick keeps running after the win.
            if (!this.hintLocked) {
                // The total time is taken from hintCount (seconds within the current minute) plus
                // minutes*60. Because the roll-over step has already run this frame, hintCount is
                // below 60 here.
                int totalTime = this.hintCount;
                if (this.minutes > 0) {
                    totalTime += this.minutes * 60;
                }
                // Time bonus is 700000 divided by the elapsed seconds, with the divisor floored at
                // minSeconds (25). For example, 140 s adds 5000 and 10 s adds 28000 (700000 / 25),
                // so a very fast win cannot make the bonus unbounded.
                this.score = 700000 / (totalTime > minSeconds ? totalTime : minSeconds) + this.score;
                this.updateScoreText();
                this.hintLocked = true;
                this.setHintVisible(true);
            }
        }
    }

    private void resetClock() {
        this.setTutorialShown(false);
        this.setIdleStartTime(System.currentTimeMillis());
        this.setWon(false);
    }

    // =========================================================================
    //  Game Reset — resetGame
    // =========================================================================
    /**
     * Clears all piles and counters, deals a new game and sets the state to READY.
     * @param gameType  "Random" deals a random shuffle,
     *                  anything else uses loadWinLayout (Vegas scoring always deals randomly).
     */
    public void resetGame(String gameType) {
        this.resetClock();
        AppContext.app.debug("GameWorld", "func:resetGame -> gameType:" + gameType);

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
        if (!this.altLayout && !this.autoPlaying && !this.canUndo && this.moveCount > 0) {
            this.dealCount = 0;
            this.animating = false;
            this.layout.resetStreak();
        }

        this.score = 0;
        this.moveCount = 0;
        this.animTime = 0.0F;
        this.hintCount = 0;
        this.minutes = 0;
        this.canUndo2 = false;
        this.autoCompleteDone = false;
        this.autoPlaying = false;
        this.invalidMoved = false;
        this.altLayout = false;
        GameFlags.launchCount++;
        // flipParity alternates on every reset.
        this.flipParity = !this.flipParity;

        // Under Vegas scoring each deal costs 52 points. In cumulative mode the cost is subtracted
        // from the last stored Vegas score, so successive games carry the balance. Otherwise each
        // game starts at -52. The new value is stored back immediately, so abandoning a game keeps
        // the charge.
        if (this.layout.vegasScoring) {
            this.autoPlayMode = true;
            if (this.layout.vegasScoreCumulative) {
                this.score = this.layout.getLastVegasScore() - 52;
            } else {
                this.score = -52;
            }
            this.layout.setLastVegasScore(this.score);
        } else {
            this.autoPlayMode = false;
            this.score = 0;
        }

        if (this.layout.drawThree) {
            this.bonusApplied = true;
        } else {
            this.bonusApplied = false;
        }

        this.emptyCount = 0;
        this.flipCount2 = 0;
        this.flipCount3 = 0;
        this.shakeCount = 0;
        // dealPending pauses the clock in tick until it is cleared, so dealing time is not
        // counted.
        this.dealPending = true;
        this.hintLocked = false;
        this.updateScoreText();
        this.updateTimeText();

        // Vegas games always deal a random shuffle regardless of gameType. Only non-Vegas games
        // honour a non-"Random" type through loadWinLayout.
        if (this.autoPlayMode) {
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

        // cardsDealt is cleared after dealing, so the win bookkeeping in tick can run again for
        // this game.
        this.cardsDealt = false;
        this.state = GameState.READY;
        this.solitaire.requestLeaderboard();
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

    public boolean getGameStarted() {
        return this.altLayout;
    }

    public boolean getCanUndo() {
        return this.canUndo2;
    }

    public boolean getHintUsed() {
        return this.autoCompleteDone;
    }

    public boolean getAutoPlay() {
        return this.dragging;
    }

    public boolean getShowHints() {
        return this.animationDone;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.dragging = autoPlay;
    }

    public void setShowHints(boolean animationDone) {
        this.animationDone = animationDone;
    }

    public float getBoardLeft() {
        return this.boardLeft;
    }

    public float getBoardTop() {
        return this.boardTop;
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
        if (this.hintCount < 10) {
            this.messageText = this.messageText + ":0" + this.hintCount;
        } else {
            this.messageText = this.messageText + ":" + this.hintCount;
        }

        this.solitaire.requestLeaderboard();
    }

    public int getScore() {
        return this.score;
    }

    public int getMinutes() {
        return this.minutes;
    }

    public int getSeconds() {
        return this.hintCount;
    }

    public int getTotalSeconds() {
        return this.getMinutes() * 60 + this.getSeconds();
    }

    public void changeOrientation(int orientation) {
        AppContext.app.log("GameWorld", "func:changeOrientation");
        // Orientation 1 rebuilds the base layout through initLayout. Orientation 2 uses
        // computeLayout. Any other value leaves the layout unchanged.
        if (orientation == 1) {
            this.initLayout();
        } else if (orientation == 2) {
            this.computeLayout();
        }

    }

    // =========================================================================
    //  Layout Computation — layoutCards
    // =========================================================================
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
        this.layout.stockY = 560.0F;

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
}
