package com.galmeto.base.bean

class NoReadMailBean
