/*
 * Lets a user book or edit a maintenance appointment on a two-page pager: a regular-service page
 * and a symptom page, chosen with two tab buttons. onCreate wires the views and the pager, then
 * loadInitialData fetches dealer and package data. The chosen dealer and the six symptom flags
 * come back from child activities through onActivityResult and are pushed into the page fragments.
 * onSubmitClick checks the current page's inputs, copies them into one SubmitMaintenanceRequest
 * and sends it alone, or behind a cancel request when maintenanceId is set.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.AvailableTimeRequest;
import com.evdaren.qorosqloud.connect.request.CancelMaintenanceRequest;
import com.evdaren.qorosqloud.connect.request.DealerRequest;
import com.evdaren.qorosqloud.connect.request.MaintenancePackageRequest;
import com.evdaren.qorosqloud.connect.request.RequestAssembler;
import com.evdaren.qorosqloud.connect.request.SubmitMaintenanceRequest;
import com.evdaren.qorosqloud.response.DealerInfo;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.dialog.DateTimePickerDialog;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;
import com.evdaren.qorosqloud.ui.maintenance.issue.DealerBaseFragment;
import com.evdaren.qorosqloud.ui.views.UnTouchableViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActivityNewAppointment extends ActivityBase{

	/**
	 * Built once in onCreate and reused. The regular-service toggle writes into it directly, and
	 * onSubmitClick fills in the rest just before sending.
	 */
	private SubmitMaintenanceRequest appointment;
	/**
	 * An empty string means not chosen. onSubmitClick parses the two together with the pattern
	 * "yyyy-MM-dd HH:mm".
	 */
	String date="",time="";
	DealerInfo dealer;
	AppointmentPagerAdapter pagerAdapter;

	/**
	 * Symptom flags, sent to and read back from ActivitySymptomCheck under the same extra keys.
	 * They are summarized on page 1 and copied into the request on submit.
	 */
	private boolean warning;
	private boolean noise;
	private boolean vibration;
	private boolean odour;
	private boolean leak;
	private boolean body;

	String selectedServiceName="";
	String maintenanceId;

	private ViewGroup typeSelectBar;
	UnTouchableViewPager contentPager;


	/**
	 * Highlights the tab that matches the page index: 0 selects the regular-service tab and 1 the
	 * acute-issue tab. Any other value leaves both unselected.
	 */
	void showServiceType(int type){
		styleTypeButton(type==0, (TextView)typeSelectBar.findViewById(R.id.textView_regular_service));
		styleTypeButton(type==1, (TextView)typeSelectBar.findViewById(R.id.textView_acute_issue));
	}

	private CancelMaintenanceRequest buildEditRequest(){
		CancelMaintenanceRequest deleteReq = new CancelMaintenanceRequest(this);
		deleteReq.setMaintenanceId(maintenanceId);
		return deleteReq;		
	}

	private DealerRequest buildDealerRequest(){
		DealerRequest dReq = new DealerRequest(this);
		dReq.setCallback(new ServiceTypeListCallback(this));
		return dReq;
	}

	public void setupPager(FragmentManager fm){
		pagerAdapter = new AppointmentPagerAdapter(this, fm);
		contentPager.setAdapter(pagerAdapter);		
	}

	/**
	 * Sets both the selected state and the look, so each call fully restyles the button whatever
	 * it showed before.
	 */
	public void styleTypeButton(boolean selected, TextView btn){
		btn.setSelected(selected);
		if(!selected){
			btn.setBackgroundResource(R.drawable.border_gray);
			btn.setTextColor(getResources().getColor(R.color.black));
		}else{
			btn.setBackgroundColor(getResources().getColor(R.color.qoros_purple));
			btn.setTextColor(getResources().getColor(R.color.white));
		}
		
	}


	/**
	 * Each tapped item goes to TimeSlotPickedListener, which also receives the same array of
	 * labels.
	 */
	public void showTimePicker( final String[] slotStrings){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.choose_time);
		dialog.setItems(slotStrings, new TimeSlotPickedListener(this, slotStrings));
		dialog.show();
	}
	
	/**
	 * Gives the chosen day to every page fragment. Before setupPager has built the adapter this
	 * does nothing.
	 */
	public void updateSlotLabels(String day){
		if(pagerAdapter != null){
			DealerBaseFragment[] frags = pagerAdapter.getFragments();
			for(DealerBaseFragment f : frags){
				f.setDate(day);
			}
		}
	}


	public MaintenancePackageRequest buildSlotRequest(){
		MaintenancePackageRequest nsReq = new MaintenancePackageRequest(this);
		nsReq.setSingleListener(new ServiceDetailCallback(this));
		return nsReq;
	}
	
	/**
	 * Drops the cache entry keyed by this activity's "dtus" extra, so every exit through finish
	 * clears it.
	 */
	@Override
	public void finish() {
		HashtableCache.remove(getIntent().getStringExtra("dtus"));
		super.finish();
	}



	public void requestAvailability(){
		ProgressDialog loadDialog = new ProgressDialog(this);
		loadDialog.setCancelable(false);
		loadDialog.show();		
		AvailableTimeRequest availTimeReq = new AvailableTimeRequest(this);
		availTimeReq.setCallback(new AppointmentInfoCallback(this, loadDialog));
		availTimeReq.execute();
	}





	/**
	 * Labels follow a fixed order: warning light, odour, body, leak, noise, vibration. For
	 * example, warning and leak set give "<warning>,<leaks>", while no flags give the not-set
	 * text. The result goes to the second page fragment.
	 */
	public void refreshSymptomSummary(){
		String summary = "";
		if(warning == true)					
			summary += this.getResources().getString(R.string.warning_light) + ",";
		if(odour == true)
			summary += this.getResources().getString(R.string.odour) + ",";
		if(body == true)
			summary += this.getResources().getString(R.string.body_paint) + ",";
		if(leak == true)
			summary += this.getResources().getString(R.string.leaks) + ",";
		if(noise == true)
			summary += this.getResources().getString(R.string.noise) + ",";
		if(vibration == true)
			summary += this.getResources().getString(R.string.vibration) + ",";
		//每一项后面都带“，”，所以要将最后一个去掉
		if(TextUtils.isEmpty(summary))
			summary = getString(R.string.not_set);
		else
			summary = summary.substring(0, summary.length()-1);			
		pagerAdapter.getFragments()[1].setServiceInfo(summary,null);
	}


	/**
	 * Sends the dealer and package requests as one batch with a single completion callback. It
	 * runs at the end of onCreate, once the pager exists.
	 */
	public void loadInitialData() {		
		RequestAssembler assemble = new RequestAssembler(this);
		assemble.addRequest(buildDealerRequest());
		assemble.addRequest(buildSlotRequest());
		assemble.setCallback(new EmptyResponseCallback(this));
		assemble.execute();	
	}

	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data){
		if(resultCode != RESULT_OK)
			return;
		
		// Request code 1 is the dealer chooser started by onDealerClick. The chosen dealer's name,
		// Chinese or English by locale, goes to every page.
		if (requestCode == 1) {			
			//通过缓存键取回所选的经销商
			String cacheKey = data.getStringExtra("dtus");
			if(cacheKey != null)
				dealer = (DealerInfo) HashtableCache.get(cacheKey, getString(R.string.JSO_ATT_DEALER));

			HashtableCache.remove(cacheKey);
						
			for(int i=0; i<pagerAdapter.getFragments().length; i++){
				pagerAdapter.getFragments()[i].setDearlerName(NetUtils.isChineseLocale() ? dealer.getName() : dealer.getNameEn());
			}			
		}
		
		// Request code 2 is the symptom screen. All six flags are replaced, with an absent extra
		// counting as false, and the summary is rebuilt.
		if(requestCode == 2) {
			warning = data.getBooleanExtra("warning", false);
			noise = data.getBooleanExtra("noise", false);
			vibration = data.getBooleanExtra("vibration", false);
			odour = data.getBooleanExtra("odour", false);
			leak = data.getBooleanExtra("leak", false);
			body = data.getBooleanExtra("body", false);
			refreshSymptomSummary();
		}
	}

	public void onCancelClick(View v){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_maintenance);


		maintenanceId = getIntent().getStringExtra("maintenanceId");//如果传递过来的maintenanceId不为空，则为修改预约，否则为新的预约		
		appointment = new SubmitMaintenanceRequest(this);
		// Views are looked up before setupPager, which needs contentPager. The tab styling then
		// reads the pager's current page, which is 0 on first start.
		contentPager = (UnTouchableViewPager) this.findViewById(R.id.contentViewPager);
		typeSelectBar = (ViewGroup) this.findViewById(R.id.ll_type_select_btn);
		setupPager(getSupportFragmentManager());

		showServiceType(contentPager.getCurrentItem());

		typeSelectBar.findViewById(R.id.textView_regular_service).setOnClickListener(new FirstServiceTabClickListener(this));
		typeSelectBar.findViewById(R.id.textView_acute_issue).setOnClickListener(new SecondServiceTabClickListener(this));

		contentPager.setOnTouchListener(new TouchConsumeListener(this));
		
		/*
		 * 如果是对已配置预约的编辑，需要修改界面的标题
		 */
		if(maintenanceId != null)
			((TextView)this.findViewById(R.id.tv_title)).setText(R.string.edit_appointment_title);
		
		loadInitialData();
	}

	/**
	 * The picker opens on tomorrow. Calendar.add rolls over month and year, so from the last day
	 * of a month it starts on the first of the next. Calendar.MONTH is zero-based and is passed as
	 * is.
	 */
	public void onDateTimeClick(View v){
		Calendar nextDay = Calendar.getInstance();
		nextDay.add(Calendar.DAY_OF_MONTH, 1);
		DateTimePickerDialog dtpd = new DateTimePickerDialog(this, new DatePickedListener(this), nextDay.get(Calendar.YEAR), 
				nextDay.get(Calendar.MONTH), nextDay.get(Calendar.DAY_OF_MONTH));
		dtpd.show();
	}

	public void onDealerClick(View v){
		Intent i1 = new Intent(this, ActivityChooseDealers.class);
		startActivityForResult(i1, 1);
	}


	public void onInclude_regular_checkClick(View v){
		if(appointment.isRegularService()){
			((ImageView)v.findViewById(R.id.ImageView_include_switch)).setImageResource(R.drawable.btn_off);
			appointment.setRegularService(false);
		}else{
			((ImageView)v.findViewById(R.id.ImageView_include_switch)).setImageResource(R.drawable.btn_on);
			appointment.setRegularService(true);
		}
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	/**
	 * Sends the current flags so the symptom screen opens with them already set. Its answer
	 * arrives under request code 2.
	 */
	public void onServiceNameClick(View v){
		Intent symptomIntent = new Intent(this, ActivitySymptomCheck.class);
		symptomIntent.putExtra("warning", warning);
		symptomIntent.putExtra("noise", noise);
		symptomIntent.putExtra("vibration", vibration);
		symptomIntent.putExtra("odour", odour);
		symptomIntent.putExtra("leak", leak);
		symptomIntent.putExtra("body", body);
		startActivityForResult(symptomIntent, 2);
	}

	/**
	 * Page 0 needs a time and a dealer; any other page also needs at least one symptom flag. A
	 * failed check shows a toast and returns before anything is sent.
	 */
	public void onSubmitClick(View v){
		int selectedPage = contentPager.getCurrentItem();
		
		if(selectedPage ==  0) {
			// 常规保养
			if(date.equals("")&&time.equals("")){
				Toast.makeText(this, R.string.not_set_time, Toast.LENGTH_LONG).show();
				return;
			}
			
			if(dealer==null){
				Toast.makeText(this, R.string.not_set_dealer, Toast.LENGTH_LONG).show();
				return;
			}

			appointment.setRepair(false);
			appointment.setRegularService(false);
		} else {
			// 检修 和 特殊服务
			if(date.equals("") && time.equals("")){
				Toast.makeText(this, R.string.not_set_time, Toast.LENGTH_LONG).show();
				return;
			}
			
			// The six flags are tested in two steps, and the toast fires only when all six are
			// false.
			if(warning == false && body == false && leak == false && noise == false){
				if(odour == false && vibration == false){
					Toast.makeText(this, R.string.not_set_symptom, Toast.LENGTH_LONG).show();
					return;
				}
			}
			
			if(dealer == null){
				Toast.makeText(this, R.string.not_set_dealer, Toast.LENGTH_LONG).show();
				return;
			}

			appointment.setRepair(false);
		}

		
		selectedServiceName = pagerAdapter.getFragments()[selectedPage].getRemark();

		appointment.setDealerNo(dealer.getDealerNo());
		appointment.setComment(selectedServiceName);

		// The pattern expects the date and time joined by a space. getTime()/1000 turns
		// milliseconds into epoch seconds, e.g. 1,500,000,000,000 ms becomes 1,500,000,000. A
		// parse failure returns before the dialog is shown.
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d ;

		try {
			d = sdf.parse(date + " "  + time);
			appointment.setReserveTime(d.getTime()/1000);
		} catch (ParseException e) {
			return;
		}

		appointment.setBody(body);
		appointment.setWarning(warning);
		appointment.setNoise(noise);
		appointment.setVibration(vibration);
		appointment.setLeak(leak);
		appointment.setOdour(odour);

		// The user cannot cancel the dialog. It goes to the submit callback, which is set before
		// either send path so both report through it.
		ToastDialog uploadDialog = new ToastDialog(this);
		uploadDialog.setMessage(getString(R.string.submitting_appointment));
		uploadDialog.setProgressMode(1);
		uploadDialog.setCancelable(false);
		uploadDialog.show();
		
		appointment.setCallback(new SubmitAppointmentCallback(this, uploadDialog));

		if(maintenanceId == null)//表示新建的预约
			appointment.execute();
		else{//表示修改预约
			// The cancel request is added before the new submission, so it is first in the batch.
			RequestAssembler als = new RequestAssembler(this);
			als.addRequest(buildEditRequest());
			als.addRequest(appointment);
			als.execute();
		}
	}	
}
