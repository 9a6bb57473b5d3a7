/*
 * Reads a haptic file through overlapping memory-mapped windows and hands out fixed-size byte
 * blocks for requested positions. openFile, run by seek and by setAvailableBytes, opens the file
 * once, and readHeader then parses the header into dataStart, dataEnd, windowBytes and sampleRate.
 * seek turns an offset into a data position through headerHelper and makes currentWindow cover it,
 * either by mapping a fresh pair or by advancing to nextWindow. readBytes copies windowBytes bytes
 * from currentWindow and then steps back half a block, so successive reads overlap. Windows are
 * only mapped over bytes that setAvailableBytes has reported.
 */
package unnamed;

import com.immersion.content.HapticHeaderUtils;
import com.immersion.hapticmediasdk.models.HapticFileInformation;
import com.immersion.hapticmediasdk.models.NotEnoughHapticBytesAvailableException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class MemoryAlignedFileReader implements HapticReader {
    private int sampleRate = 80;
    private String path;
    private HapticFileInformation fileInfo;
    private int availableBytes;
    private File file;
    private FileCache cache;
    private FileChannel channel;
    private MappedWindow currentWindow;
    private MappedWindow nextWindow;
    /**
     * Bytes returned per readBytes call, twice the header's samples per buffer; zero until
     * readHeader succeeds, and computePadding divides by half of it.
     */
    private int windowBytes = 0;
    private int encoding;
    /**
     * dataStart is the file offset where data begins, equal to the header's total size; dataEnd is
     * the data length, and every window position is measured from dataStart.
     */
    private int dataStart;
    private int dataEnd;
    private byte[] headerBytes = null;
    private final Stopwatch timer = new Stopwatch();
    private HapticHeaderHelper headerHelper;

    /**
     * Initializes the instance.
     *
     * @param path  The path to the haptic file.
     * @param cache The cache to use for temporary files.
     */
    public MemoryAlignedFileReader(final String path, final FileCache cache, final int encoding) {
        this.encoding = 0;
        this.path = null;
        this.cache = null;
        this.path = path;
        this.cache = cache;
        this.headerHelper = new HapticHeaderUtils();
        this.encoding = encoding;
    }

    /**
     * For a position inside the window the difference is already below capacity, so the result is
     * simply position minus fileOffset.
     */
    private int toBufferPosition(final MappedWindow selected, final int dwPosition) {
        return (dwPosition - selected.fileOffset) % selected.buffer.capacity();
    }

    private MappedWindow mapWindow(final int dwPosition) throws IOException, NotEnoughHapticBytesAvailableException {
        this.timer.startTiming();
        MappedWindow newWindow = null;
        if (dwPosition < this.dataEnd) {
            final int startOffset = this.dataStart + dwPosition;
            // A full window is 1024 bytes plus padding, and near the end it shrinks to what is
            // left. With windowBytes 96 the padding is 32, so a window at 0 is 1056 bytes, but
            // with dataEnd 880 it is cut to 880.
            int windowLength = this.computePadding();
            if (dwPosition + 1024 + windowLength <= this.dataEnd) {
                windowLength += 1024;
            } else {
                windowLength = this.dataEnd - dwPosition;
            }
            // No window may reach past availableBytes; seek treats this exception as not ready.
            if (dwPosition + windowLength > this.availableBytes) {
                throw new NotEnoughHapticBytesAvailableException("Not enough bytes available yet.");
            }
            final MappedByteBuffer buffer = this.channel.map(FileChannel.MapMode.READ_ONLY, startOffset, windowLength);
            if (buffer != null) {
                buffer.order(ByteOrder.BIG_ENDIAN);
                newWindow = new MappedWindow();
                newWindow.buffer = buffer;
                newWindow.fileOffset = dwPosition;
            }
        }
        return newWindow;
    }

    private boolean openFile() {
        boolean fileOpened = false;
        RandomAccessFile rand = null;
        try {
            if (this.fileInfo != null) {
                fileOpened = true;
            } else {
                // With a cache the file is the hashed cache file for path; without one, path is
                // used directly, and a null path fails.
                if (this.file == null) {
                    if (this.cache != null) {
                        this.file = this.cache.getCacheFile(this.path);
                    } else {
                        if (this.path == null) {
                            return fileOpened;
                        }
                        this.file = new File(this.path);
                    }
                }
                if (this.channel == null) {
                    rand = new RandomAccessFile(this.file, "r");
                    this.channel = rand.getChannel();
                }
                if (this.channel != null) {
                    fileOpened = this.readHeader();
                }
            }
        } catch (FileNotFoundException e) {
            Logger.error("MemoryAlignedFileReader", "FileNotFoundException");
            FileCache.closeQuietly(rand);
            FileCache.closeQuietly(this.channel);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return fileOpened;
    }

    private static boolean isBeforeWindow(final MappedWindow selected, final int dwPosition) {
        return dwPosition < selected.fileOffset;
    }

    private int mapPosition(final int dwPosition) {
        return (this.headerHelper != null) ? this.headerHelper.getByteOffset(dwPosition) : 0;
    }

    private boolean readHeader() {
        boolean success = false;
        try {
            ByteBuffer header = null;
            ByteBuffer bytes = ByteBuffer.allocate(4);
            bytes.order(ByteOrder.LITTLE_ENDIAN);
            bytes.position(0);
            // the header length is stored at offset 16
            if (this.channel.read(bytes, 16L) == 4) {
                bytes.flip();
                final int headerLength = bytes.getInt();
                // The 28 extra bytes are read together with the header from offset 0, so both must
                // fit in the file.
                if (headerLength < 0 || headerLength > this.channel.size() - 28) {
                    return success;
                }
                header = ByteBuffer.allocate(headerLength + 28);
                header.order(ByteOrder.LITTLE_ENDIAN);
                if (this.channel.read(header, 0L) == header.capacity()) {
                    header.position(4);
                    final int fileSize = header.getInt();
                    // The size at offset 4 plus 8 marks the end, and subtracting the header gives
                    // the data length: a size of 1000 with headerLength 100 gives capacity 128,
                    // dataStart 128 and dataEnd 880.
                    this.dataEnd = fileSize + 4 * 2 - header.capacity();
                    this.dataStart = header.capacity();
                    header.position(20);
                    this.headerBytes = new byte[headerLength];
                    // Copying through a duplicate keeps header at position 20 for parseHeader;
                    // headerBytes holds headerLength bytes starting at offset 20.
                    header.duplicate().get(this.headerBytes, 0, headerLength);
                    this.headerHelper.parseHeader(header, headerLength);
                    final int samplesPerBuffer = this.headerHelper.getSamplesPerBuffer();
                    // Success needs positive samples per buffer and positive samples per second;
                    // without them false is returned, though dataStart and dataEnd are already
                    // set.
                    if (samplesPerBuffer > 0) {
                        this.windowBytes = samplesPerBuffer * 2;
                        final int samplesPerSecond = this.headerHelper.getSamplesPerSecond();
                        if (samplesPerSecond > 0) {
                            this.sampleRate = samplesPerSecond;
                            success = true;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return success;
        }
        return success;
    }

    private static boolean isAfterWindow(final MappedWindow selected, final int dwPosition) {
        return dwPosition >= selected.fileOffset + selected.buffer.capacity();
    }

    @Override
    public long toTimestamp(long value) {
        // For non-negative input the result lies in 0 to 15: with sampleRate 80, value 170 gives
        // 170 % 80 = 10, then 10 * 16 / 80 = 2.
        return value % sampleRate * 16L / sampleRate;
    }

    private void advanceWindow() throws NotEnoughHapticBytesAvailableException, IOException {
        if (this.nextWindow != null) {
            // The window after next starts 1024 bytes further on, less half a block, which matches
            // the spacing seek uses. currentWindow is switched before mapping, so if mapWindow
            // throws, both fields refer to the same window.
            int nextDwPosition = this.nextWindow.fileOffset + 1024;
            this.currentWindow = this.nextWindow;
            this.nextWindow = this.mapWindow(nextDwPosition - this.windowBytes / 2);
        }
    }

    @Override
    public byte[] readBytes(final int offset) throws NotEnoughHapticBytesAvailableException {
        byte[] buffer = null;
        if (this.currentWindow != null) {
            // Only positions below dataEnd - windowBytes are read; any other position returns
            // null.
            int mappedPosition = this.mapPosition(offset);
            if (mappedPosition < this.dataEnd - this.windowBytes) {
                try {
                    byte[] bytes = new byte[this.windowBytes];
                    // Moves to nextWindow when fewer than windowBytes remain at the buffer
                    // position; this check happens before any repositioning below.
                    if (this.currentWindow.buffer.remaining() < this.windowBytes) {
                        this.advanceWindow();
                    }
                    int currentPosition = this.currentWindow.buffer.position() + this.currentWindow.fileOffset;
                    // If the buffer is not already at the requested position it is moved there,
                    // clamped to index 0 at the low end and to limit - 1 past the limit.
                    if (currentPosition < mappedPosition || currentPosition > mappedPosition) {
                        int bufferPosition = mappedPosition - currentPosition + this.currentWindow.buffer.position();
                        if (bufferPosition < 0) {
                            bufferPosition = 0;
                        } else if (this.currentWindow.buffer.limit() < bufferPosition) {
                            bufferPosition = this.currentWindow.buffer.limit() - 1;
                        }
                        this.currentWindow.buffer.position(bufferPosition);
                    }
                    // Near a window's end fewer than windowBytes may be copied, and the rest of
                    // the array stays zero. With windowBytes 96, a read from 0 ends at 96 and
                    // steps back to 48, so a following request mapped to 48 needs no
                    // repositioning.
                    final int remaining = this.currentWindow.buffer.remaining();
                    this.currentWindow.buffer.get(bytes, 0, (remaining < this.windowBytes) ? remaining : this.windowBytes);
                    // step back half a window so consecutive reads overlap
                    this.currentWindow.buffer.position(this.currentWindow.buffer.position() - this.windowBytes / 2);
                    buffer = bytes;
                } catch (Exception e) {
                    // Every exception, a NotEnoughHapticBytesAvailableException from advanceWindow
                    // included, is printed here and null is returned, so this method does not
                    // throw it.
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    @Override
    public void setAvailableBytes(final int dwBytes) {
        this.availableBytes = dwBytes;
        // Only a positive count triggers openFile; zero or a negative value is just recorded.
        if (this.availableBytes > 0) {
            this.availableBytes = dwBytes;
            this.openFile();
        }
    }

    @Override
    public int getChunkMillis() {
        return this.sampleRate;
    }

    @Override
    public void close() {
        // The channel field is kept after closing. A later openFile then reads from a closed
        // channel, readHeader catches the IOException, and seek returns false.
        FileCache.closeQuietly(this.channel);
        this.headerHelper.release();
    }

    @Override
    public int getFrameIndex(final long timestamp) {
        int index = 0;
        final int mappedPosition = this.mapPosition((int) timestamp);
        // Encoding 2 divides by 16 and encodings 3 and above divide by frameCount * 16. Mapped
        // position 320 gives 20 for encoding 2, and with frameCount 4 it gives 5 for encoding 3;
        // lower encodings give 0.
        if (this.encoding == 2) {
            index = mappedPosition / 16;
        } else if (this.encoding >= 3) {
            index = mappedPosition / (this.getFrameCount() * 16);
        }
        return index;
    }

    @Override
    public byte[] getHeader() {
        return this.headerBytes;
    }

    @Override
    public boolean seek(final int offset) {
        boolean ready = false;
        if (this.openFile()) {
            final int mappedPosition = this.mapPosition(offset);
            if (mappedPosition >= this.dataEnd) {
                ready = false;
            } else {
                // If currentWindow already covers the position, only the buffer position moves.
                // Otherwise both windows are remapped, unless the position lies in nextWindow with
                // at least windowBytes to spare; in that case the reader advances to it.
                if (this.currentWindow == null || isOutsideWindow(this.currentWindow, mappedPosition)) {
                    try {
                        if (this.nextWindow == null || isOutsideWindow(this.nextWindow, mappedPosition) || isNearWindowEnd(this.nextWindow, mappedPosition)) {
                            if (this.currentWindow == null || this.currentWindow.fileOffset != mappedPosition) {
                                this.currentWindow = this.mapWindow(mappedPosition);
                            }
                            // The second window starts 1024 - windowBytes / 2 after the first:
                            // with windowBytes 96, windows at 0 and 976 overlap across the last 80
                            // bytes of the 1056-byte first window.
                            if (this.nextWindow == null || this.nextWindow.fileOffset != mappedPosition + 1024 - this.windowBytes / 2) {
                                this.nextWindow = this.mapWindow(mappedPosition + 1024 - this.windowBytes / 2);
                            }
                            ready = true;
                            return ready;
                        }
                        this.advanceWindow();
                    } catch (NotEnoughHapticBytesAvailableException e) {
                        return ready;
                    } catch (IOException e2) {
                        return ready;
                    }
                }
                if (this.currentWindow != null) {
                    this.currentWindow.buffer.position(this.toBufferPosition(this.currentWindow, mappedPosition));
                }
                ready = true;
            }
        }
        return ready;
    }

    private static boolean isOutsideWindow(final MappedWindow selected, final int dwPosition) {
        return isBeforeWindow(selected, dwPosition) || isAfterWindow(selected, dwPosition);
    }

    private int getFrameCount() {
        return (this.headerHelper != null) ? this.headerHelper.getFrameCount() : 0;
    }

    private boolean isNearWindowEnd(final MappedWindow selected, final int dwPosition) {
        return isAfterWindow(selected, this.windowBytes + dwPosition);
    }

    private int computePadding() {
        // windowBytes / 2 equals the header's samples per buffer, which is positive after
        // readHeader succeeds; for any positive value a multiple is reached in 16-byte steps, for
        // example 48 gives 32, since 1056 = 22 * 48.
        int padding = 0;
        // grow in 16-byte steps until the window size is a multiple of half the read window
        while ((padding + 1024) % (this.windowBytes / 2) != 0) {
            padding += 16;
        }
        return padding;
    }

    public static class MappedWindow {
        public MappedByteBuffer buffer;
        public int fileOffset;

        private MappedWindow() {
        }
    }
}
