<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<html><head><title>Member</title></head>
<body>
<h1 id="name">${member.name}</h1>
<p>birthday <span id="birthday"><fmt:formatDate value="${member.birthday}" pattern="yyyy-MM-dd"/></span>,
    level <span id="level">${member.level}</span>, team <span id="team">${member.team.name}</span></p>
<p>tags <span id="tags"><c:forEach items="${member.tags}" var="t">${t.name} </c:forEach></span></p>
<p><a href="members?_flowExecutionKey=${flowExecutionKey}&_eventId=list">back</a></p>
</body></html>
