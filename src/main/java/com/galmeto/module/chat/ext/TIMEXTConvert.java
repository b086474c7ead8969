/*
 * Declares one hook that receives a conversation item to convert and returns nothing.
 */
package com.galmeto.module.chat.ext;

import com.galmeto.module.chat.bean.ConversationItem;

/**
 * 腾讯会话条目扩展转换
 */
public interface TIMEXTConvert {
    void convert(ConversationItem item);
}
