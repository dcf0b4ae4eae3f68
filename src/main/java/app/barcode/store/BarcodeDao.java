package app.barcode.store;

/**
 * DAO for barcode data
 */
public interface BarcodeDao {

}
