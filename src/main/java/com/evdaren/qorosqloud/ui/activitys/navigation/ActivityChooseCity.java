/*
 * A city picker built from the AMap offline map province list. loadCities sorts the provinces,
 * flattens them into StringBean rows and preselects the row whose code matches the saved district.
 * Each row holds the adcode as tag, the city name as title, the province name as subtitle and the
 * city code as content. filterCities narrows the shown list by the typed text, and the cancel
 * button restores the full list. The OK button saves the selected row's title and code to
 * AppSettings. The full list stays in cities while the adapter may hold a filtered copy; positions
 * always refer to the adapter's list.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.adapter2.CityListAdapter;
import com.evdaren.qorosqloud.ui.utils.StringBean;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityChooseCity extends ActivityBase implements View.OnClickListener{
	/**
	 * Public, static and not final, so any code can change this value.
	 */
	public static int requestCode = 1045;
	
	private Button backButton;
	private Button okButton;
	private Button cancelButton;
	private ImageView clearButton;
	private EditText placeEdit;
	private InSerListView cityList;
	private CityListAdapter cityAdapter;
	
	private List cities;
	
	final void restoreSelection() {
		String district = AppSettings.getDistrict(this);
		// Falls back to row 0 when no row's code matches the saved district.
		int selPos = 0;
		for(int index=0; index<cities.size(); index++) {
			StringBean data = (StringBean)cities.get(index);
			if(data.getContent().equals(district)) {
				selPos = index;
				break;
			}
		}
		cityAdapter.setCities(cities);
		cityAdapter.setSelectedPosition(selPos);
	}
	
	final void filterCities() {
		String city = AppSettings.getCity(this);
		String searchKey = placeEdit.getText().toString();
		List list = new ArrayList();
		// A value of -1 means no row is selected; confirmSelection then returns RESULT_FIRST_USER.
		int selPos = -1;
		// index walks the full list while pos counts only the rows kept, so selPos is a position
		// in the filtered list.
		for(int index=0, pos=0; index<cities.size(); index++) {
			StringBean data = (StringBean)cities.get(index);
			
			// The first row is always kept, whatever the search text. The other rows are kept when
			// the province name or the city name contains the text. An empty search text is found
			// at index 0 of every string, so all rows come back.
			if(index == 0) {
				list.add(data);
				if(data.getTitle().indexOf(city) >= 0) {
					selPos = pos;
				}
				pos++;
			} else if(data.getSubtitle().indexOf(searchKey) >= 0) {
				list.add(data);
				if(data.getTitle().equals(city)) {
					selPos = pos;
				}
				pos++;
			} else if(data.getTitle().indexOf(searchKey) >= 0) {
				list.add(data);
				if(data.getTitle().equals(city)) {
					selPos = pos;
				}
				pos++;
			}
		}
		cityAdapter.setCities(list);
		cityAdapter.setSelectedPosition(selPos);
	}
	
	private void confirmSelection() {
		int selPos = cityAdapter.getSelectedPosition();
		if(selPos >= 0) {
			// Read from the adapter's current list, so a selection made in a filtered view maps to
			// the right row.
			StringBean data = (StringBean)cityAdapter.getCities().get(selPos);
			AppSettings.setCityAndDistrict(this, data.getTitle(), data.getContent());
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_FIRST_USER);
		}
		
		finishPage();
	}
	
	private void finishPage() {
		finish();
	}
	
	/**
     * 创建城市节点
     */
    public StringBean createCity(String key, String value, String title, String subtitle) {
    	StringBean data = new StringBean();
    	data.setTag(key);
    	data.setTitle(title);
    	data.setSubtitle(subtitle);
    	data.setContent(value);
    	return data;
    }
	
    /**
	 * 对省份进行排序
	 */
	public ArrayList sortProvinces(ArrayList arrayList) {
		// The insertion point for moved single-city provinces; it grows by one with each province
		// moved.
		int specialPos = 0;
		for(int i=0; i<arrayList.size(); i++) {
			OfflineMapProvince pro = (OfflineMapProvince)arrayList.get(i);
			// 只处理没有城市或只有一个城市的省份
			if(pro.getCityList() != null && pro.getCityList().size() > 1) {
				// 多个城市
			} else {
				// The province with code "000001" is renamed to the national string and moved to
				// index 0.
				if(pro.getProvinceCode().equals("000001")) {
					// 全国
					pro.setProvinceName(getResources().getString(R.string.national));
					arrayList.remove(i);
					arrayList.add(0, pro);
				} else if(pro.getProvinceName().equals("香港") || 
						pro.getProvinceName().equals("澳门")) {
					// 港澳
					pro.setProvinceName("港澳");
				} else {
					// 直辖市
					pro.setProvinceName(getResources().getString(R.string.municipality));
					// Any other single-city province, except the two listed names, is renamed to
					// the municipality string and moved to the front block in the order met.
					arrayList.remove(i);
					arrayList.add(specialPos++, pro);
				}
				
			}
		}
		return arrayList;
	}
	
	public void loadCities() {
		// 获取当前选择的城市
		String districtCode = AppSettings.getDistrict(this);
		// 加载地图管理器
		OfflineMapManager mapManager = new OfflineMapManager(this, null);
		// 获取所有的省份列表
		ArrayList arrayList = mapManager.getOfflineMapProvinceList();
		// 省份列表排序
		arrayList = sortProvinces(arrayList);
		
		int selPos = 0;
		// 城市在列表中的位置
		int pos = 0;
		cities = new ArrayList();
		// 通过迭代器枚举所有省份
		Iterator<OfflineMapProvince> its = arrayList.iterator();
		while(its.hasNext()) {
			// 取出当前省份对象
			OfflineMapProvince pro = (OfflineMapProvince)its.next();
			
			// 检查城市列表
			if(pro.getCityList() != null && pro.getCityList().size() >= 1) {
				// A single-city province yields one row. Its title is the city name or its pinyin
				// depending on the locale, and for the "000001" province it is the province name
				// instead.
				if(pro.getCityList().size() == 1) {
					// 直辖市或者港澳
					OfflineMapCity city = (OfflineMapCity)pro.getCityList().get(0);
					String title;
					if(NetUtils.isChineseLocale()) {
						title = city.getCity();
					} else {
						title = city.getPinyin();
					}
					String value = city.getCode();
					if(pro.getProvinceCode().equals("000001")) {
						// 省份是全国时，城市名称为全国
						title = pro.getProvinceName();
					}
					// 创建城市对象
					StringBean data = createCity(city.getAdcode(), value, title, pro.getProvinceName());
					cities.add(data);
					// Compares the saved district with the city code. If more than one row
					// matches, the later one wins because the loop does not stop.
					if(districtCode.equals(value)) {
						selPos = pos;
					}
					pos++;
				} else {
					// 省份或其他城市
					for(OfflineMapCity city : (ArrayList<OfflineMapCity>)pro.getCityList()) {
						StringBean data = createCity(city.getAdcode(), city.getCode(), city.getCity(), pro.getProvinceName()); 
						cities.add(data);
						if(districtCode.equals(data.getContent())) {
							selPos = pos;
						}
						pos++;
					}
				}
			}
		}
		
		// 创建列表适配器
		cityAdapter = new CityListAdapter(cities, this, getLayoutInflater());
		cityAdapter.setSelectedPosition(selPos);
		// The adapter starts with the full cities list; filterCities and restoreSelection later
		// replace its contents.
		cityList.setAdapter(cityAdapter);
	}
	
	@Override
	public void onBackPressed() {
		finishPage();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back_btn:
			finishPage();
			break;
		case R.id.ok_btn:
			confirmSelection();
			break;
		case R.id.clear_btn:
			placeEdit.setText("");
			break;
		case R.id.canel_btn:
			restoreSelection();
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		
		backButton = (Button)findViewById(R.id.back_btn);
		okButton = (Button)findViewById(R.id.ok_btn);
		cityList = (InSerListView)findViewById(R.id.city_list);
		cancelButton = (Button)findViewById(R.id.canel_btn);
		clearButton = (ImageView)findViewById(R.id.clear_btn);
		placeEdit = (EditText)findViewById(R.id.place_edit);
		
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		
		// Both the editor-action listener and the text watcher get this activity, so they can call
		// back into it.
		placeEdit.setOnEditorActionListener(
				new CityEditorActionListener(this));
		placeEdit.addTextChangedListener(new CitySearchWatcher(this));
		
		// 加载城市列表
		loadCities();
	}
}
