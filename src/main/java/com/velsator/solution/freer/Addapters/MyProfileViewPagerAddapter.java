/*
 * Supplies four profile tabs to a ViewPager, mapping positions 0 to 3 to MyInfo, Friends, Coins
 * and Events. getCount fixes the pager at four pages, so the null default branch is reached only
 * for a position outside that range.
 */
package com.velsator.solution.freer.Addapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velsator.solution.freer.Fragments.Coins;
import com.velsator.solution.freer.Fragments.Events;
import com.velsator.solution.freer.Fragments.Friends;
import com.velsator.solution.freer.Fragments.MyInfo;

public class MyProfileViewPagerAddapter  extends FragmentPagerAdapter {


    public MyProfileViewPagerAddapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position)
        {
            case 0:
                // A new fragment is created per call; FragmentPagerAdapter calls getItem only when
                // it holds no fragment for that position yet.
                return new MyInfo();
            case 1:
                return new Friends();
            case 2:
                return new Coins();
            case 3:
                return new Events();
            default:
                return null;

        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
