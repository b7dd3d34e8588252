/*
 * Shows a centred dialog whose text view shows the given content, with a button that dismisses it.
 * No result or listener is involved; the returned dialog is already showing.
 */
package com.drateren.wiget;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.ui.activity.mainactivity.BaseActivity;

public class HealthyAssessmentDialog {
	static Button btn_shut;
	private static BaseActivity context;

	public static AlertDialog creatAlertDialog(BaseActivity cx, String content) {
		context = cx;
		// Declared final so the close button's click handler can dismiss this same dialog.
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);
		View view = LayoutInflater.from(cx).inflate(R.layout.registe_agreement, null);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		// With null content the text view keeps the text defined in the layout.
		if (content != null) {
			tv.setText(content);
		}
		window.setContentView(view);
		Button shut = (Button) view.findViewById(R.id.shut);
		shut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}

		});
		return dlg;
	}
}
