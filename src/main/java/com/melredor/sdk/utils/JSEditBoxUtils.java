package com.melredor.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Watches the game activity's layout to know how much of the window the soft keyboard covers. */
public class JSEditBoxUtils {
    private static int keyboardHeight;

    final View contentView;

    public JSEditBoxUtils(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutForwarder(this));
    }

    /** The window's height below the visible frame: the keyboard's height, 0 while it is hidden. */
    static void handleGlobalLayout(JSEditBoxUtils utils) {
        Rect visibleFrame = new Rect();
        utils.contentView.getWindowVisibleDisplayFrame(visibleFrame);
        keyboardHeight = Math.max(0, utils.contentView.getRootView().getHeight() - visibleFrame.bottom);
    }

    /** Read by the game to move its edit box above the keyboard. */
    public static int getKeyboardHeight() {
        return keyboardHeight;
    }
}
