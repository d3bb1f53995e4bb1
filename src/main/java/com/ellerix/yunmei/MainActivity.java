/*
 * Hosts the four tab fragments in one container and switches between them when the bottom
 * RadioGroup's checked button changes. onCreate registers this activity as the listener before
 * checking the home button, so that check fires onCheckedChanged and shows tab 0. Each switch
 * hides the visible fragment and shows the chosen one, adding it to the container the first time.
 * Each fragment is therefore added once and kept while hidden, and current records which index is
 * visible.
 */
package com.ellerix.yunmei;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.ellerix.yunmei.community.CommunityFragment;
import com.ellerix.yunmei.home.HomeFragment;
import com.ellerix.yunmei.me.MeFragment;
import com.ellerix.yunmei.shopping.ShoppingFragment;

/**
 * The launcher: the four tabs (home, community, shop, me) over a bottom tab bar.
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Index-aligned with tabIds: fragments[i] is shown when the button tabIds[i] is checked.
     */
    private final Fragment[] fragments = {new HomeFragment(), new CommunityFragment(), new ShoppingFragment(), new MeFragment()};
    private final int[] tabIds = {R.id.rb_home_main_activity, R.id.rb_community_main_activity, R.id.rb_shopping_main_activity, R.id.rb_me_main_activity};
    /**
     * -1 until the first tab is shown, so the first showTab call has nothing to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_tabs_main_activity);
        tabs.setOnCheckedChangeListener(this);
        tabs.check(R.id.rb_home_main_activity);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < tabIds.length; i++) {
            // Checking the tab that is already visible (i == current) commits no transaction.
            if (tabIds[i] == checkedId && i != current) showTab(i);
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) transaction.hide(fragments[current]);
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.frame_content_main_activity, fragments[index]);
        }
        transaction.commit();
        current = index;
    }
}
