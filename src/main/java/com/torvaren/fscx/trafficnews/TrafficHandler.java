/*
 * Subclass of Android's Handler that adds no behaviour of its own.
 */
package com.torvaren.fscx.trafficnews;

import android.os.Handler;

public class TrafficHandler extends Handler{
	
}
