/*
 * Declares an empty class: no fields, constructors or methods.
 */
package com.galmeto.base.bean

class MyCapitalModel
