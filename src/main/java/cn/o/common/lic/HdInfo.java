/*
 * Collects a hardware fingerprint when constructed: the processor ID and baseboard serial come
 * from WMI queries that getRMI runs as a temporary VBScript under cscript, and
 * getNetworkAdapterMac joins hex hardware addresses. readyInfo stores the serial under code "bs"
 * and "cpu|board|mac" under "No". getInfo returns the entry for infoType, and check matches a
 * license string's tail against a stored entry.
 */
package cn.o.common.lic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class HdInfo {
	/**
	 * Selects the WMI branch when 1; any other value yields fixed text instead.
	 */
	private Integer platform = 1 ; //1 win ,0 Linux...
	private HdInfoType infoType = HdInfoType.Normal;	
	private Map<String,String> infoHash = new HashMap<String,String>();
	
	public HdInfo(){
		this.readyInfo();
	}
	
	//获取授权信息
	public String getInfo(){
		String info = infoHash.get(infoType.getCode());
		return info;
	}	

	//检验授权信息
	public boolean check(String info){
		// Expects at least four characters, e.g. "o0No..." gives prefix "o", encode type 0, type
		// code "No" and the rest to compare.
		String first = info.substring(0, 1);
		Integer encodeType = Integer.parseInt(info.substring(1, 2));
		String infoType = info.substring(2,4);
		String  infoEncodeLic = info.substring(4);
		String infoEncodeCur = "";
		
		// For any other encode type the current value stays empty, so only an empty tail matches.
		if(encodeType == 0){
			infoEncodeCur = infoHash.get(infoType);
		}
		
		boolean flag = true;
		flag &= first.equals("o");
		flag &= infoEncodeCur.equals(infoEncodeLic);
		
		return flag;
	}
	
	protected void readyInfo(){
		String cpuInfo = this.getCPUInfo();
		String motherBoardSN=this.getMotherBoardSN();
		String mac=this.getNetworkAdapterMac();		
		
		infoHash.put(HdInfoType.BaseBoardSN.getCode(), motherBoardSN);
		infoHash.put(HdInfoType.Normal.getCode(), cpuInfo+"|"+motherBoardSN+"|"+mac);
	}
	
	protected String getCPUInfo(){
		String result="";
		if(platform==1){
			result = this.getRMI("SELECT * FROM Win32_Processor",new String[]{"ProcessorId"});			
		}else{
			result = "linuxMotherBoardSN";			
		}
		return result.trim();
	}
	
	protected String getMotherBoardSN(){
		String result="";
		if(platform==1){
			result = this.getRMI("Select * from Win32_BaseBoard",new String[]{"SerialNumber"});			
		}else{
			result = "linuxMotherBoardSN";			
		}		
		return result.trim();
	}
	
	protected String getNetworkAdapterMac(){
		String result="";
		int n=0;
		try {
			Enumeration<NetworkInterface> el = NetworkInterface.getNetworkInterfaces();
			while (el.hasMoreElements())  
			{  
				NetworkInterface ni = el.nextElement();
				byte[] mac = ni.getHardwareAddress();
				if(mac==null) continue;
				result += bytetoString(mac);
				// Counts only interfaces that have an address; the post-increment test breaks once
				// n was 3, so at most four addresses are joined.
				if(n++>2){
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;		
	}
	
	// 通过临时 VBScript 执行 WMI 查询，返回各属性输出的拼接
	protected String getRMI(String sql,String[] attrs){		
		// Only the first result row is echoed, and all output lines are joined without separators;
		// on any error the output read so far is returned.
		String result="";
		try {
			File file = File.createTempFile("realhowto",".vbs");
			
			file.deleteOnExit();
			FileWriter fw = new java.io.FileWriter(file);
			
			String vbs = 
			"Set objWMIService = GetObject(\"winmgmts:\\\\.\\root\\cimv2\")\n" +
			   "Set colItems = objWMIService.ExecQuery _ \n"+
			   "   (\""+sql+"\") \n"+
			   "For Each objItem in colItems \n";
		
			for(int i=0;i<attrs.length;i++){
				vbs+= 
				"    Wscript.Echo objItem."+attrs[i]+" \n";
			}
			vbs+=
			"    exit for  ' one! \n"+
			"Next \n";			
		
			fw.write(vbs);
			fw.close();
			Process p = Runtime.getRuntime().exec("cscript //NoLogo " + file.getPath());
			BufferedReader input =new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while((line = input.readLine()) != null){
				result+=line;
			}
			input.close();
			file.deleteOnExit();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return result.trim();
	}	
	
	
	/**
	 * 将字节数组换成成16进制的字符串
	 * @param digest
	 * @return
	 */
	public  String bytetoString(byte[]digest){
	   String str = "";
	   String tempStr ="";
	   
	   for (int i=0;i<digest.length;i++){
	    // Masking with 0xff stops sign extension, and a single digit gets a leading zero, e.g.
	    // byte -1 gives "ff" and 10 gives "0a".
	    tempStr=(Integer.toHexString(digest[i] & 0xff));
	    if (tempStr.length()==1){
	     str=str+"0"+tempStr;
	    }else {
	     str=str+tempStr;
	    }
	   }
	   return str.toLowerCase();
	}		
}
