/*
 * Builds a MECARD contact payload from a form and hands it to BarcodeHelper's creator dialog.
 * Generate requires a first name and shows the cannot-generate toast otherwise. Every field is
 * read through findCachedView and escaped before assembly. The text starts with the N field, adds
 * TEL, ADR, URL, EMAIL and ORG in that order only when they are non-empty, and ends with ";;".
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

public final class ContactCreatorFragment extends Fragment {
    /**
     * Maps a layout id, boxed as an Integer, to its View. It is created lazily and cleared in
     * onDestroyView so a new view hierarchy never reuses stale widgets.
     */
    public HashMap viewCache;

    /**
     * Returns null when getView() is null, that is before the view exists or after it is
     * destroyed. An id that finds no view is stored as null and searched again on the next call.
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

    /** MECARD ends a field at ';', so a backslash escapes it and the other separators. */
    private static String escape(String value) {
        // The regex matches a backslash, semicolon, colon or comma, and the replacement puts a
        // backslash before the match. For example, "Smith, Jr." becomes "Smith\, Jr." and "a;b"
        // becomes "a\;b".
        return value.replaceAll("([\\\\;:,])", "\\\\$1");
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.activity_creator_contact, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing is needed because cached entries would still point into the destroyed layout
        // after a new one is inflated.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        ((FButton) this.findCachedView(R.id.btGenerate)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(@NonNull View view) {
                CharSequence text;
                EditText etFirst = (EditText) ContactCreatorFragment.this.findCachedView(R.id.etFirst);
                text = etFirst.getText();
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
                // Only the first name is required. The other fields may be empty and are then left
                // out.
                if (isEmpty) {
                    Context context = ContactCreatorFragment.this.requireContext();
                    String toastText = ContactCreatorFragment.this.getString(R.string.toast_cannot_generate);
                    AdFunctionKt.showShortToast(context, toastText);
                } else {
                    // Escaping runs on every field before it is joined, so separators typed by the
                    // user cannot end a field early.
                    String first = escape(((EditText) ContactCreatorFragment.this.findCachedView(R.id.etFirst)).getText().toString());
                    String last = escape(((EditText) ContactCreatorFragment.this.findCachedView(R.id.etLast)).getText().toString());
                    String organization = escape(((EditText) ContactCreatorFragment.this.findCachedView(R.id.etOrganization)).getText().toString());
                    String address = escape(((EditText) ContactCreatorFragment.this.findCachedView(R.id.etAddress)).getText().toString());
                    String phone = escape(((EditText) ContactCreatorFragment.this.findCachedView(R.id.etPhone)).getText().toString());
                    String email = escape(((EditText) ContactCreatorFragment.this.findCachedView(R.id.etEmail)).getText().toString());
                    String website = escape(((EditText) ContactCreatorFragment.this.findCachedView(R.id.etWebsite)).getText().toString());
                    Pattern pattern = BarcodeHelper.DIGITS_PATTERN;
                    StringBuilder builder = new StringBuilder("MECARD:");
                    boolean lastEmpty;
                    if (last != null) {
                        if (last.length() != 0) {
                            lastEmpty = false;
                        } else {
                            lastEmpty = true;
                        }
                    } else {
                        lastEmpty = true;
                    }

                    boolean isEmpty2;
                    if (!lastEmpty) {
                        // With a last name, the name is written last-comma-first. The comma here
                        // is added after escaping, so it stays unescaped, unlike any comma inside
                        // the names.
                        builder.append("N:" + last + ',' + first);
                    } else {
                        builder.append("N:" + first);
                    }

                    // isEmpty is reused for each optional field and set again before each check,
                    // so an earlier result never carries over.
                    if (phone != null) {
                        if (phone.length() != 0) {
                            isEmpty = false;
                        } else {
                            isEmpty = true;
                        }
                    } else {
                        isEmpty = true;
                    }

                    if (!isEmpty) {
                        // Optional fields follow a fixed order. For example, first "Ann", last
                        // "Lee" and phone "123" give "MECARD:N:Lee,Ann;TEL:123;;".
                        builder.append(";TEL:" + phone);
                    }

                    if (address != null) {
                        if (address.length() != 0) {
                            isEmpty = false;
                        } else {
                            isEmpty = true;
                        }
                    } else {
                        isEmpty = true;
                    }

                    if (!isEmpty) {
                        builder.append(";ADR:" + address);
                    }

                    if (website != null) {
                        if (website.length() != 0) {
                            isEmpty = false;
                        } else {
                            isEmpty = true;
                        }
                    } else {
                        isEmpty = true;
                    }

                    if (!isEmpty) {
                        builder.append(";URL:" + website);
                    }

                    if (email != null) {
                        if (email.length() != 0) {
                            isEmpty = false;
                        } else {
                            isEmpty = true;
                        }
                    } else {
                        isEmpty = true;
                    }

                    if (!isEmpty) {
                        builder.append(";EMAIL:" + email);
                    }

                    if (organization != null) {
                        if (organization.length() != 0) {
                            isEmpty2 = false;
                        } else {
                            isEmpty2 = true;
                        }
                    } else {
                        isEmpty2 = true;
                    }

                    if (!isEmpty2) {
                        builder.append(";ORG:" + organization);
                    }

                    // The closing ";;" is added after every optional field, so it always ends the
                    // text.
                    String contact = builder.append(";;").toString();
                    BarcodeHelper.showCreatorDialog(ContactCreatorFragment.this, contact, R.id.action_contactCreatorFragment_to_resultCreatorFragment, null);
                    AdManager adManager = AdManager.INSTANCE;
                    Context context = ContactCreatorFragment.this.requireContext();
                    // Runs only on the success path; a missing first name shows only the toast.
                    adManager.recordActionAndMaybeShow(context, 2);
                }
            }
        });
    }
}
