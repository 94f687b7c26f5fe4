/*
 * Shows one TSale passed in as a serializable intent extra: its title, formatted creation date and
 * content text. The appointment button row of the yhxx_sel layout is always hidden. When no extra
 * is given, the views keep their layout text.
 */
package com.zk.carRepair;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.fscx.carRepair.pojo.TSale;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;

/**
 * 评论详情页面
 * 
 */
public class EnterprisePlxxSelActivety extends BaseActivity {

    /** 前一个页面传递过来的序列化key */
    public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
    /**
     * Title, date and content views of yhxx_sel, filled by setTextView.
     */
    private TextView thxx_sel_title_text;
    private TextView thxx_sel_time_text;
    private TextView thxx_sel_count_text;
    public TSale info;
    private Context context;
    private LinearLayout btnLayout;

    private ProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhxx_sel);
        context = this;
        thxx_sel_title_text = (TextView) findViewById(R.id.thxx_sel_title);
        thxx_sel_time_text = (TextView) findViewById(R.id.thxx_sel_time);
        thxx_sel_count_text = (TextView) findViewById(R.id.thxx_sel_count);

        // Null when the starter put no TSale under SER_KEY; setTextView is then skipped.
        info = (TSale) getIntent().getSerializableExtra(SER_KEY);
        WebView view = (WebView) findViewById(R.id.news_detail_content);
        if (info != null) {
            setTextView(info);
        }
        btnLayout = (LinearLayout) findViewById(R.id.appointment_btn_layout);
        // Hidden whether or not an item arrived.
        btnLayout.setVisibility(View.GONE);
    }

    // 设置详情内容
    public void setTextView(TSale info) {
        // 时间格式化
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // The date is shown as year, month and day in the form yyyy年MM月dd日, with no time.
        String publishDate = sdf.format(AndroidUtil.convertDate(info.getCreateTime()));
        thxx_sel_title_text.setText(info.getSaleTitle());
        thxx_sel_time_text.setText(publishDate);

        // 正文内容
        thxx_sel_count_text.setText(info.getSaleContent());
    }
}
