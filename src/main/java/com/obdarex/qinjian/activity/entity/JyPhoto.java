/*
 * Carries one photo's large-picture URL, orientation string, coordinates, status, remark and sort
 * order, and moves it through Android Parcels and to and from GroupPhoto records. Identity rests
 * on the large-picture URL alone: equals and hashCode ignore every other field. Parcel reads and
 * writes follow one fixed field order, and JyPhotoCreator rebuilds instances through the Parcel
 * constructor.
 */
package com.obdarex.qinjian.activity.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obdarex.core.process.db.entity.GroupPhoto;

import java.util.ArrayList;
import java.util.List;

public class JyPhoto implements Parcelable {

	/**
	 * A rotation as text; in GroupPhoto conversions it travels in the thumb URL field.
	 */
	private String orientation;
	
	private int sortOrder;

	public static final Parcelable.Creator<JyPhoto> CREATOR = new JyPhotoCreator();

	private String remark;

	private int status;

	private String largePicture;

	private double latitude;

	private double longitude;

	public JyPhoto(Parcel parcel) {
		readFromParcel(parcel);
	}
	
	@Override
	public int hashCode() {
		// Hashes the large-picture URL only, matching equals; the URL must be non-null by the time
		// this is called.
		return largePicture.hashCode();
	}

	public JyPhoto() {
		super();
	}

	public String getLargePicture() {
		return largePicture;
	}

	public void setLargePicture(String largePicture) {
		this.largePicture = largePicture;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public boolean equals(Object object) {
		boolean equal = true;
		if (this == object) {
			equal = true;
		} else if (object == null) {
			equal = false;
		} else if (getClass() != object.getClass()) {
			equal = false;
		} else {
			final JyPhoto other = (JyPhoto) object;

			// TextUtils.equals treats two null URLs as equal, so two photos with no URL compare
			// equal.
			if (!TextUtils.equals(getLargePicture(), other.getLargePicture())) {
				equal = false;
			}

		}

		return equal;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getOrientation() {
		return orientation;
	}
	
	/**
	 * Returns 90, 180 or 270 only for those exact strings; null or any other text gives 0.
	 */
	public int getRotation(){
		if(TextUtils.equals(orientation, "90")||TextUtils.equals(orientation, "180")||TextUtils.equals(orientation, "270")){
			return Integer.valueOf(this.orientation);
		}
		return 0;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Photos [largePicture=").append(largePicture);
		builder.append(", pictureLad=").append(latitude);
		builder.append(", pictureLat=").append(longitude);
		builder.append(", orientation=").append(orientation).append("]");
		return builder.toString();
	}

	/**
	 * Must read fields in exactly the order writeToParcel writes them; changing one side alone
	 * shifts and misreads every later field.
	 */
	public void readFromParcel(Parcel parcel) {
		largePicture = parcel.readString();
		latitude = parcel.readDouble();
		longitude = parcel.readDouble();
		orientation = parcel.readString();
		status = parcel.readInt();
		remark = parcel.readString();
		sortOrder = parcel.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(largePicture);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(orientation);
		dest.writeInt(status);
		dest.writeString(remark);
		dest.writeInt(sortOrder);
	}

	/**
	 * Stores orientation in the thumb URL field; null or empty input gives an empty list, never
	 * null.
	 */
	public static ArrayList<GroupPhoto> toDbPhotos(List<JyPhoto> photos) {
		ArrayList<GroupPhoto> dbPhotos = new ArrayList<GroupPhoto>();
		if (photos != null && !photos.isEmpty()) {
			for (JyPhoto photo : photos) {
				GroupPhoto dbPhoto = new GroupPhoto();
				dbPhoto.setThumbUrl(photo.getOrientation());
				dbPhoto.setImgUrl(photo.getLargePicture());
				dbPhotos.add(dbPhoto);
			}
		}
		return dbPhotos;
	}

	/**
	 * Skips records whose image URL is null or empty and reads orientation back from the thumb
	 * URL. For example, three records with one empty URL give two photos. Status, remark, sort
	 * order and coordinates stay at their defaults.
	 */
	public static ArrayList<JyPhoto> fromDbPhotos(List<GroupPhoto> photos) {
		ArrayList<JyPhoto> jyPhotos = new ArrayList<JyPhoto>();
		if (photos != null && !photos.isEmpty()) {
			for (GroupPhoto photo : photos) {
				if (!TextUtils.isEmpty(photo.getImgUrl())) {
					JyPhoto jyPhoto = new JyPhoto();
					jyPhoto.setLargePicture(photo.getImgUrl());
					jyPhoto.setOrientation(photo.getThumbUrl());
					jyPhotos.add(jyPhoto);
				}
			}
		}
		return jyPhotos;
	}

}
