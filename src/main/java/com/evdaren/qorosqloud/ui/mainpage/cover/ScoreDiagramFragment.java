/*
 * Shows the eco score chart. onDetail stores a driving-score response, and fillChart converts its
 * type-1 eco records into chart points and starts a ScoreDiagramAnimation. The inflated root is
 * kept in contentView, so onDetail can fill the chart whether it arrives before or after
 * onCreateView. Before creation contentView is null and fillChart returns early, and onCreateView
 * then calls it again.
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

public class ScoreDiagramFragment extends Fragment implements DetailCallback {

	TextView scoreText;
	MainPageChatDiagram chartDiagram;
	DrivingScoreResponse scoreData;
	private EasedViewAnimator animation;
	private View contentView = null;

	private void fillChart(View view) {
		// Unlike the safety chart, this does not require scoreText, because the animation checks
		// it on each frame.
		if (scoreData == null || view == null || scoreData.getEcoRecordsOfType1() == null) {
			return;
		}
		float[] chartData = new float[scoreData.getEcoRecordsOfType1().size()];
		for (int i = 0; i < scoreData.getEcoRecordsOfType1().size(); i++) {
			chartData[i] = (float)scoreData.getEcoRecordsOfType1().get(i).getValue();
		}
		chartDiagram.setData(chartData);
		startAnimation(view);
	}

	/**
	 * Restarts the animation of the chart and the score text.
	 */
	public void startAnimation(final View view) {
		// The previous animator is reset before it is replaced, so a new response restarts the
		// count-up from zero.
		if (animation != null) {
			animation.reset();
		}
		animation = new ScoreDiagramAnimation(this, view, view.getContext().getResources().getInteger(R.integer.animation_last), view);
		animation.start();
	}

	@Override
	public void onDetail(DrivingScoreResponse res) {
		if (res == null) {
			return;
		}
		scoreData = res;
		fillChart(contentView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Exact widths of 720 and 1080 pick dedicated layouts. Every other width uses the default
		// one.
		switch (getActivity().getWindowManager().getDefaultDisplay().getWidth()) {
		case 720:
			contentView = inflater.inflate(R.layout.fragment_main_cover_diagram1_720, null);
			break;
		case 1080:
			contentView = inflater.inflate(R.layout.fragment_main_cover_diagram1_1080, null);
			break;
		default:
			contentView = inflater.inflate(R.layout.fragment_main_cover_diagram1, null);
			break;
		}
		scoreText = (TextView) contentView.findViewById(R.id.text_total_score);
		chartDiagram = (MainPageChatDiagram) contentView.findViewById(R.id.char_diagram);

		chartDiagram.setMinValue(getResources().getColor(R.color.eco_grenn_end));
		// The mask clears the colour's alpha byte and leaves only its RGB bits.
		chartDiagram.setMaxValue(getResources().getColor(R.color.eco_green) & 0xffffff);
		chartDiagram.setColor(getResources().getColor(R.color.eco_green));
		fillChart(contentView);
		return contentView;
	}
}
