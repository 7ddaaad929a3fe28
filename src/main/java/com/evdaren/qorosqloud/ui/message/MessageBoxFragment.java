/*
 * Hosts the message box: a pager with one MessageListFragment page, the title-bar edit, cancel and
 * select-all buttons, and a progress dialog. It owns the shared messages list and the paging state
 * pageIndex and pageSize. Pages reach it through MessageBoxListener, which routes load-more,
 * delete and mark-read to the methods here. Each request's callback either edits messages and
 * calls refreshTabs or calls onActionDone, which reloads or updates the list and then refreshes
 * the pages. A full reload asks for page 0 with size (pageIndex + 1) * pageSize, so it brings back
 * every page shown so far.
 */
package com.evdaren.qorosqloud.ui.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.MessageListRequest;
import com.evdaren.qorosqloud.connect.request.MessageReadRequest;
import com.evdaren.qorosqloud.connect.request.RemoveMessagesRequest;
import com.evdaren.qorosqloud.response.Message2;
import com.evdaren.qorosqloud.ui.adapter.FragmentListAdapter;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerPagerView;

import java.util.List;

public class MessageBoxFragment extends Fragment implements
		View.OnClickListener, com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener
        {
	/**
	 * The two tab indexes are what indexForTab returns for tab numbers 1 and 2; tabAllIndex also
	 * picks the single page created in initPager.
	 */
	private final int tabAllIndex = 0;
	private final int tabOtherIndex = 1;

	protected InSerPagerView pager;

	private final String typeKey = "type";
	public ToastDialog loadingDialog;
	FragmentListAdapter pagerAdapter;
	private View rootView;
	/**
	 * Shared with LoadMessagesCallback, which replaces or extends it, and passed by reference to
	 * the list pages through setMessages.
	 */
	List messages;
	/**
	 * True while the title bar shows the normal back and edit buttons; cleared by
	 * setEditMode(true).
	 */
	private boolean notEditing = true;
    private Button selectAllButton;
	private Button cancelButton;
    /**
     * Set by markRead so the next onResume reloads everything instead of just pushing the cached
     * list to the pages.
     */
    private boolean reloadOnResume = false;
	/**
	 * Zero-based index of the last page fetched; only onLoadMore moves it forward, and full
	 * reloads use it to size a single request.
	 */
	int pageIndex = 0;
	int pageSize = 10;
    /**
     * Handed to each list page in initPager; its methods call back into this fragment.
     */
    public MessageActionListener messageListener = new MessageBoxListener(this);

	private Button backButton;
	private ImageButton editButton;

	/**
	 * clearList becomes the callback's refresh flag: true replaces messages, false appends the
	 * page. Message type is always requested as 0 here.
	 */
	final void loadMessages( final int pageIndex, final int pageSize, final MessageListFragment messageListFragment, boolean clearList ) {
		MessageListRequest messageListRequest = new MessageListRequest(
				getActivity());
		messageListRequest.setPageIndex(pageIndex);
		messageListRequest.setPageSize(pageSize);
        messageListRequest.setMessageType(0);
        messageListRequest.setListener(new LoadMessagesCallback(this, clearList, messageListFragment));
		messageListRequest.send();
	}

	/**
	 * An empty or null id array shows the failure toast and sends no request. Otherwise the
	 * progress dialog stays open until DeleteMessagesCallback reports a failure or the follow-up
	 * reload finishes.
	 */
	void deleteMessages(int[] ids) {
		if ((ids == null) || (ids.length <= 0)) {
			Toast.makeText(this.getActivity(), R.string.remove_fail,
					Toast.LENGTH_SHORT).show();
			return;
		}
		showProgress(getResources().getString(R.string.remove_friend_dialog));
		RemoveMessagesRequest removeMessageRequest = new RemoveMessagesRequest(
				this.getActivity());
		for (int id : ids) {
			removeMessageRequest.addMessageId(id);
		}

		removeMessageRequest.setCallback(new DeleteMessagesCallback(this, ids));
		removeMessageRequest.execute();
	}

	/**
	 * Tag 0 follows a delete: it reloads everything loaded so far in one request, for example
	 * pageIndex 2 and pageSize 10 gives page 0 with size 30. Tag 1 follows mark-read: it flags
	 * every cached message whose id is in ids, stopping the inner search at the first match. Both
	 * then call refreshTabs, which pushes the current list to the pages at once, before the tag 0
	 * reload returns.
	 */
	void onActionDone(int[] ids, int tag) {
		switch (tag) {
		case 0: // delete done
			loadMessages( 0, (pageIndex + 1) * pageSize, null, true );
			break;
		case 1: // read done
			// Needs messages to be non-null; a mark-read only starts from a loaded list.
			for (int i = 0; i < messages.size(); i++) {
				Message2 message = (Message2) messages.get(i);
				int messageId = message.getId();
				for (int j = 0; j < ids.length; j++) {
					if (messageId == ids[j]) {
						message.setReaded(true);
						messages.set(i, message);
						break;
					}
				}
			}
			break;
		}
		refreshTabs();
	}

	/**
	 * Despite the name this selects or deselects every row on the current page, through
	 * setAllSelected.
	 */
	private void setItemsEditMode(boolean selectable) {
		if (this.pagerAdapter == null)
			return;
		Fragment f = pagerAdapter.getItem(pager.getCurrentItem());
		if (f instanceof MessageListFragment)
			((MessageListFragment) f).setAllSelected(selectable);

	}

	/**
	 * Works only on the page currently shown in the pager. The flag and title-bar buttons are
	 * updated even when that page is not a MessageListFragment.
	 */
	private void setEditMode(boolean selectable) {
		if (this.pagerAdapter == null)
			return;
		Fragment f = pagerAdapter.getItem(pager.getCurrentItem());
		if (f instanceof MessageListFragment)
			((MessageListFragment) f).setEditMode(selectable);
		notEditing = !selectable;
		if (!selectable) {
			cancelButton.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
		}
	}

    /**
     * Marking read sets reloadOnResume before the request is sent, so the next onResume does a
     * full reload whether or not the request succeeds.
     */
    void markRead(int[] ids) {
		if ((ids == null) || (ids.length <= 0)) {
			return;
		}
		reloadOnResume = true;
		MessageReadRequest messageReadRequest = new MessageReadRequest(getActivity());
		for (int id : ids)
			messageReadRequest.addMessageId(id);
		messageReadRequest.setListener( new MarkReadCallback( this, ids ));
		messageReadRequest.send();
	}

	private void exitEditMode() {
		if (!notEditing) {
			setEditMode(false);
		}
	}

	/**
	 * Maps tab numbers 1 and 2 to pager indexes 0 and 1; any other value, including 0, gives -1,
	 * which MessageListFragment.setMessages takes as its cue to adopt the passed list.
	 */
	public int indexForTab(int index) {
		switch (index) {
		case 1:
			return tabAllIndex;
		case 2:
			return tabOtherIndex;
		}
		return -1;
	}

	/**
	 * The cancel, select-all and edit buttons were taken from the activity in onCreateView and
	 * must already be set here. The back button comes from this fragment's own layout, and the
	 * pager must exist before initPager.
	 */
	public void initViews() {

		backButton = (Button) rootView.findViewById(R.id.back_btn);
        cancelButton.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
		pager = (InSerPagerView) rootView.findViewById(R.id.viewPager);
		initPager();
		initLoadingDialog();
	}

	/**
	 * Clears its own registration on customViewAbove, so it reacts to at most one close event.
	 */
	@Override
	public void onClosed( CustomViewAbove customViewAbove) {
		Log.e("", "刷新数据...");
		customViewAbove.setOnClosedListener(null);
	}

	/**
	 * Loads from the server when nothing is cached yet or a full refresh is asked for. Otherwise
	 * it gives the cached list to the page, or to every page when no page is given.
	 */
	public void loadTab( MessageListFragment messageListFragment, boolean refreshAll ) {
		if (messages == null || refreshAll) {
            loadMessages( 0, (pageIndex + 1) * pageSize, messageListFragment, true );
		} else {
			if (messageListFragment != null) {
				messageListFragment.setMessages(messages, indexForTab(0));
			} else {
				refreshTabs();
			}
		}
	}

	/**
	 * Requires initLoadingDialog to have run, since loadingDialog is used without a null check
	 * here.
	 */
	public void showProgress(String message) {
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	/**
	 * Builds a pager with a single MessageListFragment wired to messageListener, then loads it
	 * right away. Because messages is still null on first creation, this sends the first request.
	 */
	public void initPager() {
		MessageListFragment mlFragment = new MessageListFragment();
		mlFragment.setLoadMoreListener(messageListener);
		MessageListFragment fragments[] = new MessageListFragment[] { mlFragment };
		pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), getActivity(), fragments); 
		pager.setAdapter(pagerAdapter);
		loadTab( fragments[ tabAllIndex ],  false);
	}

	public void initLoadingDialog() {
		this.loadingDialog = new ToastDialog(this.getActivity());
		// A non-cancelable dialog keeps the user from dismissing the spinner while a delete is in
		// flight.
		this.loadingDialog.setProgressMode(1);
		this.loadingDialog.setCancelable(false);
	}

	/**
	 * Safe to call before initLoadingDialog or when nothing is showing; the callbacks call it on
	 * every reply.
	 */
	public void dismissProgress() {
		if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
			this.loadingDialog.dismiss();
	}

	/**
	 * Gives every MessageListFragment page the cached list, or starts a load if none is cached,
	 * then always leaves edit mode.
	 */
	public void refreshTabs() {
		if (pagerAdapter == null)
			return;
		for (int i = 0; i < pagerAdapter.getCount(); ++i) {
			Fragment fragment = (Fragment) pagerAdapter.getItem(i);
			if (fragment == null)
				Log.e("", "mFragment == null");
			else if (fragment instanceof MessageListFragment)
				loadTab((MessageListFragment) fragment, false);
		}
		setEditMode(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
        case R.id.back_btn:
            exitEditMode();
            break;
        case R.id.mb_edit_btn:
            // The label is reset each time edit mode is entered so the select-all toggle below
            // starts from "select all".
            selectAllButton.setText(R.string.select_all);
            setEditMode(true);
            break;
        case R.id.canel_btn:
            setEditMode(false);
            break;
        case R.id.delete_msg_btn:
            setEditMode(false);
            break;
        case R.id.msg_select_btn:
            // The current label decides the action: the select_all text selects every row and
            // flips the label, any other text deselects them and restores it.
            if (selectAllButton.getText().toString().equals(getResources().getString(R.string.select_all))) {
                setItemsEditMode(true);
                selectAllButton.setText(R.string.deselect_all);
            } else {
                setItemsEditMode(false);
                selectAllButton.setText(R.string.select_all);
            }
            break;
        default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((TextView) getActivity().findViewById(R.id.tv_title))
				.setText(R.string.msg_box);
		getActivity().findViewById(R.id.iv_howto).setVisibility(View.GONE);
		getActivity().findViewById(R.id.iv_share).setVisibility(View.GONE);

        // These buttons belong to the activity title bar and are taken before initViews, which
        // uses them.
        cancelButton = (Button) getActivity().findViewById(R.id.canel_btn);
        selectAllButton = (Button) getActivity().findViewById(R.id.msg_select_btn);
		editButton = (ImageButton)getActivity().findViewById(R.id.mb_edit_btn);
        editButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);
        rootView = (View) inflater.inflate( R.layout.activity_message_layout, null);
		initViews();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
        // After a mark-read, the whole loaded range is fetched again and the flag is cleared;
        // otherwise the cached list is just pushed back to the pages.
        if( reloadOnResume ){
            loadTab( null, true );
            reloadOnResume = false;
		} else {
			refreshTabs();
        }
        Log.e("", "onResume...");

    }

	@Override
	public void onStart() {
		super.onStart();
	}
}
