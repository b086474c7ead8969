package com.galmeto.base.bean

class MailPropMsgBean
