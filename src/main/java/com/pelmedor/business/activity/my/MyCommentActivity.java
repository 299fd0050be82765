/*
 * Shows the user's reviews in a list. onCreate builds the screen and starts one request, onSuccess
 * swaps in the returned list and redraws, and onError shows a toast built by the order list's
 * shared error-text helper.
 */
package com.pelmedor.business.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.adapter.BaseCustomAdapter;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.vo.MyCommentVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价：当前用户的评价和商家的回复
 */
public class MyCommentActivity extends BaseCollectActivity implements View.OnClickListener, IRequestListener {
	private static final int GET_COMMENTS = 1;
	private List<MyCommentVo> mComments = new ArrayList<MyCommentVo>();
	private CommentAdapter mAdapter = new CommentAdapter();
	private TextView mEmpty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_comment);
		((TextView) findViewById(R.id.tv_title)).setText("我的评价");
		ImageButton back = (ImageButton) findViewById(R.id.imgbtn_top_left);
		back.setImageResource(R.drawable.back_left);
		back.setOnClickListener(this);
		mEmpty = (TextView) findViewById(R.id.comment_empty);
		((ListView) findViewById(R.id.comment_list)).setAdapter(mAdapter);
		// Requested once per creation; the list does not reload on resume.
		NetManager.getMyComments(this, GET_COMMENTS, this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so any click closes the screen.
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int methodType, Object obj, Context ctx) {
		// A null result becomes an empty list, so the empty label and the adapter never see null;
		// the adapter reads mComments on every call, so replacing the reference before notifying
		// is enough.
		mComments = obj == null ? new ArrayList<MyCommentVo>() : (List<MyCommentVo>) obj;
		mEmpty.setVisibility(mComments.isEmpty() ? View.VISIBLE : View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onError(int methodType, Object obj, Context ctx) {
		BaseToastV.getInstance(this).showToastShort(MyOrderTabIndexActivity.errorText(this, obj));
	}

	class CommentAdapter extends BaseCustomAdapter {

		@Override
		public int getCount() {
			return mComments.size();
		}

		@Override
		public Object getItem(int position) {
			return mComments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given, otherwise inflates one without attaching it
			// to the list.
			View view = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.my_comment_item, parent, false);
			MyCommentVo comment = mComments.get(position);
			// Each reply becomes its own line with the shop-reply prefix; trim drops the final
			// newline, and a review with no replies gets an empty reply text.
			StringBuilder replies = new StringBuilder();
			for (String reply : comment.getReplies()) {
				replies.append("商家回复：").append(reply).append('\n');
			}
			((TextView) view.findViewById(R.id.comment_goods)).setText(comment.getCommodityName());
			((TextView) view.findViewById(R.id.comment_content)).setText(comment.getContent());
			((TextView) view.findViewById(R.id.comment_time)).setText(comment.getSubTime());
			((TextView) view.findViewById(R.id.comment_reply)).setText(replies.toString().trim());
			return view;
		}
	}
}
