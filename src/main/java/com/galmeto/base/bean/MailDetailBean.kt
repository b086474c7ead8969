package com.galmeto.base.bean

class MailDetailBean
