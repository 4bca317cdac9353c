/*
 * Reads the upload line by line and pads each line to seven trimmed fields. Each line is
 * validated, then either creates an account or overwrites the stored one, and each outcome is
 * counted. The login user, who must be an administrator per the Perform annotation, is recorded as
 * the modifier of updates. A validation or policy exception on a line ends the loop at that line.
 */
package jp.quadevex.shovel.action.impl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.action.IImportAccountsAction;
import jp.quadevex.shovel.annotation.Perform;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.form.IImportAccountsForm;
import jp.quadevex.shovel.service.IDirectoryService;
import jp.quadevex.shovel.service.IShovelService;
import jp.quadevex.shovel.util.ShovelUtil;

import net.arnx.jsonic.JSON;

/**
 * Creates or updates accounts from an uploaded CSV file in the form's charset (UTF-8 when none
 * is given), one account a line: foreignKey,displayName,email,password[,location,description,
 * timeZoneId], no quoting. A known foreignKey is updated, keeping its password and time zone where
 * those are empty; a new one is created. Answers the counts through the iframe transport.
 */
public class ImportAccountsActionImpl implements IImportAccountsAction {

    IImportAccountsForm importAccountsForm_;

    IShovelService shovelService_;

    HttpServletRequest request_;

    public void setImportAccountsForm(IImportAccountsForm importAccountsForm) {
        importAccountsForm_ = importAccountsForm;
    }

    public void setShovelService(IShovelService shovelService) {
        shovelService_ = shovelService;
    }

    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    @Perform(administrator = true)
    public String perform() throws Exception {
        IDirectoryService directoryService = shovelService_.getDirectoryService();
        long modifierId = directoryService.getLoginUser().getUserId();
        // An empty charset falls back to UTF-8; an unknown charset name makes InputStreamReader
        // throw UnsupportedEncodingException.
        String charSet = importAccountsForm_.getCharSet().length() > 0 ? importAccountsForm_.getCharSet() : "UTF-8";
        int created = 0;
        int updated = 0;
        // try-with-resources closes the reader, and the upload stream with it, even when a line
        // throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                importAccountsForm_.getFile().getInputStream(), charSet))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Blank or whitespace-only lines are skipped and counted nowhere.
                if (line.trim().length() == 0) {
                    continue;
                }
                // The limit -1 keeps trailing empty fields; copyOf pads short lines with nulls and
                // drops fields past the seventh. Example: "a,A,m,p" gives [a, A, m, p, null, null,
                // null].
                String[] c = Arrays.copyOf(line.split(",", -1), 7);
                for (int i = 0; i < c.length; i++) {
                    // Padding nulls become empty strings, so the length checks below never see
                    // null.
                    c[i] = c[i] == null ? "" : c[i].trim();
                }
                // Display name, foreign key and email are checked before any lookup or write.
                ShovelUtil.validateUser(c[1], c[0], c[2], false);
                IUser user = directoryService.getUser(c[0]);
                if (user == null) {
                    // Only a new account must carry a password; an empty one throws here.
                    PasswordActionImpl.checkPolicy(c[3]);
                    directoryService.createUser(c[1], c[0], c[3], c[2], null, c[4],
                            c[6].length() > 0 ? c[6] : TimeZone.getDefault().getID(), c[5], false, true);
                    created++;
                } else {
                    user.setDisplayName(c[1]);
                    user.setEmail(c[2]);
                    // Empty password and time zone columns keep the stored values, while location
                    // and description are overwritten even with empty text.
                    if (c[3].length() > 0) {
                        user.setPassword(c[3]);
                    }
                    user.setLocation(c[4]);
                    user.setDescription(c[5]);
                    if (c[6].length() > 0) {
                        user.setTimeZoneId(c[6]);
                    }
                    user.setModifierId(modifierId);
                    directoryService.updateUserFromImportCsv(user);
                    updated++;
                }
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("created", created);
        result.put("updated", updated);
        // The counts go out as a JSON object, e.g. {"created":2,"updated":1}; the LinkedHashMap
        // keeps "created" before "updated".
        request_.setAttribute("result", JSON.encode(result));
        return SUCCESS;
    }
}
