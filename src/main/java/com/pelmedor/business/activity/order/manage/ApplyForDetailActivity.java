/*
 * Shows the refund or return-and-refund request of one order, read-only. onCreate reads the order
 * id and state from the intent, sets the title and reason label by state, and, for states that
 * always show evidence images, prepares the image grid before calling getDataFromNet. That request
 * runs as an OrderBaseTask with this activity as its callback. success stores the
 * SubmitOrderRefundDTO, fills the grid from its comma-separated image paths when the grid applies,
 * and then sets the reason, amount and description. The grid adapter reads mPicList and keeps each
 * built cell in converViewMap; tapping a cell opens UploadGalleryActivity at the tapped image.
 */
package com.pelmedor.business.activity.order.manage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.image.ImageLoader;
import com.pelmedor.business.adapter.BaseCustomAdapter;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 申请退货或退款
 */
public class ApplyForDetailActivity extends BaseCollectActivity implements OnClickListener,
																			OrderCommonCallback<Object, Object, String, Object, Integer> {

	/**
	 * Width and height in pixels passed to ImageLoader for each thumbnail; onCreate converts it
	 * once before any image loads.
	 */
	private int mScaleDP = 100;
	private ImageButton mBtnBack;
	private TextView mReasonLable;
	private String mOrderId;
	private ArrayList<HashMap<String, String>> goodsGalleryList;
	private LayoutInflater mInflater;
	private LinearLayout mImgs;
	private int mOrderState;
	private GridView mImgsGridView;
	private GridViewAdapter mAdapter;
	private ArrayList<DownLoadPicDTO> mPicList;
    /**
     * Cell views by grid position, filled by getBitmapToImageView; getView returns a stored cell
     * instead of inflating it and loading the image again.
     */
    public HashMap<Integer, View> converViewMap = new HashMap<Integer, View>();
	private TextView mReason;
	private TextView mMoney;
	private TextView mDetail;
	private SubmitOrderRefundDTO refundDTO;
	/**
	 * Action code given to OrderBaseTask and echoed back to success, which acts only when the code
	 * matches.
	 */
	private int GetOrderRefundAction = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = getLayoutInflater();
		mScaleDP = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mScaleDP,
											  			getResources().getDisplayMetrics()));
		setContentView(R.layout.applyfor_rebate_detail);
		mOrderId = getIntent().getStringExtra("orderId");
		// Defaults to -1 when the extra is absent, which matches none of the branches below, so
		// the title and reason label are left unset.
		mOrderState = getIntent().getIntExtra("state", -1);
		TextView title = (TextView) findViewById(R.id.tv_title);
		mBtnBack = (ImageButton) findViewById(R.id.imgbtn_top_left);
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setImageResource(R.drawable.back_left);
		mBtnBack.setOnClickListener(this);
		mReasonLable = (TextView) findViewById(R.id.textView2);
		mReason = (TextView) findViewById(R.id.tv_rebate_reason);
		mMoney = (TextView) findViewById(R.id.tv_rebate_money);
		mDetail = (TextView) findViewById(R.id.tv_rebate_explain);
		mImgs = (LinearLayout) findViewById(R.id.imgs);
		// Refund still waiting to be handled: the image area is hidden, and success never fills it
		// for this state.
		if (mOrderState == OrderState.RefundingInWait) {
			title.setText("退款中");
			mReasonLable.setText("退款原因：");
			mImgs.setVisibility(View.GONE);
		}else if(mOrderState == OrderState.RefundingInHas || mOrderState == OrderState.OutboundRefunding){
			title.setText("退货/退款中");
			mReasonLable.setText("退货/退款原因：");
			setImgViewVisible();
		}else if(mOrderState == OrderState.FailedByRefund){
			title.setText("已退款");
			mReasonLable.setText("退货/退款原因：");
		}else if(mOrderState == OrderState.SellerAgreeRefund){
			title.setText("商家同意退款");
			mReasonLable.setText("退货/退款原因：");
		}
	
		getDataFromNet();
	}

	
	/**
	 * Creates the adapter and an empty mPicList. setImgsIntoGridView needs both, so this must run
	 * before it.
	 */
	private void setImgViewVisible() {
		mImgs.setVisibility(View.VISIBLE);
		mImgsGridView = (GridView) findViewById(R.id.gridview_envidence_img);
		mAdapter = new GridViewAdapter();
		mPicList = new ArrayList<DownLoadPicDTO>();
	}
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_top_left:
			finish();
			break;
		}
	}
	
	
	/**
	 * 获取详情
	 */
	private void getDataFromNet() {
		// Sends only the order id. Flag 0 makes OrderBaseTask parse the reply as a single
		// SubmitOrderRefundDTO, and "查看失败" is the message used when the task fails without a
		// message of its own.
		DelayReceiveGoodsDTO reqDTO = new DelayReceiveGoodsDTO(mOrderId);
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(
				new OrderBaseTask(this, this,reqDTO,
								  SubmitOrderRefundDTO.class, 
								  HttpUtil.GetOrderRefund(),
								  0,
								  "查看失败",
								  GetOrderRefundAction));
	}
	
	
	private void getBitmapToImageView(int position, View view,
			  ImageView imageView) {
		// Loads the path at this position scaled to mScaleDP by mScaleDP, with load_img_fail as
		// the fallback. The cell is then stored so getView will not load it again.
		ImageLoader.load(this, imageView, mPicList.get(position).getPath(), R.drawable.load_img_fail, mScaleDP, mScaleDP);
		converViewMap.put(position, view);
	}

	
	/** 处理图片 */
	private Bitmap cutBmp(Bitmap bmp) {
		// Crops the centre square whose side is the shorter edge. For example, 400x300 gives side
		// 300, starting at x = (400-300)/2 = 50 and y = 0.
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		
		if (w > h) {
			int nw = h;
			return Bitmap.createBitmap(bmp, (w - nw) / 2, 0, nw, nw);
		} else {
			int nw = w;
			return Bitmap.createBitmap(bmp, 0, (h - nw) / 2, nw, nw);
		}
	}

	@Override
	public void success(Object returnDTO, Object reqDTO,Integer action) {
		if (action == GetOrderRefundAction) {
			refundDTO = (SubmitOrderRefundDTO) returnDTO;
			// The refund-waiting state shows no images. States whose grid was not set up in
			// onCreate first check that the reply has image paths, and only then call
			// setImgViewVisible before setImgsIntoGridView.
			if (mOrderState != OrderState.RefundingInWait) {
				if (mOrderState == OrderState.RefundingInHas||mOrderState == OrderState.OutboundRefunding) {
					setImgsIntoGridView();
				}else{
					String orderRefundImgs = refundDTO.getOrderRefundImgs();
					if (!TextUtils.isEmpty(orderRefundImgs)) {
						setImgViewVisible();
						setImgsIntoGridView();
					}
				}
			}
			setUIData();
		}
	}

	private void setImgsIntoGridView() {
		String orderRefundImgs = refundDTO.getOrderRefundImgs();
		// 没有凭证图片
		if (orderRefundImgs == null) {
			return;
		}
		
		// A string without commas becomes a single entry as it is. Otherwise empty pieces are
		// skipped, so "a.jpg,,b.jpg" yields a.jpg and b.jpg.
		if (!orderRefundImgs.contains(",")) {
			DownLoadPicDTO down = new DownLoadPicDTO();
			down.setPath(orderRefundImgs);
			mPicList.add(down);
		}else{
			String[] imgs = orderRefundImgs.split(",");
			for (String path : imgs) {
				if (path != null && !"".equals(path)) {
					DownLoadPicDTO down = new DownLoadPicDTO();
					down.setPath(path);
					mPicList.add(down);
				}
			}
		}
		// The adapter is attached after mPicList is filled, so the grid reads the full count when
		// it first lays out.
		mImgsGridView.setAdapter(mAdapter);
	}

	private void setUIData() {
		mReason.setText(refundDTO.getRefundReason());
		// Prefixes the amount with the yuan sign through string concatenation.
		mMoney.setText("￥"+refundDTO.getRefundMoney());
		mDetail.setText(refundDTO.getRefundDesc());
	}

	
	/**
	 * Thumbnail grid over mPicList. getItem and getItemId return fixed values, so cells are told
	 * apart only by position.
	 */
	class GridViewAdapter extends BaseCustomAdapter {

		@Override
		public int getCount() {
			return mPicList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View gridViewItem = null;
			// A stored cell is returned as it is and the recycled convertView is ignored, so each
			// position keeps its own view and image.
			if (converViewMap.containsKey(position)) {
				gridViewItem = converViewMap.get(position);
			}else{
				gridViewItem = mInflater.inflate(R.layout.upload_gv_item, parent, false);
				ImageView iv = (ImageView) gridViewItem.findViewById(R.id.aa_iv_add);
				iv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Joins the non-empty paths, each followed by '@' (paths a and b give
						// "a@b@"), and passes that string with the tapped position.
						Intent intent = new Intent();
						intent.setClass(ApplyForDetailActivity.this, UploadGalleryActivity.class);
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < mPicList.size(); i++) {
							if (!"".equals(mPicList.get(i).getPath())) {
								sb.append(mPicList.get(i).getPath()+"@");
							}
						}
						intent.putExtra("position", position);
						intent.putExtra("list", sb.toString());
						ApplyForDetailActivity.this.startActivity(intent);
					}
				});
				//把删除按钮弄成消失
				ImageButton deleteBtn = (ImageButton) gridViewItem.findViewById(R.id.imagetn_delete);
				deleteBtn.setVisibility(View.GONE);
				getBitmapToImageView(position, gridViewItem, iv);
			}
			return gridViewItem;
		}
		
	}


	@Override
	public void failed(String message, Object reqDTO,Integer action) {
		// Shows the task's message after the "错误信息：" prefix; the fields keep whatever they showed
		// before.
		BaseToastV.getInstance(this).showToastShort("错误信息："+message);
	}
}
