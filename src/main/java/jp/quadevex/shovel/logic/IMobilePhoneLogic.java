package jp.quadevex.shovel.logic;

import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.mobilephone.IMobilePhone;

/**
 * 携帯電話向けの処理インタフェースです。
 */
public interface IMobilePhoneLogic {

	/**
	 * MobilePhoneオブジェクトを生成します。
	 * 引数のユーザーエージェントから判別し、各キャリア用のMobilePhoneオブジェクト
	 * を生成します。
	 * @param userAgent ユーザーエージェント文字列
	 * @return 各キャリア用のMobilePhoneオブジェクト
	 */
	IMobilePhone createMobilePhone(String userAgent) throws ApplicationException;

	/**
	 * 引数のユーザーエージェントがドコモの携帯かどうかを返します。
	 * @param userAgent ユーザーエージェント文字列
	 * @return ドコモの携帯からのアクセスならばtrue
	 */
	boolean isDoCoMo(String userAgent);
	
	/**
	 * 引数のユーザーエージェントがソフトバンクの携帯かどうかを返します。
	 * @param userAgent ユーザーエージェント文字列
	 * @return ソフトバンクの携帯からのアクセスならばtrue
	 */
	boolean isSoftBank(String userAgent);
	
	/**
	 * 引数のユーザーエージェントがauの携帯かどうかを返します。
	 * @param userAgent ユーザーエージェント文字列
	 * @return auの携帯からのアクセスならばtrue
	 */
	boolean isEZweb(String userAgent);
	
	/**
	 * 引数のユーザーエージェントがwillcomの携帯かどうかを返します。
	 * @param userAgent ユーザーエージェント文字列
	 * @return willcomの携帯からのアクセスならばtrue
	 */
	boolean isWillcom(String userAgent);
	
}
