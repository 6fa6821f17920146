// Stand-in for the bundled WeChat plugin's API holder: a is the registered IWXAPI, or null.
package x4;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class b_2 {
    public static IWXAPI a;
}
