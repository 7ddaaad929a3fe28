/*
 * Layout that infers whether its height has shrunk, as happens when a soft keyboard takes space.
 * It compares each measured height with the tallest height seen so far and reports through an
 * OnViewStateListener: onViewDetached near full height, onViewAttached when clearly shorter.
 * Measuring always finishes through the superclass, whatever the listener does or throws.
 */
package com.evdaren.qorosqloud.ui.views.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evdaren.qorosqloud.ui.views.OnViewStateListener;

public class RelativeLayoutKeyBoard extends RelativeLayout {
    private OnViewStateListener listener;
    /**
     * Tallest height measured so far. It only grows, so the ratio below never exceeds 1.
     */
    private int maxHeight;
    public RelativeLayoutKeyBoard(Context context) {
        super(context);
    }

    public RelativeLayoutKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setListener(OnViewStateListener listener)
    {
        this.listener=listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try{
            int height=MeasureSpec.getSize(heightMeasureSpec);
            float ratio;
            maxHeight=Math.max(height, maxHeight);
            // With a maximum of 1000 and a current height of 600, the ratio is 0.6 and counts as
            // shrunk. A height of 950 gives 0.95 and counts as full height.
            ratio=(float)height/maxHeight;
            if(listener==null)return;
            // A height close to the tallest one seen means the soft keyboard is not shown
            if(ratio >0.9f)
            {
                listener.onViewDetached(this);
            }else
            {
                // If both heights are 0, the ratio is NaN and lands in this branch. This check
                // then stops the attached callback from firing.
                if(maxHeight>height)
                listener.onViewAttached(this);
            }
        }finally {
            // The call is in finally so that it also runs after the early return. Android requires
            // onMeasure to set a measured dimension.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
