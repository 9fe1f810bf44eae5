/*
 * Supplies the four pages of a view pager, with positions 0 to 3 giving MyInfo, Friends, Coins and
 * Events, each built new when the pager asks for it. getCount matches the four switch cases.
 */
package com.velsator.solution.freer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velsator.solution.freer.Fragments.Coins;
import com.velsator.solution.freer.Fragments.Events;
import com.velsator.solution.freer.Fragments.Friends;
import com.velsator.solution.freer.Fragments.MyInfo;

public class viewPagerAdapter extends FragmentPagerAdapter {

    public viewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        switch (i){
            case 0:
                return new MyInfo();
            case 1:
                return new Friends();
            case 2:
                return new Coins();
            case 3:
                return new Events();
        }
        // Reached only for positions outside 0 to 3, which getCount keeps the pager from asking
        // for.
        return null;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
