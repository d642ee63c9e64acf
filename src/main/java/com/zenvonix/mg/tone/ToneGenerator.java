package com.zenvonix.mg.tone;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.zenvonix.mg.util.FitFrequency;
import com.zenvonix.mg.util.LogUtils;

/**
 * Plays a continuous cosine tone through an AudioTrack on a background thread, turned on and off
 * through a singleton created on first use. start launches a PlayThread that runs playTone.
 * playTone fills blocks of 16-bit mono PCM and writes them while the volatile playing flag stays
 * set. The sample rate and frequency come from FitFrequency: either one fixed frequency, or one
 * that is adjusted before every sample.
 */
public class ToneGenerator {
    private static ToneGenerator instance = null;
    /**
     * It is volatile so the play thread sees stop's write. The thread checks it between blocks and
     * again before each write.
     */
    private volatile boolean playing = false;
    private PlayThread playThread;

    private ToneGenerator() {

    }
    public static ToneGenerator getInstance()	{
		if (null == instance) {
			instance = new ToneGenerator();
		}
		return instance;
	}
    /**
     * Repeated start() calls are ignored while playing, and stop() waits for the play thread to
     * end, so at most one play thread runs.
     */
    public synchronized void start() {
        if (playing) {
            return;
        }
        playing = true;
        playThread = new PlayThread();
        playThread.start();
    }

    /**
     * Clears the flag and waits while the thread finishes the block it is filling, then stops and
     * releases the AudioTrack itself.
     */
    public synchronized void stop() {
        playing = false;
        if (playThread != null) {
            try {
                // The join happens while the monitor is held, so a concurrent start waits until
                // the old thread has released its AudioTrack.
                playThread.join();
            } catch (InterruptedException e) {
                // Restores the caller's interrupt status instead of dropping it.
                Thread.currentThread().interrupt();
            }
        }
        playThread = null;
    }
    class PlayThread extends Thread	{
		@Override
		public void run() {
			LogUtils.d("PowerManagerMsg", "startApplyThread");
			playTone();
			LogUtils.d("PowerManagerMsg", "stopApplyThread");
		}
	}

    protected void playTone() {
        int sampleRate = FitFrequency.getSampleRate();
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // In MODE_STREAM with the minimum buffer, write blocks until space is free, which paces
        // the loop to the playback rate.
        AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
                AudioTrack.MODE_STREAM);
        audioTrack.play();
        int numSamples = 1024;
        short samples[] = new short[numSamples];
        float[] buffer = new float[numSamples];
        float angle = 0;	// kept within one turn, where the float stays precise

        if (FitFrequency.loadFrequency()) {
            // Fixed frequency tone
            float angularFrequency = FitFrequency.getFrequency() * 6.2831855F / sampleRate;
            while (playing) {
                for (int i = 0; i < numSamples; i++) {
                    buffer[i] = (float) Math.cos(angle);
                    // Scaling the range −1..1 by Short.MAX_VALUE gives −32767..32767, which is
                    // full-scale 16-bit PCM.
                    samples[i] = (short) (buffer[i] * Short.MAX_VALUE);
                    angle = (angle + angularFrequency) % 6.2831855F;
                }
                // A block filled after stop() cleared the flag is dropped, not played.
                if (playing) {
                    audioTrack.write(samples, 0, numSamples);
                }
            }
        } else {
            // Frequency is adjusted before every sample
            while (playing) {
                float angularFrequency = 0;
                for (int i = 0; i < numSamples; i++) {
                    // Called 1024 times per block. Each new frequency affects the angle step
                    // starting with the next sample.
                    FitFrequency.adjustFrequency(-1);
                    angularFrequency = FitFrequency.getFrequency() * 6.2831855F / sampleRate;
                    buffer[i] = (float) Math.cos(angle);
                    samples[i] = (short) (buffer[i] * Short.MAX_VALUE);
                    angle = (angle + angularFrequency) % 6.2831855F;
                }
                if (playing) {
                    audioTrack.write(samples, 0, numSamples);
                }
            }
        }

        // The track is stopped and released on the play thread after its loop ends, which is why
        // stop() only joins the thread.
        audioTrack.stop();
        audioTrack.release();
    }
}
