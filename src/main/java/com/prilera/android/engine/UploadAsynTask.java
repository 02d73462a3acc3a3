/*
 * Uploads one file as a multipart POST in the background while a non-cancelable loading dialog
 * shows, then reports to a handler. execute takes the URL, a local file path, a type value and an
 * optional user id. The body carries the parts imgFile and type, plus userId when a user id is
 * given. onPostExecute parses the reply and sends 200 with the returned filename, or 400, to the
 * handler given by setHandler. That handler must be set before the task completes, or no message
 * is sent.
 */
package com.prilera.android.engine;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.prilera.android.manager.L;
import com.prilera.android.manager.UIManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadAsynTask extends AsyncTask<String, Void, String> {

	private Handler hand = null;

	/**
	 * Created in onPreExecute, and dismissed in doInBackground on success and again in
	 * onPostExecute.
	 */
	private Dialog dg = null;
	private Context ct = null;

	public UploadAsynTask(Context context) {
		ct = context;
	}

	@Override
	protected void onPreExecute() {
		dg = UIManager.getLoadingDialog(ct, "上传中...");
		dg.setCancelable(false);
		dg.setCanceledOnTouchOutside(false);
		dg.show();
	}

	@Override
	protected String doInBackground(String... params) {
		// sb stays empty when any step throws, and onPostExecute reads an empty result as a failed
		// upload.
		StringBuilder sb = new StringBuilder();
		FileInputStream is = null;
		BufferedReader buff = null;
		try {
			is = new FileInputStream(params[1]);
			HttpClient httpClient = new DefaultHttpClient();

			HttpPost postRequest = new HttpPost(params[0]);

			// The whole file is read into memory before the request is built.
			byte[] data = IOUtils.toByteArray(is);

			// The part's file name is the text after the last '/', so "/sdcard/a/b.jpg" gives
			// "b.jpg". A path with no '/' gives index -1 and keeps the whole path.
			int i = params[1].lastIndexOf("/");
			String imgName = params[1].substring(i + 1);
			ByteArrayBody byteFile = new ByteArrayBody(data, "" + imgName);

			StringBody sb1 = new StringBody(params[2]);

			MultipartEntity multipartContent = new MultipartEntity();
			multipartContent.addPart("imgFile", byteFile);
			multipartContent.addPart("type", sb1);

			// Only exactly four params add userId; any further params are ignored.
			if (params.length == 4) {
				StringBody sb2 = new StringBody(params[3]);
				multipartContent.addPart("userId", sb2);
			}

			postRequest.setEntity(multipartContent);

			HttpResponse response = httpClient.execute(postRequest);

			buff = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String temp;
			// readLine drops line breaks, so a multi-line reply is joined with no separators.
			while ((temp = buff.readLine()) != null) {
				sb.append(temp);
			}
		
			buff.close();
			
			dg.dismiss();

			L.d("*** " + sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(buff);
		}
		return sb.toString();
	}

	@Override
	protected void onPostExecute(String result) {
		// the loading dialog is not cancelable, so close it even when the upload failed
		if (dg != null && dg.isShowing()) {
			dg.dismiss();
		}
		// A missing handler sends nothing. An empty result means the upload failed: what 400.
		if(TextUtils.isEmpty(result) && hand != null){
			hand.sendMessage(hand.obtainMessage(400, "上传失败"));
		}else if(hand != null){
			try {
				Bundle b = new Bundle();
				JSONObject response = new JSONObject(result);
				// Any error code other than -1 sends 400 with msg. A missing msg or filename
				// field, or a reply that is not JSON, throws here and nothing is sent.
				int x = 400;
				if(response.getInt("error") == -1){
					x=200;
					b.putString("filename", response.getString("filename"));
				}
				Message m = hand.obtainMessage(x, response.getString("msg"));
				// The bundle stays empty on failure; only code 200 carries the filename.
				m.setData(b);
				hand.sendMessage(m);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setHandler(Handler handler){
		hand = handler;
	}
}
