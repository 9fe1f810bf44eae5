/*
 * Drives the app under Robolectric into HomeActivity through the inherited home helper, then
 * switches tabs with the add and user views and checks which fragment fills fragment_container
 * after each switch. On the user tab it checks that a guest's settings menu has a single item,
 * Login, and that tapping it opens LoginActivity.
 */
package com.velsator.solution.freer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.velsator.solution.freer.UI.LoginActivity;
import com.velsator.solution.freer.fragment.Map;
import com.velsator.solution.freer.fragment.Search;
import com.velsator.solution.freer.fragment.setting;
import com.velsator.solution.freer.newUi.HomeActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void splashOpensHomeWhoseTabsShowTheirFragmentsAndAGuestCanOnlyLogIn() {
        HomeActivity home = home();
        assertTrue(shown(home) instanceof Map);

        click(home, R.id.add);
        assertTrue(shown(home) instanceof Search);

        click(home, R.id.user);
        assertTrue(shown(home) instanceof setting);
        RecyclerView menu = home.findViewById(R.id.rv_settings_menu);
        // One item whose only text is Login is what the menu shows when nobody is logged in.
        assertEquals(1, menu.getAdapter().getItemCount());
        assertEquals("[Login]", texts(menu).toString());

        tap(menu, "Login");
        next(LoginActivity.class);
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
