// Stand-in for the Tencent WeChat SDK: the common type of WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, unlike the WeChat SDK class, which carries an error code and a transaction id.
 */
public abstract class BaseResp {
}
