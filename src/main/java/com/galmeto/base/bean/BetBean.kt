/*
 * Declares an empty class with no fields or members; it carries no data.
 */
package com.galmeto.base.bean

class BetBean
