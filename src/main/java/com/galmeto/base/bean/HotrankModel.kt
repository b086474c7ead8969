package com.galmeto.base.bean

class HotrankModel
