package com.zenvonix.mg.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame holding the centre content and, added last, the menu that slides in over it from the
 * left edge. The menu starts hidden.
 */
public class SlideMenu extends FrameLayout {
    private static final long SLIDE_DURATION_MS = 250;
    private boolean menuHidden = true;

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The frame added last is the menu; it stays invisible while the menu is hidden.
        if (getChildCount() > 1 && menuHidden) {
            child.setVisibility(INVISIBLE);
        }
    }

    private View getMenu() {
        return getChildAt(getChildCount() - 1);
    }

    public void showMenu(boolean animate) {
        menuHidden = false;
        View menu = getMenu();
        menu.animate().cancel();
        menu.setVisibility(VISIBLE);
        menu.bringToFront();
        if (animate) {
            menu.setTranslationX(-menu.getWidth());
            menu.animate().translationX(0).setDuration(SLIDE_DURATION_MS).start();
        } else {
            menu.setTranslationX(0);
        }
    }

    /**
     * Slides the menu out to the left. With restoreFocus the content frame takes the focus back.
     */
    public void hideMenu(boolean animate, boolean restoreFocus) {
        menuHidden = true;
        final View menu = getMenu();
        if (animate) {
            menu.animate().translationX(-menu.getWidth()).setDuration(SLIDE_DURATION_MS).withEndAction(new Runnable() {
                public void run() {
                    menu.setVisibility(INVISIBLE);
                }
            }).start();
        } else {
            menu.setVisibility(INVISIBLE);
        }
        if (restoreFocus) {
            getChildAt(0).requestFocus();
        }
    }

    public boolean isMenuHidden() {
        return menuHidden;
    }
}
