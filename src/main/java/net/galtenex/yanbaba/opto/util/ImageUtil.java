/*
 * Writes a Bitmap as a PNG into the image folder on external storage, creating the folder when it
 * is absent. Failures are reported only by printing the stack trace.
 */
package net.galtenex.yanbaba.opto.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {

    /**
     * 把图片以 PNG 格式保存到 FileUtil.getSDRoot() + "/image/" + fileName，已有的同名文件被覆盖
     */
    public static void SavePicInLocal(Bitmap bitmap, String fileName) {
        File dir = new File(FileUtil.getSDRoot() + "/image/");
        if (!dir.exists()) {
            // The mkdirs result is not checked; if it fails, opening the stream throws, and that
            // exception is caught below.
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally even when compressing or flushing throws; out stays
            // null only when the file could not be opened.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
