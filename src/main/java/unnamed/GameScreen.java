/*
 * Runs one game by owning a GameWorld, its CardTableView and an input handler, and restores the
 * saved game on construction. Each frame while not paused, it updates the world, draws, and then
 * forwards the world's one-shot flags to SolitaireGame: auto-move done, hint done, win and menu
 * request. Each flag is cleared right after it is forwarded, so each event goes out once. pause()
 * and resume() only switch that running flag.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.brinedor.solitaire.GameWorld_And_Renderer.GameWorld;

public class GameScreen implements ScreenBase {
    private boolean running = true;
    SolitaireGame solitaire;
    private GameData gameData;
    GameWorld gameWorld;
    CardTableView screenRenderer;
    GameInputHandler inputHandler;

    public GameScreen(SolitaireGame solitaire) {
        this.solitaire = solitaire;

        gameData = solitaire.gameData;
        gameWorld = new GameWorld(gameData, solitaire);
        screenRenderer = new CardTableView(gameWorld);

        // The renderer's viewport serves as the handler's touch controller; both exist before
        // restoreGame() runs.
        inputHandler = new GameInputHandler(gameWorld, screenRenderer.getViewport());
        gameWorld.restoreGame();

        AppContext.platform.setLogLevel(Application.LOG_DEBUG);

    }

    public void changeOrientation(int orientation) {
        AppContext.platform.log("GameScreen", "func:changeOrientation -> " + orientation);

        gameWorld.changeOrientation(orientation);
        // The world and the viewport are switched together, world first.
        screenRenderer.resetViewport(orientation);

    }

    @Override
    public void show() {
        // Touches reach the handler only once this screen is shown.
        AppContext.input.setInputProcessor(inputHandler);
    }

    @Override
    public void render(float delta) {
        if (running) {

            gameWorld.update(delta);
            screenRenderer.render(delta);
            if (gameWorld.getCanMove()) {
                solitaire.onAutoMoveDone();
                gameWorld.setCanMove(false);
            }
            if (gameWorld.getAutoPlay2()) {
                solitaire.onHintDone();
                gameWorld.setAutoPlay2(false);
            }
            if (gameWorld.isWinScreenPending()) {
                solitaire.showWinScreen();
                gameWorld.setWinScreenPending(false);
            }
            if (gameWorld.isMenuRequested()) {
                solitaire.setShowMenu();
                gameWorld.setMenuRequested(false);
            }
            // The stock-locked state is pushed to the renderer every frame.
            screenRenderer.setAlternateTexture(gameWorld.isStockLocked());

        }

    }

    @Override
    public void resize(int width, int height) {
        AppContext.platform.log("GameScreen", "func:resize()");

    }

    @Override
    public void pause() {
        AppContext.platform.log("GameScreen", "func:pause()");
        this.running = false;
    }

    @Override
    public void resume() {
        AppContext.platform.log("GameScreen", "func:resume()");
        this.running = true;
    }

    @Override
    public void hide() {
        AppContext.platform.log("GameScreen", "func:hide()");

    }

    public GameWorld getGameWorld() {
        // Locks on the screen object so callers on other threads read the world under the same
        // monitor.
        synchronized (this) {
            return this.gameWorld;
        }
    }

}
