package jp.quadevex.shovel;

import java.util.Properties;

import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * Image size. The id names the thumbnail directory; px is the side of the square box the image is
 * fitted in.
 */
public enum SizeType {
	ORIGINAL("original", -1, 500),
	SMALL("small", 0, 24),
	MIDDLE("middle", 1, 48),
	LARGE("large", 2, 73),
	X_LARGE("xlarge", 3, 128);

	final String id_;

	/** Slot of the thumbnail, 0 to 3; -1 for ORIGINAL, which has none. */
	final int index_;

	final int px_;

	SizeType(String id, int index, int px) {
		id_ = id;
		index_ = index;
		px_ = px;
	}

	public String getId() {
		return id_;
	}

	public int getIndex() {
		return index_;
	}

	/**
	 * ORIGINAL takes the size.uploadFileImage setting, if set.
	 */
	public int getPx() {
		if (isOriginal()) {
			Properties props = (Properties) SingletonS2ContainerFactory.getContainer()
					.getComponent(ICommonConst.COMMON_PROPERTIES);
			String px = props.getProperty(ICommonConst.KEY_SIZE_OF_UPLOADFILEIMAGE);
			if (px != null) {
				return Integer.parseInt(px.trim());
			}
		}
		return px_;
	}

	public boolean isOriginal() {
		return this == ORIGINAL;
	}

	/**
	 * Null for an unknown id.
	 */
	public static SizeType find(String id) {
		for (SizeType type : values()) {
			if (type.id_.equals(id)) {
				return type;
			}
		}
		return null;
	}
}
