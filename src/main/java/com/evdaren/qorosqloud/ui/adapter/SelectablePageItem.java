/*
 * PageItem whose isDismissible answer is its selected flag, false until setSelected(true) is
 * called.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.ui.views.Dismissible;

public class SelectablePageItem extends PageItem implements Dismissible{

    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isDismissible() {
        return selected;
    }
}
