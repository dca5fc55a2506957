/*
 * Wraps the process-wide Universal Image Loader instance. The constructor initialises it on first
 * use and fixes the memory and disk caching options, and each load call hands a URL and an
 * ImageView to it. The full load merges per-call loading and failure drawables into those options,
 * can fix a decode size, and forwards failure and completion to an optional listener.
 */
package com.galdatro.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads http(s) and file:// images into image views through Universal Image Loader, which is
 * initialised once.
 */
public class ImageLoaderHelper {

    public interface IListener {
        void onLoadingFailed(String imageUri, View view, FailReason failReason);

        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }

    private final DisplayImageOptions options;

    public ImageLoaderHelper(Context context, boolean cacheInMemory, boolean cacheOnDisk) {
        // The loader is one instance for the process, so only the first helper configures it.
        // Using the application context keeps that instance from holding on to an activity.
        if (!ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext()).build());
        options = new DisplayImageOptions.Builder().cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk).build();
    }

    public void load(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void load(ImageView imageView, Drawable loadingImage, Drawable failImage, String url, ImageView.ScaleType scaleType, IListener listener) {
        load(imageView, loadingImage, failImage, url, 0, 0, scaleType, listener);
    }

    /**
     * A width or height of 0 leaves the decoded size to the view's own size.
     */
    public void load(ImageView imageView, Drawable loadingImage, Drawable failImage, String url, int width, int height, ImageView.ScaleType scaleType, final IListener listener) {
        imageView.setScaleType(scaleType);
        // cloneFrom keeps this helper's caching choice, while the drawables apply only to this
        // call.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cloneFrom(options)
                .showImageOnLoading(loadingImage).showImageOnFail(failImage).build();
        // Both sides must be positive to set a size. For example, 200 by 0 passes null, so the
        // loader sizes the image to the view.
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), imageOptions, size, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The listener is optional; with null the image still loads, and nothing is
                // reported.
                if (listener != null)
                    listener.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null)
                    listener.onLoadingComplete(imageUri, view, loadedImage);
            }
        }, null);
    }
}
