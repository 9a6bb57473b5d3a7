package unnamed;

import com.immersion.hapticmediasdk.models.NotEnoughHapticBytesAvailableException;

/** Reads a haptic file in windows by time: the common face of the memory-mapped readers. */
public interface HapticReader {
    long toTimestamp(long value);

    /**
     * Throws when the bytes at offset have not yet been made available through setAvailableBytes.
     */
    byte[] readBytes(int offset) throws NotEnoughHapticBytesAvailableException;

    void setAvailableBytes(int dwBytes);

    int getChunkMillis();

    void close();

    int getFrameIndex(long timestamp);

    byte[] getHeader();

    boolean seek(int offset);
}
