/*
 * Binds doctors to rows of the A-Z list. The caller sorts the list; getView only compares each
 * doctor's index letter with the one before to decide whether the row shows the letter header.
 * Avatars load through the ImageLoader and options passed in, and every view part is set on each
 * bind because rows are recycled.
 */
package com.drateren.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import model.Doctor;

/**
 * Rows of the A-Z doctor list (already sorted by index letter): the letter heads the first row
 * of its group; released doctors are marked.
 */
public class AtozAdapterPatient extends BaseAdapter {
	private final Context context;
	/**
	 * Held by reference; order must already group equal letters, since only neighbours are
	 * compared.
	 */
	private final List<Doctor> doctors;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;

	public AtozAdapterPatient(Context context, List<Doctor> doctors, ImageLoader imageLoader,
			DisplayImageOptions options) {
		this.context = context;
		this.doctors = doctors;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public int getCount() {
		return doctors.size();
	}

	@Override
	public Object getItem(int position) {
		return doctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent but not attached, so the XML layout parameters apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_simple_user_patient,
					parent, false);
		}
		Doctor doctor = doctors.get(position);
		String alpha = doctor.getUserInfo().getAlpha();
		TextView alphaTxt = (TextView) convertView.findViewById(R.id.txt_alpha);
		alphaTxt.setText(alpha);
		// For letters A, A, B the header shows on rows 0 and 2 and is hidden on row 1.
		boolean first = position == 0
				|| !alpha.equals(doctors.get(position - 1).getUserInfo().getAlpha());
		// GONE rather than INVISIBLE so rows without a header take no space; it is set both ways
		// because recycled views keep the old state.
		alphaTxt.setVisibility(first ? View.VISIBLE : View.GONE);

		ImageView head = (ImageView) convertView.findViewById(R.id.imgView_head);
		if (doctor.getAvatar() == null) {
			// Cancelling stops a pending load for the row's previous doctor from landing in this
			// recycled view.
			imageLoader.cancelDisplayTask(head);
			head.setImageResource(R.drawable.docor_male_default);
		} else {
			imageLoader.displayImage(doctor.getAvatar(), head, options);
		}
		((TextView) convertView.findViewById(R.id.txt_name)).setText(doctor.getDoctorName());
		((TextView) convertView.findViewById(R.id.txt_department)).setText(
				doctor.getHospitalName() + "  " + doctor.getDepartmentName());
		// The tag shows only when the relation status string equals "4"; any other value or null
		// hides it.
		convertView.findViewById(R.id.txt_tag).setVisibility(
				"4".equals(doctor.getDoctorRelationStatus()) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
