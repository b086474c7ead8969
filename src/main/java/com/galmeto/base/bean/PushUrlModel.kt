package com.galmeto.base.bean

class PushUrlModel
