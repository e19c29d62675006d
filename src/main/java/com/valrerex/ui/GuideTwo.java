/*
 * Second welcome guide page: the shared guide_layout shows guide2, set as the image view's
 * background so it stretches to fill the view.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanveto.dbly.R;

public class GuideTwo extends Activity {
	private ImageView guideimg;
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.guide_layout);  
        
        guideimg=(ImageView)findViewById(R.id.guideimg);
        guideimg.setBackgroundResource(R.drawable.guide2);
 	}
	
}
