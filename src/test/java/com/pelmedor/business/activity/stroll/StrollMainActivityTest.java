/*
 * Robolectric tests of the goods browsing screen, run against the test backend. They cover paging,
 * pull-down refresh, sorting, the three-level category side menu, search, the offline cache, item
 * taps, and the screen's behaviour as the stroll tab of the main screen. setUp builds the screen
 * and waits for the first page of ten goods, so every test starts from that list. Helpers read the
 * grid's goods names, wait on a name count with the loading view hidden, trigger the footer
 * refresh directly and synthesise drags from touch events.
 */
package com.pelmedor.business.activity.stroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.discount.MainTabActivity;
import com.pelmedor.business.activity.startactivity.CrowdfundingDialog;
import com.pelmedor.business.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.base.DBGoodsOperator;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.view.PullToRefreshViewBtp;
import com.pelmedor.business.vo.CommodityListVo;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StrollMainActivityTest {
	/**
	 * A new activity is built in setUp for each test, and grid points at its goods grid.
	 */
	private StrollMainActivity activity;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		TestSupport.startBackend();
		activity = Robolectric.buildActivity(StrollMainActivity.class).setup().get();
		grid = (GridView) activity.findViewById(R.id.gridview);
		awaitNames(10);
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		// Names are read through the adapter's items, which gives an empty list while the grid has
		// no adapter.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			names.add(((CommodityListVo) grid.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private void awaitNames(int count) {
		// Also waiting for the loading view to be hidden stops a count reached mid-load from
		// passing, for example ten stale names still shown before a reload replaces them.
		TestSupport.await(() -> names().size() == count && activity.findViewById(R.id.loading).getVisibility() == View.GONE);
	}

	/**
	 * This calls the goods fragment's footer refresh directly, as reaching the end of the list
	 * would, to ask for the next page.
	 */
	private void loadMore() {
		((StrollGoodsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.goods_list_content))
				.onFooterRefresh((PullToRefreshViewBtp) activity.findViewById(R.id.pulltoRefresh_stroll));
	}

	private void touch(View view, int action, float x, float y) {
		// The down time and the event time are the same moment, and meta state is 0.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A finger drag from y1 to y2 on the view. */
	private void drag(View view, float y1, float y2) {
		// A down, two moves through the midpoint and an up make one drag; going from 50 to 400
		// moves the finger down, which is the pull-down gesture.
		touch(view, MotionEvent.ACTION_DOWN, 100, y1);
		touch(view, MotionEvent.ACTION_MOVE, 100, (y1 + y2) / 2);
		touch(view, MotionEvent.ACTION_MOVE, 100, y2);
		touch(view, MotionEvent.ACTION_UP, 100, y2);
	}

	@Test
	public void allGoodsArePagedAndAPullDownReloadsTheFirstPage() {
		assertEquals("全部商品", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		loadMore();
		// The second page adds two goods, 12 in all, and the last of them is 坚果礼盒.
		awaitNames(12);
		assertEquals("坚果礼盒", names().get(11));
		// A pull down reloads from the first page, which leaves only its ten goods.
		drag(activity.findViewById(R.id.pulltoRefresh_stroll), 50, 400);
		awaitNames(10);
		assertEquals("纯棉T恤", names().get(0));
	}

	@Test
	public void sortsByPriceBothWaysAndBySales() {
		// The first and second price taps put different goods first, so the second tap reverses
		// the price order.
		activity.findViewById(R.id.rl_price).performClick();
		awaitNames(10);
		assertEquals("纯棉T恤", names().get(0));
		activity.findViewById(R.id.rl_price).performClick();
		awaitNames(10);
		assertEquals("坚果礼盒", names().get(0));
		// Sorting by sales puts 羽绒服 first.
		activity.findViewById(R.id.sail).performClick();
		awaitNames(10);
		assertEquals("羽绒服", names().get(0));
	}

	@Test
	public void theSideMenuFiltersByCategory() {
		activity.findViewById(R.id.imgbtn_top_left).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.class_list_content).getVisibility());
		ExpandableListView classes = (ExpandableListView) activity.findViewById(R.id.class_list);
		// The category adapter loads asynchronously after the menu opens.
		TestSupport.await(() -> classes.getExpandableListAdapter() != null);
		// 家居 > 数码 has no third level: picking it closes the menu and lists its goods
		classes.getExpandableListAdapter().getChildView(2, 1, false, null, classes).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.class_list_content).getVisibility());
		// That category holds one goods item, and the title takes the category name.
		awaitNames(1);
		assertEquals("数码", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("蓝牙耳机", names().get(0));
		// the first level 全部商品 has no second level: its own row brings every goods back
		activity.findViewById(R.id.imgbtn_top_left).performClick();
		// Tapping the group row itself selects that category.
		classes.getExpandableListAdapter().getGroupView(0, false, null, classes).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.class_list_content).getVisibility());
		awaitNames(10);
		assertEquals("全部商品", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void aSecondLevelWithAThirdLevelShowsItAndAThirdLevelPickListsItsGoods() {
		activity.findViewById(R.id.imgbtn_top_left).performClick();
		ExpandableListView classes = (ExpandableListView) activity.findViewById(R.id.class_list);
		TestSupport.await(() -> classes.getExpandableListAdapter() != null);
		// 服装 > 上衣裤子 shows its third level and lists its own three goods behind the menu; 上衣 lists two
		classes.getExpandableListAdapter().getChildView(1, 0, false, null, classes).performClick();
		ListView third = (ListView) activity.findViewById(R.id.third_list);
		assertEquals(View.VISIBLE, third.getVisibility());
		awaitNames(3);
		// Picking the first third-level entry closes the menu and narrows the list to its two
		// goods.
		third.performItemClick(null, 0, 0);
		assertEquals(View.GONE, activity.findViewById(R.id.class_list_content).getVisibility());
		awaitNames(2);
		assertEquals("[纯棉T恤, 羽绒服]", names().toString());
		assertEquals("上衣", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void searchShowsTheFoundGoodsWithoutTheSortBar() {
		activity.findViewById(R.id.imgbtn_top_left).performClick();
		((EditText) activity.findViewById(R.id.search_word)).setText("耳机");
		// Searching puts the search word in the title and hides the sort bar.
		activity.findViewById(R.id.search_btn).performClick();
		awaitNames(1);
		assertEquals("耳机", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_sortby).getVisibility());
	}

	@Test
	public void withoutNetworkTheCachedGoodsAreShown() {
		// The first page must be cached in the database before the network is cut; the ten rows
		// match the ten goods shown.
		TestSupport.await(() -> DBGoodsOperator.getInstance(activity).queryCount(CommodityListVo.class) == 10);
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(manager).setActiveNetworkInfo(null);
		// Reloading with no network shows the cache-mode toast and the ten cached goods, in their
		// first-page order.
		activity.findViewById(R.id.default_goods).performClick();
		TestSupport.await(() -> "网络不通，当前为缓存模式".equals(ShadowToast.getTextOfLatestToast()));
		awaitNames(10);
		assertEquals("纯棉T恤", names().get(0));
	}

	@Test
	public void aTappedGoodsOpensItsDetail() {
		// Position 2 is the third goods item, whose id g03 goes out as the commodityId extra.
		grid.performItemClick(null, 2, 2);
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("g03", next.getStringExtra("commodityId"));
	}

	@Test
	public void asTheStrollTabAFingerMovingUpHidesTheSortBarAndBottomTabAndMovingDownShowsThem() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// This is the same grid hosted in the main screen's stroll tab, where its gestures also
		// drive the main bottom layout.
		View tab = TestSupport.hostedTab(main, "stroll");
		View tabGrid = tab.findViewById(R.id.gridview);
		View sortBar = tab.findViewById(R.id.frame_sort);
		View bottom = main.findViewById(R.id.main_bottom_layout);
		// A down at y 300 followed by an up at y 100 is a finger moving up, which hides both bars;
		// the reverse below shows them again.
		touch(tabGrid, MotionEvent.ACTION_DOWN, 100, 300);
		touch(tabGrid, MotionEvent.ACTION_UP, 90, 100);
		assertEquals(View.GONE, sortBar.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
		touch(tabGrid, MotionEvent.ACTION_DOWN, 100, 100);
		touch(tabGrid, MotionEvent.ACTION_UP, 100, 300);
		assertEquals(View.VISIBLE, sortBar.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());
	}

	@Test
	public void asTheStrollTabTheCrowdfundingButtonShowsTheSloganDialog() {
		// Saving crowdfunding state 0 before the main screen is built makes the top right button
		// visible.
		activity.getSharedPreferences("crowdfund_info", 0).edit().putInt("crowdfund_state", 0).commit();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		View button = TestSupport.hostedTab(main, "stroll").findViewById(R.id.imgbtn_top_right);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CrowdfundingDialog);
	}

	@Test
	public void aFailedLoadMoreOrPullDownClosesThePullSoTheNextPullWorks() throws Exception {
		// Sorting by sales first shows that the chosen sort survives the failures, because after
		// recovery 羽绒服 is still first.
		activity.findViewById(R.id.sail).performClick();
		awaitNames(10);
		// Removing the goods data from the backend state makes the next loads fail.
		BackendServer.state().remove("goods");
		loadMore();
		TestSupport.await(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
		// After the failed load more, a pull down must still start a load; it fails too, the
		// loading view is hidden again and no goods are left.
		drag(activity.findViewById(R.id.pulltoRefresh_stroll), 50, 400);
		TestSupport.await(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals(0, names().size());
		// Starting the backend again brings the goods back, and one more pull reloads ten.
		TestSupport.startBackend();
		drag(activity.findViewById(R.id.pulltoRefresh_stroll), 50, 400);
		awaitNames(10);
		assertEquals("羽绒服", names().get(0));
	}
}
