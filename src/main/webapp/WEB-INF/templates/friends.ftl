<#include "/include/macros.ftl">
<@page title=(followers!false)?then("Followers", "Following")>
<h2><@userLink user/>: following ${user.following}, followers ${user.followers}</h2>
<#if user.userId == loginUser.userId && user.protect><p><a href="${app_path}/friend_requests.do?csrf_ticket=${(Session.csrf_ticket)!}">Friend requests (${user.requests})</a></p></#if>
<#include "/friends/content.ftl">
</@page>
