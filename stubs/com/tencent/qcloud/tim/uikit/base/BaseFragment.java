// Stand-in for TUIKit (com.tencent.imsdk:tuikit, not served): the kit's base fragment.
package com.tencent.qcloud.tim.uikit.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public BaseFragment() {
    }
}
