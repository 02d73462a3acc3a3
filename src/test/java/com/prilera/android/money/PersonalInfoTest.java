/*
 * Exercises the personal-info screen: saving lisi's (u2) form, refusing an ID number with a bad
 * check digit on the client, locking fields when a name and ID are already stored, and uploading
 * zhangsan's avatar. open waits until the education spinner holds more than one entry, which shows
 * the dictionary has loaded so that fill can select index 3. After a save, the test reads the stub
 * server state directly to confirm what the handler stored.
 */
package com.prilera.android.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.AccountInfoNewActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Personal info is filled from the server's dictionaries, saved once, then locked. */
public class PersonalInfoTest extends AppTest {

	private AccountInfoNewActivity open() throws Exception {
		final AccountInfoNewActivity a = Robolectric.buildActivity(AccountInfoNewActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A count above 1 shows that dictionary items were added beyond the first entry.
				return ((Spinner) a.findViewById(R.id.account_education)).getCount() > 1;
			}
		});
		return a;
	}

	/**
	 * Fills only the name, ID, first phone and education, then clicks save; the validation runs on
	 * the click, so a refusal toast can be read without waiting.
	 */
	private void fill(AccountInfoNewActivity a, String idNo) {
		((EditText) a.findViewById(R.id.real_name)).setText("李四");
		((EditText) a.findViewById(R.id.account_identity)).setText(idNo);
		((EditText) a.findViewById(R.id.account_phone1)).setText("13800000002");
		((Spinner) a.findViewById(R.id.account_education)).setSelection(3);
		a.findViewById(R.id.bn_save_info).performClick();
	}

	@Test
	public void savedInfoIsLockedAfterwards() throws Exception {
		login("lisi", "lisi888");
		final AccountInfoNewActivity a = open();
		assertEquals("保存", ((TextView) a.findViewById(R.id.bn_save_info)).getText().toString());
		// This ID ends in a valid check digit; the next test changes only the last digit to 4 so
		// the check fails.
		fill(a, "110101199003071233");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Education index 3 is stored as higtestEdu 3 on the profile, while the name is written to
		// the user record itself.
		JSONObject p = server.state.find("profiles", "userId", "u2");
		assertEquals(3, p.getIntValue("higtestEdu"));
		assertEquals("李四", server.state.user("u2").getString("realName"));

		// A second screen for the same user must show the saved state: locked fields, the 修改
		// label, and 本科 as the item at index 3.
		final AccountInfoNewActivity b = open();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) b.findViewById(R.id.modify_info)).getText().toString().equals("您的账户信息已提交，不能再次修改");
			}
		});
		assertFalse(b.findViewById(R.id.real_name).isEnabled());
		assertEquals("修改", ((TextView) b.findViewById(R.id.bn_save_info)).getText().toString());
		assertEquals("本科", ((Spinner) b.findViewById(R.id.account_education)).getSelectedItem());
	}

	@Test
	public void idNumberWithWrongCheckDigitIsNotSent() throws Exception {
		login("lisi", "lisi888");
		AccountInfoNewActivity a = open();
		fill(a, "110101199003071234");
		assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// cellPhone1 still being null proves the save request never reached the server.
		assertNull(server.state.find("profiles", "userId", "u2").get("cellPhone1"));
	}

	@Test
	public void aStoredNameAndIdNumberCannotBeEditedBeforeSaving() throws Exception {
		// Storing the name and ID before login must lock those two fields while the phone field
		// stays editable.
		server.state.user("u2").put("realName", "李四");
		server.state.user("u2").put("idNo", "110101199003071233");
		login("lisi", "lisi888");
		AccountInfoNewActivity a = open();
		assertFalse(a.findViewById(R.id.real_name).isEnabled());
		assertFalse(a.findViewById(R.id.account_identity).isEnabled());
		assertTrue(a.findViewById(R.id.account_phone1).isEnabled());
	}

	@Test
	public void uploadedAvatarShowsAtOnce() throws Exception {
		login("zhangsan", "abc123");
		AccountInfoNewActivity a = open();
		// Clicking the avatar opens a choice dialog; its pick action fires the intent that is
		// answered below with a file URI.
		a.findViewById(R.id.user_iv_circle_icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.action_pick).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		// the picked picture: 120 wide, unlike the app's default and the server's seeded pictures
		File f = new File(a.getCacheDir(), "me.png");
		// A blank 120x90 PNG in the cache directory; its width is what the final assertion
		// compares.
		ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", f);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		// The success toast marks the end of the upload round trip; only after it is the displayed
		// picture checked.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "头像上传成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(120, picture((ImageView) a.findViewById(R.id.user_iv_circle_icon)).getWidth());
	}
}
