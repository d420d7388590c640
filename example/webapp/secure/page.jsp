<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="example.ExampleLoginChecker" %>
<html><body><h1>Secure page</h1><p>Logged in as <%= session.getAttribute(ExampleLoginChecker.USER) %></p></body></html>
