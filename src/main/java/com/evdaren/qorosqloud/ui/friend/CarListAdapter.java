/*
 * Lists the user's bound cars with a radio button on the selected one, and fills in each car's
 * model name lazily. A row whose model isn't in the prefs cache shows a loading text and queues
 * its car. createTask builds the request, and its CarBindCallback caches the model, moves the
 * queue on and redraws. CarClickListener changes the selected VIN from a row's position tag.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.CarInfoRequest;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.VehicleBinding;
import com.evdaren.qorosqloud.ui.views.CarImage;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends BaseAdapter {
	Context context;
	
	/**
	 * VehicleBinding items shown by the adapter; positions index this list directly.
	 */
	List cars;
	/**
	 * FIFO of cars awaiting a model lookup, created on first use; the head is the car whose
	 * request is in flight, and CarBindCallback removes it.
	 */
	List pendingCars;
	/**
	 * Cache from VIN to model name, kept across launches in a private preferences file.
	 */
	SharedPreferences prefs;
	
	private LayoutInflater inflater;
	private View.OnClickListener itemClickListener = new CarClickListener(this);

	public CarListAdapter(Context ctxt, LayoutInflater inflater, List carItems) {
		this.context = ctxt;
		this.inflater = inflater;
		cars = carItems;
		prefs = ctxt.getSharedPreferences(ctxt.getString(R.string.JSO_ATT_MODEL), Context.MODE_PRIVATE);
	}
	
	/**
	 * Builds but doesn't send the model request for one car; callers call send(), and the response
	 * goes to a new CarBindCallback on this adapter.
	 */
	final CarInfoRequest createTask(final VehicleBinding car) {
		CarInfoRequest request = new CarInfoRequest(context);
		request.setUserId(AppSettings.getUserId(context));
		request.setVin(car.getVin());
		request.setListCallback(new CarBindCallback(this));
		return request;
	}
	
	/**
	 * Only the call that finds the queue empty sends a request. Later cars wait and are sent one by
	 * one as each response arrives. Duplicates are rejected through VehicleBinding.equals.
	 */
	private void queueCarFetch(final VehicleBinding car) {
		boolean execute = false;
		if (pendingCars == null) {
			pendingCars = new ArrayList();
		}
		execute = pendingCars.isEmpty();
		if (!pendingCars.contains(car)) {
			pendingCars.add(car);
			if (execute)
				createTask(car).send();
		}
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new holder is made on each call but discarded when the row is recycled and its tagged
		// holder is reused.
		CarItemHolder holder = new CarItemHolder(this);
		if (view == null) {
			view = inflater.inflate(R.layout.item_choose_car_layout, null);
			holder.carImage = (CarImage) view.findViewById(R.id.car_icon);
			holder.container = (ViewGroup) view.findViewById(R.id.item_layout);
			holder.selectRadio = (RadioButton) view.findViewById(R.id.select_car_btn);
			holder.nameView = (TextView) view.findViewById(R.id.car_name);
			holder.typeView = (TextView) view.findViewById(R.id.car_type);
			holder.accountView = (TextView) view.findViewById(R.id.tv_acc_type);
			view.setTag(holder);
		} else {
			holder = (CarItemHolder) view.getTag();
		}
		
		final VehicleBinding car = (VehicleBinding) cars.get(position);
		
		holder.setRowBackground(position);
		
		holder.carImage.setImageUrl(car.getVin());
		holder.carImage.setLoadSize(1);
		// The image loads only once the view has been laid out with a width; before that only its
		// URL and size are set.
		if (holder.carImage.getWidth() != 0) {
			holder.carImage.prepareLoader();
			holder.carImage.loadImage();
		}
		
		holder.nameView.setText(car.getNickname());
		
		// An empty or missing cached model queues a fetch; queueCarFetch ignores a car already
		// queued, so repeated redraws while loading add no requests.
		String model = prefs.getString(car.getVin(), "");
		if (TextUtils.isEmpty(model)) {
			queueCarFetch(car);
			holder.typeView.setText(R.string.loading);
		} else {
			holder.typeView.setText(model);
		}
		
		// Binding type 1 gets the main-binding label and style; any other value is shown as a sub
		// binding.
		if (car.getBindingType() == 1) {
			holder.accountView.setText(context.getString(R.string.main_binding));
			holder.accountView.setBackgroundResource(R.drawable.round_corner_login);
		} else {
			holder.accountView.setText(context.getString(R.string.sub_binding));
			holder.accountView.setBackgroundResource(R.drawable.round_corner_login_clicked);
		}
        // Checked only for the car whose VIN equals the one saved by AppSettings.
        holder.selectRadio.setChecked(AppSettings.getVin(context).equals(car.getVin()));
        
        // The position tag lets the one shared CarClickListener find this row's car.
        holder.container.setTag(Integer.valueOf(position));
		holder.container.setOnClickListener(itemClickListener);

		return view;
	}
}
