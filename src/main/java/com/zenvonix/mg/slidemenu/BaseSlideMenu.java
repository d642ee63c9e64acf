package com.zenvonix.mg.slidemenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenvonix.mg.R;

/**
 * Activity whose content is a SlideMenu: subclasses add the centre frame and the menu frame with
 * addFrame when the content changes.
 */
public class BaseSlideMenu extends FragmentActivity {
    private SlideMenu slideMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slidemenu);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        slideMenu = (SlideMenu) findViewById(R.id.slideMenu);
    }

    /** Inflates a frame layout into the slide menu; the frame added last is the menu. */
    public void addFrame(int layoutRes) {
        getLayoutInflater().inflate(layoutRes, slideMenu, true);
    }

    public SlideMenu getSlideMenu() {
        return slideMenu;
    }
}
