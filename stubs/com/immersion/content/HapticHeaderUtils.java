// Stand-in for the Immersion haptics SDK's com.immersion.content.HapticHeaderUtils: reads the
// format part of a haptic file's header (the layout HapticFileInformation describes, starting at
// the buffer's position: version, bits per sample, channels, pad, int sample rate) and maps a time
// in ms to its byte offset in the sample data. A buffer holds 16 ms of samples; a frame is one
// 16-byte block per channel.
package com.immersion.content;

import java.nio.ByteBuffer;

import unnamed.HapticHeaderHelper;

public class HapticHeaderUtils implements HapticHeaderHelper {
    private static final int BUFFER_MS = 16;
    private int bitsPerSample;
    private int channels;
    private int sampleRate;

    @Override
    public void parseHeader(ByteBuffer header, int headerLength) {
        if (headerLength < 8) return;
        int start = header.position();
        bitsPerSample = header.get(start + 1);
        channels = header.get(start + 2);
        sampleRate = header.getInt(start + 4);
    }

    @Override
    public int getByteOffset(int time) {
        int bytesPerSample = (bitsPerSample * channels + 7) / 8;
        return (int) ((long) time * sampleRate / 1000) * bytesPerSample;
    }

    @Override
    public int getSamplesPerBuffer() {
        return sampleRate * BUFFER_MS / 1000;
    }

    @Override
    public int getSamplesPerSecond() {
        return sampleRate;
    }

    @Override
    public int getFrameCount() {
        return channels;
    }

    @Override
    public void release() {
        bitsPerSample = 0;
        channels = 0;
        sampleRate = 0;
    }
}
