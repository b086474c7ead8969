/*
 * Gift message of type 66. It carries a gift name, an image and an svga value under the keys
 * "grab_name", "image" and "svga", and its preview wording depends on isSelf(). The three-argument
 * constructor fills the fields for sending, and parseData fills them from a received payload.
 */
package com.galmeto.base.msg.custom;

import com.galmeto.base.helper.im.bean.BaseCustomMessage;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftMessage extends BaseCustomMessage {
    public String svga;
    public String giftName;
    public String giftImage;

    public GiftMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public GiftMessage(String giftName, String giftImage, String svga) {
        super(66);
        this.giftName = giftName;
        this.giftImage = giftImage;
        this.svga = svga;
    }

    @Override
    protected void parseData(JSONObject valueJson) {
        giftImage = valueJson.optString("image");
        // The gift name travels under "grab_name", which packValueJson also writes, so any change
        // to the key must be made on both sides.
        giftName = valueJson.optString("grab_name");
        svga = valueJson.optString("svga");
    }


    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        json.put("image", giftImage);
        json.put("grab_name", giftName);
        json.put("svga", svga);
        return json;
    }

    @Override
    public String getConvShowContent() {
        // When isSelf() is true the preview reads "[送出X]", otherwise "[送你X]". A gift named Rose
        // gives "[送你Rose]" when isSelf() is false.
        return isSelf() ? "[送出" + giftName + "]" : "[送你" + giftName + "]";
    }

}
