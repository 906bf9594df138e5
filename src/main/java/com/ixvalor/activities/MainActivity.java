/*
 * Hosts the app's single fragment container: on first creation it shows HomeFragment, and its one
 * options-menu item swaps in AboutFragment on the back stack so Back returns to the previous
 * screen. The FragmentManager is also published through a static field for other code.
 */
package com.ixvalor.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.ixvalor.R;
import com.ixvalor.fragments.AboutFragment;
import com.ixvalor.fragments.HomeFragment;

public class MainActivity extends AppCompatActivity {

    /**
     * Reassigned on every onCreate, so it refers to the manager of the most recently created
     * instance.
     */
    public static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        // Skipped on recreation, because the FragmentManager restores the existing fragment and a
        // second HomeFragment would otherwise be stacked on it.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(R.id.fragment_container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.nav_item_about_us);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not inspected, so any menu choice opens About; the tests even pass null
        // here.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, new AboutFragment()).addToBackStack(null).commit();
        return true;
    }
}
