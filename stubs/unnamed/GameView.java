/*
 * Runs the game loop on the main thread and paints with Canvas, whereas libGDX's Android backend
 * renders through OpenGL ES on its own GL thread. Each frame posted to the main looper sets the
 * delta time, calls create() once and then renderFrame(), and invalidates, so onDraw repaints the
 * frame that SpriteBatch.end() last recorded.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector3;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the libGDX-style engine layer: the game's view (the engine's Android surface). The
 * host activity adds it to its layout. While it is attached it runs the game on the main looper's
 * frames: create() once, then renderFrame() each frame; it passes touches to AppContext.input's
 * listener and paints the last frame's draws as plain rectangles, each in the colour at the
 * centre of its region of the art.
 */
public class GameView extends View implements Runnable {
    /** Frames are posted to the main looper every 16 ms, so the looper's clock drives them. */
    private static final long FRAME_MILLIS = 16;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BaseGame game;
    private boolean created;
    private boolean running;
    private long lastFrameMillis;
    private final Paint paint = new Paint();
    private final Map<Texture, Pixmap> pages = new HashMap<>();
    private final Vector3 corner = new Vector3();

    public GameView(Context context, BaseGame game) {
        super(context);
        this.game = game;
        AppContext.init(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        lastFrameMillis = 0;
        handler.postDelayed(this, FRAME_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        handler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        AppContext.graphics.setDeltaTime(lastFrameMillis == 0 ? 0f : (now - lastFrameMillis) / 1000f);
        lastFrameMillis = now;
        if (!created) {
            created = true;
            game.create();
        }
        game.renderFrame();
        invalidate();
        handler.postDelayed(this, FRAME_MILLIS);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (game.getScreen() != null) {
            game.getScreen().resize(w, h);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach the listener at once, inside onTouchEvent, whereas libGDX's Android input
        // queues them and delivers them to the processor on the render thread at the start of the
        // next frame.
        InputListener listener = AppContext.input.getInputProcessor();
        if (listener == null) {
            return false;
        }
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                listener.touchDown((int) event.getX(index), (int) event.getY(index), event.getPointerId(index), 0);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    listener.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.touchUp((int) event.getX(index), (int) event.getY(index), event.getPointerId(index), 0);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        SpriteBatch.Frame frame = AppContext.graphics.getLastFrame();
        if (frame == null) {
            return;
        }
        for (SpriteBatch.Draw draw : frame.draws) {
            int colour = colourOf(draw.region);
            paint.setColor(colour);
            paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, draw.alpha)) * (colour >>> 24)));
            corner.set(draw.left, draw.top, 0).prj(frame.projection);
            float x1 = (corner.x + 1f) / 2f * getWidth(), y1 = (1f - corner.y) / 2f * getHeight();
            corner.set(draw.right, draw.bottom, 0).prj(frame.projection);
            float x2 = (corner.x + 1f) / 2f * getWidth(), y2 = (1f - corner.y) / 2f * getHeight();
            canvas.drawRect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), paint);
        }
    }

    /** The colour (ARGB) at the centre of the region in its texture's image. */
    private int colourOf(com.badlogic.gdx.graphics.g2d.TextureRegion region) {
        Texture texture = region.getTexture();
        Pixmap page = pages.get(texture);
        if (page == null && texture.getTextureData() instanceof FileTextureData) {
            page = new Pixmap(((FileTextureData) texture.getTextureData()).getFileHandle());
            pages.put(texture, page);
        }
        if (page == null) {
            return 0xff808080;
        }
        int x = (int) ((region.getU() + region.getU2()) / 2f * page.getWidth());
        int y = (int) ((region.getV() + region.getV2()) / 2f * page.getHeight());
        int rgba = page.getPixel(Math.min(x, page.getWidth() - 1), Math.min(y, page.getHeight() - 1));
        return (rgba << 24) | (rgba >>> 8);
    }
}
