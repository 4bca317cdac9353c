<#-- The error page of the ErrorPageType of the request. -->
<#assign error = Request[exceptionKey]>
<#switch errorPageType.key>
<#case "json">
{"request": "${(Request["javax.servlet.forward.request_uri"]!)?json_string}", "code": "${error.errorCode?json_string}", "error": "${error.causeMessage?json_string}"}
<#break>
<#case "xml">
<?xml version="1.0" encoding="UTF-8"?>
<hash>
  <request>${(Request["javax.servlet.forward.request_uri"]!)?xml}</request>
  <code>${error.errorCode?xml}</code>
  <error>${error.causeMessage?xml}</error>
</hash>
<#break>
<#case "iframe">
<textarea>{"code": "${error.errorCode?json_string}", "error": "${error.causeMessage?json_string}"}</textarea>
<#break>
<#case "xhr">
<div class="error" id="${error.errorCode?html}">${error.causeMessage?html}</div>
<#break>
<#case "mobilePhone">
<html><head><title>Error</title></head><body>
<p>${error.causeMessage?html}</p>
<p><a href="${app_path}/">Shovel</a></p>
</body></html>
<#break>
<#default>
<#include "/include/macros.ftl">
<@page title="Error">
<div class="error" id="${error.errorCode?html}">
<p>${error.causeMessage?html}</p>
</div>
</@page>
</#switch>
