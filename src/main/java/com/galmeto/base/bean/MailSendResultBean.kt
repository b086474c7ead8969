package com.galmeto.base.bean

/** The mail a send made. */
class MailSendResultBean {
    var mail_id: Int = 0
}
