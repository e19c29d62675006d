/*
 * Shows points detail as two swipeable tabs. A ViewPager holds a profit fragment and an exchange
 * fragment, tapping either tab label switches pages, and a cursor image half the screen wide
 * slides under the active tab. Taps and swipes both end in TabAnimation, which animates the cursor
 * from currPageIndex to the target and then stores the target. That makes currPageIndex the shared
 * record of where the cursor rests.
 */
package com.valrerex.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerex.fragment.ExchangeDetialFragment;
import com.valrerex.fragment.ProfitDetialFragment;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 *
 */
public class IntegralDetialActivity extends FragmentActivity
{
	private List<Fragment> views;
	private ViewPager vpMyIntegral;
	private TextView tvProfitDetial;
	private TextView tvExchangeDetial;
	private ImageView cursor;
	private TranslateAnimation translateAnimation;
	/**
	 * Tab the cursor currently rests on (0 or 1); it is the start offset of the next slide.
	 */
	private int currPageIndex = 0;
	private int screenW;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_integral_detial);
		initView();
	}

	private void initView()
	{
		vpMyIntegral = (ViewPager) findViewById(R.id.vpMyIntegral);
		tvProfitDetial = (TextView) findViewById(R.id.tvProfitDetial);
		tvExchangeDetial = (TextView) findViewById(R.id.tvExchangeDetial);

		InitImageView();
		initViewListener();
		InitViewPager();
	}
	
	private void InitImageView() {
		
		cursor = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();   
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);    
	    // The cursor is sized to half this width, one tab's worth: a 1080 px screen gives a 540 px
	    // cursor.
	    screenW = dm.widthPixels;
		
	    ViewGroup.LayoutParams params = cursor.getLayoutParams();  
	    params.width = screenW/2;  
	    cursor.setLayoutParams(params); 
	}

	private void initViewListener()
	{
		tvProfitDetial.setOnClickListener(new MyOnClickListener(0));
		tvExchangeDetial.setOnClickListener(new MyOnClickListener(1));
	}
	
	private void InitViewPager()
	{
		views = new ArrayList<Fragment>();
		Fragment f_1 = new ProfitDetialFragment();
		Fragment f_2 = new ExchangeDetialFragment();
		
		views.add(f_1);
		views.add(f_2);
		// The list order sets the page indices: 0 is profit and 1 is exchange, which matches the
		// indices given to the tab click listeners.
		vpMyIntegral.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), views));
		vpMyIntegral.setCurrentItem(0);
		vpMyIntegral.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	private class MyOnClickListener implements View.OnClickListener {  
		
        private int index = 0;  
        public MyOnClickListener(int i) {  
            index = i;  
        }  
        public void onClick(View v) {  
            Log.e("\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0165ID", "buttonID:" +v.getId());
            // If the page actually changes, onPageSelected also calls TabAnimation; since each
            // call first stores its target, the second call slides from that tab to itself.
            vpMyIntegral.setCurrentItem(index);  
            TabAnimation(index);
           
        }  
    };  
  
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {  
  
        public void onPageScrollStateChanged(int arg0) {  
              
        }  
  
        public void onPageScrolled(int arg0, float arg1, int arg2) {  
              
        }  
  
        public void onPageSelected(int arg0) {  
        	TabAnimation(arg0);
            currPageIndex = arg0; 
        }  
    }
    private void TabAnimation(int toTabNum) { 
        //创建一个动画，该动画主要是完成从当前tab位置到所选tab位置的动画过渡  
        translateAnimation = new TranslateAnimation(screenW/2*currPageIndex, screenW/2*toTabNum, 0, 0);  
          
        // With a 1080 px screen, moving from tab 0 to tab 1 translates x from 0 to 540, because
        // screenW/2 is computed first and then scaled by the index. Fill-after keeps the cursor
        // drawn at the end offset, since the animation does not move its layout position. The
        // slide takes 100 ms.
        AnimationSet animationSet = new AnimationSet(true);  
        animationSet.addAnimation(translateAnimation);  
        animationSet.setFillAfter(true);  
        animationSet.setDuration(100);  
        cursor.startAnimation(animationSet);  
        // Stored only after the animation starts, because the old value was needed as the start
        // offset.
        currPageIndex = toTabNum; 
    } 

	/**
	 * Serves pages straight from the list it is given, so the page count is always the list size
	 * (two here).
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter
	{
		private List<Fragment> mListViews;

		@Override
		public Fragment getItem(int arg0)
		{
			return mListViews.get(arg0);
		}

		@Override
		public int getCount()
		{
			return mListViews.size();
		}

		public MyViewPagerAdapter(FragmentManager fm, List<Fragment> mListViews)
		{
			super(fm);
			this.mListViews = mListViews;
		}

	}
}
