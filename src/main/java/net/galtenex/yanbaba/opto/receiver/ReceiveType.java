/*
 * Holds string codes as public static fields: digit codes "0" to "5" and word codes such as
 * "deleteuser", each labelled in its comment with the message kind it stands for.
 */
package net.galtenex.yanbaba.opto.receiver;

public class ReceiveType {
    public static String ORDER = "0";//新订单提示
    public static String DELETEORDER = "1";//删除订单
    public static String UPDATEDATAPHONE = "2";//更新联系方式
    public static String UPDATEDATAICON = "3";//更新头像和姓名
    public static String READSTATE = "4";//更新已读状态
    public static String NOTIFICATION = "5";//消息


    public static String UPDATAOPTO = "updataopto";//账号信息更新
    public static String DELETEUSER = "deleteuser";//删除用户
    public static String APPROVENAME = "approvename";//认证通过，更改姓名
}
