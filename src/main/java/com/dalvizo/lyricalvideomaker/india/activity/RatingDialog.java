/*
 * The Builder collects the settings, and build hands the Builder itself to the dialog. The dialog
 * reads the Builder's fields only when onCreate runs, so setters called after build but before
 * show still take effect. Both buttons end in dismiss; only submit can write the flag and leave
 * for another screen.
 */
package com.dalvizo.lyricalvideomaker.india.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvizo.lyricalvideomaker.R;

/**
 * Asks for a rating; one at or above the threshold opens the store page and records isAppRated.
 */
public class RatingDialog extends Dialog {
    private final Activity activity;
    private final Builder builder;

    private RatingDialog(Activity activity, Builder builder) {
        super(activity);
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        TextView title = findViewById(R.id.rating_title);
        RatingBar ratingBar = findViewById(R.id.rating_bar);
        Button submitButton = findViewById(R.id.rating_submit);
        Button laterButton = findViewById(R.id.rating_later);
        title.setText(builder.title);
        // titleColor is resolved as a color resource id through ContextCompat.getColor, not used
        // as a raw color value.
        title.setTextColor(ContextCompat.getColor(activity, builder.titleColor));
        // The rating is read when submit is tapped, not as the bar changes.
        submitButton.setOnClickListener(view -> submit(ratingBar.getRating()));
        laterButton.setOnClickListener(view -> dismiss());
    }

    private void submit(float rating) {
        // This compares an int threshold with a float rating. With threshold 4, 3.5 stars only
        // dismisses, while 4.0 records the flag and opens the page. A threshold left at 0 lets
        // every rating through, 0 stars included.
        if (rating >= builder.threshold) {
            new AppPreferences(activity).putBoolean("isAppRated", true);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playStoreUrl)));
        }
        dismiss();
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private int titleColor;
        private String playStoreUrl;
        private int threshold;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setPlayStoreUrl(String playStoreUrl) {
            this.playStoreUrl = playStoreUrl;
            return this;
        }

        public Builder setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(activity, this);
        }
    }
}
