<#-- A user's page on a mobile phone: user and their statuses. -->
<#include "/include/macros.ftl">
<html>
<head><title>${user.foreignKey?html} - Shovel</title></head>
<body>
<p>${(user.displayName!)?html} (${user.foreignKey?html})<br>${(user.description!)?html}</p>
<hr>
<#list statuses as s>
<@shovel.autoFormat data=s.body length=0/> (<@shovel.dateFormat date=s.sentTime format="dateTime.compact.variable"/>)<br>
</#list>
<#if more><a href="${app_path}/statuses/user_timeline.do?foreignKey=${user.foreignKey?url('UTF-8')}&amp;page=${pageIndex + 1}">Older</a></#if>
<hr>
<a href="${app_path}/">Shovel</a>
</body>
</html>
