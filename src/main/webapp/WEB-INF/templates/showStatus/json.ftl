<#-- One status (shownStatus) as JSON. -->
<#include "/include/macros.ftl">
<@statusJson shownStatus/>
