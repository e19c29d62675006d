/*
 * Empty support-library Fragment with no view, fields or behavior of its own.
 */
package com.valrerex.fragment;

import android.support.v4.app.Fragment;

public class ExchangeDetialFragment extends Fragment {
}
