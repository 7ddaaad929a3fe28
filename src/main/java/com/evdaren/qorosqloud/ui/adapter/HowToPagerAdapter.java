/*
 * Builds one how-to page per MarkerInfo entry, filling in its icons, selection state, title and
 * subtitle. Each inflated view serves as its own page key: it is added to the container in
 * instantiateItem, matched by identity, and removed in destroyItem.
 */
package com.evdaren.qorosqloud.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.MarkerInfo;
import com.evdaren.qorosqloud.ui.views.HowToView;

import java.util.List;

public class HowToPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Raw list; each element read by instantiateItem is cast to MarkerInfo.
     */
    private List items;
    /**
     * Read only when a page is instantiated, so a listener set later does not reach a last page
     * that already exists.
     */
    private View.OnClickListener clickListener;

    public HowToPagerAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {

        int result = 0;
        // A null or empty list yields 0, so no pages are created.
        if(null != items && !items.isEmpty()){
            result = items.size();
        }

        return result;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View dialogHowToView;
        dialogHowToView = LayoutInflater.from(context).inflate(R.layout.item_dialog_how_to_layout, null);
        HowToView howToView = (HowToView) dialogHowToView.findViewById(R.id.howToView1);
        TextView titleText = (TextView) dialogHowToView.findViewById(R.id.title_text);
        TextView contentText = (TextView) dialogHowToView.findViewById(R.id.content_text);
        // With three items getCount is 3, so only position 2 gets the listener and a visible
        // button; positions 0 and 1 use GONE, which also frees the button's layout space.
        Button confirmButton = (Button) dialogHowToView.findViewById(R.id.button1);

        // only the last page shows the confirm button
        if(position == getCount() - 1){
            confirmButton.setOnClickListener(clickListener);
            confirmButton.setVisibility(View.VISIBLE);
        }else{
            confirmButton.setVisibility(View.GONE);
        }


        MarkerInfo markerInfo = (MarkerInfo) items.get(position);

        howToView.setHoleIcon(markerInfo.getImage());
        howToView.setSecondaryEnabled(markerInfo.isSelected());
        howToView.setRingIcon(markerInfo.getThumbnail());
        titleText.setText(markerInfo.getTitle());
        contentText.setText(markerInfo.getSubtitle());

        container.addView(dialogHowToView);
        return dialogHowToView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

}
