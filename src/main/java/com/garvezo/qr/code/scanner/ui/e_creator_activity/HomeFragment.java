/*
 * Hosts a five-page ViewPager (history, gallery, scan, generate, settings) and keeps a bottom
 * navigation bar in step with it both ways: tapping a menu item moves the pager, and selecting a
 * page checks the matching menu item. onViewCreated also opens the shared Room database if no
 * instance exists yet, publishes it to BarcodeRepository and starts a LoadBarcodesTask with its
 * DAO. BeepPlayer.beepEnabled is turned on only while the scan page, index 2, is settled on
 * screen, and it is cleared on pause. selectedPage is a field of the fragment instance, so it
 * outlives a destroyed and rebuilt view.
 */
package com.garvezo.qr.code.scanner.ui.e_creator_activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.room.Room;
import androidx.viewpager.widget.ViewPager;

import app.barcode.store.BarcodeDao;
import app.barcode.store.BarcodeRepository;
import app.barcode.store.LoadBarcodesTask;
import app.scan.pager.FragmentListAdapter;
import app.barcode.BeepPlayer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.garvezo.qr.code.scanner.R;
import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;
import com.garvezo.qr.code.scanner.model.database.BarcodeDataDB;
import com.garvezo.qr.code.scanner.model.database.LoadedBarcodesListener;
import com.garvezo.qr.code.scanner.ui.a_main_activity.a_history.HistoryFragment;
import com.garvezo.qr.code.scanner.ui.a_main_activity.b_gallery.GalleryFragment;
import com.garvezo.qr.code.scanner.ui.a_main_activity.c_scan.ScanFragment;
import com.garvezo.qr.code.scanner.ui.a_main_activity.d_generate.GenerateFragment;
import com.garvezo.qr.code.scanner.ui.a_main_activity.e_settings.SettingsFragment;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class HomeFragment extends androidx.fragment.app.Fragment {
    /**
     * Index of the page whose menu item is checked. It starts at 2 (scan) and is also the page the
     * pager is moved to in onViewCreated. onPageSelected uses it as a menu index, so page order
     * and menu order must match.
     */
    public int selectedPage = 2;
    public final BottomNavigationView.OnNavigationItemSelectedListener navigationListener;
    public HashMap viewCache;

    public HomeFragment() {
        // Maps each menu item to a pager index in the same order as the fragment list built in
        // onViewCreated: history 0, gallery 1, scan 2, generate 3, settings 4. Returning true
        // shows the item as selected; an unknown id returns false and leaves the pager where it
        // is.
        this.navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override // com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener
            public final boolean onNavigationItemSelected(MenuItem menuItem) {
                Intrinsics.checkNotNullParameter(menuItem, "item");
                switch (menuItem.getItemId()) {
                    case R.id.nav_gallery:
                        ViewPager vpMain = (ViewPager) HomeFragment.this.findCachedView(R.id.vpMain);
                        Intrinsics.checkNotNullExpressionValue(vpMain, "vpMain");
                        vpMain.setCurrentItem(1);
                        return true;
                    case R.id.nav_generate:
                        ViewPager vpMain2 = (ViewPager) HomeFragment.this.findCachedView(R.id.vpMain);
                        Intrinsics.checkNotNullExpressionValue(vpMain2, "vpMain");
                        vpMain2.setCurrentItem(3);
                        return true;
                    case R.id.nav_history:
                        ViewPager vpMain3 = (ViewPager) HomeFragment.this.findCachedView(R.id.vpMain);
                        Intrinsics.checkNotNullExpressionValue(vpMain3, "vpMain");
                        vpMain3.setCurrentItem(0);
                        return true;
                    case R.id.nav_scan:
                        ViewPager vpMain4 = (ViewPager) HomeFragment.this.findCachedView(R.id.vpMain);
                        Intrinsics.checkNotNullExpressionValue(vpMain4, "vpMain");
                        vpMain4.setCurrentItem(2);
                        return true;
                    case R.id.nav_settings:
                        ViewPager vpMain5 = (ViewPager) HomeFragment.this.findCachedView(R.id.vpMain);
                        Intrinsics.checkNotNullExpressionValue(vpMain5, "vpMain");
                        vpMain5.setCurrentItem(4);
                        return true;
                    default:
                        return false;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_first, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views keeps findCachedView from handing back views of the old
        // hierarchy after the view is rebuilt.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Runs on entering the activity and on returning from another activity.
    @Override
    public void onResume() {
        super.onResume();
        // Sound is switched back on only when the pager already rests on the scan page; on any
        // other page beepEnabled is left as it is.
        ViewPager vpMain = (ViewPager) findCachedView(R.id.vpMain);
        Intrinsics.checkNotNullExpressionValue(vpMain, "vpMain");
        if (vpMain.getCurrentItem() == 2) {
            BeepPlayer.beepEnabled = true;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cleared unconditionally, so the flag is false whenever this fragment is paused.
        BeepPlayer.beepEnabled = false;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        ((BottomNavigationView) findCachedView(R.id.bnvMain)).setOnNavigationItemSelectedListener(this.navigationListener);

        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        Intrinsics.checkNotNullParameter(requireContext, "context");
        // Double-checked creation of the shared database. The outer test skips the lock once an
        // instance exists, and the inner test stops a thread that waited on the lock from building
        // a second one.
        if (BarcodeDataDB.instance == null) {
            synchronized (BarcodeDataDB.class) {
                if (BarcodeDataDB.instance == null) {
                    BarcodeDataDB.instance = Room.databaseBuilder(requireContext, BarcodeDataDB.class, "barcode_data").build();
                }
            }
        }
        // The current instance is published to BarcodeRepository, and the DAO and the load task
        // are used only when that instance is non-null.
        BarcodeDataDB database = BarcodeDataDB.instance;
        BarcodeRepository.database = database;
        BarcodeDao barcodeDao = null;
        if (!(database == null)) {
            barcodeDao = database.getBarcodeDao();
        }
        if (barcodeDao != null) {
            LoadedBarcodesListener callback = LoadedBarcodesListener.INSTANCE;
            new LoadBarcodesTask(barcodeDao, callback).execute();
        }


        // The list index is the page index used by the navigation listener, onPageScrolled,
        // onResume and selectedPage, so these must change together.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new HistoryFragment());
        arrayList.add(new GalleryFragment());
        arrayList.add(new ScanFragment());
        arrayList.add(new GenerateFragment());
        arrayList.add(new SettingsFragment());

        ViewPager vpMain = (ViewPager) findCachedView(R.id.vpMain);
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        vpMain.setAdapter(new FragmentListAdapter(childFragmentManager, arrayList));
        // A limit of 5 pages on each side is more than the 4 other pages any page can have, so all
        // five fragments stay created as the user switches pages.
        vpMain.setOffscreenPageLimit(5);

        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // True only when the pager sits exactly on page 2. A swipe between pages 2 and 3
                // reports position 2 with a non-zero pixel offset, so the flag is false mid-swipe
                // and true again once the pager settles back on page 2.
                BeepPlayer.beepEnabled = position == 2 && positionOffsetPixels == 0;
            }

            @Override
            public void onPageSelected(int position) {
                // Unchecks the item at the old selectedPage, checks the item at the new position,
                // then records that position. This relies on the menu having one item per page at
                // the same index.
                BottomNavigationView bnvMain = (BottomNavigationView) findCachedView(R.id.bnvMain);
                Intrinsics.checkNotNullExpressionValue(bnvMain, "bnvMain");
                Menu menu = bnvMain.getMenu();
                MenuItem previousItem = menu.getItem(selectedPage);
                Intrinsics.checkNotNullExpressionValue(previousItem, "bnvMain.menu.getItem(selectedPage)");
                previousItem.setChecked(false);
                bnvMain = (BottomNavigationView) findCachedView(R.id.bnvMain);
                Intrinsics.checkNotNullExpressionValue(bnvMain, "bnvMain");
                menu = bnvMain.getMenu();
                MenuItem selectedItem = menu.getItem(position);
                Intrinsics.checkNotNullExpressionValue(selectedItem, "bnvMain.menu.getItem(position)");
                selectedItem.setChecked(true);
                selectedPage = position;
            }
        };

        // The listener is attached before the pager is moved to selectedPage, so that first move
        // goes through onPageSelected and checks the matching menu item.
        vpMain.addOnPageChangeListener(pageListener);
        vpMain.setCurrentItem(this.selectedPage);

        // Stores, in the static AdFunctionKt.settingsCallback field, a callback whose setters
        // ignore their arguments.
        AdFunctionKt.settingsCallback = new NoOpSettingsCallback();
    }

    /**
     * Same id-to-view cache as the creator fragments. The map is created on first use, null is
     * returned when there is no view, and a null lookup result is searched again on the next call
     * instead of being treated as cached.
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
