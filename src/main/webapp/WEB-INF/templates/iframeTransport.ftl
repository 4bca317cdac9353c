<#-- The answer of an upload through the iframe transport: the action's result as JSON. -->
<textarea>${result?html}</textarea>
