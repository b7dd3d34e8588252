/*
 * Shows a bottom-anchored dialog holding a non-cyclic wheel of seven fixed condition names.
 * creatAlertDialog shows the dialog first, then init builds the wheel and wires the finish tap,
 * and then the inflated view replaces the window content. On that tap, the chosen name goes into
 * the caller's TextView, its index becomes that view's tag, and the dialog is cancelled.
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
 * 疾病选择对话框
 */
public class PostDialog {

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
		View view = LayoutInflater.from(context).inflate(R.layout.postdialog,
				null);
		init(alertDialog, view, tv);
		window.setContentView(view);

		return alertDialog;

	}

	private static void init(final AlertDialog dialog, View view,
			final TextView tv) {
		final String[] NumberStr = {"冠心病", "高血糖", "高血压", "高血脂", "心肌梗赛", "心衰", "粥样动脉硬化" };
		wv_number = (WheelView) view.findViewById(R.id.number);
		// 35 when IConstants.isMinDisplay(context) is true, otherwise 55.
		wv_number.TEXT_SIZE = IConstants.isMinDisplay(context) ? 35 : 55;
		wv_number.setCyclic(false);
		wv_number.setAdapter(new TextWheelAdapter(NumberStr));

		tv_finish = (TextView) view.findViewById(R.id.drink_liquor_finish);
		tv_finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the static wheel field, so this is the wheel from the latest
				// creatAlertDialog call. Example: index 2 sets the third name as text and the
				// Integer 2 as tag.
				int position = wv_number.getCurrentItem();
				
				tv.setText(NumberStr[wv_number.getCurrentItem()]);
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
