package com.galmeto.base.bean

class ShareBean
