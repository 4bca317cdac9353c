<#include "/include/macros.ftl">
<html>
<head><title>Shovel</title></head>
<body>
<h1>Shovel</h1>
<#if loginUser??>
<a href="${app_path}/statuses/friends_timeline.do">Home</a>
<#else>
<form method="post" action="${app_path}/login.do">
Account <input type="text" name="account" value="${loginForm.account?html}"><br>
Password <input type="password" name="password"><br>
<input type="submit" value="Log in">
</form>
</#if>
<hr>
<#list statuses as s>
${s.sender.foreignKey?html}: ${s.body?html}<br>
</#list>
</body>
</html>
