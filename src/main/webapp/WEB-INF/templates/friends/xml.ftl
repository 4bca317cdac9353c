<#-- A page of friendships as XML, each with its two users. -->
<?xml version="1.0" encoding="UTF-8"?>
<#include "/include/macros.ftl">
<friendships type="array">
<#list friendships![] as f>
<friendship>
<id>${f.friendshipId?c}</id>
<accept>${f.accept?c}</accept>
<notify>${f.notify?c}</notify>
<created_at><@shovel.dateFormat date=f.createdTime format="dateTime.compatible.twitter"/></created_at>
<active><@userXml f.active/></active>
<passive><@userXml f.passive/></passive>
</friendship>
</#list>
</friendships>
