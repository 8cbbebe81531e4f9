/*
 * Holds the running Application in a static field so Companion.getCache can reach the cache
 * folder; getCache needs onCreate to have run first, since instance is null until then.
 */
package com.dalvizo.lyricalvideomaker.india;

import android.app.Application;

import com.google.android.exoplayer2.upstream.f0.t;
import com.google.android.exoplayer2.upstream.f0.u;

import java.io.File;

public class MyApplication extends Application {

    public static final Companion Companion = new Companion();
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static final class Companion {
        private u cache;

        /**
         * The one player cache of the app, made on first use in the cache folder.
         */
        public synchronized u getCache() {
            // Because the method is synchronized, concurrent first calls build only one object;
            // the second argument gets 100 × 1024 × 1024 = 104,857,600.
            if (cache == null) {
                cache = new u(new File(instance.getCacheDir(), "exoCache"), new t(100 * 1024 * 1024));
            }
            return cache;
        }
    }
}
