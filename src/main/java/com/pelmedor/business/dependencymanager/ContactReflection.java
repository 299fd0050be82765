/*
 * Calls into contact and market module classes that are named only by strings and looked up at
 * runtime through DependencyManage, or through ImplerControl by component and interface name. Most
 * methods first resolve the class, then the method, and invoke it only when each lookup returned
 * non-null. When a lookup fails they do nothing, or return null or false. Where the target has a
 * getInstance method, that method is invoked first, and the object it returns becomes the target
 * of the second call. Exception handling differs between methods: callBack and
 * getContactDetailIntent print the stack trace and rethrow as JHException, startActvity only
 * prints it, and the remaining methods add no handling.
 */
package com.pelmedor.business.dependencymanager;

import android.content.Context;
import android.content.Intent;

import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.jh.component.Components;
import com.jh.component.getImpl.ImplerControl;
import com.jh.dependencyManage.DependencyManage;
import com.jh.exception.JHException;
import com.jh.publicContactinterface.CCStartChatInterface;
import com.jh.publicContactinterface.SettingInterface;
import com.jh.publicContactinterface.callback.ContactCallBack;
import com.jh.publicContactinterface.callback.IContactRemindCallback;
import com.jh.util.GsonUtil;
import com.pelmedor.business.activity.startactivity.InitAcitivity;
import com.pelmedor.business.client.activity.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 *微信反射 
 */
public class ContactReflection {
	
	/**
	 *  com.jh.market.util.ContactInitTool
	 *  destoryContactHandler(Context)
	 */
	public static void executeGetInstanceAndClearAllObserver(Context context) {
		
		// A null class means the module is not available here, and the whole call is skipped.
		Class<?> contactInitToolClass = DependencyManage.newInstance().getClass(
				"com.jh.market.util.ContactInitTool");
		
		if (contactInitToolClass != null) {
			
			// The listed parameter types, here a single Context, must match the target method's
			// declaration for the lookup to resolve.
			Method methodInstance = DependencyManage.newInstance().getMethod(
					"com.jh.market.util.ContactInitTool",
					"destoryContactHandler",Context.class);
			DependencyManage.newInstance().execute(contactInitToolClass,
					methodInstance,context);
		}
	}
	
	/**
	 * com.jh.publicContactinterface.CCStartChatInterface
	 */
	public static CCStartChatInterface getCCStartChatInterfaceInstance() {
		// The component lookup result is cast and returned as is, so callers receive whatever
		// ImplerControl yields for "contact" and "CCStartChatInterface".
		return (CCStartChatInterface) ImplerControl.getInstance().getImpl("contact", "CCStartChatInterface", null);
	}
	
	/**
	 *  com.jh.market.util.ContactInitTool
	 *  initInApplicationOnCreate方法  
	 */
	public static void initMessageCenter(Context context) {
		Class<?> contactInitToolClass = DependencyManage.newInstance().getClass(
				"com.jh.market.util.ContactInitTool");
		if (contactInitToolClass != null) {
			// The four parameter types line up in order with the arguments passed below: the
			// context, the InitAcitivity and LoginActivity classes, and the icon drawable resource
			// id.
			Method methodInstance = DependencyManage.newInstance().getMethod(
					"com.jh.market.util.ContactInitTool",
					"initInApplicationOnCreate",Context.class, Class.class, Class.class ,int.class);
			DependencyManage.newInstance().execute(contactInitToolClass,
					methodInstance,context,InitAcitivity.class,LoginActivity.class, R.drawable.icon);
		}
	}
	
	
	
	
    /**
     * 通过SettingInterface设置通知的显示、声音和震动
     */
	public static void executeSetNotificationSoundAndSetNotificationVibrate(String userId, boolean contactEnable){
		SettingInterface setting = (SettingInterface) ImplerControl.getInstance().getImpl("contact", "SettingInterface", null);
		// One flag drives all three settings: false turns off display, sound and vibration
		// together for that user. Nothing happens when no implementation is registered.
		if(setting!=null) {
			setting.setIsNotifyShow(userId,contactEnable);            //设置是否显示通知
			setting.setIsNotifySound(userId,contactEnable);           //设置是否播放声音
			setting.setIsNotifyVibrate(userId,contactEnable);         //设置是否震动
		}
	}
	
	
	/**
	  * com.jh.contact.util.MessageHandlerUtil 的反射callBack方法
	 */
	public static void callBack(ArrayList list,String touid,String sendtime) {
		try {
	 		// Resolves the MessageHandlerUtil singleton, asks it for its ContactCallBack, then
	 		// hands that callback the list serialized to JSON by GsonUtil with code 0.
	 		Class<?> MessageHandlerUtilClass = DependencyManage.newInstance().getClass(
				"com.jh.contact.util.MessageHandlerUtil");
			if (MessageHandlerUtilClass != null) {
				Method getInstance = DependencyManage.newInstance().getMethod(
						"com.jh.contact.util.MessageHandlerUtil",
						"getInstance");
				if (getInstance!=null) {
					// getInstance takes no arguments; the object it returns is the target for the
					// getContactCallBack call.
					Object messageHandlerUtil= DependencyManage.newInstance().execute(MessageHandlerUtilClass, getInstance);
					Method GetCallBackMethod = DependencyManage.newInstance().getMethod(
							"com.jh.contact.util.MessageHandlerUtil",
							"getContactCallBack");	
					if (GetCallBackMethod!=null) {
						ContactCallBack callback = (ContactCallBack)DependencyManage.newInstance().execute(messageHandlerUtil, GetCallBackMethod);
						callback.call(0, GsonUtil.format(list));
					}
				}
			}
			// Also reached without any callback call when a class or method lookup returns null.
			return;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure along the chain is reported to the caller as a JHException, after the
			// stack trace has been printed.
			throw new JHException("MessageHandlerUtil reflect error  method callBack");
		}
	}
	
	
	/**
	 * com.jh.contact.ContactDetailActivity   getStartIntent 的反射
	 */
	public static Intent getContactDetailIntent(Context context) {
		try {
			Class<?> contactDetailActivityClass = DependencyManage.newInstance().getClass(
					"com.jh.contact.ContactDetailActivity");
			if (contactDetailActivityClass!=null) {
				Method getStartIntentMethod = DependencyManage.newInstance().getMethod(
						"com.jh.contact.ContactDetailActivity",
						"getStartIntent",Context.class);
				if (getStartIntentMethod!=null) {
					return (Intent)DependencyManage.newInstance().execute(contactDetailActivityClass, getStartIntentMethod,context);
				}
			}
			// Null tells the caller that the activity class or its getStartIntent method could not
			// be resolved.
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new JHException("contactreflect method getContactDetailIntent error ");
		}
	}
	
	/**
	 * com.jh.contact.ContactDetailActivity   startActivity 的反射
	 */
	public static void startActvity(Context context,String squareid,String squareName,boolean isSpecialApp) {
		// Failures are only printed, so the caller gets no signal that the activity was not
		// started.
		try {
			Class contactDetailActivityClass = DependencyManage.newInstance().getClass(
					"com.jh.contact.ContactDetailActivity");
			if (contactDetailActivityClass!=null) {
				Method startActivityMethod = DependencyManage.newInstance().getMethod(
						"com.jh.contact.ContactDetailActivity",
						"startActivity",Context.class,String.class,String.class,boolean.class);
				if (startActivityMethod!=null) {
					DependencyManage.newInstance().execute(contactDetailActivityClass,startActivityMethod,context,squareid,squareName,isSpecialApp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	  * com.jh.market.callback.ContactRemindHandler  setCallback 函数的反射
	 * @param callback
	 */
	public static void setIContactRemindCallback (IContactRemindCallback callback) {
		Class  contactRemindHandlerClass =  DependencyManage.newInstance().getClass("com.jh.market.callback.ContactRemindHandler");
		if (contactRemindHandlerClass != null) {
		// Both methods are looked up before any check, but setCallback is invoked only when
		// getInstance also resolved, because its target is the handler that getInstance returns.
		Method getInstanceMethod= DependencyManage.newInstance().getMethod("com.jh.market.callback.ContactRemindHandler", "getInstance");
		Method setCallbackMethod= DependencyManage.newInstance().getMethod("com.jh.market.callback.ContactRemindHandler",  "setCallback",IContactRemindCallback.class);
			if (getInstanceMethod!=null) {
				Object ContactRemindHandlerClassObj = DependencyManage.newInstance().execute(contactRemindHandlerClass,getInstanceMethod);
			
			if (setCallbackMethod!=null) {
				DependencyManage.newInstance().execute(ContactRemindHandlerClassObj,setCallbackMethod,callback);
			}
		}
	  }
	}	
	/**
	 * 新闻里面带广播的是否显示红点
	 * com.jh.contact.util.AdvertiseSetting
	 */
	public static boolean hasNewMessageInNews() {
		// Stays false when the class or either method cannot be resolved.
		boolean result = false ;
		Class  advertiseSettingClass =  DependencyManage.newInstance().getClass("com.jh.contact.util.AdvertiseSetting");
		if (advertiseSettingClass != null) {
			Method getInstanceMethod= DependencyManage.newInstance().getMethod("com.jh.contact.util.AdvertiseSetting", "getInstance");
			Method hasNewMessageMethod = DependencyManage.newInstance().getMethod("com.jh.contact.util.AdvertiseSetting", "hasNewMessage",String.class);
			if (getInstanceMethod != null) {
				Object AdvertiseSettingObject = DependencyManage.newInstance().execute(advertiseSettingClass, getInstanceMethod);
				if (hasNewMessageMethod != null) {
					// The check is made for the current user's id, and the reflective result is
					// cast to Boolean.
					result = (Boolean) DependencyManage.newInstance().execute(AdvertiseSettingObject,hasNewMessageMethod,ContextDTO.getCurrentUserId());
				}
			}
		}
		return result;
	}
	
	//检测是否含有微信
	public static boolean hasContact(){
		// Delegates the availability check to Components.
		return Components.hasContact();
	}

	
		
}
