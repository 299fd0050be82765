package com.pelmedor.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.advertisement.manager.AdvertiseOperateManager;
import com.jh.common.image.ImageLoader;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.pelmedor.business.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.activity.stroll.PromotionMainActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.vo.PromotionAndAdvertVo;

import java.util.List;

/**
 * 促销轮播的适配器：项数不限，位置对实际项数取余，以便循环滑动。
 * 点击促销打开促销商品列表，点击热卖商品打开商品详情，点击广告上报点击
 */
public class ImageAdapter extends BaseAdapter {
	public interface ShowCallBack {
		void selectConvertView(PromotionAndAdvertVo vo);
	}

	private Context mContext;
	private List<PromotionAndAdvertVo> list;
	private ShowCallBack callBack;

	public ImageAdapter(Context context, List<PromotionAndAdvertVo> list, ShowCallBack callBack) {
		this.mContext = context;
		this.list = list;
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public PromotionAndAdvertVo getItem(int position) {
		return list.get(position % list.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.promotion_flow_item, parent, false);
		}
		final PromotionAndAdvertVo vo = getItem(position);
		ImageLoader.load(mContext, (ImageView) convertView.findViewById(R.id.flow_image), vo.getPicturesUrl(),
				R.drawable.load_img_fail);
		((TextView) convertView.findViewById(R.id.flow_text)).setText(vo.getType() == 2 ? vo.getContent() : vo.getPromotionText());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(vo);
			}
		});
		callBack.selectConvertView(vo);
		return convertView;
	}

	private void open(PromotionAndAdvertVo vo) {
		if (vo.getType() == 0) {
			Intent intent = new Intent(mContext, PromotionMainActivity.class);
			intent.putExtra("promotionId", vo.getPromotionId());
			// 开始时间不晚于服务器时间即活动已开始
			intent.putExtra("isStart", !vo.getStartTime().after(vo.getServerTime()));
			mContext.startActivity(intent);
		} else if (vo.getType() == 1) {
			Intent intent = new Intent(mContext, GoodsDetailActivity.class);
			intent.putExtra("commodityId", vo.getId());
			mContext.startActivity(intent);
		} else {
			AdvertiseResponseDTO ad = new AdvertiseResponseDTO();
			ad.setADId(vo.getId());
			ad.setContent(vo.getContent());
			ad.setImageUrl(vo.getPicturesUrl());
			ad.setURL(vo.getURL());
			AdvertiseOperateManager.getInstance().clickAdvertise(mContext, ad, 6);
		}
	}
}
