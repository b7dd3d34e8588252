/*
 * Base of the app's request tasks. A caller sets an action and a module, then executes the task.
 * doInBackground builds the request, sends it through the subclass's send and hands the text to
 * the module's parser; onPostExecute then reports to the starting screen on the UI thread. Both
 * setters must be called before execute, and context must be a ThreadActivity, or the cast in
 * onPostExecute fails.
 */
package com.drateren.network;

import android.content.Context;
import android.os.AsyncTask;

import com.drateren.ui.activity.mainactivity.ThreadActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Runs one Action/Module pair off the UI thread: builds the request once, sends it to action.url,
 * lets the module parse the answer, then reports to the ThreadActivity that started it, through
 * showOnPost (module.isReturn set) or, when no usable answer came, toastErrorMessage.
 */
public abstract class HttpTask extends AsyncTask<Void, Void, HashMap<String, AbsModule>> {

	protected Context context;
	protected AbsAction action;
	protected AbsModule module;

	public HttpTask(Context context) {
		this.context = context;
	}

	public void setActitons(AbsAction action) {
		this.action = action;
	}

	public void setModule(AbsModule module) {
		this.module = module;
	}

	/**
	 * Sends the built request and returns the answer text.
	 */
	protected abstract String send(AbsAction action) throws IOException;

	/**
	 * Returns null on success, or a map holding an ErrorModule under "1".
	 */
	@Override
	protected HashMap<String, AbsModule> doInBackground(Void... params) {
		// Runs outside the try, so only failures in send and parseData become an ErrorModule.
		action.constructRequest();
		String message;
		try {
			module.response = send(action);
			module.parseData();
			return null;
		} catch (IOException e) {
			// IOException is caught first and covers connection, timeout and error-status
			// failures; Exception then only takes parse errors such as bad JSON.
			message = "网络连接失败，请检查网络";
		} catch (Exception e) {
			message = "数据解析失败";
		}
		HashMap<String, AbsModule> result = new HashMap<String, AbsModule>();
		result.put("1", new ErrorModule(message));
		return result;
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// A non-null map means failure: the module keeps isReturn false, and the screen only shows
		// the error.
		if (result != null) {
			((ThreadActivity) context).toastErrorMessage(result);
			return;
		}
		// Set before showOnPost, so the screen can read this module as answered.
		module.isReturn = true;
		((ThreadActivity) context).showOnPost();
	}

	/**
	 * Every request is a POST with output enabled. The 15000 ms connect and read limits turn an
	 * unreachable server into an IOException, which reaches the user as the network error.
	 */
	protected HttpURLConnection open(String url, String contentType) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestProperty("Content-Type", contentType);
		return conn;
	}

	/**
	 * Reads the answer body as UTF-8 text; a non-2xx answer throws IOException.
	 */
	protected String read(HttpURLConnection conn) throws IOException {
		try {
			// On a 4xx or 5xx status this throws IOException, which doInBackground reports as a
			// network failure.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// The text is decoded only after the whole body is buffered, so a multibyte character
			// split across two 4096-byte reads stays whole.
			return out.toString("UTF-8");
		} finally {
			// Runs even when getInputStream throws, so the connection is always released.
			conn.disconnect();
		}
	}

}
