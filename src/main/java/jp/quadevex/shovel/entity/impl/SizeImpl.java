package jp.quadevex.shovel.entity.impl;

import jp.quadevex.shovel.entity.ISize;

/**
 * Width and height in pixels; not persisted.
 */
public class SizeImpl implements ISize {

	int width_;

	int height_;

	public int getWidth() {
		return width_;
	}

	public void setWidth(int width) {
		width_ = width;
	}

	public int getHeight() {
		return height_;
	}

	public void setHeight(int height) {
		height_ = height;
	}

	/**
	 * Returns a new size. A negative <code>height</code> fits the width only. The result may be
	 * larger than this size. A size with no width or height gives 0x0.
	 */
	public ISize computeFitSize(int width, int height) {
		SizeImpl size = new SizeImpl();
		if (width_ <= 0 || height_ <= 0) {
			return size;
		}
		double scale = (double) width / width_;
		if (height >= 0) {
			scale = Math.min(scale, (double) height / height_);
		}
		size.setWidth((int) Math.round(width_ * scale));
		size.setHeight((int) Math.round(height_ * scale));
		return size;
	}

}
