/*
 * Shows a dealer form with dealer name, service name, date and an editable remark, extending
 * DealerBaseFragment. Each setter writes straight into its view when the view exists. Dealer name
 * and remark are also kept in fields, so onResume can put them back after onCreateView has built
 * fresh views. Date and service name are not kept, so they show not_set after each view creation
 * until they are set again.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

public class AcuteIssueFragment extends DealerBaseFragment {

    private String dealerName;
    private TextView dealerNameView;
    private TextView serviceNameView;
    private TextView dateView;
    private EditText remarkEdit;

    String remark;

    @Override
    public void setDearlerName(String name) {
        this.dealerName = name;
        if (null != dealerNameView) {
            dealerNameView.setText(name);
        }
    }

    @Override
    public void setServiceInfo(String name, String[] ids) {
        // The ids array is not used here; only the name reaches the view.
        if (null != serviceNameView) {
            serviceNameView.setText(name);
        }
    }

    @Override
    public String getRemark() {
        // Reads the live EditText text, so typed input is returned without waiting for the text
        // watcher; before the view exists it falls back to the base class value.
        return null != remarkEdit ? remarkEdit.getText().toString() : super.getRemark();
    }

    @Override
    public void setDate(String date) {
        if (null != dateView) {
            dateView.setText(date);
        }
    }

    @Override
    public void setRemark(String remark) {
        if (null != remarkEdit) {
            remarkEdit.setText(remark);
            // Moves the cursor to the end of the new text, so a 12-character remark puts it at
            // index 12.
            remarkEdit.setSelection(remark.length());
        }
        this.remark = remark;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_mycar_maintance_acute_issue, null);

        dealerNameView = (TextView) v.findViewById(R.id.dealer_name);
        serviceNameView = (TextView) v.findViewById(R.id.service_name);
        dateView = (TextView) v.findViewById(R.id.date_text);
        remarkEdit = (EditText) v.findViewById(R.id.remark_edit);

        dateView.setText(R.string.not_set);
        serviceNameView.setText(R.string.not_set);
        remarkEdit.addTextChangedListener(new RemarkTextWatcher(this));
        return v;
    }

    @Override
    public void onResume() {
        if (null != dealerNameView) {
            dealerNameView.setText(dealerName);
        }
        if (null != remarkEdit) {
            remarkEdit.setText(remark);
            remarkEdit.setSelection(remark.length());
        }
        super.onResume();
    }
}
