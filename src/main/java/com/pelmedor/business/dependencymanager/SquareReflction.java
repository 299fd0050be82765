/*
 * Looks up the ISquareMessage implementation registered under "square" through ImplerControl and
 * asks it about unread messages. If none is found it prints an error line and returns false, which
 * callers cannot tell apart from having no messages.
 */
package com.pelmedor.business.dependencymanager;

import android.content.Context;

import com.jh.component.getImpl.ImplerControl;
import com.jh.squareinterface.interfaces.ISquareMessage;

public class SquareReflction {

	/***
	 * 通过接口组件查询广场是否有未读消息
	 * @param context
	 */
	public static boolean hasSquareMessage(Context context) {
		ISquareMessage control = (ISquareMessage) ImplerControl.getInstance().getImpl("square", "ISquareMessage", null);
		if (control != null) {
			return control.hasSquareMessage(context);
		}
		System.out.println("--SquareReflction.java hasSquareMessage error");
		return false;
	}
}
