/*
 * Exercises sign-in through GoogleLoginActivity: signInWith answers the login screen's account
 * request, and the tests check what the app did with the server and with UserPreferences. A known
 * account takes its profile from the server, a new one is registered first, and a disabled one is
 * signed out. Any failed step ends the screen with RESULT_CANCELED. Sign-out from the drawer is
 * checked the same way, by the stored user losing its id.
 */
package com.dalvizo.lyricalvideomaker.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.activity.MainActivity;
import com.dalvizo.lyricalvideomaker.india.model.UserProfile;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;
import com.dalvizo.lyricalvideomaker.india.utils.UserPreferences;
import com.dalvizo.lyricalvideomaker.india.videostatus.activity.ProfileActivity;
import com.dalvizo.lyricalvideomaker.india.videoupload.GoogleLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppHost {

    private static GoogleLoginActivity signInWith(Intent start, String id, String name) {
        GoogleLoginActivity login = launch(GoogleLoginActivity.class, start);
        // On launch the login screen starts the account picker for a result, with request code 8.
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(8, google.requestCode);
        // The reply holds an id, name, email and a photo URL on the test server, so a new user has
        // a picture to fetch; compare the no-photo case in failedSignInClosesTheScreenCancelled.
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, new Intent().putExtra("id", id)
                .putExtra("name", name).putExtra("email", id + "@example.com")
                .putExtra("photoUrl", server.address() + "/status/NewUploads/profile/u1002.jpg"));
        return login;
    }

    private static UserProfile savedUser() {
        return new UserPreferences(context()).loadUser();
    }

    @Test
    public void newUserIsRegisteredAndThenSignedIn() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.iv_profile).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.loginBtn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(8, started.requestCode);
        GoogleLoginActivity login = signInWith(started.intent, "g777", "Kiran Shetty");
        // Registration is complete once the server knows the id and the login screen has finished.
        waitUntil(() -> server.hasUser("g777") && login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Passing the login screen's result back to main is what closes the sheet.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertFalse(sheet.isShowing());
        // Once signed in, the same profile button opens ProfileActivity instead of the sheet.
        main.findViewById(R.id.iv_profile).performClick();
        ProfileActivity profile = launch(ProfileActivity.class, started(main, ProfileActivity.class));
        TextView videos = profile.findViewById(R.id.user_total_videos);
        // A newly registered user has no uploads, shown as 0 Videos.
        waitUntil(() -> videos.getText().toString().equals("0 Videos"));
        assertEquals("Kiran Shetty", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void knownUserSignsInWithoutRegistering() {
        GoogleLoginActivity login = signInWith(new Intent(context(), GoogleLoginActivity.class), "u1001", "Asha R.");
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(new UserPreferences(context()).isSignedIn());
        // The stored name and photo differ from what the reply sent (its photo URL ends in
        // u1002.jpg), so a known user's profile comes from the server.
        assertEquals("Asha Rao", savedUser().getUserName());
        assertTrue(savedUser().getProfile().endsWith("/status/NewUploads/profile/u1001.jpg"));
    }

    @Test
    public void disabledUserIsSignedOut() {
        GoogleLoginActivity login = signInWith(new Intent(context(), GoogleLoginActivity.class), "u1003", "Meena Das");
        // A disabled account is signed out again: a toast is shown, the stored user id is cleared
        // and MainActivity is started.
        waitUntil(() -> !new UserPreferences(context()).isSignedIn());
        assertTrue(ShadowToast.showedToast("Your Account got Disabled"));
        assertNull(savedUser().getUserId());
        started(login, MainActivity.class);
    }

    /**
     * Launches login with no start intent and answers its request with the given result code and
     * account. It then expects the screen to finish with RESULT_CANCELED and its wait dialog
     * dismissed.
     */
    private static void assertGivesUp(int resultCode, Intent account) {
        GoogleLoginActivity login = launch(GoogleLoginActivity.class);
        Dialog wait = ShadowDialog.getLatestDialog();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, resultCode, account);
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertFalse(wait.isShowing());
    }

    @Test
    public void failedSignInClosesTheScreenCancelled() {
        // The user backs out of the Google screen.
        assertGivesUp(Activity.RESULT_CANCELED, null);
        // The profile cannot be fetched: no network.
        ApiClient.serverAddress = "http://127.0.0.1:1";
        assertGivesUp(Activity.RESULT_OK, new Intent().putExtra("id", "u1001").putExtra("name", "Asha R."));
        // A new user whose Google account has no photo to download.
        ApiClient.serverAddress = server.address();
        assertGivesUp(Activity.RESULT_OK, new Intent().putExtra("id", "g778").putExtra("name", "Nila Bose"));
        // The failed photo step comes before registration, so the server never learns this id.
        assertFalse(server.hasUser("g778"));
    }

    @Test
    public void logoutSignsOut() {
        signIn("u1001", "Asha Rao");
        MainActivity main = launch(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayoutHome);
        main.findViewById(R.id.menu).performClick();
        // The drawer opens with an animation, so the logout entry is tapped only once the drawer
        // is open.
        waitUntil(main, () -> drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.ll_logout).performClick();
        waitUntil(() -> !new UserPreferences(context()).isSignedIn());
        assertNull(savedUser().getUserId());
        // Sign-out restarts MainActivity.
        started(main, MainActivity.class);
    }
}
