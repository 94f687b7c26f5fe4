/*
 * Shows a filter screen with four radio buttons, each of which records a choice and closes a side
 * menu. Checking a button while the static menu of MemberFragmentActivity2 is open stores that
 * button's index, 0 to 3, under the preference key menuItem. It then switches that menu back to
 * its content view. Views are found in initView, so it must run before initAction.
 */
package com.melreria.it.view.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.base.BaseFragment;
import com.melreria.it.view.base.MemberFragmentActivity2;
import com.solvano.travel.R;

/**
 * 搜索筛选界面的fragment
 */
public class ScreeningFragmentPay extends BaseFragment {
    private View view;
    /**
     * Radio options mapped to stored indexes 0, 1, 2 and 3 in declaration order.
     */
    private RadioButton all,am,pm,night;
    @Override
    public View setView() {
        view = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_screening2,null);
        return view;
    }

    @Override
    public void initParam() {

    }

    @Override
    public void initView() {
        all = (RadioButton) view.findViewById(R.id.all);
        am = (RadioButton) view.findViewById(R.id.am);
        pm = (RadioButton) view.findViewById(R.id.pm);
        night = (RadioButton) view.findViewById(R.id.night);
    }

    @Override
    public void initAction() {
        // Both conditions are needed: the listener also fires when a button is unchecked, and a
        // check made while the menu is closed stores nothing.
        all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked&&MemberFragmentActivity2.menu.isMenuShowing()){
                    SharePreferUtil.putInt(getActivity(),"menuItem", 0);
                    MemberFragmentActivity2.menu.showContent();
                }
            }
        });
        am.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked&&MemberFragmentActivity2.menu.isMenuShowing()){
                    // For example, checking am while the menu is open writes 1 under menuItem, and
                    // the write comes before showContent.
                    SharePreferUtil.putInt(getActivity(),"menuItem",1);
                    MemberFragmentActivity2.menu.showContent();
                }
            }
        });
        pm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked&&MemberFragmentActivity2.menu.isMenuShowing()){
                    // Checking pm stores 2 under the same key and closes the menu the same way.
                    SharePreferUtil.putInt(getActivity(),"menuItem", 2);
                    MemberFragmentActivity2.menu.showContent();
                }
            }
        });
        night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked&&MemberFragmentActivity2.menu.isMenuShowing()){
                    // Checking night stores 3, the last index, under the same open-menu condition.
                    SharePreferUtil.putInt(getActivity(),"menuItem",3);
                    MemberFragmentActivity2.menu.showContent();
                }
            }
        });

    }
}
