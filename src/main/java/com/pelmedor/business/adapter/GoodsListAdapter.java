/*
 * Shows goods in a list where each row holds a square image sized from the screen width, a title,
 * the current price, a struck-through old price, a discount or promotion tag, purchase-limit text
 * and a badge for off-shelf or sold-out goods. getView reuses rows through ViewHolder tags and
 * passes each item to fitData. fitData picks among discount, timed promotion and plain pricing,
 * and calls doLimitShow for the first two. Nothing is drawn when the adapter was built with a null
 * context.
 */
package com.pelmedor.business.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.common.image.ImageLoader;
import com.jh.util.DensityUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.util.NumberUtils;
import com.pelmedor.business.vo.CommodityListVo;

import java.util.List;

/**
 * 
 * 商品列表适配器
 *
 */
public class GoodsListAdapter extends BaseCustomAdapter {
	private Context mContext;
	private List<CommodityListVo> commList;
	private LayoutInflater inflater;
	// 图片的宽度
	private int perWidth;

	public GoodsListAdapter(List<CommodityListVo> commList, Context mContext) {
		this.mContext = mContext;
		// A null list leaves the field null, so getCount then gives 0 and getItem gives null.
		if (commList != null) {
			this.commList = commList;
		}
		if (mContext != null) {
			// The inflater and image width are set only when a context is given; getView checks
			// the same condition before using them.
			inflater = LayoutInflater.from(mContext);
			perWidth = initImageWidth();
		}

	}

	public void clean() {
		// Clears the list passed to the constructor in place, so the caller's list empties too.
		if (commList != null)
			commList.clear();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (commList != null) {
			count = commList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if (commList == null || commList.size() == 0) {
			return null;
		} else {
			return commList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getGoodsId(int position){
		// Missing data or an out-of-range position gives an empty string instead of throwing.
		if(commList == null || commList.size()<=position){
			return "";
		}else{
			return commList.get(position).getId();
		}
	}
	/**
	 * 
	 * 初始化图片的宽度
	 */
	private int initImageWidth() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Returns half the screen width after removing 20dp of margin. For example, a 1080px
		// screen at density 3 gives (1080 - 60) / 2 = 510px, used as both the width and height of
		// each image.
		return (width-DensityUtil.dip2px(mContext, 20))/2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mContext != null) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.stroll_picture_item,null);
				viewHolder = new ViewHolder();
				viewHolder.sale = (TextView) convertView.findViewById(R.id.stroll_sale);
				viewHolder.newprice = (TextView) convertView.findViewById(R.id.stroll_newprice);
				// The RMB setup runs once per inflated row, not on each bind.
				NumberUtils.setRMBShow(mContext, viewHolder.newprice);
				viewHolder.oldprice = (TextView) convertView.findViewById(R.id.stroll_oldprice);
				NumberUtils.setRMBShow(mContext, viewHolder.oldprice);
				viewHolder.title = (TextView) convertView.findViewById(R.id.stroll_title);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.stroll_image);
				viewHolder.tv_promotion_message = (TextView) convertView.findViewById(R.id.tv_promotion_message);
				viewHolder.offlineTv = (TextView) convertView.findViewById(R.id.offlineTv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// commList is read directly here. With a context but a null list, getCount returns 0,
			// so this line is not reached.
			fitData(commList.get(position), viewHolder);
			return convertView;
		}
		return null;
	}

	/**
	 * 将商品数据填充到列表项中
	 * 
	 * @param commodityVo
	 * @param viewHolder
	 */
	private void fitData(CommodityListVo commodityVo, ViewHolder viewHolder) {
		viewHolder.title.setText(commodityVo.getName());
		viewHolder.newprice.setText("￥" + commodityVo.getRealPriceRemoveZero());
		// 设置中划线

		viewHolder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// 图片的处理 设置图片的高宽
		ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();
		params.width = perWidth;
		params.height = perWidth;
		viewHolder.image.setLayoutParams(params);

		ImageLoader.load(mContext, viewHolder.image,
				commodityVo.getPic(), R.drawable.load_img_fail);
		//处理已售罄和下架
		if (commodityVo.getState() == 1) {
			viewHolder.offlineTv.setBackgroundResource(R.drawable.btp_not_sale);
			viewHolder.offlineTv.setVisibility(View.VISIBLE);
		} else {
			if (commodityVo.getStock() == 0) {
				viewHolder.offlineTv.setBackgroundResource(R.drawable.btp_img_soleout);
				viewHolder.offlineTv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.offlineTv.setVisibility(View.GONE);
			}
		}
		
		// 获取折扣（10为不打折）
		String intensity = commodityVo.getIntensity();
		double saleNum = NumberUtils.strToDoulbe(intensity);
		double discountPrice = commodityVo.getDiscountPrice();
		// Intensity is a discount rating where 10 means full price, and 0 is also treated as no
		// discount. For example, "8.5" gives saleNum 8.5 and the tag "8.5折", while "8" gives 8.0,
		// shown as "8折" after ".0" is removed.
		if (saleNum != 0.0 && saleNum != 10.0) {
			// 打折
			viewHolder.oldprice.setText("￥" + commodityVo.getPriceRemoveZero());// 原价
			String saleStr = ("" + saleNum).replace(".0", "");
			viewHolder.sale.setVisibility(View.VISIBLE);
			viewHolder.sale.setText(saleStr + "折");
			doLimitShow(commodityVo, viewHolder);
		} else {
			// A discount price of -1 marks goods without a timed price; any other value shows the
			// "大促" tag.
			if (discountPrice != -1) {// 限时商品
				viewHolder.oldprice.setText("￥" + commodityVo.getPriceRemoveZero());// 原价
				viewHolder.sale.setText("大促");
				viewHolder.sale.setVisibility(View.VISIBLE);
				doLimitShow(commodityVo, viewHolder);
			} else {
				viewHolder.oldprice.setText("￥" + commodityVo.getMarketPrice());
				viewHolder.sale.setVisibility(View.GONE);
				// The market price text is set first, and the old price is hidden when that string
				// is empty. The promotion message is hidden in this branch either way.
				if(TextUtils.isEmpty(commodityVo.getMarketPrice())){
				    viewHolder.oldprice.setVisibility(View.GONE);
				} else {
				    viewHolder.oldprice.setVisibility(View.VISIBLE);
				}
				viewHolder.tv_promotion_message.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示限购信息和剩余数量
	 * 
	 * @param commodityVo
	 * @param viewHolder
	 */
	private void doLimitShow(CommodityListVo commodityVo, ViewHolder viewHolder){
		// Both callers set the old price text before calling this method; this line makes that
		// text visible.
		viewHolder.oldprice.setVisibility(View.VISIBLE);// 原价
		viewHolder.tv_promotion_message.setVisibility(View.VISIBLE);
		String limitBuyEachMsg = null;
		int limitBuyTotal;
		// A value of -1 in either limit field means no limit.
		if (commodityVo.getLimitBuyEach() == -1) {// 不限购
			limitBuyEachMsg = "不限购";
		} else {
			limitBuyEachMsg = "每人限购" + commodityVo.getLimitBuyEach() + "件";
		}
		if (commodityVo.getLimitBuyTotal() == -1) {// 不限量
			// 不限量时显示库存
			limitBuyTotal = commodityVo.getStock();
			viewHolder.tv_promotion_message.setText(limitBuyEachMsg + "，还剩" + limitBuyTotal + "件");
		} else {
			limitBuyTotal = commodityVo.getLimitBuyTotal();
			// Otherwise the remaining count is the total cap minus getSurplusLimitBuyTotal; for
			// example, 100 and 30 give "还剩70件".
			viewHolder.tv_promotion_message.setText(limitBuyEachMsg + "，还剩" + (limitBuyTotal-commodityVo.getSurplusLimitBuyTotal()) + "件");
		}
	}


	/**
	 * Caches the row's views in its tag so that recycled rows skip the findViewById lookups.
	 */
	class ViewHolder{
		public TextView title;// 标题
		public TextView sale;// 折扣
		public TextView newprice;// 现价
		public TextView oldprice;// 原价
		public ImageView image;// 图片
		public TextView tv_promotion_message;// 每人限购XX件，还剩XX件
		public TextView offlineTv;//商品标签（商品下架与商品已售罄）
	}
}
