/*
 * Groups images under a folder name, with one image serving as the cover, and identifies each
 * folder by the cover image's bucket id. The constructors put the cover first in the list,
 * followed by the given images, so the image count includes the cover.
 */
package com.fenbevia.foodDetect.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来缓存图片文件夹的实体类
 */
public class ImageFolder {

    private ArrayList<Image> imageList;

	private Image coverImage;	// 作为当前文件夹的封面使用
	private String name;		// 当前文件夹的名字（对应显示在界面上的文件夹名）

	public ArrayList<Image> getImageList() {
        // Creates the list lazily so callers get a usable list even after setImageList(null).
        if (imageList == null) {
            imageList = new ArrayList<Image>();
        }
        return imageList;
    }

    public void setImageList(ArrayList<Image> imageList) {
        this.imageList = imageList;
    }

    public Image getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(Image coverImage) {
		this.coverImage = coverImage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 当前文件夹中图片数量
	 */
	public int getImageNum() {
		// Unlike getImageList, this does not create a list and reports 0 while the list is null.
		return imageList == null ? 0 : imageList.size();
	}

    public ImageFolder(List<Image> imageList, Image coverImage, String name) {
        this.coverImage = coverImage;
        this.name = name;
        this.imageList = new ArrayList<Image>();
        if (coverImage != null) {
            this.imageList.add(coverImage);
        }

        if (imageList != null) {
            this.imageList.addAll(imageList);
        }
    }

	public ImageFolder(Image coverImage, String name) {
		this(new ArrayList<Image>(0), coverImage, name);
	}

	@Override
	public int hashCode() {
		// Equality and hash both use only the cover's bucket id, so two folders in the same bucket
		// compare equal whatever their names or lists; both require a non-null cover.
		return coverImage.getBucketId().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		boolean isEquals = false;
		if (obj == this) {
			isEquals = true;
		} else {
			if (obj != null && obj.getClass() == this.getClass()) {
				ImageFolder tmp = (ImageFolder) obj;
				isEquals = coverImage.getBucketId().equals(tmp.getCoverImage().getBucketId());
			}
		}
		return isEquals;
	}
}
