package jp.quadevex.shovel.entity;

import java.util.List;

/**
 * 状態遷移トークンインタフェース。
 *
 */
public interface IStatusToken {

	/**
	 * @param type トークン種類。
	 */
	public void setType(int type);

	/**
	 * @return トークン種類。
	 */
	public int getType();

	/**
	 * @param start 開始インデックス。
	 */
	public void setStart(int start);

	/**
	 * @return 開始インデックス。
	 */
	public int getStart();

	/**
	 * @param end 終了インデックス。
	 */
	public void setEnd(int end);

	/**
	 * @return end 終了インデックス。
	 */
	public int getEnd();

	/**
	 * @return length トークン長
	 */
	public int getLength();

	/**
	 * @param regs set regs_
	 */
	public void setRegs(List<String> regs);

	/**
	 * @return regs_
	 */
	public String[] getRegs();

}
