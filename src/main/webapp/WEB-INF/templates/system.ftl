<#include "/include/macros.ftl">
<@page title="System">
<ul>
<li><a href="${app_path}/system.do?config=accounts">Accounts</a></li>
<li><a href="${app_path}/system.do?config=accounts&amp;method=create">Create an account</a></li>
<li><a href="${app_path}/system.do?config=accounts&amp;method=import">Import accounts</a></li>
</ul>
<p>Thumbnails: ${Application.thumbnail}</p>
<ul>
<#list Application.executors as e><li>${e.executorId?html}: <#if e.connected>connected<#else>not connected</#if></li></#list>
</ul>
</@page>
