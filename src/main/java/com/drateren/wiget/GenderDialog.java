/*
 * Shows a bottom-anchored dialog with a non-cyclic wheel holding two fixed labels. Tapping finish
 * writes the selected label into the caller's TextView, stores its index as the view's tag,
 * cancels the dialog and calls the static listener. Text size depends on the display: 35 on small
 * screens, 55 otherwise.
 */
package com.drateren.wiget;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.statics.IConstants;
import com.drateren.timeselector.TextWheelAdapter;
import com.drateren.timeselector.WheelView;
import com.drateren.ui.activity.mainactivity.BaseActivity;

/**
 * 性别dialog
 *
 */
public class GenderDialog {
	private static BaseActivity context;
	public static WheelView wv_number;
	static TextView tv_finish;
	static OnAlertDialogOkListener listenr;

	public static AlertDialog creatAlertDialog(BaseActivity cx, final TextView tv) {
		context = cx;
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawableResource(R.color.transparent);
		View view = LayoutInflater.from(context).inflate(R.layout.genderdialog, null);
		init(dlg, view, tv);
		window.setContentView(view);
		return dlg;
	}

	private static void init(final AlertDialog dialog, View view, final TextView tv ) {
		// The wheel position maps straight onto this array, so only index 0 or 1 can come back.
		final String[] NumberStr = new String[] { "男","女" };
		wv_number = (WheelView) view.findViewById(R.id.number);
		if (IConstants.isMinDisplay(context)) {
			wv_number.TEXT_SIZE = 35;
		} else {
			wv_number.TEXT_SIZE = 55;
		}
		wv_number.setCyclic(false);
		wv_number.setAdapter(new TextWheelAdapter(NumberStr));
		tv_finish = (TextView) view.findViewById(R.id.drink_liquor_finish);
		tv_finish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int position=wv_number.getCurrentItem();
				tv.setText(NumberStr[wv_number.getCurrentItem()]);
				// The index is boxed into an Integer tag so callers can read the choice without
				// parsing the label.
				tv.setTag(position);
				dialog.cancel();
				// Called without a null check, so a listener must be set through
				// setOnAlertDialogOklistener before finish is tapped.
				listenr.handleOkClick();
			}
		});
	}

	public static void setOnAlertDialogOklistener(OnAlertDialogOkListener l) {
		listenr = l;
	}
}
