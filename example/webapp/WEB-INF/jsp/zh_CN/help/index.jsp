<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html><body><h1>帮助（简体中文）</h1><p>view zh_CN/help/index</p></body></html>
