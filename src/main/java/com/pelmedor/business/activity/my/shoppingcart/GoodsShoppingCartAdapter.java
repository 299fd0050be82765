/*
 * Binds cart rows and tracks unsaved edits for the owning screen. The list, the quantity-change
 * map and the delete list are the caller's own objects and are written to in place, so the caller
 * reads the edits from them. The two total TextViews are rewritten by change after every edit. A
 * row's shown quantity is its loaded count plus its recorded delta, and each rebind captures that
 * number again for the row's buttons.
 */
package com.pelmedor.business.activity.my.shoppingcart;

import java.util.HashMap;
import java.util.List;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.util.NumberUtils;
import com.pelmedor.business.vo.CommodityListVo;

/**
 * 购物车列表：编辑时数量的增减记入 shopGoodsNum（按 shopCartItemId），删除的行记入 deleteCart，合计随之刷新
 */
public class GoodsShoppingCartAdapter extends BaseAdapter {
	private Activity activity;
	private List<CommodityListVo> list;
	private HashMap<String, Integer> shopGoodsNum;
	private List<String> deleteCart;
	private boolean isEdit;
	private int totalGoods;
	private double totalPrices;
	private TextView cartTotalNum;
	private TextView cartTotalPrice;

	public GoodsShoppingCartAdapter(Activity activity, List<CommodityListVo> list, HashMap<String, Integer> shopGoodsNum,
			List<String> deleteCart, boolean isEdit, int totalGoods, double totalPrices, TextView cartTotalNum,
			TextView cartTotalPrice) {
		this.activity = activity;
		this.list = list;
		this.shopGoodsNum = shopGoodsNum;
		this.deleteCart = deleteCart;
		this.isEdit = isEdit;
		this.totalGoods = totalGoods;
		this.totalPrices = totalPrices;
		this.cartTotalNum = cartTotalNum;
		this.cartTotalPrice = cartTotalPrice;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.order_shopping_cart_item, parent, false);
		}
		final CommodityListVo vo = list.get(position);
		// Captured per bind; change always calls notifyDataSetChanged, so rows rebind and the
		// buttons see the new count.
		final int number = number(vo);
		((TextView) convertView.findViewById(R.id.cart_item_name)).setText(vo.getName());
		((TextView) convertView.findViewById(R.id.cart_item_price)).setText("￥" + vo.getRealPrice());
		((TextView) convertView.findViewById(R.id.cart_item_num)).setText("x" + number);
		TextView checkmsg = (TextView) convertView.findViewById(R.id.cart_item_msg);
		checkmsg.setText(vo.getCheckmsg());
		checkmsg.setVisibility(vo.getCheckmsg() == null ? View.GONE : View.VISIBLE);
		// Edit controls follow isEdit as of this bind; setEdit alone does not redraw.
		convertView.findViewById(R.id.cart_item_edit).setVisibility(isEdit ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.cart_item_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus stops at 1, so a row never reaches zero this way; removing a row goes
				// through delete.
				if (number > 1) {
					change(vo, -1, vo.getRealPrice());
				}
			}
		});
		convertView.findViewById(R.id.cart_item_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change(vo, 1, vo.getRealPrice());
			}
		});
		convertView.findViewById(R.id.cart_item_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row leaves the list before change runs, so change records no delta for it
				// and only lowers the totals by its whole quantity; for example, 3 at 12.50 takes
				// 3 items and 37.50 off.
				deleteCart.add(vo.getShopCartItemId());
				list.remove(vo);
				change(vo, -number, vo.getRealPrice());
			}
		});
		return convertView;
	}

	private int number(CommodityListVo vo) {
		Integer delta = shopGoodsNum.get(vo.getShopCartItemId());
		// For example, a loaded count of 2 with a recorded delta of -1 shows 1; a missing entry
		// counts as zero.
		return vo.getCommodityNumber() + (delta == null ? 0 : delta);
	}

	/** 数量变化 count 件，单价 price */
	private void change(CommodityListVo vo, int count, String price) {
		// Only rows still in the list get a delta entry.
		if (list.contains(vo)) {
			Integer delta = shopGoodsNum.get(vo.getShopCartItemId());
			shopGoodsNum.put(vo.getShopCartItemId(), (delta == null ? 0 : delta) + count);
		}
		totalGoods += count;
		// The price arrives as text and is parsed on each call; the total is shown rounded to two
		// decimals.
		totalPrices += count * NumberUtils.strToDoulbe(price);
		cartTotalNum.setText(totalGoods + "件商品");
		cartTotalPrice.setText("￥" + String.format("%.2f", totalPrices));
		notifyDataSetChanged();
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setTotalGoods(int totalGoods) {
		this.totalGoods = totalGoods;
	}

	public void setTotalPrices(double totalPrices) {
		this.totalPrices = totalPrices;
	}

	public List<CommodityListVo> getList() {
		return list;
	}

	public void setList(List<CommodityListVo> list) {
		this.list = list;
	}
}
