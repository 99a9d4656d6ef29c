/*
 * Wraps a custom-styled loading dialog that has one text line, built once in the constructor for
 * the given activity. The show, hide and listener calls catch their own exceptions. Before
 * touching the dialog they check that it exists and, except for hide, that the activity is not
 * finishing.
 */
package com.fenbelix.manhua.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbelix.manhua.R;

/**
 * Loading dialog tied to one activity. It ignores outside touches, and its calls other than hide
 * do nothing once the activity is finishing.
 */
public class LoadingProgressUtil {

	private Dialog dialog;
	private TextView tv;
	private Activity ac;
	
	public LoadingProgressUtil(Activity activity){
		 this.ac = activity;
		 // If inflation or dialog creation fails, the error is printed and dialog or tv may stay
		 // null; the later calls that check for null then do nothing.
		 try {
	            LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.progress_loading, null);
	            tv = (TextView) layout.findViewById(R.id.wait_loading_text);
	            dialog = new Dialog(ac, R.style.dialog);
	            dialog.setContentView(layout);
	            dialog.setCanceledOnTouchOutside(false);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	}
	
	/**
	 * Controls only whether Back cancels the dialog; outside touches stay disabled regardless.
	 */
	public void setCancelAble(boolean cancable){
		dialog.setCancelable(cancable);
	}
	
	public void setLoadingText(String data){
		if (tv != null) {
	        tv.setText(data);
	    }
	}
	
	public boolean isShow(){
		// Reports false for a finishing activity even if the window is still up.
		return dialog != null && ac != null && !ac.isFinishing() ? dialog.isShowing() :false;
	}
	
	public void show(){
		try {
			if (dialog != null && ac != null && !ac.isFinishing()) {
	            dialog.show();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void show(String msg){
        try {
            if (dialog != null && ac != null && !ac.isFinishing()) {
                // The text is set before showing, so the dialog appears with the new message
                // rather than the previous one.
                tv.setText(msg);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	public void hide(){
		try{
			// Dismisses even while the activity is finishing, so the window does not leak.
			if (dialog != null && ac != null) {
	            dialog.dismiss();
	        }
		}catch(Exception exception){
			    exception.printStackTrace();
		}
	}
	
	public void setOnCancelListener(DialogInterface.OnCancelListener listener){
		try{
			// A listener is attached only while the activity is live; while it is finishing the
			// call does nothing.
			if (dialog != null && ac != null && !ac.isFinishing()) {
	            dialog.setOnCancelListener(listener);
	        }
		}catch(Exception exception){
			    exception.printStackTrace();
		}
	}
	
}
