/*
 * Shows a bottom-anchored dialog with a non-cyclic wheel of four fixed relation names and writes
 * the choice into the caller's TextView. creatAlertDialog shows the dialog, init fills the wheel
 * and wires the sure view, and the inflated view is set as window content only after show(), so it
 * replaces the layout the dialog installs when first shown. The wheel and context are static and
 * are replaced on each call.
 */
package com.drateren.wiget;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.statics.IConstants;
import com.drateren.timeselector.TextWheelAdapter;
import com.drateren.timeselector.WheelView;
import com.drateren.ui.activity.mainactivity.BaseActivity;

/**
 * 关系选择对话框
 */
public class RalationDialog {

	private static BaseActivity context;
	static TextView tv_finish;
	public static WheelView wv_number;
	static OnAlertDialogOkListener listenr;

	public static AlertDialog creatAlertDialog(BaseActivity cx,
			final TextView tv) {
		context = cx;
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawableResource(R.color.transparent);
		View view = LayoutInflater.from(context).inflate(
				R.layout.relationdialog, null);
		init(alertDialog, view, tv);
		window.setContentView(view);

		return alertDialog;

	}

	private static void init(final AlertDialog dialog, View view,
			final TextView tv) {
		final String[] relationstr = { "配偶", "父母", "子女", "其他" };
		wv_number = (WheelView) view.findViewById(R.id.number);
		wv_number.TEXT_SIZE = IConstants.isMinDisplay(context) ? 35 : 55;
		wv_number.setCyclic(false);
		wv_number.setAdapter(new TextWheelAdapter(relationstr));
		TextView re = (TextView) view.findViewById(R.id.sure);
		
		re.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = wv_number.getCurrentItem();
				// The index from getCurrentItem picks the name, and the same index is stored as
				// the tag; for index 3 the text is the fourth name and the tag is the Integer 3.
				tv.setText(relationstr[position]);
				tv.setTag(position);
				dialog.cancel();
			}
		});
	}

	public static void setOnAlertDialogOklistener(
			OnAlertDialogOkListener listener) {
		listenr = listener;
	}
}
