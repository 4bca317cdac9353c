package jp.quadevex.shovel.entity;

import jp.quadevex.shovel.MethodType;
import jp.quadevex.shovel.SortOrderType;
import jp.quadevex.shovel.ViewType;

/**
 * <code>IListRefine</code> は、一覧を絞り込む際に指定する情報のフォームクラスです。
 */
public interface IListRefine {

	/**
	 * 一覧表示で利用するメソッドを示す文字列を返します。
	 * @return 一覧表示で利用するメソッドを示す文字列。
	 */
	String getMethod();

	/**
	 * 一覧表示で利用するメソッドを設定します。
	 * @param method 一覧表示で利用するメソッドを示す文字列。
	 */
	void setMethod(String method);

	/**
	 * 一覧表示で利用するメソッドを表す<code>MethodType</code>を返します。
	 * @return 一覧表示で利用するメソッドを表す<code>MethodType</code>。
	 */
	MethodType getMethodType();

	/**
	 * 一覧の並び順を指定する文字列を返します。
	 * @return 一覧の並び順を指定する文字列。
	 */
	String getSortOrder();

	/**
	 * 一覧の並び順を指定する文字列を設定します。
	 * @param sortOrder 一覧の並び順を指定する文字列。
	 */
	void setSortOrder(String sortOrder);

	/**
	 * 一覧の並び順を表す<code>SortOrderType</code>を返します。
	 * @return 一覧の並び順を表す<code>SortOrderType</code>。
	 */
	SortOrderType getSortOrderType();

	/**
	 * 一覧のページ番号。
	 * @return 一覧のページ番号。
	 */
	int getPage();

	/**
	 * 一覧のページ番号。
	 * @param page 一覧のページ番号。
	 */
	void setPage(int page);

	/**
	 * 表示の種類を返します。
	 * @return 表示の種類。
	 */
	ViewType getViewType();

	/**
	 * 表示の種類を設定します。
	 * @param viewType 表示の種類。
	 */
	void setViewType(ViewType viewType);
	
	

}
