/*
 * Shows a list of bound users taken from a HashtableCache entry named by the "dtus" extra, through
 * a CarListAdapter. The finish override removes that entry, and back and the back button both pass
 * through it.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.friend.CarListAdapter;

import java.util.List;

public class ActivityChooseCar extends ActivityBase implements View.OnClickListener {
	private Button backButton;
	private ListView carList;
	private List boundUsers;

	private void closeActivity() {
		finish();
	}

	/**
	 * The cache entry is removed with whatever key the extra holds, on every finish call,
	 * including system back.
	 */
	@Override
	public void finish() {
		String dtus = getIntent().getStringExtra("dtus");
		HashtableCache.remove(dtus);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			closeActivity();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_car);

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		carList = (ListView) findViewById(R.id.listView1);

		String key = getIntent().getStringExtra("dtus");
		// With no key, boundUsers stays null and the adapter is built with null.
		if (key != null) {
			boundUsers = (List) HashtableCache.get(key, getString(R.string.DATA_OBJ_BINDING_INFO_USER));
		}
		CarListAdapter adapter = new CarListAdapter(this, getLayoutInflater(), boundUsers);
		carList.setAdapter(adapter);
	}
}
