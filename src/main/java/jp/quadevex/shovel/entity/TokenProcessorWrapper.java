/*
 * Holds the shared Struts TokenProcessor instance obtained at construction and exposes only its
 * token generation for a given identifier.
 */
package jp.quadevex.shovel.entity;

import org.apache.struts.util.TokenProcessor;

public class TokenProcessorWrapper {

	private TokenProcessor tokenProcessor_ = null;
	
	public TokenProcessorWrapper() {
		super();
		tokenProcessor_ =  TokenProcessor.getInstance();
	}
	
	/**
	 * 識別子を渡して、トランザクショントークンを生成する。
	 * @param id 識別子。
	 * @return 生成したトランザクショントークン。
	 */
	public String generateToken(String id) {
		return tokenProcessor_.generateToken(id);
	}

}
