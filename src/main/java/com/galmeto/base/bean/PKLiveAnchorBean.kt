package com.galmeto.base.bean

class PKLiveAnchorBean
