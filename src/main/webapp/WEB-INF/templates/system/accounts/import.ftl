<#include "/include/macros.ftl">
<#-- The CSV file: one account a line, foreignKey,displayName,email,password[,location,description,timeZoneId],
     no quoting. A known foreignKey is updated (an empty password or time zone keeps the stored one); a new one
     is created. -->
<@page title="Import accounts">
<form method="post" enctype="multipart/form-data" target="transport"
 action="${app_path}/system/accounts/import.do?iframe=true&amp;csrf_ticket=${(Session.csrf_ticket)!}">
<label>CSV file <input type="file" name="file"></label>
<label>Charset <select name="charSet"><option>UTF-8</option><option>Shift_JIS</option><option>EUC-JP</option></select></label>
<input type="submit" value="Import">
</form>
<iframe name="transport"></iframe>
</@page>
