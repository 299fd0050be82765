/*
 * Lets the user choose between online payment and cash on delivery for the order whose id comes
 * from the submit result passed in the intent, then carries out that payment. onCreate reads the
 * order and submit result, fills the two SelectPayItem rows with price and freight, and asks
 * PaymentManager for the available methods, which decides which rows are shown. Pressing submit
 * first re-checks the price on the server in checkOrderPrice. Depending on the returned code it
 * then pays at once, shows an error, or asks the user to confirm a changed price before payOrder
 * runs. Progress and prompt dialogs are managed by id and get their text from a Bundle under
 * DIALOG_MESSAGE, while paysubmitIsLoadding blocks a second submit as long as a request is
 * pending.
 */
package com.pelmedor.business.pay.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AppSystem;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.paymentcomponentinterface.callback.ILoading;
import com.jh.paymentcomponentinterface.model.AlipayGuaranteeWebDTO;
import com.jh.util.LogUtil;
import com.pelmedor.business.activity.my.MyOrderTabIndexActivity;
import com.pelmedor.business.activity.order.manage.PaymentState;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.ICommonCallback;
import com.pelmedor.business.common.IConfirmFreightCallback;
import com.pelmedor.business.common.InitViews;
import com.pelmedor.business.common.view.CommonProgressDialog;
import com.pelmedor.business.core.Session;
import com.pelmedor.business.pay.dto.AlipayDTO;
import com.pelmedor.business.pay.dto.GetPaymentsResDTO;
import com.pelmedor.business.pay.dto.IPayTypeChangeListener;
import com.pelmedor.business.pay.dto.UpdateOrderResDTO;
import com.pelmedor.business.pay.manager.PaymentManager;
import com.pelmedor.business.pay.payment.AbsBasePayment;
import com.pelmedor.business.pay.payment.AlipayPayment;
import com.pelmedor.business.pay.payment.SecuredAlipayPayment;
import com.pelmedor.business.pay.view.ConfirmTextDialog;
import com.pelmedor.business.pay.view.SelectPayItem;
import com.pelmedor.business.pay.view.TextDialog;
import com.pelmedor.business.util.NumberUtils;
import com.pelmedor.business.vo.Order;
import com.pelmedor.business.vo.OrderSubmitResultVo;

import java.util.List;

/**
 * 选择付款方式页
 */
public class SelectPaymentActivity extends BaseCollectActivity implements
		InitViews, View.OnClickListener, IPayTypeChangeListener {

	/**
	 * 订单是否需要修改价格状态
	 */
	private int IsModifiedPrice;
	// 没有内容的view
	private RelativeLayout noContentView;
	// 标题
	private TextView title;
	// 返回按钮
	private ImageButton backBtn;
	/**
	 * Kept so onBackPressed can tell whether the leave-payment confirmation is already on screen;
	 * it is set when onCreateDialog first builds that dialog.
	 */
	private Dialog backDialog;

	// 在线支付按钮
	private SelectPayItem payOnline;
	// 货到付款按钮
	private SelectPayItem payDelivery;
	// 底部付款提交按钮
	private Button paySubmitBT;
	// 查看协议
	private TextView lookProtocol;
	// 底部提交布局
	private LinearLayout submitLayout;
	/**
	 * Order from the intent; supplies the starting price, the store app id and the item names used
	 * as the payment subject. It may be null.
	 */
	private Order order;
	// 当前订单金额状态是正常的
	private static final int ORDER_PRICE_NORMAL = 0;
	// 当前订单状态不可支付
	private static final int ORDER_STATE_ERROR = 1;
	// 当前金额已变为 *** ,仍确认支付
	private static final int ORDER_STATE_CHANGED = 2;
	/**
	 * Amount shown on both rows and sent to the payment classes. It starts from the order's price
	 * and is replaced by the rounded price the server returns during the price check.
	 */
	private double currentPrice;
	/**
	 * Freight included in the price. It is read from the submit result and can be overwritten by
	 * the price check's successFreight callback.
	 */
	private double freight;
	/**
	 * Created in onCreate before getPayments, because loading the methods, checking the price and
	 * every payment path go through it.
	 */
	private PaymentManager paymentManager;
	/**
	 * Payment methods last returned by the server; setPaymentView reads it to decide which rows to
	 * show.
	 */
	private List<GetPaymentsResDTO> paymentList;
	// 后退提示
	private static final int BACK_DROP_BUSINESS_DIALOG = 6001;
	// 加载进度条
	private static final int PAY_COMMON_DIALOG = 6002;
	// 当前订单金额异常
	private static final int ORDER_ERROR_DIALOG = 6003;
	// 当前金额已变为 *** ,仍确认支付
	private static final int ORDER_CHANGED_DIALOG = 6004;

	/**
	 * True while a price check, payment-info request or order update is running; onClick refuses a
	 * new submit while it is set.
	 */
	private boolean paysubmitIsLoadding = false;

	/**
	 * 支付方式未选中
	 */
	public static final int PAYMENT_METHOD__NOSELECTED = -1;

	/**
	 * Submit result from the intent; its order id is the key for the price check, the order update
	 * and the payment requests.
	 */
	private OrderSubmitResultVo submitResult;
	
	/**
	 * 支付类型
	 */
	private int mPayType = PAYMENT_METHOD__NOSELECTED;
	/**
	 * 是否正在刷新支付方式
	 */
	private boolean refreshing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering with Session lets Session.finishAllActivity close this screen along with the
		// rest of the order flow once payment ends.
		Session.addActivity(this);
		setContentView(R.layout.activity_pay_selectpayment);
		// Must run before setViews, since setViews prints currentPrice and freight taken from the
		// intent.
		getIntentData();
		getViews();
		setViews();
		setListeners();
		paymentManager = new PaymentManager();
		// The submit layout stays hidden until this load returns at least one method.
		getPayments();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void getViews() {
		backBtn = (ImageButton) findViewById(R.id.imgbtn_top_left);
		title = (TextView) findViewById(R.id.tv_title);
		payOnline = (SelectPayItem) findViewById(R.id.pay_online);
		payDelivery = (SelectPayItem) findViewById(R.id.pay_delivery);
		
		// 没有内容的view
		noContentView = (RelativeLayout) findViewById(R.id.no_content_view);
		noContentView.setVisibility(View.GONE);
		TextView noContentTV = (TextView) findViewById(R.id.tv_noting_content);
		noContentTV.setText(getResources().getString(R.string.no_content_payment));
		// 底部提交布局
		submitLayout = (LinearLayout) findViewById(R.id.submit_layout);
		paySubmitBT = (Button) findViewById(R.id.pay_submit_btn);
		lookProtocol = (TextView) findViewById(R.id.look_protocol);

	}

	@Override
	public void setViews() {
		backBtn.setImageResource(R.drawable.back_left);
		backBtn.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.pay_type_title));
		payOnline.setTypeName("在线支付");
		payOnline.setMoney("￥"+currentPrice);
		payOnline.setTip(getResources().getString(R.string.pay_online_tip));
		payOnline.setPayChangeListener(this);
		payDelivery.setTypeName("货到付款");
		payDelivery.setMoney("￥"+currentPrice);
		payDelivery.setTip(getResources().getString(R.string.pay_delivery_tip));
		payDelivery.setPayChangeListener(this);
		if(freight>0){
			payOnline.setFreight("(含运费：￥"+freight+")");
			payDelivery.setFreight("(含运费:￥"+freight+")");
		}
	}

	@Override
	public void setListeners() {
		backBtn.setOnClickListener(this);
		noContentView.setOnClickListener(this);
		paySubmitBT.setOnClickListener(this);
		lookProtocol.setOnClickListener(this);
		payOnline.setOnClickListener(this);
		payDelivery.setOnClickListener(this);
	}

	/**
	 * 检查订单金额等信息
	 */
	private void checkOrderPrice() {
		// With no submit result there is no order id to check, so nothing happens and the loading
		// flag stays unset.
		if (submitResult == null) {
			LogUtil.println("submitResult==null");
		} else {
			// mPayType is the row chosen through setPayType, so the check goes through the payment
			// class for that method.
			AbsBasePayment basePayment = paymentManager
					.getPayment(mPayType);
			paysubmitIsLoadding = true;
			showDialogWithMessage(PAY_COMMON_DIALOG,getResources().getString(R.string.check_price_loading));
			basePayment.checkPaymentInfo(this,
					submitResult.getOrderId(), new IConfirmFreightCallback<String, Integer>() {

						@Override
						public void success(String message, Integer code) {
							dismissDialog1(PAY_COMMON_DIALOG);
							paysubmitIsLoadding = false;
							// Code 0 means the price is fine, 1 means the order can't be paid, and
							// 2 means the price changed. Any other code only closes the progress
							// dialog.
							switch (code) {
							case ORDER_PRICE_NORMAL:
								try {
									// The message carries the server's price. A non-numeric
									// message is only logged, so nothing is paid.
									double price = Double.parseDouble(message);
									paymentManager.paymentPriceChanged(price, IsModifiedPrice, freight);
									// The rows are redrawn only if the rounded server price
									// differs; in that case the freight note is cleared, since the
									// freight is no longer shown apart from the total.
									if (currentPrice != NumberUtils
											.getDoublePriceCal(price, 0)) {
										currentPrice = NumberUtils
												.getDoublePriceCal(price, 0);
										if (payOnline.getVisibility() == View.VISIBLE) {
											payOnline.setMoney("￥"+currentPrice);
											payOnline.setFreight("");
										}
										if (payDelivery.getVisibility() == View.VISIBLE) {
											payDelivery.setMoney("￥"+currentPrice);
											payDelivery.setFreight("");
										}
									}
									// Payment starts right away here. For code 2, payOrder waits
									// until the user presses continue in the changed-price dialog.
									payOrder();
								} catch (NumberFormatException e) {
									LogUtil.println("NumberFormatException happened");
								}
								break;
							case ORDER_STATE_ERROR:
								showDialogWithMessage(ORDER_ERROR_DIALOG, message);
								break;
							case ORDER_STATE_CHANGED:
								try {
									double price = Double
											.parseDouble(message);
									paymentManager.paymentPriceChanged(price, IsModifiedPrice, freight);
									currentPrice = NumberUtils
											.getDoublePriceCal(price, 0);
									Bundle bundle = new Bundle();
									// The dialog shows the raw parsed price, while the rows show
									// the rounded currentPrice.
									bundle.putString(
											"DIALOG_MESSAGE", ""
													+ price);
									showDialog(ORDER_CHANGED_DIALOG, bundle);
									if (payOnline.getVisibility() == View.VISIBLE) {
										payOnline.setMoney("￥"+currentPrice);
										payOnline.setFreight("(含运费：￥"+freight+")");
									}
									if (payDelivery.getVisibility() == View.VISIBLE) {
										payDelivery.setMoney("￥"+currentPrice);
										payDelivery.setFreight("(含运费：￥"+freight+")");
									}
								} catch (NumberFormatException e) {
									LogUtil.println("NumberFormatException happened");
								}
								break;
							}
						}

						@Override
						public void failed(String message) {
							dismissDialog1(PAY_COMMON_DIALOG);
							paysubmitIsLoadding = false;
							BaseToastV
									.getInstance(SelectPaymentActivity.this)
									.showToastShort(
											getResources().getString(
													R.string.check_price_failed));
						}

						@Override
						public void successFreight(int IsModifiedPrice, double freight) {
							SelectPaymentActivity.this.freight = freight;
							SelectPaymentActivity.this.IsModifiedPrice = IsModifiedPrice;
						}
					});
		}
	}

	/**
	 * 货到付款
	 */
	public void paymentByDelivery(int paymentMethod) {
		AbsBasePayment basePayment = paymentManager.getPayment(paymentMethod);
		updateOrderState(basePayment);
	}

	/**
	 * 支付宝支付
	 */
	public void paymentByAlipay(int paymentMethod) {
		// The cast requires PaymentManager to return an AlipayPayment for this method. Payment
		// info is fetched first, and payByAlipay runs only once that succeeds.
		final AlipayPayment basePayment = (AlipayPayment) paymentManager
				.getPayment(paymentMethod);
		paysubmitIsLoadding = true;
		showDialogWithMessage(PAY_COMMON_DIALOG,getResources().getString(R.string.get_alipay_info_loading));
		basePayment.getPaymentInfo(this, new AbsBasePayment.ICommonPayCallBack() {

			@Override
			public void success() {
				dismissDialog1(PAY_COMMON_DIALOG);
				paysubmitIsLoadding = false;
				payByAlipay(basePayment);
			}

			@Override
			public void failed(String message) {
				dismissDialog1(PAY_COMMON_DIALOG);
				paysubmitIsLoadding = false;
				BaseToastV.getInstance(SelectPaymentActivity.this).showToastShort(message);
			}
		});
	} 
	
	/**
	 * Pays with the guaranteed Alipay method. It fills the DTO with the item subject, the store
	 * app id, the current amount and the order id, and the end class is the order list screen.
	 */
	public void paymentBySecuredAlipay(int paymentMethod){
		final SecuredAlipayPayment basePayment = (SecuredAlipayPayment) paymentManager
				.getPayment(paymentMethod);
		AlipayGuaranteeWebDTO dto = new AlipayGuaranteeWebDTO();
		dto.setSubject(getAlipaySubject());
		// Falls back to the app's own id when the order has no readable app id.
		dto.setStoreAppId(getOrderAppId() == null ? AppSystem.getInstance().getAppId() : getOrderAppId());
		dto.setMoney(currentPrice);
		dto.setOutTradeId(submitResult.getOrderId());
		dto.setEndClassName("com.pelmedor.business.activity.my.MyOrderTabIndexActivity");
		// The payment class drives the progress dialog through ILoading, and that callback also
		// sets and clears the submit-loading flag.
		basePayment.gotoPay(this, dto, new ILoading() {
			
			@Override
			public void showLoading() {
				paysubmitIsLoadding = true;
				showDialogWithMessage(PAY_COMMON_DIALOG, getResources()
						.getString(R.string.get_alipay_info_loading));
			}
			
			@Override
			public void hideLoading() {
				dismissDialog1(PAY_COMMON_DIALOG);
				paysubmitIsLoadding = false;
			}
		});
	}
	
	/**
	 * Any exception while reading the id, for example when the order or its DTO is null, gives
	 * null, which callers replace with the app id.
	 */
	private String getOrderAppId() {
		String appId = null;
		try {
			appId = order.getOrderSDTO().getAppId();
		} catch (Exception e) {
		}
		return appId;
	}

	/**
	 * Every managed dialog reads its text from the DIALOG_MESSAGE key, in onCreateDialog on first
	 * show and in onPrepareDialog afterwards.
	 */
	private void showDialogWithMessage(int dialogID, String message) {
		Bundle bundle = new Bundle();
		bundle.putString("DIALOG_MESSAGE", message);
		showDialog1(dialogID, bundle);
	}

	/**
	 * Joins the cart item names with commas. A null name adds no text but still gets its
	 * separator, so items "A", null, "C" give "A,,C". It returns an empty string when the order,
	 * its DTO or its item list is missing.
	 */
	private String getAlipaySubject() {
		String subject = "";
		if(order!=null && order.getOrderSDTO()!=null && order.getOrderSDTO().getShoppingCartItemSDTO() != null){
			StringBuffer subjecttmep = new StringBuffer();
			for(int i=0;i<order.getOrderSDTO().getShoppingCartItemSDTO().size();i++){
				if(order.getOrderSDTO().getShoppingCartItemSDTO().get(i).getName()!= null){
					subjecttmep.append(order.getOrderSDTO().getShoppingCartItemSDTO().get(i).getName());
				}
				if(i+1 != order.getOrderSDTO().getShoppingCartItemSDTO().size()){
					subjecttmep.append(",");
				}

			}
			subject = subjecttmep.toString();	
		}
		return subject;
	}
	
	/**
	 * Sends the subject as both body and subject. Only after the payment succeeds is the order
	 * state updated on the server.
	 */
	public void payByAlipay(final AlipayPayment basePayment) {
		String subject = getAlipaySubject();
		String body = subject;
		AlipayDTO alipayDto = new AlipayDTO();
		alipayDto.setBody(body);
		alipayDto.setSubject(subject);
		alipayDto.setPrice(currentPrice);
		alipayDto.setOrderId(submitResult.getOrderId());
		basePayment.gotoPay(this, alipayDto, new AbsBasePayment.ICommonPayCallBack() {

			@Override
			public void success() {
				updateOrderState(basePayment);
			}

			@Override
			public void failed(String message) {
				BaseToastV.getInstance(SelectPaymentActivity.this).showToastShort(message);
			}
		});
	}

	/**
	 * Reports the payment to the server for the submit result's order and shows a progress dialog
	 * meanwhile. On success it opens the order list on tab "1" and closes every session activity.
	 */
	public void updateOrderState(final AbsBasePayment basePayment) {
		if (submitResult == null) {
			LogUtil.println("submitResult==null");
		} else {
			paysubmitIsLoadding = true;
			showDialogWithMessage(PAY_COMMON_DIALOG,getResources().getString(R.string.pay_order_loading));
			basePayment.updateOrderState(this,
					submitResult.getOrderId(), new ICommonCallback<Object, String>() {
						
						@Override
						public void success(Object message, String coede) {
							// For Alipay any success callback counts as paid, whereas other
							// methods must return an UpdateOrderResDTO with result code 0 and the
							// message "Success".
							if (basePayment instanceof AlipayPayment) {
								dismissDialog1(PAY_COMMON_DIALOG);
								paysubmitIsLoadding = false;
								BaseToastV
										.getInstance(SelectPaymentActivity.this)
										.showToastShort(
												getResources().getString(
														R.string.pay_order_success));
								MyOrderTabIndexActivity.showMyOrderTabIndexActivity(
										SelectPaymentActivity.this, "1");
								Session.finishAllActivity();
								finish();
							} else {
								dismissDialog1(PAY_COMMON_DIALOG);
								paysubmitIsLoadding = false;
								UpdateOrderResDTO resDTO = (UpdateOrderResDTO) message;
								String msg = resDTO.getMessage();
								int resultCode = resDTO.getResultCode();
								if (resultCode == 0
										&& "Success".equals(msg)) {
									BaseToastV
											.getInstance(
													SelectPaymentActivity.this)
											.showToastShort(
													getResources()
															.getString(
																	R.string.pay_order_success));
									MyOrderTabIndexActivity
											.showMyOrderTabIndexActivity(
													SelectPaymentActivity.this,
													"1");
									Session.finishAllActivity();
									finish();
								} else {
									// If the server's message is empty, a generic failure text is
									// shown; the user stays on this screen and can submit again.
									if (TextUtils.isEmpty(msg)) {
										msg = getResources().getString(R.string.pay_order_failed);
									}
									BaseToastV.getInstance(SelectPaymentActivity.this).showToastShort(msg);
								}
							}
						}

						@Override
						public void failed(String message) {
							dismissDialog1(PAY_COMMON_DIALOG);
							paysubmitIsLoadding = false;
							BaseToastV
									.getInstance(SelectPaymentActivity.this)
									.showToastShort(
											getResources().getString(
													R.string.pay_order_failed));
						}
					});
		}
	}
	
	
	/**
	 * 支付
	 */
	public void payOrder() {
		// Online payment always uses the guaranteed Alipay flow. Cash on delivery only updates the
		// order state, and any other value, including the unselected -1, does nothing.
		if (mPayType == PaymentState.OnlinePay) {
			paymentBySecuredAlipay(PaymentState.AliGuarantee);
		} else if (mPayType == PaymentState.CashOnDelivery) {
			paymentByDelivery(PaymentState.CashOnDelivery);
		} 
	}

	/**
	 * 获取payment列表
	 */
	private void getPayments() {
		// refreshing stops a tap on the empty view from starting a second load while this one is
		// running.
		refreshing = true;
		paymentManager.loadPayments(SelectPaymentActivity.this, new ICommonCallback<Object, String>() {
			@Override
			public void success(Object obj, String code) {
				// A result that is not a List leaves the screen unchanged apart from clearing
				// refreshing.
				if (obj != null && obj instanceof List) {
					paymentList = (List<GetPaymentsResDTO>) obj;
					if (paymentList != null && paymentList.size() > 0) {
						if(noContentView.getVisibility()==View.VISIBLE){
							noContentView.setVisibility(View.GONE);
						}
						setPaymentView();
						submitLayout.setVisibility(View.VISIBLE);
					} else {
						BaseToastV.getInstance(SelectPaymentActivity.this).showToastShort(getResources().getString(R.string.pay_method_has_no));
						noContentView.setVisibility(View.VISIBLE);
					}
				}
				refreshing = false;
			}
			@Override
			public void failed(String message) {
				BaseToastV.getInstance(SelectPaymentActivity.this).showToastShort(message);
				noContentView.setVisibility(View.VISIBLE);
				refreshing = false;
			}
		});
	}

	/**
	 * 获取前台数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		order = (Order) intent.getSerializableExtra("order");
		submitResult = (OrderSubmitResultVo) intent
				.getSerializableExtra("submitResult");
		// freight is taken from submitResult without a check, so this screen needs the
		// submitResult extra. The price comes only from the order, and without one currentPrice
		// stays 0.
		freight = submitResult.getFreight();
		if (order != null) {
			currentPrice = Double.parseDouble(NumberUtils.getShowPrice(NumberUtils
					.strToDoulbe(order.getOrderSDTO()
							.getPrice())));
		}
	}

	/**
	 * 设置付款方式
	 */
	private void setPaymentView() {
		// Only the cash-on-delivery entry is found by name, and any additional entry is shown as
		// the online row. For example, a list of online plus cash on delivery shows both rows with
		// online checked, cash on delivery alone shows only that row checked, and a list without
		// it shows only online.
		if (paymentList != null && paymentList.size() > 0) {
			boolean containsDelivery = false;
			// The loop stops at the first match because of the !containsDelivery condition.
			for (int i = 0; i < paymentList.size() && !containsDelivery; i++) {
				if (PAY_CASH_ON_DELIVERY.equals(paymentList
						.get(i).getPaymentsName())) {
					containsDelivery = true;
				}
				
			}
			if (containsDelivery) {
				payDelivery.setVisibility(View.VISIBLE);
				if(paymentList.size()>1){
					payOnline.setVisibility(View.VISIBLE);
					payOnline.setChecked(true);
				}else{
					payOnline.setVisibility(View.GONE);
					payDelivery.setChecked(true);
				}
			} else {
				payDelivery.setVisibility(View.GONE);
				payOnline.setVisibility(View.VISIBLE);
				payOnline.setChecked(true);
			}
		}
	}

	// 货到付款
	private static final String PAY_CASH_ON_DELIVERY = "货到付款";

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back shows the same leave-payment confirmation as the system back key.
		if (id == R.id.imgbtn_top_left) {
			showDialog1(BACK_DROP_BUSINESS_DIALOG);
		} else if (id == R.id.no_content_view) {
			if(!refreshing){
				getPayments();
			}
		} else if (id == R.id.pay_submit_btn) {
			// Blocks a repeated submit while a check or payment request is pending and shows a
			// toast instead.
			if (paysubmitIsLoadding) {
				BaseToastV.getInstance(this).showToastShort(
						getResources().getString(R.string.no_repeat_request));
			} else {
				checkOrderPrice();
			}
		} else if (id == R.id.look_protocol) {
			// 查看协议
			Intent intent = new Intent();
			intent.setClass(this, ProtocolReadActivity.class);
			startActivity(intent);
		} else if (id == R.id.pay_online) {
			// Checking one row unchecks the other, so only one method is selected at a time.
			payOnline.setChecked(true);
			payDelivery.setChecked(false);
		} else if (id == R.id.pay_delivery) {
			payDelivery.setChecked(true);
			payOnline.setChecked(false);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		// Managed dialogs are built once per id, so this refreshes their text from the new Bundle
		// each time they are shown again.
		if (id == PAY_COMMON_DIALOG) {
			((CommonProgressDialog) dialog).setMessage(args
					.getString("DIALOG_MESSAGE"));
		} else if (id == ORDER_ERROR_DIALOG) {
			((TextDialog) dialog).setMessage(args
					.getString("DIALOG_MESSAGE"));
		} else if (id == ORDER_CHANGED_DIALOG) {
			String message = args.getString("DIALOG_MESSAGE");
			((ConfirmTextDialog) dialog).setMessage("商品价格已变为 " + message
					+ " ,仍确认支付?");
		}
		super.onPrepareDialog(id, dialog, args);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		// Leaving asks for confirmation. "是" opens the order list on tab "0" and closes every
		// session activity, while "否" only closes the dialog.
		if (id == BACK_DROP_BUSINESS_DIALOG) {
			backDialog = new ConfirmTextDialog(this,
					R.style.EdittextDialog, "提示", "是否放弃支付？", "否", "是",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissDialog1(BACK_DROP_BUSINESS_DIALOG);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissDialog1(BACK_DROP_BUSINESS_DIALOG);
							MyOrderTabIndexActivity.showMyOrderTabIndexActivity(SelectPaymentActivity.this,"0");
							Session.finishAllActivity();
							finish();
						}
					});
			dialog = backDialog;
		} else if (id == PAY_COMMON_DIALOG) {
			dialog = new CommonProgressDialog(this);
			((CommonProgressDialog) dialog).setMessage(args
					.getString("DIALOG_MESSAGE"));
		} else if (id == ORDER_ERROR_DIALOG) {
			String message = args.getString("DIALOG_MESSAGE");
			dialog = new TextDialog(this, R.style.EdittextDialog,
					"提示", message, "确认");
		} else if (id == ORDER_CHANGED_DIALOG) {
			String message = args.getString("DIALOG_MESSAGE");
			dialog = new ConfirmTextDialog(this,
					R.style.EdittextDialog, "提示", "商品价格已变为 " + message
							+ " ,仍确认支付?", "取消", "继续支付", cancelListener,
					commitListener);
		} else {
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}

	/**
	 * Cancel closes the changed-price dialog without paying; the price already shown stays
	 * updated.
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismissDialog1(ORDER_CHANGED_DIALOG);
		}
	};
	private View.OnClickListener commitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Continue pays at the price that checkOrderPrice has already stored in currentPrice
			// and PaymentManager.
			payOrder();
			dismissDialog1(ORDER_CHANGED_DIALOG);
		}
	};

	/**
	 * Starts this screen with the order and submit result under the same extra keys that
	 * getIntentData reads.
	 */
	public static void showSelectPaymentActivity(Context context, Order order,
			OrderSubmitResultVo submitResult) {
		Intent intent = new Intent();
		intent.setClass(context, SelectPaymentActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("submitResult", submitResult);
		context.startActivity(intent);
	}

	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		// If the leave-payment dialog is already showing, the default back handling runs;
		// otherwise the back key opens the confirmation instead of leaving.
		if(backDialog!=null && backDialog.isShowing()){
			super.onBackPressed();
		}else{
			showDialog1(BACK_DROP_BUSINESS_DIALOG);
		}
	}

	@Override
	public void setPayType(int payType) {
		mPayType = payType;
	}
}
