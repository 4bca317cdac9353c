<#-- After a post from a mobile phone, whose write is carried out later. -->
<html>
<head><title>Shovel</title></head>
<body>
<p>Your status is being posted.</p>
<a href="${app_path}/statuses/friends_timeline.do">Home</a>
</body>
</html>
