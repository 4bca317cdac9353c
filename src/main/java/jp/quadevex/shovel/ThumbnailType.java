package jp.quadevex.shovel;

/**
 * Thumbnail creator, from the thumbnail.creator setting.
 */
public enum ThumbnailType {
	SHOVEL("shovel"),
	IMAGE_MAGICK("imageMagick");

	final String key_;

	ThumbnailType(String key) {
		key_ = key;
	}

	public boolean isImageMagick() {
		return this == IMAGE_MAGICK;
	}

	/**
	 * Never null: an unknown or missing key gives SHOVEL.
	 */
	public static ThumbnailType find(String key) {
		for (ThumbnailType type : values()) {
			if (type.key_.equals(key)) {
				return type;
			}
		}
		return SHOVEL;
	}
}
