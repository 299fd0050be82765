/*
 * Lists the user's orders, filtered by a status tab. onCreate builds one tab view per TABS entry,
 * tags each with its status code, and picks the starting tab from the intent extra. Each selectTab
 * call marks its tab and requests that tab's orders, and onSuccess swaps in the returned list. The
 * screen is registered with NotifyUIManager only while resumed and reloads the current tab when
 * notified. Its static errorText and stateName helpers are also used by the review and detail
 * screens.
 */
package com.pelmedor.business.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.activity.order.manage.NotifyUIListener;
import com.pelmedor.business.activity.order.manage.NotifyUIManager;
import com.pelmedor.business.adapter.BaseCustomAdapter;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.CommonData;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.vo.MyShoppingCartItemSDTO;
import com.pelmedor.business.vo.MyorderSDTO;
import com.pelmedor.business.vo.ResponseErrorMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：按订单状态分页签显示当前用户的订单，点一条进入订单详情
 */
public class MyOrderTabIndexActivity extends BaseCollectActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, IRequestListener, NotifyUIListener {
	private static final int GET_ORDERS = 1;
	/** 页签对应的订单状态码 */
	private static final String[] TABS = { CommonData.ORDERLIST_SELECTTAB_TradeFailed, CommonData.ORDERLIST_SELECTTAB_DaiFu,
			CommonData.ORDERLIST_SELECTTAB_DaiFa, CommonData.ORDERLIST_SELECTTAB_Daishou,
			CommonData.ORDERLIST_SELECTTAB_TradeSuccess };
	private LinearLayout mTabs;
	private TextView mEmpty;
	private List<MyorderSDTO> mOrders = new ArrayList<MyorderSDTO>();
	private OrderAdapter mAdapter = new OrderAdapter();
	/**
	 * Kept so that onResume and notifications reload the tab chosen last.
	 */
	private String mCurrentTab;

	public static void showMyOrderTabIndexActivity(Context context, String state) {
		Intent intent = new Intent(context, MyOrderTabIndexActivity.class);
		intent.putExtra(CommonData.ORDERLIST_SELECTTAB, state);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_tab_index);
		((TextView) findViewById(R.id.tv_title)).setText("我的订单");
		ImageButton back = (ImageButton) findViewById(R.id.imgbtn_top_left);
		back.setImageResource(R.drawable.back_left);
		back.setOnClickListener(this);
		mEmpty = (TextView) findViewById(R.id.order_empty);
		ListView list = (ListView) findViewById(R.id.order_list);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		mTabs = (LinearLayout) findViewById(R.id.order_tabs);
		// Names are taken by index, so R.array.order_tab_names must list at least as many entries
		// as TABS, in the same order.
		String[] names = getResources().getStringArray(R.array.order_tab_names);
		for (int i = 0; i < TABS.length; i++) {
			TextView tab = (TextView) getLayoutInflater().inflate(R.layout.my_order_tab, mTabs, false);
			tab.setText(names[i]);
			tab.setTag(TABS[i]);
			tab.setOnClickListener(this);
			mTabs.addView(tab);
		}
		String tab = getIntent().getStringExtra(CommonData.ORDERLIST_SELECTTAB);
		// Without the extra, the screen opens on the first tab's code.
		mCurrentTab = tab == null ? CommonData.ORDERLIST_SELECTTAB_TradeFailed : tab;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering on resume and clearing on pause means only the visible screen receives
		// refresh notices.
		NotifyUIManager.getInstance().setNotifyUIListener(this);
		selectTab(mCurrentTab);
	}

	@Override
	protected void onPause() {
		super.onPause();
		NotifyUIManager.getInstance().setNotifyUIListener(null);
	}

	private void selectTab(String tab) {
		mCurrentTab = tab;
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			// Each tab whose tag equals the chosen code is selected and all others are cleared; an
			// unknown code selects none.
			mTabs.getChildAt(i).setSelected(tab.equals(mTabs.getChildAt(i).getTag()));
		}
		// Tab codes must be numeric strings; a non-numeric state passed to
		// showMyOrderTabIndexActivity makes parseInt throw here.
		NetManager.getMyOrders(this, GET_ORDERS, this, Integer.parseInt(tab));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgbtn_top_left) {
			finish();
		} else {
			// Any other click registered here comes from a tab, whose tag holds its status code.
			selectTab((String) v.getTag());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mOrders directly because no header rows are added to the list.
		MyOrderDetailsActivity.showMyOrderDetailsActivity(this, mOrders.get(position).getCommodityOrderId());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int methodType, Object obj, Context ctx) {
		mOrders = obj == null ? new ArrayList<MyorderSDTO>() : (List<MyorderSDTO>) obj;
		mEmpty.setVisibility(mOrders.isEmpty() ? View.VISIBLE : View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onError(int methodType, Object obj, Context ctx) {
		BaseToastV.getInstance(this).showToastShort(errorText(this, obj));
	}

	/** 没有网络或服务器返回的错误的提示文字 */
	static String errorText(Context context, Object error) {
		// A server error with a message is shown as it is; an Integer error gets the no-network
		// text; anything else, including null or a server error without a message, gets the
		// generic load-failure text.
		if (error instanceof ResponseErrorMessage && ((ResponseErrorMessage) error).getMessage() != null) {
			return ((ResponseErrorMessage) error).getMessage();
		}
		return context.getString(error instanceof Integer ? R.string.no_network : R.string.order_load_failed);
	}

	/** 订单状态的文字 */
	static String stateName(Context context, int state) {
		String[] names = context.getResources().getStringArray(R.array.order_state_names);
		// The state is shifted by one so that state -1 maps to the first name. For example, with 8
		// names, state 6 reads names[7], while state 7 or -2 falls outside the array and yields an
		// empty string.
		return state + 1 >= 0 && state + 1 < names.length ? names[state + 1] : "";
	}

	@Override
	public void notifyUISuccess() {
		selectTab(mCurrentTab);
	}

	@Override
	public void notifyUIFailed() {
		BaseToastV.getInstance(this).showToastShort("退款申请提交失败");
	}

	@Override
	public void notifyUpdateUI(String orderId) {
		// The order id is not used; the whole current tab is reloaded.
		selectTab(mCurrentTab);
	}

	class OrderAdapter extends BaseCustomAdapter {

		@Override
		public int getCount() {
			return mOrders.size();
		}

		@Override
		public Object getItem(int position) {
			return mOrders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.my_order_item, parent, false);
			MyorderSDTO order = mOrders.get(position);
			StringBuilder goods = new StringBuilder();
			// One line per item with name and count; trim drops the trailing newline.
			for (MyShoppingCartItemSDTO item : order.getShoppingCartItemSDTO()) {
				goods.append(item.getName()).append(" ×").append(item.getCommodityNumber()).append('\n');
			}
			((TextView) view.findViewById(R.id.order_time)).setText(order.getSubTime());
			((TextView) view.findViewById(R.id.order_state)).setText(stateName(MyOrderTabIndexActivity.this,
					order.getState()));
			((TextView) view.findViewById(R.id.order_goods)).setText(goods.toString().trim());
			((TextView) view.findViewById(R.id.order_price)).setText("￥" + order.getPrice());
			return view;
		}
	}
}
