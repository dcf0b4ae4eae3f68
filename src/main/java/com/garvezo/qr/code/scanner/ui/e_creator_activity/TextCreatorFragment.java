/*
 * Inflates the text form and waits for btGenerate. A tap with a non-empty etText passes that text
 * to BarcodeHelper.showCreatorDialog along with the navigation action to the result creator
 * screen, then reports an action of weight 2 to AdManager. An empty field shows a toast instead.
 * Every view is fetched through findCachedView, whose cache lasts from the first lookup until
 * onDestroyView.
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

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Screen that passes a typed text to the creator dialog.
 */
public final class TextCreatorFragment extends androidx.fragment.app.Fragment {
    /**
     * Maps view ids to views already found. findCachedView creates it on first use, and
     * onDestroyView empties it.
     */
    public HashMap viewCache;

    public TextCreatorFragment() {
        // Required empty public constructor
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.activity_creator_text, container, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // A fragment kept on the back stack gets a new view when shown again, so views cached from
        // the old hierarchy must not be returned.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        findCachedView(R.id.btGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText etText = (EditText) findCachedView(R.id.etText);
                Intrinsics.checkNotNullExpressionValue(etText, "etText");
                Editable text = etText.getText();
                // Null and zero-length text both take the toast path below; only this branch
                // counts toward an interstitial.
                if (text != null && text.length() != 0) {
                    EditText etText2 = (EditText) findCachedView(R.id.etText);
                    Intrinsics.checkNotNullExpressionValue(etText2, "etText");
                    String content = etText2.getText().toString();
                    // The text goes out as typed; nothing is added, stripped or validated here.
                    BarcodeHelper.showCreatorDialog(TextCreatorFragment.this, content, R.id.action_textCreatorFragment_to_resultCreatorFragment, null);
                    Context context = requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    // ACTIONS_PER_INTERSTITIAL is 10, so starting from a zero counter, five
                    // generated codes at weight 2 reach it; the interstitial shows only if one is
                    // loaded.
                    AdManager.INSTANCE.recordActionAndMaybeShow(context, 2);
                    return;
                }
                Context context = requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                String message = getString(R.string.toast_cannot_generate);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.toast_cannot_generate)");
                AdFunctionKt.showShortToast(context, message);
            }
        });
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A lookup that found nothing is stored as null, which reads the same as a miss, so that
        // id is searched again next time.
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View root = getView();
        // Before onCreateView or after onDestroyView there is no root; null comes back and nothing
        // is cached.
        if (root == null) {
            return null;
        }
        View found = root.findViewById(id);
        this.viewCache.put(id, found);
        return found;
    }
}
