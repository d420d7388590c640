/*
 * Wraps one com.jasson APIClient as an eagerly created singleton. The instance is built during
 * class initialization, and its constructor connects with the fixed host, account and database.
 * Each send and receive method forwards to the client and returns its codes or items unchanged. A
 * failed connection ends the whole JVM, so the first use of this class can terminate the process.
 */
package cn.o.common.sms;

import com.jasson.im.api.APIClient;
import com.jasson.im.api.MOItem;
import com.jasson.im.api.RPTItem;

/**
 * 中文超短信平台java api工具单例
 */
public class SMsApiSingleton {

	private String cmd = "11";
	/**
	 * 电话号码（目标手机号码）
	 */
	private String mobileStr = "13800000000,13800000001";

	/**
	 * 信息内容
	 */
	private String content = "张三，短信接口测试没有问题 ";

	/**
	 * 短信唯一标识码（客户侧的唯一标识）
	 */
	private long smId = 1;

	/**
	 * 0,长短信； 1，定长短信
	 */
	private int smType = 0;

	/**
	 * 下行状态报告URL
	 */
	private String url = "http://localhost:32022";

	/**
	 * 中文超短信平台 ip
	 */
	private String host = "203.0.113.10";

	/**
	 * 中文超短信平台 数据库名
	 */
	private String dbName = "mas";

	// api
	private String apiId = "API_ID";
	// 账号
	private String name = "API_USER";

	// 密码
	private String pwd = "API_PASSWORD";

	/**
	 * Initialized before the constructor body runs, so init() called from the constructor sees a
	 * ready client.
	 */
	private APIClient handler = new APIClient();

	private static SMsApiSingleton instance = new SMsApiSingleton();

	private SMsApiSingleton() {
		init();
	}

	public static SMsApiSingleton getInstance() {
		return instance;
	}

	/**
	 * 初始化连接，失败时打印用法并退出进程。
	 */
	public void init(){
		// Only 0 counts as success. -1 and -7 print a message first, and every nonzero code then
		// leads to usage and exit(-1).
		int connectRe = handler.init(host, name, pwd, apiId, dbName);
		if (connectRe == 0) {
			info("初始化成功");
		} else if (connectRe == -1) {
			info("连接失败");
		} else if (connectRe == -7) {
			info("apiID不存在");
		}
		if (connectRe != 0) {
			usage();
			System.exit(-1);
		}
	}

	public int sendSM(String mobile, String content, long smID) {
		return handler.sendSM(mobile, content, smID);
	}

	public int sendSM(String[] mobiles, String content, long smID) {
		return handler.sendSM(mobiles, content, smID);
	}

	public int sendSM(String[] mobiles, String content, long smID, long srcID) {
		return handler.sendSM(mobiles, content, smID, srcID);
	}
	
	public int sendSM(String mobile, String content, long smID, String url) {
		return handler.sendSM(mobile, content, smID, url);
	}

	// 长短信
	public int sendSM(String[] mobiles, String content, long smID, String url) {
		return handler.sendSM(mobiles, content, smID, url);
	}

	// 发送短信
	public int sendSM(String[] mobiles, String content, long smID, long srcID, String url) {
		return handler.sendSM(mobiles, content, smID, srcID, url);
	}

	/**
	 * Mirrors the client's overload that takes sendTime before the ids.
	 */
	public int sendSM(String[] mobiles, String content, String sendTime, long smID, long srcID) {
		return handler.sendSM(mobiles, content, sendTime, smID, srcID);
	}

	public int sendSM(String[] mobiles, String content, long smID, long srcID, String url, String sendTime) {
		return handler.sendSM(mobiles, content, smID, srcID, url, sendTime);
	}

	public MOItem[] receiveSM(long srcID, int amount) {
		return handler.receiveSM(srcID, amount);
	}

	/**
	 * smID is unboxed, so it must be non-null.
	 */
	public RPTItem[] receiveRPT(Long smID, int amount) {
		return handler.receiveRPT(smID.longValue(), amount);
	}
	
	/**
	 * After releasing the client, sets the calling thread's interrupt flag, so that thread's next
	 * sleep, wait or interruptible blocking call throws at once.
	 */
	public void release(){
		handler.release();
		Thread.currentThread().interrupt();
	}

	public void info(Object obj) {
		System.out.println(obj);
	}

	public void usage() {
		info("Usage : java ApiTestDemo [-h host] [-n name] [-p password] [-i apiCode]");
		info("\t-h host        信息机地址"); // Server Address
		info("\t-n name        API登陆名"); // API Username
		info("\t-p password    API登陆密码"); // API Password
		info("\t-i apiCode     API编码");
	}
}
