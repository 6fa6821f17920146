// Stand-in for the bundled WeChat plugin's API holder: api is the registered IWXAPI, or null.
package wechat;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class WeChatApi {
    public static IWXAPI api;
}
