/*
 * Screen listing friend invitations. Each onResume sends an InvitationListRequest;
 * FriendMessageCallback passes a successful reply to showMessages, which builds a new
 * FriendMessageAdapter and wires a DeleteCountListener back to updateDeleteCount. Edit mode swaps
 * the back and edit buttons for a cancel button and a bottom delete bar, and switches the adapter
 * into selection mode. markSettingChanged records a change, so finish() returns RESULT_OK with the
 * invitation_setting_changed flag.
 */
package com.evdaren.qorosqloud.ui.activitys.messagebox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.InvitationListRequest;
import com.evdaren.qorosqloud.response.InvitationListResponse;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.messagebox.FriendMessageAdapter;

import java.util.List;

/**
 * 好友邀请
 */
public class ActivityFriendMessage extends ActivityBase implements View.OnClickListener {
    private ListView listView;
    private Button backButton;
    private Button cancelButton;
    private Button deleteButton;
    private ImageButton editButton;
    private FriendMessageAdapter adapter;
    /**
     * Set only by markSettingChanged and read only in finish() to decide whether a result is
     * returned.
     */
    private boolean settingChanged;
    private ViewGroup noMessageLayout;
    /**
     * Raw list from the last reply; it may be null, and showMessages treats null like an empty
     * list.
     */
    private List messages;
    private ViewGroup bottomLayout;

    /**
     * Receives the adapter's selection count: zero disables the delete button, and the count is
     * always formatted into the delete_msg label, e.g. 3 selected gives the label with 3 and an
     * enabled button.
     */
    void updateDeleteCount(int count) {
        if (count == 0) {
            deleteButton.setEnabled(false);
        } else {
            deleteButton.setEnabled(true);
        }
        deleteButton.setText(this.getString(R.string.delete_msg, count));
    }

    /**
     * The response must be non-null because getInvitations() is called at once;
     * FriendMessageCallback only calls this with a code-0 reply. The list view is rebound to a new
     * adapter on every reply.
     */
    void showMessages(InvitationListResponse response) {
        messages = response.getInvitations();
        adapter = new FriendMessageAdapter(this, listView, messages, this);
        listView.setAdapter(adapter);
        adapter.setCountListener(new DeleteCountListener(this));

        if (messages == null || messages.isEmpty()) {
            noMessageLayout.setVisibility(View.VISIBLE);
        } else {
            noMessageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until the first reply has created the adapter; entering and leaving edit mode
     * both reset the delete count to zero.
     */
    private void setEditMode(boolean editMode) {
        if (adapter != null) {

            if (editMode) {

                backButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                updateDeleteCount(0);

            } else {
                backButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                updateDeleteCount(0);
            }
            adapter.setSelectionMode(editMode);
        }
    }

    /**
     * Hides the empty-state layout, then shows it again only when an adapter exists and holds no
     * items; with no adapter yet, it stays hidden.
     */
    public void markSettingChanged() {
        settingChanged = true;
        noMessageLayout.setVisibility(View.GONE);
        if (adapter != null && adapter.getCount() <= 0) {
            noMessageLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.back_btn);
        cancelButton = (Button) findViewById(R.id.canel_btn);
        editButton = (ImageButton) findViewById(R.id.mb_edit_btn);
        deleteButton = (Button) findViewById(R.id.delete_msg_btn);
        bottomLayout = (ViewGroup) findViewById(R.id.bottom_layout);
        listView = (ListView) findViewById(R.id.listView1);

        noMessageLayout = (ViewGroup) findViewById(R.id.no_message);
        // The empty-state view starts visible and stays so until showMessages or
        // markSettingChanged decides otherwise.
        noMessageLayout.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        bottomLayout.setVisibility(View.GONE);
        // The edit button starts hidden and reappears only after setEditMode(false) runs with an
        // adapter present.
        editButton.setVisibility(View.GONE);
    }

    private void requestMessages() {
        InvitationListRequest request = new InvitationListRequest(ActivityFriendMessage.this);
        request.setResultListener(new FriendMessageCallback(this));
        request.execute();
    }

    private void exitPage() {
        finish();
    }

    /**
     * The result is set before super.finish() so it reaches the caller; without a change no result
     * is set, and the caller gets RESULT_CANCELED with no data.
     */
    @Override
    public void finish() {
        if (settingChanged) {
            Intent intent = new Intent();
            intent.putExtra("invitation_setting_changed", true);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Back goes through exitPage() and so through finish(), which keeps the changed-setting result
     * on this path too.
     */
    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                exitPage();
                break;
            case R.id.canel_btn:
                setEditMode(false);
                break;
            case R.id.mb_edit_btn:
                setEditMode(true);
                break;
            case R.id.delete_msg_btn:
                setEditMode(false);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_message_layout);
        findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
        initViews();
    }

    /**
     * Requests the list on every resume, not only on create, so returning to the screen reloads
     * the invitations.
     */
    @Override
    public void onResume() {
        requestMessages();
        super.onResume();
    }
}
