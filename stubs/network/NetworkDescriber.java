// Stand-in for a bundled connectivity plugin's description of a network: the names of its
// transports, or "none".
package network;

import android.net.NetworkCapabilities;

import java.util.ArrayList;

public final class NetworkDescriber {
    public static Object describe(NetworkCapabilities capabilities) {
        ArrayList<String> types = new ArrayList<>();
        String[] names = {"mobile", "wifi", "bluetooth", "ethernet", "vpn"};
        for (int transport = 0; capabilities != null && transport < names.length; transport++) {
            if (capabilities.hasTransport(transport)) {
                types.add(names[transport]);
            }
        }
        if (types.isEmpty()) {
            types.add("none");
        }
        return types;
    }
}
