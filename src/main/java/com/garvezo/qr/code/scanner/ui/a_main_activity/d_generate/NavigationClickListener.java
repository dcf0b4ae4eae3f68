/*
 * Click handler that maps a fixed index, set at construction, to one navigation action leaving the
 * generate screen. onClick casts the stored fragment to GenerateFragment and asks NavHostFragment
 * for its NavController, then navigates to one of eleven creator destinations with no arguments.
 * GenerateFragment is the only creator shown here, and it passes itself and indices 0 to 10. Any
 * other object in the fragment field fails the cast with ClassCastException on the first click.
 */
package com.garvezo.qr.code.scanner.ui.a_main_activity.d_generate;

import android.view.View;

import com.garvezo.qr.code.scanner.R;

import androidx.navigation.fragment.NavHostFragment;

public final class NavigationClickListener implements View.OnClickListener {

    // Selects the creator screen to navigate to
    public final int index;
    /**
     * Declared as Object, so the type is checked only by the cast in onClick and not when the
     * listener is built.
     */
    public final Object fragment, view;

    public NavigationClickListener(int index, Object fragment, Object view) {
        this.index = index;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Each case uses a different action id but the same lookup. For example, index 4 resolves
        // the fragment's NavController and navigates with the email creator action.
        switch (index) {
            case 0:
                NavHostFragment.findNavController((GenerateFragment) fragment)
                        .navigate(R.id.action_HomeFragment_to_urlCreatorFragment, null);
                break;
            case 1:
                NavHostFragment.findNavController((GenerateFragment) fragment)
                        .navigate(R.id.action_HomeFragment_to_wifiCreatorFragment, null);
                break;
            case 2:
                NavHostFragment.findNavController((GenerateFragment) fragment)
                        .navigate(R.id.action_HomeFragment_to_calendarCreatorFragment, null);
                break;
            case 3:
                NavHostFragment.findNavController((GenerateFragment) fragment)
                        .navigate(R.id.action_HomeFragment_to_contactCreatorFragment, null);
                break;
            case 4:
                NavHostFragment.findNavController((GenerateFragment) fragment)
                        .navigate(R.id.action_HomeFragment_to_emailCreatorFragment, null);
                break;
            case 5:
                NavHostFragment.findNavController((GenerateFragment) fragment)
                        .navigate(R.id.action_HomeFragment_to_geoCreatorFragment, null);
                break;
            case 6:
                NavHostFragment.findNavController((GenerateFragment) fragment)
                        .navigate(R.id.action_HomeFragment_to_ISBNCreatorFragment, null);
                break;
            case 7:
                NavHostFragment.findNavController((GenerateFragment) fragment)
                        .navigate(R.id.action_HomeFragment_to_phoneCreatorFragment, null);
                break;
            case 8:
                NavHostFragment.findNavController((GenerateFragment) fragment)
                        .navigate(R.id.action_HomeFragment_to_productCreatorFragment, null);
                break;
            case 9:
                NavHostFragment.findNavController((GenerateFragment) fragment)
                        .navigate(R.id.action_HomeFragment_to_smsCreatorFragment, null);
                break;
            case 10:
                NavHostFragment.findNavController((GenerateFragment) fragment)
                        .navigate(R.id.action_HomeFragment_to_textCreatorFragment, null);
                break;
            default:
                // Throwing null raises a NullPointerException, so an index outside 0 to 10 fails
                // at click time and not at construction.
                throw null;
        }
    }
}
