/*
 * Declares accessors for a picture's URL and service-specific foreign key, plus four ISize values
 * named huge, big, middle and small, each with a setter.
 */
package jp.quadevex.shovel.entity;

public interface IPictureJson {

    String getUrl();
    void setUrl(String url);
    
    ISize getHuge();
    void setHuge(ISize huge);
    
    ISize getBig();
    void setBig(ISize big);
    
    ISize getMiddle();
    void setMiddle(ISize middle);
    
    ISize getSmall();
    void setSmall(ISize small);
    
    /**
     * サービス固有の識別子を返します。
     * @return サービス固有の識別子。
     */
    String getForeignKey();

    void setForeignKey(String foreignKey);
    
}
