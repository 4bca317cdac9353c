<html>
<head><title>Following</title></head>
<body>
<#list friendships![] as f>
${f.passive.foreignKey?html} ${(f.passive.displayName!)?html}<br>
</#list>
<#if more><a href="${app_path}/friends.do?userId=${user.userId?c}&amp;page=${friendshipForm.page + 1}">Next</a><br></#if>
<a href="${app_path}/">Shovel</a>
</body>
</html>
