/*
 * Advances the map to the next saved favorite when clicked, wrapping from the last back to the
 * first.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;

import com.evdaren.qorosqloud.response.RouteResponse2;

class NextClickListener
    implements android.view.View.OnClickListener {

    final MapMainFragment owner;

    NextClickListener(MapMainFragment mapmainfragment)
    {
        owner = mapmainfragment;
    }

    @Override
    public final void onClick(View view)
    {
        // Only a non-empty POI list in the favorite group lets the step proceed. The index is
        // still looked up in the favorites list.
        if (owner.favoriteGroup != null && !owner.favoriteGroup.getMyPois().isEmpty())
        {
            int index = owner.favorites.indexOf(owner.selectedFavorite);
            // A selected favorite that is absent from the list gives -1, and the click then does
            // nothing.
            if (index >= 0)
            {
                int target;
                // wrap around to the first favorite
                if (index == owner.favorites.size() - 1)
                {
                    target = 0;
                } else
                {
                    target = index + 1;
                }
                // With three favorites and index 2, target becomes 0. The pending-status flag
                // comes from the current place's services.
                owner.showFavorite((RouteResponse2)owner.favorites.get(target), owner.hasPendingStatus(owner.currentPlace.getServices()));
            }
        }
    }
}
