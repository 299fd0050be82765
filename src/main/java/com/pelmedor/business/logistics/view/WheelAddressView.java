/*
 * Shows a bottom popup with a single wheel of destination names built from a freight list, and
 * mirrors the chosen name in a title. The constructor builds the view, fills the name array and
 * the name-to-freight map, and selects the first entry. Scrolling the wheel calls onChanged, which
 * refreshes the current name. showAddressPop creates the popup on first use, and confirm hands the
 * whole map plus the current name to the registered callback.
 */
package com.pelmedor.business.logistics.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.logistics.wheel.OnWheelChangedListener;
import com.pelmedor.business.logistics.wheel.WheelView;
import com.pelmedor.business.logistics.wheel.adapters.ArrayWheelAdapter;
import com.pelmedor.business.vo.FreightDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WheelAddressView implements OnWheelChangedListener {
	private PopupWindow pop;
	private Context context;
	private View view;
	private WheelView wheelview;
	private TextView title;
	private Button confirm;
	private Button cancel;
	
	/**
	 * Inflated but hidden, like addressArea; only the first wheel carries data.
	 */
	private WheelView addressCity;
	private WheelView addressArea;

	/**
	 * 当前省的名称
	 */
	private String mCurrentProviceName;
	/**
	 * 省的数据
	 */
	private String[] mProvinceDatas;
	/**
	 * 键值：省名，值：邮费
	 */
	private Map<String, Double> mProvinceFeright;

	/**
	 * Optional; confirm skips the notification when it is null.
	 */
	private INotifyFreight callback;
	
	
	private List<FreightDTO> freight;
	
	/**
	 * Expects a non-null list, because initView reads the name array's length straight after
	 * initDatas.
	 */
	public WheelAddressView(Context context, List<FreightDTO> freight) {
		super();
		this.context = context;
		this.freight = freight;
		initView();
	}
	
	public INotifyFreight getCallback() {
		return callback;
	}

	public void setCallback(INotifyFreight callback) {
		this.callback = callback;
	}

	private void initView() {
		// This root is also the popup's content and the target of its outside-tap listener.
		view = View.inflate(context, R.layout.wheel_content, null);
		title = (TextView) view.findViewById(R.id.wheel_address_tv);
		wheelview = (WheelView) view.findViewById(R.id.wheelview);
		addressCity = (WheelView) view.findViewById(R.id.wheelview_city);
		addressCity.setVisibility(View.GONE);
		addressArea = (WheelView) view.findViewById(R.id.wheelview_area);
		addressArea.setVisibility(View.GONE);
		confirm = (Button) view.findViewById(R.id.wheel_address_confrim);
		cancel = (Button) view.findViewById(R.id.wheel_address_cancel);

		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is closed before the callback runs.
				dismissPop();
				if(callback != null){
					callback.notifyFreight(mProvinceFeright,mCurrentProviceName);
				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPop();
			}
		});
		
		// Must run before the adapter is set, since the adapter is built from the array this
		// fills.
		initDatas();

		wheelview.setViewAdapter(new ArrayWheelAdapter<String>(context,
				mProvinceDatas));
		// 添加change事件
		wheelview.addChangingListener(this);

		wheelview.setVisibleItems(5);

		// Calling updateCities here seeds the title and current name before any scroll happens.
		if (mProvinceDatas.length > 0) {
			wheelview.setCurrentItem(0);

			updateCities();
		}
	}

	private void initDatas() {
		if(freight != null){
			mProvinceDatas = new String[freight.size()];
			mProvinceFeright = new HashMap<String, Double>();
			// A destination repeated in the list appears twice on the wheel but keeps only its
			// last freight in the map; e.g. two entries for one name priced 8.0 then 10.0 both
			// show, and the map holds 10.0.
			for(int i = 0;i < freight.size();i++){
				FreightDTO freightDTO = freight.get(i);
				mProvinceDatas[i] = freightDTO.getFreightTo();
				mProvinceFeright.put(mProvinceDatas[i], freightDTO.getFreight());
			}
		}
	}
	
	/**
	 * 根据当前的省，更新标题显示的省名
	 */
	private void updateCities() {
		// The wheel index maps straight into the array because the adapter was built over the same
		// array.
		int pCurrent = wheelview.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		title.setText(mCurrentProviceName);
	}
	
	private PopupWindow createChooseAddressPop() {
		// Built once; later calls return the same popup with its touch listener already set.
		if (pop == null) {
			pop = new PopupWindow(view, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			pop.setContentView(view);
			pop.setWidth(LayoutParams.MATCH_PARENT);
			pop.setHeight(LayoutParams.WRAP_CONTENT);
			pop.setFocusable(true);
			pop.setAnimationStyle(R.style.AnimBottom);
			// A semi-transparent black background fills the area around the content.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			pop.setBackgroundDrawable(dw);
			// 点击弹窗内容区域以上的部分时关闭弹窗
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					// Lifting a touch above the top edge of ll_top closes the popup; e.g. with
					// that edge at 400 px, lifting at y 120 dismisses and at 500 does not.
					// Returning true consumes every touch on the root.
					int height = view.findViewById(R.id.ll_top).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							pop.dismiss();
						}
					}
					return true;
				}
			});
		}
		return pop;
	}
	
	public void showAddressPop(View view) {
		if (pop == null) {
			pop = createChooseAddressPop();
		}
		// Keeps a second call from showing an already visible popup again.
		if (!pop.isShowing()) {
			pop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	public void dismissPop(){
		if(pop != null && pop.isShowing()){
			pop.dismiss();
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wheelview) {
			updateCities();
		}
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
