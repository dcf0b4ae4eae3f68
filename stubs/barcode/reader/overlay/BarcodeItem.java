// Stand-in for the camera barcode reader library's overlay item: one code shown over the camera picture (the app only names the type).
package barcode.reader.overlay;

public class BarcodeItem {
    public BarcodeItem() {
    }
}
