<#-- A page of friendships as JSON, each with its two users. -->
<#include "/include/macros.ftl">
[<#list friendships![] as f>{"id": ${f.friendshipId?c}, "accept": ${f.accept?c}, "notify": ${f.notify?c}, "created_at": "<@shovel.dateFormat date=f.createdTime format="dateTime.compatible.twitter"/>", "active": <@userJson f.active/>, "passive": <@userJson f.passive/>}<#sep>, </#list>]
