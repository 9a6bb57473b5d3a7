/*
 * Turns touch events into card-game actions on a GameWorld. touchDown resets the drag state and
 * asks the world to pick the cards under the finger. touchDragged starts a drag once the finger
 * has moved far enough and then moves the held cards with it. touchUp either deals or recycles at
 * the stock pile, or selects and moves cards. Each touch position goes through the TouchController
 * into one reused Vector3; only six world states accept touches, and key, mouse-move and scroll
 * events return false.
 */
package unnamed;

import com.badlogic.gdx.math.Vector3;
import com.brinedor.solitaire.GameWorld_And_Renderer.GameWorld;

import java.util.ArrayList;

public class GameInputHandler implements InputListener {
    private GameWorld gameWorld;
    private GameData gameData;
    private TouchController touchController;
    private Vector3 touchPoint;
    /**
     * Card objects indexed by the integers stored in the pile lists.
     */
    private Card[] cardSprites;
    /**
     * These empty lists are replaced in the constructor by the ones fetched from the world.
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
    private ArrayList<Integer> stockCardIndices = new ArrayList<Integer>();
    private ArrayList<Integer> wasteCardIndices = new ArrayList<Integer>();
    private ArrayList<Integer> movingCardIndices = new ArrayList<Integer>();

    /**
     * While true, touchUp skips the stock and card handling and only runs the final menu check.
     */
    private boolean dragBlocked;

    /**
     * Fetches the world's card array and pile lists once; later size checks read the lists
     * obtained here after world calls have run.
     */
    public GameInputHandler(GameWorld gameWorld, TouchController touchController) {
        this.gameWorld = gameWorld;
        this.gameData = gameWorld.layout;
        this.touchController = touchController;
        touchPoint = new Vector3();
        cardSprites = gameWorld.getCards();
        column1 = gameWorld.getColumn1();
        column2 = gameWorld.getColumn2();
        column3 = gameWorld.getColumn3();
        column4 = gameWorld.getColumn4();
        column5 = gameWorld.getColumn5();
        column6 = gameWorld.getColumn6();
        column7 = gameWorld.getColumn7();
        foundation1 = gameWorld.getFoundation1();
        foundation2 = gameWorld.getFoundation2();
        foundation3 = gameWorld.getFoundation3();
        foundation4 = gameWorld.getFoundation4();
        stockCardIndices = gameWorld.getStock();
        wasteCardIndices = gameWorld.getWaste();
        movingCardIndices = gameWorld.getMovingCards();
        dragBlocked = false;

    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        AppContext.platform.log("InputHandler", "func:touchDown");

        gameWorld.setTutorialShown(true);
        gameWorld.setIdleStartTime(System.currentTimeMillis());
        touchController.updateTouch(touchPoint.set(x, y, 0));
        if (gameWorld.getState() == GameWorld.GameState.WAITING_AUTO_HINT) {
            gameWorld.restartGame();
        }
        switch (gameWorld.getState()) {
            case READY:
            case STACK_CARD_TO_STACK_MOVE:
            case STACK_MOVE_CARD_REBACK:
            case STOCKSTACK_CARD_SHARK:
            case AUTO_HINT_MOVE_WAIT_TIME:
            case AUTO_HINT_SHAKE_WAIT_TIME:
                if (!gameWorld.isAllRevealed()) {
                }
                // While moving cards are still held, a new drag is ignored.
                if (movingCardIndices.size() != 0) {
                    break;
                }
                dragBlocked = false;
                gameWorld.setDragging(false);
                gameWorld.setCardPicked(false);
                // -100 marks the scroll origin as unset; touchDragged will not start a drag until
                // the world records a real origin.
                gameWorld.setScrollX(-100);
                gameWorld.setScrollY(-100);
                // && binds tighter than ||, so this reads dealPending || (autoCompleting && !autoCompleteDone).
                if (gameWorld.isDealPending() || (gameWorld.autoCompleting) && !gameWorld.isAutoCompleteDone()) {
                    break;
                }
                // Whether anything was picked is read back through isCardPicked() in touchDragged.
                gameWorld.selectDraggingCards(touchPoint.x, touchPoint.y);
                break;
        }

        // Returns true in every state, so the event always counts as handled.
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        AppContext.platform.log("InputHandler", "func:touchUp");
        // The release point goes through the touch controller before any hit test.
        touchController.updateTouch(touchPoint.set(x, y, 0));

        switch (gameWorld.getState()) {
            case READY:
            case STACK_CARD_TO_STACK_MOVE:
            case STACK_MOVE_CARD_REBACK:
            case STOCKSTACK_CARD_SHARK:
            case AUTO_HINT_MOVE_WAIT_TIME:
            case AUTO_HINT_SHAKE_WAIT_TIME:
                if (!gameWorld.isAllRevealed()) {
                }
                if (!dragBlocked) {
                    // tap on the stock pile: deal from the stock or recycle the waste
                    if (touchPoint.x >= gameWorld.stockX
                            && touchPoint.x <= gameWorld.stockX + gameData.cardWidth
                            && touchPoint.y >= gameWorld.stockY
                            && touchPoint.y <= gameWorld.stockY + gameData.cardHeight
                            && movingCardIndices.size() == 0) {
                        // The top stock card is the last list entry, so with stock indexes [3, 17,
                        // 40] the flip is started for cardSprites[40].getId().
                        if (stockCardIndices.size() > 0) {
                            gameWorld.startFlipCard("StockStack",
                                    cardSprites[stockCardIndices.get(stockCardIndices.size() - 1)].getId());
                            break;
                        }
                        // With the stock empty and waste cards present, the waste is recycled;
                        // with both empty, the tap falls through to card selection below.
                        if (wasteCardIndices.size() > 0) {
                            gameWorld.startRevealedToStockStack();
                            if (movingCardIndices.size() == 0) {
                                AppContext.platform.debug("InputHandler", "invalie touch event down 1");
                                if (!gameWorld.isSupported()) {
                                    gameWorld.setMenuRequested(true);
                                }

                            }
                            break;
                        }
                    }
                    // After a non-stock tap, cards are selected and moved to the tap point only
                    // when no deal is pending and either auto-complete is off or it is done.
                    if (!gameWorld.isDealPending()
                            && (!gameWorld.isAutoCompleting() || gameWorld.isAutoCompleteDone())) {
                        // With no drag under way, this is a tap: cards at the point are selected,
                        // prepared and moved. During a drag only moveCards() runs, with the
                        // release point.
                        if (!gameWorld.isDragging()) {
                            gameWorld.selectCardsAt(touchPoint.x, touchPoint.y);
                            gameWorld.prepareMoveCards();
                            if (movingCardIndices.size() == 0) {
                                AppContext.platform.debug("InputHandler", "invalie touch event down 2");
                                if (gameWorld.isSupported()) {
                                    gameWorld.setMenuRequested(true);
                                }
                            }
                            // Called even when nothing was prepared.
                            gameWorld.moveCards(touchPoint.x, touchPoint.y);
                            break;
                        }
                        gameWorld.moveCards(touchPoint.x, touchPoint.y);
                    }
                }
                // When the tap leaves no cards moving, the menu-request flag may be raised;
                // render() consumes it to ask for the menu.
                if (movingCardIndices.size() == 0) {
                    AppContext.platform.debug("InputHandler", "invalie touch event down 3");
                    if (gameWorld.isSupported()) {
                        gameWorld.setMenuRequested(true);
                    }
                }
                // Paths that break out earlier, such as a stock deal, a waste recycle or a tap
                // selection, never reach the check above.
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        AppContext.platform.log("InputHandler", "func:touchDragged");
        switch (gameWorld.getState()) {
            case READY:
            case STACK_CARD_TO_STACK_MOVE:
            case STACK_MOVE_CARD_REBACK:
            case STOCKSTACK_CARD_SHARK:
            case AUTO_HINT_MOVE_WAIT_TIME:
            case AUTO_HINT_SHAKE_WAIT_TIME:
                touchController.updateTouch(touchPoint.set(x, y, 0));
                if (!gameWorld.isDragging() && gameWorld.isCardPicked()) {

                    // -100 means touchDown reset the origin and no real origin has been recorded
                    // yet.
                    if (gameWorld.getScrollX() != -100 && gameWorld.getScrollY() != -100) {
                        if (!gameWorld.isDealPending() && (!gameWorld.isAutoCompleting() || gameWorld.isAutoCompleteDone())) {
                            // Each direction on each axis is compared with cardWidth * dragRatioX
                            // ≈ 21.77; with origin x 300, a finger at 322 (22 away) starts the
                            // drag, while one at 320 (20 away) does not.
                            if ((touchPoint.x - gameWorld.getScrollX()) >= (gameData.cardWidth * gameData.dragRatioX)
                                    || (gameWorld.getScrollX() - touchPoint.x) >= (gameData.cardWidth * gameData.dragRatioX)
                                    || (touchPoint.y - gameWorld.getScrollY()) >= (gameData.cardWidth * gameData.dragRatioX)
                                    || (gameWorld.getScrollY() - touchPoint.y) >= (gameData.cardWidth * gameData.dragRatioX)) {
                                // The picked cards become the moving set before the first
                                // reposition.
                                gameWorld.setDragging(true);
                                gameWorld.prepareMoveCards();

                            } else {
                                if (gameWorld.isDealPending() || ((gameWorld.isAutoCompleting()) && (!gameWorld.isAutoCompleteDone()))) {
                                } else {
                                    if (gameWorld.isDragging()) {
                                        for (int i = 0; i < movingCardIndices.size(); i++) {
                                            cardSprites[movingCardIndices.get(i)].setX(touchPoint.x
                                                    + gameWorld.getDragOffsetX());
                                            cardSprites[movingCardIndices.get(i)].setY(touchPoint.y
                                                    + gameWorld.getDragOffsetY()
                                                    + (i * gameData.cardHeight * gameData.stackOffsetRatio));
                                        }
                                    }
                                }

                            }
                        }
                    }
                } else {
                    if (gameWorld.isDealPending() || ((gameWorld.isAutoCompleting()) && (!gameWorld.isAutoCompleteDone()))) {
                    } else {
                        // Each held card follows the finger plus the world's drag offset, and card
                        // i sits i * cardHeight * 0.3 ≈ 49 units lower; the third card (i = 2)
                        // lands ≈ 98 units below the first, keeping the stack fanned.
                        if (gameWorld.isDragging()) {
                            for (int i = 0; i < movingCardIndices.size(); i++) {
                                cardSprites[movingCardIndices.get(i)].setX(touchPoint.x
                                        + gameWorld.getDragOffsetX());
                                cardSprites[movingCardIndices.get(i)].setY(touchPoint.y
                                        + gameWorld.getDragOffsetY()
                                        + (i * gameData.cardHeight * gameData.stackOffsetRatio));
                            }
                        }
                    }
                }
                break;
        }
        // Always consumed, whatever the state.
        return true;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

}
