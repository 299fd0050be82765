/*
 * Robolectric test of the store info tab. The tab fills its list from the server and saves the
 * stores in StroeinfoDBHelper; a second tab shown without a network then reports that no network
 * is available and lists the saved stores.
 */
package com.pelmedor.business.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.pelmedor.business.TestSupport;
import com.pelmedor.business.activity.store.db.StroeinfoDBHelper;
import com.pelmedor.business.client.activity.R;

@RunWith(RobolectricTestRunner.class)
public class TabStoreInfoFragmentNewTest {

	private ListView showTab(FragmentActivity activity) {
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabStoreInfoFragmentNew()).commit();
		// This runs the commit at once, so the fragment's view and the store list in it exist
		// before findViewById is called.
		activity.getSupportFragmentManager().executePendingTransactions();
		return (ListView) activity.findViewById(R.id.store_list);
	}

	@Test
	public void storesComeFromTheServerAndStayForUseWithoutNetwork() throws Exception {
		TestSupport.startBackend();
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ListView list = showTab(activity);
		// The server gives two stores, and the adapter appears only once they have loaded.
		TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Each row is one string made of the name, address and phone lines joined with newlines.
		assertTrue(((String) list.getAdapter().getItem(1)).startsWith("中山路店\n上海上海市黄浦区中山路8号\n电话: 021-87654321 13800000000"));
		// The provinces are saved too, in the order 北京 then 上海.
		assertEquals("[北京, 上海]", String.valueOf(StroeinfoDBHelper.getInstance(activity).getStoreAllInfos().getProviences()));

		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the fragment treat the device as offline.
		Shadows.shadowOf(manager).setActiveNetworkInfo(null);
		FragmentActivity offline = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ListView cached = showTab(offline);
		TestSupport.await(() -> activity.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()));
		// The offline tab still lists both stores, read from the database filled above.
		assertEquals(2, cached.getAdapter().getCount());
		assertTrue(((String) cached.getAdapter().getItem(0)).startsWith("人民路店"));
	}
}
