/*
 * PageItem carrying a text label and a loading flag for TextHolder; the loading flag lives in the
 * field named enabled and defaults to false.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.ui.views.TextHolder;

public class LabeledPageItem extends PageItem implements TextHolder{

    private String label;
    private boolean enabled;

    @Override
    public void setText(String text) {
        this.label = text;
    }

    @Override
    public void setLoading(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String getText() {
        return label;
    }

    @Override
    public boolean isLoading() {
        return enabled;
    }
}
