package com.garvezo.qr.code.scanner.model.database;

import com.garvezo.qr.code.scanner.model.data.BarcodeData;

import java.util.List;

import app.barcode.store.BarcodeRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the codes LoadBarcodesTask read from the database: they become BarcodeRepository's
 * items, new ids continue after the highest one, and the repository is ready.
 */
public final class LoadedBarcodesListener implements Function1<List<BarcodeData>, Unit> {
    public static final LoadedBarcodesListener INSTANCE = new LoadedBarcodesListener();

    @Override
    public Unit invoke(List<BarcodeData> loaded) {
        BarcodeRepository.items.clear();
        BarcodeRepository.items.addAll(loaded);
        for (BarcodeData data : loaded) {
            BarcodeRepository.idCounter = Math.max(BarcodeRepository.idCounter, data.scanId);
        }
        BarcodeRepository.ready = true;
        if (BarcodeRepository.listener != null) {
            BarcodeRepository.listener.onChanged();
        }
        return Unit.INSTANCE;
    }
}
