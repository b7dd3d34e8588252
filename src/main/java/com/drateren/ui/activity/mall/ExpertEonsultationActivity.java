/*
 * Lists doctors page by page from the network and opens DoctorInfoActivity for a tapped doctor.
 * doctorRecord and the footer image each build a new action and module for page numpage and start
 * them with startThread. showOnPost appends the returned page to mylist, which DoctorAdapter
 * renders: it creates the adapter for the first page and refreshes it for later ones. A page
 * shorter than pagesize hides the footer. The address row opens LejianAddressActivity.
 */
package com.drateren.ui.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drateren.moudle.DoctorDetail;
import com.drateren.network.Presistence;
import com.drateren.presistence.doctorrecord.DoctorRecordAction;
import com.drateren.presistence.doctorrecord.DoctorRecordModule;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.Utils;
import com.drateren.wiget.CircleBitmapDisplayer;

import java.util.ArrayList;

public class ExpertEonsultationActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	DoctorRecordAction doctorrecordaction;
	DoctorRecordModule doctorrecordmodule;
	DoctorAdapter doctorAdapter;
	ListView doctor_list;
	/**
	 * The page number starts at 1 and is incremented before each next-page request.
	 */
	int numpage = 1;
	int pagesize = 10;
	String path;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	View footView;
	Presistence presistence;
	/**
	 * Holds every page loaded so far. The adapter reads it directly, so list row positions match
	 * indexes here.
	 */
	ArrayList<DoctorDetail> mylist=new ArrayList<DoctorDetail>();
	RelativeLayout rl_address;
	TextView tv_tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experteonsultationactivity);
		init();
		doctorRecord();
	}

	private void init() {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Avatars are cached in memory and on disk and drawn round by CircleBitmapDisplayer.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
		doctor_list=(ListView) findViewById(R.id.listview);
		doctor_list.setOnItemClickListener(this);
		footView=LayoutInflater.from(this).inflate(R.layout.doctorview_list_next, null);
		// The footer is added before any adapter is set; older Android versions require
		// addFooterView to come before setAdapter.
		doctor_list.addFooterView(footView);
		ImageView im=(ImageView) footView.findViewById(R.id.doctorview_imageview_next);
		im.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The footer image advances numpage and fetches without checking whether the
				// previous page was short, unlike the row tap in onItemClick.
				numpage++;
				doctorrecordaction = new DoctorRecordAction(IConstants.DeviceID, numpage, pagesize);
				doctorrecordmodule = new DoctorRecordModule();
				presistence = new Presistence(ExpertEonsultationActivity.this);
				startThread(doctorrecordaction, doctorrecordmodule, presistence);
			}
		});

		tv_tel=(TextView) findViewById(R.id.tel);
		// LinkMovementMethod makes links inside the phone text tappable.
		tv_tel.setMovementMethod(LinkMovementMethod.getInstance());
		
		rl_address=(RelativeLayout) findViewById(R.id.address_lejian);
		rl_address.setOnClickListener(this);
		Utils.setScore(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.address_lejian)
		{
			Intent intent=new Intent();
			intent.setClass(this, LejianAddressActivity.class);
			startActivity(intent);
		}
	}
	
	private void doctorRecord()
	{
		doctorrecordaction = new DoctorRecordAction(IConstants.DeviceID, numpage, pagesize);
		doctorrecordmodule = new DoctorRecordModule();
		presistence = new Presistence(this);
		startThread(doctorrecordaction, doctorrecordmodule, presistence);
	}
	@Override
	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row's position equals mylist.size(). Tapping it loads the next page, as its
		// image does, or warns that this is the last page when the previous response was shorter
		// than pagesize.
		if(position==mylist.size())
		{
			// numpage is incremented before the size check, so it also grows when no request
			// follows.
			numpage++;
			// This reads the list from the most recent response, which is the last page fetched.
			if(doctorrecordmodule.list.size()<pagesize)
			{
				toast("最末页");
			}else
			{
				doctorRecord();
			}
		}else
		{
			// No header rows are added, so position indexes mylist directly.
			String doctorid=mylist.get(position).getDoctorID();
		    Intent  toinfo=new Intent(ExpertEonsultationActivity.this,DoctorInfoActivity.class);
		    toinfo.putExtra("hospitalName", mylist.get(position).getHospitalName());
		    // The position is sent as an int extra.
		    toinfo.putExtra("position", position);
		    toinfo.putExtra("doctorid", doctorid);
		    startActivity(toinfo);
		}	
	}
	@Override
	public void showOnPost() {
		// isReturn is cleared first, so each response is appended only once even if showOnPost
		// runs again.
		if (doctorrecordmodule.isReturn) {
			doctorrecordmodule.isReturn = false;
			if (isSuccess(doctorrecordmodule)) {
				ArrayList<DoctorDetail> list=this.doctorrecordmodule.list;
				// With pagesize 10, a 7-row response hides the footer, while a full 10-row
				// response keeps it for the next page.
				if(list.size()<pagesize)
				{
					footView.setVisibility(View.GONE);
				}
				// The first page creates and sets the adapter; later pages append to mylist and
				// only notify the existing adapter.
				if(mylist.size()==0)
				{
					for(int i=0;i<list.size();i++)
					{
						mylist.add(list.get(i));
					}
					doctorAdapter=new DoctorAdapter();
					doctor_list.setAdapter(doctorAdapter);
					// The list height is recomputed after every change, because the item count
					// changed.
					IConstants.setListViewHeightBasedOnChildren(doctor_list);
				}else
				{
					for(int i=0;i<list.size();i++)
					{
						mylist.add(list.get(i));
					}
					doctorAdapter.notifyDataSetChanged();
					IConstants.setListViewHeightBasedOnChildren(doctor_list);
				}
	        } else {
	            handleErrorMessage(doctorrecordmodule);
	        }
		}
		// The base handling runs after this, whether or not a response was pending.
		super.showOnPost();
	}
	class DoctorAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mylist.size();
		}

		@Override
		public Object getItem(int position) {
			return mylist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * One holder field is shared by all getView calls and is reassigned on each call.
		 */
		Holder holder;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A row is inflated only when there is no recycled view; a recycled row reuses the
			// holder stored in its tag.
			if(convertView==null)
			{
				holder=new Holder();
				convertView=getLayoutInflater().inflate(R.layout.doctorrecord_listview_item, null);
				holder.im=(ImageView) convertView.findViewById(R.id.doctor_imageview);
				holder.name=(TextView) convertView.findViewById(R.id.doctor_textview_name);
				holder.jobtitle=(TextView) convertView.findViewById(R.id.doctor_textview_jobtitle);
				holder.goodat=(TextView) convertView.findViewById(R.id.doctor_textview_goodat);
				holder.hospital=(TextView) convertView.findViewById(R.id.hospital_name);
				convertView.setTag(holder);
			}else
			{
				holder=(Holder) convertView.getTag();
			}
			holder.name.setText(mylist.get(position).getDoctorName());
			holder.jobtitle.setText(mylist.get(position).getJobTitle());
			String docgoodat=mylist.get(position).getSkill();
			holder.hospital.setText(mylist.get(position).getHospitalName());
			holder.goodat.setText(getResources().getString(R.string.goodat)+docgoodat);
			// path is an activity field and is overwritten for each row drawn.
			path=mylist.get(position).getAvatar();
			imageLoader.displayImage(path, holder.im, options);
			return convertView;
		}	
		class Holder {
			ImageView im;
			TextView name;
			TextView goodat;
			TextView jobtitle;
			TextView hospital;
		}
	}
}
