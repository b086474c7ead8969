package com.galmeto.base.helper.im.bean;

import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;

/**
 * 图片消息
 */
public class PicMessage extends IMMessage<TIMImageElem> {
    private String path;

    public PicMessage(TIMMessage msg) {
        super(msg);
    }

    /**
     * @param isOriginal not used: the image element sends the file as it is
     */
    public PicMessage(String path, boolean isOriginal) {
        this.path = path;
        timElem = new TIMImageElem();
        timElem.setPath(path);
        timMessage.addElement(timElem);
    }

    @Override
    protected void parseIMMessage(TIMImageElem imEle) {
        path = imEle.getPath();
    }

    public String getPath() {
        return path;
    }

    /**
     * The server copy of the given size, or null until the image is sent.
     */
    public TIMImage getTIMImage(TIMImageType type) {
        for (TIMImage image : timElem.getImageList()) {
            if (image.getType() == type) {
                return image;
            }
        }
        return null;
    }

    @Override
    public void save() {
    }

    @Override
    public TIMMessage buildTimMsg() {
        return timMessage;
    }

    @Override
    public String getConvShowContent() {
        return "[图片]";
    }
}
