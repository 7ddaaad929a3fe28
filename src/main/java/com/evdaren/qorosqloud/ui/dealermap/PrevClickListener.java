/*
 * Steps the map to the previous saved favorite when clicked, wrapping from the first to the last.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;

import com.evdaren.qorosqloud.response.RouteResponse2;

class PrevClickListener
    implements android.view.View.OnClickListener {

    final MapMainFragment owner;

    PrevClickListener(MapMainFragment mapmainfragment)
    {
        owner = mapmainfragment;
    }

    @Override
    public final void onClick(View view)
    {
        // An empty or null favorites list, or a selection not in it (index -1), makes the click a
        // no-op.
        if (owner.favorites != null && !owner.favorites.isEmpty())
        {
            int index = owner.favorites.indexOf(owner.selectedFavorite);
            if (index >= 0)
            {
                int target;
                // wrap around to the last favorite
                if (index == 0)
                {
                    // With three favorites, index 0 moves to 2, and any other index moves back
                    // one.
                    target = owner.favorites.size() - 1;
                } else
                {
                    target = index - 1;
                }
                // The pending-status flag is taken from the current place's services.
                owner.showFavorite((RouteResponse2)owner.favorites.get(target), owner.hasPendingStatus(owner.currentPlace.getServices()));
            }
        }
    }
}
