/*
 * Scroll-edge callback whose default up and down methods only print to standard output.
 */
package com.pelmedor.business.view;

public class OnScrollBottomChanged {
	/**
	 * 向上滚动到顶部
	 */
	 public void up(){
		 System.out.println("到顶部");
	 }
	/**
	 * 向下滚动到底部
	 */
	 public void down(){
		 System.out.println("到底部");
	 }
}
