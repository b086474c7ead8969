package com.galmeto.base.constants

/**
 * A user's place in the guild (organize_user_type); a higher type ranks higher.
 */
enum class UserType(val type: Int) {
    Normal(0),
    GuildMember(1),
    GuildManager(2),
    GuildPresident(3)
}
