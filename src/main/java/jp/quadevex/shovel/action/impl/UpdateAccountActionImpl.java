/*
 * Validates the form, then either creates a user (userId 0, after the password policy check) or
 * loads the existing one. It copies the form fields onto that user, handles the picture, and saves
 * it with updateUser, with the login administrator recorded as modifier. The userId, new or
 * existing, goes back as JSON under "result".
 */
package jp.quadevex.shovel.action.impl;

import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.action.IUpdateAccountAction;
import jp.quadevex.shovel.annotation.Perform;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.form.IUpdateAccountForm;
import jp.quadevex.shovel.service.IDirectoryService;
import jp.quadevex.shovel.service.IServerFileService;
import jp.quadevex.shovel.service.IShovelService;
import jp.quadevex.shovel.util.ServerFileUtil;
import jp.quadevex.shovel.util.ShovelUtil;

import net.arnx.jsonic.JSON;

/**
 * Saves an account's fields, removes its picture or gives it a new one; with no userId, creates
 * the account first. An empty password keeps the stored one. Answers the userId through the
 * iframe transport.
 */
public class UpdateAccountActionImpl implements IUpdateAccountAction {

    IUpdateAccountForm updateAccountForm_;

    IShovelService shovelService_;

    HttpServletRequest request_;

    public void setUpdateAccountForm(IUpdateAccountForm updateAccountForm) {
        updateAccountForm_ = updateAccountForm;
    }

    public void setShovelService(IShovelService shovelService) {
        shovelService_ = shovelService;
    }

    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    @Perform(administrator = true)
    public String perform() throws Exception {
        IUpdateAccountForm form = updateAccountForm_;
        ShovelUtil.validateUser(form.getDisplayName(), form.getForeignKey(), form.getEmail(), false);
        IDirectoryService directoryService = shovelService_.getDirectoryService();
        IServerFileService serverFileService = shovelService_.getServerFileService();
        IUser user;
        // userId 0 means a new account, and only that path checks the password policy here.
        if (form.getUserId() == 0) {
            PasswordActionImpl.checkPolicy(form.getPassword());
            // After creation the code follows the same path as an update. The fields are copied
            // again and the picture is handled the same way before updateUser.
            user = directoryService.createUser(form.getDisplayName(), form.getForeignKey(), form.getPassword(),
                    form.getEmail(), null, form.getLocation(), form.getTimeZoneId(), form.getDescription(),
                    false, true);
        } else {
            user = directoryService.getUser(form.getUserId());
        }
        user.setDisplayName(form.getDisplayName());
        user.setForeignKey(form.getForeignKey());
        user.setEmail(form.getEmail());
        if (form.getPassword().length() > 0) {
            user.setPassword(form.getPassword());
        }
        user.setLocation(form.getLocation());
        user.setDescription(form.getDescription());
        user.setTimeZoneId(form.getTimeZoneId());
        user.setProtect(form.isProtect());
        user.setAdministrator(form.isAdministrator());
        // Removal runs before the upload, so a request that both removes and sends a file ends
        // with the new picture. A file is deleted only when the user has one.
        if (form.isRemoveFile() && user.getProfileImage() != null) {
            serverFileService.removeServerFile(user.getProfileImage());
            user.setProfileImageId(0);
        }
        // A file part of size 0 counts as no upload, the same as a missing one.
        if (form.getFile() != null && form.getFile().getFileSize() > 0) {
            user.setProfileImageId(ServerFileUtil.createPicture(serverFileService, form.getFile())
                    .getServerFileId());
        }
        // The modifier is the administrator doing the edit, not the edited user as on the settings
        // page.
        user.setModifierId(directoryService.getLoginUser().getUserId());
        directoryService.updateUser(user);

        // singletonMap gives a one-key object, e.g. {"userId":42}.
        request_.setAttribute("result", JSON.encode(Collections.singletonMap("userId", user.getUserId())));
        return SUCCESS;
    }
}
