package com.zenvonix.mg.skin;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Host glue: the microphone side of the audio jack, as a shadow of AudioRecord. Recording reads
 * the PCM bytes fed in (the sensor stand-in's answers) and silence once they are used up.
 * Robolectric's own ShadowAudioRecord gives 22050 bytes as the minimum buffer for 44100 Hz stereo
 * 16-bit, which AudioRecord then rejects as no whole number of 4-byte frames, so this shadow
 * replaces it: use it with {@code @Config(shadows = SensorJack.class)}.
 */
@Implements(AudioRecord.class)
public class SensorJack {
    private static final ConcurrentLinkedQueue<byte[]> queue = new ConcurrentLinkedQueue<byte[]>();
    private static byte[] current;
    private static int position;
    private static volatile int reads;

    /** Plays the bytes into the microphone after those fed before. */
    public static void feed(byte[] pcm) {
        queue.add(pcm);
    }

    /** Number of buffers recorded so far. */
    public static int reads() {
        return reads;
    }

    /** Forgets what was fed and recorded. */
    public static void reset() {
        queue.clear();
        current = null;
        reads = 0;
    }

    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        return 4096;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return AudioRecord.SUCCESS;
    }

    /** Fills the buffer from the fed bytes, the rest with silence; an idle line is paced at 10 ms. */
    @Implementation
    protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean blocking) {
        int filled = 0;
        while (filled < size) {
            if (current == null || position == current.length) {
                current = queue.poll();
                position = 0;
                if (current == null) {
                    break;
                }
            }
            int n = Math.min(size - filled, current.length - position);
            System.arraycopy(current, position, data, offset + filled, n);
            position += n;
            filled += n;
        }
        java.util.Arrays.fill(data, offset + filled, offset + size, (byte) 0);
        reads++;
        if (filled == 0) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return size;
    }
}
