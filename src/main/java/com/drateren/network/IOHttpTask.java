/*
 * Sends an upload: the action's JSON text and its file go in one multipart body. The builder makes
 * the boundary, which the server must receive in Content-Type, so the header is taken from the
 * built entity.
 */
package com.drateren.network;

import android.content.Context;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Upload task: a multipart POST with the JSON text as field "ht" and action.fileBody as part
 * "file". Results come back the same way as for Presistence.
 */
public class IOHttpTask extends HttpTask {

	public IOHttpTask(Context context) {
		super(context);
	}

	@Override
	protected String send(AbsAction action) throws IOException {
		// String.valueOf turns a null requestData into the text "null" instead of failing.
		HttpEntity entity = MultipartEntityBuilder.create()
				.addTextBody("ht", String.valueOf(action.requestData),
						ContentType.create("text/plain", Consts.UTF_8))
				.addPart("file", action.fileBody)
				.build();
		HttpURLConnection conn = open(action.url, entity.getContentType().getValue());
		// The whole entity is written and the stream closed before read starts waiting for the
		// answer.
		OutputStream out = conn.getOutputStream();
		entity.writeTo(out);
		out.close();
		return read(conn);
	}

}
