/*
 * Orders Image objects by the natural order of their bucket ids. Any non-Image argument fails the
 * cast with ClassCastException.
 */
package com.fenbevia.foodDetect.util.sort;

import com.fenbevia.foodDetect.bean.Image;

import java.util.Comparator;

public class ImageBucketComparator implements Comparator{
    @Override
    public int compare(Object object1, Object object2) {
        Image image1 = (Image)object1;
        Image image2 = (Image)object2;
        return compareByBucketId(image1,image2);
    }

    public int compareByBucketId(Image one,Image other){
        return one.getBucketId().compareTo(other.getBucketId());
    }
}
