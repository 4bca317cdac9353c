<#-- One status (shownStatus). -->
<#include "/include/macros.ftl">
<@page title=shownStatus.sender.foreignKey>
<ol class="statuses"><@status shownStatus/></ol>
</@page>
