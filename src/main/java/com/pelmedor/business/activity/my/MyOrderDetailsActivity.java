/*
 * Shows one order and offers the action its state allows. The order id arrives in the "orderId"
 * extra set by showMyOrderDetailsActivity. onResume fetches the order each time the screen comes
 * to the front, and onSuccess stores it in mOrder and fills the texts and both buttons. onClick
 * branches on that stored order's state to open the cancel, payment, refund-application or
 * refund-view screen, so the buttons act on the last loaded order.
 */
package com.pelmedor.business.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.activity.order.manage.ApplyForDetailActivity;
import com.pelmedor.business.activity.order.manage.ApplyForRebeatActivity;
import com.pelmedor.business.activity.order.manage.MyOrderCancelActivity;
import com.pelmedor.business.activity.order.manage.OrderState;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.pay.activity.SelectPaymentActivity;
import com.pelmedor.business.vo.MyShoppingCartItemSDTO;
import com.pelmedor.business.vo.MyorderSDTO;
import com.pelmedor.business.vo.Order;
import com.pelmedor.business.vo.OrderSubmitResultVo;

/**
 * 订单详情：按订单状态提供付款、取消订单、申请退款/退货、查看退款申请
 */
public class MyOrderDetailsActivity extends BaseCollectActivity implements View.OnClickListener, IRequestListener {
	private static final int GET_ORDER = 1;
	private String mOrderId;
	private MyorderSDTO mOrder;
	private Button mLeftBtn;
	private Button mRightBtn;

	public static void showMyOrderDetailsActivity(Context context, String orderId) {
		Intent intent = new Intent(context, MyOrderDetailsActivity.class);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_details);
		mOrderId = getIntent().getStringExtra("orderId");
		((TextView) findViewById(R.id.tv_title)).setText("订单详情");
		ImageButton back = (ImageButton) findViewById(R.id.imgbtn_top_left);
		back.setImageResource(R.drawable.back_left);
		back.setOnClickListener(this);
		mLeftBtn = (Button) findViewById(R.id.detail_left_btn);
		mRightBtn = (Button) findViewById(R.id.detail_right_btn);
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate reloads the order after returning from the cancel,
		// payment or refund screens, so the state text and buttons follow any change made there.
		NetManager.getOrderDetail(this, GET_ORDER, this, mOrderId);
	}

	@Override
	public void onSuccess(int methodType, Object obj, Context ctx) {
		mOrder = (MyorderSDTO) obj;
		StringBuilder goods = new StringBuilder();
		// Each item becomes one line of name, price and count; trim removes the last newline.
		for (MyShoppingCartItemSDTO item : mOrder.getShoppingCartItemSDTO()) {
			goods.append(item.getName()).append("  ￥").append(item.getPrice()).append(" ×")
					.append(item.getCommodityNumber()).append('\n');
		}
		((TextView) findViewById(R.id.detail_state)).setText(MyOrderTabIndexActivity.stateName(this,
				mOrder.getState()));
		((TextView) findViewById(R.id.detail_receiver)).setText(mOrder.getReceiptUserName() + "  "
				+ mOrder.getReceiptPhone() + "\n" + mOrder.getProvince() + mOrder.getCity() + mOrder.getDistrict()
				+ mOrder.getReceiptAddress());
		((TextView) findViewById(R.id.detail_goods)).setText(goods.toString().trim());
		((TextView) findViewById(R.id.detail_price)).setText("￥" + mOrder.getPrice() + "（含运费：￥"
				+ mOrder.getFreight() + "）\n" + mOrder.getSubTime());
		// Only an unpaid order shows the left (cancel) button; the right button is shown here and
		// hidden again in the default case below for states with no action.
		mLeftBtn.setVisibility(mOrder.getState() == OrderState.WaitToPay ? View.VISIBLE : View.GONE);
		mRightBtn.setVisibility(View.VISIBLE);
		switch (mOrder.getState()) {
		case OrderState.WaitToPay:
			mRightBtn.setText("去付款");
			break;
		case OrderState.WaitToShipments:
			mRightBtn.setText("申请退款");
			break;
		case OrderState.HasShipments:
		case OrderState.Outbounding:
			mRightBtn.setText("申请退款/退货");
			break;
		// These six states show the view-application label; in onClick they fall to the branch
		// that opens ApplyForDetailActivity.
		case OrderState.FailedByRefund:
		case OrderState.RefundingInWait:
		case OrderState.RefundingInHas:
		case OrderState.SellerAgreeRefund:
		case OrderState.PelmedorDealingRefunding:
		case OrderState.OutboundRefunding:
			mRightBtn.setText("查看退款申请");
			break;
		default:
			mRightBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(int methodType, Object obj, Context ctx) {
		BaseToastV.getInstance(this).showToastShort(MyOrderTabIndexActivity.errorText(this, obj));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgbtn_top_left) {
			finish();
		} else if (v.getId() == R.id.detail_left_btn) {
			Intent intent = new Intent(this, MyOrderCancelActivity.class);
			intent.putExtra("orderId", mOrderId);
			intent.putExtra("payment", String.valueOf(mOrder.getPayment()));
			startActivity(intent);
		} else if (mOrder.getState() == OrderState.WaitToPay) {
			Order order = new Order();
			order.setOrderSDTO(mOrder);
			OrderSubmitResultVo submitResult = new OrderSubmitResultVo();
			submitResult.setOrderId(mOrderId);
			submitResult.setFreight(mOrder.getFreight());
			SelectPaymentActivity.showSelectPaymentActivity(this, order, submitResult);
		} else {
			// The three states labelled for applying lead to the application form; the six refund
			// states set in onSuccess lead to the view of the existing application.
			boolean apply = mOrder.getState() == OrderState.WaitToShipments || mOrder.getState() == OrderState.HasShipments
					|| mOrder.getState() == OrderState.Outbounding;
			Intent intent = new Intent(this, apply ? ApplyForRebeatActivity.class : ApplyForDetailActivity.class);
			intent.putExtra("orderId", mOrderId);
			intent.putExtra("price", mOrder.getPrice());
			intent.putExtra("state", mOrder.getState());
			startActivity(intent);
		}
	}
}
