/*
 * Address entry form inflated into a vertical LinearLayout. The province is picked from a popup
 * list, while receiver, phone, city, district, detail and zip code are typed in. initAddr fills
 * the form from an address, and the getters return trimmed text. The input fields are public, so
 * callers can read or change them directly.
 */
package com.pelmedor.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmedor.business.activity.order.SelectCityPopupWindow;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.vo.AddressVo;

import java.util.ArrayList;

/**
 * 收货地址编辑表单：省份从列表中选择，其余手动填写
 */
public class AddressView extends LinearLayout {
	public EditText receiver, phone, cityText, districtText, address, zipCode;
	public TextView provinceText;
	private TextView remark;
	/** 编辑中的地址 id，由 initAddr 设置 */
	public String AddressId;
	/**
	 * Holds the most recent popup so the item listener can dismiss it.
	 */
	private SelectCityPopupWindow provinceWindow;

	public AddressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.address_view, this);
		receiver = (EditText) findViewById(R.id.address_receiver);
		phone = (EditText) findViewById(R.id.address_phone);
		provinceText = (TextView) findViewById(R.id.address_province);
		cityText = (EditText) findViewById(R.id.address_city);
		districtText = (EditText) findViewById(R.id.address_district);
		address = (EditText) findViewById(R.id.address_detail_et);
		zipCode = (EditText) findViewById(R.id.address_zip_code);
		remark = (TextView) findViewById(R.id.address_remark);
		provinceText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is created on every tap. The item listener dismisses whichever popup
				// is stored in the field at that moment.
				provinceWindow = new SelectCityPopupWindow(getContext(), new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The clicked item's toString becomes the province text.
						provinceText.setText(parent.getItemAtPosition(position).toString());
						provinceWindow.dismiss();
					}
				}, 0, 1);
				provinceWindow.showAtLocation(AddressView.this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	/** 用列表中的第一个地址填写表单 */
	public void initAddr(ArrayList<AddressVo> addressList) {
		// Throws IndexOutOfBoundsException on an empty list and NullPointerException on null. Only
		// the first address is used, and any others are ignored.
		AddressVo av = addressList.get(0);
		// Kept so the form remembers which address it is showing.
		AddressId = av.getAddressId();
		receiver.setText(av.getReceiptUserName());
		phone.setText(av.getReceiptPhone());
		provinceText.setText(av.getProvince());
		cityText.setText(av.getCity());
		districtText.setText(av.getDistrict());
		address.setText(av.getReceiptAddress());
		zipCode.setText(av.getRecipientsZipCode());
	}

	public void setRemarkShow(boolean show) {
		// GONE rather than INVISIBLE, so the hidden remark takes up no space.
		remark.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public String getReceiver() {
		// The text is trimmed, so input made only of spaces returns an empty string.
		return receiver.getText().toString().trim();
	}

	public String getPhoneStr() {
		return phone.getText().toString().trim();
	}

	public String getProvinceStr() {
		return provinceText.getText().toString().trim();
	}

	public String getCityStr() {
		return cityText.getText().toString().trim();
	}

	public String getAreaStr() {
		return districtText.getText().toString().trim();
	}

	public String getAddressStr() {
		return address.getText().toString().trim();
	}

	public String getZipCode() {
		return zipCode.getText().toString().trim();
	}
}
