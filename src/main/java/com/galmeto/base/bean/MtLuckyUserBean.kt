package com.galmeto.base.bean

class MtLuckyUserBean
