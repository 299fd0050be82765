/*
 * ScrollView that passes every scroll change to an optional ScrollListener. When the public
 * istouch flag is true, it also reports reaching the bottom or the top to an
 * OnScrollBottomChanged. Callers register the edge handler with onScroll and set istouch; the flag
 * is cleared whenever an edge is hit.
 */
package com.pelmedor.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OnScrollBottomScrollView extends ScrollView {
    private ScrollListener scrollListener = null;

    /**
     * This must be set through onScroll before istouch is made true, or reaching an edge throws a
     * NullPointerException.
     */
    OnScrollBottomChanged scrollBottomChanged = null;
    public boolean istouch = false;

    public OnScrollBottomScrollView(Context context) {
        super(context);
    }

    public OnScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnScrollBottomScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onScroll(OnScrollBottomChanged onScrollBottomChanged) {
        scrollBottomChanged = onScrollBottomChanged;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(x, y, oldx, oldy);
        }
        if(istouch){
        	// Bottom test: scrollY 1200 plus a height of 800 reaches a range of 2000, so down
        	// fires.
        	if (getScrollY() + getHeight() >= computeVerticalScrollRange()){
        		istouch =false;
        		scrollBottomChanged.down();
        	}
        	if(y==0){
        		istouch =false;
        		scrollBottomChanged.up();
        	}
        }
        
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
