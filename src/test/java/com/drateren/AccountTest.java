/*
 * Drives the account screens end to end under Robolectric. Each test opens activities, types into
 * views by id, clicks, and waits for asynchronous results. It then checks toasts, dialogs, started
 * intents and the user records that BackendServer holds. The static helpers below wrap view lookup
 * by id and the latest-dialog and latest-popup queries; open, waitFor, settle, login, nextStarted,
 * lastToast and dialogWith come from AppTest.
 */
package com.drateren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drateren.application.AppContext;
import com.drateren.ui.activity.mainactivity.MainActivity;
import com.drateren.ui.activity.mainactivity.UserInfoActivity;
import com.drateren.ui.activity.setting.ChangePasswordActivity;
import com.drateren.ui.activity.setting.IdentifyGetMobileActivity;
import com.drateren.ui.activity.setting.IdentifyMobileActivity;
import com.drateren.ui.activity.setting.PwdProtectActivity;
import com.drateren.ui.activity.setting.SetUpActivity;
import com.drateren.timeselector.RegisterYMDSelecter;
import com.drateren.ui.activity.user.GetPasswordActivity;
import com.drateren.ui.activity.user.HospitalSearcheActivity;
import com.drateren.ui.activity.user.RegisterActivity;
import com.drateren.ui.activity.user.pwdforget.ForgetPwdActivity;
import com.drateren.ui.activity.user.pwdforget.RegisterByProtectionActivity;
import com.drateren.util.MD5;
import com.drateren.util.SharePrefenceUtil;
import com.drateren.wiget.ArrayDialog;
import com.drateren.wiget.AreasDialog;
import com.welsanex.pasm.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stub.backend.BackendServer;

/** Register, reset a password, profile; change the password and the login phone, password protection. */
public class AccountTest extends AppTest {
	/**
	 * NEW must have no account when a test starts, since the register tests create it; OTHER logs
	 * in with PASSWORD and starts without password protection.
	 */
	static final String NEW = "13900000009", OTHER = "13800000002";

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The latest popup window recorded for the application; it is null until one has shown, which
	 * pickQuestion checks first.
	 */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a row until its popup of questions opens (the list arrives late), then picks item i. */
	static void pickQuestion(Activity a, int row, int i) {
		// The click sits inside the wait, so a tap made before the data land is simply repeated;
		// performItemClick then passes i as both position and id.
		waitFor(() -> {
			click(a, row);
			return popup() != null && popup().isShowing();
		});
		((ListView) popup().getContentView().findViewById(R.id.dataListView)).performItemClick(null, i, i);
	}

	/** Taps a row once the screen's data have landed and waits for the new dialog that holds the view id. */
	static Dialog openDialog(Activity a, int row, int id) {
		settle();
		// The dialog reported before the tap is kept, so the wait can tell a new dialog from a
		// stale one that is still reported as the latest.
		Dialog before = dialog();
		click(a, row);
		waitFor(() -> dialog() != before && dialog().isShowing() && dialog().findViewById(id) != null);
		return dialog();
	}

	/** Logs in through the login screen; true when it let the user in. */
	static boolean logsIn(String phone, String password) {
		return login(phone, password).isFinishing();
	}

	/** The page of the reset screen's pager that holds the view id. */
	static View page(Activity a, int id) {
		// Returns null when no page holds the id, so a caller's next lookup fails if the pager has
		// not built that page.
		ViewGroup pager = (ViewGroup) a.findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).findViewById(id) != null)
				return pager.getChildAt(i);
		return null;
	}

	@Test
	public void registerWithSmsCodeLogsInAndOpensProfile() {
		RegisterActivity a = open(RegisterActivity.class);
		type(a, R.id.reg_edittext_account, NEW);
		click(a, R.id.reg_button_checkcode);
		// Waits for both the code BackendServer issued and the screen's toast, so the form is not
		// filled before the send request returns.
		waitFor(() -> BackendServer.lastSmsCode(NEW) != null && lastToast() != null);
		type(a, R.id.reg_edittext_checkcode, BackendServer.lastSmsCode(NEW));
		type(a, R.id.reg_edittext_password, "abcdef");
		type(a, R.id.edt_newPwd_confirm, "abcdef");
		click(a, R.id.cb_agreement);
		click(a, R.id.reg_button_registion);
		// Registration finishes this screen and starts the profile screen; that started intent is
		// then opened as a real activity to check the phone row.
		waitFor(a::isFinishing);
		Intent profile = nextStarted();
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(BackendServer.user(NEW).getString("UserID"), BackendServer.tokenOwner(storedToken()));
		assertEquals(NEW, text(open(UserInfoActivity.class, profile).getWindow().getDecorView(), R.id.tv_tel));
		// Both the stored preference and the in-memory patient hold the MD5 digest of the typed
		// password rather than the text itself.
		assertEquals(MD5.md5("abcdef"), new SharePrefenceUtil(a, "mypassword").getString("pwd"));
		assertEquals(MD5.md5("abcdef"), AppContext.getInstance().getPatient().getPassword());
	}

	@Test
	public void registerRefusesMismatchedPasswordAndWrongCode() {
		RegisterActivity a = open(RegisterActivity.class);
		type(a, R.id.reg_edittext_account, NEW);
		type(a, R.id.reg_edittext_checkcode, "000000");
		type(a, R.id.reg_edittext_password, "abcdef");
		type(a, R.id.edt_newPwd_confirm, "abcdeg");
		click(a, R.id.cb_agreement);
		click(a, R.id.reg_button_registion);
		// The mismatch is caught on the device, so its toast is already there right after the
		// click, with no wait.
		assertEquals(a.getString(R.string.pwd_not_same), lastToast());
		type(a, R.id.edt_newPwd_confirm, "abcdef");
		click(a, R.id.reg_button_registion);
		// With matching passwords the request reaches BackendServer, which refuses the made-up
		// code; the wait ends on the resulting error toast.
		waitFor(() -> "验证码错误或已失效".equals(lastToast()));
		assertFalse(a.isFinishing());
		assertEquals(null, BackendServer.user(NEW));
	}

	/** After a code, the "get again" dialog offers the skip to registering with security questions. */
	@Test
	public void registerWithSecurityQuestionsLogsIn() throws Exception {
		RegisterActivity r = open(RegisterActivity.class);
		type(r, R.id.reg_edittext_account, NEW);
		click(r, R.id.reg_button_checkcode);
		// The button turns into a countdown once a code is sent, and the test waits for that
		// before touching the counter.
		waitFor(() -> text(r.getWindow().getDecorView(), R.id.reg_button_checkcode).endsWith("秒后重新发送"));
		java.lang.reflect.Field second = RegisterActivity.class.getDeclaredField("second");
		second.setAccessible(true);
		second.setInt(r, 0); // skip the 59-second count-down
		// Reflection reaches the private counter; this wait confirms the button switched back to
		// its resend text.
		waitFor(() -> "重新获取".equals(text(r.getWindow().getDecorView(), R.id.reg_button_checkcode)));
		// The second tap opens a dialog whose OK starts registration by security questions,
		// carrying the phone number as the "phone" extra.
		click(r, R.id.reg_button_checkcode);
		dialog().findViewById(R.id.ok).performClick();
		Intent skip = nextStarted();
		assertEquals(NEW, skip.getStringExtra("phone"));

		RegisterByProtectionActivity a = open(RegisterByProtectionActivity.class, skip);
		// Position 1 in the first question list is stored as question id "2", as the later
		// assertion checks.
		pickQuestion(a, R.id.layout_spiner, 1);
		pickQuestion(a, R.id.layout_spiner_q2, 1);
		type(a, R.id.edt_a1, "19500101");
		type(a, R.id.edt_a2, "19620815");
		type(a, R.id.edt_newPwd, "abcdef");
		type(a, R.id.edt_newPwd_confirm, "abcdef");
		// The agreement link opens a disclaimer dialog, which is closed before the checkbox is
		// ticked.
		click(a, R.id.agreement);
		assertEquals(a.getString(R.string.mianze), text(dialog().getWindow().getDecorView(), R.id.tv));
		dialog().findViewById(R.id.shut).performClick();
		click(a, R.id.cb_agreement);
		click(a, R.id.btn_login);
		waitFor(a::isFinishing);
		assertEquals(UserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("2", BackendServer.user(NEW).getString("SecurityQuestion1"));
		// Answers are stored as MD5 digests of the typed text.
		assertEquals(MD5.md5("19620815"), BackendServer.user(NEW).getString("SecurityAnswer2"));
		assertTrue(logsIn(NEW, "abcdef"));
	}

	@Test
	public void resetPasswordBySmsCode() {
		ForgetPwdActivity a = open(ForgetPwdActivity.class);
		// The reset screen holds several pages; the SMS form is found as the page that contains
		// the code button.
		View form = page(a, R.id.btn_code);
		((TextView) form.findViewById(R.id.edt_phone)).setText(PHONE);
		click(a, R.id.btn_code);
		waitFor(() -> BackendServer.lastSmsCode(PHONE) != null);
		((TextView) form.findViewById(R.id.edtCheckCode)).setText(BackendServer.lastSmsCode(PHONE));
		((TextView) form.findViewById(R.id.edt_newPwd)).setText("abcdef");
		((TextView) form.findViewById(R.id.edt_newPwd_confirm)).setText("abcdef");
		click(a, R.id.btn_confirm);
		// The confirmation dialog is there right after the click; afterwards the new password logs
		// in and the old one is refused.
		assertEquals(a.getString(R.string.newpassword), text(dialogWith(R.id.txt_content).getWindow().getDecorView(), R.id.txt_content));
		assertTrue(logsIn(PHONE, "abcdef"));
		assertFalse(logsIn(PHONE, PASSWORD));
	}

	/** Wrong answers show the app's dialog; right ones reset the password. */
	@Test
	public void resetPasswordBySecurityQuestions() {
		ForgetPwdActivity a = open(ForgetPwdActivity.class);
		// Switches the pager to the security-question method before its page is looked up.
		click(a, R.id.txt_pwd);
		View form = page(a, R.id.txt_confirm);
		((TextView) form.findViewById(R.id.edt_phone)).setText(PHONE);
		click(a, R.id.txt_confirm);
		// The new-password area appears only after BackendServer returns the account's questions.
		waitFor(() -> a.findViewById(R.id.layout_renewPwd).getVisibility() == View.VISIBLE);
		assertEquals("您父亲的生日是？", text(form, R.id.txt_q1));
		((TextView) form.findViewById(R.id.edt_a1)).setText("19500101");
		((TextView) form.findViewById(R.id.edt_a2)).setText("19000101");
		((TextView) form.findViewById(R.id.edt_newPwd)).setText("abcdef");
		((TextView) form.findViewById(R.id.edt_newPwd_confirm)).setText("abcdef");
		// The second answer is wrong here, so this first attempt must end in the protection error
		// dialog.
		click(a, R.id.txt_confirm_renew);
		assertEquals(a.getString(R.string.protect_ctn), text(dialogWith(R.id.txt_content).getWindow().getDecorView(), R.id.txt_content));
		dialog().dismiss();
		((TextView) form.findViewById(R.id.edt_a2)).setText("19620815");
		// Only the second answer is corrected for the retry; the other fields keep their text.
		click(a, R.id.txt_confirm_renew);
		assertEquals(a.getString(R.string.newpassword), text(dialogWith(R.id.txt_content).getWindow().getDecorView(), R.id.txt_content));
		assertTrue(logsIn(PHONE, "abcdef"));
		assertFalse(logsIn(PHONE, PASSWORD));
	}

	@Test
	public void resetPasswordByHotlineCalls() {
		ForgetPwdActivity a = open(ForgetPwdActivity.class);
		click(a, R.id.txt_artificial);
		// Only the recorded intent is inspected; no call is placed.
		page(a, R.id.txt_phone).findViewById(R.id.txt_phone).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertTrue(call.getData().toString().startsWith("tel:"));
	}

	@Test
	public void getPasswordActivityResetsWithActions() {
		GetPasswordActivity a = open(GetPasswordActivity.class);
		type(a, R.id.getpassword_edittext_tel, PHONE);
		click(a, R.id.getpassword_button_getcheckcode);
		waitFor(() -> BackendServer.lastSmsCode(PHONE) != null);
		type(a, R.id.getpassword_edittext_checkcode, BackendServer.lastSmsCode(PHONE));
		click(a, R.id.getpassword_button_next);
		// The second layout becomes visible only after BackendServer accepts the code, so the new
		// password is typed only then.
		waitFor(() -> a.findViewById(R.id.getpassword_layout2).getVisibility() == View.VISIBLE);
		type(a, R.id.getpassword_edittext_newpwd, "abcdef");
		type(a, R.id.getpassword_edittext_confirmpwd, "abcdef");
		click(a, R.id.getpassword_button_finish);
		waitFor(a::isFinishing);
		assertEquals("设置新密码成功", lastToast());
		assertTrue(logsIn(PHONE, "abcdef"));
	}

	/** The incomplete user fills every row; the stand-in stores it and the next login shows it again. */
	@Test
	public void completeProfileIsSavedAndShownAfterLogin() {
		assertTrue(logsIn(OTHER, PASSWORD));
		// Logging in as the incomplete account starts the profile screen, which is opened from
		// that started intent.
		UserInfoActivity a = open(UserInfoActivity.class, nextStarted());
		type(a, R.id.info_name, "王小红");
		Dialog gender = openDialog(a, R.id.rl_gender, R.id.finish);
		ViewGroup rows = (ViewGroup) ArrayDialog.wv_number.getChildAt(0);
		// Scrolling by exactly one row height moves the selection one step; the row's layout
		// height supplies the pixel value, so the test does not hard-code it.
		ArrayDialog.wv_number.scrollTo(0, rows.getChildAt(1).getLayoutParams().height); // roll to the second row
		gender.findViewById(R.id.finish).performClick();
		click(a, R.id.rl_birthady);
		// OK on the birthday popup accepts the picker's initial date.
		popup().getContentView().findViewById(R.id.number_picker_ok).performClick();
		// hospital search lists the matches for a name
		click(a, R.id.rl_hospital);
		Intent search = nextStarted();
		HospitalSearcheActivity h = open(HospitalSearcheActivity.class, search);
		type(h, R.id.edittext, "滨海");
		ListView list = (ListView) h.findViewById(R.id.listview);
		// The hospital list fills asynchronously after typing, so the test waits for a non-empty
		// adapter before counting.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("滨海市心血管病医院", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		// Robolectric does not pass the search screen's result back by itself, so the test hands
		// the request intent, result code and data over through the shadow.
		shadowOf(a).receiveResult(search, shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
		// Department and operation type are each accepted with their preselected entry.
		openDialog(a, R.id.rl_department, R.id.finish).findViewById(R.id.finish).performClick();
		Dialog ill = openDialog(a, R.id.rl_history_ill, R.id.tv_finish);
		// Tapping one illness and then finish makes the illness list exactly that tag, which is
		// checked below as a one-element ID array.
		ill.findViewById(R.id.guanxinbing).performClick();
		ill.findViewById(R.id.tv_finish).performClick();
		openDialog(a, R.id.rl_operation_type, R.id.finish).findViewById(R.id.finish).performClick();
		click(a, R.id.rl_operation_time);
		popup().getContentView().findViewById(R.id.number_picker_ok).performClick();
		Dialog area = openDialog(a, R.id.rl_area, R.id.area_sure);
		AreasDialog.wv_province.setCurrentItem(1);
		AreasDialog.wv_city.setCurrentItem(2);
		area.findViewById(R.id.area_sure).performClick();
		type(a, R.id.tv_area_detail, "中山路8号");
		click(a, R.id.finish);
		waitFor(a::isFinishing);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		com.alibaba.fastjson.JSONObject u = BackendServer.user(OTHER);
		assertEquals("王小红", u.getString("TrueName"));
		assertEquals("1002", u.getString("HospitalID"));
		assertEquals("2003", u.getString("DepartmentID"));
		// The IDs are compared as JSON text, so order and quoting both count.
		assertEquals("[\"3\"]", u.getJSONArray("IllnessTagIDs").toJSONString());
		assertEquals("320506", u.getString("AreaID"));

		// A second login reads the saved profile back, and the screen shows each stored value.
		assertTrue(logsIn(OTHER, PASSWORD));
		View v = profile().getWindow().getDecorView();
		assertEquals("王小红", text(v, R.id.info_name));
		assertEquals("女", text(v, R.id.tv_gender));
		assertEquals("滨海市心血管病医院", text(v, R.id.tv_hospital));
		assertEquals("冠心病介入科", text(v, R.id.tv_department));
		// Illness names are each followed by one space, hence the trailing space.
		assertEquals("冠心病 ", text(v, R.id.tv_history_ill));
		assertEquals("江苏省  苏州市  吴中区", text(v, R.id.tv_area_in));
		assertEquals("中山路8号", text(v, R.id.tv_area_detail));
		// The surgery time shown must equal the exact text BackendServer stored, whatever the
		// picker's default was.
		assertEquals(u.getString("SurgicalTime"), text(v, R.id.tv_operation_time));
	}

	/** Each longer name narrows the hospital list. */
	@Test
	public void hospitalSearchNarrowsAsTheNameGrows() {
		HospitalSearcheActivity h = open(HospitalSearcheActivity.class);
		ListView list = (ListView) h.findViewById(R.id.listview);
		type(h, R.id.edittext, "滨海");
		// Each change of text triggers a new search, so each count is awaited rather than read at
		// once.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		type(h, R.id.edittext, "滨海市心血管");
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("滨海市心血管病医院", list.getAdapter().getItem(0));
	}

	/** Rolls a picker to the value as a user's scroll does, telling its listener. */
	static void roll(NumberPicker p, int value) {
		// The platform's setValue calls this private method with notify false; passing true here
		// fires the value-change listener as a user's scroll would.
		ReflectionHelpers.callInstanceMethod(NumberPicker.class, p, "setValueInternal",
				ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
	}

	/** The surgery date is capped at the registration day (2026-11-20) only in that year and month; the wheels open on their last day. */
	@Test
	public void datePickersCapDaysOnlyAtTheLastMonth() {
		assertTrue(logsIn(PHONE, PASSWORD));
		UserInfoActivity a = profile();
		click(a, R.id.rl_operation_time);
		View v = popup().getContentView();
		NumberPicker year = (NumberPicker) v.findViewById(R.id.np_year), month = (NumberPicker) v.findViewById(R.id.np_month),
				day = (NumberPicker) v.findViewById(R.id.np_day);
		// Rolling the month away and back in a year before the capped one shows that month 11
		// keeps its full 30 days.
		roll(year, 2025);
		roll(month, 1);
		roll(month, 11);
		assertEquals(30, day.getMaxValue());
		roll(month, 1);
		// Switching to the capped year pulls the month from 1 to 11 and limits the day range to
		// 20, with the day moved to 20.
		roll(year, 2026);
		assertEquals(11, month.getValue());
		assertEquals(20, day.getMaxValue());
		assertEquals(20, day.getValue());
		TextView date = new TextView(a);
		// The registration selector, opened with a preset date, writes it on OK as year-month-day
		// with zero-padded month.
		new RegisterYMDSelecter().showDateTimePicker(a, "", date, 1900, 2014, 5, 20);
		dialog().findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals("2014-05-20", date.getText().toString());
	}

	/**
	 * Opens the profile screen with from_personalcenter set to true; the edit and date tests all
	 * open it this way.
	 */
	static UserInfoActivity profile() {
		return open(UserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("from_personalcenter", true));
	}

	/** An edit of the name alone keeps both illnesses; choosing in the dialog replaces them. */
	@Test
	public void profileEditKeepsIllnessesUnlessChosenAgain() {
		assertTrue(logsIn(PHONE, PASSWORD));
		UserInfoActivity a = profile();
		type(a, R.id.info_name, "李建民");
		click(a, R.id.finish);
		waitFor(a::isFinishing);
		assertTrue(logsIn(PHONE, PASSWORD));
		UserInfoActivity b = profile();
		assertEquals("李建民", text(b.getWindow().getDecorView(), R.id.info_name));
		// The account starts with two illnesses, and a name-only save has sent both back
		// unchanged.
		assertEquals("冠心病 高血压 ", text(b.getWindow().getDecorView(), R.id.tv_history_ill));
		Dialog ill = openDialog(b, R.id.rl_history_ill, R.id.tv_finish);
		// Two tags before and one after: the saved array holds only the tapped illness's ID.
		ill.findViewById(R.id.guanxinbing).performClick();
		ill.findViewById(R.id.tv_finish).performClick();
		click(b, R.id.finish);
		waitFor(b::isFinishing);
		assertEquals("[\"7\"]", BackendServer.user(PHONE).getJSONArray("IllnessTagIDs").toJSONString());
	}

	@Test
	public void changePasswordThenNewOneLogsIn() {
		assertTrue(logsIn(PHONE, PASSWORD));
		ChangePasswordActivity a = open(ChangePasswordActivity.class);
		type(a, R.id.changepassword_edittext_oldpwd, PASSWORD);
		type(a, R.id.changepassword_edittext_newpwd, "abcdef");
		type(a, R.id.changepassword_edittext_confimpwd, "abcdef");
		click(a, R.id.changepassword_button_changepassword);
		waitFor(a::isFinishing);
		// The new password logs in and the old one is refused, so the password was replaced, not
		// added.
		assertTrue(logsIn(PHONE, "abcdef"));
		assertFalse(logsIn(PHONE, PASSWORD));
	}

	@Test
	public void changeLoginPhoneThenNewNumberLogsIn() {
		assertTrue(logsIn(PHONE, PASSWORD));
		IdentifyGetMobileActivity a = open(IdentifyGetMobileActivity.class);
		type(a, R.id.edt_new_phone, NEW);
		click(a, R.id.tv_next);
		// The verify screen is opened from the intent the first screen started; the code read from
		// BackendServer is the one sent to the new number.
		IdentifyMobileActivity b = open(IdentifyMobileActivity.class, started(IdentifyMobileActivity.class));
		type(b, R.id.edt_identify, BackendServer.lastSmsCode(NEW));
		click(b, R.id.tv_identify);
		assertEquals(b.getString(R.string.tip_fix_phone_success), text(dialogWith(R.id.tv_tip).getWindow().getDecorView(), R.id.tv_tip));
		// The new number logs in with the unchanged password, and the old number no longer does.
		assertTrue(logsIn(NEW, PASSWORD));
		assertFalse(logsIn(PHONE, PASSWORD));
	}

	@Test
	public void passwordProtectionIsSetAndShownInSettings() {
		assertTrue(logsIn(OTHER, PASSWORD));
		// A fresh settings screen is opened before and after saving, and its protection row text
		// is compared each time.
		assertEquals("未设置", text(open(SetUpActivity.class).getWindow().getDecorView(), R.id.txtview_setprotect));
		PwdProtectActivity a = open(PwdProtectActivity.class);
		pickQuestion(a, R.id.encrypt_problem1, 0);
		// Position 2 in the second question list is stored as id "6", so stored ids are not list
		// positions plus a fixed offset.
		pickQuestion(a, R.id.encrypt_problem2, 2);
		type(a, R.id.encrypt_answer1, "张桂兰");
		type(a, R.id.encrypt_answer2, "A1234");
		click(a, R.id.encrypt_save);
		assertEquals("密保问题设置成功", text(dialogWith(R.id.txt_content).getWindow().getDecorView(), R.id.txt_content));
		assertEquals("6", BackendServer.user(OTHER).getString("SecurityQuestion2"));
		assertEquals(MD5.md5("张桂兰"), BackendServer.user(OTHER).getString("SecurityAnswer1"));
		assertEquals("已设置", text(open(SetUpActivity.class).getWindow().getDecorView(), R.id.txtview_setprotect));
	}
}
