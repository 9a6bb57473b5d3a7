package unnamed;

/**
 * Stand-in for the libGDX-style engine layer: the game base class (libGDX's Game). The host's
 * GameView calls create() once and renderFrame() on every frame; the current screen is shown,
 * sized and hidden as it is set.
 */
public abstract class BaseGame {
    private ScreenBase screen;

    public abstract void create();

    public abstract void renderFrame();

    public void setScreen(ScreenBase screen) {
        if (this.screen != null) {
            this.screen.hide();
        }
        this.screen = screen;
        if (screen != null) {
            screen.show();
            screen.resize(AppContext.graphics.getWidth(), AppContext.graphics.getHeight());
        }
    }

    public ScreenBase getScreen() {
        return screen;
    }

    public void dispose() {
        if (screen != null) {
            screen.hide();
        }
    }
}
