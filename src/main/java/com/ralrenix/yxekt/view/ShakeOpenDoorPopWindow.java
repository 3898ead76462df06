/*
 * Shows a wrap-content popup inflated from pop_shakeopendoor that dismisses itself when its image
 * is tapped. The constructor inflates the view before attaching the listener, because initlistener
 * uses opendoorImageView, which initpopwindow looks up. isSDCardAvailable reports whether external
 * storage is currently mounted.
 */
package com.ralrenix.yxekt.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ralrenix.xyekt.R;

public class ShakeOpenDoorPopWindow  extends PopupWindow implements View.OnClickListener{
	
	private View mMenuView;
	public ImageView  opendoorImageView;
	Activity activity;

	/**
	 * Reversing these two calls would leave opendoorImageView null when the listener is attached.
	 */
	public ShakeOpenDoorPopWindow(Activity act) {
		super(act);
		activity = act;
		initpopwindow();
		initlistener();
	}
	private void initlistener() {
		opendoorImageView.setOnClickListener(this);	
	}
	
	private void initpopwindow()
	{
		LayoutInflater inflater = LayoutInflater.from(activity);
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE); 
		mMenuView =inflater.inflate(R.layout.pop_shakeopendoor, null);
		opendoorImageView = (ImageView) mMenuView.findViewById(R.id.opendoorImageView);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// The colourless ColorDrawable is transparent, so only the inflated content is visible.
		ColorDrawable dw = new ColorDrawable();
		this.setBackgroundDrawable(dw);
	}
	
	 /**
	  * True only when the external storage state equals MEDIA_MOUNTED, and false for every other
	  * state.
	  */
	 public boolean isSDCardAvailable() {
			String sdstatus = Environment.getExternalStorageState();  
			return (sdstatus.equals(android.os.Environment.MEDIA_MOUNTED) ) ? true : false;
		}
    
    /**
     * Any click routed here dismisses the popup.
     */
    public void onClick(View view) {
		int id = view.getId();
		dismiss();
	}

	private void toast(String string) {
		Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
	}
}
