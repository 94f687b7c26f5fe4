/*
 * Shows the static lease process layout and adds nothing beyond BaseActivity.
 */
package com.torvaren.fscx.bike;

import android.os.Bundle;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

public class LeaseProcessActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.puclic_bicycle_lease_progess_layout);
    }
}
