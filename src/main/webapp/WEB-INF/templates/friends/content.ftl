<#include "/include/macros.ftl">
<#-- The people of a page of friendships: the followed users, or the followers when followers is set. -->
<#assign ofFollowers = followers!false>
<ul class="friends">
<#list friendships![] as f>
<#assign u = ofFollowers?then(f.active, f.passive)>
<li><@userLink u/> ${(u.displayName!)?html}
<#if !ofFollowers && user.userId == loginUser.userId>
<#if f.notify>notices on
<form method="post" action="${app_path}/friendships/leave.do"><@csrf/><input type="hidden" name="userId" value="${u.userId?c}"><input type="hidden" name="format" value="json"><input type="submit" value="Stop notices"></form>
<#else>notices off</#if>
</#if>
</li>
<#else>
<li>Nobody yet.</li>
</#list>
</ul>
<@pager path=ofFollowers?then("/followers.do", "/friends.do") + "?userId=" + user.userId?c + "&" page=friendshipForm.page more=more/>
