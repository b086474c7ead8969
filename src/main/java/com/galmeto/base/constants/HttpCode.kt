package com.galmeto.base.constants

/** The code of a successful backend reply. */
const val CODE_OK = 200
