/*
 * Shows TabPromotionFragment against the test backend and checks its ViewFlow carousel. Swiping
 * the carousel reports an ad view to the backend, and clicking a promotion opens
 * PromotionMainActivity with that promotion's id. The second test seeds an old goods database and
 * checks the cache the tab rebuilds. It then cuts the network to see the cached hot goods shown.
 * showTab builds a fresh host each time and updates the activity field the intent checks read.
 */
package com.pelmedor.business.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.google.gson.JsonArray;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.stroll.PromotionMainActivity;
import com.pelmedor.business.base.DBGoodsOperator;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.vo.CommoditySDTO;
import com.pelmedor.business.vo.PromotionAndAdvertVo;
import com.pelmedor.business.vo.PromotionSDTO;
import com.pelmedor.business.widget.ViewFlow;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TabPromotionFragmentTest {
	private FragmentActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
	}

	private ViewFlow showTab() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment goes into the activity's own content view, and the commit runs at once so
		// the ViewFlow can be looked up right after.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabPromotionFragment()).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		return (ViewFlow) activity.findViewById(R.id.viewflow);
	}

	private PromotionAndAdvertVo shown(ViewFlow flow) {
		// The adapter item at the selected position, that is the item currently shown.
		return (PromotionAndAdvertVo) flow.getAdapter().getItem(flow.getSelectedItemPosition());
	}

	/**
	 * Sends down, a move to the midpoint and up at y 50, all with one time stamp. In these tests,
	 * moving right shows the previous item and moving left the next.
	 */
	private void swipe(ViewFlow flow, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void theCarouselJoinsPromotionsHotGoodsAndAdsAndOpensAPromotion() {
		ViewFlow flow = showTab();
		// The test takes a getmSideBuffer of 6 as the sign that promotions, hot goods and ads have
		// all loaded.
		TestSupport.await(() -> flow.getmSideBuffer() == 6);
		assertEquals("冬季大促", shown(flow).getPromotionText());
		// one step back from the first item is the last one: the ad, which is reported as viewed
		swipe(flow, 50, 300);
		// Type 2 is the ad item.
		assertEquals(2, shown(flow).getType());
		// The backend records the view under adViews by the ad's id, "ad1".
		TestSupport.await(() -> BackendServer.state().getAsJsonObject("adViews").has("ad1"));
		// Two steps forward from the ad: back to the first item, then on to "新年预售".
		swipe(flow, 300, 50);
		swipe(flow, 300, 50);
		assertEquals("新年预售", shown(flow).getPromotionText());
		flow.getSelectedView().performClick();
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(PromotionMainActivity.class.getName(), next.getComponent().getClassName());
		// The click passes the promotion's id "p2" and isStart false.
		assertEquals("p2", next.getStringExtra("promotionId"));
		assertFalse(next.getBooleanExtra("isStart", true));
	}

	@Test
	public void withoutNetworkTheCachedHotGoodsAreShownAlsoAfterAnUpdateThatRebuildsTheCache() {
		// the cache that an older version left: hot goods without pictures, one of them no longer sold
		SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("goodsdata.db", Context.MODE_PRIVATE, null);
		// An old-style table with only Id and Name, marked version 3. The counts below expect the
		// app to rebuild the cache so that the "gone" row does not survive.
		old.execSQL("CREATE TABLE commoditysdto (Id VARCHAR PRIMARY KEY, Name VARCHAR)");
		old.execSQL("INSERT INTO commoditysdto VALUES ('gone', '旧商品')");
		old.setVersion(3);
		old.close();
		// With an empty promotion list, the cache ends with no promotions and only hot goods.
		BackendServer.state().add("promotions", new JsonArray());
		ViewFlow online = showTab();
		TestSupport.await(() -> online.getmSideBuffer() == 6);
		DBGoodsOperator cache = DBGoodsOperator.getInstance(activity);
		// Five hot goods and no promotions: the old row has been replaced by the current goods.
		TestSupport.await(() -> cache.queryCount(PromotionSDTO.class) == 0 && cache.queryCount(CommoditySDTO.class) == 5);
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the next tab load from the cache and toast "当前为缓存模式".
		Shadows.shadowOf(manager).setActiveNetworkInfo(null);
		ViewFlow offline = showTab();
		TestSupport.await(() -> "当前为缓存模式".equals(ShadowToast.getTextOfLatestToast()) && offline.getAdapter() != null);
		// Offline the carousel holds one item fewer than online: the 5 cached goods, the first of
		// type 1 with a text.
		assertEquals(5, offline.getmSideBuffer());
		assertEquals(1, shown(offline).getType());
		assertTrue(shown(offline).getPromotionText().length() > 0);
	}
}
