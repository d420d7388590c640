<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="org.springframework.web.context.support.WebApplicationContextUtils,cn.o.common.dao.BaseDao" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<%@ taglib prefix="o" uri="http://cn.o/common/tags" %>
<%
	BaseDao dao = (BaseDao) WebApplicationContextUtils.getWebApplicationContext(application).getBean("baseDao");
	request.setAttribute("teams", dao.list(example.Team.class));
	request.setAttribute("allTags", dao.list(example.Tag.class));
%>
<c:set var="errors" value="${requestScope['org.springframework.validation.BindException.member']}"/>
<html><head><title>Member</title>
<script type="text/javascript" src="../scripts/cn-o-validation.js"></script>
<o:validate formName="member" formClass="example.Member"/>
</head>
<body>
<h1>Member</h1>
<c:if test="${errors.errorCount > 0}">
    <ul id="errors"><c:forEach items="${errors.allErrors}" var="e"><li><spring:message message="${e}"/></li></c:forEach></ul>
</c:if>
<form name="member" action="members" method="post" onsubmit="return validateMemberForm(this);">
    <input type="hidden" name="_flowExecutionKey" value="${flowExecutionKey}"/>
    <c:if test="${member.id != null}"><input type="hidden" name="id" value="${member.id}"/></c:if>
    <p>name <input name="name" value="${member.name}"/></p>
    <p>birthday <input name="birthday" value="<fmt:formatDate value="${member.birthday}" pattern="yyyy-MM-dd"/>"/> (yyyy-MM-dd)</p>
    <p>level <select name="level"><option></option>
        <c:forEach items="JUNIOR,SENIOR" var="l"><option <c:if test="${member.level == l}">selected</c:if>>${l}</option></c:forEach></select></p>
    <p>team <select name="team"><option value=""></option>
        <c:forEach items="${teams}" var="t"><option value="${t.id}" <c:if test="${member.team.id == t.id}">selected</c:if>>${t.name}</option></c:forEach></select></p>
    <p>tags <c:forEach items="${allTags}" var="t"><label><input type="checkbox" name="tags" value="${t.id}"
        <c:forEach items="${member.tags}" var="mt"><c:if test="${mt.id == t.id}">checked</c:if></c:forEach>/>${t.name}</label> </c:forEach></p>
    <p><button name="_eventId_save" value="save">save</button></p>
</form>
<p><a href="members?_flowExecutionKey=${flowExecutionKey}&_eventId=list">back</a></p>
</body></html>
