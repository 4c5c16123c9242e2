package link.kuaishou.v.zxing.decoding;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Reads one QR code or barcode (goods codes, sku codes, payment codes) out of a camera frame or a
 * picture with the zxing MultiFormatReader.
 */
public class CodeDecoder {

    private final MultiFormatReader mReader = new MultiFormatReader();

    public CodeDecoder() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.ITF));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);
    }

    /**
     * A camera preview frame (NV21: the luminance plane comes first, width * height bytes). The
     * sensor's frames lie sideways to a portrait screen, so a frame without a code is read once more
     * turned a quarter, which is how a barcode held across the screen is found.
     *
     * @return the code's text, or null when the frame holds none
     */
    public String decodeFrame(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        String text = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        if (text == null) {
            byte[] rotated = rotateClockwise(data, width, height);
            text = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
        }
        return text;
    }

    /**
     * The luminance plane turned 90 degrees clockwise: the result is height wide and width high.
     */
    static byte[] rotateClockwise(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + (height - 1 - y)] = data[y * width + x];
            }
        }
        return rotated;
    }

    /**
     * ARGB pixels of a picture, row by row.
     */
    public String decodePixels(int[] pixels, int width, int height) {
        if (pixels == null || width <= 0 || height <= 0 || pixels.length < width * height) {
            return null;
        }
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    /**
     * Tries the hybrid binarizer first, then the global one, then both on the inverted image (light
     * codes on dark ground).
     */
    public String decode(LuminanceSource source) {
        LuminanceSource[] sources = {source, source.invert()};
        for (LuminanceSource s : sources) {
            Result result = decode(new BinaryBitmap(new HybridBinarizer(s)));
            if (result == null) {
                result = decode(new BinaryBitmap(new GlobalHistogramBinarizer(s)));
            }
            if (result != null) {
                return result.getText();
            }
        }
        return null;
    }

    private Result decode(BinaryBitmap bitmap) {
        try {
            return mReader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }
}
