/*
 * Maps each fingerprint kind to the two-letter code HdInfo uses as its key.
 */
package cn.o.common.lic;

public enum HdInfoType {
	Normal("No"),
	BaseBoardSN("bs");	
	
	private String  code;
	
	HdInfoType(String code){
		this.code = code;
	}
	
	public String getCode(){
		return code;
	}	
}
