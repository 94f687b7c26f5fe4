package net.elbedor.service;

/**
 * <p>
 * <strong>MapSearchListener</strong>
 * </p>
 * 
 */
public interface MapSearchListener {

}
