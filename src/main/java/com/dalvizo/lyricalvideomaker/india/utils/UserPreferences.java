/*
 * Stores the signed-in user's profile in a private SharedPreferences file named after the app
 * package, and handles sign-out. getInstance keeps one lazily created instance, though the public
 * constructor also allows fresh ones over the same file. isSignedIn asks Google Sign-In rather
 * than the stored profile. Both sign-out paths wipe the file and restart MainActivity as a new
 * task.
 */
package com.dalvizo.lyricalvideomaker.india.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dalvizo.lyricalvideomaker.india.activity.MainActivity;
import com.dalvizo.lyricalvideomaker.india.model.UserProfile;

public class UserPreferences {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Created on the first getInstance call with that call's context, then reused whatever context
     * later calls pass.
     */
    private static UserPreferences instance;
    Context context;

    public UserPreferences(Context cntx){
        context = cntx;
        preferences = cntx.getSharedPreferences(cntx.getPackageName(), Context.MODE_PRIVATE);
        // One editor is kept for the object's lifetime, and each write path ends with apply.
        editor = preferences.edit();
    }

    public static UserPreferences getInstance(Context context) {
        if(instance==null) {
            instance = new UserPreferences(context);
        }
        return instance;
    }

    public void saveUser(UserProfile userProfile){
        editor.putString("user_id",userProfile.getUserId());
        editor.putString("name",userProfile.getUserName());
        editor.putString("email", userProfile.getMail());
        editor.putString("user_profile", userProfile.getProfile());
        editor.apply();
    }

    public UserProfile loadUser(){
        UserProfile userProfile = new UserProfile();
        userProfile.setUserName(preferences.getString("name", null));
        userProfile.setUserId(preferences.getString("user_id", null));
        userProfile.setMail(preferences.getString("email", null));
        userProfile.setProfile(preferences.getString("user_profile", null));
        // saveUser never writes user_status, so it reads null unless that key is set some other
        // way; with nothing saved, every field comes back null.
        userProfile.setStatus(preferences.getString("user_status", null));
        return userProfile;
    }

    public boolean isSignedIn(){
        // Signed in means Google has a last signed-in account on the device; the saved profile is
        // not consulted.
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(context);
        if (acct!= null) {
            return true;
        }
        return false;
    }

    public void signOut(Activity activity) {
        // clear removes every key in the file, not only the profile keys.
        editor.clear().apply();
        activity.finish();
        // CLEAR_TASK together with NEW_TASK removes the existing task's activities, so
        // MainActivity starts in a fresh task.
        activity.startActivity(new Intent(activity,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void signOutOfGoogle(Activity activity){
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient= GoogleSignIn.getClient(activity, gso);
        // The listener runs once sign-out completes, whether it succeeded or failed. It then
        // clears the stored data through a fresh instance over the same file.
        mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                new UserPreferences(activity).signOut(activity);
                activity.finish();
                activity.startActivity(new Intent(activity,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }




}
