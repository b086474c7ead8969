/*
 * Declares an empty class: no fields, constructor arguments or methods.
 */
package com.galmeto.base.bean

class IsRechargeModel
