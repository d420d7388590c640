<%@ page contentType="text/plain;charset=UTF-8" pageEncoding="UTF-8" import="example.MemorySynchronized" %><%
	for (String line : MemorySynchronized.getLog())
		out.println(line);
%>
