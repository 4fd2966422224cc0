/*
 * Builds one preview page per image path: newInstance stores the path in the fragment's arguments,
 * and onCreateView reads it back and has Glide load that file into a plain ImageView. A tap on the
 * image asks the hosting ImagePreviewActivity to show or hide its bars.
 */
package com.dalrevex.jinbi.image.picker.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalrevex.jinbi.image.picker.ui.activity.ImagePreviewActivity;

import java.io.File;

/**
 * One page of the preview: the image fitted to the screen; a tap shows or hides the bars.
 */
public class ImagePreviewFragment extends Fragment {

    /**
     * The path goes into the arguments Bundle rather than a field, so it survives when the system
     * recreates the fragment.
     */
    public static ImagePreviewFragment newInstance(String path) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(this).load(new File(getArguments().getString("path"))).fitCenter().into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check makes a tap do nothing when another activity hosts the
                // fragment, or when getActivity() returns null after detaching.
                if (getActivity() instanceof ImagePreviewActivity) {
                    ((ImagePreviewActivity) getActivity()).toggleBars();
                }
            }
        });
        return imageView;
    }
}
