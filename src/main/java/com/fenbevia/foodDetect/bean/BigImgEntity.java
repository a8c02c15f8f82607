/*
 * Wraps an Image as a selectable local picture whose URL is its absolute file path. It keeps a
 * selected flag as 1 or 0, which defaults to 1. An instance can be built from raw column values or
 * copied from an existing Image, and it passes through Parcels with the flag written first and the
 * ten image fields after it.
 */
package com.fenbevia.foodDetect.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用来缓存最原始大图信息的实体类
 * 其封装了图片基本信息
 */
public class BigImgEntity extends Image implements SelectURL {
	private int selected = 1;		// 是否选中，默认选中

	public BigImgEntity(boolean selected, String id, String data, long size, String displayName,
			String mimeType, String name, String dateAdded, String dateModified, String bucketId,
			String bucketDisplayName) {
		super(id, data, size, displayName, mimeType, name, dateAdded, dateModified, bucketId, bucketDisplayName);

			this.selected	= selected ? 1 : 0;
	}

	public BigImgEntity(boolean selected, Image image) {
		super(image.getId(), image.getData(), image.getSize(), image.getDisplayName(), image.getMimeType(),
				image.getName(), image.getDateAdded(), image.getDateModified(), image.getBucketId(),
				image.getBucketDisplayName());
		this.selected = selected ? 1 : 0;
	}

	public static final Parcelable.Creator<BigImgEntity> CREATOR = new Parcelable.Creator<BigImgEntity>() {

		@Override
		public BigImgEntity createFromParcel(Parcel source) {
			// Reads in exactly the order writeToParcel writes: the flag int, id, data, size as a
			// long, then the seven remaining strings. Any change to one side must be mirrored in
			// the other, or fields will shift into the wrong slots.
			return new BigImgEntity(source.readInt() == 1 ? true : false, source.readString(),
					source.readString(), source.readLong(), source.readString(), source.readString(), source.readString(),
					source.readString(), source.readString(), source.readString(), source.readString());
		}

		@Override
		public BigImgEntity[] newArray(int size) {
			return new BigImgEntity[size];
		}
	};

	@Override
	public String getURL() {
		return getData();   // 返回图片绝对路径
	}

	@Override
	public void setSelected(boolean isSelected) {
		selected = isSelected ? 1 : 0;
	}

	@Override
	public boolean isSelected() {
		return selected == 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The flag goes first so createFromParcel can read it before the image fields.
		dest.writeInt(selected);
		dest.writeString(getId());
		dest.writeString(getData());
		dest.writeLong(getSize());
		dest.writeString(getDisplayName());
		dest.writeString(getMimeType());
		dest.writeString(getName());
		dest.writeString(getDateAdded());
		dest.writeString(getDateModified());
		dest.writeString(getBucketId());
		dest.writeString(getBucketDisplayName());
	}
}
