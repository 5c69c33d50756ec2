/*
 * Kinds of characters the grid password box can hold, chosen through PasswordView.setPasswordType.
 */
package net.galtenex.yanbaba.opto.gridpasswordview;

/**
 * 密码框中字符的类型
 */
public enum PasswordType {
    NUMBER,
    TEXT,
    TEXTVISIBLE,
    TEXTWEB
}
