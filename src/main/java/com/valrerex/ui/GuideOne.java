/*
 * First welcome guide page: it inflates the shared guide_layout and sets guide1 as the image
 * view's background; GuideTwo and GuideThree differ only in the drawable.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanveto.dbly.R;

/**
 *        @功能描述：欢迎引导页
 */
public class GuideOne extends Activity
{
	private ImageView guideimg;
	@Override  
	    protected void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        setContentView(R.layout.guide_layout);  
	        guideimg=(ImageView)findViewById(R.id.guideimg);
	        // As a background rather than an image source, the drawable is stretched to the view's
	        // bounds.
	        guideimg.setBackgroundResource(R.drawable.guide1);
	 	}
}
