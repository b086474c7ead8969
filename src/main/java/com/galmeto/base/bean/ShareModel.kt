package com.galmeto.base.bean

class ShareModel
