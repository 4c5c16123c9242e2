/*
 * Renders text into QR code bitmaps with ZXing. Each method builds a hint table and encodes the
 * content into a BitMatrix. It maps set modules to a foreground color and clear ones to a
 * background color in a row-major int array, then copies that array into an ARGB_8888 Bitmap.
 * Variants lay one, two, three or four codes side by side with gap columns filled with the
 * background color, or write a single code with an optional centered logo to a JPEG file. Every
 * full createQRCodeBitmap variant reads the shared static flag below. When encoding fails with the
 * flag set, it clears the flag, calls itself once more and then sets the flag back to true.
 */
package link.libcore.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtil {
    private static final String ENCODE = "GBK";
    private static final String ERROR_CORRECTION = "L";
    private static final String QR_VERSION = "6";
    /**
     * Public static switch shared by all createQRCodeBitmap variants and every caller. When true,
     * each encode adds a fixed QR_VERSION hint. A WriterException then triggers exactly one retry
     * with the flag cleared, and the flag is set to true again afterwards. While a retry runs, any
     * other call reading the flag sees false.
     */
    public static boolean sIsUseQrVersion;

    public QRCodeUtil() {
    }

    /**
     * Returns true only when the code is encoded, drawn and compressed to the file at path. A null
     * or empty data string returns false without touching the file. Any exception thrown inside
     * the try, including encoding or file errors, is swallowed and also yields false.
     */
    public static boolean createQRImage(String data, int width, int height, Bitmap logoBitmap, String path) {
        if (data != null && data.length() > 0) {
            try {
                Map hints = new HashMap();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // Unlike createQRCodeBitmap, this method always uses UTF-8 and the highest error
                // correction level. That extra redundancy gives the code more tolerance for
                // damage, such as a logo drawn over its center.
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                QRCodeWriter writer = new QRCodeWriter();
                BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, width, height, hints);
                // Pixel (x, y) is stored at y * width + x, so with width 10 the pixel at x = 3, y
                // = 2 lands at index 23. Only the requested width by height area of the matrix is
                // read.
                int[] pixels = new int[width * height];

                for (int y = 0; y < height; ++y) {
                    for (int x = 0; x < width; ++x) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * width + x] = -16777216;
                        } else {
                            pixels[y * width + x] = -1;
                        }
                    }
                }

                Bitmap bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap1.setPixels(pixels, 0, width, 0, 0, width, height);
                // A null logo skips compositing and the plain code is saved.
                if (logoBitmap != null) {
                    bitmap1 = addLogo(bitmap1, logoBitmap);
                }

                // addLogo returns null when drawing fails or the code has a zero dimension;
                // nothing is written and the method falls through to false.
                if (bitmap1 != null) {
                    FileOutputStream out = new FileOutputStream(path);
                    try {
                        // JPEG at quality 100. A false return from compress skips the true return
                        // but still closes the stream, so the method ends with false.
                        if (bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                            return true;
                        }
                    } finally {
                        // Runs whether compress succeeded, returned false or threw, so the file
                        // stream is closed on every path after it opens.
                        out.close();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        return false;
    }

    /**
     * Returns a new bitmap the size of src with logo drawn at its center. A null src gives null,
     * and a null or zero-sized logo gives src itself. A zero-sized src gives null, and an
     * exception while drawing also gives null.
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        } else if (logo == null) {
            return src;
        } else {
            int srcWidth = src.getWidth();
            int srcHeight = src.getHeight();
            int logoWidth = logo.getWidth();
            int logoHeight = logo.getHeight();
            if (srcWidth != 0 && srcHeight != 0) {
                if (logoWidth != 0 && logoHeight != 0) {
                    // the logo is scaled to a fifth of the code's width
                    float scaleFactor = (float) srcWidth * 1.0F / 5.0F / (float) logoWidth;
                    Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);

                    try {
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawBitmap(src, 0.0F, 0.0F, null);
                        // Scaling about the bitmap center lets the next line place the logo
                        // centered in unscaled coordinates. After scaling it stays centered and
                        // shrinks or grows to the target size.
                        canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
                        canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
                        canvas.save();
                        canvas.restore();
                    } catch (Exception e) {
                        bitmap = null;
                        e.getStackTrace();
                    }

                    return bitmap;
                } else {
                    return src;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Convenience overload with fixed defaults: GBK charset, error level L and margin "0". It
     * passes -16777216 as color_black and -1 as color_white, which are opaque black and opaque
     * white in ARGB.
     */
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix) {
        return createQRCodeBitmap(content, widthPix, heightPix, "GBK", "L", "0", -16777216, -1);
    }

    /**
     * Same defaults as above, with the single code followed by gapWidth blank columns on its
     * right.
     */
    public static Bitmap createQRCodeBitmap(String content, int gapWidth, int widthPix, int heightPix) {
        return createQRCodeBitmap(content, gapWidth, widthPix, heightPix, "GBK", "L", "0", -16777216, -1);
    }

    /**
     * Same defaults, with two codes separated by a 160 px gap.
     */
    public static Bitmap createQRCodeBitmap(String content1, String content2, int widthPix, int heightPix) {
        return createQRCodeBitmap(content1, content2, widthPix, heightPix, 160, "GBK", "L", "0", -16777216, -1);
    }

    /**
     * Same defaults, with three codes separated by 80 px gaps.
     */
    public static Bitmap createQRCodeBitmap(String content1, String content2, String content3, int widthPix, int heightPix) {
        return createQRCodeBitmap(content1, content2, content3, widthPix, heightPix, 80, "GBK", "L", "0", -16777216, -1);
    }

    /**
     * Same defaults, with four codes separated by 20 px gaps.
     */
    public static Bitmap createQRCodeBitmap(String content1, String content2, String content3, String content4, int widthPix, int heightPix) {
        return createQRCodeBitmap(content1, content2, content3, content4, widthPix, heightPix, 20, "GBK", "L", "0", -16777216, -1);
    }

    /**
     * Returns a width by height bitmap of one code, or null when content is null or empty, either
     * dimension is negative, or encoding fails without a retry. Empty encode, errorCorrection or
     * margin strings leave that hint out so ZXing uses its own default. Only WriterException is
     * caught, so other runtime exceptions reach the caller.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String encode, String errorCorrection, String margin, int color_black, int color_white) {
        if (TextUtils.isEmpty(content)) {
            return null;
        } else if (width < 0 || height < 0) {
            return null;
        } else {
            try {
                Hashtable hints = new Hashtable();
                if (!TextUtils.isEmpty(encode)) {
                    hints.put(EncodeHintType.CHARACTER_SET, encode);
                }

                if (!TextUtils.isEmpty(errorCorrection)) {
                    hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
                }

                // The fixed version hint is added only while the shared flag is on. The catch
                // block below depends on this to tell a first attempt from a retry.
                if (sIsUseQrVersion) {
                    hints.put(EncodeHintType.QR_VERSION, "6");
                }

                if (!TextUtils.isEmpty(margin)) {
                    hints.put(EncodeHintType.MARGIN, margin);
                }

                QRCodeWriter writer = new QRCodeWriter();
                // QRCodeWriter scales the code to fill at least the requested size. The loop below
                // reads only the first width by height cells of the matrix.
                BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
                int[] pixels = new int[width * height];

                for (int y = 0; y < height; ++y) {
                    for (int x = 0; x < width; ++x) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * width + x] = color_black;
                        } else {
                            pixels[y * width + x] = color_white;
                        }
                    }
                }

                Bitmap bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap1.setPixels(pixels, 0, width, 0, 0, width, height);
                return bitmap1;
            } catch (WriterException e) {
                // With the flag already off, this is either a plain failure or the retry itself
                // failing. It returns null here, so the recursion never goes deeper than one extra
                // call.
                if (!sIsUseQrVersion) {
                    e.printStackTrace();
                    return null;
                }
                // retry without the fixed QR version
                sIsUseQrVersion = false;
                // The retry runs without the version hint, so content too long for the fixed
                // version can still be encoded at whatever version ZXing picks.
                Bitmap bitmap = createQRCodeBitmap(content, width, height, encode, errorCorrection, margin, color_black, color_white);
                // The flag is restored to true whatever the retry returned, so later calls try the
                // fixed version first again.
                sIsUseQrVersion = true;
                e.printStackTrace();
                return bitmap;
            }
        }
    }

    /**
     * Draws two codes of widthPix by heightPix side by side, with codeGap background-colored
     * columns between them. Both contents must be non-empty, and both are encoded with the same
     * hints. Null is returned under the same conditions as the single-code variant.
     */
    public static Bitmap createQRCodeBitmap(String content1, String content2, int widthPix, int heightPix, int codeGap, String encode, String errorCorrection, String margin, int color_black, int color_white) {
        if (!TextUtils.isEmpty(content1) && !TextUtils.isEmpty(content2)) {
            if (widthPix >= 0 && heightPix >= 0) {
                try {
                    Hashtable hints = new Hashtable();
                    if (!TextUtils.isEmpty(encode)) {
                        hints.put(EncodeHintType.CHARACTER_SET, encode);
                    }

                    if (!TextUtils.isEmpty(errorCorrection)) {
                        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
                    }

                    if (sIsUseQrVersion) {
                        hints.put(EncodeHintType.QR_VERSION, "6");
                    }

                    if (!TextUtils.isEmpty(margin)) {
                        hints.put(EncodeHintType.MARGIN, margin);
                    }

                    QRCodeWriter writer = new QRCodeWriter();
                    BitMatrix bitMatrix1 = writer.encode(content1, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
                    BitMatrix bitMatrix2 = writer.encode(content2, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
                    // Example: widthPix 200 and codeGap 160 give totalWidth 560. Columns 0 to 199
                    // come from the first matrix, 200 to 359 are gap, and 360 to 559 come from the
                    // second matrix.
                    int totalWidth = widthPix * 2 + codeGap;
                    int[] pixels = new int[totalWidth * heightPix];

                    for (int y = 0; y < heightPix; ++y) {
                        for (int x = 0; x < totalWidth; ++x) {
                            if (x < widthPix) {
                                if (bitMatrix1.get(x, y)) {
                                    pixels[y * totalWidth + x] = color_black;
                                } else {
                                    pixels[y * totalWidth + x] = color_white;
                                }
                            } else if (x >= widthPix + codeGap) {
                                if (bitMatrix2.get(x - widthPix - codeGap, y)) {
                                    pixels[y * totalWidth + x] = color_black;
                                } else {
                                    pixels[y * totalWidth + x] = color_white;
                                }
                            } else {
                                pixels[y * totalWidth + x] = color_white;
                            }
                        }
                    }

                    Bitmap bitmap1 = Bitmap.createBitmap(totalWidth, heightPix, Bitmap.Config.ARGB_8888);
                    bitmap1.setPixels(pixels, 0, totalWidth, 0, 0, totalWidth, heightPix);
                    return bitmap1;
                } catch (WriterException e) {
                    if (!sIsUseQrVersion) {
                        e.printStackTrace();
                        return null;
                    }
                    sIsUseQrVersion = false;
                    Bitmap bitmap = createQRCodeBitmap(content1, content2, widthPix, heightPix, codeGap, encode, errorCorrection, margin, color_black, color_white);
                    sIsUseQrVersion = true;
                    e.printStackTrace();
                    return bitmap;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Draws four codes side by side with codeGap background-colored columns between neighbors. All
     * four contents must be non-empty, and each block is addressed by its start offset, a multiple
     * of widthPix + codeGap.
     */
    public static Bitmap createQRCodeBitmap(String content1, String content2, String content3, String content4, int widthPix, int heightPix, int codeGap, String encode, String errorCorrection, String margin, int color_black, int color_white) {
        if (!TextUtils.isEmpty(content1) && !TextUtils.isEmpty(content2) && !TextUtils.isEmpty(content3) && !TextUtils.isEmpty(content4)) {
            if (widthPix >= 0 && heightPix >= 0) {
                try {
                    Hashtable hints = new Hashtable();
                    if (!TextUtils.isEmpty(encode)) {
                        hints.put(EncodeHintType.CHARACTER_SET, encode);
                    }

                    if (!TextUtils.isEmpty(errorCorrection)) {
                        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
                    }

                    if (sIsUseQrVersion) {
                        hints.put(EncodeHintType.QR_VERSION, "6");
                    }

                    if (!TextUtils.isEmpty(margin)) {
                        hints.put(EncodeHintType.MARGIN, margin);
                    }

                    QRCodeWriter writer = new QRCodeWriter();
                    BitMatrix bitMatrix1 = writer.encode(content1, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
                    BitMatrix bitMatrix2 = writer.encode(content2, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
                    BitMatrix bitMatrix3 = writer.encode(content3, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
                    BitMatrix bitMatrix4 = writer.encode(content4, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
                    // Example: widthPix 100 and codeGap 20 give totalWidth 460 with step 120. The
                    // codes cover columns 0-99, 120-219, 240-339 and 360-459. Columns 100-119,
                    // 220-239 and 340-359 are gaps.
                    int totalWidth = widthPix * 4 + codeGap * 3;
                    int[] pixels = new int[totalWidth * heightPix];

                    for (int y = 0; y < heightPix; ++y) {
                        for (int x = 0; x < totalWidth; ++x) {
                            if (x < widthPix) {
                                if (bitMatrix1.get(x, y)) {
                                    pixels[y * totalWidth + x] = color_black;
                                } else {
                                    pixels[y * totalWidth + x] = color_white;
                                }
                            } else {
                                // step is the distance from one code's left edge to the next. Code
                                // n (counting from 0) starts at n * step.
                                int step = widthPix + codeGap;
                                if (x >= step && x < widthPix * 2 + codeGap) {
                                    if (bitMatrix2.get(x - widthPix - codeGap, y)) {
                                        pixels[y * totalWidth + x] = color_black;
                                    } else {
                                        pixels[y * totalWidth + x] = color_white;
                                    }
                                } else {
                                    int thirdStart = step * 2;
                                    if (x >= thirdStart && x < widthPix * 3 + codeGap * 2) {
                                        if (bitMatrix3.get(x - thirdStart, y)) {
                                            pixels[y * totalWidth + x] = color_black;
                                        } else {
                                            pixels[y * totalWidth + x] = color_white;
                                        }
                                    } else {
                                        int fourthStart = step * 3;
                                        if (x >= fourthStart) {
                                            if (bitMatrix4.get(x - fourthStart, y)) {
                                                pixels[y * totalWidth + x] = color_black;
                                            } else {
                                                pixels[y * totalWidth + x] = color_white;
                                            }
                                        } else {
                                            // Reached only for the gap between the third and
                                            // fourth codes, which is filled with the background
                                            // color.
                                            pixels[y * totalWidth + x] = color_white;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    Bitmap bitmap1 = Bitmap.createBitmap(totalWidth, heightPix, Bitmap.Config.ARGB_8888);
                    bitmap1.setPixels(pixels, 0, totalWidth, 0, 0, totalWidth, heightPix);
                    return bitmap1;
                } catch (WriterException e) {
                    if (!sIsUseQrVersion) {
                        e.printStackTrace();
                        return null;
                    }
                    sIsUseQrVersion = false;
                    Bitmap bitmap = createQRCodeBitmap(content1, content2, content3, content4, widthPix, heightPix, codeGap, encode, errorCorrection, margin, color_black, color_white);
                    sIsUseQrVersion = true;
                    e.printStackTrace();
                    return bitmap;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Draws three codes side by side with codeGap background-colored columns between them. All
     * three contents must be non-empty. Content1 ends up on the left, content2 in the middle and
     * content3 on the right.
     */
    public static Bitmap createQRCodeBitmap(String content1, String content2, String content3, int widthPix, int heightPix, int codeGap, String encode, String errorCorrection, String margin, int color_black, int color_white) {
        if (!TextUtils.isEmpty(content1) && !TextUtils.isEmpty(content3) && !TextUtils.isEmpty(content2)) {
            if (widthPix >= 0 && heightPix >= 0) {
                try {
                    Hashtable hints = new Hashtable();
                    if (!TextUtils.isEmpty(encode)) {
                        hints.put(EncodeHintType.CHARACTER_SET, encode);
                    }

                    if (!TextUtils.isEmpty(errorCorrection)) {
                        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
                    }

                    if (sIsUseQrVersion) {
                        hints.put(EncodeHintType.QR_VERSION, "6");
                    }

                    if (!TextUtils.isEmpty(margin)) {
                        hints.put(EncodeHintType.MARGIN, margin);
                    }

                    QRCodeWriter writer = new QRCodeWriter();
                    // content3 goes into bitMatrix2 and content2 into bitMatrix3. The loop draws
                    // bitMatrix3 in the middle block and bitMatrix2 in the right block, so the
                    // visual order still follows the parameter order.
                    BitMatrix bitMatrix1 = writer.encode(content1, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
                    BitMatrix bitMatrix2 = writer.encode(content3, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
                    BitMatrix bitMatrix3 = writer.encode(content2, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
                    // Example: widthPix 100 and codeGap 80 give totalWidth 460 with step 180. The
                    // codes cover columns 0-99, 180-279 and 360-459, with gaps at 100-179 and
                    // 280-359.
                    int totalWidth = widthPix * 3 + codeGap * 2;
                    int[] pixels = new int[totalWidth * heightPix];

                    for (int y = 0; y < heightPix; ++y) {
                        for (int x = 0; x < totalWidth; ++x) {
                            if (x < widthPix) {
                                if (bitMatrix1.get(x, y)) {
                                    pixels[y * totalWidth + x] = color_black;
                                } else {
                                    pixels[y * totalWidth + x] = color_white;
                                }
                            } else {
                                int step = widthPix + codeGap;
                                if (x >= step && x < widthPix * 2 + codeGap) {
                                    if (bitMatrix3.get(x - widthPix - codeGap, y)) {
                                        pixels[y * totalWidth + x] = color_black;
                                    } else {
                                        pixels[y * totalWidth + x] = color_white;
                                    }
                                } else {
                                    int thirdStart = step * 2;
                                    if (x >= thirdStart) {
                                        if (bitMatrix2.get(x - thirdStart, y)) {
                                            pixels[y * totalWidth + x] = color_black;
                                        } else {
                                            pixels[y * totalWidth + x] = color_white;
                                        }
                                    } else {
                                        // Only the gap between the second and third codes reaches
                                        // here.
                                        pixels[y * totalWidth + x] = color_white;
                                    }
                                }
                            }
                        }
                    }

                    Bitmap bitmap1 = Bitmap.createBitmap(totalWidth, heightPix, Bitmap.Config.ARGB_8888);
                    bitmap1.setPixels(pixels, 0, totalWidth, 0, 0, totalWidth, heightPix);
                    return bitmap1;
                } catch (WriterException e) {
                    if (!sIsUseQrVersion) {
                        e.printStackTrace();
                        return null;
                    }
                    sIsUseQrVersion = false;
                    Bitmap bitmap = createQRCodeBitmap(content1, content2, content3, widthPix, heightPix, codeGap, encode, errorCorrection, margin, color_black, color_white);
                    sIsUseQrVersion = true;
                    e.printStackTrace();
                    return bitmap;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Draws one code of widthPix by heightPix followed by gapwidth background-colored columns on
     * its right. The returned bitmap is widthPix + gapwidth wide.
     */
    public static Bitmap createQRCodeBitmap(String content, int gapwidth, int widthPix, int heightPix, String encode, String errorCorrection, String margin, int color_black, int color_white) {
        if (TextUtils.isEmpty(content)) {
            return null;
        } else if (widthPix >= 0 && heightPix >= 0) {
            try {
                Hashtable hints = new Hashtable();
                if (!TextUtils.isEmpty(encode)) {
                    hints.put(EncodeHintType.CHARACTER_SET, encode);
                }

                if (!TextUtils.isEmpty(errorCorrection)) {
                    hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
                }

                if (sIsUseQrVersion) {
                    hints.put(EncodeHintType.QR_VERSION, "6");
                }

                if (!TextUtils.isEmpty(margin)) {
                    hints.put(EncodeHintType.MARGIN, margin);
                }

                QRCodeWriter writer = new QRCodeWriter();
                BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
                // Example: widthPix 300 and gapwidth 40 give a 340 px wide bitmap. Columns 300-339
                // get color_white.
                int codeWidth = widthPix + gapwidth;
                int[] pixels = new int[codeWidth * heightPix];

                for (int y = 0; y < heightPix; ++y) {
                    for (int x = 0; x < codeWidth; ++x) {
                        if (x < widthPix) {
                            if (bitMatrix.get(x, y)) {
                                pixels[y * codeWidth + x] = color_black;
                            } else {
                                pixels[y * codeWidth + x] = color_white;
                            }
                        } else {
                            pixels[y * codeWidth + x] = color_white;
                        }
                    }
                }

                Bitmap bitmap1 = Bitmap.createBitmap(codeWidth, heightPix, Bitmap.Config.ARGB_8888);
                bitmap1.setPixels(pixels, 0, codeWidth, 0, 0, codeWidth, heightPix);
                return bitmap1;
            } catch (WriterException e) {
                if (!sIsUseQrVersion) {
                    e.printStackTrace();
                    return null;
                }
                sIsUseQrVersion = false;
                Bitmap bitmap = createQRCodeBitmap(content, gapwidth, widthPix, heightPix, encode, errorCorrection, margin, color_black, color_white);
                sIsUseQrVersion = true;
                e.printStackTrace();
                return bitmap;
            }
        } else {
            return null;
        }
    }
}
