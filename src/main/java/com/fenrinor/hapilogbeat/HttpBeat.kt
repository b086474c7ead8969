/*
 * Declares a class with no members and no behavior.
 */
package com.fenrinor.hapilogbeat

class HttpBeat {

}
