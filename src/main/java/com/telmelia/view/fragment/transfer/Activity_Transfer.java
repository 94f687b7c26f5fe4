/*
 * Hosts the transfer plan fragments and steps back through them on the back key. onCreate adds a
 * TransferPlanList built from the start and destination extras and sets
 * MyFragmentManager.Transfer_on to 1. On the back key that shared value either closes the activity
 * (1) or hides the detailed plan and shows the list again (2).
 */
package com.telmelia.view.fragment.transfer;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.telmelia.util.ExitAppUtils;
import com.telmelia.util.MyFragmentManager;
import com.solvano.travel.R;

public class Activity_Transfer extends FragmentActivity{
	public static TransferPlanList transferPlanList;
	private FragmentTransaction ftt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before setContentView, because window features must be requested before content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer);
		ExitAppUtils.getInstance().addActivity(this);
		ftt = getSupportFragmentManager().beginTransaction();
		transferPlanList = new TransferPlanList(getIntent().getExtras().getString("起始地"), getIntent().getExtras().getString("目的地"));
		ftt.add(R.id.activity_transfer, transferPlanList);
		MyFragmentManager.Transfer_on = 1;
		ftt.commit();
	}

	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().delActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {  
        if (keyCode == KeyEvent.KEYCODE_BACK)  
        {  
            switch (MyFragmentManager.Transfer_on) {
			case 1:
				finish();
				MyFragmentManager.Transfer_on = 0;
				break;
			case 2:
				MyFragmentManager.Transfer_on = 1;
				ftt = getSupportFragmentManager().beginTransaction();
				ftt.hide(TransferPlanList.transferPlanDetailed);
				ftt.show(transferPlanList);
				ftt.commit();
				break;
			}
                    // The back key is consumed for every Transfer_on value, and any value other
                    // than 1 or 2 does nothing.
                    return true;  
        }else{
        	return super.onKeyUp(keyCode, event);  
        }
    }  
}
