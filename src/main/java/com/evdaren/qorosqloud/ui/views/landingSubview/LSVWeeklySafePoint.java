/*
 * Landing-page card that shows a safe-driving point count and a one-decimal weekly value from a
 * driving score response. Construction inflates a small-screen or regular layout and sets
 * placeholders. bindPoints replaces them when data arrives. openDetailList starts the safe point
 * list screen through the host fragment.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.callback.PayloadMarker;
import com.evdaren.qorosqloud.response.QueryResult;
import com.evdaren.qorosqloud.response.DrivingScoreResponse2;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivitySafePointList;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;

public class LSVWeeklySafePoint extends LSView implements PayloadMarker {
    private TextView pointText;
    private TextView weekText;
    public LSVWeeklySafePoint(Context context)
    {
        super(context);
        initViews();
    }

    public LSVWeeklySafePoint(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public LSVWeeklySafePoint(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    private void initViews(){
        if(ScreenUtils.isSmallScreen()){
            inflate(getContext(), R.layout.landing_subview_eco_safe_weekly_small_text, this);
        }else {
            inflate(getContext(), R.layout.landing_subview_eco_safe_weekly, this);
        }
        pointText=(TextView)findViewById(R.id.textView_point);
        // Here the point text is tinted blue. The eco card tints the weekly text instead.
        pointText.setTextColor(getContext().getResources().getColor(R.color.blue_y));
        weekText=(TextView)findViewById(R.id.TextView_thisweek);
        // These placeholders remain until bindPoints is called with a non-null response.
        pointText.setText("0");
        weekText.setText("0.0");
    }

    @Override
    public void openDetailList(Fragment activity){
        activity.startActivity(new Intent(getContext(),ActivitySafePointList.class));
    }
    public void bindPoints(DrivingScoreResponse2 response)
    {
        if(response!=null)
        {
            // The int cast truncates a fractional point value, so 8.7 would show as "8".
            pointText.setText(""+(int)response.getPoints());
            // The weekly value comes from the last item only, rounded to one decimal, so 3.25
            // shows as "3.3". A null or empty list keeps whatever weekly text was already shown.
            if(response.getType1Items()!=null && !response.getType1Items().isEmpty())
            weekText.setText(String.format("%.1f",((QueryResult)response.getType1Items().get(response.getType1Items().size()-1)).getValue()));

        }

    }

    @Override
    public int unchanged(int l) {
        return l;
    }
}
