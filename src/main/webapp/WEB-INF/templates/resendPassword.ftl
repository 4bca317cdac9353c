<#include "/include/macros.ftl">
<@page title="Forgotten password">
<#if sent??>
<p>A mail with a link to set a new password is on its way.</p>
<#else>
<form method="post" action="${app_path}/account/resend_password.do">
<label>Screen name <input type="text" name="foreignKey" value="${accountForm.foreignKey?html}"></label>
or <label>e-mail <input type="text" name="email" value="${accountForm.email?html}"></label>
<input type="submit" value="Send me a link">
</form>
</#if>
</@page>
