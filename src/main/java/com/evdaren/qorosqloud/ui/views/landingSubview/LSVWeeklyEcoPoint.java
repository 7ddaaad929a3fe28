/*
 * Landing-page card that shows a total eco point count and a one-decimal weekly value taken from a
 * points response. Construction inflates one of two layouts, chosen by screen size, and fills both
 * fields with placeholders. bindPoints later overwrites the placeholders with server data.
 * openDetailList starts the eco point list screen through the host fragment.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.QueryResult;
import com.evdaren.qorosqloud.response.PointsResponse;
import com.evdaren.qorosqloud.response.callback.OptionMarker;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivityEocPointList;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;

public class LSVWeeklyEcoPoint extends LSView implements OptionMarker{
    private TextView pointText;
    private TextView weekText;
    public LSVWeeklyEcoPoint(Context context)
    {
        super(context);
        initViews();
    }

    public LSVWeeklyEcoPoint(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public LSVWeeklyEcoPoint(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    private void initViews(){
        // Both layout choices are read through the same two view IDs below, so each must define
        // them.
        if(ScreenUtils.isSmallScreen()){
            inflate(getContext(), R.layout.landing_subview_eco_safe_weekly_small_text, this);
        }else {
            inflate(getContext(), R.layout.landing_subview_eco_safe_weekly, this);
        }
        pointText=(TextView)findViewById(R.id.textView_point);
        weekText=(TextView)findViewById(R.id.TextView_thisweek);
        // On this card the weekly text is tinted green, and the point text keeps its layout color.
        weekText.setTextColor(getContext().getResources().getColor(R.color.green_y));
        // These placeholders stay until bindPoints receives a non-null response.
        pointText.setText("0");
        weekText.setText("0.0");
    }
    @Override
    public void openDetailList(Fragment activity){
        activity.startActivity(new Intent(getContext(),ActivityEocPointList.class));
    }
    public void bindPoints(PointsResponse response)
    {
        if(response!=null)
        {
            // The int cast drops any fraction of the total, so 12.9 would show as "12".
            pointText.setText(""+(int)response.getTotalPoint());
            // Only the last list entry is shown, formatted with %.1f in the default locale, so
            // 7.46 shows as "7.5". A null or empty list leaves the previous weekly text in place.
            if(response.getType1List()!=null && !response.getType1List().isEmpty())
            weekText.setText(String.format("%.1f",((QueryResult)response.getType1List().get(response.getType1List().size()-1)).getValue()));
        }

    }

    @Override
    public int unchanged(int l) {
        return l;
    }
}
