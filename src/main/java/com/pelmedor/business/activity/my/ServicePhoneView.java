/*
 * Compound view that inflates the serviceitem layout into itself to show a service phone number
 * and a contact button. setPhone stores the number for dialling and displays it. Tapping the phone
 * icon calls that number. The contact button opens the service list for appId, or for the running
 * app's id when appId is null.
 */
package com.pelmedor.business.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.common.app.application.AppSystem;
import com.jh.contact.util.StartActivityUtils;
import com.pelmedor.business.client.activity.R;

/**
 * 订单页服务电话和和联系供应商
 *
 */
public class ServicePhoneView extends LinearLayout{
	private TextView tv;
	private Button contactSeller;
	private String appId;//所联系的商家按钮跳转背景的appId
	private String phone;//显示的电话串
	private Context context;
	
	public ServicePhoneView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ServicePhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init() {
		LayoutInflater inflater=LayoutInflater.from(context);
		// With attachToRoot true, the layout's views become children of this view.
		View viewLayout =inflater.inflate(R.layout.serviceitem, this, true);
		tv = (TextView) viewLayout.findViewById(R.id.order_service_phone);
		contactSeller = (Button) viewLayout.findViewById(R.id.btn_communication);
		ImageView iv = (ImageView) viewLayout.findViewById(R.id.icon_phone);
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no phone set, a tap does nothing. ACTION_CALL places the call directly
				// rather than opening the dialer.
				if (!TextUtils.isEmpty(phone)) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
					context.startActivity(intent);
				}
			}
		});
		TextView label = (TextView) viewLayout.findViewById(R.id.tv_lable);
		contactSeller.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String id = appId;
				// Only null falls back to the app's own id; an empty string is passed through as
				// it is.
				if (null == appId) {
					id = AppSystem.getInstance().getAppId();
				}
				// The service list opens only when the view's context is an Activity; otherwise
				// the tap does nothing.
				if (context instanceof Activity) {
					StartActivityUtils.getInstance().startServiceList((Activity) context, id, null);
				}
			}
		});
	}
	
	/**
	 * 电话展示
	 * @param phone
	 */
	public void setPhone(String phone) {
		// The same string is both shown and used by the call button.
		this.phone = phone;
		tv.setText(phone);
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
