/*
 * Handles a pick in the gender option dialog. It marks the row as selected, sends fieldKeys[0]
 * with the row position as its value, then closes the dialog.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.view.View;
import android.widget.AdapterView;

import com.evdaren.qorosqloud.ui.friend.GenderListAdapter;
import com.evdaren.qorosqloud.ui.dialog.TitledListDialog;

class UserDetailsOptionClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ActivityUserDetails userDetails;
    private final GenderListAdapter optionAdapter;
    private final TitledListDialog optionDialog;

    UserDetailsOptionClickListener(ActivityUserDetails details, GenderListAdapter adapter, TitledListDialog dialog) {
        userDetails = details;
        optionAdapter = adapter;
        optionDialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        optionAdapter.setSelectedIndex(position);
        // The value sent is the row index as text; for example, the second row sends "1". No label
        // is looked up.
        userDetails.createUserInfoUpdate(userDetails.fieldKeys[0], String.valueOf(position)).send();
        optionDialog.dismiss();
    }
}
