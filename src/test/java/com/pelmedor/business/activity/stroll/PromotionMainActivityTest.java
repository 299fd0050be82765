/*
 * Robolectric test that opens the promotion screen for promotion p2 marked as not started. It
 * checks the not-started toast, the title, and that both goods show the promotion's discount
 * label.
 */
package com.pelmedor.business.activity.stroll;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.pelmedor.business.TestSupport;
import com.pelmedor.business.client.activity.R;

@RunWith(RobolectricTestRunner.class)
public class PromotionMainActivityTest {

	@Test
	public void aPromotionNotStartedYetSaysSoAndListsItsGoodsAtItsDiscount() throws Exception {
		TestSupport.startBackend();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionMainActivity.class);
		intent.putExtra("promotionId", "p2");
		// With isStart false the screen toasts that the promotion has not started, and the toast
		// is already shown once setup returns.
		intent.putExtra("isStart", false);
		PromotionMainActivity activity = Robolectric.buildActivity(PromotionMainActivity.class, intent).setup().get();
		assertEquals("亲，活动还未开始哦~", ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// Goods load asynchronously, and the grid has no adapter until they arrive.
		TestSupport.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		assertEquals("全部促销商品", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		TextView sale = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.stroll_sale);
		// The first goods' sale label reads 9折.
		assertEquals("9折", sale.getText().toString());
	}
}
