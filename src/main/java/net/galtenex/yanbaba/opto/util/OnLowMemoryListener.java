/*
 * Single-method callback through which an implementer is told that memory is low.
 */
package net.galtenex.yanbaba.opto.util;

/**
 * 当内存过低时的回调函数
 */
public interface OnLowMemoryListener {
    public void onLowMemoryReceived();
}
