/*
 * Shows a non-cancelable trial-version notice at most once per process, depending on the showAlert
 * entry that is read from appId.xml in assets. The static hasShow moves from -1 to 0 or 1 on first
 * use and to 2 after showApprovalAlert. The static dialog lets hide close it.
 */
package com.pelmedor.business.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;

public class ShowApprovalAlert {
	//-1:还没初始化 0：不需要显示alert 1：需要显示alert 2：已经显示过了
	private static int hasShow=-1;
	private static AlertDialog dialog=null;
	//初始化读取 默认：不需要显示
	private static void init(){
		if(hasShow==-1){
			String showAlert= AppSystem.getInstance().readXMLFromAssets("appId.xml", "showAlert");
			// A blank, missing or "0" value means no alert, and any other value shows it.
			if(TextUtils.isEmpty(showAlert) || showAlert.trim().equalsIgnoreCase("0")){
				hasShow=0;
			}else{
				hasShow=1;
			}
		}
	}
	//展示审核确认框
	public static void showApprovalAlert(Activity activity){
		init();
		if(hasShow==1){
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("您使用的版本为试用版本，请升级到正式版本");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							ShowApprovalAlert.dialog=null;
						}
					});
			builder.setCancelable(false);
			dialog=builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		// This is set even when no alert was shown, so init never runs again and later calls show
		// nothing.
		hasShow=2;
	}
	
	//隐藏审核确认框
	public static void hide(){
		if(dialog!=null){
			dialog.hide();
			dialog=null;
		}
	}
}
