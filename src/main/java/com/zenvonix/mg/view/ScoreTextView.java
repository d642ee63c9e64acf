package com.zenvonix.mg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Text view showing a measured score as a percentage: refresh() shows the score set last and plays
 * the show animation.
 */
public class ScoreTextView extends TextView {
    private int score;
    private Animation showAnimation;

    public ScoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setShowAnimation(Animation animation) {
        showAnimation = animation;
    }

    public void refresh() {
        setText(score + "%");
        setVisibility(VISIBLE);
        startAnimation(showAnimation);
    }
}
