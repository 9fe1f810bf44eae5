package com.velsator.solution.freer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velsator.solution.freer.Fragments.Coins;
import com.velsator.solution.freer.Fragments.Events;
import com.velsator.solution.freer.Fragments.Friends;
import com.velsator.solution.freer.Fragments.MyInfo;

/**
 * Four fixed pages: MyInfo, Friends, Coins and Events at positions 0 to 3.
 */
public class viewPagerAdapter extends FragmentPagerAdapter {

    public viewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // Each call builds a new fragment.
        switch (i){
            case 0:
                MyInfo myInfo = new MyInfo();
                return myInfo;
            case 1:
                Friends friends = new Friends();
                return friends;
            case 2:
                Coins coins = new Coins();
                return coins;
            case 3:
                Events events = new Events();
                return events;
        }
        // Reached only for positions outside 0 to 3, which the count of 4 keeps the pager from
        // requesting.
        return null;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
