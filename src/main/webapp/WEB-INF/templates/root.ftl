<#include "/include/macros.ftl">
<@page title="Welcome">
<#if !loginUser??>
<form id="login" method="post" action="${app_path}/login.do">
<label>Account <input type="text" name="account" value="${loginForm.account?html}"></label>
<label>Password <input type="password" name="password"></label>
<label><input type="checkbox" name="saveAccount" value="true"<#if loginForm.saveAccount> checked</#if>> Remember me</label>
<input type="submit" value="Log in">
</form>
<p><a href="${app_path}/account/resend_password.do">Forgotten your password?</a></p>
</#if>
<h2>Public timeline</h2>
<@statusList statuses/>
</@page>
