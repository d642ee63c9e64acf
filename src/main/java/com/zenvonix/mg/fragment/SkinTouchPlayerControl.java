package com.zenvonix.mg.fragment;

import com.zenvonix.mg.callback.PlayerControl;
import com.zenvonix.mg.tone.ToneGenerator;

/**
 * Turns AnalysisManager's calls, made on its recording thread, into messages for the skin test
 * screen's handler (SkinTouchMessageHandler): onPaused() is 0, the pause after a run of empty
 * frames; onVerified is 1 with the outcome of verification as a Boolean (a silent sensor also
 * stops the tone); onReading is 2 with the raw reading in arg1.
 */
class SkinTouchPlayerControl implements PlayerControl {
    final SkinTouchFragment fragment;

    SkinTouchPlayerControl(SkinTouchFragment aSkinTouchFragment) {
        fragment = aSkinTouchFragment;
    }

    @Override
    public void onReading(int reading) {
        fragment.handler.obtainMessage(2, reading, 0).sendToTarget();
    }

    @Override
    public void onVerified(boolean verified) {
        if (!verified) {
            ToneGenerator.getInstance().stop();
        }
        fragment.handler.obtainMessage(1, Boolean.valueOf(verified)).sendToTarget();
    }

    /**
     * True while the screen takes no reading: the sensor is not ready (unverified or paused) or a
     * result is still being shown.
     */
    @Override
    public boolean ignoresReadings() {
        return !fragment.deviceReady || fragment.scanFinished;
    }

    @Override
    public void onPaused() {
        fragment.handler.sendEmptyMessage(0);
    }
}
