/*
 * Shows or hides the soft keyboard through the system InputMethodManager.
 */
package com.zenvonix.mg.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so calling this while the keyboard is
        // already shown hides it. SHOW_FORCED asks for it to open even without an explicit request
        // from a text field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the view's window token is used, so any view attached to the keyboard's window will
        // do.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
