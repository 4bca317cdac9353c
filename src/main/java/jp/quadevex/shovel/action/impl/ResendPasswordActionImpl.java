/*
 * With no key in the form, it only shows the form. Otherwise it finds the user, builds an absolute
 * reset link from the request's scheme, host, port and context path plus the user's token, and
 * mails that link. The "sent" attribute tells the page the mail went out. ResetPasswordActionImpl
 * checks the link against token here, so both sides derive the token the same way.
 */
package jp.quadevex.shovel.action.impl;

import java.net.URLEncoder;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;
import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.ICommonConst;
import jp.quadevex.shovel.action.IResendPasswordAction;
import jp.quadevex.shovel.annotation.Perform;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.form.IAccountForm;
import jp.quadevex.shovel.service.IShovelService;
import jp.quadevex.shovel.util.ShovelUtil;

import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * Shows the form that asks for a screen name or an e-mail address and mails that user a link to
 * the reset page, through the SMTP server of common.properties (smtp.host, smtp.port, smtp.from).
 */
public class ResendPasswordActionImpl implements IResendPasswordAction {

    IAccountForm accountForm_;

    IShovelService shovelService_;

    HttpServletRequest request_;

    public void setAccountForm(IAccountForm accountForm) {
        accountForm_ = accountForm;
    }

    public void setShovelService(IShovelService shovelService) {
        shovelService_ = shovelService;
    }

    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    @Perform(login = false)
    public String perform() throws Exception {
        // A non-empty e-mail field takes precedence, and the foreign key is used only when the
        // e-mail is empty. The flag tells getUser which kind of key it gets.
        boolean email = accountForm_.getEmail().length() > 0;
        String key = email ? accountForm_.getEmail() : accountForm_.getForeignKey();
        // Both fields empty means a plain request for the form page: nothing is looked up or sent.
        if (key.length() == 0) {
            return SUCCESS;
        }
        IUser user = shovelService_.getDirectoryService().getUser(key, email);
        if (user == null) {
            throw new ApplicationException("");
        }
        // The foreign key is URL-encoded because it sits in the query string. The port is always
        // written, even when it is the scheme's default, e.g. :80 for http.
        String url = request_.getScheme() + "://" + request_.getServerName() + ":" + request_.getServerPort()
                + request_.getContextPath() + "/account/reset_password.do?foreignKey="
                + URLEncoder.encode(user.getForeignKey(), "UTF-8") + "&token=" + token(user);

        Properties common = (Properties) SingletonS2ContainerFactory.getContainer().getComponent(
                ICommonConst.COMMON_PROPERTIES);
        // The mail Session is built for each send from only the host and port settings.
        Properties props = new Properties();
        props.setProperty("mail.smtp.host", common.getProperty("smtp.host"));
        props.setProperty("mail.smtp.port", common.getProperty("smtp.port"));
        MimeMessage message = new MimeMessage(Session.getInstance(props));
        message.setFrom(common.getProperty("smtp.from"));
        message.setRecipients(Message.RecipientType.TO, user.getEmail());
        message.setSubject("Shovel: your password", "UTF-8");
        message.setText("Open this address to set a new password:\n" + url + "\n", "UTF-8");
        // Transport.send throws when delivery fails, so "sent" is set only after the message was
        // handed to the server.
        Transport.send(message);

        request_.setAttribute("sent", true);
        return SUCCESS;
    }

    /**
     * The user's reset token; it stops working once the password or the e-mail address changes.
     */
    static String token(IUser user) throws ApplicationException {
        // Joins userId, password and e-mail with colons, e.g. user 7 gives "7:" + password + ":" +
        // email, and passes that string to generateToken.
        return ShovelUtil.generateToken(user.getUserId() + ":" + user.getPassword() + ":" + user.getEmail());
    }
}
