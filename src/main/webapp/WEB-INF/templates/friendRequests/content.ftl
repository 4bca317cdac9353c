<#include "/include/macros.ftl">
<#-- The pending follow requests, each with its accept and deny buttons. -->
<ul class="requests">
<#list friendships![] as f>
<li><@userLink f.active/> ${(f.active.displayName!)?html}
<form method="post" action="${app_path}/friend_requests.do"><@csrf/><input type="hidden" name="userId" value="${f.activeId?c}">
<button type="submit" name="method" value="accept">Accept</button> <button type="submit" name="method" value="deny">Deny</button></form>
</li>
<#else>
<li>No requests.</li>
</#list>
</ul>
<@pager path="/friend_requests.do?csrf_ticket=" + ((Session.csrf_ticket)!"") + "&" page=friendshipForm.page more=more/>
