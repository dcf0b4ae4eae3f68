/*
 * Builds an email payload from a form and hands it to BarcodeHelper's creator dialog. The address
 * is required, and an empty one shows the cannot-generate toast. When both subject and message are
 * empty, the payload is just "MAILTO:" plus the address. Otherwise it is a MATMSG record with TO,
 * SUB and BODY, where either SUB or BODY may be empty.
 */
package com.garvezo.qr.code.scanner.ui.e_creator_activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.garvezo.qr.code.scanner.R;
import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;

import app.ads.manager.AdManager;
import app.barcode.BarcodeHelper;

import info.hoang8f.widget.FButton;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class EmailCreatorFragment extends Fragment {
    /**
     * Maps a layout id, boxed as an Integer, to its View. It is created lazily and cleared in
     * onDestroyView so widgets from a destroyed layout are not reused.
     */
    public HashMap viewCache;

    /**
     * Returns null when the fragment has no view. An id that finds no view is stored as null and
     * searched again on the next call.
     */
    public View findCachedView(int param) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if ((view = (View) this.viewCache.get(param)) == null) {
            View view1;
            if ((view1 = this.getView()) == null) {
                return null;
            }

            view = view1.findViewById(param);
            this.viewCache.put(param, view);
        }

        return view;
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.activity_creator_email, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        ((FButton) this.findCachedView(R.id.btGenerate)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(@NonNull View view) {
                CharSequence text;
                EditText etEmail = (EditText) EmailCreatorFragment.this.findCachedView(R.id.etEmail);
                text = etEmail.getText();
                boolean isEmpty;
                if (text != null) {
                    if (text.length() != 0) {
                        isEmpty = false;
                    } else {
                        isEmpty = true;
                    }
                } else {
                    isEmpty = true;
                }
                // A null or zero-length address stops here with a toast; whitespace-only text
                // counts as filled.
                if (isEmpty) {
                    Context context = EmailCreatorFragment.this.requireContext();
                    String toastText = EmailCreatorFragment.this.getString(R.string.toast_cannot_generate);
                    AdFunctionKt.showShortToast(context, toastText);
                } else {
                    String email = ((EditText) EmailCreatorFragment.this.findCachedView(R.id.etEmail)).getText().toString();
                    String subject = ((EditText) EmailCreatorFragment.this.findCachedView(R.id.etSubject)).getText().toString();
                    String message = ((EditText) EmailCreatorFragment.this.findCachedView(R.id.etMessage)).getText().toString();
                    Pattern pattern = BarcodeHelper.DIGITS_PATTERN;
                    boolean isEmpty2;
                    if (subject != null) {
                        if (subject.length() != 0) {
                            isEmpty = false;
                        } else {
                            isEmpty = true;
                        }
                    } else {
                        isEmpty = true;
                    }
                    // A non-empty subject skips this block and goes straight to MATMSG. Only
                    // subject and message both empty takes the MAILTO branch and returns early.
                    if (isEmpty) {
                        if (message != null) {
                            if (message.length() != 0) {
                                isEmpty2 = false;
                            } else {
                                isEmpty2 = true;
                            }
                        } else {
                            isEmpty2 = true;
                        }
                        if (isEmpty2) {
                            // subject is reused to hold the finished payload, so it no longer
                            // holds the subject text.
                            subject = "MAILTO:" + email;
                            BarcodeHelper.showCreatorDialog(EmailCreatorFragment.this, subject, R.id.action_emailCreatorFragment_to_resultCreatorFragment, null);
                            AdManager adManager = AdManager.INSTANCE;
                            Context context = EmailCreatorFragment.this.requireContext();
                            adManager.recordActionAndMaybeShow(context, 2);
                            return;
                        }
                    }

                    // Both fields are always written, even if one is empty. For example, subject
                    // "Hi" with no message gives "MATMSG:TO:", the address, then
                    // ";SUB:Hi;BODY:;;".
                    subject = ("MATMSG:TO:" + email + ";SUB:" + subject + ";BODY:") + message + ";;";
                    BarcodeHelper.showCreatorDialog(EmailCreatorFragment.this, subject, R.id.action_emailCreatorFragment_to_resultCreatorFragment, null);
                    AdManager adManager = AdManager.INSTANCE;
                    Context context = EmailCreatorFragment.this.requireContext();
                    // Same follow-up as the MAILTO branch, so each successful generate is recorded
                    // exactly once.
                    adManager.recordActionAndMaybeShow(context, 2);
                }
            }
        });
    }
}
