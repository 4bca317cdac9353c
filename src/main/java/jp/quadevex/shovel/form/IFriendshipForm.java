/*
 * Defines a bean-style form for a friendship request: user id, foreign key, page, count, a partial
 * flag, and format and method values. The interface only declares the accessors and leaves storage
 * and validation to implementations.
 */
package jp.quadevex.shovel.form;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.MethodType;

public interface IFriendshipForm {
    public int getCount();
    public void setCount(int count);
    public String getForeignKey();
    public void setForeignKey(String foreignKey);
    /**
     * Format and method each appear twice, as a raw String and as an enum, and nothing here ties
     * the two values together.
     */
    public String getFormat();
    public void setFormat(String format);
    public FormatType getFormatType();
    public void setFormatType(FormatType formatType);
    public String getMethod();
    public void setMethod(String method);
    public MethodType getMethodType();
    public void setMethodType(MethodType methodType);    
    public int getPage();
    public void setPage(int page);
    public boolean isPartial();
    public void setPartial(boolean partial);
    public long getUserId();
    public void setUserId(long userId);
}
