/*
 * Builds a geo payload from a latitude field and a longitude field when the generate button is
 * tapped, and passes it to BarcodeHelper.showCreatorDialog together with the navigation action to
 * the result screen. If either field is empty, it shows a short toast instead. Views are fetched
 * through findCachedView, which keeps an id-to-view map until onDestroyView empties it, so the
 * click handler reuses the same EditText objects while the view hierarchy lives. The handler needs
 * that hierarchy to exist, because Kotlin's null checks throw when a lookup returns null.
 */
package com.garvezo.qr.code.scanner.ui.e_creator_activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.ads.manager.AdManager;
import app.barcode.BarcodeHelper;

import com.garvezo.qr.code.scanner.R;
import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;

import info.hoang8f.widget.FButton;

import java.util.HashMap;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class GeoCreatorFragment extends Fragment {
    /**
     * Maps a view id, boxed to Integer, to the view found for it. findCachedView creates the map
     * lazily, so it stays null until the first lookup.
     */
    public HashMap viewCache;

    public GeoCreatorFragment() {
        // Required empty public constructor
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle pf) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.activity_creator_geo, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the map stops views from the destroyed hierarchy being returned if the fragment
        // later builds a new view.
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
                EditText etLatitude = (EditText) findCachedView(R.id.etLatitude);
                Intrinsics.checkNotNullExpressionValue(etLatitude, "etLatitude");
                Editable text = etLatitude.getText();
                // Both fields must be non-empty, and an empty one in either place sends control
                // down to the toast. Only the length is tested, so a field holding just spaces
                // passes and its spaces go into the payload.
                if (text != null && text.length() != 0) {
                    EditText etLongitude = (EditText) findCachedView(R.id.etLongitude);
                    Intrinsics.checkNotNullExpressionValue(etLongitude, "etLongitude");
                    Editable longitudeText = etLongitude.getText();
                    if (longitudeText != null && longitudeText.length() != 0) {
                        EditText etLatitude2 = (EditText) findCachedView(R.id.etLatitude);
                        Intrinsics.checkNotNullExpressionValue(etLatitude2, "etLatitude");
                        String lat = etLatitude2.getText().toString();
                        EditText etLongitude2 = (EditText) findCachedView(R.id.etLongitude);
                        Intrinsics.checkNotNullExpressionValue(etLongitude2, "etLongitude");
                        String lng = etLongitude2.getText().toString();
                        Pattern compile = BarcodeHelper.DIGITS_PATTERN;
                        Intrinsics.checkNotNullParameter(lat, "lat");
                        Intrinsics.checkNotNullParameter(lng, "lng");
                        // The payload is "geo:" + latitude + "," + longitude, so "10.5" and
                        // "106.7" give "geo:10.5,106.7". Both values are used exactly as typed.
                        BarcodeHelper.showCreatorDialog(GeoCreatorFragment.this, "geo:" + lat + "," + lng, R.id.action_geoCreatorFragment_to_resultCreatorFragment, null);
                        AdManager adManager = AdManager.INSTANCE;
                        Context context = requireContext();
                        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                        // Reached only after the payload has been handed on; the empty-input path
                        // below never gets here.
                        adManager.recordActionAndMaybeShow(context, 2);
                        return;
                    }
                }
                // Failure path for an empty latitude or longitude; the text comes from the
                // toast_cannot_generate string resource.
                Context requireContext = requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                String string = getString(R.string.toast_cannot_generate);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.toast_cannot_generate)");
                AdFunctionKt.showShortToast(requireContext, string);
            }
        });
    }

    /**
     * Returns the view cached for the id, or else looks it up under getView() and stores the
     * result. It returns null when the fragment has no view yet or its view has been destroyed. A
     * lookup that finds nothing stores null, and because a null from the map counts as a miss,
     * that id is searched again on the next call.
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
