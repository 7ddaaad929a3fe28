package com.evdaren.qorosqloud.ui.activitys.settings;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.friend.OnItemActionListener;
import com.evdaren.qorosqloud.ui.friend.SettingItem;

/**
 * Sends a tapped settings row to its handler by matching name against userDetails.fieldKeys.
 */
class UserDetailsItemActionListener implements OnItemActionListener {
    final ActivityUserDetails userDetails;

    UserDetailsItemActionListener(ActivityUserDetails details) {
        userDetails = details;
    }

    @Override
    public void onItemAction(ListView listview, View view, int position, String name) {
        // While isSuccessCode is true for the current user, every row action is blocked with
        // the trial_error toast.
        if(NetUtils.isSuccessCode(AppSettings.getUserId(userDetails))) {
            Toast.makeText(userDetails, R.string.trial_error, Toast.LENGTH_LONG).show(); return;
        }
        // Any exception, such as a failed SettingItem cast or a short fieldKeys array, is
        // swallowed and the tap does nothing.
        try {
            SettingItem item = (SettingItem)userDetails.settingsAdapter.getItem(position);
            if(userDetails.fieldKeys[0].equals(name))
                userDetails.showGenderDialog(item.getValue());
            else if(userDetails.fieldKeys[1].equals(name))
                userDetails.showBirthdayPicker(item.getValue());
            else if(userDetails.fieldKeys[2].equals(name))
                userDetails.openEmergencyContactEditor(item.getValue());
            else if(userDetails.fieldKeys[3].equals(name))
                userDetails.openEmergencyPhoneEditor(item.getValue());
            else if(userDetails.fieldKeys[4].equals(name)) {
                // Key 4 also sets the group flag and refreshes the adapter; keys 9 to 12 only set
                // the item flag.
                boolean flag = !item.isFlagged();
                userDetails.settingsAdapter.setGroupHidden(item.getGroup(), name, flag);
                userDetails.settingsAdapter.setFlagById(name, flag);
                userDetails.settingsAdapter.notifyDataSetChanged();
                // The flag is stored before getNavigationSwitchStates() is read and sent.
                userDetails.createNavigationRequest(userDetails.getNavigationSwitchStates()).send();
            } else if(userDetails.fieldKeys[6].equals(name))
                userDetails.openRealNameEditor(item.getValue());
            else if(userDetails.fieldKeys[7].equals(name))
                userDetails.openPasswordEditor();
            else if(userDetails.fieldKeys[8].equals(name))
                userDetails.openMobileEditor();
            else if(userDetails.fieldKeys[5].equals(name))
                userDetails.openDealerChooser();
            else if(userDetails.fieldKeys[9].equals(name)) {
                // New value is the inverse of the item's current flag.
                boolean flag1 = !item.isFlagged();
                userDetails.settingsAdapter.setFlagById(name, flag1);
                userDetails.createNavigationRequest(userDetails.getNavigationSwitchStates()).send();
            } else if(userDetails.fieldKeys[10].equals(name)) {
                boolean flag2 = !item.isFlagged();
                userDetails.settingsAdapter.setFlagById(name, flag2);
                userDetails.createNavigationRequest(userDetails.getNavigationSwitchStates()).send();
            } else if(userDetails.fieldKeys[11].equals(name)) {
                boolean flag3 = !item.isFlagged();
                userDetails.settingsAdapter.setFlagById(name, flag3);
                userDetails.createNavigationRequest(userDetails.getNavigationSwitchStates()).send();
            } else if(userDetails.fieldKeys[12].equals(name)) {
                boolean flag4 = !item.isFlagged();
                userDetails.settingsAdapter.setFlagById(name, flag4);
                userDetails.createNavigationRequest(userDetails.getNavigationSwitchStates()).send();
            } else if(userDetails.fieldKeys[13].equals(name)) {
                userDetails.openNickNameEditor(item.getValue());
            }
        } catch(Exception exception) { }
    }
}
