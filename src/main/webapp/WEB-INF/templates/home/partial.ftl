<#-- The statuses of a timeline and the links to its pages: statuses, more, pageIndex, view (a
     ViewType; its id names the action), and user on a user's timeline. -->
<#include "/include/macros.ftl">
<@statusList statuses/>
<@pager path="/statuses/${view.id}.do?" + (view.id == "user_timeline")?then("foreignKey=${user.foreignKey?url('UTF-8')}&", "") page=pageIndex more=more/>
