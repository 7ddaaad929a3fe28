package com.evdaren.qorosqloud.ui.views.flipScrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List view that, after each layout pass, brings pendingPosition into view about a third of the
 * way down from the top. It jumps there directly or smooth-scrolls, depending on
 * smoothScrollEnabled.
 */
public class AutoScrollListView extends ListView {
    // Adapter position to bring into view on the next layout, or -1.
    private int pendingPosition = -1;
    public AutoScrollListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private boolean smoothScrollEnabled;
    @Override
    protected void layoutChildren() {
        super.layoutChildren();

        if (pendingPosition != -1) {
            int pos = pendingPosition;
            // The request is cleared before any repositioning, so the layouts triggered by
            // setSelection do not handle it a second time.
            pendingPosition = -1;
            // The +1 means an item at the first visible position, which may be only partly shown,
            // still counts as off screen and gets repositioned.
            int first = getFirstVisiblePosition() + 1;
            int last = getLastVisiblePosition();
            if (pos < first || pos > last) {
                // For example, a height of 900 gives an offset of 297.
                int   topOffset = (int)(getHeight() * 0.33f);

                if (!smoothScrollEnabled) {

                    // The target item is not on the screen, so just go straight to it:
                    setSelectionFromTop(pos, topOffset);
                    super.layoutChildren();
                } else {
                    // The target item is off the screen. If it is too far away,
                    // first jump close to it, then scroll it into place.
                    int DISTANCE_THRESHOLD = (last - first) * 2;
                    int distance;
                    if (pos < first) {
                        distance = pos + DISTANCE_THRESHOLD;
                        if (distance >= getCount()) distance = getCount() - 1;
                        if (distance < first) {
                            setSelection(distance);
                            super.layoutChildren();
                        }
                    } else {
                        distance = pos - DISTANCE_THRESHOLD;
                        if (distance < 0) distance = 0;
                        if (distance > last) {
                            setSelection(distance);
                            super.layoutChildren();
                        }
                    }

                    smoothScrollToPositionFromTop(pos, topOffset);
                }
            }
        }
    }

}
