package com.galmeto.base.bean

class LiveChatBean
