<#include "/include/macros.ftl">
<@page title="Friend requests">
<#include "/friendRequests/content.ftl">
</@page>
