/* Stand-in for the channel SDK (sign-in, payment, anti-addiction), which is not part of this project: see README.md. */
package com.tencent.ysdk.module.antiaddiction.model;

/** An anti-addiction instruction: type 1 or 2 a message, type 3 a web page; modal 1 ends the game. */
public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    public int type;
    public int modal;
    public String title = "";
    public String content = "";
    public String url = "";
}
