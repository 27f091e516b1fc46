// Stand-in for the Tencent WeChat SDK: the common type of a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, unlike the WeChat SDK class, which also carries a transaction id and a request type.
 */
public abstract class BaseReq {
}
