/*
 * Feeds a ranking list of at most eleven rows: row 0 is a header built from the current user's own
 * entry and the range value, and each later row shows one ranking entry. setRankItems must be
 * called before the list asks for rows, because findMyRank and getView read rankItems directly.
 * setMyRange should come before the header is inflated, because header text is only set when that
 * view is first created. Header and rank rows are reported as two view types, so the list recycles
 * the two kinds of views separately.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.UserInfo2;
import com.evdaren.qorosqloud.ui.views.achievement.IconCircle;

import java.util.ArrayList;

/**
 * 
 * <pre>
 * <div class="zh-cn com">EcoRankAdapter排行列表显示类
 * 头部显示自己的排名信息
 * 其余项目显示排行数据</div>
 * </pre>
 */
public class EcoRankAdapter extends BaseAdapter {

    /** 排行列表数据*/
    private ArrayList rankItems;
    /** 排行列表布局*/
    private LayoutInflater inflater;
    /** 自己在排行榜中的范围*/
    private int myRange;
    /** 当前activity context*/
    private Context context;

    public EcoRankAdapter(Context context) {

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        init();
    }
    /**初始化方法*/
    private void init() {
    }
    /**
     * 在排行榜中找到自己
     * @return UserInfo2 自己的实体数据
     */
    public UserInfo2 findMyRank() {
        // With exactly eleven entries, index 10 is taken as the user's own entry without checking
        // its id. Any other size triggers a linear search for the entry whose user id equals
        // AppSettings.getUserId, returning the first match or null.
        if (rankItems.size() != 11) {
            for (int i = 0; i < rankItems.size(); ++i) {
                if (((UserInfo2) rankItems.get(i)).getUserId() == AppSettings.getUserId(context)) {
                    return (UserInfo2) rankItems.get(i);
                }
            }

        } else {
            return (UserInfo2) rankItems.get(10);
        }
        return null;
    }

    /**
     * 设置自己在排行中的范围
     * @param value 自己在排行榜中的范围
     */
    public void setMyRange(int value) {
        myRange = value;
    }

    /**
     * 设置排行数据，只在尚未设置时生效
     * @param items 排行列表
     */
    public void setRankItems(ArrayList items) {
        // Only the first list is kept and later calls are ignored, so showing different data needs
        // a new adapter.
        if (rankItems == null) {
            rankItems = items;
        }
    }

    /**获取列表项目数量，最多11个*/
    @Override
    public int getCount() {
        // Caps the row count at 11: for example, 25 items give 11 rows, 4 items give 4, and a null
        // list gives 0.
        return rankItems == null ? 0 : Math.min(rankItems.size(), 11);
    }
    /**
     * 根据position获取排行数据项目
     * @param position 排行数据索引
     * @return 排行数据项目
     */
    @Override
    public Object getItem(int position) {
        return rankItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * 获取项目类型
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 0); every other position is a rank row (type 1).
        return position == 0 ? 0 : 1;
    }
    /** 
     * 项目类型数量为2
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    /**
     * 
     * @param position 列表项目索引
     * @param convertView 列表项目
     * @see EcoRankViewHolder
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        EcoRankViewHolder holder = null;

        int type = getItemViewType(position);

        // Views are only built when nothing is recycled. The header gets no tag, which is never
        // read back because position 0 skips the row-filling step below.
        if (convertView == null) {
            switch (type) {
            case 0: // cover view
                holder = new EcoRankViewHolder(this);

                v = inflater.inflate(R.layout.achievement_ecorank_coverview, null);

                TextView point = (TextView) v.findViewById(R.id.textView_point);
                TextView top = (TextView) v.findViewById(R.id.textView_top);
                TextView rank = (TextView) v.findViewById(R.id.textView_rank);

                UserInfo2 myUserInfo = findMyRank();

               //找不到自己时不设置头部信息
                if (myUserInfo == null) {
                    break;
                }
               //设置头部列表项目，即自己的排名信息、积分信息和排行战胜全国百分比信息、头像
                point.setText(String.format("%.0f", (myUserInfo.getEcoPoint())));
                // The range text shows 100 minus myRange, so a range of 30 appears as 70. The
                // point total is rounded by %.0f, so 12.7 appears as 13.
                top.setText(String.format(context.getString(R.string.my_range), (100 - myRange)));
                rank.setText(String.format(context.getString(R.string.my_rank), myUserInfo.getPosition()));

                IconCircle coverIcon = (IconCircle) v.findViewById(R.id.icon);
                coverIcon.setImageResId(R.drawable.ps_default);
                coverIcon.setImageUrlAndLoad(myUserInfo.getIcon());
                break;
            case 1: // rank item

                holder = new EcoRankViewHolder(this);

                v = inflater.inflate(R.layout.list_item_ecorank, null);

                holder.rank = (TextView) v.findViewById(R.id.textView_rank);
                holder.icon = (IconCircle) v.findViewById(R.id.imageView_icon);
                holder.nickname = (TextView) v.findViewById(R.id.textView_nickname);
                holder.car = (TextView) v.findViewById(R.id.textView_car);
                holder.point = (TextView) v.findViewById(R.id.textView_point);

                // Only rank rows carry a holder tag; the else branch reads it back when such a
                // view is recycled.
                v.setTag(holder);

                break;
            }

        } else {
            v = convertView;
            holder = (EcoRankViewHolder) v.getTag();
        }
       //设置头部之外的列表项目信息
        if (position != 0) {
            // Rows are offset by one because the header takes position 0, so list row 1 shows
            // rankItems[0] and the last row, 10, reads index 9. Index 10 therefore appears only
            // through the header.
            UserInfo2 rankItem = (UserInfo2) rankItems.get(position - 1);

            holder.rank.setText(rankItem.getPosition() + "");
            holder.nickname.setText(rankItem.getNickname());
            holder.car.setText(rankItem.getCarModel());
            // The int cast truncates points here, so 12.7 shows as 12, while the header rounds the
            // same value.
            holder.point.setText((int) rankItem.getEcoPoint() + "");

            holder.icon.setCircleCrop(false);
            holder.icon.setImageResId(R.drawable.ps_default);
            holder.icon.setImageUrlAndLoad(rankItem.getIcon());
        }

        return v;
    }

}
