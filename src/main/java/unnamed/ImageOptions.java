/*
 * Wraps Universal Image Loader's display options so callers build them through this Builder;
 * ImageLoader.displayImage reads the wrapped options directly.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * How ImageLoader shows one image: memory/disk caching and the drawables shown while loading and
 * on failure.
 */
public class ImageOptions {
	/**
	 * Package-private so ImageLoader in the same package can pass it to the library.
	 */
	final DisplayImageOptions options;

	private ImageOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public static class Builder {
		/**
		 * Each setter changes this one library builder and returns the same Builder, so calls
		 * chain.
		 */
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		public Builder cacheInMemory(boolean b) {
			builder.cacheInMemory(b);
			return this;
		}

		public Builder cacheOnDisk(boolean b) {
			builder.cacheOnDisk(b);
			return this;
		}

		public Builder showImageOnLoading(int resId) {
			builder.showImageOnLoading(resId);
			return this;
		}

		public Builder showImageOnFail(int resId) {
			builder.showImageOnFail(resId);
			return this;
		}

		/**
		 * Each build wraps a fresh library options object made from the current settings.
		 */
		public ImageOptions build() {
			return new ImageOptions(builder.build());
		}
	}
}
