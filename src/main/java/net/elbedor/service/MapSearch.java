/*
 * Abstract base that holds one listener, registered by subclasses through setMapSearchListener.
 */
package net.elbedor.service;

/**
 * <p>
 * <strong>MapSearch</strong>
 * </p>
 * 
 */
public abstract class MapSearch {
	protected MapSearchListener msListener;
	
	public abstract void setMapSearchListener(MapSearchListener msListener);
}
