/*
 * Form panel showing the chosen dealer name, the appointment date, the service type with its item
 * list, and a remark box limited to two lines. Values may be pushed in through the setter
 * overrides before the views exist. setDearlerName, setServiceInfo and setRemark keep them in
 * fields, and onResume copies those fields into the widgets once onCreateView has built them.
 * setDate only writes to the view, so a date set before onCreateView is not kept. getRemark reads
 * the edit box when present and otherwise returns the empty default.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

/**
 * 填写经销商名,选择日期时间.
 */
public class RegularServiceFragment extends DealerBaseFragment {
    /** 经销商名字控件 */
    private TextView dealerNameText;
    /** 申请保养的日期时间控件 */
    private TextView dateText;
    /** 显示保养种类的TextView控件 */
    private TextView serviceNameText;
    /** 显示保养信息的控件 */
    private LinearLayout serviceInfoLayout;
    /** 备注信息 */
    private EditText remarkEdit;

    /** 经销商名字信息 */
    private String dealerName;
    /** 保养种类信息 */
    private String serviceName;
    /** 保养信息表 */
    private String[] services;
    /**
     * Last accepted remark text; it is used to roll back edits that exceed two lines and is
     * restored in onResume.
     */
    String remark;

    public RegularServiceFragment() {
        super();
    }

    @Override
    public void setServiceInfo(String serviceName, String[] services) {
        this.serviceName = serviceName;
        this.services = services;
        // Draws only if the views exist; otherwise onResume redraws from these fields.
        refreshServices();
    }

    @Override
    public String getRemark() {
        if(remarkEdit != null)
            return remarkEdit.getText().toString();
        else
            return super.getRemark();
    }

    @Override
    public void setDate(String date) {
        if(dateText != null){
            dateText.setText(date);
        }
    }

    @Override
    public void setDearlerName(String name) {
        if(dealerNameText != null)
            dealerNameText.setText(name);
        this.dealerName = name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_mycar_maintance_regular_service, null);
        dealerNameText = (TextView) rootView.findViewById(R.id.dealer_name);
        dateText = (TextView) rootView.findViewById(R.id.date_text);
        serviceNameText = (TextView) rootView.findViewById(R.id.service_name);
        serviceInfoLayout = (LinearLayout) rootView.findViewById(R.id.service_info);
        remarkEdit = (EditText) rootView.findViewById(R.id.remark_edit_text);
        // The date shows the not_set text until setDate replaces it.
        dateText.setText(R.string.not_set);
        remarkEdit.addTextChangedListener(new TextWatcher(){

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // An edit that makes the box exceed two lines is undone by putting back the last
                // accepted remark and moving the cursor to its end. Otherwise the new text becomes
                // the accepted remark.
                if(remarkEdit.getLineCount() > 2){
                    remarkEdit.setText(remark);
                    remarkEdit.setSelection(remark.length());
                }else{
                    remark = s.toString();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        if(dealerNameText != null)
            dealerNameText.setText(dealerName);
        if(remarkEdit != null){
            remarkEdit.setText(remark);
            remarkEdit.setSelection(remark.length());
        }
        refreshServices();
        super.onResume();

    }

    public void refreshServices(){
        if(serviceNameText != null){
            serviceNameText.setText(serviceName);
            // The layout is cleared before each refresh so repeated calls do not stack duplicate
            // item views; a null services array leaves it empty.
            serviceInfoLayout.removeAllViews();
            if(services != null){
                for (String string : services) {
                    serviceInfoLayout.addView(createServiceView(string));
                }
            }
        }
    }

    @Override
    public void setRemark(String remark){
        if(remarkEdit != null){
            remarkEdit.setText(remark);
            remarkEdit.setSelection(remark.length());
        }
        // Stored even without views so that onResume can apply it later.
        this.remark = remark;
    }

    public TextView createServiceView(String string){
        // Each item is a separate TextView inflated from dealer_service_text_view with no parent
        // and given that item's text.
        TextView serviceView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.dealer_service_text_view, null);
        serviceView.setText(string);
        return serviceView;
    }

}
