/*
 * Writes a small RIFF-style haptic file into FileCache under a URL key before each test, then
 * reads it back by time through MemoryMappedFileReader and MemoryAlignedFileReader. Each read is
 * compared with the matching slice of the known sample bytes. At 1000 samples a second and 2 bytes
 * a sample, t ms lies at byte 2t of the data, which is how at builds the expected slices. Readers
 * are told how many file bytes are available, which limits what they may read. A last test checks
 * FileCache's stream copy on its own.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.immersion.hapticmediasdk.models.NotEnoughHapticBytesAvailableException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A 12 s haptic file (1000 samples/s, 16 bits, mono) read back by time through each reader. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: GameApplication's ad-config request could answer in the next test.
@Config(application = android.app.Application.class)
public class HapticReadersTest {
    private static final String URL = "http://127.0.0.1/effect.hapt";
    /**
     * 12 s × 1000 samples/s × 2 bytes gives 24000 bytes of samples.
     */
    private final byte[] data = new byte[24000];
    private FileCache cache;
    private int fileLength;

    @Before
    public void writeFile() throws Exception {
        for (int i = 0; i < data.length; i++) {
            // The pattern repeats only every 251 bytes, a period sharing no factor with the
            // 80-byte chunks, 32-byte windows or 4096-byte mappings, so most reads from a wrong
            // offset would not match.
            data[i] = (byte) (i % 251);
        }
        // A 40-byte header: RIFF with the size of what follows it (32 + data), then a 12-byte fmt
        // chunk whose sample rate sits at offset 24, then the data chunk with its length.
        ByteBuffer file = ByteBuffer.allocate(40 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        file.put("RIFF".getBytes()).putInt(32 + data.length).put("HAPTfmt ".getBytes()).putInt(12);
        file.put((byte) 1).put((byte) 16).put((byte) 1).put((byte) 0).putInt(1000);
        file.putShort((short) 1).put((byte) 0).put((byte) 0);
        file.put("data".getBytes()).putInt(data.length).put(data);
        cache = new FileCache(RuntimeEnvironment.getApplication());
        // The cache maps the URL to its file; try-with-resources closes the stream before any
        // reader opens the file.
        try (FileOutputStream out = new FileOutputStream(cache.getCacheFile(URL))) {
            out.write(file.array());
        }
        // 40 + 24000 = 24040, the whole file, so the full-availability tests give readers every
        // byte.
        fileLength = file.capacity();
    }

    private byte[] at(int byteOffset, int length) {
        return Arrays.copyOfRange(data, byteOffset, byteOffset + length);
    }

    @Test
    public void mappedReaderReadsFortyMillisecondChunksFromTheSeekTime() throws Exception {
        MemoryMappedFileReader reader = new MemoryMappedFileReader(URL, cache);
        reader.setAvailableBytes(fileLength);
        // seek(1000) puts the reader at data byte 2000; chunk i is then bytes 2000 + 80i, reaching
        // 6800 after 60 chunks.
        assertTrue(reader.seek(1000));
        // 40 ms at 2 bytes a sample, on across the 4096-byte windows
        for (int i = 0; i < 60; i++) {
            assertArrayEquals("chunk " + i, at(2000 + 80 * i, 80), reader.readBytes(0));
        }
        assertTrue(reader.seek(11000));
        assertArrayEquals(at(22000, 80), reader.readBytes(0));
        reader.close();
    }

    @Test
    public void alignedReaderReadsOverlappingWindowsByTime() throws Exception {
        MemoryAlignedFileReader reader = new MemoryAlignedFileReader(URL, cache, 0);
        reader.setAvailableBytes(fileLength);
        // the header is read as soon as bytes are available
        assertEquals(16, reader.getHeader()[1]);
        assertTrue(reader.seek(1000));
        // 16 samples a window, a step of half a window (8 ms), on across the mapped windows
        for (int t = 1000; t < 3000; t += 8) {
            assertArrayEquals("at " + t + " ms", at(2 * t, 32), reader.readBytes(t));
        }
        assertTrue(reader.seek(11000));
        assertArrayEquals(at(22000, 32), reader.readBytes(11000));
        reader.close();
    }

    @Test
    public void alignedReaderWithoutACacheReadsItsPathAndCloses() throws Exception {
        // A path with no file behind it makes seek return false instead of throwing.
        assertFalse(new MemoryAlignedFileReader(cache.getCacheFile(URL + "missing").getPath(), null, 0).seek(0));
        // With a null cache, the first argument is taken as a file path rather than a URL.
        MemoryAlignedFileReader reader = new MemoryAlignedFileReader(cache.getCacheFile(URL).getPath(), null, 0);
        reader.setAvailableBytes(fileLength);
        assertTrue(reader.seek(1000));
        assertArrayEquals(at(2000, 32), reader.readBytes(1000));
        reader.close();
    }

    @Test
    public void readersOpenAtOnceKeepTheirOwnSampleRates() throws Exception {
        // the same samples at 500 samples/s: 1 ms is 1 byte, a 16 ms window 16 bytes, a 40 ms chunk 40 bytes
        byte[] file = Files.readAllBytes(cache.getCacheFile(URL).toPath());
        // Offset 24 is the sample-rate field written in writeFile.
        ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN).putInt(24, 500);
        Files.write(cache.getCacheFile(URL + "500").toPath(), file);
        HapticReader[] readers = {new MemoryAlignedFileReader(URL, cache, 0), new MemoryAlignedFileReader(URL + "500", cache, 0),
                new MemoryMappedFileReader(URL, cache), new MemoryMappedFileReader(URL + "500", cache)};
        for (HapticReader reader : readers) {
            reader.setAvailableBytes(fileLength);
            assertTrue(reader.seek(1000));
        }
        // The 1000-samples/s readers still read 2 bytes a ms while the 500 ones are open, so the
        // rate is not shared between instances.
        assertArrayEquals(at(2000, 32), readers[0].readBytes(1000));
        assertArrayEquals(at(1000, 16), readers[1].readBytes(1000));
        assertArrayEquals(at(2000, 80), readers[2].readBytes(0));
        assertArrayEquals(at(1000, 40), readers[3].readBytes(0));
    }

    @Test
    public void mappedReaderGivesBackAChunkWhoseNextWindowIsNotDownloaded() throws Exception {
        MemoryMappedFileReader reader = new MemoryMappedFileReader(URL, cache);
        // enough for the header and the windows at 2000 and 6096, not for the one at 10192
        reader.setAvailableBytes(12288);
        assertTrue(reader.seek(1000));
        for (int i = 0; i < 51; i++) {
            // Chunks 0 to 50 end by byte 6080, inside the window at 2000; chunk 51, bytes 6080 to
            // 6160, crosses into the window at 6096.
            assertArrayEquals("chunk " + i, at(2000 + 80 * i, 80), reader.readBytes(0));
        }
        try {
            reader.readBytes(0);
            fail("chunk 51 crosses into a window whose next isn't downloaded");
        } catch (NotEnoughHapticBytesAvailableException expected) {
        }
        reader.setAvailableBytes(fileLength);
        // The failed read did not advance the reader: once all bytes are available, chunk 51 comes
        // back, then chunk 52.
        assertArrayEquals(at(2000 + 80 * 51, 80), reader.readBytes(0));
        assertArrayEquals(at(2000 + 80 * 52, 80), reader.readBytes(0));
        reader.close();
    }

    @Test
    public void cacheCopiesAStreamWithNothingAvailableBeforeItsEnd() throws Exception {
        // a network stream may report 0 available while more is still coming
        ByteArrayInputStream arriving = new ByteArrayInputStream(data) {
            @Override
            public synchronized int available() {
                // Reports nothing available throughout, so a copy that stopped when available()
                // returned 0 would write an empty file.
                return 0;
            }
        };
        // What copyStreamToFile returns is closed at once; the file under getFilesDirPath() must
        // then hold every data byte.
        cache.copyStreamToFile("copy", new BufferedInputStream(arriving)).close();
        assertArrayEquals(data, Files.readAllBytes(new File(cache.getFilesDirPath(), "copy").toPath()));
    }
}
