/*
 * Reads one ISBN field and, when it is non-empty, hands its text unchanged to
 * BarcodeHelper.showCreatorDialog with the navigation action to the result screen, then calls
 * AdManager.recordActionAndMaybeShow. An empty field shows a fixed "Cannot generate Barcode" toast
 * instead. Views are reached through findCachedView, whose id-to-view map onDestroyView empties.
 */
package com.garvezo.qr.code.scanner.ui.e_creator_activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import app.ads.manager.AdManager;
import app.barcode.BarcodeHelper;

import com.garvezo.qr.code.scanner.R;

import info.hoang8f.widget.FButton;

import java.util.HashMap;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class ISBNCreatorFragment extends androidx.fragment.app.Fragment {
    public HashMap viewCache;

    public ISBNCreatorFragment() {
        // Required empty public constructor
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle pf) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.activity_creator_isbn, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the map keeps views of a destroyed hierarchy from being returned after the view
        // is recreated.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle pf) {
        Intrinsics.checkNotNullParameter(view, "view");
        ((FButton) findCachedView(R.id.btGenerate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText etIsbn = (EditText) findCachedView(R.id.etIsbn);
                Intrinsics.checkNotNullExpressionValue(etIsbn, "etIsbn");
                Editable text = etIsbn.getText();
                // Only emptiness is checked here. No digit count or checksum is tested, so any
                // non-empty text, spaces included, goes on as the payload.
                if (text != null && text.length() != 0) {
                    EditText etIsbn2 = (EditText) findCachedView(R.id.etIsbn);
                    Intrinsics.checkNotNullExpressionValue(etIsbn2, "etIsbn");
                    String isbn = etIsbn2.getText().toString();
                    Pattern compile = BarcodeHelper.DIGITS_PATTERN;
                    Intrinsics.checkNotNullParameter(isbn, "isbn");
                    BarcodeHelper.showCreatorDialog(ISBNCreatorFragment.this, isbn, R.id.action_ISBNCreatorFragment_to_resultCreatorFragment, null);
                    AdManager adManager = AdManager.INSTANCE;
                    Context requireContext = requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    // Reached only on the success path, after the dialog call.
                    adManager.recordActionAndMaybeShow(requireContext, 2);
                    return;
                }
                // Shown for an empty field; the message is a fixed literal rather than a string
                // resource.
                Toast.makeText(requireContext(), "Cannot generate Barcode", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the view cached for the id, or else finds it under getView() and caches it. It
     * returns null when the fragment has no view, and a lookup that found nothing is tried again
     * on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this.viewCache.put(i, findViewById);
        return findViewById;
    }
}
