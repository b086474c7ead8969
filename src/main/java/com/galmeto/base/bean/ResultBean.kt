/*
 * An empty class declaration that carries no fields or behaviour.
 */
package com.galmeto.base.bean

class ResultBean
