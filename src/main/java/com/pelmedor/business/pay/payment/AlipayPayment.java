/*
 * Fetches the app's Alipay merchant settings, then runs a payment by building a signed order
 * string, handing it to the AliPay SDK on a worker thread and parsing the returned text on the
 * handler's thread. getPaymentInfo must succeed before gotoPay, because the order string and the
 * signature read the stored settings. The caller's callback is kept in a field, so each gotoPay
 * replaces the one that receives the result.
 */
package com.pelmedor.business.pay.payment;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.android.app.sdk.AliPay;
import com.jh.common.app.application.AppSystem;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.BTPBaseTask;
import com.pelmedor.business.common.ICommonCallback;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.pay.alipay.Result;
import com.pelmedor.business.pay.alipay.Rsa;
import com.pelmedor.business.pay.dto.AlipayDTO;
import com.pelmedor.business.pay.dto.GetAlipayInfoResDTO;
import com.pelmedor.business.pay.dto.GetPaymentsReqDTO;
import com.pelmedor.business.utils.HttpUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * 直接到账支付宝付款方式
 */
public class AlipayPayment extends AbsBasePayment {
	/**
	 * Settings from the last fetch, stored even when incomplete; null before any fetch.
	 */
	private GetAlipayInfoResDTO alipay;
	private static final int RQF_PAY = 1;
    private static final int RQF_LOGIN = 2;
	private ICommonPayCallBack alipayCallback;
    

	@Override
	public void getPaymentInfo(final BaseCollectActivity context,
			final ICommonPayCallBack commonCallback) {
		GetPaymentsReqDTO reqDto = new GetPaymentsReqDTO();
		reqDto.setAppId(AppSystem.getInstance().getAppId());
		context.excuteTask(new BTPBaseTask(context, new ICommonCallback<Object, String>() {

			@Override
			public void success(Object obj, String code) {
				// A result of any other type triggers neither callback. Incomplete settings are
				// reported through this listener's own failed method, which forwards to
				// commonCallback.
				if (obj instanceof GetAlipayInfoResDTO) {
					alipay = (GetAlipayInfoResDTO) obj;
					
					if (isOKAlipayInfo(alipay)) {
						if (commonCallback != null) {
							commonCallback.success();	
						}
					} else {
						failed(context.getResources().getString(R.string.alipay_info_no_setting));
					}
				}
			}

			@Override
			public void failed(String message) {
				if (commonCallback != null) {
					commonCallback.failed(message);
				}
			}
			
		}, reqDto, GetAlipayInfoResDTO.class, HttpUtil.getAlipayInfo(),
				0,
				context.getResources().getString(R.string.get_alipay_info_failed)));
		
	}
	
	
	 /**
     *  判断支付宝配置是否完整
     * @param alipay
     * @return
     */
    private boolean isOKAlipayInfo(GetAlipayInfoResDTO alipay) {
		// True only when the object exists and the partner id, seller, public key and private key
		// are all non-empty.
		return (null != alipay && !TextUtils.isEmpty(alipay.getAliPayPartnerId())
				&& !TextUtils.isEmpty(alipay.getAliPaySeller())
				&& !TextUtils.isEmpty(alipay.getAliPayPublicKey()) 
				&& !TextUtils.isEmpty(alipay.getAliPayPrivateKey()));
	}
    
    /**
     * 阿里支付
     * @param context
     * @param alipayDto
     * @param commonCallback
     */
    public void gotoPay(final BaseCollectActivity context, final AlipayDTO alipayDto,
    		final ICommonPayCallBack commonCallback) {
    	this.alipayCallback = commonCallback;
		try {
			// Without fetched settings the field access throws, and the catch below turns that
			// into remote_call_failed.
			String info = getNewOrderInfo(alipayDto);

			// Signs the unsigned string with the merchant private key, URL-encodes the signature
			// and appends it quoted, followed by sign_type="RSA".
			String sign = Rsa.sign(info, alipay.getAliPayPrivateKey());
			sign = URLEncoder.encode(sign);
			info += "&sign=\"" + sign + "\"&" + getSignType();
			
			final String orderInfo = info;

			// pay blocks, so it runs off the calling thread, and its result string is posted to
			// mHandler as RQF_PAY.
			new Thread() {
    	        public void run() {
    	            // 构造AliPay对象
    	            AliPay alipay = new AliPay(context, mHandler);

    	            // 调用pay方法进行支付
                    String result = alipay.pay(orderInfo);

    	        	Message msg = new Message();
    				msg.what = RQF_PAY;
    				msg.obj = result;
    				mHandler.sendMessage(msg);

    	        }
    	    }.start();

		} catch (Exception e) {
			if (commonCallback != null) {
				commonCallback.failed(context.getResources().getString(R.string.remote_call_failed));
			}
		}

    }

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * this payment, and that thread runs handleMessage.
     */
    @SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
	        String result = (String) msg.obj;
			if (result == null) {
				result = "";
			}
		
			 // res is the text between "success=" and "&sign_type=" once braces are removed, and
			 // it must equal "true" with its quotes for a success.
			 String src = result.replace("{","").replace("}", "");
			String res =  getContent(src, "success=", "&sign_type=");
			switch (msg.what) {
	        case RQF_PAY:

	        	try {
					// The status is read from the first ';' segment. For a result starting
					// resultStatus={9000};, the segment resultStatus={9000} splits on '=' to
					// {9000}, which loses its braces and parses as 9000. Malformed text throws and
					// ends in the generic failure below.
					String[] flag = result.split(";");
					int resultStatus = Integer
							.valueOf(flag[0].split("=")[1].replace("{", "").replace("}", ""));
					
					if (resultStatus == 9000 && res != null && res.equals("\"true\"")) {
						// 支付宝支付成功后，成功后回调
                        if (alipayCallback != null) {
    						alipayCallback.success();
    					}
					} else {
                      // 支付宝返回失败信息
						String resultmsg = Result.sResultStatus.get(resultStatus);
						// Other statuses are looked up in Result.sResultStatus, and a missing or
						// empty entry falls back to a fixed message.
						if(resultmsg==null||"".equals(resultmsg)){
							resultmsg ="支付宝支付失败";
						}
						if(alipayCallback != null){
                          alipayCallback.failed(resultmsg);		
						}
					}
				} catch (Exception e) {
					// 支付失败后，返回失败
                    if (alipayCallback != null) {
						alipayCallback.failed("支付宝支付失败");
					}
				}
	            break;
	        default:
	            break;
	        }
		}
	};
	
	private void writeFileSD(String content) {
		FileOutputStream outStream;
		try {

			File saveFile = new File(Environment
					.getExternalStorageDirectory()
					+ "/" + "test3.txt");

			outStream = new FileOutputStream(saveFile);
			try {
				outStream.write(content.getBytes());
			} catch (IOException e) {
			}
			try {
				outStream.close();
			} catch (IOException e) {
			}
		} catch (FileNotFoundException e1) {
		}
	}
	
	/**
	 * Builds key="value" pairs joined by '&' from the stored settings and the order. Only
	 * notify_url (the notify base plus the order id) and return_url are URL-encoded, and it_b_pay
	 * is fixed to 1m.
	 */
	private String getNewOrderInfo(AlipayDTO alipayDto) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append(alipay.getAliPayPartnerId());
		sb.append("\"&out_trade_no=\"");
		sb.append(alipayDto.getOrderId());
		sb.append("\"&subject=\"");
		sb.append(alipayDto.getSubject());
		sb.append("\"&body=\"");
		sb.append(alipayDto.getBody());
		sb.append("\"&total_fee=\"");
		sb.append(alipayDto.getPrice());
		sb.append("\"&notify_url=\"");
		sb.append(URLEncoder.encode(NetManager.API_ALIPAY_NOTIFY_URL+alipayDto.getOrderId()));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"1");
		sb.append("\"&seller_id=\"");
		sb.append(alipay.getAliPaySeller());
		sb.append("\"&it_b_pay=\"1m\"");

		return sb.toString();
	}
	
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Returns the text from just after startTag up to the first endTag, or to the end when endTag
	 * is null. If the bounds are invalid, for example when endTag is missing so end is -1, the
	 * exception is caught and src is returned whole.
	 */
	private String getContent(String src, String startTag, String endTag) {
		String content = src;
		int start = src.indexOf(startTag);
		start += startTag.length();

		try {
			if (endTag != null) {
				int end = src.indexOf(endTag);
				content = src.substring(start, end);
			} else {
				content = src.substring(start);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return content;
	}
}
