<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="java.util.Arrays" %>
<%@ taglib prefix="o" uri="http://cn.o/common/tags" %>
<o:localeSet/>
<html>
<head><title>cn.o.common tags</title></head>
<body>
<h1>Every tag</h1>
<dl>
    <dt>localeSet, localeLanguage (?locale=zh_tw or zh_cn)</dt><dd id="localeLanguage"><o:localeLanguage/></dd>
    <dt>locale</dt><dd id="locale"><o:locale url="tags.jsp?x=1"/></dd>
    <dt>localeFile menu_&lt;language&gt;.txt</dt><dd id="localeFile"><o:localeFile name="menu" suffix="txt"/></dd>
    <dt>gb2big5 big5="true"</dt><dd id="big5"><o:gb2big5 value="简体中文转换" big5="true"/></dd>
    <dt>gb2big5 big5="false"</dt><dd id="gb"><o:gb2big5 value="繁體中文轉換" big5="false"/></dd>
    <dt>gb2big5 locale="zh_tw" (converts when the language is zh_tw)</dt><dd id="byLocale"><o:gb2big5 locale="zh_tw">欢迎光临</o:gb2big5></dd>
    <dt>length of UserForm.name</dt><dd id="length"><o:length formType="<%= example.UserForm.class %>" fieldName="name" min="true"/>-<o:length formType="<%= example.UserForm.class %>" fieldName="name"/></dd>
    <dt>area 2 sq.m in sq.ft</dt><dd id="area"><o:area value="2" from="sq.m" to="sq.ft"/></dd>
    <dt>comma</dt><dd id="comma"><o:comma str="a,b,c"/></dd>
    <dt>image</dt><dd id="image"><o:image url="img/a/b.png"/></dd>
    <dt>invoke static String.valueOf(42)</dt><dd id="invokeStatic"><o:invoke factoryClassName="java.lang.String" methodName="valueOf" parameterTypes="java.lang.Object" arg0="<%= 42 %>"/></dd>
    <dt>invoke "hello".toUpperCase()</dt><dd id="invokeInstance"><o:invoke factory="hello" methodName="toUpperCase"/></dd>
    <% request.setAttribute("color", "red"); %>
    <dt>set request color into session copy</dt><dd id="set"><o:set var="copy" name="color" scope="request" toScope="session"/><%= session.getAttribute("copy") %></dd>
    <dt>size</dt><dd id="size"><o:size items="<%= Arrays.asList(1, 2, 3) %>" var="count"/><%= pageContext.getAttribute("count") %></dd>
    <dt>domainJs</dt><dd><pre id="domainJs"><o:domainJs/></pre></dd>
</dl>
<form name="user"><input name="name"/></form>
<o:focus formName="user" fieldName="name"/>
</body>
</html>
