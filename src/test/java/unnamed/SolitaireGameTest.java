package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brinedor.solitaire.GameWorld_And_Renderer.GameWorld;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The game runs in its view on the main looper and is played through touches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SolitaireGameTest {
    private final List<Integer> codes = new ArrayList<>();
    private Activity activity;
    private SolitaireGame game;
    private GameView view;
    private GameWorld world;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = new SolitaireGame(new ActionRequestListener() {
            @Override
            public void customActionRequestHandler(Message msg) {
            }

            @Override
            public void customActionRequestHandler(int code) {
                codes.add(code);
            }
        });
        view = new GameView(activity, game);
        activity.setContentView(view);
        // Up to 100 frames (1.6 s of looper time) are given for code 9 to arrive. The world is
        // read only after it does.
        for (int i = 0; i < 100 && !codes.contains(9); i++) {
            frames(1);
        }
        assertTrue(codes.contains(9));
        world = game.getGameScreen().getGameWorld();
        // as the host does when it starts a game
        world.setDealEnabled(true);
    }

    @Test
    public void drawsAndMovesOnRandomAndWinnableDeals() throws Exception {
        play("Random");
        // the view paints each draw in the colour of its art: the stock shows the card back
        float scale = view.getWidth() / 768f;
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        Bitmap back = BitmapFactory.decodeStream(activity.getAssets().open(
                String.format("data/texture/card_back/%03d.png", game.gameData.cardBackId)));
        assertEquals(back.getPixel(back.getWidth() / 2, back.getHeight() / 2),
                shot.getPixel((int) ((world.stockX + 50) * scale), (int) ((world.stockY + 80) * scale)));
        play("Winning");
        List<Integer> file = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                activity.getAssets().open("data/winablegames/solitaire" + world.getWinId() + ".txt")));
        for (String line; (line = reader.readLine()) != null; ) file.add(Integer.parseInt(line));
        // the stock is the file's last 24 cards, and the tap took the last of them
        assertEquals(file.subList(28, 51), world.getStock());
        assertEquals(file.get(51), world.getWaste().get(0));
    }

    @Test
    public void undoTakesOffOnlyThePenaltiesSinceTheMoveUndone() {
        deal("Random");
        moveLegally();
        int score = world.getScore();
        // outside Vegas scoring the clock takes 2 points every 10 seconds
        for (int i = 0; i < 1000 && world.getScore() == score; i++) frames(1);
        assertEquals(score - 2, world.getScore());
        drawFromStock();
        world.undoMove();
        // the draw's snapshot already holds the first penalty; the undo costs 2
        assertEquals(score - 4, world.getScore());
        assertTrue(world.getWaste().isEmpty());
    }

    @Test
    public void aKingOnTheWasteIsOfferedAnEmptyColumn() {
        deal("Random");
        // Card 48 is taken from wherever the deal put it. In findMove's reckoning, 48/4 = 12 is
        // the top rank.
        for (List<Integer> pile : piles()) pile.remove(Integer.valueOf(48));
        world.getStock().remove(Integer.valueOf(48));
        world.getWaste().add(48);
        world.getColumn1().clear();
        assertTrue(world.tryAddMove(world.getCards()[48], null, 13, 1));
    }

    @Test
    public void aCopyOfAShakingCardSettlesBackOnItsPlace() {
        Card card = new Card(100, 200, 100, 160, 0);
        card.setAnimating(true);
        Card copy = card.copy();
        // 30 updates of 0.016 s, about half a second, must end the shake on the original x.
        for (int i = 0; i < 30; i++) copy.update(0.016f);
        assertEquals(100, copy.getX(), 0.01f);
    }

    private void deal(String type) {
        // This redeals, without limit, until a column of two or more cards has a legal move. Each
        // deal gets 90 frames before the piles are read.
        do {
            world.resetGame(type);
            frames(90);
        } while (findMove(true) == null);
    }

    /** A tap on the stock turns its top card onto the waste. */
    private void drawFromStock() {
        int stock = world.getStock().size();
        int waste = world.getWaste().size();
        // The top of the stock is the last id in its list, and the drawn card must land at the end
        // of the waste.
        Card top = world.getCards()[world.getStock().get(stock - 1)];
        tapDrag(top.getX() + 50, top.getY() + 80, top.getX() + 50, top.getY() + 80);
        frames(40);
        assertEquals(stock - 1, world.getStock().size());
        assertEquals(waste + 1, world.getWaste().size());
        assertEquals(top.getId(), (int) world.getWaste().get(waste));
    }

    /** A card dragged onto a column one rank higher and of the other colour stays there. */
    private void moveLegally() {
        int[] move = findMove(true);
        int score = world.getScore();
        int moves = world.getMoveCount();
        List<Integer> to = piles().get(move[1]);
        Card card = card(move[0]);
        Card target = card(move[1]);
        tapDrag(card.getX() + 50, card.getY() + 80, target.getX() + 50, target.getY() + 100);
        frames(60);
        assertEquals(card.getId(), (int) to.get(to.size() - 1));
        // A legal drop snaps the card to the target column's x.
        assertEquals(world.tableauX[move[1]], card.getX(), 0.01f);
        assertEquals(moves + 1, world.getMoveCount());
        // the card it uncovered is turned face up: 5 points
        assertEquals(score + 5, world.getScore());
        assertEquals(GameWorld.GameState.READY, world.getState());
    }

    private void play(String type) {
        deal(type);
        drawFromStock();
        moveLegally();

        // a card dragged where it may not go flies back
        int[] move = findMove(false);
        int score = world.getScore();
        int moves = world.getMoveCount();
        Card card = card(move[0]);
        Card target = card(move[1]);
        float y = card.getY();
        List<Integer> from = piles().get(move[0]);
        drag(card.getX() + 50, y + 80, target.getX() + 50, target.getY() + 100);
        // While held, the card follows the finger to within 5 units of the target's x.
        assertEquals(target.getX(), card.getX(), 5f);
        touch(MotionEvent.ACTION_UP, target.getX() + 50, target.getY() + 100);
        // it flies back, then shakes about its place
        frames(120);
        assertEquals(card.getId(), (int) from.get(from.size() - 1));
        assertEquals(world.tableauX[move[0]], card.getX(), 0.01f);
        assertEquals(y, card.getY(), 0.01f);
        // A refused move counts no move and costs no points.
        assertEquals(moves, world.getMoveCount());
        assertEquals(score, world.getScore());
    }

    /** Columns {from, to} whose top cards make a legal (or an illegal) move, from a column of two or more. */
    private int[] findMove(boolean legal) {
        List<List<Integer>> piles = piles();
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                // The source needs two cards so that the move uncovers one; moveLegally counts on
                // the +5 this gives.
                if (i == j || piles.get(i).size() < 2 || piles.get(j).isEmpty()) continue;
                int c = card(i).getId(), t = card(j).getId();
                // Rank is id/4 and colour is id%2. Card 20 (rank 5, even) fits on 25 (rank 6,
                // odd).
                boolean fits = c / 4 + 1 == t / 4 && c % 2 != t % 2;
                if (fits == legal) return new int[]{i, j};
            }
        }
        return null;
    }

    private Card card(int column) {
        List<Integer> pile = piles().get(column);
        return world.getCards()[pile.get(pile.size() - 1)];
    }

    private List<List<Integer>> piles() {
        List<List<Integer>> piles = new ArrayList<>();
        piles.add(world.getColumn1());
        piles.add(world.getColumn2());
        piles.add(world.getColumn3());
        piles.add(world.getColumn4());
        piles.add(world.getColumn5());
        piles.add(world.getColumn6());
        piles.add(world.getColumn7());
        return piles;
    }

    /** Touches the board at (x1, y1) and lifts at (x2, y2), in board units, dragging in steps between. */
    private void tapDrag(float x1, float y1, float x2, float y2) {
        drag(x1, y1, x2, y2);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    private void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // There are five steps. A tap, with equal start and end, sends no MOVE and runs no frame
        // before the UP.
        for (int step = 1; step <= 5 && (x1 != x2 || y1 != y2); step++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 5, y1 + (y2 - y1) * step / 5);
            frames(1);
        }
    }

    private void touch(int action, float x, float y) {
        float scale = view.getWidth() / 768f;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * scale, y * scale, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each frame moves the main looper's clock 16 ms and runs whatever is due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
