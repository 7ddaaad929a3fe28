/*
 * Lists points records in reverse order and opens a detail screen for a tapped row. setData stores
 * or merges a PointsResponse, then rebuilds visibleIndexes, the indexes of type-1 entries whose
 * value is nonzero. getCount and getView go only through that index list, and each row reads the
 * type 1, 2, 4 and 8 lists at the same index, so those lists must stay aligned. A tap caches the
 * four lists in HashtableCache under this adapter's toString key before starting
 * ActivityEocPointDetail. A long press shows an ActionPopupWindow with its buttons cleared.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.PointsResponse;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivityEocPointDetail;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;
import com.evdaren.qorosqloud.ui.utils.StatusStyles;
import com.evdaren.qorosqloud.ui.views.DashLineView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 *
 * <div class="zh-cn com">舒适驾驶里列表项目显示适配器类
 * <ol>
 * <li>实现日期、ECO点数、燃油高低、车速、怠速显示</li>
 * <li>实现打开详情页面</li>
 * </ol>
 * </div>
 */
public class EcoScoreAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**舒适驾驶成就数据*/
    private PointsResponse data;
    /**当前activity context*/
    private Context context;
    /**页面布局对象*/
    private LayoutInflater inflater;
    /**舒适驾驶成就有效数据项目索引*/
    private ArrayList visibleIndexes;

    public EcoScoreAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        visibleIndexes = new ArrayList();

        init();
    }
    /**
     * 初始化方法
     */
    private void init() {
    }
    /**
     * 创建舒适驾驶成就有效数据项目索引
     */
    private void rebuildVisibleIndexes() {
        // Clearing first keeps indexes from earlier data out of the rebuilt list. Entries whose
        // type-1 value is exactly zero get no row: for example, values 3, 0, 5 give indexes 0 and
        // 2.
        visibleIndexes.clear();
        for (int i = 0; i < data.getType1List().size(); ++i) {
            if (data.getType1List().get(i).getValue() != 0) {
                visibleIndexes.add(i);
            }
        }
    }
    /**
     * 设置舒适驾驶成就数据并重建舒适驾驶成就有效数据项目索引
     * @param data 舒适驾驶成就数据
     */
    public void setData(PointsResponse data) {
        // A null argument leaves the current data and the index list unchanged.
        if (data == null) {
            return;
        }
        try {
        // The first response is kept as is and later ones are merged into it. The finally block
        // rebuilds visibleIndexes even if merge throws, and the exception still propagates.
        if (this.data == null) {
            this.data = data;
        } else {
            // 合并已有数据
            this.data.merge(data);
        }
        } finally {
            rebuildVisibleIndexes();
        }
    }
    /**
     * 获取舒适驾驶成就有效数据项目总数
     */
    @Override
    public int getCount() {
        // Counts visible entries only, so zero-valued records add no rows.
        return visibleIndexes == null ? 0 : visibleIndexes.size();
    }
    /**
     * 根据列表位置获取舒适驾驶成就有效数据项目索引。
     * @param position 列表位置
     */
    @Override
    public Object getItem(int position) {
        // Returns the Integer data index held at this slot, in the forward order of
        // visibleIndexes, not the record itself.
        return visibleIndexes.get(position);
    }
    /**
     * 返回列表位置作为项目ID
     * @param position 列表位置
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * 加载列表项目并将列表项目中不同视图的句柄存到holder中，<br>
     * 舒适驾驶成就数据项目赋值给视图
     * @param position 列表项目索引
     * @param convertView 列表项目、舒适驾驶成就数据项目
     * @see EcoScoreViewHolder
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;

        EcoScoreViewHolder holder;
        if (convertView == null) {
            holder = new EcoScoreViewHolder(this);

            v = inflater.inflate(R.layout.list_item_eco, null);

            holder.dateText = (TextView) v.findViewById(R.id.tv_date);
            holder.ecoPointText = (TextView) v.findViewById(R.id.textView_ecopoint);
            holder.fuelText = (TextView) v.findViewById(R.id.tv_fuel_usage);
            holder.averageText = (TextView) v.findViewById(R.id.tv_average);
            holder.idlingText = (TextView) v.findViewById(R.id.tv_idling_time);
            holder.dateInvisibleText = (TextView) v.findViewById(R.id.tv_date_invsible);

            holder.dashLine = (DashLineView) v.findViewById(R.id.dashline);

            v.setTag(holder);
        } else {
            holder = (EcoScoreViewHolder) convertView.getTag();
            v = convertView;
        }

        // The date pattern comes from R.string.date_string, and a new formatter is made for each
        // row. The next step maps the row to a data index from the end of visibleIndexes: with [0,
        // 2, 5], list row 0 reads entry 5 and row 2 reads entry 0.
        SimpleDateFormat df = new SimpleDateFormat(context.getString(R.string.date_string));

        // 倒序显示有效数据
        position = (Integer) visibleIndexes.get(visibleIndexes.size() - 1 - position);

       //给列表项目中不同的视图赋值
        String s = df.format(data.getType1List().get(position).toCalendar().getTime());
        holder.dateText.setText(s);

        // The hidden date view receives the same text as the visible one.
        holder.dateInvisibleText.setText(s);

        // Shows one decimal place with a leading plus sign, so 4.0 becomes "+ 4.0".
        holder.ecoPointText.setText(String.format("+ %.1f", data.getType1List().get(position).getValue()));

        StatusStyles.setStatusTextColor(context, holder.fuelText, PointsResponse.scoreLowSpeed(data.getType2List().get(position).getValue()));
        // Values below 50 use the behind string with the value itself; others use the ahead string
        // with 100 minus the value. Both are floored at 1: 30 gives behind 30, 0.4 gives behind 1,
        // and 99.5 or 100 give ahead 1.
        if ((int) data.getType2List().get(position).getValue() < 50) {
            holder.fuelText.setText(context.getString(R.string.behind_persectage,
                    Math.max(1, (int) data.getType2List().get(position).getValue())));
        } else {
            holder.fuelText.setText(context.getString(R.string.ahead_persectage, Math.max(1, 100
                    - (int) data.getType2List().get(position).getValue())));
        }

        StatusStyles.setStatusTextColor(context, holder.averageText, PointsResponse.scoreCruise(data.getType4List()
                .get(position).getValue()));
        // The type-4 value is truncated to whole km/h for the kmh string; its colour was already
        // chosen from the untruncated value by scoreCruise.
        holder.averageText.setText(context.getString(R.string.kmh, (int) data.getType4List().get(position).getValue()));

        StatusStyles.setStatusTextColor(context, holder.idlingText, PointsResponse.scoreIdle(data.getType8List().get(position).getValue()));
        // The type-8 value is truncated and shown as a percent, so 12.9 becomes "12%".
        holder.idlingText.setText(String.format("%d%%", (int) data.getType8List().get(position).getValue()));

        holder.dashLine.setBackgroundImage(R.drawable.bg_number2);

        return v;
    }


    @Override
    public void onItemClick(AdapterView l, View v, int position, long id) {

        Intent intent = new Intent(context, ActivityEocPointDetail.class);

        // data_loaded carries the negated row count, for example -7 for seven rows.
        // select_position is the raw list position, not the reversed data index.
        intent.putExtra("data_loaded", - getCount());
        intent.putExtra("select_position", position);

        // The adapter's toString value is passed as this extra and is also the first argument of
        // each HashtableCache.put below, so all four lists are stored under it before the activity
        // starts.
        intent.putExtra("dtus", toString());

        HashtableCache.put(toString(), "AverageSpeed", data.getType4List());
        HashtableCache.put(toString(), "EcoScore", data.getType1List());
        HashtableCache.put(toString(), "FeulLevel", data.getType2List());
        HashtableCache.put(toString(), "IdlingTime", data.getType8List());

        context.startActivity(intent);

    }

    @Override
    public boolean onItemLongClick(AdapterView l, View v, int position, long id) {

        // The popup takes the pressed row's height; returning true marks the long press as
        // handled.
        ActionPopupWindow popupWindow = new ActionPopupWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, v.getHeight());
        popupWindow.clearButtons();
        popupWindow.showAtItem(l, v, position);

        return true;
    }

}
