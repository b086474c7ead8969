/*
 * An empty class: no properties, constructors or functions are declared.
 */
package com.galmeto.base.bean

class SanguoBean
