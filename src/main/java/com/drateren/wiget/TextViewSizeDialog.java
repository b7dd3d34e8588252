/*
 * Shows a centered dialog of five text-size rows plus a cancel view. Tapping a row saves that
 * row's string resource, font1 through font5, under the key chattextsize in the textviewsize
 * preferences. It then dismisses the dialog and sets the five check markers so only the tapped
 * row's marker is visible. Cancel only dismisses, leaving the stored value unchanged. The markers
 * are static fields that each creatAlertDialog call reassigns, and setVisible reads them.
 */
package com.drateren.wiget;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.SharePrefenceUtil;
import com.drateren.util.Utils;

public class TextViewSizeDialog {

	private static BaseActivity context;
	/**
	 * Check markers beside the five rows. They are assigned before setVisible can run, because the
	 * row listeners are attached only after these lookups.
	 */
	static TextView small_right, normal_right, big_right, huge_right,
			outsize_right;

	public static AlertDialog creatAlertDialog(BaseActivity cx) {

		context = cx;

		final SharePrefenceUtil sp = new SharePrefenceUtil(context,
				"textviewsize");
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(context).create();
		final AlertDialog dlg = alertDialog;
		// The dialog is shown before its window content is set, so the inflated view replaces the
		// layout AlertDialog installs when first shown.
		dlg.show();
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);
		View view = LayoutInflater.from(cx).inflate(
				R.layout.textviewsizechange, null);
		window.setContentView(view);

		TextView small = (TextView) view.findViewById(R.id.tv_small);
		TextView normal = (TextView) view.findViewById(R.id.tv_normal);
		TextView big = (TextView) view.findViewById(R.id.tv_big);
		TextView huge = (TextView) view.findViewById(R.id.tv_huge);
		TextView outsize = (TextView) view.findViewById(R.id.tv_outsize);
		TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);

		RelativeLayout rl_small = (RelativeLayout) view
				.findViewById(R.id.rl_small);
		RelativeLayout rl_normal = (RelativeLayout) view
				.findViewById(R.id.rl_normal);
		RelativeLayout rl_big = (RelativeLayout) view.findViewById(R.id.rl_big);
		RelativeLayout rl_huge = (RelativeLayout) view
				.findViewById(R.id.rl_huge);
		RelativeLayout rl_outsize = (RelativeLayout) view
				.findViewById(R.id.rl_outsize);

		small_right = (TextView) view.findViewById(R.id.small_right);
		normal_right = (TextView) view.findViewById(R.id.normal_right);
		big_right = (TextView) view.findViewById(R.id.big_right);
		huge_right = (TextView) view.findViewById(R.id.huge_right);
		outsize_right = (TextView) view.findViewById(R.id.outsize_right);

		// Receives all five markers before any row can be tapped, along with the same context used
		// for the preferences.
		Utils.textRightVisible(context, small_right, normal_right, big_right,
				huge_right, outsize_right);

		rl_small.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: tapping the first row writes the font1 string and leaves only
				// small_right visible; the other rows follow the same pattern with their own
				// resource and marker.
				sp.saveString("chattextsize",
						context.getResources().getString(R.string.font1));

				dlg.dismiss();
				setVisible(View.VISIBLE, View.GONE, View.GONE, View.GONE,
						View.GONE);
			}
		});
		rl_normal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sp.saveString("chattextsize",
						context.getResources().getString(R.string.font2));

				dlg.dismiss();
				setVisible(View.GONE, View.VISIBLE, View.GONE, View.GONE,
						View.GONE);
			}
		});
		rl_big.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sp.saveString("chattextsize",
						context.getResources().getString(R.string.font3));
				dlg.dismiss();
				setVisible(View.GONE, View.GONE, View.VISIBLE, View.GONE,
						View.GONE);
			}
		});
		rl_huge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sp.saveString("chattextsize",
						context.getResources().getString(R.string.font4));
				dlg.dismiss();
				setVisible(View.GONE, View.GONE, View.GONE, View.VISIBLE,
						View.GONE);
			}
		});
		rl_outsize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sp.saveString("chattextsize",
						context.getResources().getString(R.string.font5));
				dlg.dismiss();
				setVisible(View.GONE, View.GONE, View.GONE, View.GONE,
						View.VISIBLE);
			}
		});
		// Closes without writing preferences or changing marker visibility.
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		return alertDialog;
	}

	/**
	 * Takes one View visibility constant per marker, in row order from small to outsize; callers
	 * pass VISIBLE once and GONE four times.
	 */
	private static void setVisible(int small, int normal, int big, int huge,
			int outsize) {
		small_right.setVisibility(small);
		normal_right.setVisibility(normal);
		big_right.setVisibility(big);
		huge_right.setVisibility(huge);
		outsize_right.setVisibility(outsize);
	}

}
