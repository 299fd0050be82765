/*
 * Binds a list of addresses to rows. For each position, getView inflates the row layout and fills
 * in the name, phone, zip code and the city text built by AddressUtils. It shows the default mark
 * when the address's default flag equals 1. The mode string passed to setType decides whether the
 * selection mark column appears. getView reads that string on every call, so it must be set before
 * the list draws its rows.
 */
package com.pelmedor.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.CommonData;
import com.pelmedor.business.utils.AddressUtils;
import com.pelmedor.business.vo.AddressVo;

import java.util.ArrayList;

/**
 * 地址列表适配器
 */
public class AddressListViewAdapter extends BaseCustomAdapter implements CommonData{
	private Context mContext;
	/**
	 * Row widgets are held in fields and reassigned on each getView call, so they always refer to
	 * the most recently built row.
	 */
	private TextView name, phoneNum, zipCode, addressDetail;
	private ImageButton defaultAddress, selectLabel;
	private ArrayList<AddressVo> mAddressList;
	private String mType;

	public AddressListViewAdapter(Context context,
			ArrayList<AddressVo> addressList) {
		super();
		mContext = context;
		mAddressList = addressList;
	}
	
	
	@Override
	public int getCount() {
		return mAddressList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.address_listview_item, null);
		name = (TextView) view.findViewById(R.id.name);
		phoneNum = (TextView) view.findViewById(R.id.phone_num);
		zipCode = (TextView) view.findViewById(R.id.zip_code);
		addressDetail = (TextView) view.findViewById(R.id.address_detail);
		defaultAddress = (ImageButton) view.findViewById(R.id.address_default_label);
		
		selectLabel = (ImageButton) view.findViewById(R.id.select_label);
	
		AddressVo av = mAddressList.get(position);
		name.setText(av.getReceiptUserName());
		phoneNum.setText(av.getReceiptPhone());
		zipCode.setText(av.getRecipientsZipCode());
		addressDetail.setText(AddressUtils.cityName(av));
		// Only the value 1 counts as default. INVISIBLE keeps the mark's space, so rows line up
		// either way.
		if(av.getDefault()==1){
			defaultAddress.setVisibility(View.VISIBLE);
		}else{
			defaultAddress.setVisibility(View.INVISIBLE);
		}

	
		// The literal is compared first, so a null type falls into the else branch and the mark is
		// hidden.
		if("choose_address".equals(mType)){
			selectLabel.setVisibility(View.VISIBLE);
			// The mark is made not clickable so that taps reach the list row itself.
			selectLabel.setClickable(false);
			if(av.getSelect()){
				selectLabel.setImageResource(R.drawable.address_checked);
			}
		}else{
			selectLabel.setVisibility(View.GONE);
		}
		
		return view;
	}

	/**
	 * 选择地址页面需要设置type为choose_address，以显示选择标记
	 *
	 * @param type 列表类型
	 */
	public void setType(String type){
		this.mType  =type;
	}
}
