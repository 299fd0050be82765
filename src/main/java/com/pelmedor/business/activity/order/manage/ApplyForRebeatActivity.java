/*
 * Lets the user apply for a refund, or for a return plus refund, on one order, and submits the
 * request. onCreate reads the order id, price and state from the intent, and setViews uses the
 * state to pick a layout. For WaitToShipments it shows a refund-only form with the amount locked.
 * For HasShipments or Outbounding it shows an editable amount, a return-way choice and a picture
 * grid backed by mUploadedPicsList, which always keeps one empty "add" entry. A refund-only
 * request goes to the server through OrderBaseTask and comes back through success or failed. A
 * return request is stored through UploadPicDBHelper, its pictures start uploading, and the screen
 * closes at once. The detail text is saved in shared preferences under the current user id on
 * destroy and restored on the next open.
 */
package com.pelmedor.business.activity.order.manage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.activity.my.MyOrderDetailsActivity;
import com.pelmedor.business.adapter.BaseCustomAdapter;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.CommonData;
import com.pelmedor.business.common.InitViews;
import com.pelmedor.business.core.Session;
import com.pelmedor.business.my.datebase.db.UploadPicDBHelper;
import com.pelmedor.business.util.NumberUtils;
import com.pelmedor.business.util.PicDownloadManager;
import com.pelmedor.business.util.SharedPreferenceUtil;
import com.pelmedor.business.utils.HttpUtil;
import com.pelmedor.business.widget.SelectPicPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements UploadEnvidenceUpdateUi so each UploadEvidenceItem can report upload progress here.
 * Implements OrderCommonCallback to receive the refund-only result, whose action argument is
 * matched against ApplyForRefundAction.
 */
@SuppressLint("NewApi")
public class ApplyForRebeatActivity extends BaseCollectActivity implements InitViews, View.OnClickListener, UploadEnvidenceUpdateUi,
 OrderCommonCallback<Object,Object,String,Object,Integer> {
	/** 返回 */
	private ImageButton mBtnBack;
	/** 确定 */
	private Button mBtnOk;
	/** 只退款 */
	private RadioButton mOnlyMoneyRadioBtn;
	/** 退货+退款 */
	private RadioButton mMoneyAndGoodsRadioBtn;
	/** 退货/退款原因 */
	private TextView mRefundReasonLable;
	/** 选择退款原因 */
	private EditText mRefundReason;
	/** 填写退款金额 */
	private EditText mRefundMoney;
	/** 填写退款/退货详细说明 */
	private EditText mRefundDetailInfo;
	/** 剩余可填写字数 */
	private TextView mCharCount;
	/** 附件上传结果集合 */
	private List<UploadEvidenceItem> mUploadedPicsList;
	/**
	 * Compared with OrderState constants in setViews, checkUpload and postDataForMoneyAndGood. A
	 * state that matches neither branch leaves the title and layout unset, and pressing OK submits
	 * nothing.
	 */
	private int mOrderState;
	private String mOrderId;
	/**
	 * Prefills the amount field and is the upper bound the amount watcher enforces. In the return
	 * flow it is overwritten with the edited amount just before submission.
	 */
	private String mOrderPrice;

	/**
	 * 商品照片的layout boby的UI组件
	 */
	private LinearLayout mUploadLayout;
	/**
	 * Created only in the shipped/outbounding branch of setViews, as are mChooseImagePopWin and
	 * mInflater. The picture grid code depends on that branch having run.
	 */
	private UploadAdapter mAdapter;
	private GridView mUploadGridView;

	// 选择图片弹出框
	private SelectPicPopupWindow mChooseImagePopWin;
	private Context mContext;
	/**
	 * MIME type for the gallery pick intent in onClick.
	 */
	private final static String IMAGE_UNSPECIFIED = "image/*";
	private LayoutInflater mInflater;

	/** 来自图库 */
	private final static int FROM_IMAGES = 100;
	/** 来自照相机 */
	private final static int FROM_CAMERA = 101;
	/**
	 * Action tag passed to OrderBaseTask; success only acts when it gets this value back.
	 */
	private final static int ApplyForRefundAction = 0;
	/**
	 * Decodes local picture files into thumbnails of mScaleDP by mScaleDP for the grid tiles.
	 */
	private PicDownloadManager mPicDownloadManager;
	/** 图片的缩放像素 */
	private int mScaleDP = 100;
	/** 退货方式 */
	private int mReturnWay = 0;
	/** 0：只退款 */
	private final static int ONLY_MONEY = 0;
	/** 1：退货+退款 */
	private final static int MONEY_AND_GOODS = 1;

	private ListView mReasonListView = null;
	private TextView mTitle;

	/**
	 * Holds the last dialog built by onCreateDialog, which returns this field even for an unknown
	 * id.
	 */
	private Dialog dialog;
	// 提交数据的本地化
	private String reasonDetail;
	/**
	 * Store named "RefundDetail". Its key is the current user id and its value is the unsent
	 * detail-text draft.
	 */
	private SharedPreferenceUtil sharedPreferenceUtil;

	/**
	 * The order matters: preferences and the DB helper come first, then the layout, then the
	 * extras. getViews, setViews and setListeners run last, because setViews reads the extras and
	 * preferences and every step after getViews uses the views found there.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		sharedPreferenceUtil = new SharedPreferenceUtil(ApplyForRebeatActivity.this, "RefundDetail", Context.MODE_PRIVATE);
		// Assigns the field declared near onDestroy; postDataForMoneyAndGood uses it to store the
		// request.
		mDbHelper = UploadPicDBHelper.getInstance(this);
		setContentView(R.layout.applyforrebeat_layout);
		Session.addActivity(this);
		// The extras must be present. "state" 1 means refund only, while 2 and 13 mean refund or
		// return with pictures.
		mOrderPrice = getIntent().getExtras().getString("price");
		mOrderId = getIntent().getExtras().getString("orderId");
		mOrderState = getIntent().getExtras().getInt("state");
		mReasonListView = new ListView(this);
		// Created empty here; setViews adds the placeholder "add" entry.
		mUploadedPicsList = new ArrayList<UploadEvidenceItem>();
		// applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so 100 stays 100 pixels
		// after rounding.
		mScaleDP = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mScaleDP, getResources()
				.getDisplayMetrics()));
		mPicDownloadManager = new PicDownloadManager(this, null, null, mScaleDP, mScaleDP);
		getViews();
		setViews();
		setListeners();
	}

	/**
	 * Only looks up views. setViews and setListeners dereference every field set here, so it must
	 * run before them.
	 */
	@Override
	public void getViews() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		/** 返回 */
		mBtnBack = (ImageButton) findViewById(R.id.imgbtn_top_left);
		/** 确定 */
		mBtnOk = (Button) findViewById(R.id.btn_top_right);
		/** 只退款 */
		mOnlyMoneyRadioBtn = (RadioButton) findViewById(R.id.rb_only_rebeat);
		/** 退货+退款 */
		mMoneyAndGoodsRadioBtn = (RadioButton) findViewById(R.id.rb_rebeat_goodsreturn);
		/** 退货/退款原因 */
		mRefundReasonLable = (TextView) findViewById(R.id.tv_rebeat_goodsreturn_reason);
		/** 选择退款原因 */
		mRefundReason = (EditText) findViewById(R.id.et_rebeat_goodsreturn_reason);
		/** 填写退款金额 */
		mRefundMoney = (EditText) findViewById(R.id.et_rebate);
		/** 填写退款/退货详细说明 */
		mRefundDetailInfo = (EditText) findViewById(R.id.et_rebeate);
		/** 剩余可填写字数 */
		mCharCount = (TextView) findViewById(R.id.character_count);
		/** 商品照片的layout */
		mUploadLayout = (LinearLayout) findViewById(R.id.goods_pics);

		mUploadGridView = (GridView) findViewById(R.id.upload_gridview);
	}

	@Override
	public void setViews() {
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setImageResource(R.drawable.back_left);
		mBtnOk.setText("确定");
		mBtnOk.setVisibility(View.VISIBLE);
		mBtnOk.setBackgroundResource(R.drawable.btn_size);
		mRefundReason.setClickable(true);
		mRefundMoney.setFocusable(true);
		mRefundMoney.setTextColor(Color.RED);
		// The amount starts as the full order price in both layouts.
		mRefundMoney.setText(mOrderPrice);
		// A refund-only order cannot change the amount. Shipped or outbounding orders may edit it,
		// capped at the price by the watcher in setListeners.
		if (mOrderState == OrderState.WaitToShipments) {
			mRefundMoney.setEnabled(false);
			mRefundMoney.setBackgroundDrawable(null);
		}
		else if (mOrderState == OrderState.HasShipments || mOrderState == OrderState.Outbounding) {
			mRefundMoney.setEnabled(true);
		}
		// The entry with empty paths is the "add picture" tile. checkUpload reads a list size of 1
		// as no picture chosen, and postDataForMoneyAndGood subtracts it from the picture count.
		if (mUploadedPicsList.size() == 0) {
			mUploadedPicsList.add(new UploadEvidenceItem("", ""));
		}
		// 如果有数据就显示出来
		String text = sharedPreferenceUtil.loadStringKey(ContextDTO.getCurrentUserId(), "");
		// Shows the limit minus the restored draft's length; for example, a 50-character draft
		// shows the limit minus 50, followed by 字.
		mCharCount.setText((CommonData.MAX_LENGTH - text.length()) + "字");
		mRefundDetailInfo.setText(text);
		mRefundDetailInfo.setBackgroundDrawable(null);

		mRefundReason.setHint("请选择退款原因");

		if (mOrderState == OrderState.WaitToShipments) {
			mTitle.setText("退款申请");
			// 隐藏退货+退款选项
			mMoneyAndGoodsRadioBtn.setVisibility(View.GONE);
			// 没有图片上传的资料
			mUploadLayout.setVisibility(View.GONE);
			mRefundReasonLable.setText("退款原因:");
		}
		else if (mOrderState == OrderState.HasShipments || mOrderState == OrderState.Outbounding) {
			mTitle.setText("退款/退货申请");
			mRefundReasonLable.setText("退款/退货原因:");
			// 列表的适配
			mAdapter = new UploadAdapter();
			mUploadGridView.setAdapter(mAdapter);
			// 得到图片弹解框
			mChooseImagePopWin = new SelectPicPopupWindow(ApplyForRebeatActivity.this, this);
			// 获取布局填充器
			mInflater = getLayoutInflater();

		}
	}

	@Override
	public void setListeners() {
		// The reason field is filled from a choice dialog opened in onClick, not by free typing.
		mRefundReason.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mOnlyMoneyRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Changing the return way clears the chosen reason, because the two ways offer
				// different reason lists.
				if (isChecked) {
					mReturnWay = ONLY_MONEY;
					mRefundReason.setText("");
					mRefundReason.setHint("请选择退款原因");
				}
			}
		});
		mMoneyAndGoodsRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mReturnWay = MONEY_AND_GOODS;
					mRefundReason.setText("");
					mRefundReason.setHint("请选择退货/退款原因");
				}
			}
		});
		mRefundDetailInfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mRefundDetailInfo.setHint("");
				}
				else {
					mRefundDetailInfo.setHint("请输入详细说明");
				}
			}
		});
		mRefundDetailInfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts the trimmed text, so leading and trailing spaces do not use up the limit.
				// Past the limit, the text is cut to MAX_LENGTH and the cursor moves to the end.
				// That setText runs this watcher again, where the count now equals MaxCount and
				// the first branch shows 0字.
				String content = mRefundDetailInfo.getText().toString().trim();
				int MaxCount = CommonData.MAX_LENGTH;
				int count = content.length();
				if (count <= MaxCount) {
					mCharCount.setText((MaxCount - count) + "字");
				}
				else {
					mCharCount.setText("0字");
					mRefundDetailInfo.setText(content.substring(0, MaxCount));
					mRefundDetailInfo.setSelection(MaxCount);
				}
			}
		});

		// 设置金额的监听事件
		mRefundMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both values are parsed with NumberUtils.strToDoulbe. With a price of 99.00,
				// typing 120 resets the field to 99.00 and shows the toast. The reset runs the
				// watcher again, but equal values fail the > test, so it stops there.
				if (NumberUtils.strToDoulbe(mRefundMoney.getText().toString().trim()) > NumberUtils
						.strToDoulbe(mOrderPrice)) {
					mRefundMoney.setText(mOrderPrice);
					BaseToastV.getInstance(mContext).showToastShort("退款金额须小于订单金额");
				}
			}
		});
	}

	/**
	 * Dispatches on view id. The popup's take-photo and pick-photo buttons arrive here too,
	 * because the popup was built with this activity as its listener.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgbtn_top_left) {
			// 返回
			ApplyForRebeatActivity.this.finish();
		}
		else if (v.getId() == R.id.btn_take_photo) {
			// 拍照
			mChooseImagePopWin.dismiss();
			// No output URI is given, so the camera returns only a thumbnail in the "data" extra,
			// which onActivityResult reads.
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			startActivityForResult(getImageByCamera, FROM_CAMERA);
		}
		else if (v.getId() == R.id.btn_pick_photo) {// 从手机选择
			mChooseImagePopWin.dismiss();
			Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
			// Asks for any image type from external media; the result comes back under
			// FROM_IMAGES.
			getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(getImage, FROM_IMAGES);
		}
		else if (v.getId() == R.id.btn_top_right) {
			checkUpload();
		}
		else if (v.getId() == R.id.et_rebeat_goodsreturn_reason) {
			// 选择退货/退款原因
			Bundle bundle = new Bundle();
			// Each return way has its own reason list. The dialog id (0 or 1) and the bundle go to
			// showDialog1, and onCreateDialog reads the "reasonArray" key.
			if (mReturnWay == ONLY_MONEY) {
				String[] reasonArray = new String[] { "缺货", "协商一致退款", "未按约定时间发货", "其他" };
				bundle.putStringArray("reasonArray", reasonArray);
				showDialog1(0, bundle);
			}
			else if (mReturnWay == MONEY_AND_GOODS) {
				String[] reasonArray = new String[] { "商品有破损、有污渍", "效果不好/不喜欢", "使用后过敏", "商品与描述不符", "其他" };
				bundle.putStringArray("reasonArray", reasonArray);
				showDialog1(1, bundle);
			}
		}
	}

	/**
	 * 提交申请并上传照片
	 **/
	private void checkUpload() {
		// Checks the reason, then the detail text, then the pictures. Each failed check shows a
		// toast and returns before anything is built or sent.
		if (TextUtils.isEmpty(mRefundReason.getText())) {
			showToast("请选择原因");
			return;
		}
		// Kept in a field so postDataForMoneyAndGood sends the trimmed text with newlines turned
		// into spaces.
		reasonDetail = mRefundDetailInfo.getText().toString().trim();

		// 把换行都变成空格
		reasonDetail = reasonDetail.replace('\n', ' ');
		if (TextUtils.isEmpty(reasonDetail)) {
			showToast("请输入详细说明");
			return;
		}
		if (mOrderState == OrderState.WaitToShipments) {
			// 生成要发送的数据包
			postDataForOnlyMoney();
		}
		else if (mOrderState == OrderState.HasShipments || mOrderState == OrderState.Outbounding) {
			// A size of 1 means only the add tile remains. Its delete button is hidden, so it
			// cannot be removed.
			if (mUploadedPicsList.size() == 1) {
				showToast("请选择要上传的图片");
			}
			else {
				postDataForMoneyAndGood();
			}
		}
	}

	/**
	 * 提交退款+退货数据
	 */
	private void postDataForMoneyAndGood() {
		// Builds the request, stores it locally with the picture count, and starts each picture
		// upload. It then clears the draft and closes the screen without waiting for any upload
		// result.
		SubmitOrderRefundDTO submitOrderRefundDTO = new SubmitOrderRefundDTO();
		submitOrderRefundDTO.setRefundReason(mRefundReason.getText().toString().trim());
		if (mOrderState == OrderState.HasShipments || mOrderState == OrderState.Outbounding) {
			// In the return flow, the refund amount is whatever the user left in the amount field.
			mOrderPrice = mRefundMoney.getText().toString().trim();
		}

		submitOrderRefundDTO.setRefundMoney(mOrderPrice);
		submitOrderRefundDTO.setRefundDesc(reasonDetail);
		submitOrderRefundDTO.setState(mOrderState);
		submitOrderRefundDTO.setRefundType(mReturnWay);
		// Joins the non-empty local paths, each followed by a comma; two pictures give
		// "a.jpg,b.jpg,". trim removes only whitespace, so the trailing comma stays.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mUploadedPicsList.size(); i++) {
			if (!mUploadedPicsList.get(i).getLocationPath().equals("")) {
				sb.append(mUploadedPicsList.get(i).getLocationPath() + ",");
			}
		}
		submitOrderRefundDTO.setOrderRefundImgs(sb.toString().trim());
		submitOrderRefundDTO.setCommodityorderId(mOrderId);
		// 保存到本地数据库并启动上传图片

		mDbHelper.deleteOrderById(mOrderId);
		// The count leaves out the add tile; three pictures plus the tile give 3.
		mDbHelper.insertIntoDB(submitOrderRefundDTO, mUploadedPicsList.size() - 1);
		for (int i = 0; i < mUploadedPicsList.size(); i++) {
			UploadEvidenceItem item = mUploadedPicsList.get(i);
			// Only real pictures get this activity as their UI callback and start uploading under
			// the order id.
			if (!TextUtils.isEmpty(mUploadedPicsList.get(i).getLocationPath())) {
				item.setUpdateUi(this);
				item.uploadImgs(getApplicationContext(), mOrderId);
			}
		}
		// Clearing the field before finish makes onDestroy store an empty draft for this user.
		mRefundDetailInfo.setText("");

		finish();

	}

	/**
	 * 退款 提交到服务器的数据包
	 */
	private void postDataForOnlyMoney() {
		// Sends the full order price with an empty picture list, wrapped in RebateDTO, as an
		// OrderBaseTask run by ConcurrenceExcutor. The reply arrives in success or failed with
		// ApplyForRefundAction.
		RebateDTO rebateDTO = new RebateDTO();
		SubmitOrderRefundDTO submitOrderRefundDTO = new SubmitOrderRefundDTO();
		submitOrderRefundDTO.setRefundReason(mRefundReason.getText().toString().trim());
		submitOrderRefundDTO.setRefundMoney(mOrderPrice);
		submitOrderRefundDTO.setRefundDesc(mRefundDetailInfo.getText().toString().trim());
		submitOrderRefundDTO.setState(mOrderState);
		submitOrderRefundDTO.setRefundType(mReturnWay);
		submitOrderRefundDTO.setOrderRefundImgs("");
		submitOrderRefundDTO.setCommodityorderId(mOrderId);
		rebateDTO.setSubmitOrderRefundDTO(submitOrderRefundDTO);
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(new OrderBaseTask(this, this, rebateDTO, ResultDTO.class,
				HttpUtil.getSubmitOrderRefund(), 0,"退款申请失败",ApplyForRefundAction));
		// Removing the OK listener blocks a second submit while the task runs. failed, and a
		// non-success reply in success, attach it again.
		mBtnOk.setOnClickListener(null);

	}

	/**
	 * resultCode is not read. Any exception in either branch is caught and printed, and the grid
	 * stays unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FROM_IMAGES) {
			try {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// Asks the content provider for the DATA column, which holds the file path of the
				// chosen image.
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();
					setGridViewPic(picturePath);
				}
				else {// 如果数据库里面没取到就说明是文件管理器里面的文件
					String path = selectedImage.toString().trim();
					if (path.startsWith("file:")) {
						setGridViewPic(path.split(":")[1]);
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (requestCode == FROM_CAMERA) {
			try {
				// The thumbnail is saved as a JPEG at quality 100 in the external storage root,
				// named by the current time in milliseconds. The saved path is then added like a
				// gallery pick.
				Bitmap myBitmap = (Bitmap) data.getExtras().get("data");
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				File file = new File(path + "/" + System.currentTimeMillis() + ".jpg");
				FileOutputStream out = new FileOutputStream(file);
				myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				setGridViewPic(file.getAbsolutePath());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置图片，对于重复的图片不添加重复的图片块
	 * 
	 * @param path
	 */
	private void setGridViewPic(String path) {
		// contains goes through UploadEvidenceItem's equals to find a picture already in the list.
		// After a new one is added, the list is re-sorted with UploadPicComparator and the grid
		// refreshed.
		UploadEvidenceItem item = new UploadEvidenceItem("", path);
		if (mUploadedPicsList.contains(item)) {
			BaseToastV.getInstance(mContext).showToastShort("已经选择了该图片");
			return;
		}
		mUploadedPicsList.add(item);
		mUploadGridView.setVisibility(View.VISIBLE);
		Collections.sort(mUploadedPicsList, new UploadPicComparator());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void updateSetUpAllSize(float countSize, int position, String locationPath, UploadEvidenceItem item) {

	}

	/**
	 * Only upload failures give feedback; the progress, success and cancel callbacks are empty.
	 */
	@Override
	public void updateFailed(String filePath, Exception ex, int position) {
		BaseToastV.getInstance(mContext).showToastShort("上传图片失败");

	}

	@Override
	public void updateSetUploadedSize(float countSize, int position, String locationPaht, UploadEvidenceItem item) {

	}

	@Override
	public void success(String filePath, String uploadSrc, int position, UploadEvidenceItem item) {
	}

	@Override
	public void cancelTask(String locationPath) {

	}

	/**
	 * Upload-record helper set in onCreate.
	 */
	private UploadPicDBHelper mDbHelper = null;

	/**
	 * Saves the trimmed detail text under the current user id for setViews to restore. After a
	 * successful submit the field was cleared, so an empty draft is stored.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sharedPreferenceUtil.saveStringKey(ContextDTO.getCurrentUserId(), mRefundDetailInfo.getText().toString().trim());
	}

	/**
	 * Counts as success only when the result code is "0" and the message is "Success". It then
	 * opens the order details with state RefundingInWait and closes. Otherwise it re-attaches the
	 * OK listener and shows the server message.
	 */
	@Override
	public void success(Object returnDTO, Object reqDTO, Integer action) {
		if (action == ApplyForRefundAction){
			ResultDTO rData = (ResultDTO) returnDTO;
			if (rData.getResultCode().equals("0") && rData.getMessage().equals("Success")) {
				BaseToastV.getInstance(mContext).showToastShort("退款申请提交成功");
				mRefundDetailInfo.setText("");
				Intent intent = new Intent();
				intent.setClass(this, MyOrderDetailsActivity.class);
				intent.putExtra("orderId", mOrderId);
				intent.putExtra("state", OrderState.RefundingInWait);
				startActivity(intent);
				finish();
			}
			else {// 退款申请未成功
				mBtnOk.setOnClickListener(this);
				BaseToastV.getInstance(mContext).showToastShort(rData.getMessage());
			}
		}
		
	}

	/**
	 * Re-enables OK, removed in postDataForOnlyMoney, and shows the error text.
	 */
	@Override
	public void failed(String ex, Object reqDTO, Integer action) {
		mBtnOk.setOnClickListener(this);
		BaseToastV.getInstance(mContext).showToastShort(ex);
		
	}
	
	/**
	 * Grid adapter over mUploadedPicsList. It inflates a new tile on every getView call without
	 * reusing convertView.
	 */
	class UploadAdapter extends BaseCustomAdapter {

		@Override
		public int getCount() {
			return mUploadedPicsList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.upload_gv_item, parent, false);
			final ImageButton deletePicBtn = (ImageButton) view.findViewById(R.id.imagetn_delete);
			final ImageView addPicBtn = (ImageView) view.findViewById(R.id.aa_iv_add);
			// A tile with a local path shows its decoded thumbnail and a delete button. The add
			// tile shows the add drawable with no delete button.
			if (!mUploadedPicsList.get(position).getLocationPath().equals("")) {
				deletePicBtn.setVisibility(View.VISIBLE);
				Bitmap bitmap = mPicDownloadManager.getPicFromFileLocationAndReturn(mUploadedPicsList.get(position)
						.getLocationPath());
				addPicBtn.setImageBitmap(bitmap);
			}
			else {
				deletePicBtn.setVisibility(View.GONE);
				addPicBtn.setBackgroundResource(R.drawable.add_pic_selector);
			}

			deletePicBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the entry at the position captured when this tile was built, then
					// rebuilds the grid.
					mUploadedPicsList.remove(position);
					notifyDataSetChanged();
				}
			});
			addPicBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
					// 判断是否打开软键盘 （true表示已经打开）
					if (imm.isActive()) {
						// 隐藏软键盘
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}

					// The size includes the add tile, so 6 entries means 5 pictures, matching the
					// toast.
					if (mUploadedPicsList.size() >= 6) {
						BaseToastV.getInstance(mContext).showToastShort("最多只能上传5张图片");
						return;
					}
					// Only the tile with both paths empty, the add tile, opens the picker popup;
					// tapping a picture tile just shows a toast.
					if (TextUtils.isEmpty(mUploadedPicsList.get(position).getPath())
							&& TextUtils.isEmpty(mUploadedPicsList.get(position).getLocationPath())) {
						/** 选择图片 */
						mChooseImagePopWin.showAtLocation((View) findViewById(R.id.applyfor_rebeat_goodsreturn),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
					else {
						BaseToastV.getInstance(mContext).showToastShort("已经有图片了");
					}
				}
			});
			return view;
		}
	}
	/**
	 * Receives the bundle passed to showDialog1. Ids 0 and 1 both build a single-choice list from
	 * "reasonArray" with the first item preselected. Choosing an item fills the reason field and
	 * dismisses the dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String[] reasonArray = bundle.getStringArray("reasonArray");
		switch (id) {
		case 0:
			builder.setTitle("选择退款原因");
			builder.setSingleChoiceItems(reasonArray, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mRefundReason.setText(reasonArray[which]);
					dialog.dismiss();
				}

			});
			builder.setNegativeButton("取消", null);
			// Not cancelable, so only the cancel button or a choice closes it.
			builder.setCancelable(false);
			dialog = builder.create();
			break;
		case 1:
			builder.setTitle("选择退款原因");
			builder.setSingleChoiceItems(reasonArray, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mRefundReason.setText(reasonArray[which]);
					dialog.dismiss();
				}

			});
			builder.setNegativeButton("取消", null);
			builder.setCancelable(false);
			dialog = builder.create();
			break;

		default:
			break;
		}
		return dialog;
	};
}
