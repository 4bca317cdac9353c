<#-- Users as JSON. Set the request attribute "user" (an IUser) for one user, or else "users" (an
     IUser[]) for a list, as the statistics of the users do. -->
<#include "/include/macros.ftl">
<#if user??><@userJson user/><#else>[<#list users as u><@userJson u/><#sep>, </#list>]</#if>
