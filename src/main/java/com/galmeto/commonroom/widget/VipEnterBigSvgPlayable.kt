/*
 * Supplies the SVGA source and dynamic text for a VIP room-entrance effect built from a
 * VipLeveMsg. svgaPath picks an effect name and looks for a matching local .svga file in the cache
 * directory. When ver is 0 the name is mapped from the level string; otherwise it is taken from
 * effectChoose. If the file is missing or too small, the lookup falls back to a URL from a
 * resource list stored as JSON in preferences, and returns an empty string when nothing matches.
 * dynamicEntity rebuilds the text overlays on every read.
 */
package com.galmeto.commonroom.widget

import android.graphics.Color
import android.text.TextPaint
import com.opensource.svgaplayer.SVGADynamicEntity
import com.quararen.json.JsonUtil
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.ResourcesModel
import com.galmeto.base.helper.im.imnew.im.VipLeveMsg
import java.io.File

class VipEnterBigSvgPlayable(val vipLeveMsg: VipLeveMsg) : RoomBigSvgPlayable {

    override val svgaPath: String
        get() {

            val level = vipLeveMsg.msg
            val isFans = vipLeveMsg.isFans
            val path =
                AppCache.getContext().cacheDir.absolutePath + File.separator + "jinchangtexiao"
            val effectName = SpUtil.getInstance(
                "resources"
            ).getString("jinchangtexiao")
            val jinchangtexiao =
                JsonUtil.fromJson(
                    effectName,
                    ResourcesModel.JinchangtexiaoBean::class.java
                )
            var effect: String?
            if (vipLeveMsg.ver == 0) {
                // Level "2" and any unlisted value fall to the default "qishi". For example, level
                // "5" with isFans true becomes "bojue_fans".
                effect = when (level) {
                    "8" -> "junwang"
                    "7" -> "gongjue"
                    "6" -> "houjue"
                    "5" -> "bojue"
                    "4" -> "zijue"
                    "3" -> "nanjue"
                    "1" -> "qishi"
                    else -> "qishi"
                }
                effect = appendFansSuffix(isFans, effect)
            } else {
                effect = vipLeveMsg.effectChoose
            }
            // For example, cacheDir/jinchangtexiao/bojue_fans.svga.
            var fn = "$path${File.separator}$effect.svga"
            val file = File(fn)
            // Fall back to the remote url when the local file is missing or incomplete
            if (!file.exists() || file.length() <= 16) {
                // The first resource entry whose name matches the effect wins, and its URL is
                // returned.
                for (i in 0..jinchangtexiao.data.size - 1) {
                    if (jinchangtexiao.data.get(i).getName() == "$effect") {
                        fn = jinchangtexiao.data.get(i).getUrl()
                        return fn
                    }

                }
                // No local file and no matching entry yields an empty path.
                fn = ""

            }
            return fn
        }


    private fun appendFansSuffix(isFans: Boolean, effect: String): String {
        return if (isFans) {
            "${effect}_fans"
        } else {
            effect
        }
    }

    /**
     * A computed getter, so each access builds a new entity from the current message fields.
     */
    override val dynamicEntity: SVGADynamicEntity?
        get() = createDynamicEntity(
            vipLeveMsg.nickName,
            vipLeveMsg.isFans,
            vipLeveMsg.fansLevel,
            vipLeveMsg.fansName
        )


    private fun createDynamicEntity(
        nickName: String?,
        isFans: Boolean,
        fansLevel: Int,
        fansName: String
    ): SVGADynamicEntity {
        val sd = SVGADynamicEntity()

        val textPaint = TextPaint()
        textPaint.color = Color.WHITE

        textPaint.textSize = 25f

        if (isFans) {
            // word_2 and word_3 are the slot keys filled only for fans, and both share one paint
            // object.
            sd.setDynamicText("$fansLevel", textPaint, "word_2")

            // The size is lowered before the fans name, so for fans the nickname call is also made
            // at 20, while non-fans get 25.
            textPaint.textSize = 20f

            sd.setDynamicText(fansName, textPaint, "word_3")
        }

        // Every entity gets the nickname followed by the fixed suffix in the word slot.
        sd.setDynamicText("$nickName 来了", textPaint, "word")


        return sd
    }
}
