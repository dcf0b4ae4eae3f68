// Stand-in for the barcode reader library's scan callback type (the receiver of picture scan results).
package barcode.scan.callback;

public interface BarcodeCallback {
}
