/*
 * Inflates the Wi-Fi form and waits for btGenerate. The tap reads etSsid, etPassword and the
 * rgEncryption choice, turns them into a payload string, hands it to
 * BarcodeHelper.showCreatorDialog with the action toward the result creator screen, and reports an
 * action of weight 2 to AdManager. An empty SSID shows a toast and builds nothing. Views are
 * looked up through findCachedView and cached per id until onDestroyView clears the cache.
 */
package com.garvezo.qr.code.scanner.ui.e_creator_activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.ads.manager.AdManager;
import app.barcode.BarcodeHelper;

import com.garvezo.qr.code.scanner.R;
import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;
import com.garvezo.qr.code.scanner.model.data.WiFiEncryptionType;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Screen that builds a "WIFI:" payload from an SSID, a password and an encryption choice for the
 * creator dialog.
 */
public final class WifiCreatorFragment extends androidx.fragment.app.Fragment {
    /**
     * Cache of found views by id, created on the first findCachedView call.
     */
    public HashMap viewCache;

    public WifiCreatorFragment() {
        // Required empty public constructor
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.activity_creator_wifi, container, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops a later view of this fragment from getting views of the destroyed
        // layout.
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
                EditText etSsid = (EditText) findCachedView(R.id.etSsid);
                Intrinsics.checkNotNullExpressionValue(etSsid, "etSsid");
                Editable text = etSsid.getText();
                // The SSID is required; the password may be empty, as for an open network.
                if (text != null && text.length() != 0) {
                    // The SSID is taken from the Editable already read for the check, so it is not
                    // looked up twice.
                    String ssid = text.toString();
                    String password = ((EditText) findCachedView(R.id.etPassword)).getText().toString();
                    // getCheckedRadioButtonId gives -1 when nothing is checked; that id matches
                    // neither rbWep nor rbOpen, so it falls to WPA.
                    int checked = ((RadioGroup) findCachedView(R.id.rgEncryption)).getCheckedRadioButtonId();
                    WiFiEncryptionType type = checked == R.id.rbWep ? WiFiEncryptionType.WEP
                            : checked == R.id.rbOpen ? WiFiEncryptionType.OPEN : WiFiEncryptionType.WPA;
                    // An open network is written as "nopass", so "Home", "secret" and WPA give
                    // "WIFI:S:Home;T:WPA;P:secret;;".
                    String encryption = type == WiFiEncryptionType.OPEN ? "nopass" : type.name();
                    // The P field is written even when empty: rbOpen with SSID "Cafe" and no
                    // password gives "WIFI:S:Cafe;T:nopass;P:;;".
                    BarcodeHelper.showCreatorDialog(WifiCreatorFragment.this, "WIFI:S:" + ssid + ";T:" + encryption + ";P:" + password + ";;", R.id.action_wifiCreatorFragment_to_resultCreatorFragment, null);
                    Context context = requireContext();
                    // Weight 2 means five generated codes from a zero counter reach AdManager's
                    // threshold of 10.
                    AdManager.INSTANCE.recordActionAndMaybeShow(context, 2);
                    return;
                }
                // Reached whenever the SSID is null or empty, even if a password was typed.
                Context context = requireContext();
                String message = getString(R.string.toast_cannot_generate);
                AdFunctionKt.showShortToast(context, message);
            }
        });
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null found earlier is cached but reads as a miss, so the id is searched again next
        // time.
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View root = getView();
        // No root before onCreateView or after onDestroyView; null is returned and nothing is
        // cached.
        if (root == null) {
            return null;
        }
        View found = root.findViewById(id);
        this.viewCache.put(id, found);
        return found;
    }
}
