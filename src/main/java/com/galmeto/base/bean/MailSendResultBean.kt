package com.galmeto.base.bean

class MailSendResultBean
