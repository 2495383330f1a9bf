// Stand-in for the WeChat SDK, which no registry serves.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
