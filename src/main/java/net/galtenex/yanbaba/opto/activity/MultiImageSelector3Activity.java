/*
 * The same picker with a limit of six images; only maxCount changes.
 */
package net.galtenex.yanbaba.opto.activity;

/**
 * 验光数据图片的多图选择，最多6张，其余同 MultiImageSelector2Activity
 */
public class MultiImageSelector3Activity extends MultiImageSelector2Activity {

    @Override
    protected int maxCount() {
        return 6;
    }
}
