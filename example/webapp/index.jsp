<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="cn.o.common.context.Environment,cn.o.common.context.Runtime,cn.o.common.web.upload.UploadEnvironment" %>
<%@ page import="org.springframework.web.context.support.WebApplicationContextUtils,cn.o.common.spring.supports.PropertieFileBean" %>
<%@ taglib prefix="o" uri="http://cn.o/common/tags" %>
<html>
<head><title>cn.o.common example</title><script type="text/javascript"><o:domainJs/></script></head>
<body>
<h1>cn.o.common example</h1>
<p>name: <span id="name"><%= request.getParameter("name") == null ? "" : request.getParameter("name") %></span></p>
<form method="post" action="index.jsp"><input name="name"/><input type="submit" value="POST"/></form>
<p>Runtime.getRuntime().getUploadPath(): <span id="runtime"><%= Runtime.getRuntime().getUploadPath() %></span></p>
<p>_runtime attribute: <span id="runtimeAttribute"><%= application.getAttribute("_runtime") == Runtime.getRuntime() %></span></p>
<p>UploadEnvironment default root: <span id="uploadRoot"><%= UploadEnvironment.getDefaultRootPath() %></span></p>
<p>Environment siteName: <span id="siteName"><%= Environment.getEnvironment(application).get("siteName") %></span></p>
<p>PropertieFileBean welcome: <span id="welcome"><%= ((PropertieFileBean) WebApplicationContextUtils.getWebApplicationContext(application).getBean("settings")).getValue("welcome") %></span></p>
<p>domain attribute api_domain: <span id="apiDomain"><%= application.getAttribute("api_domain") %></span></p>
<ul>
    <li><a href="tags.jsp">every tag</a></li>
    <li><a href="form.jsp">client validation</a></li>
    <li><a href="secure/page.jsp">a page behind the login</a></li>
    <li><a href="help/index.html">help in the session language</a></li>
    <li><a href="img/photo.jpg?size=0&amp;scale=1&amp;type=png">thumbnail</a>, <a href="fs/spic/photo.jpg?imageParam=60x40">small picture</a></li>
    <li><a href="files/readme.txt">a file under the RequestFileFilter root</a></li>
    <li><a href="upload.jsp">upload</a></li>
    <li><a href="flow/members">members (Web Flow over MariaDB)</a></li>
</ul>
</body>
</html>
