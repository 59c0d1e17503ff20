/*
 * Builds one pager page from its arguments Bundle. It inflates the layout, sets the title and
 * caption text, and sets the caption panel's visibility from the stored flag. It then shows the
 * photo from ImageCache or starts its load. The arguments hold the caption state, and the view
 * mirrors it. captionPanel is held only between onCreateView and onDestroyView.
 */
package com.mivorio.dev649829.app721395;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Keys of the arguments Bundle. The arguments survive fragment recreation, while the
     * imageCache field does not.
     */
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    /**
     * It is not in the Bundle, so it is null after the system recreates the fragment, and
     * onCreateView then uses the singleton.
     */
    private ImageCache imageCache;
    /**
     * Null whenever no view exists; setCaptionVisible checks for that.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsShown, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Set on the field directly, because the arguments hold only the strings and the flag.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // INVISIBLE rather than GONE keeps the panel's space, so toggling captions does not shift
        // the layout.
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.INVISIBLE);

        // A page that the pager restores was not handed the cache: it takes the app's one cache.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        ImageView photo = view.findViewById(R.id.photo);
        String path = args.getString(ARG_PATH);
        // The tag names the path this view waits for. ImageLoadTask sets its drawable only while
        // the tag still equals that path.
        photo.setTag(path);
        // A fresh task is made for each bind. On a miss the task runs, and the photo stays empty
        // until it finishes.
        BitmapDrawable cached = imageCache.get(path, new ImageLoadTask(photo, path));
        if (cached != null) {
            photo.setImageDrawable(cached);
            // Clearing the tag on a hit means an older load still running for this view will no
            // longer draw into it.
            photo.setTag(null);
        }
        // Long-pressing the photo opens a context menu.
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment, which the pager may keep after its view is gone, stops holding
        // the old view tree, and setCaptionVisible touches only a live view.
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is true. The state is kept in
     * the arguments, so a page whose view is not made yet, or is made again, shows it.
     */
    public void setCaptionVisible(boolean show, boolean animate) {
        // Written first, so the state holds even with no view. For example, hiding captions while
        // the page is off-screen makes the next onCreateView start the panel INVISIBLE.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, show);
        if (captionPanel != null) {
            if (animate) {
                // Alpha goes 0 to 1 when showing and 1 to 0 when hiding. Setting INVISIBLE right
                // after still lets a fade-out draw, because a view with a running animation is
                // drawn until it ends.
                AlphaAnimation fade = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
                fade.setDuration(300);
                captionPanel.startAnimation(fade);
            }
            captionPanel.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
