/*
 * Robolectric tests for the health book read aloud, the health advisor chat and the
 * common-questions list. follow taps a view through HomeTest.tap, checks the class of the screen
 * it started and opens it, so each test walks the app's own navigation. pass advances the main
 * looper's clock to drive timed playback, and shown reports which of the play, pause and resume
 * buttons is visible. Advisor answers are compared with entries of stubs/server/data/faq.json read
 * from disk, so the expected texts come from that file rather than literals.
 */
package com.drateren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.drateren.chat.AnswerActivity;
import com.drateren.chat.CommentProblermActivity;
import com.drateren.chat.IntelligentChatActivity;
import com.drateren.ui.activity.concentricencyclopedia.EncyclopediaChooseActivity;
import com.drateren.ui.activity.concentricencyclopedia.HealthyWikiCatalogueActivity;
import com.drateren.ui.activity.mainactivity.ArticleWebViewActivity;
import com.drateren.wiget.TextViewSizeDialog;
import com.welsanex.pasm.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The health book read aloud, the health advisor and the common questions. */
public class HealthBookAndAdvisorTest extends AppTest {

	static <T extends android.app.Activity> T follow(Class<T> type, View tapped) {
		Intent next = HomeTest.tap(tapped);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return open(type, next);
	}

	static void pass(long millis) {
		// idleFor moves the looper's virtual clock forward and runs the delayed callbacks due in
		// that window, without waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static int shown(ArticleWebViewActivity a) {
		// Returns the first of the three that is visible, or 0 when none is.
		for (int id : new int[] { R.id.tts_play, R.id.tts_pause, R.id.tts_resume })
			if (a.findViewById(id).getVisibility() == View.VISIBLE)
				return id;
		return 0;
	}

	@Test
	public void bookFromHomeShowsAChapterAndReadsItAloudThroughPauseAndResumeToTheEnd() {
		EncyclopediaChooseActivity cover = follow(EncyclopediaChooseActivity.class, HomeTest.home(-1).findViewById(R.id.healthy_wiki));
		HealthyWikiCatalogueActivity contents = follow(HealthyWikiCatalogueActivity.class, cover.findViewById(R.id.img_pasm_encyclopedia));
		ArticleWebViewActivity chapter = follow(ArticleWebViewActivity.class, contents.findViewById(R.id.article_one));
		assertEquals("第二章", ((TextView) chapter.findViewById(R.id.detail_title)).getText().toString());
		assertEquals("file:///android_asset/book/book2.html", shadowOf((WebView) chapter.findViewById(R.id.webview)).getLastLoadedUrl());
		chapter.findViewById(R.id.tts_play).performClick();
		// 300 ms of virtual time lets playback start, so the pause button replaces play.
		pass(300);
		assertEquals(R.id.tts_pause, shown(chapter));
		chapter.findViewById(R.id.tts_pause).performClick();
		pass(5000); // paused: the reading stays where it was
		assertEquals(R.id.tts_resume, shown(chapter));
		chapter.findViewById(R.id.tts_resume).performClick();
		assertEquals(R.id.tts_pause, shown(chapter));
		pass(2000); // read to the end: ready to play again
		assertEquals(R.id.tts_play, shown(chapter));
	}

	/** The answers shown in the chat bubbles, in order. */
	static List<String> answers(IntelligentChatActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.lstView_chat);
		ListAdapter adapter = list.getAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.txt_receive_chatting_answer)).getText().toString());
		return texts;
	}

	static List<String> ask(IntelligentChatActivity chat, String question) {
		((EditText) chat.findViewById(R.id.edt_chat_input)).setText(question);
		// Counting rows before sending makes the wait and the returned sublist cover only this
		// exchange.
		int before = answers(chat).size();
		chat.findViewById(R.id.btn_send_message).performClick();
		// More than one new row is required: the question plus at least one reply row.
		waitFor(() -> answers(chat).size() > before + 1);
		return answers(chat).subList(before, answers(chat).size());
	}

	static JSONArray faq() throws Exception {
		// The path is relative to the directory the tests run in, and the file is decoded as
		// UTF-8.
		return JSON.parseArray(new String(Files.readAllBytes(new File("stubs/server/data/faq.json").toPath()), "UTF-8"));
	}

	@Test
	public void advisorRefusesAnEmptyQuestionAndAnswersEachQuestionWithItsOwnSeedAnswer() throws Exception {
		IntelligentChatActivity chat = open(IntelligentChatActivity.class);
		chat.findViewById(R.id.btn_send_message).performClick();
		assertEquals("请输入问题", lastToast());
		assertEquals(1, answers(chat).size()); // only the greeting
		List<String> bath = ask(chat, "术后多久可以洗澡");
		List<String> food = ask(chat, "饮食要注意什么");
		// Index 2 of each exchange holds the answer, which must equal the matching faq entry's
		// ARAnswer.
		assertEquals(faq().getJSONObject(1).getString("ARAnswer"), bath.get(2));
		assertEquals(faq().getJSONObject(3).getString("ARAnswer"), food.get(2));
		// The second question's rows must not repeat the first answer.
		assertFalse(food.contains(bath.get(2)));
		assertEquals(CommentProblermActivity.class.getName(), HomeTest.tap(chat.findViewById(R.id.tv_comment_problem)).getComponent().getClassName());
		// the text size chosen in the size dialog is the chat's
		TextViewSizeDialog.creatAlertDialog(chat);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rl_big).performClick();
		EditText input = (EditText) open(IntelligentChatActivity.class).findViewById(R.id.edt_chat_input);
		// The big size means 16sp, and the newly opened chat reports it in pixels as 16 times
		// scaledDensity; for example, 32 px at a density of 2.
		assertEquals(16 * chat.getResources().getDisplayMetrics().scaledDensity, input.getTextSize(), 0.01);
	}

	@Test
	public void twoQuestionsSentAtOnceLeaveNoLoadingDialogShowing() {
		IntelligentChatActivity chat = open(IntelligentChatActivity.class);
		for (String question : new String[] { "术后多久可以洗澡", "饮食要注意什么" }) {
			((EditText) chat.findViewById(R.id.edt_chat_input)).setText(question);
			chat.findViewById(R.id.btn_send_message).performClick();
		}
		// settle waits until both requests have been answered before the dialogs are checked.
		settle();
		// getShownDialogs lists every dialog shown so far, and each one must be closed.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d.isShowing());
	}

	@Test
	public void commonQuestionsListSearchAndOpenAnAnswer() throws Exception {
		CommentProblermActivity c = open(CommentProblermActivity.class);
		ListView list = (ListView) c.findViewById(R.id.lstView_comment_problem);
		waitFor(() -> list.getAdapter() != null);
		// Every faq entry is listed, one row each.
		assertEquals(faq().size(), list.getAdapter().getCount());
		((EditText) c.findViewById(R.id.edt_input)).setText("洗澡");
		c.findViewById(R.id.btn_search).performClick();
		int all = list.getAdapter().getCount();
		// The search answers asynchronously, and the row count dropping marks its arrival.
		waitFor(() -> list.getAdapter().getCount() < all);
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_question);
		// The first match is faq entry 1's question.
		assertEquals(faq().getJSONObject(1).getString("ARQuestion"), first.getText().toString());
		// Clicking the first match opens the answer screen, which must show that entry's answer.
		shadowOf(list).performItemClick(0);
		AnswerActivity answer = open(AnswerActivity.class, nextStarted());
		assertEquals(faq().getJSONObject(1).getString("ARAnswer"), ((TextView) answer.findViewById(R.id.tv_answer)).getText().toString());
	}
}
