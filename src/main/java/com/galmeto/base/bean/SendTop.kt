package com.galmeto.base.bean

class SendTop
