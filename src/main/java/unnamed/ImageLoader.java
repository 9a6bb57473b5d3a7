/*
 * Puts Universal Image Loader behind one lazily made object. init must configure the library
 * before any display call. displayImage passes the url through ApiClient.serverUrl and uses
 * caller-built ImageOptions. loadImage uses the url unchanged with fixed memory and disk caching
 * and optional rounded corners.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Loads images from urls into ImageViews through Universal Image Loader; init runs once in
 * GameApplication.
 */
public class ImageLoader {
	private static ImageLoader instance;

	/**
	 * Synchronized, so two threads asking first cannot make two instances.
	 */
	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void init(Context context) {
		// Uses the application context, so the library's configuration does not hold on to an
		// activity.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}

	public void displayImage(String url, ImageView imageView, ImageOptions options) {
		// The url goes through serverUrl, so the solitaire.server property redirects these images;
		// loadImage below skips that step.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ApiClient.serverUrl(url),
				imageView, options.options);
	}

	public void cancelDisplay(ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(imageView);
	}

	/** An ad image, its corners rounded by cornerDp (0: square). */
	public void loadImage(Context context, String url, ImageView imageView, int cornerDp) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true);
		if (cornerDp > 0) {
			// Corners are given in dp and turned into pixels: 5 dp at density 2.0 becomes a 10 px
			// radius.
			builder.displayer(new RoundedBitmapDisplayer(DisplayUtil.dpToPx(context, cornerDp)));
		}
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView,
				builder.build());
	}

	/** An ad image; an icon gets rounded corners. */
	public void loadImage(Context context, String url, ImageView imageView, boolean isIcon) {
		// Icons get a 5 dp corner radius, other images stay square.
		loadImage(context, url, imageView, isIcon ? 5 : 0);
	}
}
