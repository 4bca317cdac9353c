<#-- The statuses of a timeline or of the statistics (statuses) as JSON. -->
<#include "/include/macros.ftl">
[<#list statuses as s><@statusJson s/><#sep>, </#list>]
