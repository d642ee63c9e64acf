/*
 * Checks the rules the measurement rests on. StepCalculator turns segment lengths into symbols,
 * FrameParser turns runs into bits and bit strings into DecodedFrame, FitFrequency stores and
 * adjusts the frequency, ToneGenerator and AnalysisManager run their threads, and MeasureFileStore
 * holds the score scales. SensorJack replaces AudioRecord and Speaker replaces AudioTrack. The
 * analysis package is instrumented, so its time follows ShadowSystemClock, which the timeout test
 * advances. tearDown stops the tone and the analysis so their threads do not run on into the next
 * test.
 */
package com.zenvonix.mg.skin;

import android.media.AudioTrack;
import android.os.Environment;

import com.zenvonix.mg.TestSupport;
import com.zenvonix.mg.analysis.AnalysisManager;
import com.zenvonix.mg.data.MeasureFileStore;
import com.zenvonix.mg.model.DecodedFrame;
import com.zenvonix.mg.model.FrameParser;
import com.zenvonix.mg.model.StepCalculator;
import com.zenvonix.mg.tone.ToneGenerator;
import com.zenvonix.mg.util.FitFrequency;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the measuring chain rests on: decoding, frequency fitting, the tone, the scores. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SensorJack.class, SkinRulesTest.Speaker.class}, instrumentedPackages = "com.zenvonix.mg.analysis")
public class SkinRulesTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        // SensorJack keeps its queue and read count in static fields, which survive from one test
        // to the next unless cleared.
        SensorJack.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        ToneGenerator.getInstance().stop();
        AnalysisManager.getInstance().stopAnalysis();
    }

    @Test
    public void segmentLengthsGiveSymbols() {
        // Boundaries: 8 gives -2; 9 to 13 give 0; 14 to 27 give 1; 28 and 29 give 2; 30 and above
        // give -1.
        int[] lengths = {8, 9, 13, 14, 27, 28, 29, 30, 45};
        int[] symbols = {-2, 0, 0, 1, 1, 2, 2, -1, -1};
        for (int i = 0; i < lengths.length; i++) {
            assertEquals("length " + lengths[i], symbols[i], new StepCalculator(lengths[i]).computeStep());
        }
    }

    @Test
    public void runsOfSymbolsMergeIntoBits() {
        // In MODE_ONE a run of 3 gives one bit, 7 gives two and 8 gives three. In MODE_ZERO 10
        // gives one bit and 11 gives two. A run of 2 in MODE_ONE and of 9 in MODE_TWO give null.
        assertArrayEquals(new int[]{1}, new FrameParser(3, FrameParser.MODE_ONE).buildBits());
        assertArrayEquals(new int[]{1, 1}, new FrameParser(7, FrameParser.MODE_ONE).buildBits());
        assertArrayEquals(new int[]{1, 1, 1}, new FrameParser(8, FrameParser.MODE_ONE).buildBits());
        assertArrayEquals(new int[]{0}, new FrameParser(10, FrameParser.MODE_ZERO).buildBits());
        assertArrayEquals(new int[]{0, 0}, new FrameParser(11, FrameParser.MODE_ZERO).buildBits());
        assertNull(new FrameParser(2, FrameParser.MODE_ONE).buildBits());
        assertNull(new FrameParser(9, FrameParser.MODE_TWO).buildBits());
    }

    @Test
    public void framesSplitByLengthAndTheValueIsTheReversedTails() {
        // These 22 bits are a 6-bit head, two 8-bit tails and two flag bits. Reversed, tailA is
        // 11110100 = 244 and tailB is 00000001 = 1, so the value is 1 × 256 + 244 = 500.
        DecodedFrame frame = FrameParser.parse(bits("101100" + "00101111" + "10000000" + "10"));
        assertEquals(DecodedFrame.KIND_TWO, frame.kind);
        assertEquals("101100", frame.head);
        assertEquals("00101111", frame.tailA);
        assertEquals("10000000", frame.tailB);
        assertEquals(1, frame.flagA);
        assertEquals(0, frame.flagB);
        assertEquals(500, frame.computeHex());

        StringBuilder body = new StringBuilder();
        for (int i = 0; i < 96; i++) {
            body.append(i % 2);
        }
        // A 104-bit frame (6 + 96 + 2) parses as KIND_ONE with a 96-bit body, and its final "01"
        // sets flagB.
        DecodedFrame data = FrameParser.parse(bits("111000" + body + "01"));
        assertEquals(DecodedFrame.KIND_ONE, data.kind);
        assertEquals(body.toString(), data.body);
        assertEquals(1, data.flagB);
        // A 23-bit string fits neither length and gives null, as does null input.
        assertNull(FrameParser.parse(bits("10110000101111100000001")));
        assertNull(FrameParser.parse(null));
    }

    @Test
    public void frequencyIsFittedDownwardAndStored() {
        // A saved 6000 reads back, and loadFrequency reports true.
        FitFrequency.saveFrequency(6000);
        assertTrue(FitFrequency.loadFrequency());
        assertEquals(6000, FitFrequency.getFrequency());
        FitFrequency.adjustFrequency(-1);
        assertEquals(5999, FitFrequency.getFrequency());
        // A step of 999 does not give 5999 + 999; the frequency becomes 21000.
        FitFrequency.adjustFrequency(999);
        assertEquals(21000, FitFrequency.getFrequency());
        // Saving 0 makes loadFrequency report false and leaves the current value at 21000.
        FitFrequency.saveFrequency(0);
        assertFalse(FitFrequency.loadFrequency());
        assertEquals(21000, FitFrequency.getFrequency());
    }

    @Test
    public void toneSweepsUntilStoppedAndPlaysAStoredFrequency() throws Exception {
        ToneGenerator tone = ToneGenerator.getInstance();
        // Stored 0 means no fitted frequency, so start() sweeps and the frequency moves off its
        // starting value.
        FitFrequency.saveFrequency(0);
        int before = FitFrequency.getFrequency();
        tone.start();
        // The second start() at once adds no thread: three starts in all yield only two
        // startApplyThread lines.
        tone.start();
        for (int i = 0; i < 1000 && FitFrequency.getFrequency() == before; i++) {
            Thread.sleep(5);
        }
        assertTrue(FitFrequency.getFrequency() != before);
        // Started again at once: the sweep's thread is over, and the stored frequency plays unchanged.
        FitFrequency.saveFrequency(15000);
        tone.stop();
        tone.start();
        assertEquals(1, logs("stopApplyThread"));
        for (int i = 0; i < 1000 && logs("startApplyThread") < 2; i++) {
            Thread.sleep(5);
        }
        Thread.sleep(50);
        assertEquals(15000, FitFrequency.getFrequency());
        assertEquals(2, logs("startApplyThread"));
        tone.stop();
    }

    @Test
    public void toneKeepsItsPitchAfterAMinute() throws Exception {
        FitFrequency.saveFrequency(15000);
        // Speaker's fields are static and must be cleared before a new capture.
        Speaker.block = null;
        Speaker.writes = 0;
        ToneGenerator.getInstance().start();
        // At most 12000 sleeps of 5 ms, a minute of real time, while the tone thread writes
        // blocks.
        for (int i = 0; i < 12000 && Speaker.block == null; i++) {
            Thread.sleep(5);
        }
        ToneGenerator.getInstance().stop();
        // A pure tone of step d keeps s[i-1] + s[i+1] = 2cos(d) s[i], within the rounding to shorts.
        double twice = 2 * Math.cos(15000 * 6.2831855F / 44100);
        short[] s = Speaker.block;
        for (int i = 1; i + 1 < s.length; i++) {
            assertEquals("sample " + i, twice * s[i], s[i - 1] + s[i + 1], 4);
        }
    }

    @Test
    public void analysisRunsOneThreadAndTimesOutWithoutListener() throws Exception {
        AnalysisManager analysis = AnalysisManager.getInstance();
        // Waiting for a read proves the first thread is running before the stop and restart.
        analysis.startAnalysis();
        untilRead();
        // Stopped and started again at once: the old thread is over.
        analysis.stopAnalysis();
        analysis.startAnalysis();
        // Only threads whose class is declared inside AnalysisManager are counted; the restart
        // must leave exactly one.
        assertEquals(1, analysisThreads());
        analysis.stopAnalysis();
        assertEquals(0, analysisThreads());

        // Armed, no listener, silence past 10 s: frequency 0 is saved and the thread ends.
        FitFrequency.saveFrequency(15000);
        analysis.setArmed(true);
        analysis.startAnalysis();
        untilRead();
        // Because the analysis package is instrumented, its thread sees the 11 s jump on its clock
        // and passes the 10 s limit.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        // Gives the thread up to 10 s of real time to end.
        for (int i = 0; i < 2000 && analysisThreads() > 0; i++) {
            Thread.sleep(5);
        }
        assertFalse(FitFrequency.loadFrequency());
    }

    @Test
    public void scoresMeetAtTheScaleBreakpoints() {
        MeasureFileStore store = MeasureFileStore.getInstance();
        // A reading of 12 gives a value between 5 and 7, not a fixed one.
        int lowest = store.scaleForWater(12);
        assertTrue(lowest >= 5 && lowest <= 7);
        // Each breakpoint and the reading after it agree (96 and 97 give 24, 640 and 641 give 64,
        // 3600 and 3601 give 96), while 9600 and 9601 give 98 and 99.
        int[] readings = {13, 96, 97, 640, 641, 3600, 3601, 9600, 9601};
        int[] water = {8, 24, 24, 64, 64, 96, 96, 98, 99};
        for (int i = 0; i < readings.length; i++) {
            assertEquals("reading " + readings[i], water[i], store.scaleForWater(readings[i]));
        }
        // The oil scale drops at its breakpoints: 29 gives 44 and 30 gives 20; 49 gives 33 and 50
        // gives 17.
        assertEquals(44, store.scaleForOil(29));
        assertEquals(20, store.scaleForOil(30));
        assertEquals(33, store.scaleForOil(49));
        assertEquals(17, store.scaleForOil(50));
        // invertScore gives 35 for 50 and 1 for 76, while 77 falls between 5 and 9.
        assertEquals(35, store.invertScore(50));
        assertEquals(1, store.invertScore(76));
        int inverted = store.invertScore(77);
        assertTrue(inverted >= 5 && inverted <= 9);
    }

    private static int[] bits(String s) {
        int[] bits = new int[s.length()];
        for (int i = 0; i < bits.length; i++) {
            // Subtracting '0' turns each '0' or '1' character into 0 or 1.
            bits[i] = s.charAt(i) - '0';
        }
        return bits;
    }

    /** Waits until the analysis thread has read a buffer more. */
    private static void untilRead() throws InterruptedException {
        int reads = SensorJack.reads();
        // Returns quietly after about 10 s if no new read arrives; the callers' later assertions
        // then fail.
        for (int i = 0; i < 2000 && SensorJack.reads() == reads; i++) {
            Thread.sleep(5);
        }
    }

    private static int analysisThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // A thread counts only if its class is nested in AnalysisManager and it is still
            // alive.
            if (thread.getClass().getEnclosingClass() == AnalysisManager.class && thread.isAlive()) {
                count++;
            }
        }
        return count;
    }

    /** The speaker: keeps the 2600th block of samples written, a minute of tone at 44100 Hz. */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        /**
         * Static so the test can read them through the class; Robolectric makes one shadow per
         * AudioTrack.
         */
        static int writes;
        static volatile short[] block;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            if (++writes == 2600) {
                // Cloned so that later writes cannot change the captured samples if the caller
                // reuses its array.
                block = data.clone();
            }
            return size;
        }
    }

    private static int logs(String message) {
        int count = 0;
        // Counts entries with exactly this message under the tag where the tone thread logs its
        // start and stop.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PowerManagerMsg")) {
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }
}
