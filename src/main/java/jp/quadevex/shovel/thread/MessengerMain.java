/*
 * Runs a device wrapper's dispatch loop on its own thread until dispatch throws
 * ApplicationException, then logs the device type and disconnects the wrapper. The wrapper must be
 * set through setMessengerWrapper before start(), because run uses it from its first step.
 */
package jp.quadevex.shovel.thread;

import jp.quadevex.shovel.device.IAbstractDeviceWrapper;
import jp.quadevex.shovel.exception.ApplicationException;

import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.annotation.tiger.Binding;
import org.seasar.framework.container.annotation.tiger.BindingType;
import org.seasar.framework.log.Logger;

/**
 * Messenger ラッパーの dispatch() を繰り返し呼び出すスレッドです
 */
public class MessengerMain extends Thread {
    static Logger logger = Logger.getLogger(MessengerMain.class);

    S2Container container_;

    IAbstractDeviceWrapper messenger_;

    /**
     * BindingType.NONE keeps the Seasar container from injecting this property automatically, so
     * callers must pass the wrapper themselves.
     */
    @Binding(bindingType = BindingType.NONE)
    public void setMessengerWrapper(IAbstractDeviceWrapper messengerWrapper) {
        messenger_ = messengerWrapper;
    }

    @Override
    public void run() {
        try {
            // ApplicationException が発生するまで dispatch() を続ける
            while (true) {
                messenger_.dispatch();
            }
        } catch (ApplicationException ae) {
            logger.info(messenger_.getDeviceType() + "start-up failed.");
        } finally {
            // Runs whether the loop ends by ApplicationException or by an unchecked exception from
            // dispatch, so the wrapper is disconnected on every exit.
            messenger_.disconnect();
        }
    }
}
