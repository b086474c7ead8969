package com.galmeto.emoji

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import java.util.regex.Pattern

/**
 * Emoticons in text: a "[name]" whose name is in [getEmotionMap] is drawn as its image.
 */
object EmotionHelper {

    private val emotions = LinkedHashMap<String, Int>()
    private val token = Pattern.compile("\\[[^\\[\\]]+]")

    @JvmStatic
    fun getInstance(): EmotionHelper = this

    /** "[name]" to drawable resource. */
    fun getEmotionMap(): LinkedHashMap<String, Int> = emotions

    /** Puts each known emoticon of [text] as an image span (size of the text line) and returns it. */
    @JvmStatic
    fun getSmiledText(context: Context, text: SpannableStringBuilder): SpannableStringBuilder {
        val matcher = token.matcher(text)
        while (matcher.find()) {
            val res = emotions[matcher.group()] ?: continue
            val drawable = context.resources.getDrawable(res, context.theme) ?: continue
            val size = (context.resources.displayMetrics.density * 18).toInt()
            drawable.setBounds(0, 0, size, size)
            text.setSpan(ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}
