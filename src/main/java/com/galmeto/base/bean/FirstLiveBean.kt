package com.galmeto.base.bean

class FirstLiveBean
