/*
 * Shows the safety score chart. onDetail stores a driving-score response, and fillChart turns its
 * type-1 safe records into a float array for the chart and starts a ChartDiagramAnimation that
 * counts the score text up. onCreateView picks a layout by exact display width, sets the chart
 * colours and also calls fillChart, so data that arrived before the view exists is drawn once it
 * is created. The animation reads the package-private fields on each frame.
 */
package com.evdaren.qorosqloud.ui.mainpage.cover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;
import com.evdaren.qorosqloud.response.callback.DetailCallback;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;
import com.evdaren.qorosqloud.ui.views.mainpage.MainPageChatDiagram;

public class ChartDiagramFragment extends Fragment implements DetailCallback {

	MainPageChatDiagram chartDiagram;
	TextView scoreText;
	DrivingScoreResponse scoreData;
	private EasedViewAnimator animation;
	
	private void fillChart(View view) {
		// Returns silently until both the data and the views exist. Each record's value then
		// becomes one chart point, in list order.
		if (scoreData == null || scoreText == null || view == null || scoreData.getSafeRecordsOfType1() == null) {
			return;
		}
		float[] chartData = new float[scoreData.getSafeRecordsOfType1().size()];
		for (int i = 0; i < scoreData.getSafeRecordsOfType1().size(); i++) {
			chartData[i] = (float)scoreData.getSafeRecordsOfType1().get(i).getValue();
		}
		chartDiagram.setData(chartData);
		
		startAnimation(view);
	}
	
	/**
	 * Restarts the animation of the chart and the score text.
	 */
	public void startAnimation(final View view) {
		// The previous animator is reset before it is replaced, so a repeat call restarts the
		// count-up from zero.
		if (animation != null) {
			animation.reset();
		}
		animation = new ChartDiagramAnimation(this, view, view.getContext().getResources().getInteger(R.integer.animation_last), view);
		animation.start();
	}
	
	@Override
	public void onDetail(DrivingScoreResponse res) {
		if (res == null) {
			return;
		}
		scoreData = res;
		// getView() is null until onCreateView has returned, so fillChart does nothing here and
		// onCreateView draws the chart later.
		fillChart(getView());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View contentView = null;
		// Only widths of exactly 720 or 1080 pixels get their own layouts. Any other width, such
		// as 1440, falls through to the default.
		switch (getActivity().getWindowManager().getDefaultDisplay().getWidth()) {
		case 720:
			contentView = inflater.inflate(R.layout.fragment_main_cover_diagram3_720, null);
			break;
		case 1080:
			contentView = inflater.inflate(R.layout.fragment_main_cover_diagram3_1080, null);
			break;
		default:
			contentView = inflater.inflate(R.layout.fragment_main_cover_diagram3, null);
			break;
		}
		chartDiagram = (MainPageChatDiagram) contentView.findViewById(R.id.char_diagram);
		chartDiagram.setMinValue(getResources().getColor(R.color.safe_blue));
		// The mask clears the alpha byte of the colour and keeps only its RGB bits.
		chartDiagram.setMaxValue(getResources().getColor(R.color.dodgerblue) & 0xffffff);
		chartDiagram.setColor(getResources().getColor(R.color.dark_blue));
		scoreText = (TextView) contentView.findViewById(R.id.text_total_score);
		fillChart(contentView);
		return contentView;
	}
}
