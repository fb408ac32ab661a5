/*
 * Holds the table of purchasable items with their prices, plus private helpers for payment order
 * numbers. One helper cuts the out_trade_no value out of a payment result string. Another either
 * builds a local 15-character number from the time and a random int or passes a server-supplied
 * number through, chosen by its boolean argument. useAlipayOrder returns false.
 */
package com.tencent.tmgp.iron;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

class ecPurchase {
  
    static final int PAY_RESULT_CANCEL = -1;
    static final int PAY_RESULT_FAILED = 1;

    /**
     * Fallback that both helpers return when no order number is parsed or built.
     */
    private static String ODER_NO = "";

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int PAY_RESULT_UNKNOW = -2;
    private static final int PAY_RESULT_SUCCESS = 0;

    /**
     * Each row is {name, price as a decimal string}, and a row's position is its item index. Two
     * rows have empty names but still carry prices.
     */
    static String[][] Iron_Items = {
        {"曼施坦元帅礼包","45"},
        {"豪威尔上将礼包","45"},
        {"朱克元帅包","45"},

        {"胜利奖章","12"},
        {"英雄奖章","30"},
        {"荣誉奖章","25"},
        {"国家奖章","25"},
        {"杰出作战奖章","30"},

        {"勋章包1","12"},
        {"勋章包2","60"},
        {"","60"},
        {"","60"},

        {"战地补给包","45"},
        {"特惠勋章包","328"},
        {"军备补给包","25"},
        {"勋章包3","128"},

        {"步兵元帅礼包","30"},
        {"装甲元帅礼包","45"},
        {"火炮元帅礼包","40"},
        {"海军元帅礼包","30"},

        {"步兵将军礼包","12"},
        {"装甲将军礼包","12"},
        {"火炮将军礼包","12"},
        {"海军将军礼包","12"},

        {"步兵晋级包1","25"},
        {"步兵晋级包2","50"},
        {"步兵晋级包3","108"},

        {"火炮晋级包1","18"},
        {"火炮晋级包2","40"},
        {"火炮晋级包3","78"},

        {"装甲晋级包1","25"},
        {"装甲晋级包2","50"},
        {"装甲晋级包3","108"},

        {"将领晋升包1","25"},
        {"将领晋升包2","50"},
        {"将领晋升包3","108"},

        {"将领特惠包1","40"},
        {"将领特惠包2","40"},
        {"将领特惠包3","40"},
        {"将领特惠包4","40"},
        {"将领特惠包5","40"}
    };

    private static String getOderNoFromResult(String srcStr)
    {
        String resStr = ODER_NO;
        try{  
            // 15 is the length of the marker &out_trade_no=" so start points just past the opening
            // quote. For example, ...&out_trade_no="A1B2"&subject=... yields A1B2. If end comes
            // before start, substring throws and the catch leaves the fallback value.
            int start = srcStr.indexOf("&out_trade_no=\"") + 15;
            int end = srcStr.lastIndexOf("\"&subject=");
            resStr = srcStr.substring(start, end);
        }catch(Exception e){  
            e.printStackTrace();
        } 
        return resStr;
    }
    
    private static String getOutTradeNo(boolean isAlipayOder, String serverOder)
    {
        String Result = ODER_NO;

        if(isAlipayOder) {
            // Starts with the 10-character MMddHHmmss timestamp and appends a random int, which
            // may be negative. It keeps the first 15 characters, so, for example, "0315142530" +
            // "-123456789" becomes "0315142530-1234".
            SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.CHINESE);
            Date date = new Date();
            String key = format.format(date);
            Random r = new Random();
            key = key + r.nextInt();
            key = key.substring(0, 15);
            Result = key;
        }else{
            Result = serverOder;
        }

        return Result;
    }

    private static boolean useAlipayOrder()
    {
        return false;
    }
}
