// Stand-in for a bundled library's location listener: keeps the last location delivered.
package location;

import android.location.Location;
import android.location.LocationListener;

public final class LastLocationListener implements LocationListener {
    public Location last;

    @Override
    public void onLocationChanged(Location location) {
        last = location;
    }
}
