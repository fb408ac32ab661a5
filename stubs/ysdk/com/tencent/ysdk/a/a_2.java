/* Stand-in for the channel SDK (sign-in, payment, anti-addiction), which is not part of this project: see README.md. */
package com.tencent.ysdk.a;

public class a_2 {

    public static boolean ckIsEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
