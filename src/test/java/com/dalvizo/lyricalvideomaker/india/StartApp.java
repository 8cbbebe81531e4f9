/*
 * Resolves the launcher activity from the package manager, so whatever the manifest names as the
 * entry point is what runs. The home lists are read through their adapters, and the decor view is
 * drawn into a bitmap, which relies on the native graphics mode.
 */
package com.dalvizo.lyricalvideomaker.india;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvizo.lyricalvideomaker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the host's part only. Runs the app as Android would from its launcher against the
 * server stand-in, prints what the home screen shows and saves it as target/home.png.
 * Run with: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in on " + server.address());
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // The component gives only a class name, so the class is loaded by reflection and narrowed
        // to Activity for buildActivity.
        Class<? extends Activity> launcherActivity =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, post-create, resume and visible, so the views are laid out
        // before they are read.
        Activity home = Robolectric.buildActivity(launcherActivity, launcher).setup().get();

        RecyclerView categories = home.findViewById(R.id.all_category);
        RecyclerView videos = home.findViewById(R.id.all_videos);
        waitUntil(home, () -> categories.getAdapter() != null && videos.getAdapter() != null);
        long shown = System.currentTimeMillis() + 3000;
        // A further three seconds lets work that follows the adapters finish before the capture.
        waitUntil(home, () -> System.currentTimeMillis() > shown);

        System.out.println("Categories: " + texts(categories, R.id.cat_title));
        System.out.println("Templates: " + texts(videos, R.id.video_name));

        View screen = home.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, and ARGB_8888 keeps full colour for
        // the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** The text each row of the list shows, bound as the list binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String texts(RecyclerView list, int textId) {
        // Binds every adapter position into a fresh holder instead of reading attached children,
        // so rows off screen are included. Rows without the text view are skipped, and the entries
        // are joined with " | ".
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(textId);
            if (text != null) {
                texts.append(texts.length() > 0 ? " | " : "").append(text.getText().toString().trim());
            }
        }
        return texts.toString();
    }
}
