package unnamed;

/**
 * Stand-in for the libGDX-style engine layer: a sprite (a region with a position, a size and an
 * alpha) that draws itself into a SpriteBatch.
 */
public class SpriteView {
    private final TextureRegion region;
    private float x, y;
    private float width, height;
    private float alpha = 1f;

    public SpriteView(TextureRegion region) {
        this.region = region;
        this.width = region.getRegionWidth();
        this.height = region.getRegionHeight();
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void draw(SpriteBatch batch) {
        batch.draw(region, x, y, width, height, alpha);
    }
}
