package cn.o.common.web.tag.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 反射调用指定对象指定方法 如果 factoryClassName 不为空则以静态方式调用 因此 factory 和
 * factoryClassName 的其中一个属性必须为空
 */
public class InvokeTag extends TagSupport {

	/** 工厂类名，用于静态方法调用 */
	private String factoryClassName;
	/** 方法名 */
	private String methodName;
	/** 对象 */
	private Object factory;

	/** 第一个参数 */
	private Object arg0;
	/** 第二个参数 */
	private Object arg1;
	/** 第三个参数 */
	private Object arg2;
	/** 第四个参数 */
	private Object arg3;

	/** 参数类型，以逗号分隔 */
	private String parameterTypes;

	/** 要定义的返回值名称 */
	private String resultVar;

	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
	@Override
	public int doEndTag() throws JspException {
		// Exactly one of factory and factoryClassName must be set. Both or neither fails before
		// any reflection.
		if ((factory == null && factoryClassName == null)
				|| (factory != null && factoryClassName != null))
			throw new NullPointerException(
					"Param facotory and factoryClassName only one is not null .");

		try {
			Method m = null;
			Object o = null;
			Class<?>[] types = getTypes();
			// Only four argument slots (arg0 to arg3) exist, so more parameter types are refused.
			if (types.length > 4) {
				throw new UnsupportedOperationException(
						"Method parameters must be less or equal than 4 .");
			}

			Object result = null;
			// The argument count follows the number of parameter types, not which args were set.
			// Unset args are passed as null.
			Object[] args = getArgs(types.length);

			// 构造函数调用
			if (methodName == null) {
				// With no methodName, the public constructor of the factory object's class, or of
				// the class named by factoryClassName, is called, and the new instance is the result.
				Constructor<?> con = (factory != null ? factory.getClass() : Class.forName(factoryClassName)).getConstructor(types);
				result = con.newInstance(args);
			} else {
				// 实例方法调用
				if (factory != null) {
					m = factory.getClass().getMethod(methodName, types);
					o = factory;
				}
				// 静态方法调用
				else {
					// Static call: the class is loaded by name, and invoke gets a null target.
					m = Class.forName(factoryClassName).getMethod(methodName,
							types);
				}
				result = m.invoke(o, args);
			}

			// A null result is printed as "null" when resultVar is not set.
			if (resultVar != null) {
				pageContext.setAttribute(resultVar, result);
			} else {
				pageContext.getOut().write(String.valueOf(result));
			}

			return EVAL_PAGE;
		} catch (Exception ex) {
			// Any reflection failure, including an exception thrown by the invoked method, is
			// rethrown wrapped in a JspException.
			throw new JspException(ex);
		}
	}

	/**
	 * 获取对应参数数目的参数
	 */
	private Object[] getArgs(int num) {

		Object[] args = new Object[num];

		// The cases fall through on purpose. For example, num 3 fills args[2], args[1] and
		// args[0]. Num 0 gives an empty array.
		switch (num) {
		case 4:
			args[3] = arg3;
		case 3:
			args[2] = arg2;
		case 2:
			args[1] = arg1;
		case 1:
			args[0] = arg0;
			break;
		default:
			break;
		}

		return args;
	}

	/**
	 * 返回参数类型
	 * 
	 * @return 空对象数组（除非设置过 parameterTypes）
	 * 
	 * @throws ClassNotFoundException
	 */
	private Class<?>[] getTypes() throws ClassNotFoundException {
		// parameterTypes holds fully qualified class names separated by commas, for example
		// "java.lang.String,java.lang.Integer". Spaces are kept, and getMethod needs the declared
		// types exactly.
		if (parameterTypes != null) {
			String[] types = parameterTypes.split(",");

			Class<?>[] rs = new Class[types.length];

			for (int i = 0; i < types.length; i++) {
				rs[i] = Class.forName(types[i]);
			}

			return rs;
		}
		return new Class[0];
	}

	/**
	 * @param factoryClassName
	 *            the factoryClassName to set
	 */
	public void setFactoryClassName(String factoryClassName) {
		this.factoryClassName = factoryClassName;
	}

	/**
	 * @param methodName
	 *            the methodName to set
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	/**
	 * @param factory
	 *            the factory to set
	 */
	public void setFactory(Object factory) {
		this.factory = factory;
	}

	/**
	 * @param arg0
	 *            the arg0 to set
	 */
	public void setArg0(Object arg0) {
		this.arg0 = arg0;
	}

	/**
	 * @param arg1
	 *            the arg1 to set
	 */
	public void setArg1(Object arg1) {
		this.arg1 = arg1;
	}

	/**
	 * @param arg2
	 *            the arg2 to set
	 */
	public void setArg2(Object arg2) {
		this.arg2 = arg2;
	}

	/**
	 * @param arg3
	 *            the arg3 to set
	 */
	public void setArg3(Object arg3) {
		this.arg3 = arg3;
	}

	/**
	 * @param parameterTypes
	 *            the parameterTypes to set
	 */
	public void setParameterTypes(String parameterTypes) {
		this.parameterTypes = parameterTypes;
	}

	/**
	 * @param resultVar
	 *            the resultVar to set
	 */
	public void setResultVar(String resultVar) {
		this.resultVar = resultVar;
	}

	/**
	 * @return the factoryClassName
	 */
	public String getFactoryClassName() {
		return factoryClassName;
	}

	/**
	 * @return the methodName
	 */
	public String getMethodName() {
		return methodName;
	}

	/**
	 * @return the factory
	 */
	public Object getFactory() {
		return factory;
	}

	/**
	 * @return the arg0
	 */
	public Object getArg0() {
		return arg0;
	}

	/**
	 * @return the arg1
	 */
	public Object getArg1() {
		return arg1;
	}

	/**
	 * @return the arg2
	 */
	public Object getArg2() {
		return arg2;
	}

	/**
	 * @return the arg3
	 */
	public Object getArg3() {
		return arg3;
	}

	/**
	 * @return the parameterTypes
	 */
	public String getParameterTypes() {
		return parameterTypes;
	}

	/**
	 * @return the resultVar
	 */
	public String getResultVar() {
		return resultVar;
	}

}
