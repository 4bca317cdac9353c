package jp.quadevex.shovel.dao;

import jp.quadevex.shovel.entity.IMimeType;
import jp.quadevex.shovel.entity.impl.MimeTypeImpl;

import org.seasar.dao.annotation.tiger.Sql;

/**
 * Rows of the "mimetypes" table; an extension is stored without its dot.
 */
public interface IMimeTypeDao {

    public static final Class BEAN = MimeTypeImpl.class;

    /**
     * The MIME type of an extension, given with or without its leading dot.
     */
    @Sql("SELECT * FROM mimetypes WHERE extension=TRIM(LEADING '.' FROM ?)")
    IMimeType findByName(String extension);

    @Sql("SELECT * FROM mimetypes ORDER BY mimeTypeId DESC LIMIT ?,?")
    IMimeType[] findAll(long offset, long limit);

    /**
     * Writes the new mimeTypeId back into mimeType.
     */
    int insert(IMimeType mimeType);

    int update(IMimeType mimeType);

    @Sql("DELETE FROM mimetypes WHERE mimeTypeId IN ?")
    int deleteByIds(long[] mimeTypeIds);
}
