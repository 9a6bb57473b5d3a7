package unnamed;

import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for the libGDX-style engine layer: the sprite batch. There is no GL here, so it
 * records each region drawn between begin() and end() with its rectangle on the board, and end()
 * hands the frame to AppContext.graphics for the game view to paint.
 */
public class SpriteBatch {

    /** One draw: a region over a rectangle in the projection's units, with its alpha. */
    static final class Draw {
        final com.badlogic.gdx.graphics.g2d.TextureRegion region;
        final float left, top, right, bottom, alpha;

        Draw(com.badlogic.gdx.graphics.g2d.TextureRegion region, float x1, float y1, float x2, float y2, float alpha) {
            this.region = region;
            this.left = Math.min(x1, x2);
            this.right = Math.max(x1, x2);
            this.top = Math.min(y1, y2);
            this.bottom = Math.max(y1, y2);
            this.alpha = alpha;
        }
    }

    /** The draws of one frame and the projection they were made under. */
    static final class Frame {
        final Matrix4 projection;
        final List<Draw> draws;

        Frame(Matrix4 projection, List<Draw> draws) {
            this.projection = projection;
            this.draws = Collections.unmodifiableList(draws);
        }
    }

    private final Matrix4 projection = new Matrix4();
    private List<Draw> draws;
    private boolean blending = true;

    public void setProjectionMatrix(Matrix4 matrix) {
        projection.set(matrix);
    }

    public void begin() {
        if (draws != null) throw new IllegalStateException("SpriteBatch.end must be called before begin.");
        draws = new ArrayList<>();
    }

    public void end() {
        if (draws == null) throw new IllegalStateException("SpriteBatch.begin must be called before end.");
        // Every draw of the frame takes the projection held at end(); libGDX's batch flushes on
        // setProjectionMatrix, so earlier draws keep the old one.
        AppContext.graphics.frameDrawn(new Frame(new Matrix4(projection), draws));
        draws = null;
    }

    public void disableBlending() {
        blending = false;
    }

    public void enableBlending() {
        blending = true;
    }

    public void draw(TextureRegion region, float x, float y, float width, float height) {
        draw(region, x, y, width, height, 1f);
    }

    /**
     * A region scaled and rotated about (x + originX, y + originY); a negative width or height
     * draws it mirrored. Recorded as the rectangle that bounds it.
     */
    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation) {
        float cx = x + originX, cy = y + originY;
        float cos = (float) Math.cos(Math.toRadians(rotation)), sin = (float) Math.sin(Math.toRadians(rotation));
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int corner = 0; corner < 4; corner++) {
            float lx = ((corner & 1) == 0 ? -originX : width - originX) * scaleX;
            float ly = ((corner & 2) == 0 ? -originY : height - originY) * scaleY;
            float px = cx + lx * cos - ly * sin, py = cy + lx * sin + ly * cos;
            minX = Math.min(minX, px);
            maxX = Math.max(maxX, px);
            minY = Math.min(minY, py);
            maxY = Math.max(maxY, py);
        }
        draw(region, minX, minY, maxX - minX, maxY - minY, 1f);
    }

    void draw(TextureRegion region, float x, float y, float width, float height, float alpha) {
        if (draws == null) throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
        draws.add(new Draw(Objects.requireNonNull(region, "region"), x, y, x + width, y + height, blending ? alpha : 1f));
    }
}
