/*
 * Holds a row's view and button with the ActivityNavigationBase they belong to. Only the activity
 * is set here; view and button start null and are assigned from outside.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.view.View;
import android.widget.Button;

public class NavigationViewHolder {
    public View view;
    public Button button;
    final ActivityNavigationBase navigationBase;

    public NavigationViewHolder(ActivityNavigationBase navigationBase) {
        this.navigationBase=navigationBase;
    }
}
