package unnamed;

/** Stand-in for the libGDX-style engine layer: a screen of a BaseGame (libGDX's Screen). */
public interface ScreenBase {
    void show();

    void render(float delta);

    void resize(int width, int height);

    void pause();

    void resume();

    void hide();
}
