package com.evdaren.qorosqloud.ui.activitys.messagebox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.MessageListRequest;
import com.evdaren.qorosqloud.connect.request.MessageReadRequest;
import com.evdaren.qorosqloud.connect.request.RemoveMessagesRequest;
import com.evdaren.qorosqloud.response.Message2;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.adapter.FragmentListAdapter;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;
import com.evdaren.qorosqloud.ui.message.MessageActionListener;
import com.evdaren.qorosqloud.ui.message.MessageListFragment;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerPagerView;

import java.util.List;

/**
 * 消息中心
 */
public class ActivityMessageBox extends ActivityBase implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_layout);
        findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
        initViews();
    }

    private Button backButton;
    private Button cancelButton;
    private ImageButton editButton;

    private final int firstTab = 0;
    private final int secondTab = 1;

    private final String positionKey = "position";
    private final String typeKey = "type";
    private boolean canExit = true;
    private boolean pendingLoad = false;

    protected InSerPagerView viewPager;
    FragmentListAdapter pagerAdapter;
    List messages;

    /**
     * Maps a pager position to a page index: 1 gives 0, 2 gives 1, anything else, including 0,
     * gives -1. The only fragment is created with position 0, so it receives -1.
     */
    public int toPageIndex(int curPosition) {
        int result = -1;
        switch (curPosition) {
            case 1: {
                result = 0;
                break;
            }
            case 2: {
                result = 1;
                break;
            }
        }
        return result;
    }

    public ToastDialog loadingDialog;
    public MessageActionListener fragmentListener = new MessageBoxListListener(this);
    int page = 0;
    int pageSize = 10;

    /**
     * Uses the cached messages unless a reload is requested or nothing is cached yet. A null
     * fragment means refresh all fragments.
     */
    public void loadPageData(MessageListFragment fragment, boolean requestNewData) {
        if (null != messages
                && !requestNewData) {
            if (null != fragment) {
                int pagePosition = fragment.getArguments().getInt(positionKey);
                int pageIndex = toPageIndex(pagePosition);
                fragment.setMessages(messages, pageIndex);
            } else {
                // refreshFragments calls back here with each non-null fragment and false, so this
                // does not loop.
                refreshFragments();
            }

        } else {
            // 获取消息数据
            fetchMessages(0, (page + 1) * pageSize, fragment, true);
        }
    }

    /**
     * The pageSize parameter hides the field of the same name. The message type is fixed at 0.
     */
    final void fetchMessages(int pageIndex, int pageSize, final MessageListFragment messageListFragment, final boolean refresh) {
        // 消息列表请求
        MessageListRequest request = new MessageListRequest(this);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.setMessageType(0);

        request.setListener(new MessageListCallback(this, refresh, messageListFragment));
        request.execute();
    }

    void deleteMessages(int[] ids) {
        // Null or empty ids show remove_fail and send no request.
        if (null != ids && ids.length > 0) {
            String removing = this.getResources().getString(R.string.remove_friend_dialog);
            // The loading dialog cannot be cancelled, so only dismissLoading closes it.
            showLoading(removing);
            RemoveMessagesRequest request = new RemoveMessagesRequest(this);
            for (int id : ids) {
                request.addMessageId(id);
            }
            request.setListener(new RemoveMessagesCallback(this, ids));
            request.execute();
        } else {
            Toast.makeText(this, R.string.remove_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * loadingDialog is created by initLoadingDialog. Calling this before that throws
     * NullPointerException.
     */
    public void showLoading(String string) {
        loadingDialog.setMessage(string);
        loadingDialog.show();
    }

    /**
     * Action 0 refetches from the server, and action 1 marks matching cached messages as read.
     * After either one, fragments are refreshed and edit mode ends.
     */
    void updateSelection(int[] ids, int action) {
        switch (action) {
            case 0:
                fetchMessages(0, (page + 1) * pageSize, null, true);
                break;
            case 1:
                // Action 1 needs both messages and ids non-null. Each message stops at its first
                // matching id.
                int length = messages.size();
                for (int i = 0; i < length; i++) {
                    Message2 message = (Message2) messages.get(i);
                    int messageId = message.getId();
                    int idLength = ids.length;
                    for (int j = 0; j < idLength; j++) {
                        if (messageId == ids[j]) {
                            message.setReaded(true);
                            messages.set(i, message);
                            break;
                        }
                    }
                }
                break;
        }
        refreshFragments();
    }

    private void setEditMode(boolean on) {
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof MessageListFragment) {
                MessageListFragment listFrag = (MessageListFragment) fragment;
                listFrag.setEditMode(on);
            }
            // canExit follows edit mode, so back leaves edit mode before it can finish.
            canExit = !on;
            if (on) {
                cancelButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
            } else {
                cancelButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
            }
        }
    }

    void markMessagesRead(int[] ids) {
        // Null or empty ids send nothing and leave pendingLoad unchanged.
        if (null != ids && ids.length > 0) {
            // Set before the request, so the next onResume refetches with a null fragment.
            pendingLoad = true;
            MessageReadRequest request = new MessageReadRequest(this);
            for (int id : ids) {
                request.addMessageId(id);
            }
            request.setListener(new MarkMessagesCallback(this, ids));
            request.execute();
        }
    }

    private void handleBack() {
        if (canExit) {
            finish();
        } else {
            setEditMode(false);
        }
    }

    public void initViews() {
        backButton = (Button) findViewById(R.id.back_btn);
        cancelButton = (Button) findViewById(R.id.canel_btn);
        editButton = (ImageButton) findViewById(R.id.mb_edit_btn);

        cancelButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        viewPager = (InSerPagerView) findViewById(R.id.viewPager);

        // pendingLoad makes the first onResume fetch again with a null fragment, even though
        // initPager already fetched.
        pendingLoad = true;
        initPager();

        // Created after initPager. Nothing earlier in initViews may call showLoading.
        initLoadingDialog();
    }

    public void initPager() {
        MessageListFragment frag = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(positionKey, 0);
        frag.setArguments(bundle);
        frag.setLoadMoreListener(fragmentListener);

        // A single fragment at position 0.
        MessageListFragment[] fragments = {frag};
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), this, fragments);
        viewPager.setAdapter(pagerAdapter);

        loadPageData(fragments[0], false);

    }

    public void initLoadingDialog() {
        loadingDialog = new ToastDialog(this);
        loadingDialog.setProgressMode(1);
        loadingDialog.setCancelable(false);
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void refreshFragments() {
        // Null items are logged and skipped. Edit mode always ends afterwards.
        int size = pagerAdapter.getCount();
        for (int i = 0; i < size; i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment == null) {
                Log.e("", "mFragment == null");
            } else if (fragment instanceof MessageListFragment) {
                loadPageData((MessageListFragment) fragment, false);
            }
        }
        setEditMode(false);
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
    public void onResume() {
        super.onResume();
        // A pending load fetches fresh data. Otherwise the cached messages are pushed to the
        // fragments.
        if (pendingLoad) {
            loadPageData(null, true);
            pendingLoad = false;
        } else {
            refreshFragments();
        }
    }
}
