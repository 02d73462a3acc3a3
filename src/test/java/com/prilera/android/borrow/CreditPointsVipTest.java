/*
 * Checks account pages against the stub server's data for zhangsan and lisi. The credit page is
 * read once its points text appears. Its top-right button then leads through the points kinds to
 * the first kind's records. The QR image is decoded with ZXing back to text and compared with the
 * register link. The VIP tests type the years, accept the terms and submit, then check the
 * server's VIP flag and the charged balance.
 */
package com.prilera.android.borrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.ApplyVIPActivity;
import com.prilera.android.activity.CreditRatingActivity;
import com.prilera.android.activity.IntegralActivity;
import com.prilera.android.activity.IntegralDetailActivity;
import com.prilera.android.activity.MyQrcodeActivity;
import com.prilera.stub.StubServer;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The credit page and the points lists show what the server holds for the user; the QR code; applying for VIP. */
public class CreditPointsVipTest extends AppTest {

	@Test
	public void creditRatingAndPointsLists() throws Exception {
		login("zhangsan", "abc123");
		final CreditRatingActivity a = fromGrid(CreditRatingActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The points text stays empty until the page's data arrives, so its length shows
				// that the data is in.
				return ((TextView) a.findViewById(R.id.xyjf)).getText().length() > 0;
			}
		});
		// 10 + 8 + 2 + 5 + 1 - 10 points of zhangsan's records
		assertEquals("信用积分：16 分", ((TextView) a.findViewById(R.id.xyjf)).getText().toString());
		assertEquals("当前信用额度：50000 元", ((TextView) a.findViewById(R.id.dqxyed)).getText().toString());
		a.findViewById(R.id.top_right_ll).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class, next).setup().get();
		ListView kinds = (ListView) points.findViewById(R.id.account_secu_list);
		// The first kind's detail is built from the intent that clicking row 0 started.
		shadowOf(kinds).performItemClick(0);
		final IntegralDetailActivity d = Robolectric.buildActivity(IntegralDetailActivity.class,
				shadowOf(points).getNextStartedActivity()).setup().get();
		final ListView lv = ((com.prilera.android.pulltorefresh.PullToRefreshListView) d.findViewById(R.id.pull_list))
				.getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() >= 2;
			}
		});
		TextView top = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.top_text);
		assertEquals("身份证认证", top.getText().toString());
	}

	@Test
	public void myQrCodeIsTheSpreadLink() throws Exception {
		login("zhangsan", "abc123");
		MyQrcodeActivity a = fromMenu(R.id.ic_qrcode, MyQrcodeActivity.class);
		Bitmap qr = picture((ImageView) a.findViewById(R.id.btn_user_head));
		// getPixels fills this array row by row with ARGB ints, the form RGBLuminanceSource reads.
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// HybridBinarizer turns the luminance into black and white so QRCodeReader can decode it;
		// decode throws if no code is found.
		BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
		assertEquals(StubServer.setting("prilera.domain") + "/wechat/register?referrerName=zhangsan",
				new QRCodeReader().decode(bb).getText());
	}

	@Test
	public void applyingForVipChargesTheFeeAndMakesTheUserVip() throws Exception {
		login("zhangsan", "abc123");
		final ApplyVIPActivity a = fromMenu(R.id.ic_vip_img, ApplyVIPActivity.class);
		final EditText years = (EditText) a.findViewById(R.id.apply_vip_date);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return years.getHint() != null;
			}
		});
		years.setText("2");
		// The amount follows the years typed: 2 years show 240元. That is also what the server
		// charges, so 15000 less 240 gives 14760.
		assertEquals("240元", ((TextView) a.findViewById(R.id.apply_vip_amount)).getText().toString());
		((CheckBox) a.findViewById(R.id.apply_vip_accept)).setChecked(true);
		a.findViewById(R.id.apply_vip_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("VIP开通成功"));
		assertTrue(server.state.user("u1").getBooleanValue("vipStatus"));
		assertEquals(14760.0, server.state.user("u1").getDoubleValue("availableBalance"), 0.001);
	}

	@Test
	public void vipAboveTheBalanceIsRefused() throws Exception {
		login("lisi", "lisi888");
		final ApplyVIPActivity a = fromMenu(R.id.ic_vip_img, ApplyVIPActivity.class);
		final EditText years = (EditText) a.findViewById(R.id.apply_vip_date);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return years.getHint() != null;
			}
		});
		// Ten years cost more than lisi's 800 available balance, so the server refuses.
		years.setText("10");
		((CheckBox) a.findViewById(R.id.apply_vip_accept)).setChecked(true);
		a.findViewById(R.id.apply_vip_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "可用余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the refusal the VIP flag stays false and the page is not finishing.
		assertTrue(!server.state.user("u2").getBooleanValue("vipStatus") && !a.isFinishing());
	}
}
