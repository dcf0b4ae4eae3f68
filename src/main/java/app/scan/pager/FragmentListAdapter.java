package app.scan.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import h.m.b.b0;

import java.util.List;

import app.util.arrays.f;

/**
 * Pager adapter whose pages are exactly the fragments in the given list, in list order.
 */
public final class FragmentListAdapter extends b0 {
    public final List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        f.e(fragmentManager, "fm");
        f.e(list, "fragments");
        // The list is kept by reference, so the page count follows later changes to it.
        this.fragments = list;
    }

    // Number of pages
    @Override
    public int c() {
        return this.fragments.size();
    }
}
