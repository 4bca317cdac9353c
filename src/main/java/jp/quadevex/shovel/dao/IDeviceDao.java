package jp.quadevex.shovel.dao;

import jp.quadevex.shovel.entity.IDevice;
import jp.quadevex.shovel.entity.impl.DeviceImpl;

/**
 * Rows of the "devices" table, one per user; users are read with their device joined in.
 */
public interface IDeviceDao {

    public static final Class BEAN = DeviceImpl.class;

    /**
     * Writes the new deviceId back into device.
     */
    int insert(IDevice device);

    int update(IDevice device);
}
