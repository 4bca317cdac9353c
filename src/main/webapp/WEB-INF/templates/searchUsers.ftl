<#include "/include/macros.ftl">
<@page title="Search users">
<form method="get" action="${app_path}/users/search.do">
<input type="text" name="keyword" value="${usersForm.keyword?html}"> <input type="submit" value="Search">
</form>
<#include "/searchUsers/content.ftl">
</@page>
