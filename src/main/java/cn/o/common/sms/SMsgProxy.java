package cn.o.common.sms;

/**
 * Delegates every SMsg operation to a stub from SMsgServiceLocator, and adds lazy creation and
 * endpoint control. The endpoint is exchanged with the stub through the JAX-RPC endpoint address
 * property. A given address is pushed onto the stub; otherwise the stub's own address is read
 * back. If creation fails, the ServiceException is swallowed and sMsg stays null, so every
 * operation retries creation before forwarding; RemoteException from the stub reaches the caller.
 */
public class SMsgProxy implements SMsg {
  /**
   * Stays null until it is given or read from the stub; setEndpoint may set it before any stub
   * exists.
   */
  private String _endpoint = null;
  private SMsg sMsg = null;
  
  public SMsgProxy() {
    _initSMsgProxy();
  }
  
  public SMsgProxy(String endpoint) {
    _endpoint = endpoint;
    _initSMsgProxy();
  }
  
  /**
   * The direction depends on _endpoint: a non-null value overrides the stub's address, and a null
   * one is filled from it. A failed lookup leaves both fields unchanged.
   */
  private void _initSMsgProxy() {
    try {
      sMsg = (new SMsgServiceLocator()).getSMsg();
      if (sMsg != null) {
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)sMsg)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)sMsg)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (javax.xml.rpc.ServiceException serviceException) {}
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * With no stub yet, the address is only stored, and the next lazy creation applies it because
   * _endpoint is then non-null.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (sMsg != null)
      ((javax.xml.rpc.Stub)sMsg)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  /**
   * Returns null if the retried creation also fails.
   */
  public SMsg getSMsg() {
    if (sMsg == null)
      _initSMsgProxy();
    return sMsg;
  }
  
  /**
   * An instance method that forwards to the remote main operation; it is not a program entry
   * point.
   */
  public void main(java.lang.String[] args) throws java.rmi.RemoteException{
    if (sMsg == null)
      _initSMsgProxy();
    // If creation failed again, sMsg is still null here and this call throws NullPointerException;
    // the same holds for each forwarding method below.
    sMsg.main(args);
  }
  
  public java.lang.Object invoke(java.lang.String shell) throws java.rmi.RemoteException{
    if (sMsg == null)
      _initSMsgProxy();
    return sMsg.invoke(shell);
  }
  
  /**
   * Forwards the five connection values and returns the remote int code unchanged.
   */
  public int init(java.lang.String dbIp, java.lang.String dbName, java.lang.String dbPort, java.lang.String user, java.lang.String pwd) throws java.rmi.RemoteException{
    if (sMsg == null)
      _initSMsgProxy();
    return sMsg.init(dbIp, dbName, dbPort, user, pwd);
  }
  
  public int release() throws java.rmi.RemoteException{
    if (sMsg == null)
      _initSMsgProxy();
    return sMsg.release();
  }
  
  public boolean flushHost() throws java.rmi.RemoteException{
    if (sMsg == null)
      _initSMsgProxy();
    return sMsg.flushHost();
  }
  
  /**
   * The sendSM overloads differ only in their trailing srcID, url and sendTime parameters; each
   * maps one-to-one onto the stub overload with the same parameter list.
   */
  public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, long smID) throws java.rmi.RemoteException{
    if (sMsg == null)
      _initSMsgProxy();
    return sMsg.sendSM(apiCode, loginName, loginPwd, mobiles, content, smID);
  }
  
  public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, long smID, long srcID) throws java.rmi.RemoteException{
    if (sMsg == null)
      _initSMsgProxy();
    return sMsg.sendSM(apiCode, loginName, loginPwd, mobiles, content, smID, srcID);
  }
  
  public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, long smID, java.lang.String url) throws java.rmi.RemoteException{
    if (sMsg == null)
      _initSMsgProxy();
    return sMsg.sendSM(apiCode, loginName, loginPwd, mobiles, content, smID, url);
  }
  
  public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, long smID, long srcID, java.lang.String url) throws java.rmi.RemoteException{
    if (sMsg == null)
      _initSMsgProxy();
    return sMsg.sendSM(apiCode, loginName, loginPwd, mobiles, content, smID, srcID, url);
  }
  
  /**
   * sendTime comes before smID here but after url in the nine-argument overload below, so argument
   * order decides which one runs.
   */
  public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, java.lang.String sendTime, long smID, long srcID) throws java.rmi.RemoteException{
    if (sMsg == null)
      _initSMsgProxy();
    return sMsg.sendSM(apiCode, loginName, loginPwd, mobiles, content, sendTime, smID, srcID);
  }
  
  public int sendSM(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, java.lang.String content, long smID, long srcID, java.lang.String url, java.lang.String sendTime) throws java.rmi.RemoteException{
    if (sMsg == null)
      _initSMsgProxy();
    return sMsg.sendSM(apiCode, loginName, loginPwd, mobiles, content, smID, srcID, url, sendTime);
  }
  
  public java.lang.String recvRPT(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd) throws java.rmi.RemoteException{
    if (sMsg == null)
      _initSMsgProxy();
    return sMsg.recvRPT(apiCode, loginName, loginPwd);
  }
  
  /**
   * Binary content passes through unchanged with its format and fee fields; the next overload adds
   * srcID after smID.
   */
  public int sendPDU(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, byte[] content, long smID, int msgFmt, int tpPID, int tpUdhi, java.lang.String feeTerminalID, java.lang.String feeType, java.lang.String feeCode, int feeUserType) throws java.rmi.RemoteException{
    if (sMsg == null)
      _initSMsgProxy();
    return sMsg.sendPDU(apiCode, loginName, loginPwd, mobiles, content, smID, msgFmt, tpPID, tpUdhi, feeTerminalID, feeType, feeCode, feeUserType);
  }
  
  public int sendPDU(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd, java.lang.String[] mobiles, byte[] content, long smID, long srcID, int msgFmt, int tpPID, int tpUdhi, java.lang.String feeTerminalID, java.lang.String feeType, java.lang.String feeCode, int feeUserType) throws java.rmi.RemoteException{
    if (sMsg == null)
      _initSMsgProxy();
    return sMsg.sendPDU(apiCode, loginName, loginPwd, mobiles, content, smID, srcID, msgFmt, tpPID, tpUdhi, feeTerminalID, feeType, feeCode, feeUserType);
  }
  
  public java.lang.String recvMo(java.lang.String apiCode, java.lang.String loginName, java.lang.String loginPwd) throws java.rmi.RemoteException{
    if (sMsg == null)
      _initSMsgProxy();
    return sMsg.recvMo(apiCode, loginName, loginPwd);
  }
  
  /**
   * Returns the remote verdict on sendTime; nothing is checked locally.
   */
  public boolean checkTime(java.lang.String sendTime) throws java.rmi.RemoteException{
    if (sMsg == null)
      _initSMsgProxy();
    return sMsg.checkTime(sendTime);
  }
  
  
}
