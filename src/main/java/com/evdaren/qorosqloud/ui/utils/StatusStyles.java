/*
 * Maps an integer status to a look: 0, 1 and every other value, negatives included, each pick one
 * of three colors or background drawables. The three methods repeat the same split, so a new
 * status must be added to all of them.
 */
package com.evdaren.qorosqloud.ui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

public class StatusStyles {
    /**
     * 根据状态号获取颜色
     * @param status  0：绿色；1：橘色； 其它：红色
     * @return 颜色值
     */
    public static int getStatusColor(Context context, int status) {
        // Returns a resolved color value, not a resource id.
        if (status == 0) {
            return context.getResources().getColor(R.color.limegreen);
        } else if (status == 1) {
            return context.getResources().getColor(R.color.list_item_oringe);
        } else {
            return context.getResources().getColor(R.color.tomato);
        }
    }

    /**
     * 为 textview 设置状态对应的字体颜色
     */
    public static void setStatusTextColor(Context context, TextView view, int status) {
        if (status == 0) {
            view.setTextColor(context.getResources().getColor(R.color.limegreen));
        } else if (status == 1) {
            view.setTextColor(context.getResources().getColor(R.color.list_item_oringe));
        } else {
            view.setTextColor(context.getResources().getColor(R.color.tomato));
        }
    }

    /**
     * 为图片设置状态背景图
     */
    public static void setStatusBackground(Context context, ImageView view, int status) {
        // Status 0 uses icon_bg1, 1 uses icon_bg3 and any other value icon_bg2, so drawable
        // numbers don't match statuses.
        if (status == 0) {
            view.setBackgroundResource(R.drawable.icon_bg1);
        } else if (status == 1) {
            view.setBackgroundResource(R.drawable.icon_bg3);
        } else {
            view.setBackgroundResource(R.drawable.icon_bg2);
        }
    }
}
