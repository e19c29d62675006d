/*
 * Declares an empty support-library Fragment with no view or behavior of its own.
 */
package com.valrerex.fragment;

import android.support.v4.app.Fragment;

public class OtherPeopleRewardRecordFragment extends Fragment {

}
