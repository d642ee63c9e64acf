package com.zenvonix.sensor;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the skin-moisture sensor that plugs into the audio jack, which can't be had. Powered
 * by the app's tone, the sensor answers on the microphone line with frames of pulses; this class
 * gives the PCM bytes of those answers (44100 Hz, stereo, 16-bit little-endian, the same sample on
 * both channels) for a given reading. A sensor that does not answer leaves the line silent.
 * <p>
 * A frame starts with a sample below -10000. Each symbol is then a run of positive samples closed
 * by non-positive ones: 11 samples for a 0, 20 for a 1, and 40 close the frame. A bit is sent as
 * three 1-symbols (bit 1) or seven 0-symbols (bit 0). The 24 bits are a 6-bit head, tailA (low byte
 * of the reading, lowest bit first), tailB (high byte, lowest bit first) and two flag bits.
 */
public class SkinSensor {
    private static final int SAMPLE_RATE = 44100;

    private static final int[] HEAD = {1, 0, 1, 1, 0, 0};
    private static final int FLAG_A = 1;
    private static final int FLAG_B = 0;

    private static final short START = -20000;
    private static final short HIGH = 12000;
    private static final short LOW = -6000;
    private static final int LOW_SAMPLES = 3;
    private static final int ZERO_SAMPLES = 11;
    private static final int ONE_SAMPLES = 20;
    private static final int END_SAMPLES = 40;
    private static final int SYMBOLS_PER_ONE = 3;
    private static final int SYMBOLS_PER_ZERO = 7;

    /**
     * One answer frame carrying reading (0 to 65535; 0 while the sensor touches no skin), with 10 ms
     * of silence before it.
     */
    public static byte[] answer(int reading) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeSilence(out, SAMPLE_RATE / 100);
        writeSample(out, START);
        for (int bit : HEAD) {
            writeBit(out, bit);
        }
        for (int i = 0; i < 16; i++) {
            writeBit(out, (reading >> i) & 1);
        }
        writeBit(out, FLAG_A);
        writeBit(out, FLAG_B);
        writeSymbol(out, END_SAMPLES);
        return out.toByteArray();
    }

    private static void writeBit(ByteArrayOutputStream out, int bit) {
        int count = bit == 1 ? SYMBOLS_PER_ONE : SYMBOLS_PER_ZERO;
        for (int i = 0; i < count; i++) {
            writeSymbol(out, bit == 1 ? ONE_SAMPLES : ZERO_SAMPLES);
        }
    }

    private static void writeSymbol(ByteArrayOutputStream out, int highSamples) {
        for (int i = 0; i < highSamples; i++) {
            writeSample(out, HIGH);
        }
        for (int i = 0; i < LOW_SAMPLES; i++) {
            writeSample(out, LOW);
        }
    }

    private static void writeSilence(ByteArrayOutputStream out, int samples) {
        for (int i = 0; i < samples; i++) {
            writeSample(out, (short) 0);
        }
    }

    /** One stereo frame: the sample on both channels, low byte first. */
    private static void writeSample(ByteArrayOutputStream out, short sample) {
        for (int channel = 0; channel < 2; channel++) {
            out.write(sample & 0xFF);
            out.write((sample >> 8) & 0xFF);
        }
    }
}
