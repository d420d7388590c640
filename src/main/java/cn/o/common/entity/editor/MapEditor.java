/*
 * Converts between a String-to-String map and text of key=value pairs separated by semicolons, so
 * the two methods round-trip each other. getAsText ends each pair with ";\r\n", and setAsText
 * trims each key but keeps each value exactly as written.
 */
package cn.o.common.entity.editor;

import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.Map;

public class MapEditor extends PropertyEditorSupport {
	@SuppressWarnings("unchecked")
	public String getAsText(){
		Map<String,String> value = (Map<String, String>) getValue();
		if (value!=null){
			StringBuilder rs = new StringBuilder();
			for (String key :value.keySet()){
				rs.append(key.trim()).append('=').append(value.get(key)).append(";\r\n");
			}
			return rs.toString();
		}
		return "";
	}
	public void setAsText(String text){
		if(text!=null && text.length()>0){
			Map<String,String> map = new HashMap<String,String>();
			String[] kv = text.split(";");
			for (String s:kv){
				// Pieces with no '=' or an empty key are skipped, e.g. "abc", "=x" and the
				// trailing "\r\n" left after the last ';'.
				int k = s.indexOf('=');if (k<1)continue;
				map.put(s.substring(0, k).trim(), s.substring(k+1));
			}
			setValue(map);
		}
	}
}
