package com.melreria.it.view.base;

/**
 * 会员界面的基类：onCreate 中依次 setView（设置布局）、取得标题栏的标题、右侧按钮和返回按钮，再 initParam、initView、initAction
 * （顺序与标题栏由 MemberFragmentActivity 给出）
 */
public abstract class MemberBaseActivity extends MemberFragmentActivity {
}
