/*
 * Makes lisi zhangsan's referral in the server's state, then opens the invite page as zhangsan.
 * The test waits for the link text first. The QR image is then read from the ImageView's
 * BitmapDrawable and decoded with ZXing, and it must give the same link. Switching to the promote
 * tab loads the referred members, whose total and first row must show lisi.
 */
package com.prilera.android.borrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.InventingFriendActivity;
import com.prilera.android.pulltorefresh.PullToRefreshExListView;
import com.prilera.stub.StubServer;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The invite page shows the user's link as text and as a QR code, and lists the members the user referred. */
public class InviteFriendsTest extends AppTest {

	@Test
	public void linkQrCodeAndReferredMembers() throws Exception {
		// This is set before login, so the referral already exists when the page loads.
		server.state.user("u2").put("referrerId", "u1");
		login("zhangsan", "abc123");
		final InventingFriendActivity a = Robolectric.buildActivity(InventingFriendActivity.class).setup().get();
		final String link = StubServer.setting("prilera.domain") + "/wechat/register?referrerName=zhangsan";
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView tv = (TextView) a.findViewById(R.id.inventing_tv_link);
				// The null check covers polls made before the view is in place.
				return tv != null && link.equals(tv.getText().toString());
			}
		});
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.inventing_iv_barcode)).getDrawable()).getBitmap();
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
		assertEquals(link, new QRCodeReader().decode(bb).getText());

		a.findViewById(R.id.fmu_rb_promote_vip).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView all = (TextView) a.findViewById(R.id.promote_all_remember);
				// contains("1") passes on any total text with a 1 in it, such as a count of one.
				return all != null && all.getText().toString().contains("1");
			}
		});
		ListView lv = ((PullToRefreshExListView) a.findViewById(R.id.promote_vip_list)).getRefreshableView();
		TextView name = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.promote_vip_username);
		assertTrue(name.getText().toString().contains("lisi"));
	}
}
