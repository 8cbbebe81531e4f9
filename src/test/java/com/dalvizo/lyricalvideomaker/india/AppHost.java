package com.dalvizo.lyricalvideomaker.india;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.dalvizo.lyricalvideomaker.india.common.AppState;
import com.dalvizo.lyricalvideomaker.india.model.UserProfile;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;
import com.dalvizo.lyricalvideomaker.india.utils.UserPreferences;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * What the host gives every test: the server stand-in, the address setting pointed at it, the
 * providers Android would start, and a fresh process's statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /**
     * The field is static, so one server serves every test in the JVM. reset() clears whatever the
     * last test set.
     */
    protected static StandInServer server;

    @Before
    public void startHost() throws Exception {
        if (server == null) {
            server = StandInServer.start();
        }
        server.reset();
        // Every ApiClient call goes to this server. Tests that change the setting get it back
        // here.
        ApiClient.serverAddress = server.address();
        // Robolectric starts no content providers by itself, so Picasso's provider is started with
        // the authority the manifest would give it.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dalvizo.lyricalvideomaker.com.squareup.picasso");
        // UserPreferences keeps a static instance. Clearing it makes each test read preferences
        // afresh, as a new process would.
        Field instance = UserPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // FileProvider caches its path roots per authority. Clearing them lets the roots follow
        // this test's storage directories.
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
        // As on a device, the public folders (Pictures...) lie in the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        AppState.currentVideo = null;
        // The ad placement values are reset to these each time, since a test may change them
        // through the ad settings.
        AppUtils.nativeAdOffset = 3;
        AppUtils.nativeAdInterval = 2;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while network answers come in. */
    protected static void waitUntil(BooleanSupplier condition) {
        waitUntil(null, condition);
    }

    /** The same, drawing the activity's window every round as the device's frames would. */
    protected static void waitUntil(Activity shown, BooleanSupplier condition) {
        // The limit is 30 seconds of wall time. The loop sleeps between rounds so network threads
        // can deliver answers.
        long end = System.currentTimeMillis() + 30000;
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (shown != null) {
                shown.getWindow().getDecorView().draw(new Canvas(frame));
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the server has answered the path so many times, and a little more for the answers to land. */
    protected static void waitForAnswers(Activity shown, String path, int count) {
        waitUntil(shown, () -> server.answered(path) >= count);
        // Half a second more lets callbacks of answers already sent reach the main looper.
        long landed = System.currentTimeMillis() + 500;
        waitUntil(shown, () -> System.currentTimeMillis() > landed);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    /** The screen the activity started last, which must be of the given type. */
    protected static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen is checked
        // once, in the order started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Signs in as the Google screen would, and saves the user as the app does after its profile call. */
    protected static void signIn(String userId, String name) {
        GoogleSignIn.getClient(context(), GoogleSignInOptions.DEFAULT_SIGN_IN);
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra("id", userId).putExtra("name", name)
                .putExtra("email", userId + "@example.com"));
        UserProfile profile = new UserProfile();
        profile.setUserId(userId);
        profile.setUserName(name);
        // The user is saved after the account, so screens reading the saved user see this id.
        new UserPreferences(context()).saveUser(profile);
    }
}
