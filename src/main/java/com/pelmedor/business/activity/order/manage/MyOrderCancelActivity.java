/*
 * Lets the buyer enter a reason and cancel one order. The reason field is restored from a per-user
 * draft in the "OrderCancelReason" preferences and limited to CommonData.MAX_LENGTH characters,
 * with a live remaining count; onDestroy writes the draft back. Confirming sends a
 * MyOrderCancelRequestDTO through OrderBaseTask with this activity as the callback. On success the
 * activity opens the order details and clears the draft; any failure re-enables the confirm
 * button.
 */
package com.pelmedor.business.activity.order.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.activity.my.MyOrderDetailsActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.CommonData;
import com.pelmedor.business.util.SharedPreferenceUtil;
import com.pelmedor.business.utils.HttpUtil;

public class MyOrderCancelActivity extends BaseCollectActivity 
	implements OnClickListener,
				OrderCommonCallback<Object, Object, String, Object, Integer>{
	
	private String payment;
	private String orderId;
	private Context context;
	private TextView title;
	private RelativeLayout topBar;
	private EditText editReason;
	private Button topRightOK;
	private SharedPreferenceUtil sharedPreferenceUtil;
	private ImageButton topLeftQuit;
	private TextView charCount;
	/**
	 * Set only after the server accepts the cancel; onDestroy then clears the draft instead of
	 * saving it.
	 */
	private boolean hasCancel = false;
	/**
	 * Action code of the cancel request. success does not check it, because this is the only
	 * request this screen sends.
	 */
	private final static int CancelOrderAction = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_cancel_reason_activity);
		context=this;
		// Drafts are keyed by the current user id, so each user keeps a separate saved reason.
		sharedPreferenceUtil = new SharedPreferenceUtil(this, "OrderCancelReason", Context.MODE_PRIVATE);
		getViews();
		setViews();
		Intent intent = getIntent();
		// Read after setViews, which uses neither orderId nor payment.
		orderId = intent.getStringExtra("orderId");
		payment = intent.getStringExtra("payment");
	}

	private void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		title = (TextView) topBar.findViewById(R.id.tv_title);
		charCount = (TextView) findViewById(R.id.character_count);
		topLeftQuit = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		topRightOK = (Button) topBar.findViewById(R.id.btn_top_right);
		editReason = (EditText) findViewById(R.id.my_order_cancel_reason_edittext);
	}

	private void setViews() {
		title.setText("取消订单");				
		topLeftQuit.setImageResource(R.drawable.back_left);
		topLeftQuit.setVisibility(View.VISIBLE);
		topLeftQuit.setOnClickListener(this);
		topRightOK.setBackgroundResource(R.drawable.btn_selector);
		topRightOK.setText("确认");
		topRightOK.setVisibility(View.VISIBLE);
		topRightOK.setOnClickListener(this);
		
		String cachedReason = sharedPreferenceUtil.loadStringKey(ContextDTO.getCurrentUserId(), "");
		// The remaining count is the limit minus the draft length. The draft was saved trimmed, so
		// this agrees with what the watcher computes later.
		charCount.setText(CommonData.MAX_LENGTH-cachedReason.length()+"字");
		editReason.setText(cachedReason);
		
		editReason.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Counts the trimmed text, so leading and trailing spaces do not use up the limit.
				String chars = editReason.getText().toString().trim();
				int charLength = chars.length();
				if (charLength<=CommonData.MAX_LENGTH) {
					charCount.setText(CommonData.MAX_LENGTH-charLength+"字");
				}else {
					// Over the limit, the text is cut to MAX_LENGTH trimmed characters and the
					// cursor goes to the end. setText fires this watcher again, which then sees
					// exactly MAX_LENGTH and shows 0 left.
					charCount.setText("0字");
					editReason.setText(chars.substring(0, CommonData.MAX_LENGTH));
					editReason.setSelection(CommonData.MAX_LENGTH);
				}
			}
		});
		
		editReason.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint is hidden while the field has focus and restored when it loses focus.
				if (hasFocus) {
					editReason.setHint("");
				}else {
					editReason.setHint("请填写取消原因");
				}
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if (R.id.imgbtn_top_left == v.getId()) {
			finish();
		} else if (R.id.btn_top_right == v.getId()) {
			// Newlines become spaces so the reason goes out as one line; a reason made only of
			// whitespace counts as empty.
			String reason = editReason.getText().toString().trim().replace('\n', ' ');
			if (TextUtils.isEmpty(reason)) {
				Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
			}else {				
				// Asks for the order to move to FailedbyCustom, the buyer-cancelled state, with
				// the payment value taken from the intent.
				MyOrderCancelRequestDTO reqDTO = new MyOrderCancelRequestDTO(
						AppSystem.getInstance().getAppId(),
						orderId,
						ContextDTO.getUserId(),
						OrderState.FailedbyCustom,
						payment,
						reason);
				ConcurrenceExcutor.getInstance().executeTaskIfNotExist(
						new OrderBaseTask(this, this,reqDTO,
										  ResultDTO.class, 
										  HttpUtil.getUpdateCommodityOrder(),
										  0,
										  "取消失败",
										  CancelOrderAction));
				// Stops a second submit while the request is running; a failed request enables it again.
				topRightOK.setClickable(false);
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every exit: an unfinished cancel keeps the typed text as the draft, and a
		// completed one empties it.
		if (!hasCancel) {
			sharedPreferenceUtil.saveStringKey(ContextDTO.getCurrentUserId(), editReason.getText().toString().trim());
		}else {
			sharedPreferenceUtil.saveStringKey(ContextDTO.getCurrentUserId(), "");
		}
	}

	@Override
	public void success(Object returnDTO, Object reqDTO,Integer action) {

			ResultDTO result = (ResultDTO) returnDTO;
			// Result code "0" means success; any other code keeps the screen open and re-enables
			// confirm.
			if (result.getResultCode().equals("0")) {
				BaseToastV.getInstance(MyOrderCancelActivity.this)
						.showToastShort("取消成功");
				Intent intent = new Intent();
				intent.setClass(MyOrderCancelActivity.this, MyOrderDetailsActivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
				// Must be true by the time onDestroy runs, so that the draft is cleared rather
				// than saved.
				hasCancel = true;
				finish();
				}else{
					BaseToastV.getInstance(MyOrderCancelActivity.this).showToastShort("取消失败");
					topRightOK.setClickable(true);
			}
			
		
	}

	@Override
	public void failed(String message, Object reqDTO,Integer action) {
		BaseToastV.getInstance(MyOrderCancelActivity.this).showToastShort(message);
		// Re-enables confirm, undoing the lock set when the request was sent.
		topRightOK.setClickable(true);
	}
}
