<#include "/include/macros.ftl">
<ul class="users">
<#list users as u>
<li><@userLink u/> ${(u.displayName!)?html}</li>
<#else>
<li>No users found.</li>
</#list>
</ul>
<@pager path="/users/search.do?keyword=" + usersForm.keyword?url('UTF-8') + "&" page=usersForm.page more=more/>
