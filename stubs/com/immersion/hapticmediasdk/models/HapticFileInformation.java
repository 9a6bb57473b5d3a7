// Stand-in for the Immersion haptics SDK's com.immersion.hapticmediasdk.models.HapticFileInformation:
// what a haptic file's header says, built by its builder HapticFileInformation.a in the order the
// header is read (see MemoryMappedFileReader.readHeader). Header layout, little-endian: int at 4 the
// RIFF size (file size - 8), int at 16 the format length n, then from 20: version byte, bits per
// sample byte, channel count byte, a pad byte, int sample rate (per second), 16-bit format tag,
// byte count of extra bytes and the extra bytes, encoding byte, then at 20 + n the 4-byte "data"
// tag and the int data length; the sample data follows.
package com.immersion.hapticmediasdk.models;

public class HapticFileInformation {
    private String path;
    private int fileSize;
    private byte version;
    private byte bitsPerSample;
    private byte channels;
    private int sampleRate;
    private int formatTag;
    private byte extraCount;
    private int[] extra;
    private byte encoding;
    private int dataLength;
    private int dataOffset;

    /** Samples per second. */
    public int bf() {
        return sampleRate;
    }

    /** Bits per sample. */
    public int bg() {
        return bitsPerSample;
    }

    /** Channel count. */
    public int bh() {
        return channels;
    }

    /** Length of the sample data in bytes. */
    public int bi() {
        return dataLength;
    }

    /** Offset of the sample data in the file. */
    public int bj() {
        return dataOffset;
    }

    /** The builder. */
    public static class a {
        private final HapticFileInformation info = new HapticFileInformation();

        public a a(String path) {
            info.path = path;
            return this;
        }

        public a a(int fileSize) {
            info.fileSize = fileSize;
            return this;
        }

        public a b(byte version) {
            info.version = version;
            return this;
        }

        public a c(byte bitsPerSample) {
            info.bitsPerSample = bitsPerSample;
            return this;
        }

        public a d(byte channels) {
            info.channels = channels;
            return this;
        }

        public a e(int sampleRate) {
            info.sampleRate = sampleRate;
            return this;
        }

        public a f(int formatTag) {
            info.formatTag = formatTag;
            return this;
        }

        public a g(byte extraCount) {
            info.extraCount = extraCount;
            return this;
        }

        public a a(int[] extra) {
            info.extra = extra;
            return this;
        }

        public a h(byte encoding) {
            info.encoding = encoding;
            return this;
        }

        public a i(int dataLength) {
            info.dataLength = dataLength;
            return this;
        }

        public a j(int dataOffset) {
            info.dataOffset = dataOffset;
            return this;
        }

        public HapticFileInformation a() {
            return info;
        }
    }
}
