/*
 * Form for adding or editing a family sub-account. The "from" intent extra picks the mode:
 * "addbutton" leaves the form empty, and "listviewitem" prefills it and keeps the sub-account for
 * editing. Save runs check, maps the relation label to an id and sends either CreateFamilyAction
 * or EditAction through startThread with its module. showOnPost then uses each module's isReturn
 * flag to find which request answered, shows the message and finishes on success, or passes the
 * module to handleErrorMessage. A successful create also stores the returned cf under
 * FAMILYACCOUNT.
 */
package com.drateren.ui.activity.mainactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welsanex.pasm.R;
import com.drateren.network.Presistence;
import com.drateren.presistence.share.CreateFamilyAction;
import com.drateren.presistence.share.CreateFamilyModule;
import com.drateren.presistence.share.EditAction;
import com.drateren.presistence.share.EditModule;
import com.drateren.util.SharePrefenceUtil;
import com.drateren.wiget.ArrayDialog;

import java.util.ArrayList;
import java.util.List;

public class FamilyShareActivity extends BaseActivity {

	EditText et_name, et_tel1, et_tel2, et_pwd;
	TextView et_relation;
	TextView tv_save;

	/**
	 * setFamilyValue turns these labels into ids "1" to "4" in this order.
	 */
	List<String> relationList;

	CreateFamilyModule createfamilymodule;
	EditModule edtimodule;

	// 家庭账号子账号
	String subaccount = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.familyshareactivity);
		init();
	}

	private void init() {
		createfamilymodule = new CreateFamilyModule();
		edtimodule = new EditModule();

		et_name = (EditText) findViewById(R.id.name);
		et_tel1 = (EditText) findViewById(R.id.tel1);
		et_tel2 = (EditText) findViewById(R.id.tel2);
		et_relation = (TextView) findViewById(R.id.Relationship);
		et_pwd = (EditText) findViewById(R.id.password);

		tv_save = (TextView) findViewById(R.id.tv_save);

		tv_save.setOnClickListener(this);
		et_relation.setOnClickListener(this);

		initRelationData();

		String from = getIntent().getStringExtra("from");
		if ("addbutton".equals(from)) {
			// 新增家庭账号
		} else if ("listviewitem".equals(from)) {
			// 从列表项跳转为修改，tv_save显示为“修  改”，并取得子账号
			tv_save.setText("修     改");
			subaccount = getIntent().getStringExtra("subaccount");

			et_name.setText(getIntent().getStringExtra("username"));
			et_tel1.setText(getIntent().getStringExtra("contactPhone1"));
			et_tel2.setText(getIntent().getStringExtra("contactPhone2"));
			et_relation.setText(getIntent().getStringExtra("relationtype"));
			et_pwd.setText(getIntent().getStringExtra("password"));
		}
	}

	private void initRelationData() {
		relationList = new ArrayList<String>();
		relationList.add("子女");
		relationList.add("配偶");
		relationList.add("父母");
		relationList.add("其他");
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.Relationship:
			ArrayDialog.creatAlertDialog(this,et_relation, "家庭关系", relationList);
			break;
		case R.id.tv_save:
			if (check()) {
				setFamilyValue();
			}
			break;
		}
	}

	@Override
	public void showOnPost() {
		// 添加家庭账号的回调
		if (createfamilymodule.isReturn) {
			// The flag is cleared before handling, so a later showOnPost for the other request
			// does not run this branch again.
			createfamilymodule.isReturn = false;
			if (isSuccess(createfamilymodule)) {
				toast(createfamilymodule.message);

				SharePrefenceUtil su = new SharePrefenceUtil(this, SharePrefenceUtil.FAMILYACCOUNT);
				su.saveObject(SharePrefenceUtil.FAMILYACCOUNT,
						createfamilymodule.cf);
				finish();
			} else {

				handleErrorMessage(createfamilymodule);
			}
		}
		if (edtimodule.isReturn) {
			edtimodule.isReturn = false;
			if (isSuccess(edtimodule)) {
				toast(edtimodule.message);
				finish();
			} else {
				handleErrorMessage(edtimodule);
			}
		}
		// super closes the progress dialog opened by startThread.
		super.showOnPost();
	}

	private void setFamilyValue() {
		String relationid = "";
		String from = getIntent().getStringExtra("from");
		String name = et_name.getText().toString();
		String relation = et_relation.getText().toString();
		String pwd = et_pwd.getText().toString();
		String ContactPhone1 = et_tel1.getText().toString();
		String ContactPhone2 = et_tel2.getText().toString();

		// A label outside the four leaves relationid empty; check only ensures the relation text
		// is not empty.
		if (relation.equals("子女")) {
			relationid = "1";
		} else if (relation.equals("配偶")) {
			relationid = "2";
		} else if (relation.equals("父母")) {
			relationid = "3";
		} else if (relation.equals("其他")) {
			relationid = "4";
		}

		// The screen must be started with a "from" extra; if it is neither value, no request is
		// sent.
		if (from.equals("addbutton"))
			createFamily(name, relationid, pwd, ContactPhone1, ContactPhone2);
		else if (from.equals("listviewitem"))
			changeFamilyNum(subaccount, name, relationid, pwd, ContactPhone1,
					ContactPhone2);
	}

	/**
	 * Rules: the name must be non-empty and at least 2 characters, and a relation must be chosen.
	 * If tel1 has fewer than 11 characters, tel2 must have 11 or more. The password must be at
	 * least 6 characters either way.
	 */
	private boolean check() {
		String name = et_name.getText().toString();
		String relation = et_relation.getText().toString();
		String pwd = et_pwd.getText().toString();
		String tel1 = et_tel1.getText().toString();
		String tel2 = et_tel2.getText().toString();

		if (name.equals("")) {
			toast(getString(R.string.name_can_not_null));
			return false;
		} else if (name.length() < 2) {
			toast(getString(R.string.tip_name_no_less_two));
			return false;
		} else if (relation.equals("")) {
			toast(getString(R.string.relation_not_null));
			return false;
		} else if (!tel1.equals("") && tel1.length() >= 11) {
			if (pwd.isEmpty()||pwd.length()<6) {
				toast(getString(R.string.password_not_less_six));
				return false;
			}
		} else if (tel2.equals("") || tel2.length() < 11) {
			toast(getString(R.string.tip_phone_no_less_eleven));
			return false;
		} else if (pwd.length() < 6) {
			toast(getString(R.string.password_not_less_six));
			return false;
		}
		return true;
	}

	private void createFamily(String accountName, String relationType,
			String password, String ContactPhone1, String ContactPhone2) {
		// The user id and login token come from the stored login info, so the user must be logged
		// in before saving.
		CreateFamilyAction createfamilyaction = new CreateFamilyAction(
				getUserInfo().getUserID(), getUserInfo().getLoginToken(),
				accountName, relationType, password, ContactPhone1,
				ContactPhone2);

		Presistence presistence = new Presistence(this);
		startThread(createfamilyaction, createfamilymodule, presistence);
	}

	private void changeFamilyNum(String subaccount, String accountName,
			String relationType, String password, String ContactPhone1,
			String ContactPhone2) {
		EditAction editaction = new EditAction(getUserInfo().getUserID(),
				getUserInfo().getLoginToken(), subaccount, accountName,
				relationType, password, ContactPhone1, ContactPhone2);

		Presistence presistence = new Presistence(this);
		startThread(editaction, edtimodule, presistence);

	}

	public void onBackClick(View view) {
		finish();
	}
}
