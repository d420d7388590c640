/*
 * getSMsg() uses the address built once per locator from SMSWsUtil.ip and SMSWsUtil.port, and
 * getSMsg(URL) accepts any other endpoint.
 */
package cn.o.common.sms;

/**
 * 取得 SMsg 服务的客户端。默认地址为 SMSWsUtil 所指的短信网关（同一主机，端口8088，/axis/services/SMsg）。
 */
public class SMsgServiceLocator extends org.apache.axis.client.Service implements SMsgService {

	private static final long serialVersionUID = 1L;

	private java.lang.String SMsg_address = "http://" + SMSWsUtil.ip + ":" + SMSWsUtil.port + "/axis/services/SMsg";

	public java.lang.String getSMsgAddress() {
		return SMsg_address;
	}

	public SMsg getSMsg() throws javax.xml.rpc.ServiceException {
		try {
			return getSMsg(new java.net.URL(SMsg_address));
		} catch (java.net.MalformedURLException e) {
			throw new javax.xml.rpc.ServiceException(e);
		}
	}

	public SMsg getSMsg(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
		try {
			// Each call creates a new stub. An AxisFault from the constructor yields null, so
			// callers must check the result.
			return new SMsgSoapBindingStub(portAddress, this);
		} catch (org.apache.axis.AxisFault e) {
			return null;
		}
	}
}
