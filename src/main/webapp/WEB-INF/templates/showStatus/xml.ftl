<#-- One status (shownStatus) as XML. -->
<?xml version="1.0" encoding="UTF-8"?>
<#include "/include/macros.ftl">
<@statusXml shownStatus/>
