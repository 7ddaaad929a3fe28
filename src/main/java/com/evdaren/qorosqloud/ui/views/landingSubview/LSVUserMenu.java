/*
 * Landing-page subview that only inflates the user-menu layout into itself. All three constructors
 * call the same inflation step, so the view looks the same whether it is built in code or from
 * XML.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.util.AttributeSet;

import com.evdaren.qorosqloud.R;

public class LSVUserMenu extends LSView{
    public LSVUserMenu(Context context) {
        super(context);
        initView();
    }

    public LSVUserMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LSVUserMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView(){
        inflate(getContext(), R.layout.landing_subview_user_menu, this);
    }

    /**
     * Identity implementation required by LSView.
     */
    @Override
    public int unchanged(int l) {
        return l;
    }
}
