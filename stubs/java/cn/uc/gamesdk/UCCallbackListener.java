/*
 * Stand-in for the UC game SDK (an outside vendor SDK that can't be had here): the callback type
 * the SDK answers through.
 */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
