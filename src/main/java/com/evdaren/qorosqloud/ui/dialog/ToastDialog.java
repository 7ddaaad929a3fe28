/*
 * A small message dialog with an icon, a text and an optional spinning progress icon. Mode 1 shows
 * the progress icon and runs an endlessly repeating animation from show() until dismiss(). Setters
 * store their value and update the view only if onCreate has already bound it, so they work before
 * and after creation.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

public class ToastDialog extends Dialog {

    private ImageView messageIcon;

    private ImageView progressIcon;

    private TextView messageView;

    private Animation spinAnimation;

    private int mode = 0;

    private int iconRes, progressRes;

    private String message;

    public ToastDialog(Context context) {
        super(context, R.style.share_dialog_style);
        initAnimation();
    }

    public ToastDialog(Context context, int theme) {
        super(context, theme);
        initAnimation();
    }

    /**
     * RESTART with INFINITE repeat keeps the progress icon spinning until the animation is
     * cleared.
     */
    public void initAnimation() {
        spinAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_progress_anim);
        spinAnimation.setRepeatMode(Animation.RESTART);
        spinAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Resolves the string resource and then delegates to the String overload.
     */
    public void setMessage(int message) {
        setMessage(getContext().getResources().getString(message));
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(this.message);
        }
    }

    /**
     * Clears any running spin, which restarts only on the next show().
     */
    public void setProgressMode(int mode) {
        this.mode = mode;
        if (progressIcon != null) {
            progressIcon.clearAnimation();
            if (this.mode == 1) {
                progressIcon.setVisibility(View.VISIBLE);
            } else {
                progressIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Overridden to ignore titles set by resource id.
     */
    @Override
    public void setTitle(int titleId) {
    }

    @Override
    public void dismiss() {
        if (mode == 1) {
            progressIcon.clearAnimation();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        if (mode == 1) {
            progressIcon.startAnimation(spinAnimation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_toast_layout);
        messageIcon = (ImageView) findViewById(R.id.msg_icon);
        progressIcon = (ImageView) findViewById(R.id.progress_icon);
        messageView = (TextView) findViewById(R.id.dialog_msg);

        progressIcon.setVisibility(View.INVISIBLE);
        if (mode == 1) {
            progressIcon.setVisibility(View.VISIBLE);
            // A progressRes of 0 keeps the image given by the layout.
            if (progressRes != 0) {
                progressIcon.setImageResource(progressRes);
            }
        }

        messageIcon.setImageResource(iconRes);
        messageView.setText(message);

    }
}
