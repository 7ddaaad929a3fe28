/*
 * Builds a list with one summary cover followed by one row per monthly DrivingStat for a chosen
 * category (0, 1 or 2), each showing a percentage. setCategory, setAchieved and setTotal prepare
 * the cover, and setData supplies the months. getItemViewType keeps the two row kinds apart so
 * each recycled view keeps its own layout. Percentages of 20 or less are lime green, up to 40
 * orange and above that tomato, on both the cover and the month rows.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.DrivingReportResponse;
import com.evdaren.qorosqloud.response.DrivingStat;
import com.evdaren.qorosqloud.ui.views.DashLineView;
import com.evdaren.qorosqloud.ui.views.achievement.SafeDriveCityProgressbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SafeDriveAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private DrivingReportResponse data;
	
	/**
	 * Selects which DrivingStat value and cover texts are shown; any value other than 0, 1 or 2
	 * leaves the cover title and icon unset and the month rows without a percentage.
	 */
	private int category;
	
	private int achieved;
	private int total;
	
	private void setup() {
	}
	
	public SafeDriveAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setup();
	}
				
	public void setCategory(int category) {
		this.category = category;
	}	
	
	public void applyPercentColor(int percent,TextView textView){
		if(percent<=20){
			textView.setTextColor(context.getResources().getColor(R.color.limegreen));
		}else if(percent<=40){
			textView.setTextColor(context.getResources().getColor(R.color.list_item_oringe));
		}else{
			textView.setTextColor(context.getResources().getColor(R.color.tomato));
		}
	}
	
	public void setData(DrivingReportResponse data) {
		// A null report is ignored, so the previous data and row count stay.
		if(data == null){
			return;
		}
		this.data = data;
		
		this.notifyDataSetChanged();
	}
	
	public void setAchieved(int achieved) {
		this.achieved = achieved;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}
	
	
	@Override
	public int getCount() {
		// Without data only the cover row exists; otherwise each stat adds one row after it.
		if(data == null){
			return 1;
		}
		return data.getStats().size()+1;		
	}

	@Override
	public Object getItem(int position) {
		if(position == 0){
			// The cover has no backing object, so position 0 yields the Integer 0 and later
			// positions shift back by one into the stats list.
			return 0;
		}
		return data.getStats().get(position-1);		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if(position == 0){
			return 0;
		}else{
			return 1;	
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position 0 is the summary cover, the rest are monthly rows
		int type = getItemViewType(position);
		View view = convertView;
		MonthViewHolder monthViewHolder = null;
		if (convertView == null) {
			// The cover is filled only when it is inflated, and a recycled cover is returned
			// unchanged, so category, achieved and total must be set before the first getView.
			if(type == 0){
				view = inflater.inflate(R.layout.list_item_safe_cover_view, null);
				// Integer division truncates: achieved 30 and total 120 give 3000 / 120 = 25,
				// which falls in the orange band; total 0 gives 0 instead of dividing by zero.
				int percent=total==0?0:achieved*100/total;
				if(percent<=20){ 
					view.findViewById(R.id.ll_background).setBackgroundColor(context.getResources().getColor(R.color.limegreen));
					((ImageView)view.findViewById(R.id.iv_arrow)).setColorFilter(context.getResources().getColor(R.color.limegreen), PorterDuff.Mode.SRC_ATOP);
				}else if(percent<=40){ 
					view.findViewById(R.id.ll_background).setBackgroundColor(context.getResources().getColor(R.color.list_item_oringe));
					((ImageView)view.findViewById(R.id.iv_arrow)).setColorFilter(context.getResources().getColor(R.color.list_item_oringe), PorterDuff.Mode.SRC_ATOP);
				}else{
					view.findViewById(R.id.ll_background).setBackgroundColor(context.getResources().getColor(R.color.tomato));
					((ImageView)view.findViewById(R.id.iv_arrow)).setColorFilter(context.getResources().getColor(R.color.tomato), PorterDuff.Mode.SRC_ATOP);
				}
				
				if(category == 0){
					((TextView)view.findViewById(R.id.textView_title)).setText(R.string.night_drive_total);
					((ImageView)view.findViewById(R.id.iv_icon)).setImageResource(R.drawable.icon_nighttime1);
				}else if(category == 1){
					((TextView)view.findViewById(R.id.textView_title)).setText(R.string.tired_dirve_total);
					((ImageView)view.findViewById(R.id.iv_icon)).setImageResource(R.drawable.icon_fatigued_driving1);
				}else if(category == 2){
					((TextView)view.findViewById(R.id.textView_title)).setText(R.string.rushtime_drive_total);
					((ImageView)view.findViewById(R.id.iv_icon)).setImageResource(R.drawable.icon_peak_period1);
				} 
				
				((TextView)view.findViewById(R.id.textView_percent)).setText(String.format(context.getString(R.string.percentage), percent));
				((TextView)view.findViewById(R.id.textView_mileage)).setText(String.format(context.getString(R.string.km_percent), achieved,total));
			}else{
				monthViewHolder = new MonthViewHolder(this);
				
		 		view = inflater.inflate(R.layout.list_item_safe_monthly_view, null);
		 		((DashLineView)view.findViewById(R.id.dashline)).setBackgroundImage(R.drawable.arr_down);
		 		monthViewHolder.dateText = ((TextView)view.findViewById(R.id.tv_date));
		 		monthViewHolder.percentText = ((TextView)view.findViewById(R.id.tv_percentage));
		 		monthViewHolder.progressBar = ((SafeDriveCityProgressbar)view.findViewById(R.id.progressBar));
		 		 
		 		view.setTag(monthViewHolder);
			}
	 		
		} else {
			// Only monthly rows carry a tag, so the cover gets null here; position 0 skips the
			// binding below, so the null is never used.
			monthViewHolder = (MonthViewHolder) view.getTag();
		}
		
		if(position != 0){

			DrivingStat dStat = (DrivingStat) data.getStats().get(position-1);
			Calendar calendar = Calendar.getInstance();
			// Zeroing the time first leaves hour, minute and second at zero so only year and month
			// vary; the stat month is treated as 1-based, while Calendar months start at 0, so
			// month 1 becomes index 0.
			calendar.setTimeInMillis(0);
			calendar.set(dStat.getYear(), dStat.getMonth()-1, 1);
			SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_y_m));
			monthViewHolder.dateText.setText(sdf.format(calendar.getTime()));
			
			// A maximum of 100 lets each stat percentage be used directly as progress; for
			// example, 35 fills 35 of 100 and is coloured orange.
			monthViewHolder.progressBar.setMaxProgress(100);
			if(category == 0){
				monthViewHolder.percentText.setText(String.format(context.getString(R.string.percentage),dStat.getNightDriving()));
				applyPercentColor(dStat.getNightDriving(),monthViewHolder.percentText);
				monthViewHolder.progressBar.setProgress(dStat.getNightDriving());
				
			}else if(category == 1){
				monthViewHolder.percentText.setText(String.format(context.getString(R.string.percentage),dStat.getTireDriving()));
				applyPercentColor(dStat.getTireDriving(),monthViewHolder.percentText);
				monthViewHolder.progressBar.setProgress(dStat.getTireDriving());
			}else if(category == 2){
				monthViewHolder.percentText.setText(String.format(context.getString(R.string.percentage),dStat.getPeakTimeDriving()));
				applyPercentColor(dStat.getPeakTimeDriving(),monthViewHolder.percentText);
				monthViewHolder.progressBar.setProgress(dStat.getPeakTimeDriving());
			}
		}
		return view;
	}

}
