/*
 * Reads small saved values from SharePrefenceUtil stores ("textviewsize", "score", the
 * article-count store) and applies them to views, plus HTML loading and a round bitmap crop. Each
 * call builds its own SharePrefenceUtil and reads afresh, so calling a helper again shows the
 * latest saved value.
 */
package com.drateren.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsanex.pasm.R;

/**
 * Small UI helpers shared by several screens.
 */
public class Utils {

	/**
	 * Last push message as name=value pairs, set by the push receiver and read by MessageActivity.
	 */
	public static String logStringCache = "";

	/**
	 * Applies the chat text size chosen in TextViewSizeDialog; the layout's size stays when none
	 * was chosen.
	 */
	public static void setSize(Context context, TextView textView) {
		String size = new SharePrefenceUtil(context, "textviewsize").getString("chattextsize");
		// An empty string means no size was saved; otherwise the stored text must parse as a
		// float, e.g. "18" sets 18sp.
		if (!size.equals("")) {
			textView.setTextSize(Float.parseFloat(size));
		}
	}

	/**
	 * Shows the stored points (prefs "score", written from GetUserScore) in the screen's tv_score.
	 */
	public static void setScore(Activity activity) {
		TextView tvScore = (TextView) activity.findViewById(R.id.tv_score);
		// Screens without tv_score are left alone.
		if (tvScore != null) {
			String score = new SharePrefenceUtil(activity, "score").getString("score");
			// An empty stored score shows as "0".
			tvScore.setText("我的积分：" + (score.equals("") ? "0" : score));
		}
	}

	public static void loadingWeb(WebView webView, String html) {
		// With null base and history URLs, the HTML string is loaded directly as UTF-8.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	/**
	 * Red dot for new articles: shown while the server's article count ("datacount") differs from
	 * the count last seen ("tongxinlistcount"), both in the "tongxinlistcount" prefs.
	 */
	public static void isShowTongXin(Context context, ImageView imageView) {
		SharePrefenceUtil sp = new SharePrefenceUtil(context, SharePrefenceUtil.TONGXINLISTCOUNT);
		String datacount = sp.getString("datacount");
		String seen = sp.getString(SharePrefenceUtil.TONGXINLISTCOUNT);
		// Example: datacount "12" and seen "10" shows the dot; once seen is also "12", or
		// datacount is empty or "0", the dot hides.
		if (!datacount.equals("") && !datacount.equals("0") && !datacount.equals(seen)) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the check mark of the saved chat text size (font1..font5); normal when none is saved.
	 */
	public static void textRightVisible(Context context, TextView small, TextView normal,
			TextView big, TextView huge, TextView outsize) {
		String size = new SharePrefenceUtil(context, "textviewsize").getString("chattextsize");
		if (size.equals("")) {
			// Defaults to the normal size's string, so the normal mark shows when nothing is
			// saved.
			size = context.getString(R.string.font2);
		}
		// At most one mark is visible; a saved value matching none of font1 to font5 hides all
		// five.
		small.setVisibility(size.equals(context.getString(R.string.font1)) ? View.VISIBLE : View.GONE);
		normal.setVisibility(size.equals(context.getString(R.string.font2)) ? View.VISIBLE : View.GONE);
		big.setVisibility(size.equals(context.getString(R.string.font3)) ? View.VISIBLE : View.GONE);
		huge.setVisibility(size.equals(context.getString(R.string.font4)) ? View.VISIBLE : View.GONE);
		outsize.setVisibility(size.equals(context.getString(R.string.font5)) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Round crop of the bitmap (centre square).
	 */
	public Bitmap circleBitmap(Bitmap source) {
		// Unlike the other helpers this needs a Utils instance. Example: a 200x300 source gives
		// size 200, and the shader shifts by (0, -50) so the middle 200x200 square fills a circle
		// of radius 100.
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}
}
