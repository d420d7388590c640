<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="example.UserForm,cn.o.common.validation.ValidationUtils" %>
<%@ taglib prefix="o" uri="http://cn.o/common/tags" %>
<%
	UserForm form = new UserForm();
	form.setName(request.getParameter("name"));
	form.setEmail(request.getParameter("email"));
	form.setAge(request.getParameter("age"));
	form.setPhone(request.getParameter("phone"));
%>
<html>
<head>
<title>cn.o.common validation</title>
<script type="text/javascript" src="scripts/cn-o-validation.js"></script>
<o:validate formName="user" formClass="example.UserForm"/>
</head>
<body>
<h1>Client validation</h1>
<% if ("POST".equals(request.getMethod())) { %>
<p id="result">submitted, server side errors: <%= ValidationUtils.validate(form) %></p>
<% } %>
<form name="user" method="post" action="form.jsp" onsubmit="return validateUserForm(this);">
    <p>name (<o:length formType="<%= UserForm.class %>" fieldName="name" min="true"/> to <o:length formType="<%= UserForm.class %>" fieldName="name"/> bytes)
        <input name="name" value="<%= form.getName() == null ? "" : form.getName() %>"/></p>
    <p>email <input name="email"/></p>
    <p>age <input name="age"/></p>
    <p>phone <input name="phone"/></p>
    <p><input type="submit" value="submit"/></p>
</form>
</body>
</html>
