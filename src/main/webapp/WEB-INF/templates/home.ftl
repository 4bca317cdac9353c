<#-- A timeline (public, home or replies: view) with the form that posts a status; the home page
     also shows the login user (user) with their latest status (recent), and, after a post, what
     the text did (statusWrapper). -->
<#include "/include/macros.ftl">
<#assign titles = {"public_timeline": "Public timeline", "friends_timeline": "Home", "replies": "Replies"}>
<@page title=titles[view.id]>
<#if loginUser??>
<form id="update" method="post" action="${app_path}/statuses/update.do">
<@csrf/>
<textarea name="status" rows="3" cols="60"></textarea>
<input type="submit" value="Post">
</form>
</#if>
<#if statusWrapper??>
<#assign to = (statusWrapper.foreignKey!)?html>
<p class="notice"><#switch statusWrapper.statusType?string>
<#case "STATUS">Your status was posted.<#break>
<#case "DIRECT_MESSAGE">A direct message was sent to ${to}.<#break>
<#case "FAVORITE">The latest status of ${to} is now a favorite.<#break>
<#case "FOLLOW">You now follow ${to}.<#break>
<#case "FRIEND_REQUEST">A friend request was sent to ${to}.<#break>
<#case "LEAVE">You no longer follow ${to}.<#break>
<#case "NOTIFY_ON">Notifications from ${to} are on.<#break>
<#case "NOTIFY_OFF">Notifications from ${to} are off.<#break>
<#case "SLEEP">Your notifications are off.<#break>
<#case "WAKE">Your notifications are on.<#break>
</#switch></p>
</#if>
<#if view.id == "friends_timeline">
<p><@userLink user/>: ${user.following} following, ${user.followers} followers<#if recent??>; latest: <@shovel.autoFormat data=recent.body length=0/></#if></p>
</#if>
<h2>${titles[view.id]}</h2>
<#include "/home/partial.ftl">
<#if view.id == "friends_timeline">
<@accountForms/>
</#if>
</@page>
