package unnamed;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the libGDX-style engine layer: the asset manager. load() queues an asset file of
 * the app; update() loads everything queued (synchronously) and then reports true; get() gives a
 * loaded asset.
 */
public class AssetLoader {
    private final Map<String, Class<?>> queued = new LinkedHashMap<>();
    private final Map<String, Object> loaded = new HashMap<>();

    public void load(String path, Class<?> type) {
        if (!loaded.containsKey(path)) {
            queued.put(path, type);
        }
    }

    /** Loads the queued assets; an asset that fails stays queued and its error is thrown. */
    public boolean update() {
        // Loads every queued asset in this one call; libGDX's AssetManager.update() works in
        // steps, returning false until done.
        Iterator<Map.Entry<String, Class<?>>> it = queued.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Class<?>> entry = it.next();
            BinaryAsset file = AppContext.files.getAssetFile(entry.getKey());
            Object asset;
            if (entry.getValue() == SoundEffect.class) {
                asset = new SoundEffect(file);
            } else if (entry.getValue() == CardAtlas.class) {
                asset = new CardAtlas(file);
            } else {
                throw new GdxRuntimeException("No loader for type: " + entry.getValue().getSimpleName());
            }
            loaded.put(entry.getKey(), asset);
            it.remove();
        }
        return true;
    }

    public <T> T get(String path, Class<T> type) {
        Object asset = loaded.get(path);
        if (asset == null) {
            throw new GdxRuntimeException("Asset not loaded: " + path);
        }
        return type.cast(asset);
    }
}
