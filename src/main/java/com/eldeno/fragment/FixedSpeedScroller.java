/*
 * Scroller whose scrolls all last one fixed time in milliseconds, 5000 unless setDuration changes
 * it, whatever duration the caller passes, so every scroll it runs takes the same time.
 */
package com.eldeno.fragment;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller  
	 {  
	    private int duration = 5000;  
	    final CarWashDetailFragment owner;  
	  
	    public FixedSpeedScroller(CarWashDetailFragment carWashDetailFragment,
				Context context, Interpolator interpolator) {
		super(context, interpolator);
		this.owner = carWashDetailFragment;
	}

		/* 
	     * 设置 Scroller 的速度 
	     */  
	    public void setDuration(int time) {  
	        // Applies to scrolls started after this call; a scroll already running keeps its
	        // length.
	        duration = time;  
	    }  
	  
	    /* 
	    * 代表一次滚动切换的过程 
	    */  
	    @Override  
	    public void startScroll(int startX, int startY, int dx, int dy, int duration) {  
	        // Ignore received duration, use fixed one instead  
	        super.startScroll(startX, startY, dx, dy, this.duration);  
	    }  
	    
	    @Override  
	    public void startScroll(int startX, int startY, int dx, int dy) {  
	        // Scroller's own four-argument form would use its default duration, so it is routed
	        // through the fixed one as well.
	        super.startScroll(startX, startY, dx, dy, duration);  
	    }  
	}
