/* Stand-in for the channel SDK (sign-in, payment, anti-addiction), which is not part of this project: see README.md. */
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
    public int platform;
}
