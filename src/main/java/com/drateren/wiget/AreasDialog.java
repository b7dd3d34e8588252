/*
 * Shows a bottom-anchored dialog with three linked wheels for picking a province, a city and a
 * district from the given Province list. A province change rebuilds the city and district wheels
 * from that province's first city. A city change rebuilds the district wheel from the current
 * province. The chosen indices are kept in the static provinceValue, cityValue and districtValue
 * fields for the caller to read once the OK image calls the static listener. Because all state is
 * static, each creatAlertDialog call resets and overwrites what the previous dialog left there.
 */
package com.drateren.wiget;

import android.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.welsanex.pasm.R;
import com.drateren.moudle.City;
import com.drateren.moudle.District;
import com.drateren.moudle.Province;
import com.drateren.statics.IConstants;
import com.drateren.timeselector.CityWheelAdapter;
import com.drateren.timeselector.DistrictWheelAdapter;
import com.drateren.timeselector.OnWheelChangedListener;
import com.drateren.timeselector.ProvinceWheelAdapter;
import com.drateren.timeselector.WheelView;
import com.drateren.ui.activity.mainactivity.BaseActivity;

import java.util.ArrayList;

public class AreasDialog {
	static Button btn_shut;
	private static BaseActivity context;
	public static WheelView wv_province;
	public static WheelView wv_city;
	public static WheelView wv_district;
	public static int provinceValue;
	public static int cityValue;
	public static int districtValue;
	/**
	 * Set through setOnAlertDialogOklistener and shared by every dialog this class builds; the OK
	 * handler calls it without a null check, so it must be set before OK is tapped.
	 */
	static OnAlertDialogOkListener listenr;

	public static AlertDialog creatAlertDialog(BaseActivity cx, final ArrayList<Province> provinces) {
		context = cx;
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		// show() runs before the window is configured so that the view set on the window below
		// replaces the default alert layout created when the dialog is first shown.
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawableResource(R.color.transparent);
		// The view is inflated with no parent, so the layout's root attributes come only from the
		// dialog window it is placed in.
		View view = LayoutInflater.from(context).inflate(R.layout.area_dialog, null);
		// The wheels and listeners are wired before the view goes into the window, so the dialog
		// appears already filled.
		intit(dlg, view, provinces);
		window.setContentView(view);
		return dlg;
	}

	private static void intit(final AlertDialog dialog, View view, final ArrayList<Province> provinces) {
		wv_province = (WheelView) view.findViewById(R.id.hour);
		wv_city = (WheelView) view.findViewById(R.id.min);
		wv_district = (WheelView) view.findViewById(R.id.way);
		// wheels start at the first entry, so the selection does too
		provinceValue = 0;
		cityValue = 0;
		districtValue = 0;
		// Smaller screens get text size 35 on all three wheels, others get 45, so the wheels
		// always share one size.
		if (IConstants.isMinDisplay(context)) {
			wv_province.TEXT_SIZE = 35;
			wv_city.TEXT_SIZE = 35;
			wv_district.TEXT_SIZE = 35;
		} else {
			wv_province.TEXT_SIZE = 45;
			wv_city.TEXT_SIZE = 45;
			wv_district.TEXT_SIZE = 45;
		}
		wv_province.setAdapter(new ProvinceWheelAdapter(provinces));
		wv_province.setCyclic(false);
		wv_province.setCurrentItem(0);
		// Requires a non-empty provinces list whose first province has at least one city;
		// otherwise get(0) throws IndexOutOfBoundsException here or on the district line below.
		wv_city.setAdapter(new CityWheelAdapter(provinces.get(0).getCityList()));
		wv_city.setCyclic(false);
		wv_city.setCurrentItem(0);

		wv_district.setCyclic(false);
		wv_district.setAdapter(new DistrictWheelAdapter(provinces.get(0).getCityList().get(0).getDistrictList()));
		wv_city.setCurrentItem(0);
		OnWheelChangedListener provinceListner = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only the province index is stored here; cityValue and districtValue keep
				// whatever the other listeners last wrote.
				provinceValue = newValue;
				// When the chosen province has cities, the city wheel shows them starting at index
				// 0, and the district wheel follows that first city.
				if (provinces.get(newValue).getCityList().size() != 0) {
					wv_city.setAdapter(new CityWheelAdapter(provinces.get(newValue).getCityList()));
					wv_city.setCurrentItem(0);
					Log.i("hz", "has city");
					if (provinces.get(newValue).getCityList().get(0).getDistrictList().size() != 0) {
						wv_district.setAdapter(new DistrictWheelAdapter(provinces.get(newValue).getCityList().get(0).getDistrictList()));
						wv_district.setCurrentItem(0);
					} else {
						// The first city has no districts, so the district wheel gets one
						// placeholder entry carrying that city's name and never stays empty.
						ArrayList<District> array = new ArrayList<District>();
						District district = new District();
						district.setDistrictName(provinces.get(newValue).getCityList().get(0).getCityName());
						array.add(district);
						wv_district.setAdapter(new DistrictWheelAdapter(array));
						wv_district.setCurrentItem(0);
					}

				} else {
					// With no cities, both lower wheels get one placeholder each named after the
					// province; for example, picking such a province at index 3 shows its name on
					// all three wheels.
					Log.i("hz", "no city");
					ArrayList<City> array = new ArrayList<City>();
					City city = new City();
					city.setCityName(provinces.get(newValue).getProvinceName());
					array.add(city);
					wv_city.setAdapter(new CityWheelAdapter(array));
					wv_city.setCurrentItem(0);
					ArrayList<District> disArray = new ArrayList<District>();
					District district = new District();
					district.setDistrictName(provinces.get(newValue).getProvinceName());
					disArray.add(district);
					wv_district.setAdapter(new DistrictWheelAdapter(disArray));
					wv_district.setCurrentItem(0);

				}
			}

		};
		OnWheelChangedListener cityListner = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				cityValue = newValue;
				// The city index is resolved against provinceValue, so this relies on the province
				// listener having already recorded the current province.
				if (provinces.get(provinceValue).getCityList().get(newValue).getDistrictList().size() != 0) {
					wv_district.setAdapter(new DistrictWheelAdapter(provinces.get(provinceValue).getCityList().get(newValue).getDistrictList()));
					wv_district.setCurrentItem(0);
					Log.i("hz", "has district");
				} else {
					Log.i("hz", "no district");
					// A city with no districts gets one placeholder district named after the city,
					// as in the province listener.
					ArrayList<District> array = new ArrayList<District>();
					District district = new District();
					district.setDistrictName(provinces.get(provinceValue).getCityList().get(newValue).getCityName());
					array.add(district);
					wv_district.setAdapter(new DistrictWheelAdapter(array));
					wv_district.setCurrentItem(0);

				}
			}

		};
		OnWheelChangedListener districtListner = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				districtValue = newValue;

			}

		};
		wv_province.addChangingListener(provinceListner);
		wv_city.addChangingListener(cityListner);
		wv_district.addChangingListener(districtListner);
		ImageView sure = (ImageView) view.findViewById(R.id.area_sure);
		sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is closed before the listener runs, so the listener sees the final
				// wheel indices in the static fields.
				dialog.dismiss();
				listenr.handleOkClick();
			}
		});

	}

	public static void setOnAlertDialogOklistener(OnAlertDialogOkListener l) {
		listenr = l;
	}

}
