/*
 * Keeps CustomTag entries in memory and finds the first one matching a code or name, or returns
 * null.
 */
package com.fenrinor.hapiloger

object TagManager {
    private var mTags = ArrayList<CustomTag>()

    fun addTag(customTag : CustomTag){
        mTags.add(customTag)
    }

    fun getTag(tagCode: Int) : CustomTag?{
        return mTags.find { it.tagCode == tagCode }
    }

    fun getTag(tagName: String) : CustomTag?{
        return mTags.find { it.name == tagName }
    }
}
