// Stand-in for ZBar's ImageScanner, whose native library can't load on this JVM. The decoding is
// handed on to ZXing: any format ZXing reads is found, Code 128 is typed CODE128 and anything else
// 0. ZXing has no scan density, so setConfig changes nothing.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.List;

public class ImageScanner {
    private List<Symbol> results = new ArrayList<Symbol>();

    public void setConfig(int symbology, int config, int value) {
    }

    /** Returns how many symbols the frame holds. */
    public int scanImage(Image image) {
        results = new ArrayList<Symbol>();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                0, 0, image.width, image.height, false);
        try {
            Result[] found = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)));
            for (Result r : found) {
                results.add(new Symbol(r.getBarcodeFormat() == BarcodeFormat.CODE_128 ? Symbol.CODE128 : 0, r.getText()));
            }
        } catch (NotFoundException e) {
            // No code in this frame.
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return new SymbolSet(results);
    }
}
