// Stand-in for Umeng Share 6.x: an image to share, from a file or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    private final File file;

    private final int resId;

    public UMImage(Context context, File file) {
        this.file = file;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.file = null;
        this.resId = resId;
    }

    /** Test hook: the image file, or null for a drawable resource. */
    public File getFile() {
        return file;
    }
}
