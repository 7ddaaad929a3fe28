/*
 * Abstract base for the landing subviews. It is a LinearLayout that passes all three constructors
 * straight to the superclass. Subclasses must implement unchanged(int). It also offers an empty
 * openDetailList that subclasses override to launch their detail screen from a fragment.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class LSView extends LinearLayout{
    public LSView(Context context) {
        super(context);
    }

    public LSView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LSView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public abstract int unchanged(int i);
    /**
     * The default does nothing, so cards without a detail screen ignore the call.
     */
    public void openDetailList(Fragment activity){};
}
