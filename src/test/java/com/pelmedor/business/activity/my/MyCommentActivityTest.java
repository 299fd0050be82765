/*
 * Checks that the comments screen lists the logged-in buyer's single comment from the test
 * backend, showing the commodity name and the reply text with its 商家回复： prefix.
 */
package com.pelmedor.business.activity.my;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.common.login.LoginActivity;
import com.pelmedor.business.TestSupport;
import com.pelmedor.business.client.activity.R;

@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest {

	@Test
	public void showsTheUsersCommentsWithTheReplies() throws Exception {
		TestSupport.startBackend();
		LoginActivity.login("buyer");
		MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.comment_list);
		// The list fills asynchronously; the row is then built straight from the adapter rather
		// than read from the ListView's children.
		TestSupport.await(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("纯棉T恤", ((TextView) row.findViewById(R.id.comment_goods)).getText().toString());
		assertEquals("商家回复：感谢您的支持，欢迎再次光临",
				((TextView) row.findViewById(R.id.comment_reply)).getText().toString());
	}
}
