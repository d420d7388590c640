<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="flow" value="members?_flowExecutionKey=${flowExecutionKey}&_eventId="/>
<html><head><title>Members</title></head>
<body>
<h1>Members</h1>
<p><a href="${flow}list">list</a> | <a href="${flow}all">all, deleted too</a> | <a href="${flow}paging">paging</a> |
    <a href="${flow}pages">pages</a> | <a href="${flow}new">new</a></p>
<form action="members" method="post">
    <input type="hidden" name="_flowExecutionKey" value="${flowExecutionKey}"/>
    <input name="name"/> <button name="_eventId_query" value="query">names starting with</button>
</form>
<c:if test="${amount != null}">
    <p id="paging">page <span id="currentPage">${currentPage}</span> of <span id="pages">${pages}</span>,
        <span id="amount">${amount}</span> members, <span id="pageSize">${pageSize}</span> a page
        <c:if test="${currentPage > 1}"><a href="${flow}${param._eventId}&currentPage=${currentPage - 1}">previous</a></c:if>
        <c:if test="${currentPage < pages}"><a href="${flow}${param._eventId}&currentPage=${currentPage + 1}">next</a></c:if></p>
</c:if>
<table border="1">
    <tr><th>id</th><th>name</th><th>team</th><th>deleted</th><th></th></tr>
    <c:forEach items="${members}" var="m">
        <tr class="member"><td>${m.id}</td><td>${m.name}</td><td>${m.team.name}</td><td>${m.deleted}</td>
            <td><a href="${flow}view&id=${m.id}">view</a> <a href="${flow}edit&id=${m.id}">edit</a>
                <a href="${flow}delete&id=${m.id}">delete</a></td></tr>
    </c:forEach>
</table>
</body></html>
