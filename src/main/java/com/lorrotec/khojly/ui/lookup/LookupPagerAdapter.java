/*
 * Supplies the two lookup pages to LookupActivity's ViewPager2, creating a new fragment for a
 * position whenever the pager asks.
 */
package com.lorrotec.khojly.ui.lookup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class LookupPagerAdapter extends FragmentStateAdapter {
    public LookupPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0 is single lookup and any other position is bulk, matching the tab titles in
        // LookupActivity.
        return position == 0 ? new LookupSingleFragment() : new LookupBulkFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
