package com.galmeto.base.bean

class ShellBean
