<#-- The update page with no account: its form posts no userId, so the update action creates one. -->
<#include "/system/accounts/update.ftl">
