/*
 * Turns a bean into a map of property name to string value by calling its public no-argument
 * getXxx methods. getTheFieldByGetMethod records each lowercased property name with its getter
 * name in the static contanier map, appends new names to property and counts them in num.
 * TurnToMap then calls the getters for the requested names, and TurnAllToMap requests every name
 * recorded so far. These records persist and grow across calls and classes, which is why the
 * methods that touch them synchronize on the class.
 */
package cn.o.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将一个POJO对象中的属性名和属性值以键值对的形式存入一个Map当中
 * 下面的Map、列表、计数与日期格式为所有线程共用，所以用到它们的方法都在类上同步
 */
public class JsonUtil {

	//存储get方法的Map数组
	public static Map<String, String> contanier = new HashMap<String, String>();
	//存储属性名的数组
	public static List<String> property = new ArrayList<String>();
	//属性数字序号
	public static int num = 0;
	//存储基本类型的Map
	public static Map<String,Object> typeContanier = new HashMap<String, Object>();
	//日期格式化
	public static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	
	static{
		// Keys use the Class.toString form, such as "class java.lang.Integer", or plain "int" for
		// primitives; the value "1" marks a type whose getter results are stored through
		// String.valueOf.
		typeContanier.put(String.class.toString(), "1");
		typeContanier.put(int.class.toString(), "1");
		typeContanier.put(Integer.class.toString(), "1");
		typeContanier.put(float.class.toString(), "1");
		typeContanier.put(Float.class.toString(), "1");
		typeContanier.put(double.class.toString(), "1");
		typeContanier.put(Double.class.toString(), "1");
		typeContanier.put(short.class.toString(), "1");
		typeContanier.put(Short.class.toString(), "1");
		typeContanier.put(char.class.toString(), "1");
		typeContanier.put(Character.class.toString(), "1");
		typeContanier.put(byte.class.toString(), "1");
		typeContanier.put(Byte.class.toString(), "1");
		typeContanier.put(boolean.class.toString(), "1");
		typeContanier.put(Boolean.class.toString(), "1");
		typeContanier.put(long.class.toString(), "1");
		typeContanier.put(Long.class.toString(), "1");
		//stringBuffer是特殊类型,需要调用toString方法,需要加具体类型
		typeContanier.put(StringBuffer.class.toString(), "1");
		typeContanier.put(StringBuilder.class.toString(), "1");
		// Enum types named here are stored through String.valueOf, which gives the enum's
		// toString.
		typeContanier.put("class cn.o.channels.entity.enums.NoticeTypeEnum", "1");
		typeContanier.put("class cn.o.channels.entity.enums.RecommendTypeEnum", "1");
		typeContanier.put("class cn.o.channels.entity.enums.AdTypeEnum", "1");
	}

	
	/**
	 * 调用该POJO对象对应的getXXX方法
	 */
	public static Object invoke(Method method,Object obj) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{

		// The null argument array is accepted for getters that take no parameters.
		return method.invoke(obj, null);
	}
	
	/**
	 * 判断强求数据是否合法
	 */
	public static synchronized boolean isOK(String[] arg){

		// An empty contanier lets every name pass, and an empty arg array returns true.
		boolean flage = true;
		int count = 0;
		// Returns false when any name in arg has no recorded getter.
		if(!contanier.isEmpty()){
				
			for (int i = 0; i < arg.length; i++) {
				
				if(!contanier.containsKey(arg[i])){
					
					 count++;
				}
			}
		}	
		if(count!=0){
			
			flage = false;
		}
		
		return flage;
	}
	
	/**
	 * 对JavaBean对象进行所有的属性名的获取，并将每个属性名与改属性值相对应。
	 */
	public static synchronized Map TurnToMap(String[] arg,Object obj) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		
		Map<String,String> reMap = new HashMap<String,String>();
		if(obj!=null){
	
			Class c = obj.getClass();
			// Registering this class's getters first makes sure contanier and num include its
			// names before the checks below.
			getTheFieldByGetMethod(c);
			Method method[] = c.getMethods();
			// num counts the property names recorded across all calls, each name once.
			if(num < arg.length||!isOK(arg)){
				
				return reMap;
			}else{
			
				String meth;
				for(int i=0;i<arg.length;i++){
					
					// The getter name may have been recorded from another class; if this object
					// has no method of that name, the key is left out.
					meth = contanier.get(arg[i]);
					if(meth!=null){
					
						for(int j=0;j<method.length;j++){
						
							if(method[j].getName().equals(meth)){
								
								Object result = JsonUtil.invoke(method[j], obj);
								if(result!=null){
									
									// The check uses the declared return type, so a getter
									// declared as Object is treated as non-basic even when it
									// returns a String; values that are neither basic nor Date are
									// dropped.
									if(IsBaseTypeMethod(method[j])){
										
										reMap.put(arg[i], String.valueOf(result));
									}else{
										
										if(result instanceof Date){
										
											String updateString =df.format(result);
											if(updateString != null){
												reMap.put(arg[i],String.valueOf(updateString));												
											}else{
												reMap.put(arg[i],"");
											}
										}
									}
								}else{
									// A null getter result still adds the key, with an empty
									// string.
									reMap.put(arg[i],"");
								}
							}
						}
					}
				}
			}
		}
		return reMap;
	}
	
	/**
	 * 获取Get方法
	 * 获取POJO对象中所有的符合规定的get方法名
	 * 内部方法，外部不能直接使用
	 */
	public static synchronized List<String> getTheFieldByGetMethod(Class cs){
		
		List<String> list = new ArrayList<String>();
		Method[] method = cs.getMethods();
		// The dot requires at least one character after "get", so a method named just get is
		// skipped. getClass and any getter with parameters are skipped too.
		String exp = "^get.";
		for(int i=0;i<method.length;i++){
			
			Pattern p = Pattern.compile(exp);
			Matcher m = p.matcher(method[i].getName());
			if(m.find()&&!"getClass".equals(method[i].getName())&&method[i].getGenericParameterTypes().length==0){
				
				String name = method[i].getName();
				// For getUserName the recorded key is userName.
				String lowName = toLowerByGetM(name);
				// The returned list holds the getter names of this class only, unlike the shared
				// records.
				list.add(name);
				// 已记录的属性名不再加入，列表与计数不随调用次数增长
				if(!contanier.containsKey(lowName)){
					property.add(lowName);
					num++;
				}
				//将getXXX方法取出来的属性名和对相应的get方法名存入一个哈希表当中
				contanier.put(lowName, name);
			}
		}
		return list;
		
	}
	
	/**
	 * 将getXXX方法中的属性名转换为小写字母，首字母小写
	 */
	public static String toLowerByGetM(String arg){
		
		//去掉前面3个字母的get字母
		String r = arg.substring(3);
		// The argument needs at least four characters; callers meet this through the pattern in
		// getTheFieldByGetMethod.
		return Character.toLowerCase(r.charAt(0))+r.substring(1);
	}
	
	/**
	 * 判断get方法是否为基本类型数据
	 */
	public static synchronized boolean IsBaseTypeMethod(Method method) {
		boolean flage = false;
		if (method != null) {
			Class cla = method.getReturnType();
			// Looks up the return type in typeContanier by its toString form; only the value "1"
			// counts as basic.
			String i = (String) typeContanier.get(cla.toString());
			if (i != null
					&& "1".equals(i.trim())) {
				flage = true;
			}
		}
		return flage;
	}
	
	public static String[] toArrayTypeString(List<String> list){
		
		// Returns null for a null or empty list.
		if(list != null && !list.isEmpty()){
			
			String[] result = new String[list.size()];
			for(int i=0;i<list.size();i++){
				
				result[i] = list.get(i);
			}
			return result;
		}else{
			
			return null;
		}
	}
	
	/**
	 * 调用该方法即可实现将Bean类中的get方法的数据 转换为Map对象。
	 * 该方法会把 Bean对象的属性 以及对应的值 以键值对的形式存入Map对象中， 
	 * 键：以Bean对象的属性为键。 
	 * 值：Bean对象可以根据本身的属性取得对应的值,如果值为空，则设置为 空值。
	 */
	public static synchronized Map<String, Object> TurnAllToMap(Object obj) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, ClassNotFoundException {
		
		// A null object yields null here, whereas TurnToMap returns an empty map for it.
		if(obj!=null){
			
			Class cs = obj.getClass();
			getTheFieldByGetMethod(cs);
			// property also holds names from earlier calls, so some names have no getter on this
			// object and are skipped.
			String[] pr = toArrayTypeString(property);
			return JsonUtil.TurnToMap(pr, obj);
		}else{
			return null;
		}
		
	}
	/**
	 * 新增按基本类型处理的类型.
	 * 该类型的value统一设置为1,最后通过String.valueOf转换为String进行存储.
	 */
	public static synchronized void addTypeContanier(String type, String value){
		// trim never returns null, so value is always replaced by "1"; both arguments must be
		// non-null, since trim is called on each.
		if (value.trim() != null) {
			value = "1";
		}
		if (type.trim() != null) {
			typeContanier.put(type, value);
		}
	}
	
	/**
	 * 当Object对象需要转换为String处理的时候，调用该方法.
	 * 对象为null时返回空字符串.
	 */
	public static String turnObjectProToString(Object obj) {
		if(obj == null){
			
			return "";
		}
		return String.valueOf(obj);
	}
}
