<%@ page contentType="text/plain;charset=UTF-8" pageEncoding="UTF-8" %><%
	// /sync/* requests get the session that hands setAttribute and removeAttribute to the Synchronized
	String key = request.getParameter("key");
	if (request.getParameter("value") != null)
		session.setAttribute(key, request.getParameter("value"));
	else
		session.removeAttribute(key);
%><%= key %>=<%= session.getAttribute(key) %>
