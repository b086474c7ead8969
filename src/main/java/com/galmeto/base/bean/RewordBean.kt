/*
 * Declares an empty class, with nothing stored and no methods.
 */
package com.galmeto.base.bean

class RewordBean
