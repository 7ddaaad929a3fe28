/*
 * Base for the panels under the maintenance request screen. Every method is a no-op or returns a
 * fixed default (an empty remark, index 0), and subclasses override only the ones they use.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.support.v4.app.Fragment;

/**
 *
 * 申请保养界面下面框架的基类.其实相当于一个接口.
 *
 */
public class DealerBaseFragment extends Fragment {

    public void setData(Object obj, int checked) {
    }

    public String getRemark() {
        return "";
    };
    public int getCheckedIndex() {
        return 0;
    };
    public void setDate(String date) {
    }
    public void setDearlerName(String name) {
    }
    public void setRemark(String remark) {
    }
    public void setServiceInfo(String time, String[] info) {
    }

}
