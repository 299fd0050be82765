/*
 * Loading dialog, centered and not closable by outside touch, that plays a frame animation and
 * shows an optional message from the progress_dialog layout.
 */
package com.pelmedor.business.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;

public class LoadingDialog extends Dialog {

    private View view;
    private AnimationDrawable animationDrawable;
    private ImageView imageView;

    public LoadingDialog(Context context, String msg, boolean cancelable) {
        super(context, R.style.CustomProgressDialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        view = View.inflate(context, R.layout.progress_dialog, null);
        imageView = (ImageView) view.findViewById(R.id.loadingImageView);
        // The layout must give loadingImageView an AnimationDrawable background, or this cast
        // throws a ClassCastException.
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        setMessage(msg);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        
    }

    /**
     * Runs when focus is gained and when it is lost. Calling stop and then start makes the
     * animation replay from its first frame, because start does nothing while the animation is
     * already running.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        setAnimation();
    }

    private void setAnimation() {
        animationDrawable.stop();
        animationDrawable.start();
    }

    private void setMessage(String msg) {
        TextView tv = (TextView) view.findViewById(R.id.id_tv_loadingmsg);
        // An empty or null msg leaves the layout's default text and color as they are.
        if (!TextUtils.isEmpty(msg)) {
        	tv.setTextColor(Color.WHITE);
            tv.setText(msg);
        }
    }

    public void dismiss(){
        super.dismiss();
        // The animation stops once the dialog closes and starts again on the next focus change if
        // the dialog is shown again.
        animationDrawable.stop();
    }
}
