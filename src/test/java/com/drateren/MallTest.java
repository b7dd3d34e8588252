/*
 * Robolectric tests of the health mall screens: menu tiles that start shop web pages, the paged
 * expert list, an expert's profile with its points pricing, and the product screens. Each test
 * sets the user's points by writing the score preference before opening a screen. tap() clicks a
 * view and returns the Intent that the click started. Prices are checked as the price less the
 * points applied, and the points are capped by the user's score, so each asserted number follows
 * from the score set in that test.
 */
package com.drateren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drateren.ui.activity.mall.BloodGlucoseMallActivity;
import com.drateren.ui.activity.mall.DoctorInfoActivity;
import com.drateren.ui.activity.mall.ExpertEonsultationActivity;
import com.drateren.ui.activity.mall.HealthyMallActivity;
import com.drateren.ui.activity.mall.HeartFailureMallActivity;
import com.drateren.ui.activity.mall.LejianAddressActivity;
import com.drateren.ui.activity.mall.ProductActivity;
import com.drateren.ui.activity.mall.ProductTwoActivity;
import com.drateren.ui.activity.web.WebViewActivity;
import com.drateren.util.SharePrefenceUtil;
import com.drateren.wiget.CircleDrawable;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.welsanex.pasm.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Health mall, experts, an expert's profile, product screens. */
public class MallTest extends AppTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Writes the score key in the score preferences file, which the mall screens read and display
	 * as the user's points; it is set before the screen opens.
	 */
	static void setScore(String score) {
		new SharePrefenceUtil(RuntimeEnvironment.getApplication(), "score").saveString("score", score);
	}

	/** Taps the view and returns the screen it started. */
	static Intent tap(Activity a, int id) {
		// Fails with NullPointerException if the id is not in the screen's layout.
		a.findViewById(id).performClick();
		return nextStarted();
	}

	@Test
	public void mallTilesOpenShopPagesWithUserId() {
		setScore("150");
		HealthyMallActivity guest = open(HealthyMallActivity.class);
		assertEquals("我的积分：150", text(guest, R.id.tv_score));
		// A guest's shop links carry userid=-1; after login the same tile carries the account id,
		// 10001.
		assertEquals("http://www.shop.example/product/jianhu?userid=-1", tap(guest, R.id.tv_xindian).getStringExtra("url"));

		login(PHONE, PASSWORD);
		nextStarted();
		HealthyMallActivity mall = open(HealthyMallActivity.class);
		assertEquals("http://www.shop.example/product/jianhu?userid=10001", tap(mall, R.id.tv_xindian).getStringExtra("url"));
		assertEquals("http://www.shop.example/product/xinshuai?userid=10001", tap(mall, R.id.tv_xinshuai).getStringExtra("url"));
		assertEquals("http://www.shop.example/product/xuetang?userid=10001", tap(mall, R.id.tv_xuetang).getStringExtra("url"));
		// The call tile goes through the app's WebViewActivity, whose WebView loads the shop URL
		// with the user id.
		Intent web = tap(mall, R.id.tv_call);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		WebViewActivity page = open(WebViewActivity.class, web);
		assertEquals("http://www.shop.example/product/jinji?userid=10001",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(ExpertEonsultationActivity.class.getName(), tap(mall, R.id.rl_huizhen).getComponent().getClassName());
	}

	@Test
	public void expertsTenThenTwelveAndProfileFromStandIn() {
		setScore("150");
		ExpertEonsultationActivity experts = open(ExpertEonsultationActivity.class);
		ListView list = (ListView) experts.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(10 + 1, list.getAdapter().getCount()); // ten experts and the "next page" footer
		View next = experts.findViewById(R.id.doctorview_imageview_next);
		// The next arrow loads the second page, which brings two experts, 12 in all; after that
		// the footer's container is hidden.
		next.performClick();
		waitFor(() -> list.getAdapter().getCount() == 12 + 1);
		assertEquals(View.GONE, ((View) next.getParent()).getVisibility());
		// Row 11 is the twelfth expert, built fresh; its avatar is ready once the image loader
		// shows it as a CircleBitmapDisplayer circle.
		ImageView rowAvatar = (ImageView) list.getAdapter().getView(11, null, list).findViewById(R.id.doctor_imageview);
		waitFor(() -> rowAvatar.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);

		// The address row opens a screen whose WebView loads an asset page bundled with the app.
		assertEquals(LejianAddressActivity.class.getName(), tap(experts, R.id.address_lejian).getComponent().getClassName());
		LejianAddressActivity address = open(LejianAddressActivity.class);
		assertEquals("file:///android_asset/address/address.html",
				shadowOf((WebView) address.findViewById(R.id.webview)).getLastLoadedUrl());

		// Row 11's expert id, 312, is passed to the profile as doctorid.
		list.performItemClick(list.getChildAt(11), 11, 11);
		Intent toProfile = nextStarted();
		assertEquals("312", toProfile.getStringExtra("doctorid"));
		DoctorInfoActivity profile = open(DoctorInfoActivity.class, toProfile);
		waitFor(() -> !text(profile, R.id.docinfo_textview_docname).isEmpty());
		assertEquals("何静", text(profile, R.id.docinfo_textview_docname));
		assertEquals("主治医师", text(profile, R.id.docinfo_textview_zhichen));
		assertEquals("擅长：高脂血症、健康管理", text(profile, R.id.docinfo_textview_goodat));
		assertEquals("江城中心医院", text(profile, R.id.docinfo_textview_hospitalname));
		ImageView avatar = (ImageView) profile.findViewById(R.id.doctorinfo_imageview_dochead);
		// The profile avatar is drawn with the app's own CircleDrawable, not the image loader's.
		waitFor(() -> avatar.getDrawable() instanceof CircleDrawable);
		assertTrue(shadowOf((WebView) profile.findViewById(R.id.docinfo_textview_discription)).getLastLoadDataWithBaseURL().data.contains("何静，江城中心医院"));
		// the points price: 2500, less the usable points (the lower of 200 and the user's 150)
		assertEquals("我的积分：150", text(profile, R.id.tv_score));
		assertEquals("2500", text(profile, R.id.money));
		assertEquals("2350", text(profile, R.id.money_huiyuan));
		// At 150 points the usable maximum is already applied, so plus is refused with a toast and
		// the price stays the same.
		profile.findViewById(R.id.plus).performClick();
		assertEquals("请核对您的可用积分", lastToast());
		// Minus takes one point off, so the price becomes 2500 - 149 = 2351.
		profile.findViewById(R.id.minus).performClick();
		assertEquals("149", text(profile, R.id.num));
		assertEquals("2351", text(profile, R.id.money_huiyuan));
		// typed points reprice, and the buttons step from there
		EditText points = (EditText) profile.findViewById(R.id.num);
		// Typing 40 reprices to 2500 - 40 = 2460; minus then steps from 40 to 39, giving 2461.
		points.setText("40");
		assertEquals("2460", text(profile, R.id.money_huiyuan));
		profile.findViewById(R.id.minus).performClick();
		assertEquals("2461", text(profile, R.id.money_huiyuan));
		// 151 exceeds the user's 150 points and is refused with the same toast.
		points.setText("151");
		assertEquals("请核对您的可用积分", lastToast());
		// The call button starts ACTION_CALL on a tel: URI.
		Intent call = tap(profile, R.id.img_call);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000-000-000", call.getDataString());
		// the footer row outside its image loads the next page too; an unknown expert shows the server's refusal
		ListView again = (ListView) open(ExpertEonsultationActivity.class).findViewById(R.id.listview);
		waitFor(() -> again.getAdapter() != null);
		again.performItemClick(null, 10, 10);
		waitFor(() -> again.getAdapter().getCount() == 12 + 1);
		// For the unknown doctor id 999, the backend's refusal shows as a toast.
		open(DoctorInfoActivity.class, new Intent().putExtra("doctorid", "999"));
		waitFor(() -> "专家不存在".equals(lastToast()));
	}

	static Intent product(Class<? extends Activity> type, String position) {
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("position", position);
	}

	@Test
	public void productScreensOpenTheirProducts() {
		// 1000 points is enough to cover some prices in full, as the 0 below shows.
		setScore("1000");
		BloodGlucoseMallActivity glucose = open(BloodGlucoseMallActivity.class);
		assertEquals("我的积分：1000", text(glucose, R.id.tv_score));
		// Tiles pass the product in the position extra; on the glucose screen, product1 carries
		// "2" and product2 carries "1".
		assertEquals("2", tap(glucose, R.id.product1).getStringExtra("position"));
		assertEquals("1", tap(glucose, R.id.product2).getStringExtra("position"));
		HeartFailureMallActivity heart = open(HeartFailureMallActivity.class);
		assertEquals("xinshuai1", tap(heart, R.id.xs1).getStringExtra("position"));
		Intent xs2 = tap(heart, R.id.xs2);
		assertEquals(ProductTwoActivity.class.getName(), xs2.getComponent().getClassName());
		assertEquals("xinshuai2", xs2.getStringExtra("position"));
		// member price = price less the usable points
		String[][] two = { { "1", "149" }, { "2", "0" }, { "xinshuai1", "999" }, { "xinshuai2", "1200" } };
		// The position doubles as the assertion message, so a failure names the product.
		for (String[] p : two)
			assertEquals(p[0], p[1], text(open(ProductTwoActivity.class, product(ProductTwoActivity.class, p[0])), R.id.money_huiyuan));
		// a point off and back on steps the member price back, with no empty toast
		ProductTwoActivity full = open(ProductTwoActivity.class, product(ProductTwoActivity.class, "2"));
		// Minus then plus returns to the same points; lastToast() being null shows that plus
		// raised no toast on the way back.
		full.findViewById(R.id.minus).performClick();
		full.findViewById(R.id.plus).performClick();
		assertEquals("0", text(full, R.id.money_huiyuan));
		assertEquals(null, lastToast());
		assertEquals("11000", text(open(ProductActivity.class, product(ProductActivity.class, "1")), R.id.money_huiyuan));
		ProductActivity years = open(ProductActivity.class, product(ProductActivity.class, "2"));
		assertEquals("382", text(years, R.id.money_huiyuan));
		// Two years sets the price to 810 and the member price to 607, which is 203 points off;
		// typing 100 points then gives 810 - 100 = 710.
		years.findViewById(R.id.iv_twoyear).performClick();
		assertEquals("810", text(years, R.id.money));
		assertEquals("607", text(years, R.id.money_huiyuan));
		((EditText) years.findViewById(R.id.num)).setText("100");
		assertEquals("710", text(years, R.id.money_huiyuan));
	}
}
