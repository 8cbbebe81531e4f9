package com.dalvizo.lyricalvideomaker.india;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.MainActivity;

import org.junit.Test;

public class MainActivityTest extends AppHost {

    @Test
    public void menuButtonOpensDrawer() {
        MainActivity activity = launch(MainActivity.class);
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayoutHome);
        activity.findViewById(R.id.menu).performClick();
        waitUntil(activity, () -> drawer.isDrawerOpen(GravityCompat.START));
    }
}
