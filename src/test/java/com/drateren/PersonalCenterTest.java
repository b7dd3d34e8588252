/*
 * Robolectric tests of the personal centre and the screens it leads to: messages, the push inbox,
 * family sub-accounts, points, settings and feedback. Most tests log in, open a screen, tap rows,
 * and compare the started screen's class, the texts shown, or BackendServer's stored user data.
 * Screens that must be shown again are built with an ActivityController, so pause and resume can
 * run their refresh. Helpers build rows through the adapter, search view trees for text, deliver
 * push broadcasts and fill the family form. The static Utils.logStringCache is reset around every
 * test.
 */
package com.drateren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drateren.ui.activity.mainactivity.DayListActivity;
import com.drateren.ui.activity.mainactivity.FamilyShareActivity;
import com.drateren.ui.activity.mainactivity.HealthyActivity;
import com.drateren.ui.activity.mainactivity.MainActivity;
import com.drateren.ui.activity.mainactivity.PersonalCenterActivity;
import com.drateren.ui.activity.mainactivity.ShareActivity;
import com.drateren.ui.activity.mainactivity.SuggestionActivity;
import com.drateren.ui.activity.mainactivity.UserInfoActivity;
import com.drateren.ui.activity.setting.AboutUsActivity;
import com.drateren.ui.activity.setting.AdviceListActivity;
import com.drateren.ui.activity.setting.GongNengActivity;
import com.drateren.ui.activity.setting.IdentifyGetMobileActivity;
import com.drateren.ui.activity.setting.IdentifyMobileActivity;
import com.drateren.ui.activity.setting.MessageActivity;
import com.drateren.ui.activity.setting.MessageInfoActivity;
import com.drateren.ui.activity.setting.MessageListActivity;
import com.drateren.ui.activity.setting.SetUpActivity;
import com.drateren.ui.activity.setting.StatementActivity;
import com.drateren.ui.activity.themeactivities.MyActivitiesActivity;
import com.drateren.ui.activity.user.LoginActivity;
import com.drateren.ui.activity.user.MyScoreActivity;
import com.drateren.ui.activity.user.MyScoreHelpActivity;
import com.drateren.util.SharePrefenceUtil;
import com.drateren.util.Utils;
import com.drateren.util.formatStrings;
import com.welsanex.pasm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stub.backend.BackendServer;

/** Personal centre, messages, push inbox, family share, points, settings and feedback. */
public class PersonalCenterTest extends AppTest {

	/**
	 * Runs before and after every test, since the static cache would otherwise carry over from one
	 * test to the next.
	 */
	@Before
	@After
	public void freshStatics() throws Exception {
		Utils.logStringCache = "";
	}

	static String clickOpens(Activity a, int id) {
		// Pending started screens are cleared first, so the result comes from this click, or is
		// null when the click started nothing.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		a.findViewById(id).performClick();
		Intent next = nextStarted();
		return next == null ? null : next.getComponent().getClassName();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ListView list(Activity a, int id, int rows) {
		ListView lv = (ListView) a.findViewById(id);
		// Waits for the exact count; unlike LectureTest's helper, no footer row is added.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		return lv;
	}

	/** Whether some text view of the screen shows text starting with the given words. */
	static boolean shows(View v, String words) {
		// Depth-first over the view tree, stopping at the first TextView whose text starts with
		// the words; a non-group view without a match returns false.
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(words))
			return true;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (shows(((android.view.ViewGroup) v).getChildAt(i), words))
					return true;
		return false;
	}

	static AlertDialog latestDialog() {
		// Casts the latest dialog, so a dialog of another type throws ClassCastException; the
		// update check tests instanceof before calling this.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void personalCentreRowsAndNewMessageBadge() {
		login(PHONE, PASSWORD);
		PersonalCenterActivity pc = open(PersonalCenterActivity.class);
		TextView badge = (TextView) pc.findViewById(R.id.tv_message_number);
		// The badge appears only once the asynchronous count arrives; three messages are counted
		// here.
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());
		// clickOpens clears earlier starts for each row, so the row order does not matter.
		assertEquals(MessageListActivity.class.getName(), clickOpens(pc, R.id.rl_message));
		assertEquals(DayListActivity.class.getName(), clickOpens(pc, R.id.rl_aftersurgery));
		assertEquals(MyActivitiesActivity.class.getName(), clickOpens(pc, R.id.rl_huodong));
		assertEquals(UserInfoActivity.class.getName(), clickOpens(pc, R.id.rl_info));
		assertEquals(ShareActivity.class.getName(), clickOpens(pc, R.id.rl_share));
		assertEquals(MyScoreActivity.class.getName(), clickOpens(pc, R.id.rl_score));
		assertEquals(SetUpActivity.class.getName(), clickOpens(pc, R.id.rl_setting));
	}

	@Test
	public void messagesListReadOneAndClearAll() {
		login(PHONE, PASSWORD);
		// Built with a controller so pause and resume can later rerun the badge refresh.
		ActivityController<PersonalCenterActivity> pc = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
		TextView badge = (TextView) pc.get().findViewById(R.id.tv_message_number);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		// back to the personal centre: no new message (a fetch time after all of them), history kept
		SharePrefenceUtil.getInstance().saveMessageUpdateTime("9999-12-31 00:00:00");
		pc.pause().resume();
		// The stored time no longer starting with 9999 shows that the resume refreshed and wrote
		// its own fetch time; with nothing newer, the badge is hidden.
		waitFor(() -> !SharePrefenceUtil.getInstance().getMessageUpdateTime().startsWith("9999"));
		assertEquals(View.GONE, badge.getVisibility());
		MessageListActivity ml = open(MessageListActivity.class);
		// All three messages stay listed; row 1 opens its details, whose tv_time view carries the
		// title.
		ListView lv = list(ml, R.id.list_message, 3);
		lv.performItemClick(null, 1, 1);
		MessageInfoActivity info = open(MessageInfoActivity.class, nextStarted());
		assertEquals("健康讲座报名开始", text(info, R.id.tv_time));
		assertEquals("本月的心脏康复讲座已开放报名，欢迎参加。", text(info, R.id.tv_content));
		// Clear all empties the adapter, and a newly opened list shows its empty tip, so the clear
		// also reached the stored history.
		ml.findViewById(R.id.tv_clean_up).performClick();
		assertEquals("清空成功", lastToast());
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals(View.VISIBLE, open(MessageListActivity.class).findViewById(R.id.tip).getVisibility());
	}

	@Test
	public void pushIdsGoWithLoginAndEachPushOpensTheInbox() {
		// the stand-in binds at the app's start and delivers the ids to the app's receiver
		waitFor(() -> !SharePrefenceUtil.getBaiduInfo(RuntimeEnvironment.getApplication()).isEmpty());
		// The stored push info is two ids joined by a colon; login must send the first to the
		// backend as BaiduUserID and the second as BaiduChannelID.
		String[] ids = SharePrefenceUtil.getBaiduInfo(RuntimeEnvironment.getApplication()).split(":");
		assertEquals(2, ids.length);
		login(PHONE, PASSWORD);
		assertEquals(ids[0], BackendServer.user(PHONE).getString("BaiduUserID"));
		assertEquals(ids[1], BackendServer.user(PHONE).getString("BaiduChannelID"));

		push("复诊提醒", "明天上午复诊");
		String first = formatStrings.gettime();
		waitFor(() -> !formatStrings.gettime().equals(first)); // the inbox keys each push by its second
		// Newest first: the second push lists above the first.
		MessageActivity inbox = push("用药提醒", "按时服药");
		ListView lv = list(inbox, R.id.message_listview, 2);
		assertEquals("用药提醒|按时服药", row(lv, 0));
		assertEquals("复诊提醒|明天上午复诊", row(lv, 1));
		// select one and delete it, then select all and delete
		inbox.findViewById(R.id.message_textview_deleteandcancle).performClick();
		waitFor(() -> true);
		lv.getChildAt(1).findViewById(R.id.messageitem_checkbox).performClick();
		inbox.findViewById(R.id.messagemenu_delete).performClick();
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("用药提醒|按时服药", row(lv, 0));
		// Selection mode again, then select all and delete: the inbox empties, and a reopened
		// inbox shows its empty view.
		inbox.findViewById(R.id.message_textview_deleteandcancle).performClick();
		inbox.findViewById(R.id.messagemenu_quanxuan).performClick();
		waitFor(() -> true);
		inbox.findViewById(R.id.messagemenu_delete).performClick();
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals(View.VISIBLE, open(MessageActivity.class).findViewById(R.id.ceshitextview).getVisibility());
	}

	@Test
	public void inboxSelectionHoldsForRecycledAndOffScreenRows() throws Exception {
		String keys = ""; // 20 stored pushes, more than the screen shows
		for (int i = 10; i < 30; i++) {
			String key = "2026-01-01 08:00:" + i;
			// Each push is stored by setMytext under its time key as JSON whose title and content
			// hold literal quotes; the rows show them without the quotes.
			SharePrefenceUtil.setMytext(RuntimeEnvironment.getApplication(), key, new JSONObject().fluentPut("time", key)
					.fluentPut("title", "\"提醒" + i + "\"").fluentPut("content", "\"按时服药\"").fluentPut("tag", "True").fluentPut("quanxuan", "False").toJSONString());
			keys += key + "_";
		}
		// The messagerecord file names the keys, each followed by an underscore, and the inbox
		// then lists all 20.
		java.nio.file.Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "messagerecord").toPath(), keys.getBytes());
		MessageActivity inbox = open(MessageActivity.class);
		ListView lv = list(inbox, R.id.message_listview, 20);
		inbox.findViewById(R.id.message_textview_deleteandcancle).performClick();
		waitFor(() -> true);
		// Row 0 holds the last key, seconds 29, since after it is deleted row 0 shows 提醒28.
		View first = lv.getChildAt(0);
		first.findViewById(R.id.messageitem_checkbox).performClick();
		// the checked row's view reused for another row shows that row unchecked
		assertFalse(((CheckBox) lv.getAdapter().getView(15, first, lv).findViewById(R.id.messageitem_checkbox)).isChecked());
		// Only the one checked push is deleted: 20 - 1 = 19.
		inbox.findViewById(R.id.messagemenu_delete).performClick();
		assertEquals(19, lv.getAdapter().getCount());
		assertEquals("提醒28|按时服药", row(lv, 0));
		// select all reaches the rows off screen too
		inbox.findViewById(R.id.message_textview_deleteandcancle).performClick();
		// Select all must mark rows that were never drawn too, or rows off screen would survive
		// the delete.
		inbox.findViewById(R.id.messagemenu_quanxuan).performClick();
		waitFor(() -> true);
		inbox.findViewById(R.id.messagemenu_delete).performClick();
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void pushWithTwoWordTitleIsListed() {
		// A title containing a space is still stored and listed with its content.
		ListView lv = list(push("New title", "按时服药"), R.id.message_listview, 1);
		assertTrue(row(lv, 0).endsWith("|按时服药"));
	}

	@Test
	public void phoneChangeRetriedAfterAWrongCodeSavesTheNewNumber() {
		login(PHONE, PASSWORD);
		IdentifyGetMobileActivity a = open(IdentifyGetMobileActivity.class);
		((EditText) a.findViewById(R.id.edt_new_phone)).setText("13900000009");
		// tv_next starts the code screen for the new number; BackendServer keeps the SMS code it
		// sent there.
		a.findViewById(R.id.tv_next).performClick();
		IdentifyMobileActivity b = open(IdentifyMobileActivity.class, started(IdentifyMobileActivity.class));
		EditText code = (EditText) b.findViewById(R.id.edt_identify);
		// Appending 0 to the sent code makes the code wrong.
		code.setText(BackendServer.lastSmsCode("13900000009") + "0");
		b.findViewById(R.id.tv_identify).performClick();
		dialogWith(R.id.tv_tip).cancel(); // the refusal, closed with back
		// A second try on the same screen with the right code succeeds: the success tip shows, and
		// the screen's user info holds the new number.
		code.setText(BackendServer.lastSmsCode("13900000009"));
		b.findViewById(R.id.tv_identify).performClick();
		assertEquals(b.getString(R.string.tip_fix_phone_success), ((TextView) dialogWith(R.id.tv_tip).findViewById(R.id.tv_tip)).getText().toString());
		assertEquals("13900000009", b.getUserInfo().getMobilePhone());
	}

	/** The title and text of the inbox's row i. */
	static String row(ListView lv, int i) {
		// A fresh row is built with no convertView; the title and content are joined by | so both
		// are compared at once.
		View row = lv.getAdapter().getView(i, null, lv);
		return ((TextView) row.findViewById(R.id.messageitem_textview_title)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.messageitem_textview_content)).getText();
	}

	/** Delivers a push to the app's receiver as the push service does; returns the inbox it opened. */
	static MessageActivity push(String title, String description) {
		// setPackage limits the broadcast to this app; the receiver reads method, title and
		// description and starts the inbox, which started() returns for opening.
		Intent push = new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(RuntimeEnvironment.getApplication().getPackageName());
		RuntimeEnvironment.getApplication().sendBroadcast(push.putExtra("method", "message").putExtra("title", title).putExtra("description", description));
		return open(MessageActivity.class, started(MessageActivity.class));
	}

	static JSONObject subAccount(String id) {
		// A linear search of the user's SubAccounts by the SubAccount field, returning null when
		// absent, which the delete check relies on.
		for (Object o : BackendServer.user(PHONE).getJSONArray("SubAccounts"))
			if (id.equals(((JSONObject) o).getString("SubAccount")))
				return (JSONObject) o;
		return null;
	}

	static FamilyShareActivity fill(Intent intent, String name, String relation, String tel1, String pwd) {
		// The second phone is left empty.
		return fill(intent, name, relation, tel1, "", pwd);
	}

	static FamilyShareActivity fill(Intent intent, String name, String relation, String tel1, String tel2, String pwd) {
		// Every call opens a new form from the intent, so each fill starts from a fresh screen.
		FamilyShareActivity f = open(FamilyShareActivity.class, intent);
		((EditText) f.findViewById(R.id.name)).setText(name);
		((TextView) f.findViewById(R.id.Relationship)).setText(relation);
		((EditText) f.findViewById(R.id.tel1)).setText(tel1);
		((EditText) f.findViewById(R.id.tel2)).setText(tel2);
		((EditText) f.findViewById(R.id.password)).setText(pwd);
		// Save is tapped and the screen returned, so callers can tell from isFinishing whether the
		// form was accepted.
		f.findViewById(R.id.tv_save).performClick();
		return f;
	}

	@Test
	public void subAccountAddedEditedLogsInAndDeleted() {
		login(PHONE, PASSWORD);
		// The share list shows one row before any sub-account is added; the controller is kept so
		// the list can be resumed later.
		ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class).setup();
		ListView lv = list(share.get(), R.id.listview, 1);
		share.get().findViewById(R.id.tv_add_family).performClick();
		// The backend stores the new sub-account under the id 13800000001-2.
		FamilyShareActivity add = fill(nextStarted(), "王芳", "配偶", "13900000003", "abcdef");
		waitFor(add::isFinishing);
		assertEquals("王芳", subAccount("13800000001-2").getString("AccountName"));
		share.pause().resume();
		waitFor(() -> lv.getAdapter().getCount() == 2);

		lv.performItemClick(null, 1, 1);
		// Row 1 is the new sub-account; setting its relation to 其他 stores RelationType 4.
		FamilyShareActivity edit = fill(nextStarted(), "王芳芳", "其他", "13900000003", "fedcba");
		waitFor(edit::isFinishing);
		assertEquals("4", subAccount("13800000001-2").getString("RelationType"));
		share.pause().resume();
		waitFor(() -> "王芳芳".equals(((com.drateren.moudle.Share) lv.getAdapter().getItem(1)).getAccountName()));

		ShadowToast.reset(); // login() waits for finishing or a toast
		// The sub-account logs in with its new password, and the stored token belongs to it; the
		// main user then logs back in before the delete.
		assertTrue(login("13800000001-2", "fedcba").isFinishing());
		assertEquals("13800000001-2", BackendServer.tokenOwner(storedToken()));
		assertTrue(login(PHONE, PASSWORD).isFinishing());
		// Long-click row 1 and confirm through the dialog's textview; the list drops to one row
		// and the backend loses the sub-account.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		latestDialog().getWindow().findViewById(R.id.textview).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals(null, subAccount("13800000001-2"));
	}

	@Test
	public void familyShareFormRefusesShortPasswordAndShortPhone() {
		login(PHONE, PASSWORD);
		Intent add = new Intent(RuntimeEnvironment.getApplication(), FamilyShareActivity.class).putExtra("from", "addbutton");
		// A three-character password is refused, and so is a seven-digit phone.
		assertFalse(fill(add, "王芳", "配偶", "13900000003", "123").isFinishing());
		assertEquals("密码不能少于6位", lastToast());
		assertFalse(fill(add, "王芳", "配偶", "1390000", "abcdef").isFinishing());
		assertEquals("手机号不能少于11位", lastToast());
		// with only the second phone given, the password rule holds too
		assertFalse(fill(add, "王芳", "配偶", "", "13900000003", "12").isFinishing());
		assertEquals("密码不能少于6位", lastToast());
		// No refused form reached the backend; SubAccounts still has one entry.
		assertEquals(1, BackendServer.user(PHONE).getJSONArray("SubAccounts").size());
	}

	@Test
	public void pointsFromHomeShownWithHelp() throws Exception {
		login(PHONE, PASSWORD);
		// Opening the home screen fetches the score into the score preferences; the wait ends once
		// it is stored.
		open(MainActivity.class);
		waitFor(() -> !new SharePrefenceUtil(RuntimeEnvironment.getApplication(), "score").getString("score").isEmpty());
		MyScoreActivity score = open(MyScoreActivity.class);
		assertEquals("260", text(score, R.id.score));
		assertEquals("李建国", text(score, R.id.username));
		assertEquals("先生:", text(score, R.id.sex));
		assertEquals(MyScoreHelpActivity.class.getName(), clickOpens(score, R.id.rl_score_help));
		MyScoreHelpActivity help = open(MyScoreHelpActivity.class);
		// The help screen's container holds seven children.
		assertEquals(7, ((android.view.ViewGroup) help.findViewById(R.id.ll_container)).getChildCount());
	}

	@Test
	public void settingsRowsWork() throws Exception {
		login(PHONE, PASSWORD);
		open(MainActivity.class);
		PersonalCenterActivity pc = open(PersonalCenterActivity.class);
		SetUpActivity set = open(SetUpActivity.class);
		// clear cache
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cached = new File(set.getExternalCacheDir(), "img.tmp");
		assertTrue(cached.createNewFile());
		set.openOrCreateDatabase("cache.db", 0, null).close();
		set.findViewById(R.id.rl_clear_cache).performClick();
		assertFalse(cached.exists());
		assertFalse(set.getDatabasePath("cache.db").exists());
		// check for update
		BackendServer.setLatestVersion("2.2.0.0", "新版本说明");
		set.findViewById(R.id.rl_check).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog && latestDialog().isShowing());
		assertEquals("新版本说明", shadowOf(latestDialog()).getMessage().toString());
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets pending main-thread work run before the started intent is read.
		ShadowLooper.idleMainLooper();
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
		// An older version gets only the up-to-date toast.
		BackendServer.setLatestVersion("2.1.0.0", null);
		set.findViewById(R.id.rl_check).performClick();
		waitFor(() -> "当前是最新版本".equals(lastToast()));
		// chat text size
		set.findViewById(R.id.rl_changetextsize).performClick();
		// Choosing big stores 16 as chattextsize in the textviewsize preferences, and the reopened
		// dialog marks big rather than normal.
		latestDialog().getWindow().findViewById(R.id.rl_big).performClick();
		assertEquals("16", new SharePrefenceUtil(set, "textviewsize").getString("chattextsize"));
		set.findViewById(R.id.rl_changetextsize).performClick();
		assertEquals(View.VISIBLE, latestDialog().getWindow().findViewById(R.id.big_right).getVisibility());
		assertEquals(View.GONE, latestDialog().getWindow().findViewById(R.id.normal_right).getVisibility());
		// about, statement
		assertEquals(AboutUsActivity.class.getName(), clickOpens(set, R.id.rl_fix_aboutus));
		assertEquals(StatementActivity.class.getName(), clickOpens(set, R.id.rl_shengming));
		assertTrue(shows(open(StatementActivity.class).getWindow().getDecorView(), "免责声明"));
		// log out, then log in from the guest's settings
		assertEquals(LoginActivity.class.getName(), clickOpens(set, R.id.exit_button));
		assertTrue(pc.isFinishing());
		assertEquals("", storedToken());
		// A guest's settings show the login label on the same button, which starts the login
		// screen.
		SetUpActivity guest = open(SetUpActivity.class);
		assertEquals("登录", text(guest, R.id.exit_button));
		assertEquals(LoginActivity.class.getName(), clickOpens(guest, R.id.exit_button));
	}

	@Test
	public void functionIntroRowOpensFunctionIntro() {
		SetUpActivity set = open(SetUpActivity.class);
		assertEquals(GongNengActivity.class.getName(), clickOpens(set, R.id.rl_gongneng));
		// shows() searches the whole window, so the texts may sit anywhere in the layout.
		assertTrue(shows(open(GongNengActivity.class).getWindow().getDecorView(), "术后康复"));
		assertTrue(shows(open(HealthyActivity.class).getWindow().getDecorView(), "健康中心："));
	}

	@Test
	public void feedbackSentShowsInListWithReplies() {
		login(PHONE, PASSWORD);
		ActivityController<AdviceListActivity> advice = Robolectric.buildActivity(AdviceListActivity.class).setup();
		// One earlier feedback is listed with its reply.
		ListView lv = list(advice.get(), R.id.lstView_advice_list, 1);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("感谢您的建议，我们会在后续版本中补充饮食指导。", ((TextView) row.findViewById(R.id.tv_answer)).getText().toString());
		assertEquals(SuggestionActivity.class.getName(), clickOpens(advice.get(), R.id.img_fill));
		SuggestionActivity s = open(SuggestionActivity.class);
		((EditText) s.findViewById(R.id.edt_input_suggestion)).setText("字体再大一些\uD83D\uDE00");
		((EditText) s.findViewById(R.id.edt_phone_number)).setText("13800000001");
		// The input ends in an escaped UTF-16 surrogate pair; the stored content keeps only the
		// text before it.
		s.findViewById(R.id.btn_submit).performClick();
		waitFor(s::isFinishing);
		JSONArray stored = BackendServer.user(PHONE).getJSONArray("Feedback");
		assertEquals("字体再大一些", stored.getJSONObject(1).getString("AdviceContent"));
		// Resume reloads the list: two rows, the new one first with the waiting-for-reply label.
		advice.pause().resume();
		assertEquals(2, lv.getAdapter().getCount());
		row = lv.getAdapter().getView(0, null, lv);
		assertEquals("字体再大一些", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("等待回复", ((TextView) row.findViewById(R.id.tv_answer)).getText().toString());
		advice.pause().resume(); // shown once, not again on each return
		assertEquals(2, lv.getAdapter().getCount());
	}

	@Test
	public void feedbackFormRefusesEmptyTextAndShortPhone() {
		login(PHONE, PASSWORD);
		SuggestionActivity s = open(SuggestionActivity.class);
		// An empty submission is refused first; then a three-digit phone is refused, the screen
		// stays open, and the backend still holds one feedback.
		s.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入您的意见或建议", lastToast());
		((EditText) s.findViewById(R.id.edt_input_suggestion)).setText("建议");
		((EditText) s.findViewById(R.id.edt_phone_number)).setText("138");
		s.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入11位手机号", lastToast());
		assertFalse(s.isFinishing());
		assertEquals(1, BackendServer.user(PHONE).getJSONArray("Feedback").size());
	}
}
