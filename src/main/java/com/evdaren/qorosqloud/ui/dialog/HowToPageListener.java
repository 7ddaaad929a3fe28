/*
 * Keeps the HowToDialog dot indicator in step with the ViewPager by moving it to each newly
 * selected page. Scroll progress and scroll state changes are ignored.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 内部使用的滑动页面切换监听器，使dialog的指示器(pointView)随着动作同步变化
 */
class HowToPageListener implements OnPageChangeListener {

    final HowToDialog dialog;
    
    HowToPageListener(HowToDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public void onPageSelected(int groupIndex) {
        dialog.pointView.setCurrentIndex(groupIndex);
    }

}
