/*
 * Returns the scroller's current fling velocity, a call needing API level 14.
 */
package com.ralrenix.yxekt.view;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerCompatIcs {
    @TargetApi(14)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
