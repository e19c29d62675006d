package com.valrerex.fragment;

import android.support.v4.app.Fragment;

/**
 *我的夺宝-我的中奖
 */
public class MyDrawRecordedFragment extends Fragment {



}
