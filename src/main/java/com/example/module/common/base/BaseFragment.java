/*
 * Calls the subclass's two setup hooks from onActivityCreated, after the fragment's view exists.
 */
package com.example.module.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 各标签页的基类：视图创建后先 initViews 再 loadDatas，都在 onResume 之前
 */
public abstract class BaseFragment extends Fragment {

    public abstract void initViews();

    public abstract void loadDatas();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound first so that loadDatas can fill them; both hooks run again whenever
        // onActivityCreated does.
        initViews();
        loadDatas();
    }

    public Activity getHoldingActivity() {
        return getActivity();
    }
}
