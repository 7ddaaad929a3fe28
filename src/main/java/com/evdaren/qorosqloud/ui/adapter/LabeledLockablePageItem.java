/*
 * PageItem with a text label, a loading flag and a locked flag. setLoading and isLoading write and
 * read the field named enabled, and isDismissible reports the flag set through setLocked.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.ui.views.Dismissible;
import com.evdaren.qorosqloud.ui.views.TextHolder;

public class LabeledLockablePageItem extends PageItem implements TextHolder, Dismissible{

    private String label;
    private boolean enabled;
    private boolean locked;

    @Override
    public void setText(String text) {
        this.label = text;
    }

    @Override
    public void setLoading(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isDismissible() {
        // False until setLocked(true) is called.
        return locked;
    }

    @Override
    public String getText() {
        return label;
    }

    @Override
    public boolean isLoading() {
        return enabled;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

}
