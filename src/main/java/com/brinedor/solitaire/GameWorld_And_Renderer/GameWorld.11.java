package com.brinedor.solitaire.GameWorld_And_Renderer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.AppContext;
import unnamed.Card;
import unnamed.GameData;
import unnamed.GameFlags;
import unnamed.IoUtils;
import unnamed.JsonUtil;
import unnamed.MoveList;
import unnamed.SolitaireGame;

public class GameWorld {

    public enum GameState {
        READY, FLIP_CARD, FLIP_MOVE_CARD, WAIT, MOVE_CARD, UNDO_MOVE,
        INVALID_MOVE_TAPPING, GOOGLE_PLAY_SCREEN, STOCKSTACK_CARD_SHARK,
        AUTO_HINT_MOVE_WAIT_TIME, AUTO_HINT_SHAKE_WAIT_TIME,
        STACK_CARD_TO_STACK_MOVE, STACK_MOVE_CARD_REBACK, WAITING_AUTO_HINT
    }

    private boolean altLayout;
    private boolean autoCompleteDone;
    private boolean autoPlayMode;
    private boolean autoPlaying;
    private boolean bonusApplied;
    private boolean canUndo = true;
    private boolean cardsDealt = false;
    private boolean dealPending;
    private boolean flipParity = false;
    private boolean hintLocked;
    private float animTime = 0.0F;
    private int flipCount = 0;
    private int flipCount2 = 0;
    private int flipCount3 = 0;
    private int shakeCount = 0;
    public GameData layout;
    private int minutes = 0;
    private int moveCount = 0;
    private int score = 0;
    private int hintCount = 0;
	public SolitaireGame solitaire;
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
	ArrayList<Card> movingCards2 = new ArrayList<>();
	ArrayList<Integer> dealtIds = new ArrayList<>();
	public float tableauTop;
	private ArrayList<MoveList> moveHistory = new ArrayList<>();
	public boolean canUndo2;
	
    private int emptyCount = 0;
    private boolean animating = false;
    private int animStep;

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

        // canUndo was cleared just above, so this branch depends only on the layout flag, the
        // auto-play flag and whether any moves were made.
        if (!altLayout && !autoPlaying && !canUndo && moveCount > 0) {
            animStep = 0;
            animating = false;
            // The streak is reset only when the abandoned game had at least one move and was not
            // an auto-play or alternate-layout game.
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
            IoUtils.closeQuietly(reader);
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
                // remainder. For example, 125 gives minutes = 2 and hintCount = 5.
                minutes = timer / 60;
                hintCount = timer - minutes * 60;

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
                    AppContext.logger.log("GameWorld", "");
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
                    AppContext.logger.log("GameWorld", "");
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
                    AppContext.logger.log("GameWorld", "");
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
                    AppContext.logger.log("GameWorld", "");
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
                    AppContext.logger.log("GameWorld", "");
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
                    AppContext.logger.log("GameWorld", "");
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
                    AppContext.logger.log("GameWorld", "");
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
                    AppContext.logger.log("GameWorld", "");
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
                    AppContext.logger.log("GameWorld", "");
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
                    AppContext.logger.log("GameWorld", "");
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
                    AppContext.logger.log("GameWorld", "");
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
                    AppContext.logger.log("GameWorld", "");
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
                    AppContext.logger.log("GameWorld", "");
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
                AppContext.logger.log("GameWorld", "a looper over");
                l2++;
            }
            // These resets run only after every snapshot has loaded, so a failed parse leaves the
            // old flag values in place.
            animTime = 0.0F;
            flipCount = 0;
            canUndo2 = false;
            autoCompleteDone = false;
            autoPlaying = false;
            altLayout = false;
            autoPlayMode = false;
            GameFlags.launchCount++;
            // The parity flips on every successful restore, not just on some of them.
            flipParity = !flipParity;
            // autoPlayMode was cleared a few lines up, but here it is set again from the Vegas
            // scoring option, so that option decides its final value.
            if (layout.vegasScoring) {
                autoPlayMode = true;
            } else {
                autoPlayMode = false;
            }
            // bonusApplied follows the draw-three option and is set again on every restore.
            if (layout.drawThree) {
                bonusApplied = true;
            } else {
                bonusApplied = false;
            }
            emptyCount = 0;
            flipCount2 = 0;
            flipCount3 = 0;
            shakeCount = 0;
            dealPending = false;
            hintLocked = false;
            // The score and time texts are refreshed only after score, moveCount, minutes and
            // hintCount hold their restored values.
            updateScoreText();
            updateTimeText();
            // The layout orientation is applied after the board is rebuilt, so the cards are
            // positioned from the restored piles.
            changeOrientation(layout.orientation);
            cardsDealt = false;
            // The state returns to READY only at the very end, after all the restored data is in
            // place. The leaderboard is requested only when the restore has succeeded.
            state = GameState.READY;
            solitaire.requestLeaderboard();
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
        float top = tableauTop;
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
}
