/*
 * Robolectric tests of the doctor features: chat sessions, the doctor list and binding by scanned
 * code, doctor detail, the chat screens, notices and the kick-out dialog. Every test starts the
 * chat server first and then reaches its screen through chained helpers: home logs in and waits
 * for chat to be online, sessions opens the sessions screen from home, and doctors opens the
 * doctor list from there and waits for it to load. Screens are checked by text: texts flattens a
 * visible view tree into '|'-terminated strings, and rows does the same for each adapter row.
 * Doctor messages are injected with ChatServer.sendAs, and the app's outgoing ones are read back
 * with ChatServer.received.
 */
package com.drateren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drateren.application.AppContext;
import com.drateren.business.chatcore.ChatManager;
import com.drateren.chat.ChatActivity;
import com.drateren.controller.CommonFragmentActivity;
import com.drateren.controller.DoctorListFragment;
import com.drateren.controller.XmppActivity;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.MainActivity;
import com.drateren.ui.activity.mainactivity.XdoctorActivity;
import com.drateren.ui.activity.themeactivities.MainActivitiesActivity;
import com.drateren.ui.activity.user.LoginActivity;
import com.drateren.util.barcode.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welsanex.pasm.R;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import model.Patient;

import stub.backend.BackendServer;
import stub.chat.ChatServer;

/** My doctor — chat sessions, doctors and binding, doctor detail, chat, notices, kick-out. */
public class DoctorTest extends AppTest {
	/**
	 * Chat addresses of the doctor and of the logged-in patient, used as sender and recipient of
	 * injected messages.
	 */
	static final String DOCTOR = "20001@pasm", ME = "10001@pasm";

	@Before
	public void freshChat() throws Exception {
		startChat();
	}

	/** Logs in and opens home, which logs the patient into chat. */
	static MainActivity home() {
		login(PHONE, PASSWORD);
		// The intent the login screen started is the one that opens home.
		MainActivity home = open(MainActivity.class, nextStarted());
		// Chat login completes off the main thread, so this waits for ChatManager to report online
		// before the tests use chat.
		waitFor(() -> ChatManager.getInstance().getLoginState() == ChatManager.STATE_ONLINE);
		return home;
	}

	/** Home's "my doctor": the chat sessions. */
	static XdoctorActivity sessions() {
		home().findViewById(R.id.imageview_maindoctor).performClick();
		return open(XdoctorActivity.class, nextStarted());
	}

	/** The doctor list, opened from the sessions screen, once loaded. */
	static CommonFragmentActivity doctors() {
		sessions().findViewById(R.id.textview_privatedoctor).performClick();
		CommonFragmentActivity a = open(CommonFragmentActivity.class, nextStarted());
		// The list's answer arrives asynchronously, so a known doctor's name appearing in the rows
		// marks it as loaded.
		waitFor(() -> rows(list(a, R.id.lstView_doctor)).contains("张明远"));
		return a;
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** The visible texts of a view tree, each followed by "|". */
	static String texts(View v) {
		// Views that are not visible contribute nothing, so hidden text never matches an
		// assertion.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		// A TextView is treated as a leaf, and this also covers its subclasses such as Button and
		// EditText.
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		// Views that are neither TextViews nor groups, such as images, add nothing to the result.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** The texts of a list's rows (header included), one line each. */
	static String rows(ListView list) {
		ListAdapter a = list.getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; a != null && i < a.getCount(); i++)
			b.append(texts(a.getView(i, null, list))).append("\n");
		return b.toString();
	}

	/** The texts of the fragment on screen. */
	static String screen(CommonFragmentActivity a) {
		// A condition that is always true simply idles the main looper once, so pending fragment
		// changes land before the view is read.
		waitFor(() -> true);
		return texts(a.getCurrentFragment().getView());
	}

	static View popup() {
		// The latest popup window the app showed; the long-press menu and the doctor's more menu
		// are both popups.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** An NV21 preview frame of w x h showing the QR code of text. */
	static byte[] frame(String text, int w, int h) throws Exception {
		// The QR matrix is square, with its side equal to the smaller frame dimension, so it
		// always fits inside the frame.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, Math.min(w, h), Math.min(w, h));
		// NV21 stores w*h luminance bytes followed by w*h/2 chroma bytes; for example, 640x480
		// gives 460800 bytes.
		byte[] f = new byte[w * h * 3 / 2];
		// Everything starts white, and only the first w*h bytes, the luminance plane, are drawn
		// into below.
		Arrays.fill(f, (byte) 255);
		for (int y = 0; y < m.getHeight(); y++)
			for (int x = 0; x < m.getWidth(); x++)
				if (m.get(x, y))
					f[y * w + x] = 0;
		return f;
	}

	@Test
	public void sessionsShowReplyUnreadAndLongPressClears() {
		XdoctorActivity a = sessions();
		ListView list = list(a, R.id.lstView_chat_session);
		// A doctor message arriving on the open sessions screen should appear in the doctor's
		// session row.
		ChatServer.sendAs(DOCTOR, ME, ChatServer.appBody("请按时服药"));
		waitFor(() -> rows(list).contains("请按时服药"));
		String rows = rows(list);
		// Row 0 is the notices header with an unread count of 2 and the latest notice, and the
		// reply's row shows an unread count of 1.
		assertTrue(rows, rows.startsWith("医生公告|2|张明远:提醒：术后一个月请按时复查血常规和肝功能。|"));
		assertTrue(rows, rows.contains("张明远|") && rows.contains("|请按时服药|1|"));
		// Position 1 is the first session below the header.
		list.performItemClick(null, 1, 0);
		assertEquals(XmppActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The long-press listener is called directly with position 1 to raise the delete popup.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		popup().findViewById(R.id.txt_del_tag).performClick();
		// After the delete only the header row remains, and ChatManager no longer holds the
		// session.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(ChatManager.getInstance().getChatSessions().isEmpty());
	}

	@Test
	public void scannedCodeBindsDoctor() throws Exception {
		CommonFragmentActivity a = doctors();
		a.findViewById(R.id.txt_doctor_clean).performClick();
		Intent scan = nextStarted();
		CaptureActivity capture = open(CaptureActivity.class, scan);
		// The capture screen's camera is read by reflection, and its preview callback is fed a
		// frame built at the camera's preview size.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame("a410a6651486cc146e2a104b2ba918e020002", size.width, size.height));
		// A decoded code finishes the capture screen at once.
		assertTrue(capture.isFinishing());
		// Robolectric does not deliver results between activities on its own, so the capture's
		// result intent is handed to the list activity by hand.
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		ListView list = list(a, R.id.lstView_doctor);
		waitFor(() -> rows(list).contains("李慧"));
		assertTrue(rows(list), rows(list).contains("L|李慧|滨海市心血管病医院  冠心病介入科|\nZ|张明远|"));
		// The backend records the new doctor under id 20002 with the value 2.
		assertEquals("2", BackendServer.user(PHONE).getJSONObject("Doctors").getString("20002"));
		// touching "Z" on the A-Z index selects 张明远, the row after the header and 李慧
		View letters = a.findViewById(R.id.letterLstView);
		long t = SystemClock.uptimeMillis();
		// A y at 26.5/27 of the height is the middle of the last of 27 equal slots; for example, a
		// height of 540 gives y 530.
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, letters.getHeight() * 26.5f / 27, 0));
		waitFor(() -> true);
		assertEquals(2, list.getSelectedItemPosition());
	}

	@Test
	public void shortForeignOrBoundCodesAreRefused() {
		CommonFragmentActivity a = doctors();
		// Both codes must be refused locally with the code-error toast, and neither may add the
		// doctor on the backend.
		for (String code : new String[] { "20002", "a410a6651486cc146e2a104b2ba918e0-20002" }) {
			// onActivityResult is called directly with request 100 and the 'data' extra that the
			// fragment reads, which skips the camera.
			a.getCurrentFragment().onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("data", code));
			assertEquals(a.getString(R.string.code_erroe), lastToast());
		}
		assertFalse(BackendServer.user(PHONE).getJSONObject("Doctors").containsKey("20002"));
		// This code is refused with the already-bound message, which arrives asynchronously, hence
		// the wait instead of an immediate assertion.
		a.getCurrentFragment().onActivityResult(100, Activity.RESULT_OK,
				new Intent().putExtra("data", "e0cadd29c00ad7c62e3a8f76b3a7f6b120001"));
		waitFor(() -> "您已经绑定了该医生".equals(lastToast()));
	}

	@Test
	public void doctorDetailShowsProfileAndMessagesDoctor() {
		CommonFragmentActivity a = doctors();
		// Position 1 skips the list header and opens the first doctor's detail.
		list(a, R.id.lstView_doctor).performItemClick(null, 1, 0);
		settle(); // the detail's doctor answer
		assertTrue(screen(a), screen(a).contains("张明远|主任医师  教授|滨海市第一人民医院  心血管内科|"));
		assertTrue(screen(a), screen(a).contains("地区：440106|冠心病|支架术后|"));
		// The message button starts the chat screen for this doctor, and that screen's title is
		// checked to be the doctor's name.
		a.findViewById(R.id.linelayout_message).performClick();
		Intent chat = nextStarted();
		assertEquals(XmppActivity.class.getName(), chat.getComponent().getClassName());
		XmppActivity x = open(XmppActivity.class, chat);
		assertEquals("张明远", ((TextView) x.findViewById(R.id.txt_title)).getText().toString());
	}

	@Test
	public void endRelationThenDeleteReleasedDoctor() {
		CommonFragmentActivity a = doctors();
		list(a, R.id.lstView_doctor).performItemClick(null, 1, 0);
		settle(); // the detail's doctor answer
		// The more button opens a popup whose relieve item ends the relation with the doctor.
		a.findViewById(R.id.linelayout_anymore).performClick();
		popup().findViewById(R.id.txt_relieve_relationship).performClick();
		waitFor(() -> screen(a).contains("已解除关系"));
		// After the release the backend stores 4 for doctor 20001.
		assertEquals("4", BackendServer.user(PHONE).getJSONObject("Doctors").getString("20001"));
		// A released doctor's "more" offers to delete it from the list.
		list(a, R.id.lstView_doctor).performItemClick(null, 1, 0);
		settle(); // the detail's doctor answer
		a.findViewById(R.id.linelayout_anymore).performClick();
		assertTrue(texts(popup()).contains("您与张明远医生的关系已解除"));
		popup().findViewById(R.id.btn_deletePatient).performClick();
		// With the released doctor deleted, the list falls back to its empty message.
		assertFalse(screen(a).contains("张明远"));
		assertTrue(screen(a).contains("您还没有绑定医生"));
	}

	@Test
	public void chatSendsToDoctorAndShowsReply() {
		XdoctorActivity s = sessions();
		// A first message creates the session row that is opened next.
		ChatServer.sendAs(DOCTOR, ME, ChatServer.appBody("您好"));
		ListView sl = list(s, R.id.lstView_chat_session);
		waitFor(() -> rows(sl).contains("您好"));
		sl.performItemClick(null, 1, 0);
		XmppActivity a = open(XmppActivity.class, nextStarted());
		ListView chat = list(a, R.id.lstView_chat);
		EditText input = (EditText) a.findViewById(R.id.edt_chat_input);
		// Sending with empty input only shows the can-not-be-empty toast.
		a.findViewById(R.id.btn_send_message).performClick();
		assertEquals(a.getString(R.string.content_can_not_null), lastToast());
		input.setText("胸口有点闷");
		a.findViewById(R.id.btn_send_message).performClick();
		// Sending is asynchronous, so the test waits until the server holds the message addressed
		// to the doctor.
		waitFor(() -> ChatServer.received(DOCTOR).toString().contains("胸口有点闷"));
		ChatServer.sendAs(DOCTOR, ME, ChatServer.appBody("明天来门诊"));
		waitFor(() -> rows(chat).contains("明天来门诊"));
		// (?s) lets .* span row breaks, and the pattern requires the three messages in this order.
		assertTrue(rows(chat), rows(chat).matches("(?s).*您好\\|.*胸口有点闷\\|.*明天来门诊\\|.*"));
	}

	@Test
	public void chatActivitySendsReceivesAndTellsPresence() throws Exception {
		home();
		// The doctor is online on the chat server.
		String[] hp = IConstants.ChatService.split(":");
		// A second XMPP connection logs in as the doctor, so the chat screen finds the doctor
		// online when it opens.
		ConnectionConfiguration c = new ConnectionConfiguration(hp[0], Integer.parseInt(hp[1]), IConstants.ChatStatesHost);
		c.setSASLAuthenticationEnabled(false);
		XMPPConnection doctor = new XMPPConnection(c);
		doctor.connect();
		doctor.login("20001", IConstants.ChatPwd);
		try {
			ChatActivity a = open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
					.putExtra("tag", "doctor").putExtra(IConstants.DOCTOR_ID, "20001"));
			ListView chat = list(a, R.id.lstView_chat);
			// The online tip appearing as a chat row shows the screen saw the doctor's presence.
			waitFor(() -> rows(chat).contains(a.getString(R.string.chat_online_tip)));
			((EditText) a.findViewById(R.id.edt_chat_input)).setText("今天血压130");
			long t = SystemClock.uptimeMillis();
			// The send is triggered by dispatching an ACTION_UP touch event to the button rather
			// than calling performClick.
			a.findViewById(R.id.btn_send_message).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
			waitFor(() -> ChatServer.received(DOCTOR).toString().contains("今天血压130"));
			ChatServer.sendAs(DOCTOR, ME, ChatServer.appBody("收到"));
			waitFor(() -> rows(chat).contains("收到"));
		} finally {
			// Disconnecting in finally keeps the doctor's connection from staying open when an
			// assertion fails.
			doctor.disconnect();
		}
	}

	@Test
	public void chatActivityListsMessageSentWithoutConnection() {
		login(PHONE, PASSWORD); // home, which logs into chat, is not opened
		ChatActivity a = open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("tag", "doctor").putExtra(IConstants.DOCTOR_ID, "20001"));
		ListView chat = list(a, R.id.lstView_chat);
		waitFor(() -> chat.getCount() == 1); // the doctor's offline tip
		((EditText) a.findViewById(R.id.edt_chat_input)).setText("今天血压130");
		long t = SystemClock.uptimeMillis();
		a.findViewById(R.id.btn_send_message).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		waitFor(() -> a.getString(R.string.service_has_discon).equals(lastToast()));
		// The message that could not be sent still joins the list after the tip, giving 2 rows.
		assertEquals(2, chat.getCount());
	}

	@Test
	public void doctorListOpensForPatientWithEmptyId() {
		// A patient with an empty id is set directly on AppContext, without logging in.
		Patient p = new Patient();
		p.setPatientId("");
		AppContext.getInstance().setPatient(p);
		CommonFragmentActivity a = open(CommonFragmentActivity.class,
				CommonFragmentActivity.intent(RuntimeEnvironment.getApplication(), DoctorListFragment.class, null));
		settle(); // the doctor list's answer
		assertTrue(screen(a), screen(a).contains("您还没有绑定医生"));
		a.getCurrentFragment().onActivityResult(100, Activity.RESULT_OK,
				new Intent().putExtra("data", "a410a6651486cc146e2a104b2ba918e020002"));
		settle(); // the bind's answer
		// Binding for a patient with an empty id leaves the list showing no bound doctor.
		assertTrue(screen(a), screen(a).contains("您还没有绑定医生"));
	}

	@Test
	public void noticesOpenFromHeaderAndAreMarkedRead() {
		XdoctorActivity s = sessions();
		ListView sl = list(s, R.id.lstView_chat_session);
		waitFor(() -> rows(sl).startsWith("医生公告|2|"));
		// The header's title view is taken from a freshly built header row and clicked to open the
		// notices.
		sl.getAdapter().getView(0, null, sl).findViewById(R.id.headtitle).performClick();
		CommonFragmentActivity n = open(CommonFragmentActivity.class, nextStarted());
		ListView notices = list(n, R.id.lstView_notices);
		waitFor(() -> notices.getAdapter() != null);
		// Notices are listed newest first.
		assertTrue(rows(notices), rows(notices).matches("张明远\\|2026-12-12 09:30:00\\|提醒：术后一个月.*\n张明远\\|2026-12-08 18:00:00\\|本周三下午门诊停诊.*\n"));
		// After the notices are opened, the header no longer shows an unread count before the
		// latest notice.
		assertTrue(rows(sl), rows(sl).startsWith("医生公告|张明远:"));
	}

	@Test
	public void kickOutDialogLogsOutAndOpensLogin() {
		MainActivity home = home();
		// Once the backend has kicked the login out, opening the activities screen has to raise
		// the kick-out dialog, which is awaited below.
		BackendServer.kickOut(PHONE);
		home.findViewById(R.id.activies_theme).performClick();
		MainActivitiesActivity a = open(MainActivitiesActivity.class, nextStarted());
		// dialogWith passes over the loading dialog that shows first.
		Dialog d = dialogWith(R.id.txt_content);
		assertEquals(a.getString(R.string.kickout), ((TextView) d.findViewById(R.id.txt_content)).getText().toString());
		d.findViewById(R.id.btn_right).performClick();
		Intent next = nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The login screen is started with the LOGIN extra set to true.
		assertTrue(next.getBooleanExtra(IConstants.LOGIN, false));
		assertTrue(a.isFinishing());
		// The stored login token is cleared to an empty string.
		assertEquals("", storedToken());
		// The chat server sees the patient go offline asynchronously, hence the wait.
		waitFor(() -> !ChatServer.isOnline(ME));
	}
}
