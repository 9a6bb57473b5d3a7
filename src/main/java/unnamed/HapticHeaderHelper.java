package unnamed;

import java.nio.ByteBuffer;

/** Parses a haptic file header and maps a time to its byte offset in the sample data. */
public interface HapticHeaderHelper {
    int getByteOffset(int time);

    /**
     * Reads a header of headerLength bytes; the getters report what it found.
     */
    void parseHeader(ByteBuffer header, int headerLength);

    int getSamplesPerBuffer();

    int getSamplesPerSecond();

    int getFrameCount();

    void release();
}
