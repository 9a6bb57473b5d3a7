/*
 * Reads sample data from a cache file through pairs of contiguous 4096-byte memory-mapped windows
 * and returns chunks of chunkBytes bytes. Nothing opens until setAvailableBytes reports at least
 * 12288 bytes; readHeader then fills a HapticFileInformation from the header and derives
 * chunkBytes. seek converts a time to a byte position with toByteOffset, then maps or advances
 * windows to cover it. readBytes reads on from there, spilling into nextWindow and advancing when
 * a chunk crosses a window's end. Positions are relative to fileInfo.bj() and stop at
 * fileInfo.bi().
 */
package unnamed;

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

public class MemoryMappedFileReader implements HapticReader {
    private int chunkBytes = 0;
    /**
     * Static, so every instance shares it; together with chunkBytes it fixes how much one
     * readBytes call returns.
     */
    private static int chunkMillis = 40;
    private String path;
    private HapticFileInformation fileInfo;
    private int availableBytes;
    private File file;
    private FileCache cache;
    private FileChannel channel;
    private MappedWindow currentWindow;
    private MappedWindow nextWindow;
    private final Stopwatch timer = new Stopwatch();

    /**
     * Initializes the instance.
     *
     * @param path  The path to the haptic file.
     * @param cache The cache to use for temporary files.
     */
    public MemoryMappedFileReader(final String path, final FileCache cache) {
        this.path = path;
        this.cache = cache;
    }

    private int toBufferPosition(final MappedWindow selected, final int dwPosition) {
        return (dwPosition - selected.fileOffset) % selected.buffer.capacity();
    }

    private MappedWindow mapWindow(final int dwPosition) throws IOException, NotEnoughHapticBytesAvailableException {
        this.timer.startTiming();
        MappedWindow newWindow = null;
        // Positions at or beyond bi() give null. Otherwise the window is 4096 bytes, or whatever
        // is left before bi(), and position plus length must not exceed availableBytes.
        if (dwPosition < this.fileInfo.bi()) {
            final int startOffset = this.fileInfo.bj() + dwPosition;
            int windowLength;
            if (dwPosition + 4096 <= this.fileInfo.bi()) {
                windowLength = 4096;
            } else {
                windowLength = this.fileInfo.bi() - dwPosition;
            }
            if (dwPosition + windowLength > this.availableBytes) {
                throw new NotEnoughHapticBytesAvailableException("Not enough bytes available yet.");
            }
            final MappedByteBuffer buffer = this.channel.map(FileChannel.MapMode.READ_ONLY, startOffset, windowLength);
            if (buffer != null) {
                // fileOffset keeps the position relative to bj(), while the mapping itself starts
                // bj() bytes further into the file.
                buffer.order(ByteOrder.LITTLE_ENDIAN);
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
                // The first open waits for 12288 available bytes; once fileInfo is set, later
                // calls return true at once.
                if (!this.hasAvailable(12288)) {
                    return fileOpened;
                }
                if (this.file == null) {
                    // The file always comes from the cache here, so cache must not be null.
                    this.file = this.cache.getCacheFile(this.path);
                }
                if (this.channel == null) {
                    rand = new RandomAccessFile(this.file, "r");
                    this.channel = rand.getChannel();
                }
                if (this.channel != null) {
                    fileOpened = this.readHeader();
                }
            }
        } catch (FileNotFoundException exc) {
            Logger.error("MemoryMappedFileReader", exc.getMessage());
            FileCache.closeQuietly(rand);
            FileCache.closeQuietly(this.channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileOpened;
    }

    private boolean hasAvailable(final int dwBytes) {
        return this.availableBytes >= dwBytes;
    }

    private static boolean isBeforeWindow(final MappedWindow selected, final int dwPosition) {
        return dwPosition < selected.fileOffset;
    }

    private int toByteOffset(final int dwTime) {
        final int dwBlockSize = 1000 / this.fileInfo.bf();
        final int dwBlock = dwTime / dwBlockSize;
        final int dwSampleSize = this.fileInfo.bg();
        final int dwChannels = this.fileInfo.bh();
        // bytes per block, rounded up to whole bytes
        float bytesPerBlock = dwSampleSize * dwChannels / 8.0f;
        final int productSize = dwSampleSize * dwChannels / 8;
        if (bytesPerBlock > productSize) {
            ++bytesPerBlock;
        }
        // The cast binds to bytesPerBlock before the multiply. For time 100 with bf() 25, the
        // block size is 40 and the block is 2; bg() 4 and bh() 3 give 1.5, raised to 2.5 and cut
        // to 2, so the offset is 4.
        return (int) bytesPerBlock *dwBlock;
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
                // The extra 28 bytes are read together with the header from offset 0, so both must
                // fit in the file.
                if (headerLength < 0 || headerLength > this.channel.size() - 28) {
                    return success;
                }
                header = ByteBuffer.allocate(headerLength + 28);
                header.order(ByteOrder.LITTLE_ENDIAN);
                if (this.channel.read(header, 0L) == header.capacity()) {
                    // flip sets the limit to the bytes read and rewinds, so the positions set
                    // below count from the file start.
                    header.flip();
                    final HapticFileInformation.a builder = new HapticFileInformation.a();
                    builder.a(this.file.getAbsolutePath());
                    // Values come from fixed offsets 4, 20 to 22 and 24, then sequentially, each
                    // passed to the builder in order; a header too short for these reads throws
                    // BufferUnderflowException, which openFile's generic catch turns into false.
                    header.position(4);
                    builder.a(header.getInt() + 4 * 2);
                    header.position(20);
                    builder.b(header.get());
                    builder.c(header.get());
                    builder.d(header.get());
                    header.position(24);
                    builder.e(header.getInt());
                    // The first byte forms the low bits and the second is shifted up by 8.
                    final int wFormatTag = header.get() | header.get() << 8;
                    builder.f(wFormatTag);
                    final byte extraBytes = header.get();
                    builder.g(extraBytes);
                    final int[] abExtra = new int[extraBytes];
                    for (int dwIndex = 0; dwIndex < extraBytes; ++dwIndex) {
                        abExtra[dwIndex] = header.get();
                    }
                    builder.a(abExtra);
                    final byte bEncoding = header.get();
                    builder.h(bEncoding);
                    // Four bytes are skipped before the int, and the position after it goes to j.
                    header.position(header.position() + 4);
                    final int nWavDataOffset = header.getInt();
                    builder.i(nWavDataOffset);
                    builder.j(header.position());
                    this.fileInfo = builder.a();
                    // Evaluated left to right in integers: with bf() 1000, bg() 8 and bh() 1 it is
                    // 40 * 1000 / 1000 = 40, times 8, divided by 8, giving 40 bytes.
                    this.chunkBytes = chunkMillis * this.fileInfo.bf() / 1000 * this.fileInfo.bg() * this.fileInfo.bh() / 8;
                    success = true;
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
    public long toTimestamp(long dwDataOffset) {
        return 0L;
    }

    private void advanceWindow() throws NotEnoughHapticBytesAvailableException, IOException {
        if (this.nextWindow != null) {
            // The window after next starts where nextWindow ends. Mapping before swapping means a
            // thrown NotEnoughHapticBytesAvailableException leaves both windows unchanged, which
            // the rollback in readBytes relies on.
            final int nextDwPosition = this.nextWindow.fileOffset + 4096;
            final MappedWindow newWindow = this.mapWindow(nextDwPosition);
            this.currentWindow = this.nextWindow;
            this.nextWindow = newWindow;
        }
    }

    @Override
    public byte[] readBytes(final int offset) throws NotEnoughHapticBytesAvailableException {
        byte[] buffer = null;
        // Reading stops once the current position reaches bi(); the result is then null.
        if (this.currentWindow != null && this.currentWindow.fileOffset + this.currentWindow.buffer.position() < this.fileInfo.bi()) {
            try {
                byte[] bytes = new byte[this.chunkBytes];
                // A chunk that reaches the window's end takes what remains there, takes the rest
                // from nextWindow, then advances. nextWindow's position has moved, so with
                // chunkBytes 40 and 16 remaining, 24 bytes come from nextWindow and it becomes
                // current at position 24.
                if (this.chunkBytes >= this.currentWindow.buffer.remaining()) {
                    final int totalBytes = this.currentWindow.buffer.remaining();
                    final int nextBytes = this.chunkBytes - totalBytes;
                    // The mark lets the catch below restore the position from before this read.
                    this.currentWindow.buffer.mark();
                    this.currentWindow.buffer.get(bytes, 0, totalBytes);
                    if (nextBytes > 0 && this.nextWindow != null) {
                        final int bytesLookahead = (this.nextWindow.buffer.remaining() < nextBytes) ? this.nextWindow.buffer.remaining() : nextBytes;
                        this.nextWindow.buffer.get(bytes, totalBytes, bytesLookahead);
                    }
                    this.advanceWindow();
                } else {
                    this.currentWindow.buffer.get(bytes, 0, this.chunkBytes);
                }
                buffer = bytes;
            } catch (NotEnoughHapticBytesAvailableException e) {
                // the window after next isn't downloaded yet: give the chunk back, to be read again then
                this.currentWindow.buffer.reset();
                this.nextWindow.buffer.rewind();
                throw e;
            } catch (Exception e) {
                // Any other exception is printed, and null is returned.
                e.printStackTrace();
            }
        }
        return buffer;
    }

    @Override
    public void setAvailableBytes(final int dwBytes) {
        this.availableBytes = dwBytes;
        // Every call retries openFile, which returns at once when the header has already been
        // parsed.
        this.openFile();
    }

    @Override
    public int getChunkMillis() {
        return chunkMillis;
    }

    @Override
    public void close() {
        // Only the channel is closed; fileInfo stays set, so openFile still reports true
        // afterwards.
        FileCache.closeQuietly(this.channel);
    }

    @Override
    public int getFrameIndex(final long timestamp) {
        return 0;
    }

    @Override

    public byte[] getHeader() {
        return new byte[0];
    }

    @Override
    public boolean seek(final int dwTime) {
        boolean ready = false;
        if (this.openFile()) {
            final int dwPosition = this.toByteOffset(dwTime);
            // If currentWindow covers the position, only the buffer position changes. Otherwise
            // both windows are remapped, unless the position lies in nextWindow with at least
            // chunkBytes left; in that case the reader advances.
            if (this.currentWindow == null || isOutsideWindow(this.currentWindow, dwPosition)) {
                try {
                    if (this.nextWindow == null || isOutsideWindow(this.nextWindow, dwPosition) || isNearWindowEnd(this.nextWindow, dwPosition)) {
                        if (this.currentWindow == null || this.currentWindow.fileOffset != dwPosition) {
                            this.currentWindow = this.mapWindow(dwPosition);
                        }
                        // The pair is contiguous: for position 8192, windows are mapped at 8192
                        // and 12288.
                        if (this.nextWindow == null || this.nextWindow.fileOffset != dwPosition + 4096) {
                            this.nextWindow = this.mapWindow(dwPosition + 4096);
                        }
                        ready = true;
                        return ready;
                    }
                    this.advanceWindow();
                } catch (NotEnoughHapticBytesAvailableException e) {
                    Logger.warn("MemoryMappedFileReader", e.getMessage());
                    return ready;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return ready;
                }
            }
            if (this.currentWindow != null) {
                this.currentWindow.buffer.position(this.toBufferPosition(this.currentWindow, dwPosition));
            }
            ready = true;
        }
        return ready;
    }

    private static boolean isOutsideWindow(final MappedWindow selected, final int dwPosition) {
        return isBeforeWindow(selected, dwPosition) || isAfterWindow(selected, dwPosition);
    }

    private boolean isNearWindowEnd(final MappedWindow selected, final int dwPosition) {
        // True when a chunk starting at the position would end past the window.
        return isAfterWindow(selected, this.chunkBytes + dwPosition);
    }

    /**
     * A mapped region with its start relative to bj(); the private constructor leaves creation to
     * the enclosing reader.
     */
    public static class MappedWindow {
        public MappedByteBuffer buffer;
        public int fileOffset;

        private MappedWindow() {
        }
    }
}
