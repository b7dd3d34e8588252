/*
 * Lists the current account's shared sub-accounts and lets the user add one, open one to view it,
 * or delete one with a long press. Each onResume creates a fresh list module and starts a fetch.
 * showOnPost builds a new adapter from the reply and sizes the ListView to fit its rows. A long
 * press opens a confirm dialog; tapping it records the row position and sends a delete request.
 * When the server reports success, showOnPost removes that row from the local list.
 */
package com.drateren.ui.activity.mainactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.adapter.ShareAdapter;
import com.drateren.moudle.Share;
import com.drateren.network.Presistence;
import com.drateren.presistence.share.DeleteAction;
import com.drateren.presistence.share.DeleteModule;
import com.drateren.presistence.share.GetSubAccountListAction;
import com.drateren.presistence.share.GetSubAccountListModule;
import com.drateren.statics.IConstants;

import java.util.List;

public class ShareActivity extends BaseActivity implements  AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	TextView tv_add;
	GetSubAccountListModule getsubaccountlistmodule;
	ListView listview;
	/**
	 * Hold the values of the row last tapped, which onItemClick copies into the intent for
	 * FamilyShareActivity.
	 */
	String username="",subaccount="",relationtype="",password="",subaccount2="";
	List<Share> list;
	ShareAdapter adapter;
	/**
	 * Row index recorded when a delete is confirmed; showOnPost uses it to drop that row from
	 * list, so it must still index the same list the adapter wraps.
	 */
	int cancelposition;
	DeleteModule deletemodule;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		init();
	}
	private void init(){
		deletemodule = new DeleteModule();
		tv_add = (TextView)findViewById(R.id.tv_add_family);
		listview = (ListView)findViewById(R.id.listview);
		tv_add.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_family:
			Intent intent = new Intent(ShareActivity.this,FamilyShareActivity.class);
			intent.putExtra("from","addbutton");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		// A new module on every resume, so the list shown is always replaced by the latest reply.
		getsubaccountlistmodule = new GetSubAccountListModule();
		getList();
		super.onResume();
	}
	@Override
	public void onBackClick(View view) {
		finish();
	}
	@Override
	public void showOnPost() {
		if(getsubaccountlistmodule.isReturn){
			getsubaccountlistmodule.isReturn = false;
			if(isSuccess(getsubaccountlistmodule)){
				list = getsubaccountlistmodule.list;
				if(list!=null){
					adapter = new ShareAdapter(this, list);
					listview.setAdapter(adapter);
					// Sets the ListView height from its rows so that every row gets room; this is
					// repeated after a delete because the row count has changed.
					IConstants.setListViewHeightBasedOnChildren(listview);
				}
			}else{
				handleErrorMessage(getsubaccountlistmodule);
			}
		}
		// Both modules are checked on every showOnPost call, and each flag is reset on its own, so
		// one call can handle a list reply, a delete reply, or both.
		if(deletemodule.isReturn){
			deletemodule.isReturn = false;
			if(isSuccess(deletemodule)){
				// The row is removed from the same list the adapter wraps, so notifyDataSetChanged
				// redraws it without building a new adapter.
				list.remove(cancelposition);
				adapter.notifyDataSetChanged();
				IConstants.setListViewHeightBasedOnChildren(listview);
			}else{
				handleErrorMessage(deletemodule);
			}
		}
		super.showOnPost();
	}
	private void getList(){
		GetSubAccountListAction getsubaccountlist;
		getsubaccountlist = new GetSubAccountListAction(getUserInfo().getUserID(), getUserInfo().getLoginToken());
		Presistence presistence = new Presistence(this);
		startNoDialogThread(getsubaccountlist, getsubaccountlistmodule, presistence);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String relationname = "";
		username = list.get(position).getAccountName();
		subaccount = list.get(position).getSubAccount();
		String contactPhone1 = list.get(position).getContactPhone1();
		String contactPhone2 = list.get(position).getContactPhone2();
		relationtype = list.get(position).getRelationType();
		password = list.get(position).getPassword();
		// Maps relation codes "1" to "4" to display labels; any other code leaves the label empty.
		// The label, not the code, goes into the intent.
		if(relationtype.equals("1")){
			relationname = "子女";
		}else if(relationtype.equals("2")){
			relationname = "配偶";
		}else if(relationtype.equals("3")){
			relationname = "父母";
		}else if(relationtype.equals("4")){
			relationname = "其他";
		}
		Intent intent = new Intent(ShareActivity.this,FamilyShareActivity.class);
		intent.putExtra("from","listviewitem");
		intent.putExtra("subaccount", subaccount);
		intent.putExtra("contactPhone1", contactPhone1);
		intent.putExtra("contactPhone2", contactPhone2);
		intent.putExtra("username", username);
		intent.putExtra("relationtype", relationname);
		intent.putExtra("password", password);
		startActivity(intent);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final String subaccount = list.get(position).getSubAccount();
		createDialog(position,subaccount);
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}
	/**
	 * The custom layout is set on the window after show(), so it replaces the default alert
	 * content. subaccount is the sub-account to delete.
	 */
	public AlertDialog createDialog(final int position,final String subaccount) {
		final AlertDialog dlg = new AlertDialog.Builder(ShareActivity.this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);
		View view = LayoutInflater.from(this).inflate(R.layout.delete_dialog, null);
		window.setContentView(view);
		TextView t = (TextView) view.findViewById(R.id.textview);
		t.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is recorded only when the user confirms; closing the dialog without
				// confirming leaves the previous value.
				cancelposition = position;
				deleteSubAccount(subaccount);
				dlg.dismiss(); 
			}
		});
		return dlg;
	}
	private void deleteSubAccount(String subaccount){
		DeleteAction deleteaction = new DeleteAction(getUserInfo().getUserID(), getUserInfo().getLoginToken(), subaccount);
		Presistence presistence = new Presistence(this);
		// The result arrives through deletemodule.isReturn in showOnPost.
		startThread(deleteaction, deletemodule, presistence);
	}
}
