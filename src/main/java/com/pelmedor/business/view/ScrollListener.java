/*
 * Callback receiving each scroll position change, current x and y first, then the previous ones.
 */
package com.pelmedor.business.view;

/**
 * 监听滚动状态
 */
public interface ScrollListener {
  public void onScrollChanged(int x, final int y, int oldx, int oldy);
}
