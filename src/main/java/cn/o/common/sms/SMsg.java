/*
 * SMsgSoapBindingStub implements this interface by sending each method as an RPC named after the
 * method, with the arguments in declared order. Every method can throw RemoteException. The
 * overloads of sendSM and of sendPDU each share one operation name, so only the number and order
 * of arguments tell them apart on the wire.
 */
package cn.o.common.sms;

/**
 * 短信网关的 SMsg 服务接口（SOAP）
 */
public interface SMsg extends java.rmi.Remote {
	public void main(java.lang.String[] args) throws java.rmi.RemoteException;

	public java.lang.Object invoke(java.lang.String shell) throws java.rmi.RemoteException;

	public int init(java.lang.String dbIp, java.lang.String dbName, java.lang.String dbPort, java.lang.String user, java.lang.String pwd) throws java.rmi.RemoteException;

	public int release() throws java.rmi.RemoteException;

	public boolean flushHost() throws java.rmi.RemoteException;

	/**
	 * Every sendSM overload begins with apiCode, loginName, loginPwd, mobiles and content, then
	 * adds further trailing values.
	 */
	public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, long smID) throws java.rmi.RemoteException;

	public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, long smID, long srcID) throws java.rmi.RemoteException;

	public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, long smID, java.lang.String url) throws java.rmi.RemoteException;

	public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, long smID, long srcID, java.lang.String url) throws java.rmi.RemoteException;

	/**
	 * This overload puts sendTime before smID and srcID, while the nine-argument one puts it last,
	 * after url. Callers must match each order.
	 */
	public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, java.lang.String sendTime, long smID, long srcID) throws java.rmi.RemoteException;

	public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, long smID, long srcID, java.lang.String url, java.lang.String sendTime) throws java.rmi.RemoteException;

	/**
	 * recvRPT and recvMo both return the reply as a single string.
	 */
	public java.lang.String recvRPT(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd) throws java.rmi.RemoteException;

	/**
	 * Takes content as bytes rather than text; the second overload inserts srcID after smID.
	 */
	public int sendPDU(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, byte[] content, long smID, int msgFmt, int tpPID, int tpUdhi, java.lang.String feeTerminalID, java.lang.String feeType, java.lang.String feeCode, int feeUserType) throws java.rmi.RemoteException;

	public int sendPDU(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, byte[] content, long smID, long srcID, int msgFmt, int tpPID, int tpUdhi, java.lang.String feeTerminalID, java.lang.String feeType, java.lang.String feeCode, int feeUserType) throws java.rmi.RemoteException;

	public java.lang.String recvMo(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd) throws java.rmi.RemoteException;

	public boolean checkTime(java.lang.String sendTime) throws java.rmi.RemoteException;
}
