/*
 * Supplies a search filter screen that only inflates its layout; it reads no parameters, finds no
 * views and attaches no listeners, so its setup hooks are empty.
 */
package com.melreria.it.view.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.melreria.it.view.base.BaseFragment;
import com.solvano.travel.R;

/**
 * 搜索筛选界面的fragment
 */
public class ScreeningFragment extends BaseFragment{
    private View view;

    @Override
    public View setView() {
        view = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_screening,null);
        return view;
    }

    @Override
    public void initParam() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initAction() {

    }
}
