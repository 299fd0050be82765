/*
 * Renders one payment option as a row with a checkbox, icon, name, price and optional freight
 * note, and keeps it in step with the order's chosen method and price. The PaymentVo constructor
 * inflates the layout and fills it from the value object. paymentSelected syncs both the checkbox
 * and the VO's selected flag to the chosen method. paymentPriceChanged reformats the price for
 * this row's method and reapplies the freight rule through changeFreight. For payment method 0, a
 * link opens a web page about gold coins.
 */
package com.pelmedor.business.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.CommonData;
import com.pelmedor.business.pay.constact.IPaymentRefresh;
import com.pelmedor.business.pay.dto.PaymentVo;
import com.pelmedor.business.util.NumberUtils;
import com.pelmedor.business.utils.GoToWebviewUtil;

/**
 * mPaymentVo is shared state: paymentSelected writes its selected flag, and the refresh methods
 * read its payment method.
 */
public class PaymentItemView extends LinearLayout implements IPaymentRefresh, View.OnClickListener{
	
	private Context mContext;
	
	private CheckBox paymentCB;
	
	private ImageView paymentImage;
	
	private TextView paymentName;
	
	private TextView paymentPrice;
	
	private TextView payment_price_freight;
	
	private PaymentVo mPaymentVo;
	
	private TextView whatIsGold;
	
	private int IsModifiedPrice; // 0免运费已计算，1免运费会重新计算
	
	
	public PaymentItemView(Context context) {
		super(context);
		mContext = context;
	}
	
	public PaymentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	/**
	 * Only this constructor inflates the layout and binds data, and the other two leave every
	 * child view unset.
	 */
	public PaymentItemView(Context context, PaymentVo paymentVo){
		super(context);
		mContext = context;
		mPaymentVo = paymentVo;
		initView();
	}
	
	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(
                R.layout.activity_payment_item, this, true);
        
		paymentCB = (CheckBox)view.findViewById(R.id.payment_cb);
		
		paymentImage = (ImageView)view.findViewById(R.id.payment_iv);
		
		paymentName = (TextView)view.findViewById(R.id.payment_name);
		
		paymentPrice = (TextView)view.findViewById(R.id.payment_price);
		
		payment_price_freight = (TextView)view.findViewById(R.id.payment_price_freight);
		
		whatIsGold = (TextView)view.findViewById(R.id.what_is_gold);
		whatIsGold.setClickable(true);
		whatIsGold.setOnClickListener(this);
		
		NumberUtils.setRMBShow(mContext, paymentPrice);
		
		if(mPaymentVo != null){
			// The checkbox is only ever set to checked here and is never cleared, so an unselected
			// VO keeps the layout's default state.
			if(mPaymentVo.isSelected()){
				paymentCB.setChecked(true);
			}
			paymentImage.setBackgroundResource(mPaymentVo.getImgId());
			paymentName.setText(mPaymentVo.getPaymentName());
			paymentPrice.setText(mPaymentVo.getCurrentPrice());
			
			
			IsModifiedPrice = mPaymentVo.getIsModifiedPrice();
			changeFreight(IsModifiedPrice, mPaymentVo.getFreight());
			
			// The "what is gold" link shows only for payment method 0, the gold-coin case in
			// paymentPriceChanged.
			if(mPaymentVo.getPaymentMethod() == 0){
				whatIsGold.setVisibility(View.VISIBLE);
			}else{
				whatIsGold.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * A flag of 0 means freight is included: with freight 8.5 the note reads "含运费8.5元", and with
	 * freight 10 the double prints as "含运费10.0元". A freight of 0 hides the note, and a flag of 1
	 * always hides it. Any other flag leaves the note's visibility unchanged.
	 */
	private void changeFreight(int IsModifiedPrice, double freight) {

		if (IsModifiedPrice == 0) {// 0免运费已计算
			if (freight != 0) {
				payment_price_freight.setText("含运费" + freight + "元");
				payment_price_freight.setVisibility(View.VISIBLE);
			} else {
				payment_price_freight.setVisibility(View.GONE);
			}
		} else if (IsModifiedPrice == 1) {// 1免运费会重新计算
			payment_price_freight.setVisibility(View.GONE);
		}
	}

	@Override
	public void paymentSelected(int orderPaymentMethod) {
		// The matching row becomes checked and selected, and every other row that receives the
		// same call is unchecked.
		if(orderPaymentMethod == mPaymentVo.getPaymentMethod()){
			paymentCB.setChecked(true);
			mPaymentVo.setSelected(true);
		}else{
			paymentCB.setChecked(false);
			mPaymentVo.setSelected(false);
		}
	}
	
	@Override
	public void paymentPriceChanged(double currentPrice, int IsModifiedPrice, double freight) {
		
		// Method 0 converts the price into gold coins at CommonData.RMBPAYGOLDBI and appends "金币",
		// while every other method shows "￥" plus the formatted price. Each branch then reapplies
		// the freight rule.
		switch (mPaymentVo.getPaymentMethod()) {
		case 0://金币
			paymentPrice.setText(NumberUtils.getShowGoldPriceNew(currentPrice, CommonData.RMBPAYGOLDBI) + "金币");
			changeFreight(IsModifiedPrice, freight);
			break;
		case 1://货到付款
			paymentPrice.setText("￥" + NumberUtils.getShowPrice(currentPrice));
			changeFreight(IsModifiedPrice, freight);
			break;
		case 2://支付宝支付
			paymentPrice.setText("￥" + NumberUtils.getShowPrice(currentPrice));
			changeFreight(IsModifiedPrice, freight);
			break;
		case 3://微信支付
			paymentPrice.setText("￥" + NumberUtils.getShowPrice(currentPrice));
			changeFreight(IsModifiedPrice, freight);
			break;
		default:
			paymentPrice.setText("￥" + NumberUtils.getShowPrice(currentPrice));
			changeFreight(IsModifiedPrice, freight);
			break;
		}
	}

	
	//什么是金币
	//Pay/About?userId={0}&sessionId={1}&ChangeOrg={2}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.what_is_gold){
			AddressConfig addressConfig = AddressConfig.getInstance();
			String mGoldUrl = addressConfig.getAddress("GoldAddress");
			// The URL joins the configured GoldAddress base, the current user id, the session id
			// and a fixed ChangeOrg value, and it is opened in a web view titled "金币简介".
			String url = mGoldUrl + "Pay/About?userId=" + ContextDTO.getCurrentUserId() + "&sessionId=" + ContextDTO.getCurrentSessionId() + "&ChangeOrg=00000000-0000-0000-0000-000000000000";
			GoToWebviewUtil.goToWebview(mContext, url, "金币简介");
		}
	}
}
