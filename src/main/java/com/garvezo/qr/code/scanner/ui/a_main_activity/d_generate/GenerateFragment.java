/*
 * Shows the screen that lists the code types the user can create, one card per type. Each of the
 * eleven cards gets its own NavigationClickListener built with a fixed index from 0 to 10, and
 * that listener turns the index into a navigation action. The index given to each card must match
 * the case for that type in NavigationClickListener, so reordering either side sends a card to the
 * wrong creator screen.
 */
package com.garvezo.qr.code.scanner.ui.a_main_activity.d_generate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.garvezo.qr.code.scanner.R;

public final class GenerateFragment extends Fragment {

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_generate, container, false);

        // With no Context attached, the inflated layout is returned without any click listeners,
        // so the cards do nothing when tapped.
        if (getContext() == null) {
            return view;
        }
        CardView btUrlCreator, btWifiCreator, btCalendarCreator, btContactCreator, btEmailCreator, btGeoCreator, btIsbnCreator, btPhoneCreator, btProductCreator, btSmsCreator, btTextCreator;
        btUrlCreator = view.findViewById(R.id.btCreatorUrl);
        btWifiCreator = view.findViewById(R.id.btCreatorWifi);
        btCalendarCreator = view.findViewById(R.id.btCreatorCalendar);
        btContactCreator = view.findViewById(R.id.btCreatorContact);
        btEmailCreator = view.findViewById(R.id.btCreatorEmail);
        btGeoCreator = view.findViewById(R.id.btCreatorGeo);
        btIsbnCreator = view.findViewById(R.id.btCreatorISBN);
        btPhoneCreator = view.findViewById(R.id.btCreatorPhone);
        btProductCreator = view.findViewById(R.id.btCreatorProduct);
        btSmsCreator = view.findViewById(R.id.btCreatorSMS);
        btTextCreator = view.findViewById(R.id.btCreatorText);

        // The indices here pair with the switch cases in NavigationClickListener.onClick: 0 opens
        // the URL creator, 1 Wi-Fi, and so on up to 10 for text.
        btUrlCreator.setOnClickListener(new NavigationClickListener(0, this, view));
        btWifiCreator.setOnClickListener(new NavigationClickListener(1, this, view));
        btCalendarCreator.setOnClickListener(new NavigationClickListener(2, this, view));
        btContactCreator.setOnClickListener(new NavigationClickListener(3, this, view));
        btEmailCreator.setOnClickListener(new NavigationClickListener(4, this, view));
        btGeoCreator.setOnClickListener(new NavigationClickListener(5, this, view));
        btIsbnCreator.setOnClickListener(new NavigationClickListener(6, this, view));
        btPhoneCreator.setOnClickListener(new NavigationClickListener(7, this, view));
        btProductCreator.setOnClickListener(new NavigationClickListener(8, this, view));
        btSmsCreator.setOnClickListener(new NavigationClickListener(9, this, view));
        btTextCreator.setOnClickListener(new NavigationClickListener(10, this, view));


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
