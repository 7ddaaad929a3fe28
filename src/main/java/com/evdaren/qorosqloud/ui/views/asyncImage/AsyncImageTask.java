package com.evdaren.qorosqloud.ui.views.asyncImage;

/**
 * Base of the work done once an ImageLoader has its bitmap: subclasses implement onLoaded and read
 * the bitmap from the loader they were given.
 */
public abstract class AsyncImageTask implements ImageLoadListener {
}
