package com.ellerix.yunmei.common.base;

import android.support.v4.app.Fragment;

/**
 * The base of the four tab fragments.
 */
public class BaseFragment extends Fragment {
}
