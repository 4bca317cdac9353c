<#-- A user's page: user (with the counts), friend (the login user follows them), follower (they
     follow the login user), and their statuses as in /home/partial.ftl. -->
<#include "/include/macros.ftl">
<@page title=user.foreignKey>
<h2>${(user.displayName!)?html} (${user.foreignKey?html})</h2>
<p>${(user.location!)?html}</p>
<p>${(user.description!)?html}</p>
<p>${user.following} following, ${user.followers} followers, ${user.statuses} statuses<#if user.protect>, protected</#if></p>
<#if friend??><p>You follow ${user.foreignKey?html}<#if user.protect && !friend.accept> (not accepted yet)</#if>.</p></#if>
<#if follower??><p>${user.foreignKey?html} follows you.</p></#if>
<#include "/people/partial.ftl">
</@page>
