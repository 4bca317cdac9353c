<#-- Users as JSON. Set the request attribute "user" (an IUser) for one user, with its
     recentlyStatus when set, or else "users" (an IUser[]) for a list, as the statistics of the
     users do. -->
<#include "/include/macros.ftl">
<#if user??><@userJson user><#if user.recentlyStatus??>, "status": <@statusJson user.recentlyStatus/></#if></@userJson><#else>[<#list users as u><@userJson u/><#sep>, </#list>]</#if>
