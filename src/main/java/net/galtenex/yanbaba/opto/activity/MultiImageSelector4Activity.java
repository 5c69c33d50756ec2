package net.galtenex.yanbaba.opto.activity;

/**
 * 修改验光数据时的多图选择，同 MultiImageSelector3Activity
 */
public class MultiImageSelector4Activity extends MultiImageSelector3Activity {
}
