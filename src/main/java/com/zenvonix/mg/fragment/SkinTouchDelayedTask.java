/*
 * Shows the fragment's water score in its result text, reaching the fragment through the fade
 * listener that posted this task. The water and oil scores are saved only when the water score is
 * above zero, so a zero score is displayed but not stored.
 */
package com.zenvonix.mg.fragment;

class SkinTouchDelayedTask implements Runnable {
    final SkinTouchFadeListener fadeListener;

    SkinTouchDelayedTask(SkinTouchFadeListener skinTouchFadeListener) {
        this.fadeListener = skinTouchFadeListener;
    }

    @Override
    public void run() {
        this.fadeListener.fragment.resultText.setScore(this.fadeListener.fragment.waterScore);
        this.fadeListener.fragment.resultText.refresh();
        if (this.fadeListener.fragment.waterScore > 0) {
            this.fadeListener.fragment.saveResultData(this.fadeListener.fragment.waterScore, this.fadeListener.fragment.oilyScore);
        }
    }
}
