/*
 * Runs a Google sign-in as soon as this screen opens and reports the outcome to the caller through
 * the activity result. onCreate shows a progress dialog and launches the sign-in intent;
 * onActivityResult passes the returned task to handleSignInResult, which looks up the Google
 * account id on the backend. A profile found there is saved to UserPreferences unless its status
 * is "1". If none is found, the account photo is downloaded into the cache, a new profile is
 * saved, and uploadProfile registers it on the server. Most paths dismiss the shared
 * progressDialog, set RESULT_OK or RESULT_CANCELED and finish.
 */
package com.dalvizo.lyricalvideomaker.india.videoupload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.dalvizo.lyricalvideomaker.R;
import com.dalvizo.lyricalvideomaker.india.model.UserProfile;
import com.dalvizo.lyricalvideomaker.india.retrofit.ApiClient;
import com.dalvizo.lyricalvideomaker.india.utils.AppUtils;
import com.dalvizo.lyricalvideomaker.india.utils.UserPreferences;

import e.f.g_2;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleLoginActivity extends AppCompatActivity {


    /**
     * Set to this in onCreate and used as the Context in every callback, so nothing may read it
     * before onCreate runs.
     */
    private Activity activity;
    private GoogleSignInClient googleSignInClient;
    /**
     * Created and shown in onCreate and dismissed by the outcome paths; the callbacks assume it
     * already exists.
     */
    ProgressDialog progressDialog;

    /**
     * getResult throws ApiException when sign-in failed or was cancelled, which ends the screen
     * with RESULT_CANCELED; on success the account id becomes the key for the server lookup.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            final GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            fetchUserProfile(account.getId(), account);
        } catch (ApiException e) {
            progressDialog.dismiss();
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Must run before getSignInIntent is read in onCreate, since googleSignInClient is null until
     * here; the options add an ID token request and the email to the default scopes.
     */
    private void initGoogleSignIn() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8 is the request code passed to startActivityForResult in onCreate; results for any
        // other code are ignored.
        if (requestCode == 8) {

            // The Task returned from this call is always completed, no need to attach
            // a listener.
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } catch (Exception e) {
                e.printStackTrace();
                // On this path the activity is not finished and the progress dialog stays on
                // screen.
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Registers a user the server does not know yet. A random UUID gives each download a distinct
     * name such as <uuid>.jpg, and the same name is appended to the server profile folder URL
     * stored in the profile.
     */
    private void downloadProfileImage(final GoogleSignInAccount account) {
        String fileName = UUID.randomUUID().toString() + ".jpg";
        final String filePath = new File(getCacheDir(), fileName).getAbsolutePath();
        if (!new File(filePath).exists()) {
            new File(filePath).mkdirs();
        }
        // Concatenating with "" turns a null photo Uri into the text "null" instead of throwing;
        // the a callback below handles failure and b handles success.
        g_2.b(account.getPhotoUrl() + "", filePath, fileName)
                .a()
                .K(new e.f.c_2() {
                    @Override
                    public void a(e.f.a anError) {
                        Toast.makeText(activity, "Error Processing Your Request. Try again later", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }

                    @Override
                    public void b() {
                        // The profile is saved before uploadProfile runs because uploadProfile
                        // reads the user back from UserPreferences rather than taking it as an
                        // argument.
                        final UserProfile userProfile = new UserProfile();
                        userProfile.setMail(account.getEmail());
                        userProfile.setUserId(account.getId());
                        userProfile.setUserName(account.getDisplayName());
                        userProfile.setProfile(ApiClient.url("https://uploads.example/status/NewUploads/profile/") + fileName);
                        UserPreferences userPreferences = new UserPreferences(activity);
                        userPreferences.saveUser(userProfile);
                        // register to server
                        uploadProfile(new File(filePath, fileName).getAbsolutePath());
                    }
                });
    }

    /**
     * Posts the saved user as a multipart form: the image under "profile" plus name, mail, id and
     * onesignal fields. Each field has "" appended, so a null value is sent as the text "null".
     * saveUser must have run first.
     */
    public void uploadProfile(String path) {
        final UserProfile user = new UserPreferences(activity).loadUser();
        e.a.b.a.k anRequest = e.a.a.b(ApiClient.url("https://uploads.example/status/profile.php"));
        anRequest.o("profile", new File(path));
        anRequest.r("name", user.getUserName() + "");
        anRequest.r("mail", user.getMail() + "");
        anRequest.r("id", user.getUserId() + "");
        anRequest.r("onesignal", AppUtils.getOneSignalUserId() + "");
        anRequest.u(e.a.b.e_2.HIGH);
        e.a.b.a uploadRequest = anRequest.t();
        // Upload progress is received but ignored.
        uploadRequest.N((bytesUploaded, totalBytes) -> {
        });
        uploadRequest.p(new e.a.f.g_2() {
                     @Override
                     public void a(e.a.d.a anError) {
                         Toast.makeText(activity, "Error Occured : " + anError.a(), Toast.LENGTH_SHORT).show();
                         if (progressDialog.isShowing()) {
                             progressDialog.dismiss();
                         }
                         Intent data = new Intent();
                         setResult(Activity.RESULT_CANCELED, data);
                         finish();

                     }

                     @Override
                     public void b(JSONObject response) {
                         try {
                             // The local image is deleted only after the server has answered with
                             // JSON.
                             if (new File(path).exists()) {
                                 new File(path).delete();
                             }
                             // A response without a "success" string throws JSONException, which
                             // only dismisses the dialog and leaves this screen open with no
                             // result set.
                             Toast.makeText(activity, response.getString("success") + "", Toast.LENGTH_SHORT).show();
                             Intent data = new Intent();
                             setResult(Activity.RESULT_OK, data);
                             finish();
                             // finish does not destroy the activity at once, so this dismiss still
                             // runs.
                             progressDialog.dismiss();
                         } catch (JSONException e) {
                             e.printStackTrace();
                             if (progressDialog.isShowing()) {
                                 progressDialog.dismiss();
                             }
                         }
                     }
                 }
        );
    }

    /**
     * Retrofit delivers these callbacks on the main thread, so they can show toasts and finish the
     * activity directly. The server's answer decides whether the user is treated as returning or
     * new.
     */
    public void fetchUserProfile(String id, final GoogleSignInAccount account) {
        Call<List<UserProfile>> call = ApiClient.getApiService().getProfile(id, "profile");
        call.enqueue(new Callback<List<UserProfile>>() {
            @Override
            public void onResponse(Call<List<UserProfile>> call, Response<List<UserProfile>> response) {
                // An unsuccessful response, a null body and an empty list are all treated as a new
                // user, so an error status also leads to the download-and-register path.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    progressDialog.dismiss();
                    final UserProfile userProfile = new UserProfile();
                    // Only the first returned profile is used; its stored image name is joined to
                    // the profile folder URL.
                    userProfile.setProfile(ApiClient.url("https://uploads.example/status/NewUploads/profile/") + response.body().get(0).getProfile());
                    userProfile.setUserId(response.body().get(0).getUserId());
                    userProfile.setUserName(response.body().get(0).getUserName());
                    userProfile.setPremium(response.body().get(0).getPremium());
                    userProfile.setStatus(response.body().get(0).getStatus());
                    // Status "1" blocks login: the profile is not saved, no result is set, and
                    // sign-out is posted to the main looper one second later.
                    if ("1".equals(userProfile.getStatus())) {
                        Toast.makeText(activity, "Your Account got Disabled", Toast.LENGTH_SHORT).show();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new UserPreferences(activity).signOutOfGoogle(activity);
                            }
                        }, 1000);
                    } else {
                        UserPreferences userPreferences = new UserPreferences(activity);
                        userPreferences.saveUser(userProfile);
                        Intent data = new Intent();
                        setResult(Activity.RESULT_OK, data);
                        finish();
                        Toast.makeText(activity, "Login Successful", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    downloadProfileImage(account);
                }
            }

            @Override
            public void onFailure(Call<List<UserProfile>> call, Throwable t) {
                // Network or conversion failures show the message and end the screen with
                // RESULT_CANCELED.
                Toast.makeText(activity, "Failed : " + t.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_login);
        activity = this;
        // Shown before sign-in starts, so it covers the whole flow until a callback dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        initGoogleSignIn();
        startActivityForResult(googleSignInClient.getSignInIntent(), 8);
    }
}
