/*
 * Calls DataHandler.sendRequest directly with a login request and checks what reaches the caller's
 * Handler. A correct password delivers what 200 with the parsed JSON reply. A wrong one delivers
 * what 2 and toasts the server's message. An unreachable host delivers what 0 and toasts a network
 * error. Replies are collected on the main looper into a list that the tests poll through replied.
 */
package com.prilera.android.engine;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.AppTest;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** DataHandler's round trip through Volley to the server stand-in, as the app's callers use it. */
public class DataHandlerTest extends AppTest {

	private final List<Message> got = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain(msg) copies the message because the looper recycles the original once
			// handleMessage returns, which would clear its what and obj.
			got.add(Message.obtain(msg));
		}
	};
	private final Callable<Boolean> replied = new Callable<Boolean>() {
		public Boolean call() {
			return !got.isEmpty();
		}
	};

	private void login(String pwd) {
		RequestQueue q = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
		Map<String, String> p = DataHandler.getParameters(RuntimeEnvironment.getApplication(), "1");
		p.put("name", "zhangsan");
		p.put("pwd", DataHandler.encrypt3DES(pwd));
		DataHandler.sendRequest(q, p, RuntimeEnvironment.getApplication(), handler, false, true, true);
	}

	@Test
	public void rightPasswordReachesHandlerWith200AndTheReply() throws Exception {
		login("abc123");
		waitFor(replied);
		assertEquals(200, got.get(0).what);
		JSONObject reply = (JSONObject) got.get(0).obj;
		assertEquals("u1", reply.getString("id"));
		assertEquals(15000.0, reply.getDouble("availableBalance"), 0);
	}

	@Test
	public void wrongPasswordReachesErrorPathWithServerMsg() throws Exception {
		login("wrong1");
		waitFor(replied);
		assertEquals(2, got.get(0).what);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void networkFailureReachesErrorListener() throws Exception {
		// Binding port 0 lets the OS pick a free port. Pointing DOMAIN at it and then closing the
		// socket leaves a port with nothing listening, so the request's connection is refused.
		ServerSocket closed = new ServerSocket(0);
		DataHandler.DOMAIN = "http://127.0.0.1:" + closed.getLocalPort();
		closed.close();
		login("abc123");
		waitFor(replied);
		// what 0 marks the error listener's path, as opposed to 2 for a reply the server refused.
		assertEquals(0, got.get(0).what);
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
	}
}
