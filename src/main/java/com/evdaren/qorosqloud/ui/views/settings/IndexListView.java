package com.evdaren.qorosqloud.ui.views.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A list whose adapter, when it is a SectionIndexer, has the section of its first visible row
 * drawn at the top right while the list has fast scroll on.
 */
public class IndexListView extends ListView {

	private final Paint indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int firstVisiblePosition;

	public IndexListView(Context context) {
		super(context);
		init();
	}

	public IndexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IndexListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		indexPaint.setColor(Color.GRAY);
		indexPaint.setTextAlign(Paint.Align.RIGHT);
		indexPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setFirstVisiblePosition(int position) {
		if (firstVisiblePosition != position) {
			firstVisiblePosition = position;
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		if (!isFastScrollEnabled() || !(adapter instanceof SectionIndexer) || adapter.getCount() == 0) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		int section = indexer.getSectionForPosition(Math.min(firstVisiblePosition, adapter.getCount() - 1));
		if (sections == null || section < 0 || section >= sections.length) {
			return;
		}
		float margin = indexPaint.getTextSize();
		canvas.drawText(String.valueOf(sections[section]), getWidth() - margin, margin * 1.5f, indexPaint);
	}
}
