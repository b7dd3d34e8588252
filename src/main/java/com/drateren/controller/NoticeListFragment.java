/*
 * Loads the doctors' notices through PatientManager and shows them in a SimpleAdapter. The request
 * is asynchronous: onCreateView returns the empty list at once, and the callback fills it, then
 * marks the shown notices read through PatientManager.
 */
package com.drateren.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.welsanex.pasm.R;
import com.drateren.business.DataHandler;
import com.drateren.business.PatientManager;
import com.drateren.controller.base.AbsBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Notice;

/**
 * The notices of the patient's doctors, newest first; showing them marks them read.
 */
public class NoticeListFragment extends AbsBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notices_patient, container, false);
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performBack();
			}
		});
		final ListView listView = (ListView) view.findViewById(R.id.lstView_notices);
		// Shown whenever the list has no rows, including while the request runs.
		listView.setEmptyView(view.findViewById(R.id.tv_null));
		PatientManager.getInstance().getNoticeList(new DataHandler<List<Notice>>() {
			@Override
			public void onData(int code, String reason, List<Notice> data) {
				// The answer may arrive after the fragment left its activity; the result is
				// dropped then.
				if (getActivity() == null) {
					return;
				}
				// Null data means failure; reason is shown as it is.
				if (data == null) {
					Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
					return;
				}
				// Each row map's keys must match the from array below, which binds them to the
				// row's three TextViews.
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Notice notice : data) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("name", notice.getDoctorName());
					row.put("content", notice.getContent());
					row.put("time", notice.getRecordCreateTime());
					rows.add(row);
				}
				listView.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.item_notice_patient,
						new String[] { "name", "content", "time" },
						new int[] { R.id.txt_doctorName, R.id.txt_content, R.id.txt_time }));
				// Only reached when the list was shown, so failed loads leave notices unread.
				PatientManager.getInstance().setNoticesRead(data);
			}
		});
		return view;
	}
}
