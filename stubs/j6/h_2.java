// Stand-in for a bundled library's location listener: keeps the last location delivered.
package j6;

import android.location.Location;
import android.location.LocationListener;

public final class h_2 implements LocationListener {
    public Location last;

    @Override
    public void onLocationChanged(Location location) {
        last = location;
    }
}
