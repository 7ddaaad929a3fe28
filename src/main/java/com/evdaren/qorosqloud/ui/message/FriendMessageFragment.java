/*
 * Shows the friend invitation list. It also drives an edit mode that swaps title-bar buttons and
 * shows a bottom bar with a delete button. Each onResume sends an InvitationListRequest.
 * FriendMessageLoadCallback passes a successful reply to onMessagesLoaded, which builds a fresh
 * adapter and attaches SelectionCountListener so selection changes update the delete button label.
 * The cancel and edit buttons belong to the host activity's title bar, not to this fragment's
 * layout. The settingChanged flag is the only state reported back to the activity, through
 * finishWithResult.
 */
package com.evdaren.qorosqloud.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.InvitationListRequest;
import com.evdaren.qorosqloud.response.InvitationListResponse;
import com.evdaren.qorosqloud.ui.messagebox.FriendMessageAdapter;

import java.util.List;

public class FriendMessageFragment extends Fragment implements
		View.OnClickListener, com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener
		 {
	private View rootView;
    private Button backButton;
    private Button cancelButton; 
	private ViewGroup bottomLayout;
	private ViewGroup noMessageView;
    private ImageButton editButton;  //编辑按钮
	private ListView listView;
	private List messages;
	private Button deleteButton;
	private FriendMessageAdapter adapter;
	/**
	 * Set by onSettingChanged and never cleared here; while true, finishWithResult puts the
	 * invitation_setting_changed extra into the activity result.
	 */
	private boolean settingChanged;

	/**
	 * Any count other than zero enables the button, and the count is formatted into the label, for
	 * example 3 gives the delete_msg text with 3.
	 */
	void updateDeleteCount( int count ) {
		if (count == 0)
			deleteButton.setEnabled(false);
		else
			deleteButton.setEnabled(true);
		deleteButton.setText(getString(R.string.delete_msg, count));
	}

	/**
	 * A new adapter is built for every reply, so any selection state from an earlier adapter is
	 * discarded; a null or empty invitation list shows the no-message view.
	 */
	void onMessagesLoaded(InvitationListResponse response) {
		messages = response.getInvitations();
        adapter = new FriendMessageAdapter(getActivity(), listView, messages,
				this);
		listView.setAdapter(adapter);
        adapter.setCountListener( new SelectionCountListener( this ));

		if (messages == null || messages.isEmpty())
			noMessageView.setVisibility(View.VISIBLE);
		else
			noMessageView.setVisibility(View.GONE);
	}

	/**
	 * Does nothing until the first list has loaded, because the adapter is created in
	 * onMessagesLoaded. Both branches reset the delete count to zero, so the label never carries
	 * over a count from before the switch.
	 */
	private void setEditMode( boolean selectable ) {
        if (adapter == null)
			return;
		if (selectable) {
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
        adapter.setSelectionMode(selectable);
	}

	/**
	 * Needs cancelButton and editButton already taken from the activity in onCreateView, since
	 * listeners are registered on them here. The final line hides the edit button, which
	 * onCreateView had just made visible.
	 */
	private void initViews() {
		backButton = (Button) rootView.findViewById(R.id.back_btn);
		deleteButton = (Button) rootView.findViewById(R.id.delete_msg_btn);
		bottomLayout = (ViewGroup) rootView.findViewById(R.id.bottom_layout);
		listView = (ListView) rootView.findViewById(R.id.listView1);
		noMessageView = (ViewGroup) rootView.findViewById(R.id.no_message);
		noMessageView.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		bottomLayout.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);
	}

	/**
	 * Runs on every onResume, so returning to the screen always fetches a fresh list; the result
	 * arrives through FriendMessageLoadCallback.
	 */
	private void loadMessages() {
		InvitationListRequest inviteRequest = new InvitationListRequest(
				getActivity());
		inviteRequest.setResultListener(new FriendMessageLoadCallback(this));
		inviteRequest.execute();
	}

	private void goBack() {
		finishWithResult();
	}

	/**
	 * Only sets the activity result; when settingChanged is false nothing is written, and the
	 * activity keeps whatever result it already had.
	 */
	public void finishWithResult() {
		if (settingChanged) {
			Intent data = new Intent();
			data.putExtra("invitation_setting_changed", true);
			getActivity().setResult(Activity.RESULT_OK, data);
		}
	}

	@Override
	public void onClosed(CustomViewAbove customViewAbove) {

	}

	/**
	 * The no-message view is hidden first, then shown again only if an adapter exists and holds no
	 * rows; with no adapter yet it stays hidden.
	 */
	public void onSettingChanged() {
		settingChanged = true;
        noMessageView.setVisibility(View.GONE);
        if( adapter != null && adapter.getCount() <= 0 )
            noMessageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
        case R.id.back_btn:
			goBack();
			break;
		// The id is spelled canel_btn as it stands in the resources.
		case R.id.canel_btn:
			setEditMode(false);
			break;
		case R.id.mb_edit_btn:
			setEditMode(true);
			break;
        // In the shown code the delete button only leaves edit mode, the same as cancel.
        case R.id.delete_msg_btn:
            setEditMode(false);
            break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((TextView) getActivity().findViewById(R.id.tv_title))
				.setText(R.string.friend_message);
		getActivity().findViewById(R.id.iv_howto).setVisibility(View.GONE);
		getActivity().findViewById(R.id.iv_share).setVisibility(View.GONE);
        getActivity().findViewById(R.id.msg_select_btn).setVisibility(View.GONE);
        // These title-bar buttons live in the activity layout and must be taken before initViews,
        // which registers click listeners on them.
        cancelButton = (Button) getActivity().findViewById(R.id.canel_btn);
        editButton = (ImageButton)getActivity().findViewById(R.id.mb_edit_btn);                       
        editButton.setVisibility(View.VISIBLE);      
        cancelButton.setVisibility(View.GONE);
        rootView = (View) inflater.inflate(
				R.layout.activity_friend_message_layout, null);
		initViews();
		return rootView;
	}

	@Override
	public void onResume() {
		// The request is sent before super.onResume, so the reload starts on every return to the
		// fragment.
		loadMessages();
		super.onResume();
	}
}
