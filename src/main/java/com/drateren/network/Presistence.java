/*
 * Form-encodes the action's JSON as the single field ht, POSTs it and returns the answer text for
 * the module to parse.
 */
package com.drateren.network;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * The task every screen uses: a form POST whose one field "ht" holds the action's JSON text.
 */
public class Presistence extends HttpTask {

	public Presistence(Context context) {
		super(context);
	}

	@Override
	protected String send(AbsAction action) throws IOException {
		// URL-encoding keeps the JSON's & and = from splitting the form; a null requestData is
		// sent as "null".
		byte[] body = ("ht=" + URLEncoder.encode(String.valueOf(action.requestData), "UTF-8"))
				.getBytes("UTF-8");
		HttpURLConnection conn = open(action.url,
				"application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		return read(conn);
	}

}
