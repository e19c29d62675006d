package com.valrerex.fragment;

import android.support.v4.app.Fragment;

/**
 *我的夺宝-全部
 */
public class MyDrawRecordAllFragment extends Fragment {


}
