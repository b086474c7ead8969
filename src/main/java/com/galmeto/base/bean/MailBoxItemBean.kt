package com.galmeto.base.bean

class MailBoxItemBean
