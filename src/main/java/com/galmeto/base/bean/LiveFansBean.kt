package com.galmeto.base.bean

class LiveFansBean
