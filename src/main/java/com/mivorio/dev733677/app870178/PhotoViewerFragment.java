/*
 * newInstance fills the arguments and passes in a shared loader. onCreateView inflates the page,
 * asks the loader for the whole photo, and fills the title and caption from the arguments.
 * setCaptionShown writes the new state into the arguments before it touches the view, so a later
 * onCreateView shows the same state.
 */
package com.mivorio.dev733677.app870178;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. The page's arguments hold all of
 * it, the caption state included, so a page that Android recreates shows the same.
 */
public class PhotoViewerFragment extends Fragment {

	/**
	 * Only newInstance sets this; a fragment that the system rebuilds through the empty
	 * constructor has null here until onCreateView fetches the shared instance.
	 */
	private PhotoLoader loader;
	/**
	 * Caption view of the current page view; null until onCreateView has run.
	 */
	private TextView caption;

	static PhotoViewerFragment newInstance(String photoFile, String title, String caption, boolean captionShown, PhotoLoader loader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString("photoFile", photoFile);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("captionShown", captionShown);
		fragment.setArguments(args);
		fragment.loader = loader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
		if (loader == null) {
			loader = PhotoLoader.getInstance(getActivity());
		}
		String photoFile = args.getString("photoFile");
		ImageView photo = page.findViewById(R.id.photo);
		// The tag marks the photo as waiting for this asset, so ThumbnailRequest sets the result
		// later only if the tag still matches.
		photo.setTag(photoFile);
		BitmapDrawable drawable = loader.getPhoto(photoFile, new ThumbnailRequest(photo, photoFile));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			// A cache hit queues no request, so the tag is cleared here, just as ThumbnailRequest
			// clears it after a late load.
			photo.setTag(null);
		}
		// A long press on the photo opens the activity's context menu.
		getActivity().registerForContextMenu(photo);
		((TextView) page.findViewById(R.id.title)).setText(args.getString("title"));
		caption = page.findViewById(R.id.caption);
		caption.setText(args.getString("caption"));
		caption.setVisibility(args.getBoolean("captionShown") ? View.VISIBLE : View.GONE);
		return page;
	}

	public void setCaptionShown(boolean shown, boolean animate) {
		// The state is stored first, so it holds even when the page has no view yet.
		getArguments().putBoolean("captionShown", shown);
		// Only a real change of visibility touches the view, so calling again with the same state
		// neither animates nor changes anything.
		if (caption != null && (caption.getVisibility() == View.VISIBLE) != shown) {
			if (animate) {
				caption.startAnimation(AnimationUtils.loadAnimation(caption.getContext(),
						shown ? android.R.anim.fade_in : android.R.anim.fade_out));
			}
			caption.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}
}
