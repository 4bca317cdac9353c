<#include "/friends/content.ftl">
