package com.galmeto.base.bean

/**
 * A "more replies" row under a comment. type 0: expand replyCount replies, 1: expand more,
 * other: collapse.
 */
class CommentType(var type: Int, var replyCount: Int = 0)
