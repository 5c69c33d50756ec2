/*
 * Encodes text with ZXing's QRCodeWriter into a 300 x 300 black-and-white bitmap and sets it on an
 * ImageView, working on the calling thread. An encoding failure is printed and leaves the
 * ImageView unchanged.
 */
package net.galtenex.yanbaba.opto.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class CreateQRImageTest {

    private static final int QR_WIDTH = 300;
    private static final int QR_HEIGHT = 300;

    /**
     * 把 content 编码成二维码显示在 target 上；content 为空时不显示
     */
    public static void createQRImage(String content, ImageView target) {
        if (content == null || content.length() == 0) {
            return;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // Has ZXing encode the content as UTF-8, so Chinese text is kept.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    // Fills rows in order: the module at (x, y) goes to index y * 300 + x, opaque
                    // black if set and opaque white otherwise.
                    pixels[y * QR_WIDTH + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            target.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
