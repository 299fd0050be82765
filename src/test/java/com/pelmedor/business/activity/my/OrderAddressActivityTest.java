/*
 * Exercises the address book screen in its two open types, choose_address and manage_address,
 * against the test backend. Tests fill the AddressView form fields directly, press the finish
 * button, and then wait on two things: the activity's currentView switching between EDIT_ADDRESS
 * and ADDRESS_LIST, and the addresses stored on the server. serverAddresses reads that store, and
 * addTwo seeds two entries through the form. TempAddress holds a draft between screens.
 */
package com.pelmedor.business.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.my.address.TempAddress;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.view.AddressView;
import com.pelmedor.business.vo.AddressVo;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderAddressActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
		LoginActivity.login("alice");
		// TempAddress and hasAddressLable are static and survive between tests, so both are reset
		// here.
		TempAddress.clearInstance();
		OrderAddressActivity.hasAddressLable = 30;
	}

	/** The logged-in user's addresses on the server. */
	static JsonArray serverAddresses() {
		// Returns the array under the first user key in the store, or an empty array; that is the
		// logged-in user's array only while no other user has addresses stored.
		JsonObject all = BackendServer.state().getAsJsonObject("addresses");
		for (String user : all.keySet()) {
			return all.getAsJsonArray(user);
		}
		return new JsonArray();
	}

	private OrderAddressActivity open(String type, AddressVo current) {
		// The address to mark is added only when given, so a null leaves the extra out.
		Intent intent = new Intent().putExtra("open_type", type);
		if (current != null) {
			intent.putExtra("address_vo", current);
		}
		return Robolectric.buildActivity(OrderAddressActivity.class, intent).setup().get();
	}

	private static void fill(AddressView form, String name, String phone, String city) {
		form.receiver.setText(name);
		form.phone.setText(phone);
		form.cityText.setText(city);
		// District and street are fixed, so a Beijing row reads 北京市朝阳区建国路1号.
		form.districtText.setText("朝阳区");
		form.address.setText("建国路1号");
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Adds two addresses through the add form and returns them as the server lists them. */
	static JsonArray addTwo() {
		OrderAddressActivity activity = Robolectric
				.buildActivity(OrderAddressActivity.class, new Intent().putExtra("open_type", "manage_address"))
				.setup().get();
		// The screen loads the empty book before switching to the form, so the test waits for that
		// switch.
		TestSupport.await(() -> activity.currentView == OrderAddressActivity.EDIT_ADDRESS);
		AddressView form = (AddressView) activity.findViewById(R.id.order_address);
		for (String name : new String[] { "张三", "李四" }) {
			// The first pass is already on the form opened for the empty book; the second is back
			// on the list and needs the new button.
			if (activity.currentView != OrderAddressActivity.EDIT_ADDRESS) {
				click(activity, R.id.btn_top_right_new);
			}
			fill(form, name, "13800000000", "北京市");
			form.provinceText.setText("北京");
			// The expected size is taken before the press, so the wait ends only once this address
			// is stored and the list shows again.
			int count = serverAddresses().size() + 1;
			click(activity, R.id.btn_top_right_finish);
			TestSupport.await(() -> serverAddresses().size() == count
					&& activity.currentView == OrderAddressActivity.ADDRESS_LIST);
		}
		return serverAddresses();
	}

	@Test
	public void anEmptyBookOpensTheFormAndBackKeepsTheDraftForTheNextAdd() {
		OrderAddressActivity first = open("choose_address", null);
		// An empty book in choose mode opens the form with the 编辑地址 title.
		TestSupport.await(() -> first.currentView == OrderAddressActivity.EDIT_ADDRESS);
		assertEquals("编辑地址", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
		fill((AddressView) first.findViewById(R.id.order_address), "张三", "13800000000", "广州市");
		// Backing out of the form finishes with RESULT_OK and no_address set, while the typed
		// fields stay behind as a draft.
		first.onBackPressed();
		assertTrue(first.isFinishing());
		Intent result = Shadows.shadowOf(first).getResultIntent();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(first).getResultCode());
		assertTrue(result.getBooleanExtra("no_address", false));

		OrderAddressActivity second = open("choose_address", null);
		TestSupport.await(() -> second.currentView == OrderAddressActivity.EDIT_ADDRESS);
		AddressView form = (AddressView) second.findViewById(R.id.order_address);
		// The second screen restores the draft's name and city.
		assertEquals("张三", form.getReceiver());
		assertEquals("广州市", form.getCityStr());
		// the province is picked from the province list
		form.provinceText.performClick();
		// The province list opens in a popup window, found as the application's latest one.
		ListView provinces = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.city_list);
		provinces.performItemClick(null, 19, 19);
		assertEquals("广东省", form.getProvinceStr());
		// Toggling before saving stores the address with Default 1.
		second.findViewById(R.id.toggleButton).performClick();
		click(second, R.id.btn_top_right_finish);
		TestSupport.await(() -> second.currentView == OrderAddressActivity.ADDRESS_LIST);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JsonObject saved = serverAddresses().get(0).getAsJsonObject();
		assertEquals("广东省", saved.get("Province").getAsString());
		assertEquals(1, saved.get("Default").getAsInt());
		TestSupport.await(() -> ((ListView) second.findViewById(R.id.address_list)).getAdapter().getCount() == 1);
		// A successful add clears the draft, so its name reads null.
		assertEquals(null, TempAddress.getInstance().getName());
	}

	@Test
	public void theFormChecksItsFieldsInOrderAndSendsNothingOnAFailure() {
		OrderAddressActivity activity = open("manage_address", null);
		TestSupport.await(() -> activity.currentView == OrderAddressActivity.EDIT_ADDRESS);
		AddressView form = (AddressView) activity.findViewById(R.id.order_address);
		// The phone 12800000000 fails first; each fix then exposes the next check, in the order
		// phone, province, then the four-digit zip code.
		fill(form, "张三", "12800000000", "北京市");
		click(activity, R.id.btn_top_right_finish);
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		form.phone.setText("13800000000");
		click(activity, R.id.btn_top_right_finish);
		assertEquals("省份必须选择", ShadowToast.getTextOfLatestToast());
		form.provinceText.setText("北京");
		form.zipCode.setText("1000");
		click(activity, R.id.btn_top_right_finish);
		assertEquals("邮编不正确", ShadowToast.getTextOfLatestToast());
		// Idling for 300 lets any stray request reach the server before the test checks that
		// nothing was stored.
		TestSupport.idleFor(300);
		assertEquals(0, serverAddresses().size());
	}

	@Test
	public void anAddThatFailsOnTheServerSaysSoAndCanBeSentAgain() {
		OrderAddressActivity activity = open("manage_address", null);
		TestSupport.await(() -> activity.currentView == OrderAddressActivity.EDIT_ADDRESS);
		AddressView form = (AddressView) activity.findViewById(R.id.order_address);
		fill(form, "张三", "13800000000", "北京市");
		form.provinceText.setText("北京");
		// signed out meanwhile: the server turns the add down
		ContextDTO.setLogin(null, null);
		click(activity, R.id.btn_top_right_finish);
		TestSupport.await(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
		// The failed add leaves the finish button visible, so the same form can be sent again
		// after logging back in.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_top_right_finish).getVisibility());
		LoginActivity.login("alice");
		click(activity, R.id.btn_top_right_finish);
		TestSupport.await(() -> activity.currentView == OrderAddressActivity.ADDRESS_LIST);
		assertEquals("张三", serverAddresses().get(0).getAsJsonObject().get("ReceiptUserName").getAsString());
	}

	@Test
	public void chooseModeMarksTheCurrentAddressAndReturnsTheTappedOne() {
		JsonArray saved = addTwo();
		AddressVo current = new AddressVo();
		// The second saved address, 李四, is passed as the current one to be marked.
		current.setAddressId(saved.get(1).getAsJsonObject().get("AddressId").getAsString());
		OrderAddressActivity activity = open("choose_address", current);
		ListView list = (ListView) activity.findViewById(R.id.address_list);
		TestSupport.await(() -> activity.currentView == OrderAddressActivity.ADDRESS_LIST);
		// Row 1 must show 李四, with the selection mark visible and drawn.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("李四", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("北京市朝阳区建国路1号", ((TextView) row.findViewById(R.id.address_detail)).getText().toString());
		assertNotNull(((android.widget.ImageButton) row.findViewById(R.id.select_label)).getDrawable());
		assertEquals(View.VISIBLE, row.findViewById(R.id.select_label).getVisibility());
		// Tapping row 0 finishes with 张三 in the address_vo result extra.
		list.performItemClick(null, 0, 0);
		assertTrue(activity.isFinishing());
		AddressVo chosen = (AddressVo) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("address_vo");
		assertEquals("张三", chosen.getReceiptUserName());
	}

	@Test
	public void manageModeEditsATappedAddressAndDeletesALongPressedOne() {
		JsonArray saved = addTwo();
		OrderAddressActivity activity = open("manage_address", null);
		ListView list = (ListView) activity.findViewById(R.id.address_list);
		TestSupport.await(() -> activity.currentView == OrderAddressActivity.ADDRESS_LIST);
		// In manage mode, a tap opens the row in the form instead of returning it.
		list.performItemClick(null, 0, 0);
		AddressView form = (AddressView) activity.findViewById(R.id.order_address);
		assertEquals("张三", form.getReceiver());
		form.receiver.setText("王五");
		click(activity, R.id.btn_top_right_finish);
		TestSupport.await(() -> "王五".equals(serverAddresses().get(0).getAsJsonObject().get("ReceiptUserName").getAsString()));
		// The edit keeps the AddressId, so it updates the entry instead of adding one.
		assertEquals(saved.get(0).getAsJsonObject().get("AddressId"), serverAddresses().get(0).getAsJsonObject().get("AddressId"));
		TestSupport.await(() -> activity.currentView == OrderAddressActivity.ADDRESS_LIST);

		// A long press asks for confirmation; the positive button deletes 李四, and the screen stays
		// open with one row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.await(() -> serverAddresses().size() == 1);
		assertEquals("王五", serverAddresses().get(0).getAsJsonObject().get("ReceiptUserName").getAsString());
		TestSupport.await(() -> list.getAdapter().getCount() == 1);
		assertFalse(activity.isFinishing());
	}
}
