<#-- The pieces that the views share: the page layout, statuses, users and the form fields. -->
<#assign shovel = JspTaglibs["/WEB-INF/shovel.tld"]>

<#-- The HTML page: the header with the navigation, then the body. -->
<#macro page title>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>${title?html} - Shovel</title>
</head>
<body>
<div id="header">
<a href="${app_path}/">Shovel</a>
<a href="${app_path}/statuses/public_timeline.do">Public timeline</a>
<#if loginUser??>
| <a href="${app_path}/statuses/friends_timeline.do">Home</a>
<a href="${app_path}/${loginUser.foreignKey}">${loginUser.foreignKey?html}</a>
<a href="${app_path}/statuses/replies.do">Replies</a>
<a href="${app_path}/friends.do">Following</a>
<a href="${app_path}/followers.do">Followers</a>
<a href="${app_path}/users/search.do">Search</a>
<#if loginUser.administrator><a href="${app_path}/system.do">System</a></#if>
<a href="${app_path}/login.do?logout=true">Log out</a>
</#if>
</div>
<div id="content">
<#nested>
</div>
</body>
</html>
</#macro>

<#-- The CSRF ticket of the session, for the forms that change data. -->
<#macro csrf><input type="hidden" name="csrf_ticket" value="${(Session.csrf_ticket)!}"></#macro>

<#macro userLink user><#if user??><a href="${app_path}/${user.foreignKey}" title="${(user.displayName!)?html}">${user.foreignKey?html}</a></#if></#macro>

<#-- One status: its sender, text, time and source. -->
<#macro status s>
<li class="status" id="status_${s.statusId}">
<@userLink s.sender/>
<span class="body"><@shovel.autoFormat data=s.body length=0/></span>
<a class="time" href="${app_path}/statuses/show.do?statusId=${s.statusId}"><@shovel.dateFormat date=s.sentTime format="dateTime.compact.variable"/></a>
<span class="source">from ${s.source?html}</span>
<#if s.referenceSender??>in reply to <@userLink s.referenceSender/></#if>
</li>
</#macro>

<#macro statusList statuses>
<ol class="statuses">
<#list statuses as s><@status s/></#list>
</ol>
</#macro>

<#-- A page of a list: links to the pages before and after, where there are any. -->
<#macro pager path page more>
<div class="pager">
<#if (page > 0)><a href="${app_path}${path}page=${page - 1}">Newer</a></#if>
<#if more><a href="${app_path}${path}page=${page + 1}">Older</a></#if>
</div>
</#macro>

<#-- The API shapes of a user and a status, as JSON and as XML. -->
<#macro userJson u>{"id": ${u.userId?c}, "name": "${(u.displayName!)?json_string}", "screen_name": "${u.foreignKey?json_string}", "location": "${(u.location!)?json_string}", "description": "${(u.description!)?json_string}", "protected": ${u.protect?c}, "followers_count": ${u.followers?c}, "friends_count": ${u.following?c}, "statuses_count": ${u.statuses?c}, "favourites_count": ${u.favorites?c}<#nested>}</#macro>

<#macro statusJson s>{"id": ${s.statusId?c}, "text": "${s.body?json_string}", "created_at": "<@shovel.dateFormat date=s.sentTime format="dateTime.compatible.twitter"/>", "source": "${(s.source!)?json_string}", "in_reply_to_status_id": ${s.referenceId?c}, "in_reply_to_user_id": ${s.referenceSenderId?c}, "favorited": ${(s.favorite??)?c}, "user": <@userJson s.sender/>}</#macro>

<#macro userXml u>
<user>
<id>${u.userId?c}</id>
<name>${(u.displayName!)?xml}</name>
<screen_name>${u.foreignKey?xml}</screen_name>
<location>${(u.location!)?xml}</location>
<description>${(u.description!)?xml}</description>
<protected>${u.protect?c}</protected>
<followers_count>${u.followers?c}</followers_count>
<friends_count>${u.following?c}</friends_count>
<statuses_count>${u.statuses?c}</statuses_count>
<favourites_count>${u.favorites?c}</favourites_count>
<#nested>
</user>
</#macro>

<#macro statusXml s>
<status>
<id>${s.statusId?c}</id>
<text>${s.body?xml}</text>
<created_at><@shovel.dateFormat date=s.sentTime format="dateTime.compatible.twitter"/></created_at>
<source>${(s.source!)?xml}</source>
<in_reply_to_status_id>${s.referenceId?c}</in_reply_to_status_id>
<in_reply_to_user_id>${s.referenceSenderId?c}</in_reply_to_user_id>
<favorited>${(s.favorite??)?c}</favorited>
<@userXml s.sender/>
</status>
</#macro>

<#-- The login user's own forms: settings, notices, password and picture. -->
<#macro accountForms>
<form id="settings" method="post" action="${app_path}/account/settings.do"><@csrf/>
<label>Name <input type="text" name="displayName" value="${(loginUser.displayName!)?html}"></label>
<label>Screen name <input type="text" name="foreignKey" value="${loginUser.foreignKey?html}"></label>
<label>E-mail <input type="text" name="email" value="${(loginUser.email!)?html}"></label>
<label>Time zone <input type="text" name="timeZoneId" value="${(loginUser.timeZoneId!)?html}"></label>
<label>Location <input type="text" name="location" value="${(loginUser.location!)?html}"></label>
<label>Bio <input type="text" name="description" value="${(loginUser.description!)?html}"></label>
<label>Lines <select name="viewLines"><#list Application.viewLinesPresets as n><option<#if n == loginUser.viewLines> selected</#if>>${n}</option></#list></select></label>
<label><input type="checkbox" name="protect" value="true"<#if loginUser.protect> checked</#if>> Protect my updates</label>
<input type="submit" value="Save">
</form>
<form id="notices" method="post" action="${app_path}/account/notices.do"><@csrf/>
<label>Replies <select name="replies"><#list ["always", "friends", "none"] as r><option<#if r == loginUser.repliesType.key> selected</#if>>${r}</option></#list></select></label>
<label><input type="checkbox" name="newFriends" value="true"<#if loginUser.newFriends> checked</#if>> New followers</label>
<label><input type="checkbox" name="reply" value="true"<#if loginUser.reply> checked</#if>> Replies</label>
<label><input type="checkbox" name="receiptDirectMessage" value="true"<#if loginUser.recipientDirectMessage> checked</#if>> Direct messages</label>
<label><input type="checkbox" name="growl" value="true"<#if loginUser.growl> checked</#if>> Growl</label>
<label>Growl host <input type="text" name="growlHost" value="${(loginUser.growlHost!)?html}"></label>
<label>Growl password <input type="password" name="growlPassword" value="${(loginUser.growlPassword!)?html}"></label>
<input type="submit" value="Save">
</form>
<form id="password" method="post" action="${app_path}/account/password.do"><@csrf/>
<label>New password <input type="password" name="password"></label>
<label>Again <input type="password" name="confirmation"></label>
<input type="submit" value="Change">
</form>
<form id="picture" method="post" enctype="multipart/form-data" target="transport"
 action="${app_path}/account/picture.do?iframe=true&amp;csrf_ticket=${(Session.csrf_ticket)!}">
<label>Picture <input type="file" name="file"></label>
<input type="submit" value="Upload">
</form>
<iframe name="transport"></iframe>
</#macro>
