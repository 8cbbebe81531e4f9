/*
 * Puts two StatusFragment pages into a ViewPager, with tab titles taken from the adapter's list.
 * Each page chooses its folder from its isStatus argument and rescans it in onResume, so files
 * added or removed elsewhere show up on return. A tap opens FullViewActivity with the page's whole
 * file list and the tapped index.
 */
package com.dalvizo.lyricalvideomaker.india.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.adapter.FileAdapter;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Status saver: WhatsApp's statuses and the saved ones, in two tabs.
 */
public class WhatsappActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backButton;

    private void initViews() {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        backButton = findViewById(R.id.back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);
        initViews();
        backButton.setOnClickListener(view -> onBackPressed());

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches onResume, so
        // the hidden tab doesn't scan its folder until the user switches to it.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.addFragment(StatusFragment.newInstance(0), "Status");
        adapter.addFragment(StatusFragment.newInstance(1), "Saved");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager, int behavior) {
            super(fragmentManager, behavior);
        }

        /**
         * fragments and titles are appended together, so index i of each belongs to the same tab,
         * and the first page added becomes tab 0.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * One tab: isStatus 0 lists WhatsApp's .Statuses folder, 1 the saved statuses.
     */
    public static class StatusFragment extends Fragment {
        private final ArrayList<File> files = new ArrayList<>();
        private RecyclerView recyclerView;
        private TextView emptyText;

        /**
         * The flag goes in the arguments Bundle rather than a field, so the fragment keeps it when
         * the system recreates it.
         */
        public static StatusFragment newInstance(int isStatus) {
            StatusFragment fragment = new StatusFragment();
            Bundle args = new Bundle();
            args.putInt("isStatus", isStatus);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * requireArguments throws if the fragment was built without arguments, that is, not
         * through newInstance.
         */
        private int isStatus() {
            return requireArguments().getInt("isStatus");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_status, container, false);
            recyclerView = view.findViewById(R.id.status_list);
            emptyText = view.findViewById(R.id.tv_empty);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Scanning in onResume rather than onCreateView refreshes the list each time the tab
            // returns, for example after a file is saved or deleted in the full view. A value of 0
            // means the .Statuses folder under external storage; any other value means
            // AppUtils.statusDirectory.
            File folder = isStatus() == 0
                    ? new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses")
                    : AppUtils.statusDirectory;
            // files is the list that the adapter and openFile share; clearing it first keeps a
            // rescan from repeating entries.
            files.clear();
            // listFiles returns null when the folder is missing or unreadable, which leaves the
            // list empty and shows the empty text.
            File[] found = folder.listFiles();
            if (found != null) {
                // Newest first: b is compared against a, so a file modified later sorts earlier.
                Arrays.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File file : found) {
                    String name = file.getName().toLowerCase();
                    // Only .jpg, .png and .mp4 are listed; anything else is skipped.
                    if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".mp4")) {
                        files.add(file);
                    }
                }
            }
            emptyText.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            // A new adapter on each resume, over the refreshed list.
            recyclerView.setAdapter(new FileAdapter(requireActivity(), files, this::openFile));
        }

        private void openFile(int position, File file) {
            // The whole list goes along with the position, so the full view gets the same files in
            // the same order, and isStatus is passed on as well.
            startActivity(new Intent(getActivity(), FullViewActivity.class)
                    .putExtra("ImageDataFile", files)
                    .putExtra("Position", position)
                    .putExtra("isStatus", isStatus()));
        }
    }
}
