package com.galmeto.base.bean

class TransBean
