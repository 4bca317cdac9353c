<#-- Users as XML. Set the request attribute "user" (an IUser) for one user, with its
     recentlyStatus when set, or else "users" (an IUser[]) for a list, as the statistics of the
     users do. -->
<?xml version="1.0" encoding="UTF-8"?>
<#include "/include/macros.ftl">
<#if user??><@userXml user><#if user.recentlyStatus??><@statusXml user.recentlyStatus/></#if></@userXml><#else>
<users type="array">
<#list users as u><@userXml u/></#list>
</users>
</#if>
