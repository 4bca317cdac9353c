<#include "/include/macros.ftl">
<#assign u = user!{}>
<@page title=user???then("Account " + u.foreignKey, "New account")>
<form method="post" enctype="multipart/form-data" target="transport"
 action="${app_path}/system/accounts/update.do?iframe=true&amp;csrf_ticket=${(Session.csrf_ticket)!}">
<#if user??><input type="hidden" name="userId" value="${u.userId?c}"></#if>
<label>Screen name <input type="text" name="foreignKey" value="${(u.foreignKey!)?html}"></label>
<label>Name <input type="text" name="displayName" value="${(u.displayName!)?html}"></label>
<label>E-mail <input type="text" name="email" value="${(u.email!)?html}"></label>
<label>Password <input type="password" name="password"></label>
<label>Location <input type="text" name="location" value="${(u.location!)?html}"></label>
<label>Bio <input type="text" name="description" value="${(u.description!)?html}"></label>
<label>Time zone <input type="text" name="timeZoneId" value="${(u.timeZoneId!)?html}"></label>
<label><input type="checkbox" name="protect" value="true"<#if u.protect!false> checked</#if>> Protected</label>
<label><input type="checkbox" name="administrator" value="true"<#if u.administrator!false> checked</#if>> Administrator</label>
<label>Picture <input type="file" name="file"></label>
<label><input type="checkbox" name="removeFile" value="true"> Remove the picture</label>
<input type="submit" value="Save">
</form>
<iframe name="transport"></iframe>
</@page>
