package unnamed;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the libGDX-style engine layer: a loaded sound. There is no audio device here, so
 * it plays nothing; loading still fails for a missing file, and play() hands out instance ids as
 * the engine does.
 */
public class SoundEffect {
    private static final AtomicLong nextId = new AtomicLong(1);

    public SoundEffect(BinaryAsset file) {
        if (!file.exists()) {
            throw new GdxRuntimeException("Couldn't load sound: " + file.path());
        }
    }

    /** Starts an instance of the sound and returns its id. */
    public long play() {
        // Never -1, unlike libGDX's Sound.play on failure.
        return nextId.getAndIncrement();
    }

    /** Starts an instance of the sound at the given volume and returns its id. */
    public long play(float volume) {
        return nextId.getAndIncrement();
    }

    /** Stops the instance with the given id. */
    public void stop(long soundId) {
    }
}
