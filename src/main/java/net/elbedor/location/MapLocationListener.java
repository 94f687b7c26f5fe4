/*
 * Callback interface through which a caller is handed a new Android Location.
 */
package net.elbedor.location;

import android.location.Location;

public interface MapLocationListener {

    public void onLocationChanged(Location location);
}
