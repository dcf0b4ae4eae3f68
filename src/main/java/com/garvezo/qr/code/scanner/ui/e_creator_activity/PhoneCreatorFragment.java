/*
 * Turns a single phone field into a tel: payload when the generate button is tapped and passes it
 * to BarcodeHelper.showCreatorDialog with the action to the result screen, followed by
 * AdManager.recordActionAndMaybeShow. An empty field shows the toast_cannot_generate string as a
 * short toast instead. View lookups go through findCachedView, whose id-to-view map lasts until
 * onDestroyView empties it.
 */
package com.garvezo.qr.code.scanner.ui.e_creator_activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.ads.manager.AdManager;
import app.barcode.BarcodeHelper;

import com.garvezo.qr.code.scanner.R;
import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;

import info.hoang8f.widget.FButton;

import java.util.HashMap;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneCreatorFragment extends androidx.fragment.app.Fragment {
    public HashMap viewCache;

    public PhoneCreatorFragment() {
        // Required empty public constructor
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle pf) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.activity_creator_phone, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the map stops views of the destroyed hierarchy from being returned if a new
        // view is built later.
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
                EditText etPhone = (EditText) findCachedView(R.id.etPhone);
                Intrinsics.checkNotNullExpressionValue(etPhone, "etPhone");
                Editable text = etPhone.getText();
                // Only emptiness is tested, so any other text, letters and spaces included, is
                // accepted.
                if (text != null && text.length() != 0) {
                    EditText etPhone2 = (EditText) findCachedView(R.id.etPhone);
                    Intrinsics.checkNotNullExpressionValue(etPhone2, "etPhone");
                    String tel = etPhone2.getText().toString();
                    Pattern compile = BarcodeHelper.DIGITS_PATTERN;
                    Intrinsics.checkNotNullParameter(tel, "tel");
                    // The payload is "tel:" followed by the text exactly as typed, so "12345"
                    // gives "tel:12345".
                    BarcodeHelper.showCreatorDialog(PhoneCreatorFragment.this, "tel:" + tel, R.id.action_phoneCreatorFragment_to_resultCreatorFragment, null);
                    AdManager adManager = AdManager.INSTANCE;
                    Context requireContext = requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    // Reached only after the payload has been handed on; the empty-field path
                    // never records an action.
                    adManager.recordActionAndMaybeShow(requireContext, 2);
                    return;
                }
                // Reached only when the phone field is empty.
                Context context = requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                String string = getString(R.string.toast_cannot_generate);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.toast_cannot_generate)");
                AdFunctionKt.showShortToast(context, string);
            }
        });
    }

    /**
     * Returns the view cached for the id, or else finds it under getView() and stores it. It
     * returns null when the fragment has no view, and a null result is looked up again on the next
     * call.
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
