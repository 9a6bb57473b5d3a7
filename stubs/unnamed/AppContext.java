package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.lang.reflect.Proxy;

/**
 * Stand-in for the libGDX-style engine layer: the engine's one facade (libGDX's Gdx statics) and
 * its Android backend. GameView fills it: platform (logging, preference stores), graphics (the
 * view's size, the frame delta, the last frame drawn), input (the touch listener) and files.
 */
public class AppContext {
    public static Platform platform;
    public static Graphics graphics;
    public static Input input;
    public static AssetFiles files;

    /** Sets up the facade for the game view of this context. */
    static void init(View view) {
        installBackend();
        Context context = view.getContext();
        platform = new Platform(context);
        graphics = new Graphics(view);
        input = new Input();
        files = new AssetFiles(context.getAssets(), context.getFilesDir().getAbsolutePath());
    }

    /**
     * Lets the real libGDX Texture load here: its native image decoder, and no-op GL, graphics
     * and application objects in Gdx (there is no GL context; the game view paints instead).
     */
    static synchronized void installBackend() {
        if (Gdx.gl != null) {
            return;
        }
        GdxNativesLoader.load();
        Gdx.app = noOp(Application.class);
        Gdx.graphics = noOp(com.badlogic.gdx.Graphics.class);
        Gdx.gl20 = noOp(GL20.class);
        Gdx.gl = Gdx.gl20;
    }

    private static <T> T noOp(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "toString": return "no-op " + type.getSimpleName();
                case "getWidth": case "getBackBufferWidth": return graphics == null ? 0 : graphics.getWidth();
                case "getHeight": case "getBackBufferHeight": return graphics == null ? 0 : graphics.getHeight();
                case "getDeltaTime": return graphics == null ? 0f : graphics.getDeltaTime();
            }
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r == short.class) return (short) 0;
            if (r == byte.class) return (byte) 0;
            if (r == char.class) return (char) 0;
            return null;
        }));
    }

    /** The app's files directory (MarkerFile keeps its files there). */
    public File getFilesDir() {
        return files.getFilesDir();
    }

    /** Logging and preference stores. */
    public static class Platform {
        private final Context context;
        /** 0 none, 1 errors, 2 info (log), 3 debug. */
        private int logLevel = Application.LOG_INFO;

        Platform(Context context) {
            this.context = context;
        }

        public void log(String tag, String message) {
            if (logLevel >= Application.LOG_INFO) Log.i(tag, message);
        }

        public void debug(String tag, String message) {
            if (logLevel >= Application.LOG_DEBUG) Log.d(tag, message);
        }

        public void setLogLevel(int logLevel) {
            this.logLevel = logLevel;
        }

        /** The named store, kept in the SharedPreferences of that name. */
        public PrefsStore getPreferences(String name) {
            return new PrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
        }
    }

    /** The game view's size, the time between frames, and the last frame drawn. */
    public static class Graphics {
        private final View view;
        private float deltaTime;
        private SpriteBatch.Frame lastFrame;

        Graphics(View view) {
            this.view = view;
        }

        /** The view's width in pixels; the screen's until the view is laid out. */
        public int getWidth() {
            int width = view.getWidth();
            return width > 0 ? width : view.getResources().getDisplayMetrics().widthPixels;
        }

        public int getHeight() {
            int height = view.getHeight();
            return height > 0 ? height : view.getResources().getDisplayMetrics().heightPixels;
        }

        /** Seconds since the frame before this one. */
        public float getDeltaTime() {
            return deltaTime;
        }

        void setDeltaTime(float deltaTime) {
            this.deltaTime = deltaTime;
        }

        void frameDrawn(SpriteBatch.Frame frame) {
            lastFrame = frame;
        }

        SpriteBatch.Frame getLastFrame() {
            return lastFrame;
        }
    }

    /** Where the game view sends touches. */
    public static class Input {
        private InputListener processor;

        public void setInputProcessor(InputListener processor) {
            this.processor = processor;
        }

        InputListener getInputProcessor() {
            return processor;
        }
    }
}
