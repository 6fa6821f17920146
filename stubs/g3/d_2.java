// Stand-in for a bundled media library's timed-entries interface that ChannelPluginList implements.
package g3;

import java.util.List;

public interface d_2 {
    int a(long timeUs);

    long d(int index);

    List e(long timeUs);

    int f();
}
