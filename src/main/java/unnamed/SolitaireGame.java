/*
 * Top-level game: create() builds GameData, and each frame advances asset loading until it is
 * done, then builds the GameScreen once and renders it afterwards. Events reach the platform as
 * integer codes through ActionRequestListener: 9 when the screen is ready, 3 for a win, 4 for the
 * menu, 8 for an info update, and 0 to 2 for orientation.
 */
package unnamed;

public class SolitaireGame extends BaseGame {
    public GameData gameData;
    GameScreen gameScreen;
    private boolean screenCreated;
    public ActionRequestListener actionHandler;

    public SolitaireGame(ActionRequestListener actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public void create() {
        gameData = new GameData();
    }

    @Override
    public void renderFrame() {
        // Until the screen exists nothing is drawn; each frame only advances the loader.
        if (!screenCreated) {
            gameData.update();
            if (gameData.isAssetsLoaded()) {
                // Built under the same lock that getGameScreen() takes, so another thread waits
                // until the screen is set and oriented.
                synchronized (this) {
                    gameScreen = new GameScreen(this);
                    initGameScreen();
                }
                screenCreated = true;
                actionHandler.customActionRequestHandler(9);
            }
        } else {
            if (getScreen() == gameScreen) {
                gameScreen.render(AppContext.graphics.getDeltaTime());
            }
            // Loading is advanced again whenever the loaded flag is false.
            if (!gameData.isAssetsLoaded()) {
                gameData.update();
            }
        }

    }

    /**
     * Any orientation other than 1 or 2 leaves the screen's orientation unchanged.
     */
    public void initGameScreen() {
        setScreen(gameScreen);
        if (gameData.orientation == gameData.ORIENTATION_PORTRAIT) {
            gameScreen.changeOrientation(gameData.ORIENTATION_PORTRAIT);
        } else if (gameData.orientation == gameData.ORIENTATION_LANDSCAPE) {
            gameScreen.changeOrientation(gameData.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Sends the value of ORIENTATION_PORTRAIT, 1, as the request code; onHintDone() sends the same
     * code.
     */
    public void onAutoMoveDone() {
        actionHandler.customActionRequestHandler(gameData.ORIENTATION_PORTRAIT);
    }

    public void onHintDone() {
        actionHandler.customActionRequestHandler(gameData.ORIENTATION_PORTRAIT);
    }

    public void showWinScreen() {
        AppContext.platform.log("Solitaire", "func:showWinScreen");
        actionHandler.customActionRequestHandler(3);
    }

    public void setShowMenu() {
        AppContext.platform.log("Solitaire", "func:setShowMenu");
        actionHandler.customActionRequestHandler(4);
    }

    /**
     * Maps the saved orientation to request code 1, 2 or 0; any other value sends nothing.
     */
    public void requestOrientationMode() {
        if (gameData.savedOrientation == gameData.ORIENTATION_PORTRAIT) {
            actionHandler.customActionRequestHandler(1);
        } else if (gameData.savedOrientation == gameData.ORIENTATION_LANDSCAPE) {
            actionHandler.customActionRequestHandler(2);
        } else if (gameData.savedOrientation == 0) {
            actionHandler.customActionRequestHandler(0);
        }
    }

    public void requestInfoUpdate() {
        actionHandler.customActionRequestHandler(8);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public GameScreen getGameScreen() {
        synchronized (this) {
            return gameScreen;
        }
    }
}
