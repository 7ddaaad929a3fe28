/*
 * Turns a tap on a search-history row into a call on the adapter's HistoryCallback, choosing the
 * call by the row map's "type" value. If no callback is set, taps do nothing.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.view.View;

import java.util.Map;

class HistoryItemClickListener implements View.OnClickListener
{
    final SearchHistoryAdapter owner;

    HistoryItemClickListener(SearchHistoryAdapter searchHistoryAdapter)
    {
        owner = searchHistoryAdapter;
    }

    @Override
    public void onClick(View view)
    {
        // The tag is the row position that SearchHistoryAdapter.getView set, so it indexes
        // owner.items directly.
        int id = Integer.valueOf(view.getTag().toString()).intValue();
        int type = ((Integer)((Map)owner.items.get(id)).get("type")).intValue();
        if(owner.listener != null)
        {
            if(type == 3)
            {
                // After clearing, the type-1 rows are removed and clearItemShown is reset, so the
                // clear row stays in the list but is bound as disabled.
                owner.listener.onClearHistory();
                owner.removeHistoryItems();
                owner.clearItemShown = false;
                owner.notifyDataSetChanged();
            } else
            {
                String info = ((Map)owner.items.get(id)).get("info").toString();
                // Type 0 also passes the row's "my_poiid" value. Type 1 passes only the text, and
                // any other type is ignored.
                if(type == 0)
                {
                    String keyword = ((Map)owner.items.get(id)).get("my_poiid").toString();
                    owner.listener.onPoiClick(keyword, info);
                } else
                if(type == 1)
                    owner.listener.onHistoryClick(info);
            }
        }
    }
}
