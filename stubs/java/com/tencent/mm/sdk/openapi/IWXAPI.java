// Stand-in for the old WeChat SDK's API handle (com.tencent.mm.sdk.openapi): the app registers its
// WeChat app id through it.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
