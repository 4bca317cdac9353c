<#-- The statuses of a user's timeline and the links to its pages. -->
<#include "/home/partial.ftl">
