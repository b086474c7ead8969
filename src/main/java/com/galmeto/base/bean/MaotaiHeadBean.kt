package com.galmeto.base.bean

class MaotaiHeadBean
