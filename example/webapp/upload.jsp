<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<html><body>
<h1>Upload</h1>
<form method="post" enctype="multipart/form-data" action="upload/file?dir=docs">
    <input type="file" name="Filedata"/><input type="submit" value="store"/></form>
<form method="post" enctype="multipart/form-data" action="upload/picture?dir=pictures">
    <input type="file" name="Filedata"/><input type="submit" value="resize and mark"/></form>
</body></html>
