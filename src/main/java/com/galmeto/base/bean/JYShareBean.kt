/*
 * Declares an empty class with no fields, arguments or methods.
 */
package com.galmeto.base.bean

class JYShareBean
