/*
 * Shows the locally saved push messages and lets the user select and delete them. On creation, any
 * text in Utils.logStringCache is parsed into a title and description, saved as JSON through
 * SharePrefenceUtil under a time key, and that key is appended to the private file messagerecord;
 * the cache is then emptied. getShareText reads the key file, turns each stored record into a row
 * map and hands the list to MessageAdapter, which keeps the same ArrayList. Edit mode, select-all
 * and delete change the row flags and the selectedlist/keylist pair, then rewrite the key file
 * without the deleted keys.
 */
package com.drateren.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.util.SharePrefenceUtil;
import com.drateren.util.Utils;
import com.drateren.util.formatStrings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity{
	
	TextView tv_deleteandcancle, tv_quanxuan, tv_delete, tv_nomsg;
	ImageView iv_back;
	LinearLayout menulayout;
	ListView listview;
	PopupWindow popupWindow;
	MessageAdapter messageadapter;
	Intent intent;
	View view_taglist;
	
	/**
	 * Rows shown on screen, each a map with time, title, content, tag, quanxuan and key.
	 * MessageAdapter keeps this same ArrayList, so a removal here shows after
	 * notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, String>> list;
	/**
	 * Row maps the user has checked. keylist holds their "time" values. Delete uses selectedlist
	 * to drop rows and keylist to rewrite the key file, so entries are added to and removed from
	 * both together.
	 */
	ArrayList<HashMap<String, String>> selectedlist;
	ArrayList<String> keylist;
	HashMap<String, String> map;
	
	String baidunews = "";
	
	/**
	 * savekey is the time string used both as the preferences key and as the record's time. CHOOSE
	 * is set to "ALL" by select-all.
	 */
	String savekey = "", title = "", content = "", CHOOSE = "";
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		
		SharePrefenceUtil.setTag(this, "nopush");
		
		init();
		
		// The cache is split on spaces and each piece on "=", so a value ends at its first space
		// or "=". For example, "title=Hi description=Sale now" gives title "Hi" and content
		// "Sale", and "now" is skipped. Names are matched with contains, so "subtitle=x" also sets
		// title.
		String logstringcache = Utils.logStringCache;
		if(logstringcache.length()>0){
			savekey = formatStrings.gettime();
			String[] arr = logstringcache.split(" ");
			for (int i = 0; i < arr.length; i++) {
				String[] deng = arr[i].split("=");
				if (deng.length < 2) continue;
				if (deng[0].contains("title")) {
					title = deng[1];
				}
				if (deng[0].contains("description")) {
					content = deng[1];
				}
			}
			
			// Nothing is saved unless a description was found, so a title alone is dropped. New
			// records start in normal mode (tag True) and unselected.
			if(!content.equals("")){
				try {
					JSONObject j = new JSONObject();
					j.put("time", savekey);
					j.put("title", title);
					j.put("content", content);
					j.put("tag", "True"); 
					j.put("quanxuan", "False");
					SharePrefenceUtil.setMytext(this, savekey, j + "");
					// The trailing "_" makes the file read as key_key_..., which getShareText and
					// delete split on "_".
					write(savekey+"_");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Emptied after use so that a later onCreate does not save the same message a second time.
		Utils.logStringCache = "";
		getShareText();
		
	}
	
	/**
	 * Rebuilds list from the key file, newest first. Keys are appended in save order, so walking
	 * the split array backwards puts the last saved message at the top. When the file is missing,
	 * read() returns null and the empty-message text is shown instead. A record that lacks any
	 * field makes getString throw, which ends the load at that record before an adapter is set.
	 */
	public void getShareText(){
		try {
			String msgkeys = read();
			if(msgkeys!=null && !msgkeys.equals("") && !msgkeys.equals("null")){
				String[] msgkey_arr = msgkeys.split("_");
				if(msgkey_arr.length>0){
					for (int i = msgkey_arr.length-1; i >= 0; i--) {
						String msg = SharePrefenceUtil.getMytext(this, msgkey_arr[i]);
						// A key with no stored record hides the list here. Once the loop has run,
						// setlistadatper below shows the list again.
						if(msg != null){
							JSONObject jsonobject = new JSONObject(msg);
							
							map = new HashMap<String, String>();
							map.put("time", jsonobject.getString("time"));
							map.put("title", jsonobject.getString("title"));
							map.put("content", jsonobject.getString("content"));
							map.put("tag", jsonobject.getString("tag"));
							map.put("quanxuan", jsonobject.getString("quanxuan"));
							// key is the file entry this row came from. For records saved by
							// onCreate it equals the row's time.
							map.put("key", msgkey_arr[i]);
							list.add(map);
							
						}else{
							tv_nomsg.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
						}
					}
										
					messageadapter = new MessageAdapter(list);
					
					setlistadatper();
				}
				
			}else{
				tv_nomsg.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs messageadapter to be built first. It swaps the empty-message text for the list.
	 */
	public void setlistadatper(){
		listview.setAdapter(messageadapter);
		tv_nomsg.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Creates the lists before getShareText fills them and routes the back, mode, select-all and
	 * delete clicks to this activity's onClick.
	 */
	private void init() {
		intent = getIntent();
		selectedlist = new ArrayList<HashMap<String, String>>();
		keylist = new ArrayList<String>();
		menulayout = (LinearLayout)findViewById(R.id.message_menu);
		list = new ArrayList<HashMap<String, String>>();
		iv_back = (ImageView) findViewById(R.id.back);
		tv_deleteandcancle = (TextView) findViewById(R.id.message_textview_deleteandcancle);
		listview = (ListView) findViewById(R.id.message_listview);
		tv_nomsg = (TextView)findViewById(R.id.ceshitextview);
		
		iv_back.setOnClickListener(this);		
		tv_deleteandcancle.setOnClickListener(this);
		
		tv_quanxuan = (TextView)findViewById(R.id.messagemenu_quanxuan);
		tv_delete = (TextView)findViewById(R.id.messagemenu_delete);
		
		tv_quanxuan.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		case R.id.message_textview_deleteandcancle:
			// The mode is read from the button's own text. While it shows 删除 the list is in normal
			// mode, and while it shows 取消 it is in edit mode.
			String deleteandcancle = tv_deleteandcancle.getText().toString().trim();
			if(deleteandcancle.contains("删除")){
				if(list.size()>0){
					for (int i = 0; i < list.size(); i++) {
						HashMap<String, String> map = list.get(i);
						// tag False makes getView show a checkbox on every row.
						map.put("tag", "False");
					}
					menulayout.setVisibility(View.VISIBLE);
					tv_deleteandcancle.setText("取消");
					messageadapter.notifyDataSetChanged();
				}else{
					toast("您还没有推送消息");
				}
				
				
			}else if(deleteandcancle.contains("取消")){
				// Cancel hides the checkboxes and clears the select-all flags. selectedlist and
				// keylist keep their entries until a delete or onStop.
				for (int i = 0; i < list.size(); i++) {
					HashMap<String, String> map = list.get(i);
					map.put("tag", "True");
					map.put("quanxuan", "False");
				}
				menulayout.setVisibility(View.GONE);
				tv_deleteandcancle.setText("删除");
				messageadapter.notifyDataSetChanged();
			}
			
			break;
		// Marks every row and adds those not yet selected to selectedlist and keylist, including
		// rows that are off screen.
		case R.id.messagemenu_quanxuan:
			
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, String> map = list.get(i);
				map.put("quanxuan", "True");
				if (!selectedlist.contains(map)) {
					selectedlist.add(map);
					keylist.add(map.get("time"));
				}
			}
			messageadapter.notifyDataSetChanged();
			CHOOSE = "ALL";

			break;
			
		case R.id.messagemenu_delete:
			if(selectedlist.size()>0){
				for (int i = 0; i < selectedlist.size(); i++) {
					// List.remove(Object) matches by HashMap equality, so a row is removed by its
					// contents.
					if(list.contains(selectedlist.get(i))){
						list.remove(selectedlist.get(i));
					}
				}
				
				menulayout.setVisibility(View.GONE);
				tv_deleteandcancle.setText("删除");
				// The selection is cleared and the remaining rows go back to normal mode before
				// the adapter redraws.
				selectedlist.clear();
				
				if(list.size()>0){
					for (int i = 0; i < list.size(); i++) {
						HashMap<String, String> map = list.get(i);
						map.put("tag", "True");
						map.put("quanxuan", "False");
					}
				}else{
					tv_nomsg.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
				
				
				messageadapter.notifyDataSetChanged();

				
				// strmap is used as an ordered set of the saved keys. keylist holds row "time" values,
				// which are the same strings used as keys when saving.
				String strkey = "";
				HashMap<String, String> strmap = new LinkedHashMap<String, String>();
				// For example, a file holding "a_b_c_" with keylist [b] splits to a, b, c (the
				// trailing empty piece is dropped), keeps a and c, and is written back as "a_c_".
				// If every key is removed, an empty string is written and the next load shows the
				// empty-message text.
				String[] arr = read().split("_");
				for (int i = 0; i < arr.length; i++) {
					strmap.put(arr[i], arr[i]);
				}
				
				
				for (int i = 0; i < keylist.size(); i++) {
					if(strmap.containsKey(keylist.get(i))&&strmap!=null){
						strmap.remove(keylist.get(i));
					}
				}
				// write() appends, so the old file must be deleted before the remaining keys are
				// written back, in their saved order.
				File file = new File(getFilesDir(), "messagerecord");
				file.delete();
				keylist.clear();
				Iterator<Map.Entry<String, String>> iterator = strmap.entrySet().iterator();
				while(iterator.hasNext()){
					Map.Entry<String, String> s = iterator.next();
					strkey += s.getValue()+"_";
				}
				
				// Only the key file changes here. The JSON stored under a deleted key is not
				// removed by this branch, but it is no longer loaded because its key is gone.
				write(strkey);

			}else{
				toast("请选中删除项");
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
		// Selection tracking is dropped when the screen is no longer visible, but rows keep their
		// tag and quanxuan flags.
		super.onStop();
		selectedlist.clear();
		keylist.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		
	}
	
	/* 工具方法开始 */

	private String read() {
		// Reads the whole key file in one call, using available() as the byte count of the local
		// file. Bytes are decoded with the platform default charset. Any failure, including a file
		// that does not exist yet, returns null.
		String s = null;
		try {
			FileInputStream inputStream = openFileInput("messagerecord");
			byte[] b = new byte[inputStream.available()];
			inputStream.read(b);
			inputStream.close();
			s = new String(b);
		} catch (Exception e) {

		}
		return s;
	}

	/**
	 * Appends to messagerecord, creating it if needed. Failures are swallowed, so a lost write
	 * only shows up later as a missing key.
	 */
	private void write(String content) {
		try {
			FileOutputStream fos = openFileOutput("messagerecord",
					Context.MODE_APPEND);
			fos.write(content.getBytes());
			fos.close();
		} catch (Exception e) {

		}
	}

	/* 工具方法结束 */
	
	class MessageAdapter extends BaseAdapter{
		/**
		 * The same ArrayList as the activity's list field, since the constructor stores the
		 * reference it is given.
		 */
		ArrayList<HashMap<String, String>> list;
		public MessageAdapter(ArrayList<HashMap<String, String>> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they shift when rows above are deleted.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Holder holder;
			// Each row view is inflated once and then reused through the Holder kept in its tag.
			if(convertView == null){
				holder = new Holder();
				convertView = getLayoutInflater().inflate(R.layout.message_listview_item, null);
				holder.time = (TextView)convertView.findViewById(R.id.messageitem_textview_time);
				holder.title = (TextView)convertView.findViewById(R.id.messageitem_textview_title);
				holder.content = (TextView)convertView.findViewById(R.id.messageitem_textview_content);
				holder.checkbox = (CheckBox)convertView.findViewById(R.id.messageitem_checkbox);
				
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			if(list.size()>0){
				final HashMap<String, String> map = list.get(position); 

				// tag True is normal mode. The checkbox is hidden and unchecked so that a recycled
				// view carries no stale tick.
				if("True".equals(map.get("tag"))){
					holder.checkbox.setVisibility(View.GONE);
					holder.checkbox.setChecked(false);
				}else{
					holder.checkbox.setVisibility(View.VISIBLE);
					// A recycled view shows this row's selection; the old listener is removed first
					// so the row it showed before stays as selected.
					holder.checkbox.setOnCheckedChangeListener(null);
					holder.checkbox.setChecked(selectedlist.contains(map));
					
					// The listener is set before the select-all setChecked(true) below; select-all
					// has already recorded those rows in selectedlist and keylist.
					holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Checking adds the row to both lists. Unchecking removes the map and
							// any keylist entry equal to this row's time.
							if(isChecked){
								selectedlist.add(map);
								keylist.add(map.get("time"));
							}else{
								if(selectedlist.size()>0 && selectedlist.contains(map)){
									selectedlist.remove(map);
								}
								
								if(keylist.size()>0){
									String thetime = map.get("time");
									for (int i = 0; i < keylist.size(); i++) {
										if(thetime.equals(keylist.get(i))){
											keylist.remove(i);
										}
									}
								}
								
							}
						}
					});
					
				}
				
				// Select-all forces the box on, whatever it was just set to from selectedlist.
				if("True".equals(map.get("quanxuan"))){
					holder.checkbox.setChecked(true);
				}
				
				String mytitle = map.get("title");
				String mycontent = map.get("content");
				holder.time.setText(map.get("time"));
				// Title and content drop their first and last characters when they are at least
				// three long, so "[abc]" shows as "abc" while "ab" is shown unchanged.
				if(mytitle.length()>=3){
					holder.title.setText(mytitle.substring(1, mytitle.length()-1));	
				}else{
					holder.title.setText(mytitle);
				}
				if(mycontent.length()>=3){
					holder.content.setText(mycontent.substring(1, mycontent.length()-1));
				}else{
					holder.content.setText(mycontent);
				}
				
			}
			return convertView;
		}
		
		
	/**
	 * Caches the four child views of one row layout.
	 */
	class Holder{
		TextView time, title, content;
		CheckBox checkbox;
	}
	
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}
}
