package com.fenbevia.foodDetect.provider;

import android.support.v4.content.FileProvider;

/**
 * Subclass of FileProvider that adds no behaviour and gives the provider its own class name.
 */
public class GenericFileProvider extends FileProvider {
}
