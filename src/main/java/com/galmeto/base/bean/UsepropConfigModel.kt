package com.galmeto.base.bean

class UsepropConfigModel
