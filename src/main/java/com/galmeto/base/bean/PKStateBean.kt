package com.galmeto.base.bean

class PKStateBean
