/*
 * Robolectric tests that drive an order's refund and return screens, from tapping the order
 * details button through submission, then read the order back from PayOrderServiceAccess to check
 * what was sent. Every test opens screens through fromDetails, which follows the intent the order
 * details start and builds whichever screen it names. The same helper therefore reaches the apply
 * form before a request exists and the detail view after one. The return test also watches the
 * to-receive order list drop the order, and opens the uploaded picture in the gallery.
 */
package com.pelmedor.business.activity.order.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jh.common.login.LoginActivity;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.my.MyOrderDetailsActivity;
import com.pelmedor.business.activity.my.MyOrderTabIndexActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.CommonData;

import backend.PayOrderServiceAccess;

@RunWith(RobolectricTestRunner.class)
public class ApplyForRebeatActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
		LoginActivity.login("buyer");
	}

	/** The screen that the order details open for this order, started with their intent. */
	private Activity fromDetails(String orderId) {
		MyOrderDetailsActivity details = TestSupport.orderDetails(orderId);
		// The right button of the details screen starts the next screen; Robolectric only records
		// the started intent, so nothing is built yet.
		details.findViewById(R.id.detail_right_btn).performClick();
		Intent next = shadowOf(details).getNextStartedActivity();
		// Only the apply screen's class name picks ApplyForRebeatActivity; any other target is
		// built as ApplyForDetailActivity. For order 10003 the first call gets the form titled
		// 退款申请, and after the refund is sent the second call gets the detail screen.
		Class<? extends Activity> type = next.getComponent().getClassName().equals(ApplyForRebeatActivity.class.getName())
				? ApplyForRebeatActivity.class : ApplyForDetailActivity.class;
		// Building with the recorded intent passes its extras on, and setup takes the screen
		// through create, start and resume before it is returned.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private void chooseReasonAndDetail(Activity activity, String detail) {
		// Tapping the reason field opens a choice dialog; the refund test shows that its first
		// item is stored as 缺货.
		activity.findViewById(R.id.et_rebeat_goodsreturn_reason).performClick();
		// This must follow the click, because the latest alert dialog is the one that tap just
		// opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((EditText) activity.findViewById(R.id.et_rebeate)).setText(detail);
	}

	@Test
	public void aRefundOnlyIsSentForTheWholePrice() throws Exception {
		final Activity apply = fromDetails("10003");
		assertEquals("退款申请", ((TextView) apply.findViewById(R.id.tv_title)).getText().toString());
		chooseReasonAndDetail(apply, "不想等了");
		apply.findViewById(R.id.btn_top_right).performClick();
		// Submission completes asynchronously, so the test waits for the screen to finish before
		// reading the order.
		TestSupport.await(apply::isFinishing);
		JsonObject order = PayOrderServiceAccess.order("10003");
		// State 8 is what a refund-only request leaves on the order, and the same value is sent
		// back to the details screen as the state extra.
		assertEquals(8, order.get("State").getAsInt());
		assertEquals("缺货", order.getAsJsonObject("Refund").get("RefundReason").getAsString());
		// No amount is typed in this test, yet the refund money is 299.00, the order's full price.
		assertEquals("299.00", order.getAsJsonObject("Refund").get("RefundMoney").getAsString());
		Intent next = shadowOf(apply).getNextStartedActivity();
		assertEquals(MyOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(8, next.getIntExtra("state", -1));

		final Activity detail = fromDetails("10003");
		// The detail screen fills its money field asynchronously, with a ￥ prefix.
		TestSupport.await(() -> "￥299.00".equals(((TextView) detail.findViewById(R.id.tv_rebate_money)).getText().toString()));
		assertEquals("退款中", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void aReturnWhoseReplyHasNoPicturesShowsItsDetails() throws Exception {
		// The order is edited before the screen opens, giving it state 9 and no OrderRefundImgs
		// field: a return reply without pictures.
		JsonObject order = PayOrderServiceAccess.order("10005");
		order.addProperty("State", 9);
		order.getAsJsonObject("Refund").remove("OrderRefundImgs");
		final Activity detail = fromDetails("10005");
		TestSupport.await(() -> "￥35.00".equals(((TextView) detail.findViewById(R.id.tv_rebate_money)).getText().toString()));
		assertEquals("退货/退款中", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("缺货", ((TextView) detail.findViewById(R.id.tv_rebate_reason)).getText().toString());
		// Without pictures the evidence grid is given no adapter at all, rather than an empty one.
		assertNull(((GridView) detail.findViewById(R.id.gridview_envidence_img)).getAdapter());
	}

	@Test
	public void aReturnIsSentOnceItsEvidencePictureIsUploaded() throws Exception {
		// The order list opens on the to-receive tab first, so that after the return is sent the
		// test can watch it drop the order.
		Intent tabs = new Intent(RuntimeEnvironment.getApplication(), MyOrderTabIndexActivity.class);
		tabs.putExtra(CommonData.ORDERLIST_SELECTTAB, CommonData.ORDERLIST_SELECTTAB_Daishou);
		MyOrderTabIndexActivity orders = Robolectric.buildActivity(MyOrderTabIndexActivity.class, tabs).setup().get();
		final ListView orderList = (ListView) orders.findViewById(R.id.order_list);
		TestSupport.await(() -> orderList.getAdapter().getCount() == 1);

		final Activity apply = fromDetails("10004");
		assertEquals("退款/退货申请", ((TextView) apply.findViewById(R.id.tv_title)).getText().toString());
		GridView grid = (GridView) apply.findViewById(R.id.upload_gridview);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.aa_iv_add).performClick();
		// Picking a photo from the popup starts an activity for a result, which the test answers
		// below.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo)
				.performClick();
		// A real 3 x 2 JPEG is written so that the upload and the later display have a decodable
		// file; the width 3 is checked at the end.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "evidence.jpg");
		try (OutputStream out = Files.newOutputStream(picture.toPath())) {
			Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// The result goes to the intent that the photo pick started, and carries the file URI as
		// its data.
		shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		// One picked picture brings the upload grid to two entries.
		assertEquals(2, grid.getAdapter().getCount());
		((RadioButton) apply.findViewById(R.id.rb_rebeat_goodsreturn)).setChecked(true);
		chooseReasonAndDetail(apply, "包破了");
		((EditText) apply.findViewById(R.id.et_rebate)).setText("100");
		apply.findViewById(R.id.btn_top_right).performClick();
		// Here the screen finishes right on submit, so the change to the order is awaited through
		// the backend instead.
		assertTrue(apply.isFinishing());

		TestSupport.await(() -> PayOrderServiceAccess.order("10004").get("State").getAsInt() == 9);
		JsonObject refund = PayOrderServiceAccess.order("10004").getAsJsonObject("Refund");
		// RefundType 1 follows from the goods-return radio button, and the money is the typed 100,
		// not the order price.
		assertEquals(1, refund.get("RefundType").getAsInt());
		assertEquals("100", refund.get("RefundMoney").getAsString());
		final String images = refund.get("OrderRefundImgs").getAsString();
		// Images are stored as file URIs, each followed by a comma, so one picture gives
		// file:…/x.jpg, with a trailing comma.
		assertTrue(images, images.startsWith("file:") && images.endsWith(".jpg,"));
		// The order list was told and no longer holds the order among those to receive.
		TestSupport.await(() -> orderList.getAdapter().getCount() == 0);

		final Activity detail = fromDetails("10004");
		final GridView pictures = (GridView) detail.findViewById(R.id.gridview_envidence_img);
		// The detail screen loads the refund's images asynchronously, so the test waits until the
		// grid's adapter holds the one picture.
		TestSupport.await(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 1);
		// The tile shows the uploaded 3 x 2 picture, not the failure image.
		final ImageView tile = (ImageView) pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.aa_iv_add);
		// A width of 3 proves the tile decoded the uploaded bitmap.
		TestSupport.await(() -> tile.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) tile.getDrawable()).getBitmap().getWidth() == 3);
		tile.performClick();
		Intent gallery = shadowOf(detail).getNextStartedActivity();
		assertEquals(UploadGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		// The gallery gets the same list with @ in place of each comma, so file:/a.jpg, arrives as
		// file:/a.jpg@.
		assertEquals(images.replace(',', '@'), gallery.getStringExtra("list"));
		final UploadGalleryActivity viewer = Robolectric.buildActivity(UploadGalleryActivity.class, gallery).setup().get();
		// The viewer's title shows position over total, which is 1 / 1 for the single picture.
		TestSupport.await(() -> "1 / 1".equals(((TextView) viewer.findViewById(R.id.titlebar_title)).getText().toString()));
	}
}
