<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html><body><h1>幫助（繁體中文）</h1><p>view zh_TW/help/index</p></body></html>
