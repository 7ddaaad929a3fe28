/*
 * Lists search results in a ListView, using an item click handler supplied by whoever creates the
 * fragment. Results may arrive before or after the view exists. setItems always stores the list,
 * but pushes it into the adapter and list view only once those exist, and onCreateView builds them
 * and applies any list already stored.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.PoiInfo;
import com.evdaren.qorosqloud.ui.adapter2.SearchResultAdapter;

import java.util.List;

public class SearchResultFragment extends Fragment {
    private SearchResultAdapter adapter;
    private List<PoiInfo> items;
    private AdapterView.OnItemClickListener itemClickListener;
    private ListView listView;
    private View rootView;

    /**
     * The listener is attached to the list view each time results are applied.
     */
    public SearchResultFragment(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Maps an adapter position to the position of the same result in the stored list by matching
     * poi ids. Without an adapter, or when no id matches, the given index is returned unchanged.
     * Example: if adapter row 2 has an id found at items index 5, the result is 5. items must be
     * non-null once the adapter exists.
     */
    public int indexOfItem(int index) {
        if (this.adapter != null) {
            PoiInfo adapterIter = (PoiInfo) this.adapter.getItem(index);
            for (int i = 0; i < this.items.size(); i++) {
                String uid = ((PoiInfo) this.items.get(i)).getPoiId();
                if (adapterIter.getPoiId().equals(uid)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public void setupListView(LayoutInflater inflater) {
        this.listView = (ListView) this.rootView.findViewById(R.id.listView);
        this.adapter = new SearchResultAdapter(getActivity());
        // With no stored results, the list view gets no adapter or listener yet; setItems adds
        // them later.
        if (this.items != null) {
            this.adapter.setResults(this.items);
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(this.itemClickListener);
        }
    }

    public void setItems(List<PoiInfo> items) {
        if (this.adapter != null) {
            this.adapter.setResults(items);
        }
        if (this.listView != null) {
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(this.itemClickListener);
        }
        this.items = items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_search_input_layout, null);
        setupListView(inflater);
        return this.rootView;
    }
}
