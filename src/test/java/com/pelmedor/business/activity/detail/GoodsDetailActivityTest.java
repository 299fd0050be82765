/*
 * Exercises GoodsDetailActivity against the back-end replacement, which is restarted with fresh
 * data before each test. open builds the screen with a commodityId extra and waits until the name
 * row shows, the sign that the detail has arrived. text, latestPopup and nextStarted shorten reads
 * of view texts, the latest popup and started intents. Tests use goods ids from the back end's
 * data (g01, g02, g07, and the unknown "none") and check both what the screen shows and the back
 * end's state after each action.
 */
package com.pelmedor.business.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jh.common.login.LoginActivity;
import com.jh.common.share.ShareView;
import com.jh.contact.util.StartActivityUtils;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.order.GoodsOrderCreateActivity;
import com.pelmedor.business.activity.startactivity.CrowdfundingDialog;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.ShowPictureActivity;
import com.pelmedor.business.vo.CommodityListVo;
import com.pelmedor.business.vo.MyPictures;
import com.pelmedor.business.widget.PredicateLayout;
import com.pelmedor.business.widget.SlowGallery;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		// Fresh back-end data and reset database singletons for every test.
		TestSupport.startBackend();
	}

	/** Opened as the goods lists open it, shown once the detail has arrived. */
	private static GoodsDetailActivity open(String commodityId) {
		GoodsDetailActivity activity = Robolectric
				.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("commodityId", commodityId)).setup().get();
		// await runs the main looper until the condition holds, failing after ten seconds.
		TestSupport.await(() -> activity.findViewById(R.id.goods_name_rl).getVisibility() == View.VISIBLE);
		return activity;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Searches from the decor view, so any view in the activity's window is found.
	 */
	private static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static PopupWindow latestPopup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static Intent nextStarted(GoodsDetailActivity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsTheGoodsWithSpecPricesStockAndFreight() {
		GoodsDetailActivity activity = open("g01");
		assertEquals("纯棉T恤", text(activity, R.id.goods_name_tv));
		// in the running 冬季大促 at 8折
		assertEquals("￥16.00-17.60", text(activity, R.id.price));
		assertEquals("库存50件", text(activity, R.id.inventory));
		assertEquals("运费至", text(activity, R.id.tv_freight_default));
		assertEquals("北京市", text(activity, R.id.tv_freight_address));
		assertEquals("8.0元", text(activity, R.id.tv_freight));
		assertEquals("12", text(activity, R.id.count));
	}

	@Test
	public void aFailedLoadIsReported() {
		GoodsDetailActivity activity = Robolectric
				.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("commodityId", "none")).setup().get();
		// For an unknown id the failure toast shows and the name row stays GONE.
		TestSupport.await(() -> "获取商品信息失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, activity.findViewById(R.id.goods_name_rl).getVisibility());
	}

	@Test
	public void attributeRowsAreGroupedByName() {
		// g02: 尺码 30, 尺码 32, 颜色 蓝色 — two rows with a divider between them
		ViewGroup rows = (ViewGroup) open("g02").findViewById(R.id.attibutes_la);
		// Counts the children of each PredicateLayout, skipping the dividers between them: 尺码 has
		// two values and 颜色 one, giving [2, 1].
		List<Integer> sizes = new ArrayList<Integer>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i) instanceof PredicateLayout) {
				sizes.add(((ViewGroup) rows.getChildAt(i)).getChildCount());
			}
		}
		assertEquals(List.of(2, 1), sizes);
	}

	@Test
	public void choosingASpecAndQuantityShowsTheTotal() {
		GoodsDetailActivity activity = open("g01");
		activity.findViewById(R.id.buy).performClick();
		PopupWindow popup = latestPopup();
		View pop = popup.getContentView();
		assertTrue(popup.isShowing());
		RadioGroup first = (RadioGroup) pop.findViewById(R.id.radio_group1);
		RadioGroup second = (RadioGroup) pop.findViewById(R.id.radio_group2);
		// two values each, every button followed by a spacer
		assertEquals(4, first.getChildCount());
		assertEquals(4, second.getChildCount());
		// Adding raises the quantity from 1 to 2.
		pop.findViewById(R.id.add_goods).performClick();
		assertEquals("2", text(pop, R.id.goods_num));
		String each = text(pop, R.id.tv_price);
		// The shown price is the total for two items: 16.00 × 2 = 32.00 or 17.60 × 2 = 35.20,
		// depending on which spec is selected.
		assertTrue(each, each.equals("￥32.00") || each.equals("￥35.20"));
		// a cleared quantity counts as 1
		((EditText) pop.findViewById(R.id.goods_num)).setText("");
		pop.findViewById(R.id.cut_goods).performClick();
		assertEquals("1", text(pop, R.id.goods_num));
	}

	@Test
	public void addsTheChosenSpecToTheUsersCart() {
		LoginActivity.login("alice");
		GoodsDetailActivity activity = open("g01");
		activity.findViewById(R.id.shop_car).performClick();
		latestPopup().getContentView().findViewById(R.id.to_order).performClick();
		TestSupport.await(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonArray carts = null;
		// Keeps the last user's cart; with a single logged-in user there is exactly one.
		for (String user : BackendServer.state().getAsJsonObject("carts").keySet()) {
			carts = BackendServer.state().getAsJsonObject("carts").getAsJsonArray(user);
		}
		JsonObject line = carts.get(0).getAsJsonObject();
		assertEquals("g01", line.get("CommodityId").getAsString());
		// Either of the goods' two stock entries may be the one chosen.
		assertTrue(line.get("CommodityStockId").getAsString().matches("s011|s013"));
		assertEquals(1, line.get("CommodityNumber").getAsInt());
	}

	@Test
	public void buyNowChecksThenOpensTheOrderScreen() {
		LoginActivity.login("alice");
		GoodsDetailActivity activity = open("g01");
		activity.findViewById(R.id.buy).performClick();
		latestPopup().getContentView().findViewById(R.id.to_order).performClick();
		// peekNextStartedActivity leaves the intent in place for nextStarted to take.
		TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
		Intent order = nextStarted(activity);
		assertEquals(GoodsOrderCreateActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(5007, order.getIntExtra("orderSourceType", 0));
		CommodityListVo item = ((List<CommodityListVo>) order.getSerializableExtra("shopVo")).get(0);
		assertEquals("g01", item.getId());
		assertEquals(1, item.getCommodityNumber());
		assertNotNull(item.getCurrentStock());
		// a goods without specs whose price changed since it was shown: the new price instead
		GoodsDetailActivity plain = open("g07");
		// The price is changed on the back end after the screen has shown the old one, so the
		// check before buying finds a difference.
		BackendServer.state().getAsJsonArray("goods").get(6).getAsJsonObject().addProperty("Price", "120.00");
		plain.findViewById(R.id.buy).performClick();
		latestPopup().getContentView().findViewById(R.id.to_order).performClick();
		TestSupport.await(() -> "价格发生了改变".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("￥120.00", text(plain, R.id.price));
		// A changed price updates the shown price and starts no order screen.
		assertNull(nextStarted(plain));
	}

	@Test
	public void collectsAndUncollects() {
		LoginActivity.login("alice");
		GoodsDetailActivity activity = open("g01");
		activity.findViewById(R.id.collect_star_iv).performClick();
		TestSupport.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Reopening the goods reads the count back from the back end, showing the collect was
		// stored there.
		assertEquals("1人收藏", text(activity, R.id.collect));
		assertEquals("1人收藏", text(open("g01"), R.id.collect));
		activity.findViewById(R.id.collect_star_iv).performClick();
		TestSupport.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0人收藏", text(open("g01"), R.id.collect));
	}

	@Test
	public void commentsOfThisGoodsArePaged() {
		GoodsDetailActivity activity = open("g01");
		// A second screen for g02 is open alongside; the list for g01 still shows only its own
		// comments.
		open("g02");
		activity.findViewById(R.id.to_comment).performClick();
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.main_containerLinearLayout);
		// The first page holds 10 rows, beginning with 第12条.
		TestSupport.await(() -> rows.getChildCount() == 10);
		assertTrue(text(rows.getChildAt(0), R.id.info).startsWith("第12条"));
		// the next page comes when the list is scrolled to its end
		com.pelmedor.business.view.OnScrollBottomScrollView scroll = activity.findViewById(R.id.svv);
		scroll.istouch = true;
		// Robolectric draws no frames, so a smooth scroll might never move
		scroll.setSmoothScrollingEnabled(false);
		scroll.fullScroll(View.FOCUS_DOWN);
		// Scrolling to the end loads the rest, ending with 第1条 at row 12.
		TestSupport.await(() -> rows.getChildCount() == 13);
		assertTrue(text(rows.getChildAt(12), R.id.info).startsWith("第1条"));
		activity.findViewById(R.id.to_info).performClick();
		// The info tab shows the web view and hides the comment list.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.webview).getVisibility());
		assertEquals(View.GONE, rows.getVisibility());
	}

	@Test
	public void freightToEveryProvince() {
		GoodsDetailActivity activity = open("g01");
		activity.findViewById(R.id.tv_freight_all_city).performClick();
		// Waits until the link is enabled again before reading the wheel popup.
		TestSupport.await(() -> activity.findViewById(R.id.tv_freight_all_city).isEnabled());
		PopupWindow wheel = latestPopup();
		wheel.getContentView().findViewById(R.id.wheel_address_confrim).performClick();
		assertFalse(wheel.isShowing());
		// Confirming the wheel closes it and keeps the freight at 8.0元.
		assertEquals("8.0元", text(activity, R.id.tv_freight));
		// one freight everywhere: no link
		assertEquals(View.GONE, open("g02").findViewById(R.id.tv_freight_all_city).getVisibility());
	}

	@Test
	public void sharesTheGoodsLink() {
		GoodsDetailActivity activity = open("g01");
		activity.findViewById(R.id.btn_top_right).performClick();
		ShareView share = (ShareView) activity.shareWin.getContentView().findViewById(R.id.share_view);
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		((ViewGroup) share.getChildAt(0)).getChildAt(1).performClick();
		assertEquals("无支持分享的应用，无法分享", ShadowToast.getTextOfLatestToast());
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "some.app";
		app.activityInfo.name = "Share";
		Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, app);
		((ViewGroup) share.getChildAt(0)).getChildAt(1).performClick();
		// Once an app resolves the send intent, the same tap starts a chooser wrapping it.
		Intent chooser = nextStarted(activity);
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The text begins with the name, current and original price, followed by the goods link.
		assertTrue(text, text.startsWith("纯棉T恤 现价16.0元   原价20.0元"));
		assertTrue(text, text.contains("Mobile/CommodityDetail?commodityId=g01&appId="));
	}

	@Test
	public void contactsCustomerServiceAndOpensARelatedGoods() {
		GoodsDetailActivity activity = open("g01");
		activity.findViewById(R.id.btn_communication).performClick();
		assertEquals(StartActivityUtils.ACTION_SERVICE_LIST, nextStarted(activity).getAction());
		ViewGroup related = (ViewGroup) activity.findViewById(R.id.relative_goods_imgs);
		related.getChildAt(0).performClick();
		Intent next = nextStarted(activity);
		// Tapping the first related goods opens it with fromRelativeGoods set.
		assertEquals("g02", next.getStringExtra("commodityId"));
		assertTrue(next.getBooleanExtra("fromRelativeGoods", false));
	}

	@Test
	public void picturesOpenInTheViewer() {
		GoodsDetailActivity activity = open("g01");
		SlowGallery gallery = activity.findViewById(R.id.home_gallery);
		gallery.performItemClick(null, 0, 0);
		Intent viewer = nextStarted(activity);
		assertEquals(ShowPictureActivity.class.getName(), viewer.getComponent().getClassName());
		ArrayList<String> pics = viewer.getStringArrayListExtra("pic");
		assertEquals("http://127.0.0.1:8731/images/g01a.png", pics.get(0));
		ShowPictureActivity shown = Robolectric.buildActivity(ShowPictureActivity.class, viewer).setup().get();
		// The viewer has one child in viewGroup for each picture handed over.
		assertEquals(pics.size(), ((ViewGroup) shown.findViewById(R.id.viewGroup)).getChildCount());
	}

	@Test
	public void anAdShownInTheGalleryIsReportedAsViewed() {
		GoodsDetailActivity activity = open("g01");
		SlowGallery gallery = activity.findViewById(R.id.home_gallery);
		// Waits until the gallery's last item has type -1, then selects it.
		TestSupport.await(() -> ((MyPictures) gallery.getItemAtPosition(gallery.getCount() - 1)).getType() == -1);
		gallery.setSelection(gallery.getCount() - 1);
		// Selecting that item makes the back end record a view of ad2, and the indicator's page
		// follows to the last position.
		TestSupport.await(() -> BackendServer.state().getAsJsonObject("adViews").has("ad2"));
		assertEquals(gallery.getCount() - 1, (int) ReflectionHelpers.getField(activity.findViewById(R.id.home_incidator), "page"));
	}

	@Test
	public void theCrowdfundingIconOpensItsDialog() {
		// crowdfund_state is set to 0 before opening, and with it the icon shows.
		RuntimeEnvironment.getApplication().getSharedPreferences("crowdfund_info", 0).edit().putInt("crowdfund_state", 0).commit();
		GoodsDetailActivity activity = open("g01");
		View icon = activity.findViewById(R.id.crowdfund_icon);
		assertEquals(View.VISIBLE, icon.getVisibility());
		icon.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CrowdfundingDialog);
	}

	@Test
	public void backToTopAndBackClosesTheScreen() {
		GoodsDetailActivity activity = open("g01");
		com.pelmedor.business.view.OnScrollBottomScrollView scroll = activity.findViewById(R.id.svv);
		scroll.setSmoothScrollingEnabled(false);
		scroll.fullScroll(View.FOCUS_DOWN);
		int bottom = scroll.getScrollY();
		// At the bottom the back-to-top button shows; tapping it scrolls up, and the top-left
		// button closes the screen.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.totopbtnlayout).getVisibility());
		activity.findViewById(R.id.totopbtn).performClick();
		assertTrue(scroll.getScrollY() < bottom);
		activity.findViewById(R.id.imgbtn_top_left).performClick();
		assertTrue(activity.isFinishing());
	}
}
