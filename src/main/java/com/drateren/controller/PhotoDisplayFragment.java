/*
 * Shows the image at the URL passed as "objectId" through the shared ImageLoader with AppContext's
 * display options, or a default picture when none is given.
 */
package com.drateren.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welsanex.pasm.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drateren.application.AppContext;
import com.drateren.controller.base.AbsBaseFragment;

/**
 * Shows one picture (argument "objectId", its URL) over the whole screen; a tap goes back.
 */
public class PhotoDisplayFragment extends AbsBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_photo_preview, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.imgview_preview);
		// Missing arguments are treated like a missing URL.
		String url = getArguments() == null ? null : getArguments().getString("objectId");
		if (url == null || url.isEmpty()) {
			image.setImageResource(R.drawable.docor_male_default);
		} else {
			ImageLoader.getInstance().displayImage(url, image,
					AppContext.getInstance().getDisplayImgOptions());
		}
		// The whole view takes the tap, so any touch goes back.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performBack();
			}
		});
		return view;
	}
}
