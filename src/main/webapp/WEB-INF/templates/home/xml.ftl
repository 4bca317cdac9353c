<#-- The statuses of a timeline or of the statistics (statuses) as XML. -->
<?xml version="1.0" encoding="UTF-8"?>
<#include "/include/macros.ftl">
<statuses type="array">
<#list statuses as s><@statusXml s/></#list>
</statuses>
