/*
 * Hosts six district tabs in a TabHost and swaps the matching list fragment into
 * R.id.realtabcontent whenever the selected tab changes. onCreate sets a custom title, prepares
 * the TabHost, installs the tab-change listener and only then adds the tabs, so every selection,
 * by tap or by swipe, goes through that one listener. Touches on the TabHost, on the activity and
 * those passed in through touch() all feed one GestureDetector. Its onFling callback turns a
 * horizontal swipe into doResult, which moves the current tab one step within indices 0 to 5.
 */
package com.torvaren.fscx.cxdt;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

public class CxdtTabMain extends BaseActivity implements CcqFragment.touchFra, GestureDetector.OnGestureListener {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and the custom title layout can
        // only be set with setFeatureInt after the content view exists, so these three calls must
        // keep this order.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
        setContentView(R.layout.cxdt_tabhost_main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        
        // The detector is built before any touch listener is installed, so none of the three touch
        // paths can reach a null gestureDetector.
        gestureDetector = new GestureDetector(this, this);  
        
        tHost = ((TabHost) findViewById(android.R.id.tabhost));
        tHost.setOnTouchListener(new View.OnTouchListener(){
 			@Override
 			public boolean onTouch(View v, MotionEvent event) {
 			    // Returning the detector's answer tells the TabHost whether the touch was
 			    // consumed; because onDown returns true, the detector keeps following the gesture
 			    // and can report a fling.
 			    return gestureDetector.onTouchEvent(event);
 			}}); 
        // setup() is needed before adding tabs to a TabHost that was looked up with findViewById.
        tHost.setup();
        
        TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {  
            
            @Override  
            public void onTabChanged(String tabId) {  
                // Fragments are found again by the tags given in ft.add below, so a fragment that
                // was added once is reattached rather than added a second time.
                FragmentManager fm = getSupportFragmentManager();  
                SzsdlFragment szsdlFragment = (SzsdlFragment) fm.findFragmentByTag("szsdl");  
                CcqFragment ccqFragment = (CcqFragment) fm.findFragmentByTag("ccq");  
                SsqFragment ssqFragment = (SsqFragment) fm.findFragmentByTag("ssq");  
                NhqFragment nhqFragment = (NhqFragment) fm.findFragmentByTag("nhq"); 
                SdqFragment sdqFragment = (SdqFragment) fm.findFragmentByTag("sdq"); 
                GmqFragment gmqFragment = (GmqFragment) fm.findFragmentByTag("gmq"); 
                FragmentTransaction ft = fm.beginTransaction(); // 全部ditach，然后哪个tab打开了，attach那个  
                // Detaching a fragment destroys its view while keeping the instance; reattaching
                // rebuilds the view, so a district fragment runs onCreateView, and with it its
                // fetch, each time its tab is shown again.
                if (szsdlFragment != null){
                	ft.detach(szsdlFragment);
                } 
                if (ccqFragment != null){
                	ft.detach(ccqFragment);  
                } 
                if (ssqFragment != null){
                	ft.detach(ssqFragment);  
                } 
                if (nhqFragment != null){
                	ft.detach(nhqFragment);     
                } 
                if (sdqFragment != null){
                	ft.detach(sdqFragment);     
                } 
                if (gmqFragment != null){
                	ft.detach(gmqFragment);     
                } 
   
            
                
                // The tab ids are compared ignoring case, and any id that is not one of the first
                // five falls through to the gmq branch.
                if (tabId.equalsIgnoreCase("szsdl")) {  
                    if (szsdlFragment == null)  
                        ft.add(R.id.realtabcontent, new SzsdlFragment(), "szsdl");  
                    else  
                        ft.attach(szsdlFragment);  
                } else if (tabId.equalsIgnoreCase("ccq")) {  
                    if (ccqFragment == null)  
                        ft.add(R.id.realtabcontent, new CcqFragment(), "ccq");  
                    else  
                        ft.attach(ccqFragment);  
                } else if (tabId.equalsIgnoreCase("ssq")) {  
                    if (ssqFragment == null)  
                        ft.add(R.id.realtabcontent, new SsqFragment(), "ssq");  
                    else  
                        ft.attach(ssqFragment);  
                }else if (tabId.equalsIgnoreCase("nhq")) {  
                    if (nhqFragment == null)  
                        ft.add(R.id.realtabcontent, new NhqFragment(), "nhq");  
                    else  
                        ft.attach(nhqFragment);  
                }else if (tabId.equalsIgnoreCase("sdq")) {  
                    if (sdqFragment == null)  
                        ft.add(R.id.realtabcontent, new SdqFragment(), "sdq");  
                    else  
                        ft.attach(sdqFragment);  
                }else{
                	if (gmqFragment == null)  
                        ft.add(R.id.realtabcontent, new GmqFragment(), "gmq");  
                    else  
                        ft.attach(gmqFragment);  
                }
                               
                // commit schedules the detach and attach steps to run together on the main thread,
                // so only the selected fragment's view stays in the container.
                ft.commit();  
            }  
        };
        
        // The listener is registered before any tab exists, so when the first addTab makes tab 0
        // current the listener fires and loads the szsdl fragment.
        tHost.setOnTabChangedListener(tabChangeListener);
        
        // 定义第一个tab，使用TabSpec给该tab取名szsdl  
        TabHost.TabSpec tSpecSzsdl = tHost.newTabSpec("szsdl");  
        tSpecSzsdl.setIndicator("市直属道路");  
        tSpecSzsdl.setContent(new CxdtTabContent(getBaseContext()));  
  
        // The order of the addTab calls fixes the tab indices that doResult steps through: szsdl
        // is 0 and gmq is 5.
        tHost.addTab(tSpecSzsdl);  
  
        // 定义第二个tab  
        TabHost.TabSpec tSpecCcq = tHost.newTabSpec("ccq");  
        tSpecCcq.setIndicator("禅城区");  
        tSpecCcq.setContent(new CxdtTabContent(getBaseContext()));  
        tHost.addTab(tSpecCcq);  
  
        // 定义第三个tab  
        TabHost.TabSpec tSpecSsq = tHost.newTabSpec("ssq");  
        tSpecSsq.setIndicator("三水区");  
        tSpecSsq.setContent(new CxdtTabContent(getBaseContext()));  
  
        tHost.addTab(tSpecSsq);  
        
        // 定义第四个tab  
        TabHost.TabSpec tSpecNhq = tHost.newTabSpec("nhq");  
        tSpecNhq.setIndicator("南海区");  
        tSpecNhq.setContent(new CxdtTabContent(getBaseContext()));  
  
        tHost.addTab(tSpecNhq);  

         // 定义第五个tab  
        TabHost.TabSpec tSpecSdq = tHost.newTabSpec("sdq");  
        tSpecSdq.setIndicator("顺德区");  
        tSpecSdq.setContent(new CxdtTabContent(getBaseContext()));  
  
        tHost.addTab(tSpecSdq);  
        
         // 定义第六个tab  
        TabHost.TabSpec tSpecGmq = tHost.newTabSpec("gmq");  
        tSpecGmq.setIndicator("高明区");  
        tSpecGmq.setContent(new CxdtTabContent(getBaseContext()));  
  
        tHost.addTab(tSpecGmq);  
        
	}

	/**
	 * Shared by the TabHost touch listener, onTouchEvent and touch(), so a swipe is recognised
	 * whichever of these paths delivers it.
	 */
	private GestureDetector gestureDetector;

	TabHost tHost;  
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {  
	      // Receives touches that no child view consumed and passes them to the same detector.
	      return gestureDetector.onTouchEvent(event);  
	}

	/**
	 * These two values only select a case in doResult.
	 */
	final int RIGHT = 0;    //右移
	final int LEFT = 1;    //左移
    
	 /**
	  * Moves one tab at a time and stops at the ends instead of wrapping. Example: on tab 2, RIGHT
	  * selects tab 1 and LEFT selects tab 3.
	  */
	 public void doResult(int action) {  
		 
		 switch (action) {     
		 case RIGHT:  
		        Log.i("onPageScrolled", ":往右：当前为"+action);

				// On tab 0 a RIGHT swipe changes nothing.
				if (tHost.getCurrentTab() != 0){
					tHost.setCurrentTab(tHost.getCurrentTab() - 1);
				}
				break;
		 case LEFT:  
		        Log.i("onPageScrolled", ":往左：当前为"+action);
		        // 5 is the index of the last of the six tabs, so a LEFT swipe on tab 5 leaves it
		        // selected.
		        if (tHost.getCurrentTab() < 5){
		        	tHost.setCurrentTab(tHost.getCurrentTab() + 1);
		        }		         
		             
		        break;     
		        }     
	}

	@Override
	public boolean touch(MotionEvent event) {
		// Satisfies CcqFragment.touchFra by feeding the event to the same detector, so events
		// arriving here can also switch tabs.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on the down event is what lets the detector go on to report onFling.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		// Only the horizontal movement decides the direction. Example: a fling from x = 300 to x =
		// 100 gives x = -200, so LEFT moves to the next tab; a purely vertical fling with x = 0
		// changes nothing.
		float x = e2.getX() - e1.getX();  
	    float y = e2.getY() - e1.getY();  
	  
	    if (x > 0){  
	         doResult(RIGHT);  
	    } else if (x < 0){  
	         doResult(LEFT);  
	    }
	    return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Returning false here and in onSingleTapUp leaves scrolls and taps to the views
		// underneath.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
