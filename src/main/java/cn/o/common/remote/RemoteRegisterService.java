package cn.o.common.remote;

/**
 * 远程事件服务。
 *
 */
public interface RemoteRegisterService {

	/**
	 * 触发事件
	 *
	 * @param event 事件
	 */
	void fireEvent(OEventBean event);
}
