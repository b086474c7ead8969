/*
 * Groups two mutable string key constants for fragments in one nested holder.
 */
package com.galmeto.base.constants

object AppConstant {

    object Fragment {
        var fragmentData = "fragment_data"

        var fragmentType = "fragment_type"

    }
}
