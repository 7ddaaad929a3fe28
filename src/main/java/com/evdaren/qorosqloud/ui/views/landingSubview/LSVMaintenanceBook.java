/*
 * Landing card that inflates the maintenance-book layout and attaches a
 * MaintenanceBookClickListener, built with this view, to its button; unchanged passes residual
 * through.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.evdaren.qorosqloud.R;

public class LSVMaintenanceBook extends LSView {

	public LSVMaintenanceBook(Context context) {
		super(context);
		initView();
	}

	public LSVMaintenanceBook(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LSVMaintenanceBook(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	public int unchanged(int residual) {
		return residual;
	}

	private void initView() {
		// Uses one layout for every screen size; button1 must exist in it, or setOnClickListener
		// is called on null.
		inflate(getContext(), R.layout.landing_subview_maintenance_book, this);
		Button b = (Button) findViewById(R.id.button1);
		b.setOnClickListener(new MaintenanceBookClickListener(this));
	}
}
