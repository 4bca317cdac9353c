<#include "/include/macros.ftl">
<@page title="Accounts">
<p><a href="${app_path}/system.do?config=accounts&amp;method=create">Create an account</a>
<a href="${app_path}/system.do?config=accounts&amp;method=import">Import accounts</a>
| <a href="${app_path}/system.do?config=accounts&amp;sortOrder=asc">Oldest first</a>
<a href="${app_path}/system.do?config=accounts&amp;sortOrder=desc">Newest first</a></p>
<table>
<#list users as u>
<tr><td>${u.userId?c}</td><td><@userLink u/></td><td>${(u.displayName!)?html}</td><td>${(u.email!)?html}</td>
<td><a href="${app_path}/system.do?config=accounts&amp;method=update&amp;userId=${u.userId?c}">Edit</a></td></tr>
</#list>
</table>
<@pager path="/system.do?config=accounts&amp;sortOrder=${systemForm.sortOrder}&amp;" page=systemForm.page more=more/>
</@page>
