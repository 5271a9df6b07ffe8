/*
 * Shows a row of dot images, one per page, and marks the selected page with the second drawable
 * while every other page gets the first. When a page is selected through PageSelectedListener,
 * every dot is removed and the row is rebuilt. With a page count of zero, the row ends up empty.
 */
package com.jalromex.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrilio.dshsgpfw77.R;

public class PageControlView extends LinearLayout implements PageSelectedListener {
	
	private int[] dotDrawables = {R.drawable.circle_01,R.drawable.circle_02};
	private int pageCount;
	private Context context;

	
	public PageControlView(Context context) {
        super(context);
        this.context = context;
    }
	
    public PageControlView(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
    }
    
	@Override
	public final void onPageSelected(int position) {
		this.refreshDots(position);
	}
    
    /**
     * Reads only the first two arguments, which become the unselected and selected dot images;
     * passing fewer than two throws ArrayIndexOutOfBoundsException.
     */
    public final void setDotDrawables(int... drawables)
    {
    	this.dotDrawables[0] = drawables[0];
    	this.dotDrawables[1] = drawables[1];
    	
    }
    
    public final void refreshDots(int pageIndex)
    {
    	this.removeAllViews();
    	for(int p = 0;p<this.pageCount;p++)
    	{
    		ImageView dot = new ImageView(context);
    		if(pageIndex == p)
    		{
    			dot.setImageResource(this.dotDrawables[1]);
    		}
    		else
    		{
    			dot.setImageResource(this.dotDrawables[0]);
    		}
    		// Padding is in raw pixels, not dp, so the gap between dots changes with screen
    		// density.
    		dot.setPadding(4, 0, 4, 0);
    		this.addView(dot);
    		
    	}
    }    

}
