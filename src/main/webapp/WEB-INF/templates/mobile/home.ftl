<#-- A timeline on a mobile phone: statuses, more, pageIndex, view. -->
<#include "/include/macros.ftl">
<html>
<head><title>Shovel</title></head>
<body>
<#if loginUser??>
<form method="post" action="${app_path}/statuses/update.do">
<@csrf/>
<input type="text" name="status"><input type="submit" value="Post">
</form>
<a href="${app_path}/statuses/friends_timeline.do">Home</a> <a href="${app_path}/statuses/replies.do">Replies</a>
</#if>
<a href="${app_path}/statuses/public_timeline.do">Public</a>
<hr>
<#list statuses as s>
<a href="${app_path}/${s.sender.foreignKey}">${s.sender.foreignKey?html}</a>: <@shovel.autoFormat data=s.body length=0/> (<@shovel.dateFormat date=s.sentTime format="dateTime.compact.variable"/>)<br>
</#list>
<#if more><a href="${app_path}/statuses/${view.id}.do?page=${pageIndex + 1}">Older</a></#if>
</body>
</html>
