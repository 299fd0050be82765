package com.jh.common.utils;

import com.jh.dependencyManage.DependencyManage;

/**
 * Replacement of the framework's check whether an optional module (an "element") is built into
 * the app: the share element is there when the share component's panel class is.
 */
public class ElementJudgeUtil {
	public static final int ELEMENT_SHARE = 1;

	public interface IElementJudgeBack {
		void success();

		void faild(int elementType, String msg);
	}

	public static void shareElement(IElementJudgeBack back) {
		if (DependencyManage.newInstance().getClass("com.jh.common.share.ShareView") != null) {
			back.success();
		} else {
			back.faild(ELEMENT_SHARE, "没有分享组件");
		}
	}
}
