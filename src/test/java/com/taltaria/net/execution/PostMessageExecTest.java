/*
 * Sends two messages to the stub server and records the what codes delivered to a main-looper
 * Handler: a complete message must yield 29, and one without content must yield 31.
 */
package com.taltaria.net.execution;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taltaria.ui.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostMessageExecTest {

	@Test
	public void okIs29OtherStatusIs31() throws Exception {
		StubServer.start();
		final List<Integer> codes = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		};
		// 服务器对有姓名和内容的留言回 "ok"
		PostMessageExec.getInstance().execPostMessage(handler, "赵六", "咨询", "zhao@mail.example", "13800000010");
		// Waits until the reply has been handled, because the request is asynchronous.
		StubServer.waitFor(() -> codes.size() == 1);
		assertEquals(29, (int) codes.get(0));
		// 缺少内容时回 "fail"
		PostMessageExec.getInstance().execPostMessage(handler, "赵六", "", "zhao@mail.example", "13800000010");
		StubServer.waitFor(() -> codes.size() == 2);
		// The second call reuses the same singleton and handler, so its code lands at index 1.
		assertEquals(31, (int) codes.get(1));
	}
}
