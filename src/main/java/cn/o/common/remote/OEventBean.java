/*
 * A Serializable type that declares no fields, so instances carry no data.
 */
package cn.o.common.remote;

import java.io.Serializable;

/**
 * 远程事件
 */
public class OEventBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
