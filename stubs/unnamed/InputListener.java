package unnamed;

/**
 * Stand-in for the libGDX-style engine layer: the input processor that AppContext.input feeds
 * (libGDX's InputProcessor). Coordinates are view pixels, y down.
 */
public interface InputListener {
    boolean keyDown(int keycode);

    boolean keyUp(int keycode);

    boolean keyTyped(char character);

    boolean touchDown(int x, int y, int pointer, int button);

    boolean touchUp(int x, int y, int pointer, int button);

    boolean touchDragged(int x, int y, int pointer);

    boolean mouseMoved(int x, int y);

    boolean scrolled(int amount);
}
