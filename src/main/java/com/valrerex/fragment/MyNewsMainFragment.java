/*
 * Shows two pages as an activity: a ViewPager holding GongGaoFragment and XiaoXiFragment sits
 * below two tab rows, and an underline bar slides under the selected tab. onCreate reads the start
 * page from the "item" extra, sizes the bar, wires the tab rows and then builds the pager. Tapping
 * a tab row only moves the pager. MyOnPageChangeListener is the one place that recolors the two
 * tab labels and animates the bar, and it remembers the last page in currIndex.
 */
package com.valrerex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.adapter.NewsMainFragmentAdapter;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class MyNewsMainFragment extends FragmentActivity implements View.OnClickListener {
  private TextView gonggao;
  private TextView xiaoxi;
  private LinearLayout t1, t2, cursor;
  private TextView Title;
  private List<LinearLayout> listViews;
  private ViewPager mPager; // 页卡内容
  /**
   * Works out to 0 here, because bmpW equals screenW / nTabCnt. It only feeds the arg0 == 3 branch
   * of onPageSelected.
   */
  private float offset = 0;
  /**
   * onPageSelected reads this to get the slide's start and distance, then overwrites it with the
   * new page.
   */
  private int currIndex = 0; // 当前页卡编号
  private LinearLayout btnBack;
  private int m_screenW;
  private int bmpW;
  private int item=0;
  
  /**
   * Number of tabs. The bar width and each slide step are the screen width divided by this.
   */
  private final static int nTabCnt = 2;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.new_main_fragment);
    // Start page. It is 0 when the extra is absent, as when PersonalCenterFragment opens this
    // screen.
    item=getIntent().getIntExtra("item", 0);
    // Order matters: InitImageView and InitView must run before InitViewPager, because selecting
    // the start page reaches onPageSelected, which uses m_screenW, cursor and both label views.
    InitImageView();
    InitView();
    InitViewPager();
  }

  private void InitView() {
    gonggao = (TextView) findViewById(R.id.gonggao);
    xiaoxi = (TextView) findViewById(R.id.xiaoxi);
    Title=(TextView) findViewById(R.id.title);
    Title.setText("公告消息");
    btnBack=(LinearLayout) findViewById(R.id.btnBack);
    btnBack.setOnClickListener(this);
    t1 = (LinearLayout) findViewById(R.id.gonggaolay);
    t2 = (LinearLayout) findViewById(R.id.xiaoxilay);
    listViews = new ArrayList<LinearLayout>();
    listViews.add(t1);
    listViews.add(t2);
    // Taps only change the pager page; the label colors and the bar follow from onPageSelected.
    t1.setOnClickListener(new MyOnClickListener(0));
    t2.setOnClickListener(new MyOnClickListener(1));
    

  }

  public class MyOnClickListener implements View.OnClickListener {
    private int index = 0;

    public MyOnClickListener(int position) {
      index = position;
    }

    @Override
    public void onClick(View v) {
      mPager.setCurrentItem(index);

    }

  }

  private void InitViewPager() {
    mPager = (ViewPager) findViewById(R.id.viewpager);
    ArrayList<Fragment> fragmentArray = new ArrayList<Fragment>();
    fragmentArray.add(new GongGaoFragment());
    fragmentArray.add(new XiaoXiFragment());
    mPager.setAdapter(new NewsMainFragmentAdapter(getSupportFragmentManager(), fragmentArray));
    // The listener is attached first, so the start page reaches onPageSelected and the labels and
    // cursor mark it.
    mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    mPager.setCurrentItem(item);
  }

  private void InitImageView() {
    cursor = (LinearLayout) findViewById(R.id.active_bar);
    DisplayMetrics dm = new DisplayMetrics();
    this.getWindowManager().getDefaultDisplay().getMetrics(dm);
    int screenW = dm.widthPixels;
    bmpW = screenW / nTabCnt;
    LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // This height is in raw pixels, so the bar's thickness changes with screen density.
    ll_params.height = 8;
    // The bar is one tab wide, for example 540 px on a 1080 px wide screen.
    ll_params.width = dm.widthPixels / nTabCnt;
    cursor.setLayoutParams(ll_params);
    m_screenW = screenW;
    offset = (screenW / nTabCnt - bmpW) / 2.0F;
  }

  /**
   * 页卡切换监听
   */
  public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
      float nStart = 0;
      // The math is done in int before the float store. On a 1080 px screen, going from page 0 to
      // 1 gives nStart 0 and nDelta 540, so the bar slides from 0 to 540. Going from 1 to 0 gives
      // nStart 540 and nDelta -540, so it slides back to 0.
      float nDelta = (arg0 - currIndex) * m_screenW / nTabCnt;
      if (0 < currIndex) {
        nStart = currIndex * m_screenW / nTabCnt;
      }

      if (3 == arg0) {
        nDelta += 2 * offset;
      }
      // Page 0 highlights the first label; every other index highlights the second.
      if(arg0==0){
        gonggao.setTextColor(getResources().getColor(R.color.push_dreep));          
        xiaoxi.setTextColor(getResources().getColor(R.color.black));          
      }else{
        xiaoxi.setTextColor(getResources().getColor(R.color.push_dreep)); 
        gonggao.setTextColor(getResources().getColor(R.color.black)); 
      }
      Animation animation = new TranslateAnimation(nStart, nStart + nDelta, 0, 0);
      currIndex = arg0;
      // TranslateAnimation moves only the drawing, not the layout, so fill-after keeps the bar
      // under the new tab. The next slide then starts from nStart, which matches that resting
      // spot.
      animation.setFillAfter(true);
      animation.setDuration(300);
      cursor.startAnimation(animation);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnBack:
        // The back row closes this screen.
        finish();
        break;

      default:
        break;
    }
  }

}
