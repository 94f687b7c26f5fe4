/*
 * Holds a map from integer keys to Views; the HashMap keeps no order.
 */
package net.elbedor.layer;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ViewOverLayer {
	public Map<Integer, View> mViewChild;
	
	public ViewOverLayer(){
		mViewChild = new HashMap<Integer, View>();
		
	}

}
