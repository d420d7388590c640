/*
 * Implements SMsg over Axis: every interface method funnels into call(). call() builds a Call on
 * the held service, points it at the cached endpoint and invokes the operation named after the
 * method in NAMESPACE. Replies come back as Object and are cast by each method, ints through
 * toInt. The constructor stores the endpoint and the service that every later call reads.
 */
package cn.o.common.sms;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;

/**
 * SMsg 服务的 Axis 客户端：每个操作是对端点的一次 RPC 调用。端点可以通过
 * _setProperty("javax.xml.rpc.service.endpoint.address", ...) 修改。
 */
public class SMsgSoapBindingStub extends org.apache.axis.client.Stub implements SMsg {

	/** 服务的命名空间 */
	private static final String NAMESPACE = "http://sms.common.o.cn";

	public SMsgSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
		super.cachedEndpoint = endpointURL;
		// A null service is replaced with a new one, so call() always has a service to create
		// Calls from.
		super.service = service == null ? new org.apache.axis.client.Service() : service;
	}

	private Object call(String operation, Object... args) throws java.rmi.RemoteException {
		try {
			// A new Call is built for every operation and never reused.
			Call call = (Call) super.service.createCall();
			call.setTargetEndpointAddress(super.cachedEndpoint);
			call.setOperationName(new QName(NAMESPACE, operation));
			// The varargs arrive as an Object[], and primitive long and int arguments have already
			// been boxed to Long and Integer.
			return call.invoke(args);
		} catch (javax.xml.rpc.ServiceException e) {
			// A failure to create the Call becomes an AxisFault, which is a RemoteException and so
			// fits the interface's throws clause.
			throw new org.apache.axis.AxisFault("Failure trying to get the Call object", e);
		}
	}

	private static int toInt(Object result) {
		// Accepts any Number reply, such as Integer or Long. A null or non-numeric reply throws an
		// exception instead of giving a default.
		return ((Number) result).intValue();
	}

	public void main(java.lang.String[] args) throws java.rmi.RemoteException {
		// args is wrapped explicitly because a bare String[] would become the varargs array
		// itself. {"a","b"} would then go out as two parameters instead of one array.
		call("main", new Object[] { args });
	}

	public java.lang.Object invoke(java.lang.String shell) throws java.rmi.RemoteException {
		return call("invoke", shell);
	}

	public int init(java.lang.String dbIp, java.lang.String dbName, java.lang.String dbPort, java.lang.String user, java.lang.String pwd) throws java.rmi.RemoteException {
		return toInt(call("init", dbIp, dbName, dbPort, user, pwd));
	}

	public int release() throws java.rmi.RemoteException {
		return toInt(call("release"));
	}

	public boolean flushHost() throws java.rmi.RemoteException {
		// The cast unboxes the reply, so a null result throws NullPointerException; checkTime
		// behaves the same way.
		return (Boolean) call("flushHost");
	}

	public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, long smID) throws java.rmi.RemoteException {
		// mobiles is one of several arguments here, so it is sent as a single array parameter.
		return toInt(call("sendSM", apiCode, loginName, loginPwd, mobiles, content, smID));
	}

	public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, long smID, long srcID) throws java.rmi.RemoteException {
		return toInt(call("sendSM", apiCode, loginName, loginPwd, mobiles, content, smID, srcID));
	}

	public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, long smID, java.lang.String url) throws java.rmi.RemoteException {
		return toInt(call("sendSM", apiCode, loginName, loginPwd, mobiles, content, smID, url));
	}

	public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, long smID, long srcID, java.lang.String url) throws java.rmi.RemoteException {
		return toInt(call("sendSM", apiCode, loginName, loginPwd, mobiles, content, smID, srcID, url));
	}

	public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, java.lang.String sendTime, long smID, long srcID) throws java.rmi.RemoteException {
		// Arguments keep this overload's own order, with sendTime before smID, exactly as SMsg
		// declares it.
		return toInt(call("sendSM", apiCode, loginName, loginPwd, mobiles, content, sendTime, smID, srcID));
	}

	public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, long smID, long srcID, java.lang.String url, java.lang.String sendTime) throws java.rmi.RemoteException {
		return toInt(call("sendSM", apiCode, loginName, loginPwd, mobiles, content, smID, srcID, url, sendTime));
	}

	public java.lang.String recvRPT(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd) throws java.rmi.RemoteException {
		// The reply is cast to String unchecked; recvMo does the same.
		return (String) call("recvRPT", apiCode, loginName, loginPwd);
	}

	public int sendPDU(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, byte[] content, long smID, int msgFmt, int tpPID, int tpUdhi, java.lang.String feeTerminalID, java.lang.String feeType, java.lang.String feeCode, int feeUserType) throws java.rmi.RemoteException {
		// content is sent as a byte array, and the trailing int arguments are boxed to Integer.
		return toInt(call("sendPDU", apiCode, loginName, loginPwd, mobiles, content, smID, msgFmt, tpPID, tpUdhi, feeTerminalID, feeType, feeCode, feeUserType));
	}

	public int sendPDU(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, byte[] content, long smID, long srcID, int msgFmt, int tpPID, int tpUdhi, java.lang.String feeTerminalID, java.lang.String feeType, java.lang.String feeCode, int feeUserType) throws java.rmi.RemoteException {
		return toInt(call("sendPDU", apiCode, loginName, loginPwd, mobiles, content, smID, srcID, msgFmt, tpPID, tpUdhi, feeTerminalID, feeType, feeCode, feeUserType));
	}

	public java.lang.String recvMo(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd) throws java.rmi.RemoteException {
		return (String) call("recvMo", apiCode, loginName, loginPwd);
	}

	public boolean checkTime(java.lang.String sendTime) throws java.rmi.RemoteException {
		return (Boolean) call("checkTime", sendTime);
	}
}
