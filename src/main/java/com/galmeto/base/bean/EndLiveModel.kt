package com.galmeto.base.bean

class EndLiveModel
