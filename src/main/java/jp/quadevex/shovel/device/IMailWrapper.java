/*
 * Adds no members to IDelayExecutor; it only gives this executor kind its own type.
 */
package jp.quadevex.shovel.device;

public interface IMailWrapper extends IDelayExecutor {
}
