/*
 * Click handler for one dealer row: when its row is not yet checked, it clears all flags, checks
 * only its own row and redraws the list.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.view.View;

import java.util.Map;

class CheckClickListener implements View.OnClickListener {
    final DealerAdapter adapter;
    private final int position;


    CheckClickListener(DealerAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        // Clicking a row that is already checked changes nothing.
        if (!(Boolean) ((Map) adapter.fragment.dealers.get(position))
                .get("checked")) {
            adapter.clearChecks();
            adapter.setChecked(true, position);
            adapter.notifyDataSetChanged();
        }
    }
}
