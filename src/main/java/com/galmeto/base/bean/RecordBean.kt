/*
 * Declares RecordBean with no body: it holds no data and does nothing.
 */
package com.galmeto.base.bean

class RecordBean
