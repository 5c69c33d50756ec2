/*
 * Holds shared constants; OUTTIME is ten seconds expressed in milliseconds.
 */
package net.galtenex.yanbaba.opto.constant;

public class Constant {

    /**
     * 网络请求超时（毫秒）
     */
    public static final int OUTTIME = 10 * 1000;
}
