/*
 * Shows the home page search tab: a layout with one search button, whose SearchButtonClickListener
 * opens the search screen.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evdaren.qorosqloud.R;

public class SearchFragment extends Fragment {
    private Button searchButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the root layout's own layout parameters are not applied.
        View view = inflater.inflate(R.layout.tab_content_search_layout, null);
        this.searchButton = (Button) view.findViewById(R.id.search_btn);
        this.searchButton.setOnClickListener(new SearchButtonClickListener(this));
        return view;
    }
}
