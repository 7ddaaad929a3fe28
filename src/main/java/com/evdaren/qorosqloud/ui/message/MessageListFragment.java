/*
 * One page of the message box: a list backed by MessageBoxAdapter, an empty-state view, and a
 * bottom delete bar shown in edit mode. The owning MessageBoxFragment gives it data through
 * setMessages and edit state through setEditMode. It reports actions back through
 * loadMoreListener. Scrolling to the last row while idle triggers loadMore, and loadingMore blocks
 * further loads until removeFooterView clears it, which happens when a reply arrives or new data
 * is set. Delete presses ask the adapter for its checked ids, whose listener,
 * MessageItemActionListener, runs the confirmation flow.
 */
package com.evdaren.qorosqloud.ui.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.messagebox.MessageBoxAdapter;

import java.util.List;

public class MessageListFragment extends Fragment implements
		View.OnClickListener, AbsListView.OnScrollListener
		 {

	private View rootView;
	private ViewGroup noMessageView;
	private ListView listView;
    private MessageBoxAdapter adapter;
    private Button deleteButton;
    private ViewGroup bottomLayout;
	/**
	 * Set by MessageBoxFragment.initPager; despite its name it also carries delete and mark-read
	 * actions.
	 */
	MessageActionListener loadMoreListener;
	/**
	 * Set by onScrollStateChanged before loadMore and cleared only by removeFooterView, so one
	 * load is in flight at a time.
	 */
	private boolean loadingMore = false;
	private List messages;
	private View footerView;
    
    /**
     * The label shows the count. Zero or fewer selected disables the button.
     */
    void updateDeleteButton(int count) {
        deleteButton.setText(getResources().getString(R.string.delete_msg, count));
        if (count <= 0)
            deleteButton.setEnabled(false);
		else
            deleteButton.setEnabled(true);
    }

	private void createFooterView() {
		footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_load_more_layout, null);
	}

	/**
	 * Returns early when an action listener or list is missing or a footer is already attached;
	 * loadingMore then stays set until removeFooterView runs.
	 */
	private void loadMore() {
		createFooterView();
		if (this.listView == null || loadMoreListener == null
				|| this.listView.getFooterViewsCount() > 0)
			return;
		loadMoreListener.onLoadMore();
		if (this.adapter == null || this.adapter.getCount() < 0)
			loadingMore = false;
		else
			this.adapter.setFooterView(footerView);
	}

	public void removeFooterView() {
		Log.e("", "removeFooterView");
		if (this.listView == null) {
			loadingMore = false;
			return;
		}
		if (this.adapter != null)
			adapter.clearFooter();
		loadingMore = false;
	}

	public void setLoadMoreListener(MessageActionListener actionListener) {
		this.loadMoreListener = actionListener;
	}

	public void setMessages(List msgs, int position) {
		// Clearing the footer here also resets loadingMore, so a list delivered by a reload ends
		// any pending load-more state.
		removeFooterView();
		// Only -1 adopts msgs; any other position keeps the previously stored list but still
		// refreshes the empty view and adapter from it.
		if (position == -1) {
			messages = msgs;
		}
        if( noMessageView != null )
            if( messages == null || messages.isEmpty())
                noMessageView.setVisibility( View.VISIBLE );
            else
                noMessageView.setVisibility( View.GONE);
		if (adapter != null) {
			adapter.setMessages(messages);
		}

		// New data always leaves edit mode, which also hides the delete bar and resets its label
		// to zero.
		setEditMode(false);
	}

	/**
	 * Does nothing before onCreateView has made the adapter, so the bottom bar and delete label
	 * are untouched until then.
	 */
	public void setEditMode(boolean selectMode) {
		if (adapter != null){
			adapter.setSelectMode(selectMode);
			if( selectMode )
				bottomLayout.setVisibility( View.VISIBLE);
			else
				bottomLayout.setVisibility( View.GONE);
            updateDeleteButton( 0 );
		}
	}

	public void setAllSelected(boolean all) {
		if (adapter != null) {
			adapter.selectAll(all);
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		Log.e("", "Fragment Item onActivityCreated ...");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
        case R.id.delete_msg_btn:
            // The adapter is asked to report its checked ids; the confirmation dialog comes from
            // its listener, not from this method.
            adapter.notifyCheckedIds();
            break;
        }
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootView = (View) inflater.inflate(R.layout.list_item_mb_layout, null);
		listView = (ListView) rootView.findViewById(R.id.listView);
		noMessageView = (ViewGroup) rootView.findViewById (R.id.no_message );
		noMessageView.setVisibility( View.GONE );
		adapter = new MessageBoxAdapter( getActivity(), getActivity().getLayoutInflater(), listView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
        deleteButton = (Button) rootView.findViewById(R.id.delete_msg_btn);
        deleteButton.setOnClickListener( this );
        bottomLayout = (ViewGroup) rootView.findViewById(R.id.bottom_layout);
        // The listener is attached after deleteButton is found, since its count callback updates
        // that button.
        adapter.setListener( new MessageItemActionListener( this ));
        // messages may already be set if setMessages ran before the view existed; the empty view
        // follows that stored list.
        if( messages == null || messages.isEmpty())
        	noMessageView.setVisibility( View.VISIBLE );
        else
            noMessageView.setVisibility( View.GONE );
        // Starts the new view with no footer and loadingMore cleared.
        removeFooterView();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e("", "Fragment Item onDestroyView ...");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden == true) {
            setEditMode(false);
        }
        super.onHiddenChanged(hidden);
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.e("", "Fragment Item onResume ...");
		super.onResume();
		// Pushes the stored list back into the adapter after the view is recreated or resumed;
		// nothing happens while no list is stored.
		if ((messages != null))
            adapter.setMessages( messages );
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, int scrollState) {
        // No load-more while selecting rows or while the list is empty.
        if (((this.adapter != null) && (this.adapter.isSelectMode())) ||
                ((this.messages == null) || (this.messages.isEmpty())))
            return;
        if (scrollState == SCROLL_STATE_IDLE) {
			Log.e("", "---> SCROLL_STATE_IDLE");
            // The last row being visible means the bottom was reached, for example with 20 rows
            // the last visible position must be 19.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
				Log.e("", "---> isLoading = " + loadingMore);
                if (!loadingMore) {
					loadingMore = true;
					loadMore();
					// Scrolls to the end after loadMore so the load-more footer row is on screen.
					view.setSelection(view.getCount() - 1);
				}
			}
		}
	}
}
