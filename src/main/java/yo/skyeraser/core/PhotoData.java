/*
 * Carries one photo's editing state: sample size, real size, orientation, landscape info, source
 * Uri, crop, and the photo, mask and preview bitmaps. It can be copied, merged field by field with
 * fillFrom, or passed through a Parcel. The bitmaps are left out of the Parcel and come back null.
 */
package yo.skyeraser.core;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import yo.lib.stage.landscape.LandscapeInfo;
import yo.lib.stage.landscape.LandscapeInfoCollection;

public class PhotoData implements Parcelable {
	public int sampleSize;
	public int realWidth;
	public int realHeight;
	public int orientation;

	public LandscapeInfo landscapeInfo;
	public Uri sourcePhotoUri;

	public transient Bitmap mask, photo, preview;
	public Rect crop;

	
	/**
	 * Shallow copy: the bitmaps, crop rectangle and landscape info are shared with the source, not
	 * duplicated.
	 */
	public PhotoData(PhotoData info) {
		if (info == null) {
			throw new IllegalArgumentException("Can't call copy constructor on null reference!");
		}
		
		this.sampleSize = info.sampleSize;
		this.realWidth = info.realWidth;
		this.realHeight = info.realHeight;
		this.mask = info.mask;
		this.photo = info.photo;
		this.landscapeInfo = info.landscapeInfo;
		this.orientation = info.orientation;
		this.preview = info.preview;
		this.sourcePhotoUri = info.sourcePhotoUri;
		this.crop = info.crop;
	}


	public PhotoData(LandscapeInfo info, Uri uri) {
		this.landscapeInfo = info;
		this.sourcePhotoUri = uri;
	}
	
	public PhotoData() {
	}


	/**
	 * Copies only non-zero ints and non-null references, so a partial update keeps existing
	 * values. Orientation is the exception and is always overwritten, so a source with orientation
	 * 0 resets it.
	 */
	public void fillFrom(PhotoData info) {
		if (info.sampleSize != 0) {
			this.sampleSize = info.sampleSize;
		}
		if (info.realHeight != 0) {
			this.realHeight = info.realHeight;
		}
		if (info.realWidth != 0) {
			this.realWidth = info.realWidth;
		}
		orientation = info.orientation;
		if (info.landscapeInfo != null) {
			this.landscapeInfo = info.landscapeInfo;
		}
		if (info.photo != null) {
			this.photo = info.photo;
		}
		if (info.mask != null) {
			this.mask = info.mask;
		}
		if (info.preview != null) {
			this.preview = info.preview;
		}
		if (info.sourcePhotoUri != null) {
			this.sourcePhotoUri = info.sourcePhotoUri;
		}
		if (info.crop != null) {
			this.crop = info.crop;
		}
		
	}

	// //// PARCELABLE ///////

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other corrupts every later field.
	 */
	public PhotoData(Parcel parcel) {
		sampleSize = parcel.readInt();
		realWidth = parcel.readInt();
		realHeight = parcel.readInt();

		orientation = parcel.readInt();

		String serializedLandInfo = parcel.readString();

		if (serializedLandInfo != null) {
			landscapeInfo = new LandscapeInfo();
			landscapeInfo.deserialize(serializedLandInfo);
			// The rebuilt landscape info is also registered in the shared collection.
			LandscapeInfoCollection.geti().put(landscapeInfo);
		}

		sourcePhotoUri = parcel.readParcelable(getClass().getClassLoader());

		crop = parcel.readParcelable(getClass().getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(sampleSize);
		parcel.writeInt(realWidth);
		parcel.writeInt(realHeight);

		parcel.writeInt(orientation);

		// A null string marks absent landscape info, which the reading constructor checks for.
		parcel.writeString(landscapeInfo == null ? null : landscapeInfo.serializeToString());

		parcel.writeParcelable(sourcePhotoUri, 0);

		parcel.writeParcelable(crop, 0);
	}

	public static final Parcelable.Creator<PhotoData> CREATOR = new Parcelable.Creator<PhotoData>() {
		@Override
		public PhotoData createFromParcel(Parcel parcel) {
			return new PhotoData(parcel);
		}

		@Override
		public PhotoData[] newArray(int size) {
			return new PhotoData[size];
		}
	};

}
