package com.drateren.wiget;

/**
 * Round avatar displayer: Universal Image Loader's own CircleBitmapDisplayer, without stroke.
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}
