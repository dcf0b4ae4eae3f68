/*
 * Builds an SMSTO payload from a phone field and a message field and passes it to
 * BarcodeHelper.showCreatorDialog with the navigation action to the result screen, then calls
 * AdManager.recordActionAndMaybeShow. If either field is empty, it shows the toast_cannot_generate
 * string as a short toast instead. All views come from findCachedView, which caches them by id
 * until onDestroyView clears the map.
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

public final class SmsCreatorFragment extends androidx.fragment.app.Fragment {
    public HashMap viewCache;

    public SmsCreatorFragment() {
        // Required empty public constructor
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle pf) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.activity_creator_sms, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the map keeps findCachedView from returning views of the destroyed hierarchy
        // once a new view is created.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        ((FButton) findCachedView(R.id.btGenerate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText etPhone = (EditText) findCachedView(R.id.etPhone);
                Intrinsics.checkNotNullExpressionValue(etPhone, "etPhone");
                Editable text = etPhone.getText();
                // The phone is checked first, and the message only when the phone is non-empty; an
                // empty value in either sends control to the toast. A message made only of spaces
                // still counts as non-empty.
                if (text != null && text.length() != 0) {
                    EditText etMessage = (EditText) findCachedView(R.id.etMessage);
                    Intrinsics.checkNotNullExpressionValue(etMessage, "etMessage");
                    Editable messageText = etMessage.getText();
                    if (messageText != null && messageText.length() != 0) {
                        EditText etPhone2 = (EditText) findCachedView(R.id.etPhone);
                        Intrinsics.checkNotNullExpressionValue(etPhone2, "etPhone");
                        String tel = etPhone2.getText().toString();
                        EditText etMessage2 = (EditText) findCachedView(R.id.etMessage);
                        Intrinsics.checkNotNullExpressionValue(etMessage2, "etMessage");
                        String message = etMessage2.getText().toString();
                        Pattern compile = BarcodeHelper.DIGITS_PATTERN;
                        Intrinsics.checkNotNullParameter(tel, "tel");
                        Intrinsics.checkNotNullParameter(message, "message");
                        // The fields are joined with colons and no escaping. Phone "12345" and
                        // message "Hi" give "SMSTO:12345:Hi", and a colon typed in either field is
                        // copied into the payload as it is.
                        BarcodeHelper.showCreatorDialog(SmsCreatorFragment.this, "SMSTO:" + tel + ":" + message, R.id.action_smsCreatorFragment_to_resultCreatorFragment, null);
                        AdManager adManager = AdManager.INSTANCE;
                        Context context = requireContext();
                        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                        // Reached only after both fields passed and the payload was handed on.
                        adManager.recordActionAndMaybeShow(context, 2);
                        return;
                    }
                }
                // Shared failure path for an empty phone or an empty message.
                Context requireContext = requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                String string = getString(R.string.toast_cannot_generate);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.toast_cannot_generate)");
                AdFunctionKt.showShortToast(requireContext, string);
            }
        });
    }

    /**
     * Returns the view cached for the id, or else finds it under getView() and stores it. It
     * returns null when the fragment has no view, and since a null from the map counts as a miss,
     * an id that was not found is searched again on the next call.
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
