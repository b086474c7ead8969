package com.galmeto.base.bean

class MtGrabFlowBean
