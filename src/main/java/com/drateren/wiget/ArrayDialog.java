/*
 * Shows a bottom-anchored dialog with a title and one string wheel over the given list. The
 * wheel's selection listener keeps the static currentStr and choosePosition fields up to date.
 * Tapping finish copies currentStr into the caller's TextView, notifies the optional static
 * listener and cancels the dialog.
 */
package com.drateren.wiget;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.ui.activity.mainactivity.BaseActivity;

import java.util.List;

public class ArrayDialog {
	public static StringWheelView wv_number;
	private static BaseActivity context;
	static TextView tv_finish;
	static OnAlertDialogOkListener listenr;
	static TextView tv_title;
	static String currentStr;
	public static int choosePosition;

	public static AlertDialog creatAlertDialog(BaseActivity cx, final TextView tv, String title, List<String> list) {
		context = cx;
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawableResource(R.color.transparent);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_array, null);
		init(dlg, view, tv,title,list);
		window.setContentView(view);
		return dlg;
	}

	private static void init(final AlertDialog dialog, View view, final TextView tv,String title,List<String> list) {
		wv_number = (StringWheelView) view.findViewById(R.id.number);


		// The list must not be empty; the first item is preselected so tapping finish without
		// scrolling writes list.get(0) at position 0.
		currentStr = list.get(0);
		choosePosition = 0;
		wv_number.setItems(list);
		wv_number.setOnWheelViewListener(new StringWheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				super.onSelected(selectedIndex, item);
				currentStr = item;
				choosePosition = selectedIndex;
			}
		});
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(title);
		tv_finish = (TextView) view.findViewById(R.id.finish);
		tv_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(currentStr);
				// The listener is optional here, so finish works even if none was set.
				if (listenr != null)
					listenr.handleOkClick();
				// The dialog is cancelled only after the text and the listener have seen the
				// chosen value.
				dialog.cancel();
			}
		});
	}

	public static void setOnAlertDialogOklistener(OnAlertDialogOkListener l) {
		listenr = l;
	}
}
