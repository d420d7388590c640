/*
 * Service interface that yields SMsg ports, either at the default address or at a given URL.
 */
package cn.o.common.sms;

public interface SMsgService extends javax.xml.rpc.Service {
	public String getSMsgAddress();

	public SMsg getSMsg() throws javax.xml.rpc.ServiceException;

	public SMsg getSMsg(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
