package com.brinedor.solitaire.GameWorld_And_Renderer;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.IoUtils;
import unnamed.Card;
import unnamed.MoveList;
import unnamed.GameData;
import unnamed.GameFlags;
import unnamed.SolitaireGame;
import unnamed.AppContext;

/**
 * Holds the whole board of one deal: card objects, pile contents as card ids, saved snapshots for
 * restarting, scoring counters and layout anchors used to place cards.
 */
public class GameWorld {

    public static enum GameState {
        READY, FLIP_CARD, FLIP_MOVE_CARD, WAIT, MOVE_CARD, UNDO_MOVE, INVALID_MOVE_TAPPING,
        GOOGLE_PLAY_SCREEN, STOCKSTACK_CARD_SHARK, AUTO_HINT_MOVE_WAIT_TIME, AUTO_HINT_SHAKE_WAIT_TIME,
        STACK_CARD_TO_STACK_MOVE, STACK_MOVE_CARD_REBACK, WAITING_AUTO_HINT
    }

    private GameState state = GameState.READY;
    /**
     * Indexed by card id; every pile list below stores ids into this array rather than Card
     * objects, so one card lives in exactly one pile list at a time.
     */
    private Card[] cards = new Card[52];
    /**
     * Board snapshots in play order; index 0 is the starting position that undo() restores.
     */
    private ArrayList<MoveList> moveHistory = new ArrayList();

    private ArrayList<Integer> column1 = new ArrayList();
    private ArrayList<Integer> column2 = new ArrayList();
    private ArrayList<Integer> column3 = new ArrayList();
    private ArrayList<Integer> column4 = new ArrayList();
    private ArrayList<Integer> column5 = new ArrayList();
    private ArrayList<Integer> column6 = new ArrayList();
    private ArrayList<Integer> column7 = new ArrayList();
    private ArrayList<Integer> foundation1 = new ArrayList();
    private ArrayList<Integer> foundation2 = new ArrayList();
    private ArrayList<Integer> foundation3 = new ArrayList();
    private ArrayList<Integer> foundation4 = new ArrayList();
    private ArrayList<Integer> stockPile = new ArrayList();
    private ArrayList<Integer> wastePile = new ArrayList();

    /**
     * Scratch list of card ids; undo() fills it with all 52 ids and empties it again before
     * returning.
     */
    ArrayList<Integer> movingCards = new ArrayList();
    ArrayList<Integer> animIndices = new ArrayList();
    private int animStep;
    public float[] foundationY = new float[4];
    public float[] foundationX = new float[4];
    public float[] tableauX = new float[7];

    private int score = 0;
    private int moveCount = 0;
    private float animTime = 0.0f;
    private int hintCount = 0;
    private int flipCount = 0;
    private int minutes = 0;
    private boolean invalidMoved = false;
    private int flipCount2 = 0;
    private int emptyCount = 0;
    private boolean animating = false;
    private boolean cardsDealt = false;
    private boolean flipParity = false;
    private boolean canUndo = true;
    private int flipCount3 = 0;
    private int shakeCount = 0;
    private boolean dealPending;
    private boolean hintLocked;
    private boolean altLayout;
    private boolean autoPlaying;
    public boolean canUndo2;
    private boolean autoCompleteDone;
    private boolean autoPlayMode;
    private boolean bonusApplied;
    public long lastActionTime = 0;
    public GameData layout;
    float wasteX;
    float wasteY;
    public float stockX;
    public float stockY;
    public float tableauTop;
    public SolitaireGame solitaire;

    /**
     * Moves the lowest-valued top tableau card towards a foundation by simulating a tap on it,
     * then checks whether all four foundations are full. Runs one card per call until
     * autoCompleteDone is set.
     */
    private void autoComplete() {
        AppContext.logger.debug("GameWorld", "func:autoComplete");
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
                this.column1.size();
                targetY = this.cards[this.column1.get(this.column1.size() - 1)].getY();
                column = 1;
            }
            // The strict less-than keeps the leftmost column on ties, e.g. two aces in columns 2
            // and 5 pick column 2.
            if (this.column2.size() > 0 && this.cards[this.column2.get(this.column2.size() - 1)].getValue() < minValue) {
                minValue = this.cards[this.column2.get(this.column2.size() - 1)].getValue();
                this.column2.size();
                column = 2;
                targetY = this.cards[this.column2.get(this.column2.size() - 1)].getY();
            }
            if (this.column3.size() > 0 && this.cards[this.column3.get(this.column3.size() - 1)].getValue() < minValue) {
                minValue = this.cards[this.column3.get(this.column3.size() - 1)].getValue();
                this.column3.size();
                column = 3;
                targetY = this.cards[this.column3.get(this.column3.size() - 1)].getY();
            }
            if (this.column4.size() > 0 && this.cards[this.column4.get(this.column4.size() - 1)].getValue() < minValue) {
                minValue = this.cards[this.column4.get(this.column4.size() - 1)].getValue();
                this.column4.size();
                column = 4;
                targetY = this.cards[this.column4.get(this.column4.size() - 1)].getY();
            }
            if (this.column5.size() > 0 && this.cards[this.column5.get(this.column5.size() - 1)].getValue() < minValue) {
                minValue = this.cards[this.column5.get(this.column5.size() - 1)].getValue();
                this.column5.size();
                column = 5;
                targetY = this.cards[this.column5.get(this.column5.size() - 1)].getY();
            }
            if (this.column6.size() > 0 && this.cards[this.column6.get(this.column6.size() - 1)].getValue() < minValue) {
                minValue = this.cards[this.column6.get(this.column6.size() - 1)].getValue();
                this.column6.size();
                column = 6;
                targetY = this.cards[this.column6.get(this.column6.size() - 1)].getY();
            }
            // Column 7 is the last candidate, so minValue is not needed after this point.
            if (this.column7.size() > 0 && this.cards[this.column7.get(this.column7.size() - 1)].getValue() < minValue) {
                this.cards[this.column7.get(this.column7.size() - 1)].getValue();
                this.column7.size();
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
            this.solitaire.requestLeaderboard();
        }
        // Thirteen cards in each of the four foundations means all 52 cards are home and the game
        // is won.
        if (this.foundation1.size() >= 13 && this.foundation2.size() >= 13 && this.foundation3.size() >= 13 && this.foundation4.size() >= 13) {
            if (!getHintUsed()) {
                this.solitaire.requestLeaderboard();
                // lastActionTime is cleared after use so the win sound plays only once per game.
                if (this.lastActionTime != 0) {
                    this.layout.scoreSounds[10].play(this.lastActionTime);
                    this.lastActionTime = 0L;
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
                    // Each snapshot lists all 52 cards; fromIndices holds the card id at each slot
                    // and toIndices the pile code it sits in.
                    for (int i = 0; i < 52; i++) {
                        Card boardCard = new Card();
                        boardCard.setId(moveList.fromIndices[i]);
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
                        if (moveList.toIndices[i] == 1) {
                            tableau1Array.put(cardObj);
                        } else if (moveList.toIndices[i] == 2) {
                            tableau2Array.put(cardObj);
                        } else if (moveList.toIndices[i] == 3) {
                            tableau3Array.put(cardObj);
                        } else if (moveList.toIndices[i] == 4) {
                            tableau4Array.put(cardObj);
                        } else if (moveList.toIndices[i] == 5) {
                            tableau5Array.put(cardObj);
                        } else if (moveList.toIndices[i] == 6) {
                            tableau6Array.put(cardObj);
                        } else if (moveList.toIndices[i] == 7) {
                            tableau7Array.put(cardObj);
                        } else if (moveList.toIndices[i] == 8) {
                            foundation1Array.put(cardObj);
                        } else if (moveList.toIndices[i] == 9) {
                            foundation2Array.put(cardObj);
                        } else if (moveList.toIndices[i] == 10) {
                            foundation3Array.put(cardObj);
                        } else if (moveList.toIndices[i] == 11) {
                            foundation4Array.put(cardObj);
                        } else if (moveList.toIndices[i] == 12) {
                            stockStackArray.put(cardObj);
                        } else if (moveList.toIndices[i] == 13) {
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
                        // Key names differ from the getters: the start step is saved as the score,
                        // the current step as the move and the step count as the timer.
                        moveStackObj.put("currentScore", moveList.getStartStep());
                        moveStackObj.put("currentMove", moveList.getCurrentStep());
                        moveStackObj.put("currentTimer", moveList.getStepCount());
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
                    if (historyJson != null && historyJson.length() > 0 && AppContext.storage.isAvailable()) {
                        BufferedWriter writer = null;
                        try {
                            writer = new BufferedWriter(new OutputStreamWriter(AppContext.storage.file("cards_moves.txt").openOutput(false)));
                            writer.write(historyJson);
                        } catch (Exception writerException) {
                            writerException.printStackTrace();
                        } finally {
                            // Closing runs in finally so the stream is released even when the
                            // write fails.
                            IoUtils.closeQuietly(writer);
                        }
                    }
                }
            }
            // Drops the temporary snapshot added by addMove() above, leaving the history as it was
            // before the call.
            this.moveHistory.remove(this.moveHistory.size() - 1);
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
        this.moveCount = 0;
        this.animTime = 0.0f;
        this.hintCount = 0;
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
            this.wastePile.size();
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
                this.movingCards.add(topMove.fromIndices[i]);
                this.cards[this.movingCards.get(i).intValue()].setEnabled(topMove.isFlagged(i));
                if (topMove.toIndices[i] < 8) {
                    this.cards[this.movingCards.get(i).intValue()].setX(this.tableauX[topMove.toIndices[i] - 1]);
                    // getPileSize is read before this card is added to its column, so it equals
                    // the number of cards already there. Example: the third card of a column sits
                    // at tableauTop + cardHeight * 2 * pileOffsetRatio.
                    this.cards[this.movingCards.get(i).intValue()].setY(this.tableauTop + (this.layout.cardHeight * getPileSize(topMove.toIndices[i]) * this.layout.pileOffsetRatio));
                } else if (topMove.toIndices[i] >= 8 && topMove.toIndices[i] < 12) {
                    this.cards[this.movingCards.get(i).intValue()].setX(this.foundationX[topMove.toIndices[i] - 8]);
                    this.cards[this.movingCards.get(i).intValue()].setY(this.foundationY[topMove.toIndices[i] - 8]);
                } else if (topMove.toIndices[i] == 13) {
                    this.cards[this.movingCards.get(i).intValue()].setX(this.wasteX);
                    this.cards[this.movingCards.get(i).intValue()].setY(this.wasteY);
                } else if (topMove.toIndices[i] == 12) {
                    this.cards[this.movingCards.get(i).intValue()].setX(this.stockX);
                    this.cards[this.movingCards.get(i).intValue()].setY(this.stockY);
                    // Stock cards are always restored face down, whatever flag the snapshot holds.
                    this.cards[this.movingCards.get(i).intValue()].setEnabled(false);
                }
                if (topMove.toIndices[i] == 1) {
                    this.column1.add(topMove.fromIndices[i]);
                }
                if (topMove.toIndices[i] == 2) {
                    this.column2.add(topMove.fromIndices[i]);
                }
                if (topMove.toIndices[i] == 3) {
                    this.column3.add(topMove.fromIndices[i]);
                }
                if (topMove.toIndices[i] == 4) {
                    this.column4.add(topMove.fromIndices[i]);
                }
                if (topMove.toIndices[i] == 5) {
                    this.column5.add(topMove.fromIndices[i]);
                }
                if (topMove.toIndices[i] == 6) {
                    this.column6.add(topMove.fromIndices[i]);
                }
                if (topMove.toIndices[i] == 7) {
                    this.column7.add(topMove.fromIndices[i]);
                }
                if (topMove.toIndices[i] == 8) {
                    this.foundation1.add(topMove.fromIndices[i]);
                }
                if (topMove.toIndices[i] == 9) {
                    this.foundation2.add(topMove.fromIndices[i]);
                }
                if (topMove.toIndices[i] == 10) {
                    this.foundation3.add(topMove.fromIndices[i]);
                }
                if (topMove.toIndices[i] == 11) {
                    this.foundation4.add(topMove.fromIndices[i]);
                }
                if (topMove.toIndices[i] == 13) {
                    this.wastePile.add(topMove.fromIndices[i]);
                }
                if (topMove.toIndices[i] == 12) {
                    this.stockPile.add(topMove.fromIndices[i]);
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
            // Read after canUndo was set to false at the start, so only altLayout, autoPlaying and
            // moveCount decide this. moveCount was zeroed at the start, so this branch does not
            // run here.
            if (!this.altLayout && !this.autoPlaying && !this.canUndo && this.moveCount > 0) {
                this.animStep = 0;
                this.animating = false;
                this.layout.resetStreak();
            }
            this.score = 0;
            this.moveCount = 0;
            this.animTime = 0.0f;
            this.hintCount = 0;
            this.minutes = 0;
            this.flipCount = 0;
            this.canUndo2 = false;
            this.autoCompleteDone = false;
            this.autoPlaying = false;
            this.invalidMoved = false;
            this.altLayout = false;
            GameFlags.gameCount++;
            // Toggled on every restart so alternating games can differ.
            this.flipParity = !this.flipParity;
            // Vegas scoring charges 52 points for the deal. When cumulative, it is taken from the
            // last stored Vegas score, e.g. 30 becomes -22. Otherwise the score starts at -52.
            if (this.layout.vegasScoring) {
                this.autoPlayMode = true;
                if (this.layout.vegasScoreCumulative) {
                    this.score = this.layout.getLastVegasScore() - 52;
                } else {
                    this.score = -52;
                }
                // Stored right away so the next cumulative deal builds on this value even if no
                // move is made.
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
            // Marks the deal animation as still to run; cardsDealt stays false until it finishes.
            this.dealPending = true;
            this.hintLocked = false;
            updateScoreText();
            updateTimeText();
            setupAnimationCards(0);
            this.cardsDealt = false;
            this.state = GameState.READY;
            this.solitaire.requestLeaderboard();
        }
        return false;
    }
}
