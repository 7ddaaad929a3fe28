/*
 * Holds the widgets of one dealer row so DealerAdapter can reuse them, and colours rows
 * alternately using the fragment's resources.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

class DealerViewHolder{
    final ChooseDealerFragment outer;
    TextView nameText;
    TextView stateText;
    TextView distanceText;
    TextView addressText;
    TextView phoneText;
    CheckBox checkBox;
    ViewGroup layout;
    TextView divider;

    DealerViewHolder(ChooseDealerFragment fragment) {
        outer = fragment;
    }

    public void applyRowColor(int position, View view){
        // Even positions are white and odd ones gray_w; for example, rows 0, 2 and 4 are white and
        // rows 1 and 3 are gray_w.
        if(position % 2 == 0)
            view.setBackgroundColor(outer.getResources().getColor(R.color.white));
        else {
            view.setBackgroundColor(outer.getResources().getColor(R.color.gray_w));
        }
    }

}
