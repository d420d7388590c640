<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="example.ExampleLoginChecker" %>
<%
	if (request.getParameter("user") != null) {
		session.setAttribute(ExampleLoginChecker.USER, request.getParameter("user"));
		response.sendRedirect(request.getContextPath() + "/secure/page.jsp");
		return;
	}
%>
<html><body>
<h1>Login</h1>
<form method="post" action="login.jsp"><input name="user"/><input type="submit" value="login"/></form>
</body></html>
