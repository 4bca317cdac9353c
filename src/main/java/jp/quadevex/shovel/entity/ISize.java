package jp.quadevex.shovel.entity;

/**
 * 画像の縦横のサイズを定義します。
 * 
 */
public interface ISize {

    /**
     * ピクセル単位の横幅を返します。
     * 
     * @return ピクセル単位の横幅。
     */
    int getWidth();

    /**
     * ピクセル単位の横幅を設定します。
     * 
     * @param width ピクセル単位の横幅。
     */
    void setWidth(int width);

    /**
     * ピクセル単位の縦幅を返します。
     * 
     * @return ピクセル単位の縦幅。
     */
    int getHeight();

    /**
     * ピクセル単位の縦幅を設定します。
     * 
     * @param height ピクセル単位の縦幅。
     */
    void setHeight(int height);

    /**
     * 自身のアスペクト比を保ちつつ、<code>width</code>×<code>height</code>の内側に収まるサイズを計算します。
     * 
     * @param width 内側に収まる箱の横幅。
     * @param height 内側に収まる箱の縦幅。
     * @return 内側に収まるサイズ。
     */
    ISize computeFitSize(int width, int height);
}
