/*
 * Shows two tabs, "Device" and "Popular", each backed by its own fragment in a ViewPager, with the
 * tab strip bound to the pager so tapping and swiping stay in step.
 */
package com.dalvizo.lyricalvideomaker.india.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.fragment.DeviceFilesFragment;
import com.dalvizo.lyricalvideomaker.india.fragment.PopularFragment;

public class MusicSelectionActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private void initViews() {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music_selection);

        initViews();

        setupTabs();

    }

    private void setupTabs() {

        // The adapter is attached before setupWithViewPager so the tabs can be filled from its
        // page titles.
        setupAdapter(viewPager);

        tabLayout.setupWithViewPager(viewPager);

    }

    private void setupAdapter(ViewPager pager) {

        // Reuses the adapter class nested in WhatsappActivity; with this behavior flag only the
        // visible fragment reaches the resumed state.
        WhatsappActivity.ViewPagerAdapter adapter = new WhatsappActivity.ViewPagerAdapter(
                getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        adapter.addFragment(new DeviceFilesFragment(), "Device");

        adapter.addFragment(new PopularFragment(), "Popular");

        pager.setAdapter(adapter);

        // With two pages, a limit of 1 keeps both fragments created while either one is shown.
        pager.setOffscreenPageLimit(1);

    }

}
