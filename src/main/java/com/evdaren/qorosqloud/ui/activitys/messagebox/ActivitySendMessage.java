/*
 * Conversation screen that shows a list of Message2 items handed over through HashtableCache under
 * the key in the "dtus" extra. The items appear in reverse of the cached order, with the sender of
 * the new first item as the title. A more button toggles a panel with camera and album buttons,
 * animating the button and hiding the soft keyboard when it opens. Back and taps on the text field
 * close the panel first. Photo capture and picking go through ActivityCamera, and finish() removes
 * the cache entry.
 */
package com.evdaren.qorosqloud.ui.activitys.messagebox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.Message2;
import com.evdaren.qorosqloud.ui.activitys.ActivityCamera;
import com.evdaren.qorosqloud.ui.messagebox.SendMessageAdapter;

import java.util.Collections;
import java.util.List;

public class ActivitySendMessage extends ActivityCamera implements View.OnClickListener {
    private Button backButton;
    private Button cancelButton;
    private Button closeButton;
    private Button cameraButton;
    private Button albumButton;
    ImageButton moreButton;
    private EditText editText;
    private TextView titleText;
    private ListView listView;
    private ViewGroup moreLayout;
    private ViewGroup bottomInputLayout;
    private SendMessageAdapter adapter;
    private List datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message_layout);
        initViews();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.back_btn);
        cancelButton = (Button) findViewById(R.id.canel_btn);
        closeButton = (Button) findViewById(R.id.close_btn);

        albumButton = (Button) findViewById(R.id.album_btn);
        cameraButton = (Button) findViewById(R.id.camera_btn);
        moreButton = (ImageButton) findViewById(R.id.more_btn);
        editText = (EditText) findViewById(R.id.edit_text);
        titleText = (TextView) findViewById(R.id.title_text);
        moreLayout = (ViewGroup) findViewById(R.id.more_layout);
        bottomInputLayout = (ViewGroup) findViewById(R.id.bottom_input_layout);
        // The input bar and the more panel both start hidden.
        bottomInputLayout.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listView);

        moreLayout.setVisibility(View.GONE);

        initAnimations();

        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        editText.setOnClickListener(this);
        editText.clearFocus();
        editText.setOnEditorActionListener(new SendOnEnterListener(this));

        // Runs last because it needs titleText and listView already bound.
        saveState();
    }

    /**
     * The more button starts at 30% opacity; both animations are loaded once here and reused by
     * restoreState on every toggle.
     */
    private void initAnimations() {
        moreButton.setAlpha(0.3f);

        openAnim = AnimationUtils.loadAnimation(this, R.anim.more_open_anim);
        closeAnim = AnimationUtils.loadAnimation(this, R.anim.more_close_anim);
        closeAnim.setAnimationListener(new FadeOutAnimationListener(this));
        openAnim.setAnimationListener(new FadeInAnimationListener(this));
    }

    /**
     * Back first closes an open more panel and only finishes when the panel is already closed.
     */
    private void handleBack() {
        if (moreOpen) {
            restoreState();
        } else {
            finish();
        }
    }

    /**
     * Removes the cache entry under the dtus key on every exit that goes through finish().
     */
    @Override
    public void finish() {
        HashtableCache.remove(this.getIntent().getStringExtra("dtus"));
        super.finish();
    }

    /**
     * Loads the list from HashtableCache under the dtus key and "datas_key", reverses it, and
     * binds it to a SendMessageAdapter scrolled to the bottom. The list must hold at least one
     * item, because get(0) is read without a check.
     */
    public void saveState() {
        String dtus = this.getIntent().getStringExtra("dtus");
        if (null != dtus) {
            datas = (List) HashtableCache.get(dtus, "datas_key");
        }

        this.getIntent().getIntArrayExtra("ids_key");
        // For example, a cached list [a, b, c] becomes [c, b, a], and c's sender becomes the
        // title.
        Collections.reverse(datas);
        titleText.setText(((Message2) datas.get(0)).getSenderName());
        adapter = new SendMessageAdapter(this, getLayoutInflater(), listView);
        adapter.setMessages(datas);
        listView.setAdapter(adapter);
        adapter.scrollToBottom();

    }

    /**
     * True while the more panel is shown; only restoreState flips it.
     */
    private boolean moreOpen;
    private Animation openAnim;
    private Animation closeAnim;

    /**
     * Toggles the more panel: it clears any running animation on the button, then plays the close
     * or open animation. The keyboard is hidden only when opening.
     */
    public void restoreState() {
        moreButton.clearAnimation();
        if (moreOpen) {
            moreButton.startAnimation(closeAnim);
            moreLayout.setVisibility(View.GONE);
        } else {
            moreButton.startAnimation(openAnim);
            moreLayout.setVisibility(View.VISIBLE);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        moreOpen = !moreOpen;

    }

    public void clearText() {
        editText.setText("");
    }

    public void resetInput() {
        clearText();
    }

    /**
     * Only RESULT_OK results are handled here, and request 10001 shows the taken photo through
     * previewPhoto(). Every result still reaches ActivityCamera through super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 10001:
                    previewPhoto();
                    break;

                case 10002:
                    break;

                case 10004:
                    int type = data.getIntExtra("type", 0);
                    if (type == 0) {
                        data.getByteArrayExtra("data");
                    }

                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                handleBack();
                break;
            // A tap on the text field closes an open more panel but never opens one.
            case R.id.edit_text:
                if (moreOpen) {
                    restoreState();
                }
                break;

            case R.id.close_btn:
                clearText();
                break;
            case R.id.more_btn:
                restoreState();
                break;
            case R.id.camera_btn:
                takePhoto();
                return;
            case R.id.album_btn:
                pickPhoto();
                return;
            default:
                break;
        }
    }
}
