package jp.quadevex.shovel.dao;

import jp.quadevex.shovel.entity.IDedicatedClient;
import jp.quadevex.shovel.entity.impl.DedicatedClientImpl;

import org.seasar.dao.annotation.tiger.Sql;

/**
 * Rows of the "clients" table, found by their text (the client name a status carries as source).
 */
public interface IDedicatedClientDao {

    public static final Class BEAN = DedicatedClientImpl.class;

    /**
     * Writes the new clientId back into client.
     */
    int insert(IDedicatedClient client);

    int update(IDedicatedClient client);

    @Sql("SELECT * FROM clients WHERE text=? ORDER BY clientId DESC LIMIT 1")
    IDedicatedClient findByKey(String text);

    @Sql("SELECT * FROM clients WHERE text IN ? ORDER BY clientId DESC LIMIT ?,?")
    IDedicatedClient[] findAllByText(String[] texts, int offset, int limit);

    @Sql("DELETE FROM clients WHERE text=?")
    int deleteByText(String text);
}
