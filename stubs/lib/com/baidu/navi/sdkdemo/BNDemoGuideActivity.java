// Stand-in for the Baidu navigation SDK's guide screen (not served by any registry): it shows the
// navigation's start (extra "routePlanNode") and end, and guides nowhere.
package com.baidu.navi.sdkdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;

import java.util.List;

public class BNDemoGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        BNRoutePlanNode node = null;
        if (getIntent().getExtras() != null) {
            node = (BNRoutePlanNode) getIntent().getExtras().getSerializable("routePlanNode");
        }
        List<BNRoutePlanNode> route = BaiduNaviManager.getInstance().getRoute();
        BNRoutePlanNode end = route == null ? null : route.get(route.size() - 1);
        text.setText("导航\n起点：" + describe(node) + "\n终点：" + describe(end));
        setContentView(text);
    }

    private static String describe(BNRoutePlanNode node) {
        return node == null ? "" : node.getName() + " (" + node.getLatitude() + ", " + node.getLongitude() + ")";
    }
}
