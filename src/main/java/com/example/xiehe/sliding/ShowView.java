/*
 * Base for pages shown beside the sliding menu. The constructor inflates the layout from
 * getResource at full width and height; subclasses fill it in init and release it in onDestroy.
 * Hosts register three MenuStatusListener callbacks. MenuOnClick forwards clicks to the toggle
 * callback, while stopMenuMove and startMenuMove flip isTouched before notifying their own
 * listeners.
 */
package com.example.xiehe.sliding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ShowView {
	protected View view = null;
	protected Context context = null;
	protected MenuStatusListener menuStatus = null;
    protected MenuStatusListener startMoveStatus = null; 
	protected MenuStatusListener stopMoveStatus = null;
    
    public boolean isTouched = true;  
    
	public ShowView(Context context) {
		this.context = context;
		// getResource is called before any subclass field is assigned, so implementations must
		// return a value that needs no instance state.
		view = LayoutInflater.from(context).inflate(getResource(), null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
	}
	
	public abstract void init();
	
	public abstract void onDestroy();
	
	public abstract int getResource();
	
	public abstract int getTitleText();
	
	public class MenuOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if (menuStatus != null) {
				menuStatus.onClick();
			}
		}
	}
	
	public View exportView() {
		return view;
	}
	
    public void stopMenuMove(){
        isTouched = false;
        stopMoveStatus.onClick();
    }
    
    public void startMenuMove(){
        isTouched = true;
        startMoveStatus.onClick();
    }
	
	public void setOnMenuStatusListener(MenuStatusListener menuStatus){
		this.menuStatus = menuStatus;
	}
	
	public void setStopMove(MenuStatusListener stopMove){          
        this.stopMoveStatus = stopMove;
    }
    
    public void setStartMove(MenuStatusListener startMove){          
        this.startMoveStatus = startMove;
    }
}
