package net.galtenex.yanbaba.opto.util;

import android.os.Environment;

/**
 * 文件路径工具，图片都存放在 getSDRoot() + "/image/" 下
 */
public class FileUtil {

    /**
     * @return 外部存储（SD卡）根目录的路径
     */
    public static String getSDRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
