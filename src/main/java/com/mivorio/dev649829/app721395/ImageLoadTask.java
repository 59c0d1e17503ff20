/*
 * Loads one asset off the main thread. It opens the asset, decodes it, stores it in ImageCache and
 * hands it back for posting. The drawable is then set only on a view that still exists and is
 * still tagged with the same path.
 */
package com.mivorio.dev649829.app721395;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset in the background into the ImageCache, then shows it on its view while the
 * view's tag still names that path (a recycled view names another one).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    /**
     * Held weakly so a queued load does not keep a detached view or its screen alive.
     */
    private final WeakReference<ImageView> imageViewRef;
    private final String path;
    private final Context context;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageViewRef = new WeakReference<ImageView>(imageView);
        this.path = path;
        // The context is taken now, so the background work never needs the view, which may be gone
        // by then.
        this.context = imageView.getContext();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = context.getAssets().open(path)) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
            // Cached on the worker thread before posting, so a later bind finds it even if this
            // view was recycled meanwhile.
            ImageCache.getInstance(context).put(path, drawable);
            return drawable;
        } catch (IOException e) {
            // A missing asset yields null: nothing is cached, onPostExecute skips it, and the next
            // miss tries again.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView imageView = imageViewRef.get();
        // The tag is compared with equals. A null tag, left by a cache hit, or a tag naming
        // another path never matches, so a stale load cannot overwrite the view.
        if (drawable != null && imageView != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
