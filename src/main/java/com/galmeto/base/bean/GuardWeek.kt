package com.galmeto.base.bean

class GuardWeek
