/*
 * Fragment whose static newInstance stores an integer flag in its arguments bundle, which onAttach
 * copies back into a field.
 */
package com.example.module.trainclass.activity;

import android.content.Context;
import android.os.Bundle;

import com.example.module.common.base.BaseFragment;

public class SignListFragment extends BaseFragment {

    private int flag;

    @Override
    public void loadDatas() {

    }

    public static SignListFragment newInstance( int flag) {
        Bundle args = new Bundle();
        args.putInt("flag",flag );
        SignListFragment fragment = new SignListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Relies on newInstance having set the arguments; for a fragment built any other way,
        // getArguments() returns null.
        flag = getArguments().getInt("flag");
    }

    @Override
    public void initViews() {

    }

}
