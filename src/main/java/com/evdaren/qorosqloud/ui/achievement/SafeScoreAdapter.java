/*
 * Lists safe-driving records from a DrivingScoreResponse2 in reverse order, showing only entries
 * whose type-1 value is not zero. setData stores or merges each response and then rebuilds
 * visibleIndexes, which maps rows to indexes in the type-1 list. getView reads the same index from
 * the type 2, 4 and 8 lists, so those lists must be at least as long as the type-1 list. A click
 * copies all four lists into HashtableCache for the detail activity.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.DrivingScoreResponse2;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.QueryResult;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivitySafePointDetail;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;
import com.evdaren.qorosqloud.ui.utils.StatusStyles;
import com.evdaren.qorosqloud.ui.views.DashLineView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SafeScoreAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	
	private DrivingScoreResponse2 data;	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holds Integer indexes into the type-1 list, in ascending order, one for each visible row.
	 */
	private ArrayList visibleIndexes;
	public SafeScoreAdapter(Context context){
		this.context = context;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		this.visibleIndexes = new ArrayList();
		init();
	}
	
	private void init() {
	}
	
    // 只记录安全分不为 0 的条目下标
    private void buildVisibleIndexes() {
    	this.visibleIndexes.clear();
		// Values that are exactly 0.0 are skipped. For values 5, 0, 3 the list becomes [0, 2].
		for (int i  = 0; i < this.data.getType1Items().size(); i++) {
			if (((QueryResult)this.data.getType1Items().get(i)).getValue() != (double)0) {
				this.visibleIndexes.add(Integer.valueOf(i));				
			}
		}
	}
	/**
	 * The first response is stored and later ones are merged into it. The finally block rebuilds
	 * the indexes even if the merge throws, and the exception still propagates.
	 */
	public void setData(DrivingScoreResponse2 data){
		if (data == null) {
			return;
		}
		try {
			if (this.data == null) {
				this.data = data;
			}else {
				this.data.merge(data);			
			}
		} finally{
		     buildVisibleIndexes();			
		}		

		
	}
	
	@Override
	public int getCount() {
		// Before any data arrives, the index list is empty, so the count is 0.
		if (this.visibleIndexes == null) {
			return 0;
		}else {
			return this.visibleIndexes.size();
		}		
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw Integer index in visible order, not the record itself, and without the
		// reversal used by getView.
		return this.visibleIndexes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		SafeScoreViewHolder holder = null;
		if (convertView == null) {
		holder = new SafeScoreViewHolder(this);
		view = inflater.inflate(R.layout.list_item_safe, null);
		holder.dateView = (TextView)view.findViewById(R.id.tv_date);
		holder.safePointView = (TextView)view.findViewById(R.id.textView_safepoint);
		holder.rapidAccelerationView = (TextView)view.findViewById(R.id.tv_rapidAcceleration);
		holder.brakesView = (TextView)view.findViewById(R.id.tv_theBrakes);
		holder.sharpTurnView = (TextView)view.findViewById(R.id.tv_sharpTurn);
		holder.dateInvisibleView = (TextView)view.findViewById(R.id.tv_date_invsible);
		holder.dashLine = (DashLineView)view.findViewById(R.id.dashline);
		view.setTag(holder);		
		}else {
		view = convertView;
		holder = (SafeScoreViewHolder) view.getTag();
		}

		// 倒序显示，最新的记录在最上面
		int pos = (Integer)this.visibleIndexes.get(visibleIndexes.size() -1 -position);
		// The date pattern comes from a string resource, and a new formatter is created on every
		// call.
		final SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_string));
		
		holder.dateView.setText(sdf.format(((QueryResult)data.getType1Items().get(pos)).toCalendar().getTime()));
		holder.dateInvisibleView.setText(sdf.format(((QueryResult)data.getType1Items().get(pos)).toCalendar().getTime()));
		// A value of 4.56 is shown as "+ 4.6".
		holder.safePointView.setText(String.format("+ %.1f",((QueryResult)data.getType1Items().get(pos)).getValue()));

		// The colour comes from the value's score level, while the text shows the value truncated
		// to an int, so 2.7 becomes 2.
		StatusStyles.setStatusTextColor(context, holder.rapidAccelerationView, DrivingScoreResponse2.toScoreLevel(((QueryResult)data.getType2Items().get(pos)).getValue()));
		holder.rapidAccelerationView.setText(String.format(context.getString(R.string.num_time),(int)((QueryResult)data.getType2Items().get(pos)).getValue()));

        StatusStyles.setStatusTextColor(context, holder.brakesView, DrivingScoreResponse2.toScoreLevel(((QueryResult)data.getType4Items().get(pos)).getValue()));
        holder.brakesView.setText(String.format(context.getString(R.string.num_time),(int)((QueryResult)data.getType4Items().get(pos)).getValue()));

        StatusStyles.setStatusTextColor(context, holder.sharpTurnView, DrivingScoreResponse2.toScoreLevel(((QueryResult)data.getType8Items().get(pos)).getValue()));
        holder.sharpTurnView.setText(String.format(context.getString(R.string.num_time), (int)((QueryResult)data.getType8Items().get(pos)).getValue()));
        
        holder.dashLine.setBackgroundImage(R.drawable.bg_number2);
		
		return view;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(context, ActivitySafePointDetail.class);
		// Passes the negated row count, so 5 rows give -5. The position passed is the displayed
		// row, not mapped through visibleIndexes.
		intent.putExtra("data_loaded", -getCount());
		intent.putExtra("select_position", position);
		// The adapter's toString is the shared key under which all four lists are stored.
		intent.putExtra("dtus", this.toString());
		HashtableCache.put(this.toString(), "RapidAcceleration", data.getType2Items());
		HashtableCache.put(this.toString(), "TheBrakes", data.getType4Items());
		HashtableCache.put(this.toString(), "SharpTurn", data.getType8Items());
		HashtableCache.put(this.toString(), "SafeScore", data.getType1Items());
		context.startActivity(intent);		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup is shown with its button list cleared and no buttons added.
		ActionPopupWindow popup = new ActionPopupWindow(context, WindowManager.LayoutParams.WRAP_CONTENT, view.getHeight());
		popup.clearButtons();
		popup.showAtItem(parent, view, position);
		return true;
	}

}
