<#include "/include/macros.ftl">
<@page title="New password">
<#if done??>
<p>Your new password is set. <a href="${app_path}/">Log in</a></p>
<#else>
<form method="post" action="${app_path}/account/reset_password.do">
<input type="hidden" name="foreignKey" value="${accountForm.foreignKey?html}">
<input type="hidden" name="token" value="${accountForm.token?html}">
<label>New password <input type="password" name="password"></label>
<input type="submit" value="Set">
</form>
</#if>
</@page>
