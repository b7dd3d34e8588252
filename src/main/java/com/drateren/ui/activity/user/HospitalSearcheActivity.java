/*
 * Searches hospitals as the user types. Each text change sends a name query for page "1" with size
 * "10", without a progress dialog, and clearing the box empties the list instead. showOnPost turns
 * the reply into two parallel lists, names in ary and IDs in hospitalIDlist, and shows the names.
 * Tapping a row returns that name and ID with result code 2. The back key and the back button
 * return empty strings with the same code.
 */
package com.drateren.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.welsanex.pasm.R;
import com.drateren.network.Presistence;
import com.drateren.presistence.register.GetInstitutionListByNameAction;
import com.drateren.presistence.register.GetInstitutionListByNameModule;
import com.drateren.ui.activity.mainactivity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 输入医院时的模糊搜索界面
 * */
public class HospitalSearcheActivity extends BaseActivity {

	EditText edittext;
	ListView listview;
	GetInstitutionListByNameModule getinstitutionlistbynamemodule;
	/**
	 * Index-aligned with ary, so list position i gives both the name and the ID of one hospital.
	 */
	ArrayList<String> hospitalIDlist = new ArrayList<String>();
	String[] ary;
	ImageView defaultImg;
	/**
	 * Holds the latest request so that the next keystroke can cancel it before starting another.
	 */
	Presistence presistence;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospitalsearche);
		init();
	}
	
	private void init() {
		getinstitutionlistbynamemodule = new GetInstitutionListByNameModule();
		defaultImg = (ImageView) findViewById(R.id.iv_showhos);
		edittext = (EditText) findViewById(R.id.edittext);
		listview = (ListView) findViewById(R.id.listview);

		edittext.addTextChangedListener(mTextWatcher);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.putExtra("hospitalname", ary[position]);
				intent.putExtra("hospitalid", hospitalIDlist.get(position));
				// Code 2 is also used by backresult, so the caller tells a selection from a back
				// press by the empty values.
				setResult(2, intent);
				finish();
			}
		});
	}
	
	public void backresult() {
		Intent intent = new Intent();
		intent.putExtra("hospitalname", "");
		intent.putExtra("hospitalid", "");
		setResult(2, intent);
		finish();
	}

	@Override
	public void showOnPost() {
		if (getinstitutionlistbynamemodule.isReturn) {
			getinstitutionlistbynamemodule.isReturn = false;
			if (isSuccess(getinstitutionlistbynamemodule)) {
				ArrayList<HashMap<String, String>> list = getinstitutionlistbynamemodule.list;
				// A null list leaves the current rows as they are. Only an empty list shows the
				// default image.
				if (list != null) {

					if (list.size() > 0) {
						listview.setVisibility(View.VISIBLE);
						defaultImg.setVisibility(View.GONE);

						// Emptied before refilling so that IDs stay at the same index as the names
						// written into the new ary.
						hospitalIDlist.clear();
						ary = new String[list.size()];
						for (int i = 0; i < list.size(); i++) {
							HashMap<String, String> map = list.get(i);
							// A missing key still adds a null entry, which keeps both lists the
							// same length.
							String institutionname = map.get("InstitutionName");
							String institutionid = map.get("InstitutionID");
							ary[i] = institutionname;
							hospitalIDlist.add(institutionid);
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								this, R.layout.autocompletetext, ary);
						Log.i("hz", "setAdapter   ary.size-->" + ary.length);
						listview.setAdapter(adapter);
					} else {
						clearAdapter();
						defaultImg.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}

				}
			} else {
				handleErrorMessage(getinstitutionlistbynamemodule);
			}
		}
		super.showOnPost();
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String keyword = s.toString();
			Log.i("hz", keyword);
			if (!keyword.equals("")) {
				getInstitutionListByName(keyword);
			} else {
				clearAdapter();
			}
		}
	};

	private void clearAdapter() {
		// Sets ary and hospitalIDlist to empty together, so a tap cannot read names or IDs from an
		// earlier search.
		ary = new String[] {};
		hospitalIDlist.clear();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.autocompletetext, ary);
		Log.i("hz", "setAdapter   ary.size-->" + ary.length);
		listview.setAdapter(adapter);
	}

	private void getInstitutionListByName(String ins) {
		if (presistence != null) {
			// The new query is started only when isCancelled() reports true after cancel.
			// Otherwise this keystroke sends no request.
			presistence.cancel(true);
			if (presistence.isCancelled()) {
				presistence = new Presistence(this);
				GetInstitutionListByNameAction getinstitutionlistbynameaction = new GetInstitutionListByNameAction(
						ins, "1", "10");
				startNoDialogThread(getinstitutionlistbynameaction,
						getinstitutionlistbynamemodule, presistence);
			}
		} else {
			presistence = new Presistence(this);
			GetInstitutionListByNameAction getinstitutionlistbynameaction = new GetInstitutionListByNameAction(
					ins, "1", "10");
			startNoDialogThread(getinstitutionlistbynameaction,
					getinstitutionlistbynamemodule, presistence);
		}
	}

	@Override
	protected void onDestroy() {
		ary = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is taken here so that the caller always gets a result through backresult.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backresult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackClick(View view) {
		backresult();
	}
}
