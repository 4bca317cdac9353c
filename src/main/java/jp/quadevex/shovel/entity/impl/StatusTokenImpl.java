package jp.quadevex.shovel.entity.impl;

import java.util.List;

import jp.quadevex.shovel.entity.IStatusToken;

/**
 * 状態遷移トークン実装。
 *
 */
public class StatusTokenImpl implements IStatusToken {
	/** トークン種類。 */
	int type_;
	/** 開始インデックス */
	int start_;
	/** 終了インデックス */
	int end_;
	/** トークン登録文字列 */
	String[] regs_;

	/**
	 * @param type トークン種類。
	 */
	public void setType(int type){
		type_ = type;
	}

	/**
	 * @return トークン種類。
	 */
	public int getType() {
		return type_;
	}

	/**
	 * @param start 開始インデックス。
	 */
	public void setStart(int start){
		start_ = start;
	}

	/**
	 * @return 開始インデックス。
	 */
	public int getStart() {
		return start_;
	}

	/**
	 * @param end 終了インデックス。
	 */
	public void setEnd(int end){
		end_ = end;
	}

	/**
	 * @return end 終了インデックス。
	 */
	public int getEnd() {
		return end_;
	}

	/**
	 * @return length トークン長
	 */
	public int getLength(){
		// Length is end minus start, so start 3 and end 7 give 4; an end before start gives a
		// negative value.
		return end_ - start_;
	}

	/**
	 * @param regList set regs_
	 */
	public void setRegs(List<String> regList){
		// Sized to the list so toArray fills this array, and the token keeps its own copy.
		regs_ = new String[regList.size()];
		regList.toArray(regs_);
	}

	/**
	 * @return regs_
	 */
	public String[] getRegs(){
		return regs_;
	}

}
