/*
 * Shows one selectable payment type as a bordered row with name, amount, freight and tip, and
 * switches its colours when checked. Constructors inflate the layout through initView before any
 * setter runs, because every setter writes into the views it finds. When checked, the row tells
 * the registered IPayTypeChangeListener which PaymentState matches its displayed name. isChecked
 * returns the state last passed to setChecked.
 */
package com.pelmedor.business.pay.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmedor.business.activity.order.manage.PaymentState;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.pay.dto.IPayTypeChangeListener;
import com.pelmedor.business.pay.dto.PaymentVo;

public class SelectPayItem extends LinearLayout {
	
	private Context mContext;
	private PaymentVo mPaymentDto;
	private TextView mTypeName;
	private TextView mMoney;
	private TextView mTip;
	private TextView mFreight;
	private View mView;
	private LinearLayout mRoot;
	
	private boolean mIsChecked;
	
	//支付方式改变监听
	private IPayTypeChangeListener mPayTypeChangeListener;
	
	/**
	 * Name, price and freight come from the VO only when it is non-null, and freight becomes text
	 * by concatenation, so 5.0 shows as "5.0". The tip is set even when the VO is null.
	 */
	public SelectPayItem(Context context, PaymentVo paymentDto, String payTip) {
		super(context);
		mContext = context;
		initView();
		setDate(paymentDto);
		if(mPaymentDto != null){
			setTypeName(mPaymentDto.getPaymentName());
			setMoney(mPaymentDto.getCurrentPrice());
			setFreight(mPaymentDto.getFreight()+"");
		}
		
		setTip(payTip);
	}
	
	/**
	 * This constructor used from layouts only inflates the views, so its text stays empty until
	 * the setters are called.
	 */
	public SelectPayItem(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
		initView();
	}
	
	public SelectPayItem(Context context, PaymentVo paymentDto) {
		super(context);
		mContext = context;
		initView();
		setDate(paymentDto);
	}
	
	/**
	 * A null argument is ignored, leaving mPaymentDto null.
	 */
	private void setDate(PaymentVo paymentDto){
		if(paymentDto != null){
			mPaymentDto = paymentDto;
		}
	}
	
	
	public void setFreight(String payFreight){
		mFreight.setText(payFreight);
	}
	
	public void setMoney(String payMoney){
		mMoney.setText(payMoney);
	}
	
	public void setTip(String payTip){
		mTip.setText(payTip);
	}
	
	public void setTypeName(String payTypeName){
		mTypeName.setText(payTypeName);
	}
	
	private void initView(){
		mView = LayoutInflater.from(mContext).inflate(R.layout.select_pay_item, this, true);
		mRoot = (LinearLayout) mView.findViewById(R.id.pay_item_root);
		mTypeName = (TextView) mView.findViewById(R.id.pay_type);
		//内置字体加粗
		mTypeName.setTypeface(Typeface.DEFAULT_BOLD);
		
		mMoney = (TextView) mView.findViewById(R.id.pay_money);
		mFreight = (TextView)mView.findViewById(R.id.pay_freight);
		mTip = (TextView) mView.findViewById(R.id.pay_tip);
	}
	
	/**
	 * 设置该项被选中
	 * @param pyIsChecked
	 */
	public void setChecked(boolean pyIsChecked){
		if(pyIsChecked){
			mRoot.setBackgroundResource(R.drawable.pay_border_hover);
			
			mTypeName.setTextColor(getResources().getColor(R.color.pay_select_orange));
			mMoney.setTextColor(getResources().getColor(R.color.pay_select_orange));
			mFreight.setTextColor(getResources().getColor(R.color.pay_select_orange));
			mTip.setTextColor(getResources().getColor(R.color.pay_select_orange));
			
			// The payment type is taken from the displayed name, so only the exact labels "在线支付"
			// and "货到付款" notify the listener. Either label requires setPayChangeListener to have
			// been called first, because the listener is used without a null check.
			String payTypeName = mTypeName.getText().toString().trim();
			if("在线支付".equals(payTypeName)){
				mPayTypeChangeListener.setPayType(PaymentState.OnlinePay);
			} else if("货到付款".equals(payTypeName)){
				mPayTypeChangeListener.setPayType(PaymentState.CashOnDelivery);
			}
		}else{
			// Unchecking restores the plain border and black text without notifying the listener.
			mRoot.setBackgroundResource(R.drawable.pay_border);
			
			mTypeName.setTextColor(getResources().getColor(R.color.black));
			mMoney.setTextColor(getResources().getColor(R.color.black));
			mFreight.setTextColor(getResources().getColor(R.color.black));
			mTip.setTextColor(getResources().getColor(R.color.black));
		}
		// The flag is stored after the visuals and notification, and isChecked reports it.
		mIsChecked = pyIsChecked;
	}
	
	public boolean isChecked(){
		return mIsChecked;
	}

	
	public void setPayChangeListener(IPayTypeChangeListener listener){
		mPayTypeChangeListener = listener;
	}
	
}
