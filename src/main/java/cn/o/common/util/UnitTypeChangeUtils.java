/*
 * Converts between decimal numbers and letter codes in which each digit 0 to 9 maps to b through
 * k, for single values and for comma-separated lists. The list methods split on commas, convert
 * each item with convertUnitType or convertUnitTypeStr and rejoin the results with commas. Those
 * methods in turn work one character at a time through intToString and StringToInt.
 */
package cn.o.common.util;

/**
 * 关于配置文件中单位字符串类型处理的工具类
 *
 */
public class UnitTypeChangeUtils {
	
	/**
	 * 该方法提供通过字符串类型的数字转换为对应的字母类型,该方法根据一位的对应情况进行 转换。
	 *b -c -d -e -f -g -h -i -j -k
	 */
	public static String convertTypeStrByIntStr(String intStr){
		
		StringBuffer typBuffer = new StringBuffer();
		String [] type = intStr.split(",");
		if(type.length > 0){
			for(int i=0;i<type.length;i++){
				// Items pass through Integer, so they must be non-negative integers; "12,05"
				// becomes "cd,g" because the leading zero is dropped.
				typBuffer.append(convertUnitType(new Integer(type[i])));
				if(i < type.length-1){
					typBuffer.append(",");
				}
			}
		}else{
			typBuffer.append(convertUnitType(new Integer(intStr)));
		}		
		return typBuffer.toString();
		
	}
	
	/**
	 * 把字符串转换为对用的int类型数据
	 */
	public static String convertIntStrByTypeStr(String charStr){
		
		StringBuffer typBuffer = new StringBuffer();
		String [] type = charStr.split(",");
		if(type.length > 0){
			for(int i=0;i<type.length;i++){
				// For "cd,eb" this yields "12,30".
				typBuffer.append(convertUnitTypeStr(type[i]));
				if(i < type.length-1){
					typBuffer.append(",");
				}
			}
		}else{
			typBuffer.append(convertUnitTypeStr(charStr));
		}
		return typBuffer.toString();
	}

	/**
	 * 该方法提供根据一个对象数字转换为单位字符，该单位字符采用统计类型
	 */
	public static String convertUnitType(Integer typeId){
		
		String strType = typeId.toString();
		StringBuffer temp = new StringBuffer();
		for(int i=0;i<strType.length();i++){
			temp.append(intToString(strType.substring(i, i+1)));
		}
		return temp.toString();
	}
	
	/**
	 * 该方法提供将字母转换为对应的数字字符。
	 */
	public static int convertUnitTypeStr(String typeStr){
		
		int typeId = 0;
		for(int i=0;i<typeStr.length();i++){
		
			// Each letter's digit is weighted by its power of ten: "db" gives 2*10 + 0*1 = 20.
			typeId = typeId + StringToInt(typeStr.substring(i, i+1)) * (int)Math.pow(10, (typeStr.length()-(i+1)));
		}
		return typeId;
	}
	
	/**
	 * 通过个位数字，转换为对应的单位字符
	 */
	public static String intToString(String typeId){
		
		String type = null;
		switch(Integer.parseInt(typeId)){
			case 0:type = "b";break;
			case 1:type = "c";break;
			case 2:type = "d";break;
			case 3:type = "e";break;
			case 4:type = "f";break;
			case 5:type = "g";break;
			case 6:type = "h";break;
			case 7:type = "i";break;
			case 8:type = "j";break;
			case 9:type = "k";break;
			default:System.out.print("this char needn't to be changed");break;
		}
		return type;
	}
	
	/**
	 * 把字母类型转换为数字类型
	 */
	public static int StringToInt(String typeStr){
			
		// Any string other than b to k gives 0, the same as b.
		int typeId = 0;
		if(typeStr.equals("b")){
			
			typeId = 0;
		}if(typeStr.equals("c")){
			
			typeId = 1;
		}if(typeStr.equals("d")){
			
			typeId = 2;
		}if(typeStr.equals("e")){
			
			typeId = 3;
		}if(typeStr.equals("f")){
			
			typeId = 4;
		}if(typeStr.equals("g")){
			
			typeId = 5;
		}if(typeStr.equals("h")){
			
			typeId = 6;
		}if(typeStr.equals("i")){
			
			typeId = 7;
		}if(typeStr.equals("j")){
			
			typeId = 8;
		}if(typeStr.equals("k")){
			
			typeId = 9;
		}
		return typeId;
	}

	/**
	 * Prints 20.
	 */
	public static void main(String[] args) {

		System.out.println(convertUnitTypeStr("db"));
	}

}
