/*
 * Shows one doctor's profile, fetched from the network with the "doctorid" extra, plus a call
 * button. onCreate runs init first, because the request reads getintent, which init sets. It then
 * starts the request through startThread and records "GETDOCTORINFO" in pendingRequest. showOnPost
 * checks that marker and clears it so the result is handled once. It then fills the text views,
 * the round avatar and the resume web view from the first result row.
 */
package com.drateren.ui.activity.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.drateren.network.Presistence;
import com.drateren.presistence.doctorrecord.DoctorRecordInfoAction;
import com.drateren.presistence.doctorrecord.DoctorRecordInfoModule;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.ImageLoaderUtil;
import com.drateren.util.PlusAndMinusUtil;
import com.drateren.util.Utils;
import com.drateren.wiget.CircleDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import com.drateren.statics.IConstants;

public class DoctorInfoActivity extends BaseActivity{
	TextView name;
	TextView goodat;
	TextView jobtitle;
	WebView description;
	DoctorRecordInfoAction doctorrecordinfoaction;
	DoctorRecordInfoModule doctorrecordinfomodule;
	/**
	 * Empty means no result is waiting to be handled; it is set to "GETDOCTORINFO" after the fetch
	 * starts and cleared again in showOnPost.
	 */
	String pendingRequest="";
	TextView hospitalname;//医院名称
	TextView medicaltitle;//医疗职称
	String docname;
	String username;
	String roomid;
	String productid;
	LinearLayout count;
	Bitmap bm;
	ImageView dochead;
	Intent getintent;
	ImageLoader imageLoader;
	LinearLayout scoreLineLayout;
	ImageView iv_call;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctorinfomation);
		init();
		// getintent is assigned in init, so this line depends on init having run; the doctor id
		// comes from the "doctorid" extra, with "-1" as the second argument.
		doctorrecordinfoaction=new DoctorRecordInfoAction(IConstants.DeviceID,"-1",getintent.getStringExtra("doctorid"));
		doctorrecordinfomodule=new DoctorRecordInfoModule();
 		Presistence presistence = new Presistence(this);
		startThread(doctorrecordinfoaction, doctorrecordinfomodule, presistence);
		pendingRequest="GETDOCTORINFO";
	}
	
	private void init() {
		imageLoader = ImageLoader.getInstance();
		// The shared ImageLoader singleton is configured with defaults before any displayImage
		// call in showOnPost.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		getintent=getIntent();
		scoreLineLayout = (LinearLayout) findViewById(R.id.ll_score);
		// The score row is hidden only when the caller passed From = "DetailsActivity"; a missing
		// extra leaves it visible. The null check runs first, so equals is never called on null.
		if (getintent.getStringExtra("From") != null
				&& getintent.getStringExtra("From").equals("DetailsActivity")) {
			scoreLineLayout.setVisibility(View.GONE);
		} else {
			scoreLineLayout.setVisibility(View.VISIBLE);
		}
		dochead=(ImageView) findViewById(R.id.doctorinfo_imageview_dochead);
		name=(TextView) findViewById(R.id.docinfo_textview_docname);
		jobtitle=(TextView) findViewById(R.id.docinfo_textview_zhichen);
		goodat=(TextView) findViewById(R.id.docinfo_textview_goodat);
		description=(WebView) findViewById(R.id.docinfo_textview_discription);
		hospitalname=(TextView) findViewById(R.id.docinfo_textview_hospitalname);
		medicaltitle=(TextView) findViewById(R.id.docinfo_textview_medicaltitle);
		
		iv_call=(ImageView) findViewById(R.id.img_call);
		iv_call.setOnClickListener(this);
		
		Utils.setScore(this);
		
		PlusAndMinusUtil p=new PlusAndMinusUtil();
		p.getScorenum(this, 2500, "2500", "2500", "2300", 0, "200");
	}

	@Override
	public void onClick(View v) {
		
		// Only the call icon is handled. ACTION_CALL places the call directly instead of opening
		// the dialer, which needs the CALL_PHONE permission.
		if (v == iv_call) {
			Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000-000-000"));
			startActivity(i);
		}
	}
	@Override
	public void showOnPost() {
		super.showOnPost();
		if(pendingRequest.equals("GETDOCTORINFO"))
		{
			// The marker is cleared before the success check, so a failed response is not handled
			// a second time either.
			pendingRequest="";
			// On failure handleErrorMessage reports the error, and the views keep whatever the
			// layout gave them.
			if(!isSuccess(doctorrecordinfomodule))
			{
				handleErrorMessage(doctorrecordinfomodule);
				return;
			}
			// Only the first row is read.
			ArrayList<HashMap<String, Object>> list=this.doctorrecordinfomodule.list;
			docname=(String) list.get(0).get("DoctorName");
			name.setText(docname);
			jobtitle.setText((String)list.get(0).get("JobTitle"));
			String docskill=(String)list.get(0).get("Skill");
			// The skill line is set only for a non-null, non-empty value and is prefixed with the
			// goodat string; otherwise the view keeps its layout text.
			if(docskill!=null && !docskill.equals(""))
			{
				goodat.setText(getResources().getString(R.string.goodat)+docskill);
			}
			
			medicaltitle.setText((String) list.get(0).get("MedicalJobTitle"));
			String resume=(String)list.get(0).get("Resume");
			// The hospital name comes from the "hospitalName" extra, which
			// ExpertEonsultationActivity sends, not from the response.
			hospitalname.setText(getIntent().getStringExtra("hospitalName"));
			String path=(String)list.get(0).get("Avatar");
			
			//获取网络图片
			imageLoader.displayImage(path, dochead, ImageLoaderUtil.doctorHeadOptions, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String s, View view) {
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
				}

				@SuppressWarnings("deprecation")
				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					dochead.setImageDrawable(new CircleDrawable(bitmap));
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
			// The resume text is rendered into the WebView through Utils.loadingWeb.
			Utils.loadingWeb(description,resume);
            }
	}
	@Override
	public void onBackClick(View view) {
		finish();
	}
}
