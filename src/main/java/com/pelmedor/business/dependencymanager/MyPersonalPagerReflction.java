/*
 * Opens a user's personal page through the IGotoMyPersonalPager implementation returned by the
 * component registry. When no implementation is found, it only prints a message to standard
 * output.
 */
package com.pelmedor.business.dependencymanager;

import android.content.Context;

import com.jh.component.getImpl.ImplerControl;
import com.jh.mypersonalpagerinterface.entry.MyPagerConstants;
import com.jh.mypersonalpagerinterface.interfaces.IGotoMyPersonalPager;

public class MyPersonalPagerReflction {
	
	/***
	 * 通过接口组件跳转到个人主页
	 * @param context
	 * @param userid
	 * @param username
	 * @param headerIco
	 * @param signature
	 * @param appId
	 */
	public static void gotoMyPager(Context context,String userid,String username,String headerIco,
			String signature, String appId){
		// The lookup uses the component name constant from MyPagerConstants and the interface
		// name, and all six arguments are passed through unchanged.
		IGotoMyPersonalPager control = (IGotoMyPersonalPager) ImplerControl.getInstance().getImpl(MyPagerConstants.COMPONENTNAME, "IGotoMyPersonalPager", null);
		if(control != null){
			control.startMyPager(context, userid, username, headerIco, signature, appId);
		}else{
			System.out.println("--MyPersonalPagerReflction.java gotoMyPager error");
		}
	}
}
