package com.valrerex.fragment;

import android.support.v4.app.Fragment;

/**
 *我的夺宝-进行中
 */
public class MyDrawRecordingFragment extends Fragment {

}
