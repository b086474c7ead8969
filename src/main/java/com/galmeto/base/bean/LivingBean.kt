package com.galmeto.base.bean

class LivingBean
