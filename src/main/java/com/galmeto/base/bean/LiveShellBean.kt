package com.galmeto.base.bean

class LiveShellBean
