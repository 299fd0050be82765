/*
 * Holds refund applications that are waiting for their evidence pictures to upload. insertIntoDB
 * stores an application with an empty address string and the expected picture count. Each finished
 * upload calls addUploadedImg, which appends the address and, once the count is reached, rebuilds
 * the application for submission. deleteOrderById removes an order's rows.
 */
package com.pelmedor.business.my.datebase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.bean.ContextDTO;
import com.pelmedor.business.activity.order.manage.SubmitOrderRefundDTO;
import com.pelmedor.business.activity.order.manage.db.SubmitOrderRefundDTOModel;

/**
 * 等待凭证图片上传完成的退货申请：每个订单一行，IMGS 收集已上传图片的地址（以“@”分隔），
 * 地址数到达图片数时申请可以提交。
 */
public class UploadPicDBHelper extends SQLiteOpenHelper {
	/** 要上传的图片数 */
	private static final String PIC_COUNT = "piccount";
	/**
	 * A single instance on the application context. Its synchronized methods serialize the read,
	 * append and update steps across threads, so two uploads for one order cannot overwrite each
	 * other's address.
	 */
	private static UploadPicDBHelper instance;

	private UploadPicDBHelper(Context context) {
		super(context, "uploadpic.db", null, 1);
	}

	public static synchronized UploadPicDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UploadPicDBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One row per stored application, with piccount next to the model's columns.
		db.execSQL("CREATE TABLE " + SubmitOrderRefundDTOModel.TABLE_NAME + " (" + SubmitOrderRefundDTOModel.ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + SubmitOrderRefundDTOModel.ORDER_ID + " TEXT, "
				+ SubmitOrderRefundDTOModel.USER_ID + " TEXT, " + SubmitOrderRefundDTOModel.STATE + " INTEGER, "
				+ SubmitOrderRefundDTOModel.RETURN_WAY + " INTEGER, " + SubmitOrderRefundDTOModel.REASON + " TEXT, "
				+ SubmitOrderRefundDTOModel.PRICE + " TEXT, " + SubmitOrderRefundDTOModel.DETAIL + " TEXT, "
				+ SubmitOrderRefundDTOModel.IMGS + " TEXT, " + PIC_COUNT + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void deleteOrderById(String orderId) {
		// Removes every row for the order.
		getWritableDatabase().delete(SubmitOrderRefundDTOModel.TABLE_NAME, SubmitOrderRefundDTOModel.ORDER_ID + "=?",
				new String[] { orderId });
	}

	public synchronized void insertIntoDB(SubmitOrderRefundDTO dto, int pictureCount) {
		ContentValues values = new ContentValues();
		values.put(SubmitOrderRefundDTOModel.ORDER_ID, dto.getCommodityorderId());
		// The owner is the user logged in at insert time, not a value taken from dto.
		values.put(SubmitOrderRefundDTOModel.USER_ID, ContextDTO.getCurrentUserId());
		values.put(SubmitOrderRefundDTOModel.STATE, dto.getState());
		values.put(SubmitOrderRefundDTOModel.RETURN_WAY, dto.getRefundType());
		values.put(SubmitOrderRefundDTOModel.REASON, dto.getRefundReason());
		values.put(SubmitOrderRefundDTOModel.PRICE, dto.getRefundMoney());
		values.put(SubmitOrderRefundDTOModel.DETAIL, dto.getRefundDesc());
		// Starting IMGS as an empty string lets addUploadedImg concatenate without the text "null"
		// creeping in.
		values.put(SubmitOrderRefundDTOModel.IMGS, "");
		values.put(PIC_COUNT, pictureCount);
		getWritableDatabase().insert(SubmitOrderRefundDTOModel.TABLE_NAME, null, values);
	}

	/**
	 * 记下一张已上传的图片；全部上传后返回要提交的申请（图片地址以“,”分隔），否则返回 null
	 */
	public synchronized SubmitOrderRefundDTO addUploadedImg(String orderId, String url) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.query(SubmitOrderRefundDTOModel.TABLE_NAME, null, SubmitOrderRefundDTOModel.ORDER_ID + "=?",
				new String[] { orderId }, null, null, null);
		try {
			// If the order has no row, the address is dropped and null is returned.
			if (!cursor.moveToFirst()) {
				return null;
			}
			String imgs = cursor.getString(cursor.getColumnIndex(SubmitOrderRefundDTOModel.IMGS)) + url + "@";
			ContentValues values = new ContentValues();
			values.put(SubmitOrderRefundDTOModel.IMGS, imgs);
			// The grown list is written back before the count check, so partial progress survives
			// between calls.
			db.update(SubmitOrderRefundDTOModel.TABLE_NAME, values, SubmitOrderRefundDTOModel.ORDER_ID + "=?",
					new String[] { orderId });
			// split drops the trailing empty piece. With piccount 3, after two uploads "a@b@"
			// splits into 2 parts and 2 < 3, so null is returned. The third upload makes "a@b@c@"
			// with 3 parts, and the application is built.
			if (imgs.split("@").length < cursor.getInt(cursor.getColumnIndex(PIC_COUNT))) {
				return null;
			}
			SubmitOrderRefundDTO dto = new SubmitOrderRefundDTO();
			dto.setCommodityorderId(orderId);
			dto.setState(cursor.getInt(cursor.getColumnIndex(SubmitOrderRefundDTOModel.STATE)));
			dto.setRefundType(cursor.getInt(cursor.getColumnIndex(SubmitOrderRefundDTOModel.RETURN_WAY)));
			dto.setRefundReason(cursor.getString(cursor.getColumnIndex(SubmitOrderRefundDTOModel.REASON)));
			dto.setRefundMoney(cursor.getString(cursor.getColumnIndex(SubmitOrderRefundDTOModel.PRICE)));
			dto.setRefundDesc(cursor.getString(cursor.getColumnIndex(SubmitOrderRefundDTOModel.DETAIL)));
			// "a@b@c@" becomes "a,b,c," and the trailing comma is kept.
			dto.setOrderRefundImgs(imgs.replace('@', ','));
			return dto;
		} finally {
			// Runs on every return path, including the two early nulls.
			cursor.close();
		}
	}
}
