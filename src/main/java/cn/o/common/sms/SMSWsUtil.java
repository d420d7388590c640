/*
 * Exercises the SMS gateway's Axis web service through dynamic calls. Each method builds a fresh
 * Service and Call and invokes operations by name with positional Object[] arguments, printing the
 * replies. Any exception turns the result into -12. main builds its own endpoint, fetches reports
 * via recvRPT and turns the known negative codes into fixed messages.
 */
package cn.o.common.sms;

import java.net.URL;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

/**
 * Axis web service client for the SMS gateway; the gateway host comes from the sms.gateway.host
 * setting, all other settings are fixed static fields, and results are only printed.
 */
public class SMSWsUtil {
	/** 系统属性：短信服务器iP或域名地址，未设置时用下面的默认地址 */
	public static final String HOST_PROPERTY = "sms.gateway.host";
	/**
	 * Read once at class load, so the property must be set before this class is first used;
	 * changing ip later does not reach endpoint, which is built from it at class load.
	 */
	static String ip = System.getProperty(HOST_PROPERTY, "203.0.113.10");// 短信服务器iP或域名地址
	static String port = "8088";// 短信服务器端口
	private static String dbName = "mas";
	private static String dbPort = "3306";
	private static String apiId = "API_ID"; // 帐号标识
	private static String loginName = "LOGIN_NAME"; // 登录账号
	private static String loginPwd = "LOGIN_PASSWORD"; // 登录密码
	private static String endpoint = "http://" + ip + ":" + port + "/axis/services/SMsg?wsdl";
	private static String[] mobiles = { "13800000000", "13800000000" }; // 手机号码数组
	private static String content = "test"; // 发送内容
	private static String smId = "1000"; // 用户批次
	private static long SrcID = 18888888L;// 接入号附加长号码
	private static String url = "";// 下行状态报告URL
	private static String sendTime = ""; // 发送定时时间
	/**
	 * String.getBytes uses the platform default charset, so these PDU bytes depend on the JVM's
	 * encoding.
	 */
	private static byte[] contents = "test".getBytes(); // 发送PDU短信,二进制

	/**
	 * Calls only the init operation with host, database name, database port and login; a failure
	 * prints -12 without the exception text.
	 */
	public void init() {
		String result = "";
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(new URL(endpoint));
			// 对于客户端测试，建议先调用init接口，最后release接口，以免短信网关死连接
			call.setOperationName("init");
			result = String.valueOf(call.invoke(new Object[] { ip, dbName, dbPort, loginName, loginPwd }));
		} catch (Exception e) {
			result = "-12";
		}
		System.out.println(result);
	}

	/**
	 * Despite its name, runs a whole session on one reused Call: init, six sendSM variants,
	 * sendPDU, then release, printing each reply. An exception at any step skips every later step,
	 * release included, and prints the exception and then -12.
	 */
	public void release() {
		String result = "";
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(new URL(endpoint));
			// 对于客户端测试，建议先调用init接口，最后release接口，以免短信网关死连接
			call.setOperationName("init");
			result = String.valueOf(call.invoke(new Object[] { ip, dbName, dbPort, loginName, loginPwd }));
			System.out.println("init result:" + result);
			// sendSM接口，长短信，不带下行状态报告URL和接入号扩展号码
			call.setOperationName("sendSM");
			// smId is parsed into a Long, and a non-numeric value throws and ends as -12. Later
			// calls add 1 to 6 to it, e.g. 1000 becomes 1001 to 1006, so each send gets its own
			// id.
			result = String.valueOf(call.invoke(new Object[] { apiId, loginName, loginPwd, mobiles, content, new Long(smId) }));
			System.out.println("sendSM result:" + result);
			// sendSM接口，长短信，带接入号扩展号码
			call.setOperationName("sendSM");
			result = String.valueOf(call.invoke(new Object[] { apiId, loginName, loginPwd, mobiles, content, new Long(smId) + 1, SrcID }));
			System.out.println("sendSM result:" + result);
			// sendSM接口，长短信，带下行状态报告URL
			call.setOperationName("sendSM");
			result = String.valueOf(call.invoke(new Object[] { apiId, loginName, loginPwd, mobiles, content, new Long(smId) + 2, url }));
			System.out.println("sendSM result:" + result);
			// sendSM接口，长短信，带下行状态报告URL和接入号扩展号码
			call.setOperationName("sendSM");
			result = String.valueOf(call.invoke(new Object[] { apiId, loginName, loginPwd, mobiles, content, new Long(smId) + 3, SrcID, url }));
			System.out.println("sendSM result:" + result);
			// sendSM接口，长短信，不带下行状态报告URL，定时短信
			call.setOperationName("sendSM");
			// Here sendTime comes before the id, while in the last variant it comes after url; the
			// argument order picks the remote overload.
			result = String.valueOf(call.invoke(new Object[] { apiId, loginName, loginPwd, mobiles, content, sendTime, new Long(smId) + 4, SrcID }));
			System.out.println("sendSM result:" + result);
			// sendSM接口，长短信，带下行状态报告URL和接入号扩展号码，定时短信
			call.setOperationName("sendSM");
			result = String.valueOf(call.invoke(new Object[] { apiId, loginName, loginPwd, mobiles, content, new Long(smId) + 5, SrcID, url, sendTime }));
			System.out.println("sendSM result:" + result);
			// sendPDU接口
			call.setOperationName("sendPDU");
			result = String.valueOf(call.invoke(new Object[] { apiId, loginName, loginPwd, mobiles, contents, new Long(smId) + 6, SrcID, url, sendTime }));
			System.out.println("sendSM result:" + result);
			call.setOperationName("release");
			result = String.valueOf(call.invoke(new Object[] { ip, dbName, dbPort, loginName, loginPwd }));
			System.out.println("init result:" + result);
		} catch (Exception e) {
			result = "-12";
			System.err.println(e.toString());
		}
		System.out.println(result);
	}

	/**
	 * Prints the reply through String.valueOf, so a null reply prints as null.
	 */
	public void recvRPT() {
		String result = "";
		try {
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(new URL(endpoint));
			call.setOperationName("recvRPT");
			result = String.valueOf(call.invoke(new Object[] { apiId, loginName, loginPwd }));
		} catch (Exception e) {
			result = "-12";
		}
		System.out.println(result);
	}

	public static void main(String[] args) {
		String result = "";
		try {
			StringBuffer sb = new StringBuffer();
			// Unlike the endpoint field, this reads ip when main runs and trims the port.
			sb.append("http://").append(ip).append(":").append(port.trim()).append("/axis/services/SMsg?wsdl");
			String endpoint = sb.toString();
			// 直接引用远程的wsdl文件
			Service service = new Service();
			Call call = (Call) service.createCall();
			call.setTargetEndpointAddress(endpoint);
			call.setOperationName("recvRPT");
			// The reply is cast to String, whereas the instance methods use String.valueOf.
			result = (String) call.invoke(new Object[] { apiId, loginName, loginPwd });
		} catch (Exception e) {
			result = "-12";
			System.err.println(e.toString());
		}
		// Codes -1 to -12 map to fixed messages, and -12 also covers exceptions caught above; any
		// other reply is printed as it is.
		if (result.equals("-1"))
			System.out.println("连接数据库出错\n");
		else if (result.equals("-2"))
			System.out.println("数据库关闭失败");
		else if (result.equals("-3"))
			System.out.println("数据库插入错误");
		else if (result.equals("-4"))
			System.out.println("数据库删除错误");
		else if (result.equals("-5"))
			System.out.println("数据库查询错误");
		else if (result.equals("-6"))
			System.out.println("参数错误");
		else if (result.equals("-7"))
			System.out.println("API编码非法");
		else if (result.equals("-8"))
			System.out.println("参数超长");
		else if (result.equals("-9"))
			System.out.println("没有初始化或初始化失败");
		else if (result.equals("-10"))
			System.out.println("API接口处于暂停（失效）状态");
		else if (result.equals("-11"))
			System.out.println("短信网关未连接");
		else if (result.equals("-12"))
			System.out.println("出现其他错误");
		else
			System.out.println(result);
	}
}
