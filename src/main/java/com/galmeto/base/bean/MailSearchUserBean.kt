package com.galmeto.base.bean

class MailSearchUserBean
