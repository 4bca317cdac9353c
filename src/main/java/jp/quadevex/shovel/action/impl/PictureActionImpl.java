/*
 * Takes the uploaded file from the form, stores it as a picture through the server file service,
 * then sets the login user's picture to the new file's id. The id, width and height go into the
 * request as a JSON string under "result" for the view to hand back.
 */
package jp.quadevex.shovel.action.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.action.IPictureAction;
import jp.quadevex.shovel.entity.IServerFile;
import jp.quadevex.shovel.form.IPictureForm;
import jp.quadevex.shovel.service.IShovelService;
import jp.quadevex.shovel.util.ServerFileUtil;

import net.arnx.jsonic.JSON;

/**
 * Makes the uploaded image, with its thumbnails, the login user's picture, and answers its id and
 * size through the iframe transport.
 */
public class PictureActionImpl implements IPictureAction {

    IPictureForm pictureForm_;

    IShovelService shovelService_;

    HttpServletRequest request_;

    public void setPictureForm(IPictureForm pictureForm) {
        pictureForm_ = pictureForm;
    }

    public void setShovelService(IShovelService shovelService) {
        shovelService_ = shovelService;
    }

    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    public String perform() throws Exception {
        // The picture must be stored first, because updatePicture needs the id of the new server
        // file.
        IServerFile picture = ServerFileUtil.createPicture(shovelService_.getServerFileService(),
                pictureForm_.getFile());
        shovelService_.getDirectoryService().updatePicture(picture.getServerFileId());

        // LinkedHashMap keeps the keys in the order they are put in, so the encoded object reads
        // serverFileId, width, height, e.g. {"serverFileId":12,"width":640,"height":480}.
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("serverFileId", picture.getServerFileId());
        result.put("width", picture.getWidth());
        result.put("height", picture.getHeight());
        request_.setAttribute("result", JSON.encode(result));
        return SUCCESS;
    }
}
