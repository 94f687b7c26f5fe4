/*
 * Shows an about screen with the app icon, the app name and the version name read from the package
 * manager, and tapping the back image closes the activity. onCreate sets the layout before
 * initView looks the views up, because findViewById only finds views once the layout is inflated.
 */
package com.telmelia.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.travel.R;

public class AboutActivity extends Activity implements View.OnClickListener 
{

    // 返回键
    private ImageView iv_title_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private ImageView iv_app_icon;
    private TextView tv_app_name;
    private TextView tv_version;
   

    /**
     * 初始化界面
     */
    private void initView() 
    {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);
        
        //应用图标
        iv_app_icon = (ImageView) findViewById(R.id.iv_app_icon);
        iv_app_icon.setBackgroundResource(R.drawable.app_logo);
        //应用名
        tv_app_name = (TextView) findViewById(R.id.tv_app_name);
        tv_app_name.setText(R.string.app_name);
        //版本
        tv_version = (TextView) findViewById(R.id.tv_version);
        // The text comes from getAppVersion, which returns an empty string instead of throwing
        // when the package lookup fails.
        tv_version.setText(getAppVersion());
      
    }

    @Override
    public void onClick(View v) 
    {
        switch (v.getId())
        {
        // initView registers only the back image with this listener, so any other id falls through
        // to default.
        case R.id.iv_title_back:
            finish();
            break;
      
        default:
            break;
        }
    }
    /**
     * 获取应用版本名
     * @return 版本名，获取失败时为空字符串
     */
    private String getAppVersion() {
        // This empty default is what the caller gets when the lookup throws, since the exception
        // is swallowed below.
        String result = "";
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo packInfo = pm.getPackageInfo(this.getPackageName(), 0);
            result = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

}
