/*
 * Empty entry point: running it does nothing and exits.
 */
package cn.o.common.sms;

public class TestDemo {

	public static void main(String[] args) {
	}
}
