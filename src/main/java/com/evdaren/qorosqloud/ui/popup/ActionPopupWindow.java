/*
 * A focusable popup holding a group of image buttons, shown beside a view or a list row. The
 * constructor inflates the content group, sets a background and records the instance in the static
 * current field. addButton or addButtonView then fill the group, and showAtView or showAtItem
 * display it. Buttons built by addButton dismiss the popup after their handler runs, and
 * clearButtons empties the group for reuse.
 */
package com.evdaren.qorosqloud.ui.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.mobeta.android.dslv.DragSortListView;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerDragSortListView;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerListView;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerScrollView;
import com.evdaren.qorosqloud.ui.views.flipScrollview.RouateDragSortListView;

public class ActionPopupWindow extends PopupWindow {
    /**
     * The most recently constructed popup, whether showing or not; each new instance replaces it.
     */
    public static ActionPopupWindow current;
    
    /**
     * Closes the last constructed popup only when it is on screen; if no popup has been created
     * yet, this does nothing.
     */
    public static void dismissCurrent() {
		if (current != null && current.isShowing())
			current.dismiss();
	}



	private Context context;

    private WindowManager windowManager;

    private ViewGroup container;

    private int pendingOffset = 0;

    public ActionPopupWindow(Context context, int width, int height) {
        super(width,height);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
        container = (ViewGroup)inflateContent();
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        this.setContentView(container);
        setFocusable(true);
        // Lets the popup extend past the screen edges instead of being shifted to fit.
        setClippingEnabled(false);
        Drawable backgorund = context.getResources().getDrawable(R.drawable.md__list_selector_disabled_holo_dark);
        backgorund.setLevel(0);
        this.setBackgroundDrawable(backgorund);
        
        current = this;
    }

    private View inflateContent() {

          LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

          View container = inflater.inflate(R.layout.item_popup_layout, null);

          return container;
    }



    public void addButton(int resId, View.OnClickListener clickListener){

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageButton button = new ImageButton(context);
        
        // The dimension is added to the existing left and right padding; for example, 8 px of
        // default padding plus a 12 px dimension gives 20 px on each side.
        int paddingEx = button.getContext().getResources().getDimensionPixelSize(R.dimen.cut_pricture_view_margin);
        button.setPadding(button.getPaddingLeft()+paddingEx, button.getPaddingTop(), button.getPaddingRight()+paddingEx, button.getPaddingBottom());
        
        button.setLayoutParams(params);
        button.setImageResource(resId);
        button.setOnClickListener(new PopupButtonClickListener(this,clickListener));
        button.setBackgroundDrawable(new BitmapDrawable());


        addButtonView(button);


    }

    public void showAtView(View v){

        final int[] location = new int[2];
        // location receives the view's top-left screen coordinates as [x, y], which become the
        // popup offsets.
        v.getLocationOnScreen(location);
        container.requestFocusFromTouch();
        showAtLocation(v, Gravity.TOP|Gravity.RIGHT, location[0], location[1]);
    	
    }

    /**
     * Shows the popup at the list's own position when the item is the list's first child,
     * otherwise at the item itself.
     */
    public void showAtItem(View parent, View v, int position) {
        if(parent!=null){
            if (parent instanceof ListView || parent instanceof InSerListView || parent instanceof InSerDragSortListView || parent instanceof RouateDragSortListView || parent instanceof DragSortListView) {
            	final ListView list = (ListView) parent;
                if (v == list.getChildAt(0)) {
                    list.setSelection(position);
                    
                    final int[] location = new int[2];
                    parent.getLocationOnScreen(location);
                    // The offsets add the list's left and top padding to its screen position; for
                    // example, a list at (0, 200) with 16 px padding gives (16, 216).
                    showAtLocation(v, Gravity.TOP|Gravity.RIGHT, location[0]+parent.getPaddingLeft(), location[1]+parent.getPaddingTop());
                    return;
                }
                
            } else if(parent instanceof InSerScrollView){
                final ScrollView view = (ScrollView) parent;
            }
        }
        // A null parent, a non-list parent and any row other than the first child all fall back to
        // showing at the item's own position.
        showAtView(v);
    }

    public void clearButtons(){
        container.removeAllViews();
    }

    /**
     * Appends after the existing children; unlike addButton, the view gets no click wrapper that
     * dismisses the popup.
     */
    public void addButtonView(View v){
        container.addView(v);
    }




}
