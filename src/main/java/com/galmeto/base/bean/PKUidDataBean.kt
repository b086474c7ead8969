package com.galmeto.base.bean

class PKUidDataBean
