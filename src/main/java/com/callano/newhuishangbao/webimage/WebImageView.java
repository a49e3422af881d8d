package com.callano.newhuishangbao.webimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * An ImageView that shows the image at a URL through the app's ImageLoader (set up by the
 * Application). A given default drawable shows until the image arrives, and stays if it does not.
 */
public class WebImageView extends ImageView {
	/** the URL asked for last; an image that arrives for an earlier one is not shown */
	private String mUrl;

	/** Made in code it fills its parent: the image loader sizes the image from the layout params. */
	public WebImageView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWithURL(Context context, String url) {
		mUrl = url;
		ImageLoader.getInstance().displayImage(url, this,
				new DisplayImageOptions.Builder().resetViewBeforeLoading().cacheInMemory().cacheOnDisc().build());
	}

	public void setImageWithURL(Context context, String url, int defaultResId) {
		mUrl = url;
		ImageLoader.getInstance().displayImage(url, this, options(defaultResId));
	}

	/**
	 * maxSize: the largest width and height, in px, the image is decoded to. The list rows and the
	 * avatar pass 300, so that large pictures do not fill the small memory cache.
	 */
	public void setImageWithURL(Context context, final String url, int defaultResId, int maxSize) {
		mUrl = url;
		ImageLoader.getInstance().cancelDisplayTask(this);
		setImageResource(defaultResId);
		ImageLoader.getInstance().loadImage(url, new ImageSize(maxSize, maxSize), options(defaultResId),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null && TextUtils.equals(url, mUrl)) {
							setImageBitmap(loadedImage);
						}
					}
				});
	}

	private static DisplayImageOptions options(int defaultResId) {
		return new DisplayImageOptions.Builder().showStubImage(defaultResId).showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId).cacheInMemory().cacheOnDisc().build();
	}
}
