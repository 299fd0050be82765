/*
 * Gives WheelAddressView three provinces with their freight and shows its popup over the activity.
 * It then drags the wheel and checks that the title follows the selected province. Confirming
 * closes the popup and passes the callback the selected name together with a map of every
 * province's freight.
 */
package com.pelmedor.business.logistics.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.logistics.wheel.WheelView;
import com.pelmedor.business.vo.FreightDTO;

@RunWith(RobolectricTestRunner.class)
public class WheelAddressViewTest {
	private Map<String, Double> toldFreight;
	private String toldProvince;

	/** One province's freight as the server's reply gives it. */
	private static FreightDTO freight(String to, double fee) {
		// Parsed by Gson, so the fields are filled as from a server reply. Gson's fromJson reads
		// leniently, which accepts the single quotes.
		return new Gson().fromJson("{FreightTo:'" + to + "',Freight:" + fee + "}", FreightDTO.class);
	}

	/**
	 * Only down and move are sent, no up; the test reads the wheel's item right after the move.
	 */
	private static void drag(WheelView wheel, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, fromY, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, toY, 0));
	}

	@Test
	public void draggingTheWheelPicksAProvinceAndConfirmReportsItsFreight() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<FreightDTO> list = new ArrayList<FreightDTO>();
		list.add(freight("北京市", 8));
		list.add(freight("上海市", 6));
		list.add(freight("广东省", 10));
		WheelAddressView picker = new WheelAddressView(activity, list);
		picker.setCallback((map, name) -> {
			toldFreight = map;
			toldProvince = name;
		});
		picker.showAddressPop(activity.getWindow().getDecorView());
		PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		TextView title = (TextView) pop.getContentView().findViewById(R.id.wheel_address_tv);
		assertEquals("北京市", title.getText().toString());

		WheelView wheel = (WheelView) pop.getContentView().findViewById(R.id.wheelview);
		// One wheel item is taken as 40 dp, turned into pixels by the screen density.
		float item = 40 * activity.getResources().getDisplayMetrics().density;
		// Dragging up from 3 items to just above 1 item moves a little over two items, to index 2,
		// "广东省".
		drag(wheel, 3 * item, item - 1);
		assertEquals(2, wheel.getCurrentItem());
		assertEquals("广东省", title.getText().toString());
		// A downward drag of nine items overshoots the top, and the wheel stays at index 0.
		drag(wheel, item, 10 * item);
		assertEquals(0, wheel.getCurrentItem());
		// A little over one item up selects index 1, "上海市", which confirm then reports with
		// freight 6.
		drag(wheel, 2 * item, item - 1);

		pop.getContentView().findViewById(R.id.wheel_address_confrim).performClick();
		assertFalse(pop.isShowing());
		assertEquals("上海市", toldProvince);
		assertEquals(6.0, toldFreight.get(toldProvince), 0);
		// The map holds all three provinces, not only the chosen one.
		assertEquals(3, toldFreight.size());
	}
}
