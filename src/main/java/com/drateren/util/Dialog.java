/*
 * Static helpers for the app's pop-ups: one loading indicator kept in a static ProgressDialog and
 * started or stopped from anywhere, and three notice dialogs built from the
 * popwindow_dialog_notify layout, each closed by its right button. The notice dialogs are created
 * anew per call and are not stored, so nothing else can close them.
 */
package com.drateren.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsanex.pasm.R;

public class Dialog {

	private Context context;
	private int theme_lib_bufferDialog;
	
	/**
	 * Shared by every caller; it lives until stopProgressDialog clears it.
	 */
	public static ProgressDialog progressDialog = null;
	
	public Dialog(Context context, int theme_lib_bufferDialog) {
		this.context = context;
		this.theme_lib_bufferDialog= theme_lib_bufferDialog;
	}

	/**
	 * 等待框，相当于loding框
	 * 
	 * @param context
	 */
	public static void startProgressDialog(Context context) {
		
		// Created only when none exists, so a second start reshows the existing one, built with
		// the first caller's context, instead of making another.
		if(progressDialog == null) {
			progressDialog = ProgressDialog.createDialog(context);
	        progressDialog.setMessage("努力加载中...");
		}

        progressDialog.show();
		
	}
	
	public static void stopProgressDialog() {
		if(progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes the next start build a fresh dialog.
			progressDialog = null;
		}
	}
	
	
	/**
	 * 显示通知弹出框 
	 * 
	 * @param context
	 * @param btnText  传null为默认的按钮文字
	 */
	public static void showDialog(Context context,CharSequence content, String btnText){
		final android.app.Dialog dialog = new android.app.Dialog(context,R.style.MyDialog); 
		
		View view = View.inflate(context,R.layout.popwindow_dialog_notify,null);		
		
		TextView textView = (TextView) view.findViewById(R.id.txt_content);	
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(context.getResources().getColor(R.color.font434343));
		
		Button btn = (Button)view.findViewById(R.id.btn_right);
		// A null btnText keeps the layout's default button text.
		if(null != btnText){
			btn.setText(btnText);
		}
		
		textView.setText(content);
		dialog.setContentView(view);	
		dialog.show();
		// The captured final dialog is what the button dismisses.
		view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
				}				
			}		
		});
	}
	
	/**
	 * 显示通知弹出框 只有一个确认按钮
	 * 
	 * @param context
	 * @param resID  内容文字的资源ID
	 * @param btnTextColor  按钮文字颜色
	 */
	public static void showDialog(Context context,int resID, int btnTextColor){
		
		final android.app.Dialog dialog = new android.app.Dialog(context,R.style.MyDialog); 
		
		View view = View.inflate(context,R.layout.popwindow_dialog_notify,null);		
		
		TextView textView = (TextView) view.findViewById(R.id.txt_content);	
		
		Button btn = (Button)view.findViewById(R.id.btn_right);
		// btnTextColor is a colour value, not a resource id, since setTextColor takes the colour
		// itself.
		btn.setTextColor(btnTextColor);
		
		// The int overload of setText looks up a string resource, so resID must name one.
		textView.setText(resID);
		dialog.setContentView(view);	
		dialog.show();
		view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
				}				
			}		
		});
	}	
	
	/**
	 * 显示通知弹出框 带有icon
	 * 
	 * @param context
	 * @param btnText  传null为默认的按钮文字
	 */
	public static void showDialogIcon(Context context,CharSequence content, String btnText,int resid){
		final android.app.Dialog dialog = new android.app.Dialog(context,R.style.MyDialog); 
		
		View view = View.inflate(context,R.layout.popwindow_dialog_notify,null);		
		
		TextView textView = (TextView) view.findViewById(R.id.txt_content);	
		ImageView imgview_icon = (ImageView)view.findViewById(R.id.imgview_icon);
		// The icon view is made visible and filled here; the text is left-aligned, unlike the
		// centred text of showDialog.
		imgview_icon.setVisibility(View.VISIBLE);
		imgview_icon.setImageResource(resid);
		
		textView.setTextSize(18);
		textView.setGravity(Gravity.LEFT);
		textView.setTextColor(context.getResources().getColor(R.color.font434343));
		
		Button btn = (Button)view.findViewById(R.id.btn_right);
		if(null != btnText){
			btn.setText(btnText);
		}
		
		textView.setText(content);
		dialog.setContentView(view);	
		dialog.show();
		view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
				}				
			}		
		});
	}
	
}
