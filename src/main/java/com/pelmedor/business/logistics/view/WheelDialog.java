/*
 * Presents a wheel of destination names from a freight list inside an AlertDialog shifted a
 * quarter of the screen height down, with a title showing the current pick. Every constructor
 * builds the dialog at once through initView, which inflates the layout, wires confirm and cancel,
 * fills the name array and freight map, and selects the first entry. showWheel only shows the
 * dialog already built. Confirm closes it and passes the map and current name to the callback.
 */
package com.pelmedor.business.logistics.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.logistics.wheel.OnWheelChangedListener;
import com.pelmedor.business.logistics.wheel.WheelView;
import com.pelmedor.business.logistics.wheel.adapters.ArrayWheelAdapter;
import com.pelmedor.business.vo.FreightDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WheelDialog implements OnWheelChangedListener {
	private AlertDialog dialog;
	private Context context;
	private WheelView wheelview;
	private TextView title;
	/**
	 * 当前省的名称
	 */
	private String mCurrentProviceName;
	/**
	 * 省的数据
	 */
	private String[] mProvinceDatas = new String[0];
	/**
	 * 键值：省名，值：邮费
	 */
	private Map<String, Double> mProvinceFeright;

	private INotifyFreight callback;
	
	
	private List<FreightDTO> freight;

	/**
	 * The map argument is not kept. freight stays null, so initDatas fills nothing and the wheel
	 * stays empty, as with the Context-only constructor.
	 */
	public WheelDialog(Context context, Map<String, Double> mProvinceFreight) {
		super();
		this.context = context;
		initView();
	}

	/**
	 * Leaves freight null, so the wheel is empty and confirm would report a null map and name.
	 */
	public WheelDialog(Context context) {
		super();
		this.context = context;
		initView();
	}
	
	public WheelDialog(Context context, List<FreightDTO> freight) {
		super();
		this.context = context;
		this.freight = freight;
		initView();
	}

	public void showWheel() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	private void dissmissWheel() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public INotifyFreight getCallback() {
		return callback;
	}

	public void setCallback(INotifyFreight callback) {
		this.callback = callback;
	}

	@SuppressLint("NewApi")
	private void initView() {
		View view = View.inflate(context, R.layout.wheeldialog, null);
		wheelview = (WheelView) view.findViewById(R.id.wheelview);
		title = (TextView) view.findViewById(R.id.wheel_address_tv);
		// The themed Builder constructor exists only from API 11, so older versions apply the
		// theme through a ContextThemeWrapper instead.
		if(getAndroidSDKVersion() < 11){
			dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Translucent_NoTitle))
			.setView(view).setCancelable(true).create();
		}else{
			dialog = new AlertDialog.Builder(context, R.style.Translucent_NoTitle)
			.setView(view).setCancelable(true).create();
		}
		// This later call overrides the builder's setCancelable(true), so the back key does not
		// close the dialog.
		dialog.setCancelable(false);

		// 设置窗口位置
		int height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		// Moves the window down from its default position; e.g. a 1920-pixel-tall display gives an
		// offset of 480.
		lp.y = height / 4;
		w.setAttributes(lp);

		((TextView) view.findViewById(R.id.wheel_address_confrim)).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dissmissWheel();
						if(callback != null){
							callback.notifyFreight(mProvinceFeright,mCurrentProviceName);
						}
					}
				});
		((TextView) view.findViewById(R.id.wheel_address_cancel)).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dissmissWheel();
					}
				});

		initDatas();

		wheelview.setViewAdapter(new ArrayWheelAdapter<String>(context,
				mProvinceDatas));
		// 添加change事件
		wheelview.addChangingListener(this);

		wheelview.setVisibleItems(5);

		// With no freight list the array keeps its initial length of zero, so this is skipped and
		// the current name stays null.
		if (mProvinceDatas.length > 0) {
			wheelview.setCurrentItem(0);

			updateCities();
		}
	}

	private void initDatas() {
		if(freight != null){
			mProvinceDatas = new String[freight.size()];
			mProvinceFeright = new HashMap<String, Double>();
			for(int i = 0;i < freight.size();i++){
				FreightDTO freightDTO = freight.get(i);
				mProvinceDatas[i] = freightDTO.getFreightTo();
				mProvinceFeright.put(mProvinceDatas[i], freightDTO.getFreight());
			}
		}
	}
	
	/**
	 * Parses the SDK string; a value that cannot be parsed yields 0, which sends initView down the
	 * pre-API-11 branch.
	 */
	private int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wheelview) {
			updateCities();
		}
	}

	/**
	 * 根据当前的省，更新标题显示的省名
	 */
	private void updateCities() {
		// The index comes straight from the wheel, whose adapter is built over the same array.
		int pCurrent = wheelview.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		title.setText(mCurrentProviceName);
	}
	
	/**
	 * 邮费通知接口
	 */
	public interface INotifyFreight{
		/**
		 * 根据省份名字通知邮费大小
		 * @param mProvinceFeright
		 * @param provinceName
		 */
		public void notifyFreight(Map<String, Double> mProvinceFeright, String provinceName);
	}
}
